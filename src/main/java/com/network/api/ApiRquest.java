/*
 * Builds and sends the app's network requests. Each public method packs its arguments into a JSON
 * string or an HttpParameters form and hands it, with a URL and HTTP method, to request helpers
 * inherited from NetworkBase, which report back through the caller's RequestListener. Account
 * calls go to one host as JSON bodies. The two captcha calls first obtain an app token through
 * getAppToken and send their real request only from inside that callback. Member, program, plan
 * and statistics calls go to a second host as form fields, and each one carries the shared
 * MyConstant.Uid, so that value must be set before they run.
 */
package com.network.api;

import android.content.Context;
import android.util.Log;

import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.data.CustomMassage;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.data.MassageCount;
import com.prirefen.mousse.data.MassageScore;
import com.prirefen.mousse.data.MassageUseTime;
import com.prirefen.mousse.data.Plan;
import com.prirefen.mousse.utils.DateUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method returns void, so a caller learns the outcome only through the RequestListener it
 * passes in.
 */
public class ApiRquest extends NetworkBase{
	/**
	 * The Context goes to NetworkBase. getWeather later reads a string resource through mContext,
	 * so this must be a usable context.
	 */
	public ApiRquest(Context mContext) {
		super(mContext);
	}

	/**
	 * Chooses the start date in getUseDuration, while the end date is always today. LongLongAgo
	 * maps to the fixed date 1970-01-01.
	 */
	public enum DurationType{
		Week, Month, Year,LongLongAgo
	}
	
	/**
	 * 获取验证码
	 */
	public void getCode(final String phone,final String id,final String code,final RequestListener listener) {
		// The code request needs an app token, so it is sent from inside the getAppToken callback.
		// Exceptions and errors from the token call are passed unchanged to the caller's listener.
		getAppToken(new RequestListener() {
			@Override
			public void onException(HttpException e) {
				e.printStackTrace();
				listener.onException(e);
			}
			@Override
			public void onError(String e) {
				Log.d("new getCode", e);
				listener.onError(e);
			}
			
			@Override
			public void onComplete(String result) {
				Log.d("new getCode", "token response received");
				// If the token response is not JSON or has no token field, the exception is only
				// printed. The request below still goes out with an empty token, and jsonObject
				// stays as {}.
				String token = "";
				HttpParameters httpParameters = new HttpParameters();
				JSONObject jsonObject = new JSONObject();
				try {
					JSONObject json = new JSONObject(result);
					token = json.getString("token");
					jsonObject.put("phone", phone);
					jsonObject.put("captcha_id", id);
					jsonObject.put("captcha_code",code );
				} catch (JSONException e) {
					e.printStackTrace();
				}
				httpParameters.add("data",jsonObject.toString());
				// Five-argument overload: URL, method, listener, token, JSON body. The argument
				// order differs from the four-argument overload used by register and login.
				request4Str("https://api.gizwits.com/app/verify/codes", "POST", listener, token,jsonObject.toString());
			}
		});
	}
	/**
	 * 获取token
	 * @param listener
	 */
	public void getAppToken(RequestListener listener) {
		// Token and body are both null, since this call is the one that obtains the token.
		String token=null;
		request4Str("https://api.gizwits.com/app/request_token", "POST", listener, token,null);
	}
	
	/**
	 * Shared static listener that only logs each outcome and forwards nothing.
	 */
	public static RequestListener listener = new RequestListener() {
		
		public void onException(HttpException e) {
			e.printStackTrace();
		}
		
		public void onError(String e) {
			Log.d("new getCode", e);
		}
		
		public void onComplete(String result) {
			Log.d("new getCode", result);
			
		}
	};
	/**
	 * 获取验证码新URL
	 * @param listener
	 */
	public void getImageCodeUrl(final RequestListener listener) {
		Log.d("new getCode", "开始");
		// Same token-first chain as getCode, but the follow-up is a GET with no body to the same
		// codes endpoint.
		getAppToken(new RequestListener() {
			@Override
			public void onException(HttpException e) {
				e.printStackTrace();
				listener.onException(e);
				
			}
			@Override
			public void onError(String e) {
				Log.d("new getCode", e);
				listener.onError(e);
			}
			
			@Override
			public void onComplete(String result) {
				Log.d("new getCode", "token response received");
				// Here the token starts as null, while getCode starts with an empty string. A
				// parse failure therefore sends this GET with a null token.
				String token = null;
				try {
					JSONObject json = new JSONObject(result);
					token = json.getString("token");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				request4Str("https://api.gizwits.com/app/verify/codes", "GET", listener, token,null);
			}
		});
	}

	/**
	 * 注册
	 * 
	 * @param phone
	 *            手机号
	 */
	public void register(String phone, String pwd, String code,
			RequestListener listener) {
		// Body is a JSON object with phone, password and code. A JSONException is only printed, so
		// a failure would send the fields put before it.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
			jsonObject.put("password", pwd);
			jsonObject.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Four-argument overload: URL, body, method, listener. No token is passed.
		request4Str("https://api.gizwits.com/app/users",
				jsonObject.toString(), "POST", listener);
	}
	/**
	 * 重置密码
	 * @param phone
	 * @param pwd
	 * @param code
	 * @param listener
	 */
	public void resetPassword(String phone ,String pwd,String code,RequestListener listener){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("phone", phone);
			jsonObject.put("code", code);
			// The new password goes under new_pwd, whereas register sends it under password.
			jsonObject.put("new_pwd", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request4Str("https://api.gizwits.com/app/reset_password",
				jsonObject.toString(), "POST", listener);
	}
	/**
	 * 登录
	 * 
	 * @param phone
	 *            手机号
	 */
	public void loginUser(String phone, String pwd,
			RequestListener listener) {
		 JSONObject jsonObject = new JSONObject();
		try {
			// The phone number is sent under the key username, not phone.
			jsonObject.put("username", phone);
			jsonObject.put("password", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request4Str("https://api.gizwits.com/app/login",
				jsonObject.toString(), "POST", listener);
	}
	
	
	/**
	 * 第三方登陆
	 * 
	 * @param src
	 * @param token
	 * @param openid
	 * @param listener
	 */
	public void loginOther(String src, String token ,String openid, RequestListener listener) {
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject.put("src", src);
			jsonObject.put("uid", openid);
			jsonObject.put("token", token);
			// Provider data sits one level down, so the posted body is {authData: {src, uid,
			// token}}, with openid sent as uid. It goes to the same users endpoint as register.
			jsonObject2.put("authData", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("request", "loginOther src=" + src);
		request4Str("https://api.gizwits.com/app/users", jsonObject2.toString(),
				"POST", listener);
	}
	/**
	 * 添加家庭成员
	 * 
	 * @param homeMemeber
	 *            家庭成员
	 * @param listener
	 *            回调
	 */
	public void addMemeber(HomeMemeber homeMemeber, RequestListener listener) {
		HttpParameters httpParameters = new HttpParameters();
		// uid comes from the static MyConstant.Uid, not from the member object. The remaining
		// fields are read from homeMemeber's getters.
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("name", homeMemeber.getName());
		httpParameters.add("sex", homeMemeber.getSex());
		httpParameters.add("height", homeMemeber.getHeight());
		httpParameters.add("heightUnit", homeMemeber.getHeightUnit());
		httpParameters.add("imageUrl", homeMemeber.getImageUrl());
		httpParameters.add("birthday", homeMemeber.getBirthdayTime());
		
		
		
		Log.d("info", homeMemeber.getBirthdayTime());
		request("http://backend.example/AppWeb/addMember",
				httpParameters, "POST", listener);

	}

	/**
	 * 加载家庭成员
	 * 
	 * @param listener
	 */
	public void loadMember(RequestListener listener) {
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		// Requests one fixed page, index 0 and size 100, so at most the first 100 members are
		// asked for.
		httpParameters.add("index", 0);
		httpParameters.add("size", 100);
		request("http://backend.example/AppWeb/loadMember",
				httpParameters, "POST", listener);

	}

	/**
	 * 更新成员
	 * 
	 * @param homeMemeber
	 * @param listener
	 */
	public void updateMember(HomeMemeber homeMemeber, RequestListener listener) {
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("name", homeMemeber.getName());
		httpParameters.add("sex", homeMemeber.getSex());
		httpParameters.add("height", homeMemeber.getHeight());
		httpParameters.add("heightUnit", homeMemeber.getHeightUnit());
		httpParameters.add("imageUrl", homeMemeber.getImageUrl());
		httpParameters.add("birthday", homeMemeber.getBirthdayTime());
		// The fields match addMemeber, plus memberId, which selects the record to change.
		httpParameters.add("memberId", homeMemeber.getMemberId());
		
		Log.d("info", homeMemeber.getBirthdayTime());
		request("http://backend.example/AppWeb/updateMember",
				httpParameters, "POST", listener);
	}

	/**
	 * 删除家庭成员
	 * 
	 * @param listener
	 */
	public void deleteMember(int memberId, RequestListener listener) {
		
		Log.d("delete", "执行了删除" + memberId);
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("memberId", memberId);
		request("http://backend.example/AppWeb/deleteMember",
				httpParameters, "POST", listener);

	}

	/**
	 * 获取按摩程序
	 * 
	 * @param index
	 * @param size
	 * @param listener
	 */
	public void getMassageProgram(int index, int size, RequestListener listener) {
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		// index and size page through the list. getDownloadProgram uses the same keys with the
		// fixed values 0 and 100.
		httpParameters.add("index", index);
		httpParameters.add("size", size);
		request("http://backend.example/AppWeb/loadMassage",
				httpParameters, "POST", listener);
	}

	/**
	 * 获取下载程序
	 * 
	 * @param listener
	 */
	public void getDownloadProgram(RequestListener listener) {
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("index", 0);
		httpParameters.add("size", 100);
		request("http://backend.example/AppWeb/loadFavoriteMassage",
				httpParameters, "POST", listener);
	}

	/**
	 * 上传下载程序
	 * 
	 * @param downStr
	 * @param listener
	 */
	public void commitDownloadProgram(String downStr, RequestListener listener) {
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		// downStr is sent as-is under massageIds, so its format is entirely up to the caller.
		httpParameters.add("massageIds", downStr);
		request("http://backend.example/AppWeb/addFavorite",
				httpParameters, "POST", listener);
	}
	/**
	 * 计算字符串的MD5值（大写十六进制）
	 * @param string
	 * @return
	 */
	public static String md5(String string) {
	    byte[] hash;
	    try {
	        // Hashes the UTF-8 bytes of the string. The 16-byte digest becomes 32 hex characters.
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (NoSuchAlgorithmException e) {
	        throw new RuntimeException("Huh, MD5 should be supported?", e);
	    } catch (UnsupportedEncodingException e) {
	        throw new RuntimeException("Huh, UTF-8 should be supported?", e);
	    }

	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // Integer.toHexString drops leading zeros, so bytes below 0x10 get a padding 0: byte
	        // 0x0A gives 0 then a, i.e. 0a. Masking with 0xFF turns a negative byte such as -1
	        // into 255, which gives ff.
	        if ((b & 0xFF) < 0x10) hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    // toHexString emits lowercase, so the result is upper-cased; for example 0a becomes 0A.
	    return hex.toString().toUpperCase();
	}
	/**
	 * 加载自定义程序
	 * 
	 * @param listener
	 */
	public void loadCustomProgram(RequestListener listener) {
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("index", 0);
		// Page size here is 30, compared with 100 in loadMember and getDownloadProgram.
		httpParameters.add("size", 30);
		httpParameters.add("uid", MyConstant.Uid);
		request("http://backend.example/AppWeb/loadCustomProgram",
				httpParameters, "POST", listener);
	}

	/**
	 * 添加自定义程序
	 * 
	 * @param customMassage
	 * @param listener
	 */
	public void addCustomProgram(CustomMassage customMassage,
			RequestListener listener) {
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("name", customMassage.getName());
		httpParameters.add("useTime", customMassage.getUseTime());
		httpParameters.add("useAim", customMassage.getUseAim());
		httpParameters.add("keyPart", customMassage.getKeyPart());
		// Keys are sent exactly as written: messageType carries the massage type and
		// messagePerfrence carries the preference.
		httpParameters.add("messageType", customMassage.getMassageType());
		httpParameters.add("messagePerfrence",
				customMassage.getMassagePreference());
		httpParameters.add("speed", customMassage.getSpeed());
		httpParameters.add("pressure", customMassage.getPressure());
		httpParameters.add("power", customMassage.getPower());
		httpParameters.add("width", customMassage.getWidth());
		request("http://backend.example/AppWeb/addCustomProgram",
				httpParameters, "POST", listener);
	}

	/**
	 * 更新自定义程序
	 * 
	 * @param customMassage
	 * @param listener
	 */
	public void updateCustomProgram(CustomMassage customMassage,
			RequestListener listener) {

		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("name", customMassage.getName());
		httpParameters.add("useTime", customMassage.getUseTime());
		httpParameters.add("keyPart", customMassage.getKeyPart());
		httpParameters.add("messageType", customMassage.getMassageType());
		httpParameters.add("useAim", customMassage.getUseAim());
		httpParameters.add("messagePerfrence",
				customMassage.getMassagePreference());
		httpParameters.add("speed", customMassage.getSpeed());
		httpParameters.add("pressure", customMassage.getPressure());
		httpParameters.add("power", customMassage.getPower());
		httpParameters.add("width", customMassage.getWidth());
		// The fields match addCustomProgram, plus programId, which selects the program to
		// overwrite.
		httpParameters.add("programId", customMassage.getProgramId());
		request("http://backend.example/AppWeb/updateCustomProgram",
				httpParameters, "POST", listener);
	}

	/**
	 * 删除自定义程序
	 * 
	 * @param customMassage
	 * @param listener
	 */
	public void deleteCustomProgram(CustomMassage customMassage,
			RequestListener listener) {
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		// Only uid and the program id are sent. All other CustomMassage fields are ignored here.
		httpParameters.add("programId", customMassage.getProgramId());
		request("http://backend.example/AppWeb/deleteCustomProgram",
				httpParameters, "POST", listener);
	}

	/**
	 * 按时间范围获取使用时长
	 */
	public void getUseDuration(DurationType durationType,RequestListener listener){
		SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
		// endDate is today in yyyy-MM-dd, formatted in the device's default time zone, whatever
		// the DurationType.
		String endDate = formatter2.format(new Date());
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("endDate", endDate);
		String startDate = null;
		// The switch picks only startDate. For example, a Month call made on the 15th sends the
		// range from DateUtil's first day of that month up to today.
		switch (durationType) {
		case Week:
			// Hands today, Calendar.WEEK_OF_YEAR and an offset of -1 to DateUtil to compute the
			// start. Month and Year use DateUtil's first-day helpers instead.
			startDate = DateUtil.getCalculateDate(new Date(), Calendar.WEEK_OF_YEAR, -1 );
			Log.e("bao", "startDate : " + startDate);
			break;
		case Month:
			startDate = DateUtil.getFirstDayOfCurrentMonth();
			break;
		case Year:
			startDate = DateUtil.getFirstDayOfCurrentYear();
			break;
		case LongLongAgo:
			// A fixed date at the epoch, so the range reaches back past any recorded use.
			startDate = "1970-01-01";
			break;

		default:
			break;
		}
		httpParameters.add("startDate", startDate);
		request("http://backend.example/AppWeb/useDuration",
				httpParameters, "POST", listener);
	}

	/**
	 * 获取当前用户的定时任务列表
	 * @param listener
	 */
	public void getPlan(RequestListener listener){
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		request("http://backend.example/AppWeb/loadPlan",
				httpParameters, "POST", listener);
	}
	
	/**
	 * 添加定时任务
	 * @param plan
	 * @param listener
	 */
	public void addPlan(Plan plan,RequestListener listener){
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("massageName", plan.getMassageName());
		httpParameters.add("massageProgramId", plan.getMassageProgramId());
		// The key names differ from the getter names: ptime takes getTime and days takes
		// getRepeat.
		httpParameters.add("ptime", plan.getTime());
		httpParameters.add("isOpen", plan.getIsOpen());
		httpParameters.add("days", plan.getRepeat());
		request("http://backend.example/AppWeb/addPlan",
				httpParameters, "POST", listener);
	}
	
	/**
	 * 更新定时任务
	 * @param plan
	 * @param listener
	 */
	public void updatePlan(Plan plan,RequestListener listener){
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("massageName", plan.getMassageName());
		httpParameters.add("massageProgramId", plan.getMassageProgramId());
		httpParameters.add("ptime", plan.getTime());
		httpParameters.add("isOpen", plan.getIsOpen());
		httpParameters.add("days", plan.getRepeat());
		// planId selects the plan to change. The other fields match addPlan.
		httpParameters.add("planId", plan.getPlanId());
		request("http://backend.example/AppWeb/updatePlan",
				httpParameters, "POST", listener);
	}
	
	/**
	 * 删除定时任务
	 * @param plan
	 * @param listener
	 */
	public void deletePlan(Plan plan,RequestListener listener ){
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		// Deleting a plan needs only uid and the plan id.
		httpParameters.add("planId", plan.getPlanId());
		request("http://backend.example/AppWeb/deletePlan",
				httpParameters, "POST", listener);
	}
	
	/**
	 * 获取按摩次数
	 */
	public void getMassageCount(RequestListener listener){
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		// Reads from loadUserData, whereas setMassageCount writes to addUserData.
		request("http://backend.example/AppWeb/loadUserData",
				httpParameters, "POST", listener);
	}
	
	/**
	 * 上传按摩次数
	 * @param counts
	 * @param listener
	 */
	public void setMassageCount(List<MassageCount> counts,RequestListener listener){
		JSONArray jsonArray = new JSONArray();
		// Each count becomes {name, programId, count} in a JSON array. A JSONException on one
		// entry is swallowed and that entry is left out. An empty list sends [].
		for (int i = 0; i < counts.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("name", counts.get(i).getMassageName());
				jsonObject.put("programId", counts.get(i).getMassageId());
				jsonObject.put("count", counts.get(i).getCount());
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
			}
		}
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid",MyConstant.Uid );
		// The whole array goes as a single string form field named result, not as a JSON body.
		httpParameters.add("result", jsonArray.toString());
		request("http://backend.example/AppWeb/addUserData",
				httpParameters, "POST", listener);
	}
	
	/**
	 * 上传程序使用时长
	 * @param useTime
	 * @param listener
	 */
	public void setMassageUseTime(List<MassageUseTime> useTime,RequestListener listener){
		Log.d("数据上报", "时间4："+MyConstant.USE_TIME);
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < useTime.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			try {
				// Each entry is {name, useTime, massageId, useDate}. This payload keys the program
				// as massageId, while the count and score uploads use programId.
				jsonObject.put("name", useTime.get(i).getName());
				jsonObject.put("useTime",useTime.get(i).getUseTime());
				jsonObject.put("massageId",useTime.get(i).getMassageId());
				// useDate is filled from getData.
				jsonObject.put("useDate", useTime.get(i).getData());
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
			}
		}
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("result", jsonArray.toString());
		Log.d("jsonArray", jsonArray.toString()+".");
		Log.d("jsonArray", "..");
		request("http://backend.example/AppWeb/addProgramUseDuration",
				httpParameters, "POST", listener);
	}
	
	/**
	 * 上传按摩分数
	 */
	public void setMassageScores(List<MassageScore> massageScores,RequestListener listener){
		Log.d("分数上报", "时间4："+MyConstant.USE_TIME);
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < massageScores.size(); i++) {
			JSONObject jsonObject = new JSONObject();
			try {
				// Scores are sent as {name, useTime, programId, scores}, with useTime filled from
				// getMassageTime. A failing entry is skipped, as in the other uploads.
				jsonObject.put("name", massageScores.get(i).getMaassageName());
				jsonObject.put("useTime",massageScores.get(i).getMassageTime());
				jsonObject.put("programId", massageScores.get(i).getProgramId());
				jsonObject.put("scores", massageScores.get(i).getMassageScores());
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
			}
		}
		HttpParameters httpParameters = new HttpParameters();
		httpParameters.add("uid", MyConstant.Uid);
		httpParameters.add("result", jsonArray.toString());
		Log.d("jsonArray", jsonArray.toString()+".");
		Log.d("jsonArray", "..");
		request("http://backend.example/AppWeb/addGrade",
				httpParameters, "POST", listener);
	}
	
	/**
	 * 上传图片
	 * @param file
	 * @param requestListener
	 */
	public void uploadPic(File file,RequestListener requestListener) {
		String url="http://backend.example/file/upload";
		// The file goes through NetworkBase's postFile, not through the form request used
		// elsewhere.
		postFile(url, file, requestListener);
	}
	
	/**
	 * 获取城市名
	 * @param listener
	 */
	public void getCityName(RequestListener listener){
		// IP-based location lookup. No form fields are added, because the key and coordinate type
		// are already in the query string.
		String city ="http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK&coor=bd09ll";
		HttpParameters httpParameters = new HttpParameters();
		request(city, httpParameters, "GET", listener);
	}
	/**
     * 获取天气
     * @param cityName
     * 查询前去掉城市名中的"市"字及其后的内容
     */
    public void getWeather(String cityName,RequestListener listener){
    	String sh = mContext.getString(R.string.city_shi2);
		// String.split treats sh as a regular expression, and only the text before its first match
		// is kept. For example, if sh were X, AXB would become A. If cityName starts with the
		// match, the kept text is empty.
		if(cityName.contains(sh)){
			String[] spitStr = cityName.split(sh);
			cityName = spitStr[0];
		}	
    	// cityName is concatenated into the URL without encoding, so it reaches the query string
    	// as-is.
    	String netAdress="http://api.map.baidu.com/telematics/v3/weather?location="+cityName+"&output=json&ak=YOUR_BAIDU_AK";
    	HttpParameters httpParameters = new HttpParameters();
		request(netAdress, httpParameters, "GET", listener);
    }

    /**
     * 下载固件
     * @param fileUrl
     * @param fileName
     * @param requestListener
     */
    public void downBin(String fileUrl,String fileName, RequestListener requestListener) {
    	// fileUrl becomes the path after g/. fileName is handed unchanged to downLoadFile.
    	String url="http://backend.example/file/g/"+fileUrl;
		downLoadFile(url, fileName, requestListener);
	}
}
