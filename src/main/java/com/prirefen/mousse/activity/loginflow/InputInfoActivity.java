/*
 * Lets the user add a new household member or edit or delete one passed in through the "member"
 * intent extra, collecting nickname, sex, height, birthday and an optional head picture. Height
 * (in cm, or in inches with one decimal) and birthday are picked from wheels inside one shared
 * popup, and their listeners write the chosen values into the read-only text fields and into
 * str_height and height. A picture is taken from the gallery or camera, cropped, shown, and
 * written as a JPEG under IMAGE_URL; its path in the static IMAGE_FILE_NAME_FINAL marks that a
 * picture was chosen. Saving first validates the form, uploads that picture if present and stores
 * the returned key as the image URL, then adds or updates the member on the server and mirrors a
 * successful result in the local HomeMemberDao. isCompile, fixed in initData, chooses between the
 * add and the edit path.
 */
package com.prirefen.mousse.activity.loginflow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.DBmanager.dao.HomeMemberDao;
import com.prirefen.mousse.DBmanager.dao.MassageProgramDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.manager.UserDataManager;
import com.prirefen.mousse.manager.UserManager;
import com.prirefen.mousse.utils.DisplayUtil;
import com.prirefen.mousse.utils.PhotoUtils;
import com.prirefen.mousse.utils.Utils;
import com.prirefen.mousse.utils.imageLoader.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class InputInfoActivity extends BaseActivity 
{
	/**
	 * Message code sent to MyHandler by the update callbacks so that the failure toast is shown
	 * through the handler.
	 */
	private static final int HANDLER_UPDATE_FAIL = 1;
	
	/**
	 * Request code for the document picker used from API 19 on; onActivityResult tells it apart
	 * from the three codes below.
	 */
	public static final int KITKAT_ABOVE = 101;

	/** 头像名称 */
	private static String IMAGE_FILE_NAME = "temp_head_image.jpg";
	/** 头像最终名称 */
	private static String IMAGE_FILE_NAME_FINAL = "";
	/** 头像路径 */
	private static String IMAGE_URL = "/sdcard/prirefenGiz/";
	/** 头像文件类型 */
	private static String IMAGE_URL_TYPE = ".jpg";
	/** 头像文件名 */
	private static String IMAGE_FILE = "";
	/** 输出头像宽高 */
	private static int output_X = 400, output_Y = 400;
	
	/**
	 * Request codes for the gallery picker, the camera and the crop screen; onActivityResult
	 * dispatches on them, so they must stay distinct from each other and from KITKAT_ABOVE.
	 */
	private static final int CODE_GALLERY_REQUEST = 0xa0;
	private static final int CODE_CAMERA_REQUEST = 0xa1;
	private static final int CODE_RESULT_REQUEST = 0xa2;
	private ImageView headImage = null;
	
	/**
	 * Member being edited, or null when none was passed; initUI then replaces null with a new
	 * empty member for the add path.
	 */
	HomeMemeber homeMemeber;
	HomeMemberDao homeMemberDao;
	ApiRquest apiRquest;
	
	Button bt_save;
	
	ImageLoader imageLoader;
	ImageLoader bg_imageLoader;
	
	/**
	 * True when an existing member was passed in; it selects updateToServer over addToServer, puts
	 * a delete button in the title bar, and turns off the sex-based height defaults.
	 */
	boolean isCompile=false;
	
	/**
	 * Spacer under the form, forced to 150dp in initUI; it is shown whenever the popup opens and
	 * hidden again when it is dismissed.
	 */
	LinearLayout bit_view;
	
	UserDataManager dataManager;
	/**
	 * Written by the delete callback and read again inside the runnable it posts, so it must be a
	 * field rather than a local.
	 */
	int responseCode;
	
	MassageProgramDao massageProgramDao;
	
	int int_high, int_month, int_year;
	
	/**
	 * Days in each month indexed by month minus one, leap years first (February 29) and common
	 * years second (February 28).
	 */
	private int[] daysOnMonth = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	private int[] daysOnMonth2 = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	
	/**修改身高模式：单位*/
	RadioGroup rg_unit,rg_sex;
	TextView tv_unit_padding;
	
	RelativeLayout rlt_center_in_sv;
	
	/**拍摄*/
	private ImageView im_shot;
	
	/**
	 * Created during construction, so it is bound to the looper of the thread that built the
	 * activity; update failures post HANDLER_UPDATE_FAIL here to show the toast.
	 */
	Handler MyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_UPDATE_FAIL:
				showToast(getString(R.string.show_toast_connect_net_fail));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Prepares state before the views are built: yearPosition 50 makes the birthday wheel open on
	 * 1930 + 50 = 1980, and the static picture path is cleared because static fields outlive an
	 * activity instance and a path left from an earlier screen would otherwise be uploaded for
	 * this member.
	 */
	@Override
	protected void initData() {
		super.initData();
		yearPosition=50;
		isRegistCallBack=true;
		isShowFinishDialog=true;
		IMAGE_FILE_NAME_FINAL = "";
		homeMemberDao=HomeMemberDao.getInstance();
		homeMemeber=(HomeMemeber) getIntent()
				.getSerializableExtra("member");
		apiRquest=new ApiRquest(this);
		imageLoader=new ImageLoader(this);
		massageProgramDao=MassageProgramDao.getInstance();
		bg_imageLoader=new ImageLoader(this);
		
		// Computed before initUI swaps a null member for a new one; after that swap homeMemeber
		// can no longer tell the two modes apart.
		isCompile=homeMemeber != null;
		/* 头像文件目录 */
		File file = new File(IMAGE_URL);
		// The directory is created up front because setImageToHeadView writes the cropped picture
		// straight into it with a FileOutputStream.
		if (!file.exists()) 
		{
			file.mkdirs();
		}
		homeMemberDao = HomeMemberDao.getInstance();
	}
	
	RelativeLayout rlt_head_bg;
	EditText et_high,et_birth;
	EditText et_nick;
	WheelView pop_wheel1, pop_wheel2, pop_wheel3, pop_wheel4,pop_wheel5,pop_wheel6;
	
	PopupWindow pop_date;
	
	NumericWheelAdapter highAdapter, inchIntAdapter, inchfloatAdapter;
	
	/**
	 * Builds the form; the wheel adapters must exist before initDatePop attaches them to the
	 * wheels, and initDatePop must run before setCompile, which positions those wheels.
	 */
	@Override
	protected void initUI() 
	{
		super.initUI();
		setCenterView(R.layout.info_layout);
		bt_save = (Button) findViewById(R.id.btn_save);
		headImage = (ImageView) findViewById(R.id.headImage);
		rlt_head_bg = (RelativeLayout) findViewById(R.id.head_bg_rlt);
		et_high = (EditText) findViewById(R.id.et_high);
		// TYPE_NULL keeps the soft keyboard from opening; height and birthday are only set through
		// the popup wheels opened by clicks on these fields.
		et_high.setInputType(InputType.TYPE_NULL);
		et_birth = (EditText) findViewById(R.id.et_birth);
		et_birth.setInputType(InputType.TYPE_NULL);
		et_nick = (EditText) findViewById(R.id.et_nick);
		rlt_center_in_sv = (RelativeLayout) findViewById(R.id.center_in_sv_rtl);
		bit_view = (LinearLayout) findViewById(R.id.bit_view);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bit_view.getLayoutParams(); //取控件bit_view当前的布局参数
		linearParams.height = DisplayUtil.dip2px(InputInfoActivity.this, 150);// 控件的高强制设成150dp
		bit_view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件bit_view
		
		rg_unit = (RadioGroup) findViewById(R.id.rg_unit);
		tv_unit_padding = (TextView) findViewById(R.id.tv_unit_padding);
		rg_sex=(RadioGroup) findViewById(R.id.rg_sex);
		im_shot = (ImageView) findViewById(R.id.im_shot);
		rlt_high_wheel = (RelativeLayout) findViewById(R.id.rlt_height);
		rlt_birth_wheel = (RelativeLayout) findViewById(R.id.rlt_birth);
		sv_center= (ScrollView) findViewById(R.id.center_scrollview);
		
		// Wheel index i shows 140 + i cm, so 174 cm is index 34; years run 1930 to 2015 (index =
		// year - 1930), inches 55 to 117 plus one tenth digit 0 to 9, and the 30-day day adapter
		// is replaced whenever year or month changes.
		highAdapter = new NumericWheelAdapter(this, 140, 300,"%02d");
		yearAdapter = new NumericWheelAdapter(this, 1930, 2015,"%02d年" );
		monthAdapter = new NumericWheelAdapter(this, 1, 12,"%02d月" );
		dayAdapter = new NumericWheelAdapter(this, 1, 30,"%02d日" );
		inchIntAdapter = new NumericWheelAdapter(this, 55, 117,"%02d");
		inchfloatAdapter = new NumericWheelAdapter(this, 0, 9,"%01d");
		
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) rlt_head_bg.getLayoutParams();
		// With a width of 1080 px the header background becomes 540 px tall and the crop output
		// 216 x 216 px.
		lp.height= (int) (width*0.5f);
		output_X=(int) (width*0.2f);
		output_Y=(int) (width*0.2f);
		initDatePop();
		rlt_head_bg.setLayoutParams(lp);
		if (homeMemeber == null) {
			homeMemeber = new HomeMemeber();
			setTopText(R.string.title_add_member);
		} else {
			setTopText(R.string.user_info);
		}
		if (isCompile) {
			setCompile();
		}else
		{
			// In add mode the title-bar button saves: the form must pass isHaveEmpty and a network
			// must be available before the chosen picture path is handed to saveImageToServer.
			setRightButton(R.drawable.icon_confirm, 1, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!isHaveEmpty()) {
						if (!isNetworkConnected(InputInfoActivity.this)) {
							Toast.makeText(InputInfoActivity.this,
									R.string.net_no_connected,
									Toast.LENGTH_SHORT).show();
							} else {
								Log.d("IMAGE_FILE_NAME_FINAL", "."+IMAGE_FILE_NAME_FINAL);
								saveImageToServer(IMAGE_FILE_NAME_FINAL);
							}
						}
					}
				});
		}
	}

	private void showToast(String message) {
		Toast.makeText(InputInfoActivity.this, message, Toast.LENGTH_SHORT)
				.show();
	}

	int nick_focus_number=0;
	
	/**
	 * Refreshed by isHaveEmpty; saveImageToServer reads it to decide whether the picture is
	 * uploaded before the member data, so isHaveEmpty must run first, as both save paths do.
	 */
	boolean isHeadEmpty=true;
	/**
	 * True when heights are in cm; it picks which height wheels the popup shows and tells the unit
	 * listener which unit str_height currently holds.
	 */
	boolean isCm=true;
	
	/**
	 * Returns true when a required field is missing, showing one toast for the first failing check
	 * in the order nickname empty, nickname over 6 characters, height empty, birthday empty; a
	 * 7-character nickname stops at the second check. The picture is optional and only sets
	 * isHeadEmpty.
	 */
	private boolean isHaveEmpty() {
		boolean isEmpty = true;
		
		if(IMAGE_FILE_NAME_FINAL.isEmpty())
		{
			Log.d("isHaveEmpty", "kong");
			isHeadEmpty=true;
		}else
		{
			isHeadEmpty=false;
			Log.d("isHaveEmpty", "!kong");
		}
		
		if (et_nick.getText().toString().isEmpty()) {
			showToast("昵称不能为空");
		} else if (et_nick.getText().toString().length() > 6) {
			showToast("昵称长度不能超过6位");
		}  else if (et_high.getText().toString().isEmpty()) {
			showToast("请填写身高");
		} else if (et_birth.getText().toString().isEmpty()) {
			showToast("请填写生日日期");;
		} else {
			isEmpty = false;
		}
		return isEmpty;
	}

	/**
	 * 
	 * 功能：编辑模式
	 */
	private void setCompile() {
		// Fills the form and wheels from the stored member in edit mode and replaces the title-bar
		// action with delete.
		bt_save.setVisibility(View.VISIBLE);
		setTopText("编辑");
		
		isCm=homeMemeber.heightUnit.equals("cm");
		
		if(!isCm)
		{
			// 身高转换
			str_height= homeMemeber.getHeight();
			// A stored inch height "68.5" gives whole part 68 and tenth 5, which are wheel indexes
			// 68 - 55 = 13 and 5.
			double d = Double.parseDouble(str_height);
			Log.d("str_height", str_height+"double="+d);
			int HightInt = (int) d;
			int HightFloat = (int) ((d - HightInt) * 10);
			pop_wheel5.setCurrentItem(HightInt - 55);
			pop_wheel6.setCurrentItem(HightFloat);
		}else
		{
			// A stored cm height "174" is wheel index 174 - 140 = 34.
			pop_wheel1.setCurrentItem(Integer.parseInt(homeMemeber.getHeight())-140);
		}
		// The birthday is stored as year-month-day, so "1985-07-09" gives indexes 55, 6 and 8. The
		// day wheel is set last because the year and month listeners rebuild the day wheel and
		// move it back to its first item.
		String[] dates = homeMemeber.getBirthdayTime().split("-");

		pop_wheel2.setCurrentItem(Integer.parseInt(dates[0]) - 1930);
		pop_wheel3.setCurrentItem(Integer.parseInt(dates[1]) - 1);
		pop_wheel4.setCurrentItem(Integer.parseInt(dates[2]) - 1);
		// Delete needs a network, refuses the member currently in use and asks for confirmation
		// before deleteToServer runs.
		setRightButton(R.drawable.icon_delete, 0, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isNetworkConnected(InputInfoActivity.this)) {
					Toast.makeText(InputInfoActivity.this,
							R.string.net_no_connected, Toast.LENGTH_SHORT)
							.show();
				} else {
					if(homeMemeber.getMemberId() ==UserManager.getInstance(InputInfoActivity.this).getCurrentUseMemberId())
					{
						Toast.makeText(InputInfoActivity.this, "当前选中的用户不能删除", Toast.LENGTH_SHORT).show();
					}else
					{
						showDialogMakeSure("确定删除该成员？");
					}
				}
			}
		});
		// The text fields are filled after the wheels so that the stored values replace whatever
		// the wheel listeners wrote.
		et_birth.setText(homeMemeber.getBirthdayTime());
		et_high.setText(homeMemeber.getHeight());
		et_nick.setText(homeMemeber.getName());
		imageLoader.DisplayImage("http://images.example/file/g/" + 
				homeMemeber.getImageUrl(), headImage, true);
		if (homeMemeber.getImageUrl() != null
				&& !homeMemeber.getImageUrl().equals("")) {
		}
		// Both the round head picture and the blurred header load from the same stored image key;
		// the stored sex value 0 or 1 is then used directly as a child index of rg_sex, so the
		// radio order in the layout must match.
		bg_imageLoader.DisplayImage("http://images.example/file/g/" + 
				homeMemeber.getImageUrl(), rlt_head_bg, false,true);
		((RadioButton)rg_sex.getChildAt(homeMemeber.getSex())).setChecked(true);
		if(homeMemeber.getHeightUnit().equals("cm"))
		{
			((RadioButton) rg_unit.getChildAt(0)).setChecked(true);
			tv_unit_padding.setText("cm");
		}
		if (homeMemeber.getHeightUnit().equals("inch"))
		{
			((RadioButton) rg_unit.getChildAt(1)).setChecked(true);
			tv_unit_padding.setText("inch");
		}
		 // str_height now holds the stored height in its stored unit, which is what the unit
		 // listener converts from.
		 str_height = et_high.getText().toString();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_save:
			save();
			break;
		case R.id.headImage:
			choseHeadImageFromGallery();
			break;
			case R.id.im_shot:
				choseHeadImageFromCameraCapture();
			break;
		case R.id.rlt_height:
		case R.id.et_high:
			if (isCm)
			{
				showHeight();
			}else
			{
				showHeightInch();
			}
			break;
		case R.id.rlt_birth:
		case R.id.et_birth:
			showBirthDate();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		im_shot.setOnClickListener(this);
		et_nick.setOnClickListener(this);
		headImage.setOnClickListener(this);
		et_high.setOnClickListener(this);
		et_birth.setOnClickListener(this);
		bt_save.setOnClickListener(this);
		rlt_birth_wheel.setOnClickListener(this);
		rlt_high_wheel.setOnClickListener(this);

		// When no member is stored locally the back button goes to LoginActivity before closing
		// this screen.
		btn_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(homeMemberDao.getAllHomeMember().size()==0)
				{
					intent.setClass(InputInfoActivity.this,LoginActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
		
		// Switching units converts str_height from the old unit to the new one, rewrites the
		// height field and label, and moves the matching wheels.
		rg_unit.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1)
			{
				double d;
				if(arg1==R.id.rb_unit_0)
				{
					// Inches are converted to cm by multiplying by 2.54 and rounding up. For
					// example, 68.5 × 2.54 = 173.99 gives 174, which is wheel index 34.
					d = Double.parseDouble(str_height) * 2.54; //英寸转厘米
					int HightCM = (int) d;  
					if(d>HightCM*1.0f){
						HightCM++;   
					}   
					isCm=true;
					et_high.setText(HightCM+"");
					tv_unit_padding.setText("cm");
					str_height=HightCM+"";
					pop_wheel1.setCurrentItem(HightCM-140);
					Log.d("dan wei yong",pop_wheel1.getCurrentItem()+"."+(HightCM)+"double="+d+"str_height="+str_height);
				}
				if(arg1==R.id.rb_unit_1)
				{
					isCm=false;
					// For example, 174 / 2.54 = 68.50 gives a whole part of 68 and a tenth of 5.
					// That is "68.5", with wheel indexes 13 and 5. Integer.parseInt on the next
					// lines requires str_height to hold whole-number cm at this point.
					d = Double.parseDouble(str_height) / 2.54;  //厘米转英寸
					
					Log.d("str_height", str_height+"double="+d);
					
					int HightInt = (int) (Integer.parseInt(str_height) / 2.54);
					
					int HightFloat = (int) ((d - HightInt) * 10);
					str_height=HightInt+"."+HightFloat;
					et_high.setText(HightInt+"."+HightFloat);
					tv_unit_padding.setText("inch");
					pop_wheel5.setCurrentItem(HightInt - 55);
					pop_wheel6.setCurrentItem(HightFloat);
				}
			}
		});
		
		// Only when adding and only while height is still 0 (no height picked on a wheel yet),
		// rb_sex_1 sets 160 cm and rb_sex_0 sets 174 cm.
		rg_sex.setOnCheckedChangeListener(new OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) 
			{
				if(!isCompile)
				{
					if(arg1==R.id.rb_sex_1 && height==0)
					{
						et_high.setText("160");
						str_height="160";
					}
					if(arg1==R.id.rb_sex_0 && height==0)
					{
						et_high.setText("174");
						str_height="174";
					}
				}
			}
		});
	}
	
	/**
	 * 功能：删除家庭用户
	 */
	public void deleteToServer()
	{
		// Refuses to delete the member currently in use or the only stored member. Otherwise a
		// loading dialog opens with a 30-second timer that, if the dialog is still showing,
		// dismisses it with the network-failure toast.
		Log.d("isUsing", "" + homeMemeber.getMemberId());
		if (homeMemeber.getMemberId() == UserManager.getInstance(this).getCurrentUseMemberId() )
		{
			Toast.makeText(this, "当前选中的用户不能删除", Toast.LENGTH_SHORT).show();
		} else if (homeMemberDao.getAllHomeMember().size() == 1) {
			Toast.makeText(this, "当前选中的用户不能删除", Toast.LENGTH_SHORT).show();
		} else
		{
			loadingDialog.show(this, getString(R.string.delete), false);
			new Handler().postDelayed(new Runnable() 
			{
				@Override
				public void run() {
					if (loadingDialog.isShow) {
						loadingDialog.dismiss();
						showToast(getString(R.string.show_toast_connect_net_fail));
					}
				}

			}, 30 * 1000);
			// The exception and error callbacks below do nothing, so in those cases the 30-second
			// timer is what closes the loading dialog.
			apiRquest.deleteMember(homeMemeber.getMemberId(),new RequestListener() 
			{
				@Override
				public void onException(HttpException e) 
				{
					
				}
				
				@Override
				public void onError(String e) {
				}

				@Override
				public void onComplete(String response) {
					// The code is reset first, so an unparsable response leads to the failure
					// toast. The local row is deleted only when the server deleted it; the screen
					// closes whatever the server answered.
					responseCode = 0;
					try {
						JSONObject j = new JSONObject(response);
						responseCode = j.getInt("responseCode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (responseCode == 200) {
						homeMemberDao.delete(homeMemeber);
					}
					InputInfoActivity.this.finish();
					// Cleared so that a picture chosen on this screen is not reused by the next
					// instance.
					IMAGE_FILE_NAME_FINAL = "";
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							loadingDialog.dismiss();
							if (responseCode == 200) {
								Toast.makeText(InputInfoActivity.this,
										R.string.member_delete_success, 1000)
										.show();
							} else {
								Toast.makeText(InputInfoActivity.this,
										R.string.member_delete_fail, 1000)
										.show();
							}
						}
					});
				}
			});
		}
	}
	
	/**
	 * 功能：添加家庭成员
	 */
	private void addToServer() 
	{
		// Copies the form into the member, and a null image URL is sent as an empty string. On
		// success the server's result.memberId is stored, the member is saved locally and the
		// current uid recorded; a response that is not the expected JSON shows the retry toast
		// instead.
		getHomeMemeberMessage();
		if (homeMemeber.getImageUrl() == null) 
		{
			homeMemeber.setImageUrl("");
		}
		Log.d("look membr", homeMemeber.getImageUrl() + ".");
		apiRquest.addMemeber(homeMemeber, new RequestListener() 
		{
			@Override
			public void onException(HttpException e) {
				loadingDialog.dismiss();
				showToast(getString(R.string.show_toast_connect_net_fail));
			}

			@Override
			public void onError(String e) {
				loadingDialog.dismiss();
				showToast(getString(R.string.show_toast_connect_net_fail));
			}

			@Override
			public void onComplete(String response) {
				Log.e("addMember", response + "add");
				JSONObject j;
				try {
					j = new JSONObject(response);
					homeMemeber.setMemberId(j.getJSONObject("result").getInt(
							"memberId"));
							homeMemeber.setStatus(0);
							homeMemberDao.add(homeMemeber);
							UserManager.getInstance(InputInfoActivity.this)
									.putCurrentUid(MyConstant.Uid);
							runOnUiThread(new Runnable() 
							{
								@Override
								public void run() {
									loadingDialog.dismiss();
									Toast.makeText(InputInfoActivity.this,
											R.string.member_add_success, 1000)
											.show();
									// A count of 1 means this was the first member, so the main
									// screen opens with isFromInfo set; otherwise the screen
									// simply closes back to where it came from.
									if (homeMemberDao.getAllHomeMember().size() == 1) {
										Intent intent = new Intent(InputInfoActivity.this,MainActivity.class);
										intent.putExtra("isFromInfo", true);
										startActivity(intent);
									}

									InputInfoActivity.this.finish();
								}
							});
						} catch (JSONException e1) {
							e1.printStackTrace();
							runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									loadingDialog.dismiss();
									showToast("上传失败，请重试!");
								}
							});
						}
					}
				});

	}

	/**
	 * 功能：更新用户信息
	 */
	private void updateToServer() 
	{
		// Sends the edited form; the failure callbacks act only while the loading dialog is still
		// showing, so they and the 30-second timer do not both report the same failure.
		getHomeMemeberMessage();
		Log.d("member", homeMemeber.isUsing()+".");
		apiRquest.updateMember(homeMemeber, new RequestListener() {
			@Override
			public void onException(HttpException e) {
				if (loadingDialog.isShow) {
					loadingDialog.dismiss();
					MyHandler.sendEmptyMessage(HANDLER_UPDATE_FAIL);
				}
			}

			@Override
			public void onError(String e) {
				if (loadingDialog.isShow) {
					loadingDialog.dismiss();
					MyHandler.sendEmptyMessage(HANDLER_UPDATE_FAIL);
				}
			}

			@Override
			public void onComplete(String response) {
				Log.e("update", response);
				JSONObject j;
				try {
					j = new JSONObject(response);
					// When the edited member is the one in use, the picture URL kept by
					// UserManager is updated to the member's new image URL.
					if (UserManager.getInstance(InputInfoActivity.this).getCurrentUseMemberId() == homeMemeber
							.getMemberId())
					{
						UserManager.getInstance(InputInfoActivity.this)
								.setCurrentUseMemberPicUrl(
										homeMemeber.getImageUrl());
					}
					homeMemeber.setMemberId(j.getJSONObject("result").getInt(
							"memberId"));
					homeMemeber.setStatus(0);
					homeMemberDao.update(homeMemeber);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							Toast.makeText(InputInfoActivity.this,
									R.string.member_edit_success, 1000).show();

							InputInfoActivity.this.finish();
						}
					});
				} catch (JSONException e1) {
					e1.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadingDialog.dismiss();
							showToast("上传失败，请重试!");
						}
					});
				}
			}
		});
	}

	private void choseHeadImageFromGallery() 
	{
		// Below API 19 the gallery result is a Uri that is cropped directly; from API 19 the
		// document picker is used and its Uri is resolved to a file path by PhotoUtils before
		// cropping.
		if (Build.VERSION.SDK_INT < 19) 
		{
			Intent intentFromGallery = new Intent();
			intentFromGallery.setType("image/*");
			intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
		} else
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
			startActivityForResult(intent, KITKAT_ABOVE);
		}
	}

	private void choseHeadImageFromCameraCapture() 
	{
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The full photo is written to a fixed file in external storage only when it is mounted;
		// the camera branch of onActivityResult reads that same file back.
		if (hasSdcard()) 
		{
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, 
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME)));
		}
		startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		// A cancelled result from any of the pickers, the camera or the crop screen only shows a
		// toast.
		if (resultCode == Activity.RESULT_CANCELED) 
		{
			Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
		} else 
		{
			switch (requestCode) 
			{
			case KITKAT_ABOVE:
				Uri uri = null;
				uri = intent.getData();
				Log.d("tag", "uri=" + uri);
				String thePath = PhotoUtils.getInstance().getPath(this, uri);
				PhotoUtils.getInstance().cropPicture(this,
						Uri.fromFile(new File(thePath)));
				break;
			case CODE_GALLERY_REQUEST:
				cropRawPhoto(intent.getData());
				break;

			case CODE_CAMERA_REQUEST:
				if (hasSdcard())
				{
					File tempFile = new File(
							Environment.getExternalStorageDirectory(),
							IMAGE_FILE_NAME);
					cropRawPhoto(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(getApplication(), "没有SDCard!",
							Toast.LENGTH_LONG).show();
				}

				break;
			case CODE_RESULT_REQUEST:
				// The crop result carries the bitmap in its extras because cropRawPhoto asks for
				// return-data.
				if (intent != null) {
					setImageToHeadView(intent);
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	public void cropRawPhoto(Uri uri) 
	{
		// Asks the system crop screen for a square 1:1 crop scaled to output_X by output_Y,
		// returned as a bitmap under the "data" extra that setImageToHeadView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", output_X);
		intent.putExtra("outputY", output_Y);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CODE_RESULT_REQUEST);
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	public static boolean hasSdcard() {
		// True only when external storage state is MEDIA_MOUNTED.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 有存储的SDCard
			return true;
		} else {
			return false;
		}
	}

	private void setImageToHeadView(Intent intent) 
	{
		new DateFormat();
		// The file name is a yyyyMMdd_hhmmss timestamp followed by a random number from 0 to 99,
		// so two crops in the same second are unlikely to share a name.
		IMAGE_FILE = "" + DateFormat.format("yyyyMMdd_hhmmss",Calendar.getInstance(Locale.CHINA))+ (new Random()).nextInt(100);
		// Setting this path is what marks a picture as chosen; isHaveEmpty then clears isHeadEmpty
		// and the save path uploads this file.
		IMAGE_FILE_NAME_FINAL = IMAGE_URL + IMAGE_FILE + IMAGE_URL_TYPE;
		Log.d("fileName", IMAGE_FILE_NAME_FINAL);
		Bundle extras = intent.getExtras();
		if (extras != null) 
		{
			Bitmap photo = extras.getParcelable("data");
			// The cropped bitmap is shown as an oval in the head view and as a blurred copy behind
			// the header.
			headImage.setBackgroundDrawable(Utils.toOvalBitmap(photo));
			rlt_head_bg.setBackgroundDrawable(Utils.BoxBlurFilter(photo));
			// 保存到本地
			try {
				FileOutputStream mFileOutputStream = new FileOutputStream(
						IMAGE_FILE_NAME_FINAL);
				photo.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private void saveImageToServer(String fileName) 
	{
		// Shows the loading dialog with a 30-second timeout, then either sends the member data
		// directly when no picture was chosen (clearing the image URL when adding) or uploads the
		// picture first and sends the data from its callback.
		loadingDialog.show(this, getString(R.string.save), false);
		new Handler().postDelayed(new Runnable() 
		{
			@Override
			public void run() {
				if (loadingDialog.isShow) {
					loadingDialog.dismiss();
					showToast(getString(R.string.show_toast_connect_net_fail));
				}
			}
		}, 30 * 1000);
		File file = new File(fileName);
		if(isHeadEmpty)
		{
			//上传图片为空，完成后续工作
			if (isCompile) 
			{
				updateToServer();
			} else 
			{
				homeMemeber.setImageUrl("");
				addToServer();
			}
		}else
		{
			//上传图片不为空，先上传图片，再上传信息
			apiRquest.uploadPic(file, new RequestListener() {
				@Override
				public void onException(HttpException e) {
				}

				@Override
				public void onError(String e) {
				}

				@Override
				public void onComplete(String response) {
					Log.d("result", response);
					JSONObject j;
					try {
						j = new JSONObject(response);
						// If the response cannot be parsed the member keeps its previous image URL
						// and the add or update still runs.
						homeMemeber.setImageUrl(j.getString("urlKey"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (isCompile) {
						updateToServer();
					} else {
						addToServer();
					}
						}
					});
}
	}

	private void save() 
	{
		// Edit-mode save button; it validates the form and then saves with the chosen picture
		// path.
		if (!isHaveEmpty()) {
			saveImageToServer(IMAGE_FILE_NAME_FINAL);
		}
	}

	/**
	 * Copies the form into the member: sex 0 when rb_sex_0 is checked and 1 otherwise, unit "cm"
	 * when rb_unit_0 is checked and "inch" otherwise, with the height text kept in that unit.
	 */
	private void getHomeMemeberMessage() 
	{
		Log.d("look homeMemeber", homeMemeber.getImageUrl()+".");
		String birth = et_birth.getText().toString();
		homeMemeber.setBirthdayTime(birth);
		homeMemeber.setHeight(et_high.getText().toString());
		homeMemeber.setName(et_nick.getText().toString());
		homeMemeber
				.setSex(rg_sex.getCheckedRadioButtonId() == R.id.rb_sex_0 ? 0:1);
		homeMemeber.setHeightUnit(rg_unit.getCheckedRadioButtonId() == R.id.rb_unit_0 ? "cm":"inch");
		homeMemeber.setStatus(0);
	}

	NumericWheelAdapter dayAdapter,yearAdapter,monthAdapter;

	/**
	 * 功能：初始化选择身高、生日的PopupWindow
	 */
	public void initDatePop()
	{
		// One popup holds all six wheels; showHeight, showHeightInch and showBirthDate only change
		// which wheels are visible before showing it.
		View view = LayoutInflater.from(this).inflate(R.layout.date_pop_layout, null);
		pop_date = new PopupWindow(view, LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT,false);
		pop_wheel1 = (WheelView) view.findViewById(R.id.pop_wheel1);
		pop_wheel2 = (WheelView) view.findViewById(R.id.pop_wheel2);
		pop_wheel3 = (WheelView) view.findViewById(R.id.pop_wheel3);
		pop_wheel4 = (WheelView) view.findViewById(R.id.pop_wheel4);
		pop_wheel5 = (WheelView) view.findViewById(R.id.pop_wheel5);
		pop_wheel6 = (WheelView) view.findViewById(R.id.pop_wheel6);
		pop_wheel1.setViewAdapter(highAdapter);
		pop_wheel2.setViewAdapter(yearAdapter);
		pop_wheel3.setViewAdapter(monthAdapter);
		pop_wheel4.setViewAdapter(dayAdapter);
		pop_wheel5.setViewAdapter(inchIntAdapter);
		pop_wheel6.setViewAdapter(inchfloatAdapter);
		
		pop_wheel1.setVisibleItems(5);
		pop_wheel2.setVisibleItems(5);
		pop_wheel3.setVisibleItems(5);
		pop_wheel5.setVisibleItems(5);
		pop_wheel6.setVisibleItems(5);
		
		pop_wheel2.setCyclic(true);
		pop_wheel3.setCyclic(true);
		pop_wheel1.setCyclic(true);
		pop_wheel4.setCyclic(true);
		pop_wheel5.setCyclic(true);
		pop_wheel6.setCyclic(true);
		
		// Default cm height 174 is wheel index 174 - 140 = 34, matching the initial str_height.
		pop_wheel1.setCurrentItem(174-140);
		
		pop_wheel3.setVisibleItems(5);
		
		pop_date.setAnimationStyle(R.style.popupWindowAnimation);
		// A background drawable is set so that touches outside the popup dismiss it.
		pop_date.setBackgroundDrawable(new BitmapDrawable());
		pop_date.setOutsideTouchable(true); 
		pop_date.setFocusable(true); 
		// On dismiss the form scrolls back to the top and the spacer is hidden again.
		pop_date.setOnDismissListener(new PopupWindow.OnDismissListener() {
	        @Override
	        public void onDismiss() {
	        	sv_center.smoothScrollTo(0, 0);
				bit_view.setVisibility(View.GONE);	        
			}
	    });

		pop_wheel1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// str_height and height are both in cm here; a non-zero height stops the sex
				// listener from overwriting the user's choice.
				str_height=highAdapter.getItemText(newValue).toString();
				height=Integer.parseInt(str_height);
				et_high.setText(highAdapter
						.getItemText(newValue));
			}
		});

		pop_wheel5.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The whole and tenth wheels are joined as text, for example "68.5"; height keeps
				// the truncated cm value, 68.5 × 2.54 = 173.99 giving 173.
				str_height=inchIntAdapter
						.getItemText(newValue)
						+ "."
						+ inchfloatAdapter
								.getItemText(pop_wheel6.getCurrentItem());
				height=(int) (Double.parseDouble(str_height)*2.54);
						et_high.setText(str_height);
				
			}
		});
		
		pop_wheel6.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				str_height=inchIntAdapter
						.getItemText(
								pop_wheel5.getCurrentItem())
						+ "."
						+ inchfloatAdapter
								.getItemText(newValue);
				height=(int) (Double.parseDouble(str_height)*2.54);

				et_high.setText(str_height);
			}
		});

		pop_wheel2.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				yearPosition=newValue;
				// The first four characters of the year item and the first two of the month item
				// are the numbers; for example year 1988 with month 02 picks 29 days from
				// daysOnMonth, while 1987 picks 28 from daysOnMonth2.
				if (isLeapYear(Integer.parseInt((String) yearAdapter.getItemText(
								pop_wheel2.getCurrentItem())
								.subSequence(0, 4)))) 
				{
					dayAdapter = new NumericWheelAdapter(
							InputInfoActivity.this,
							1,
							daysOnMonth[Integer.parseInt((String) monthAdapter
									.getItemText(
											pop_wheel3.getCurrentItem())
									.subSequence(0, 2)) - 1],
							"%02d日");
				} else {
					dayAdapter = new NumericWheelAdapter(
							InputInfoActivity.this,
							1,
							daysOnMonth2[Integer.parseInt((String) monthAdapter
									.getItemText(
											pop_wheel3.getCurrentItem())
									.subSequence(0, 2)) - 1],
							"%02d日");
				}
				// The rebuilt day adapter replaces the old one and the day moves back to 1, so the
				// birthday text is rebuilt in the same year-month-day form that setCompile splits.
				pop_wheel4.setViewAdapter(dayAdapter);
				pop_wheel4.setCurrentItem(0, true);
				et_birth.setText(yearAdapter.getItemText(
						pop_wheel2.getCurrentItem()).subSequence(0,
						4)
						+ "-"
						+ monthAdapter
								.getItemText(
										pop_wheel3.getCurrentItem())
								.subSequence(0, 2)
						+ "-"
						+ dayAdapter.getItemText(
								pop_wheel4.getCurrentItem())
								.subSequence(0, 2));
			}
		});

		pop_wheel3.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				monthPosition=newValue;
				if (isLeapYear(Integer.parseInt((String) yearAdapter.getItemText(
						pop_wheel2.getCurrentItem())
						.subSequence(0, 4)))) 
				{
					dayAdapter = new NumericWheelAdapter(
							InputInfoActivity.this,
							1,
							daysOnMonth[Integer.parseInt((String) monthAdapter
									.getItemText(
											pop_wheel3.getCurrentItem())
									.subSequence(0, 2)) - 1],
							"%02d日");
				} else {
					dayAdapter = new NumericWheelAdapter(
							InputInfoActivity.this,
							1,
							daysOnMonth2[Integer.parseInt((String) monthAdapter
									.getItemText(
											pop_wheel3.getCurrentItem())
									.subSequence(0, 2)) - 1],
							"%02d日");
				}
				pop_wheel4.setViewAdapter(dayAdapter);
				pop_wheel4.setCurrentItem(0, true);
				et_birth.setText(yearAdapter.getItemText(
						pop_wheel2.getCurrentItem()).subSequence(0,
						4)
						+ "-"
						+ monthAdapter
								.getItemText(
										pop_wheel3.getCurrentItem())
								.subSequence(0, 2)
						+ "-"
						+ dayAdapter.getItemText(
								pop_wheel4.getCurrentItem())
								.subSequence(0, 2));
			}
		});

		pop_wheel4.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				// Remembered so that showBirthDate reopens the popup on the last chosen day.
				dayPosition=newValue;
				et_birth.setText(yearAdapter.getItemText(
						pop_wheel2.getCurrentItem()).subSequence(0,
						4)
						+ "-"
						+ monthAdapter
								.getItemText(
										pop_wheel3.getCurrentItem())
								.subSequence(0, 2)
						+ "-"
						+ dayAdapter.getItemText(
								pop_wheel4.getCurrentItem())
								.subSequence(0, 2));
			}
		});
	}
	
	/**以下三个变量：存储生日年、月、日已选中项的下标*/
	int yearPosition, monthPosition,dayPosition;

	/**
	 * 功能：显示身高PopupWindow
	 */
	
	public void showHeight() {
		// Shows only the cm wheel and adds the spacer before scrolling, so the form can scroll far
		// enough to stay visible above the popup.
		pop_wheel2.setVisibility(View.GONE);
		pop_wheel3.setVisibility(View.GONE);
		pop_wheel4.setVisibility(View.GONE);
		pop_wheel5.setVisibility(View.GONE);
		pop_wheel6.setVisibility(View.GONE);
		pop_wheel1.setVisibility(View.VISIBLE);
		bit_view.setVisibility(View.VISIBLE);
		pop_date.showAtLocation(layout_top, Gravity.BOTTOM, 0, 0);
		scrollToBottom(sv_center, findViewById(R.id.center_in_sv_rtl));
	}

	/**
	 * 功能：显示生日PopupWindow
	 */
	public void showBirthDate() {
		pop_wheel1.setVisibility(View.GONE);
		pop_wheel2.setVisibility(View.VISIBLE);
		pop_wheel3.setVisibility(View.VISIBLE);
		pop_wheel4.setVisibility(View.VISIBLE);
		pop_wheel5.setVisibility(View.GONE);
		pop_wheel6.setVisibility(View.GONE);
		
		// The birthday wheels reopen on the positions saved by their listeners.
		pop_wheel2.setCurrentItem(yearPosition);
		pop_wheel3.setCurrentItem(monthPosition);
		pop_wheel4.setCurrentItem(dayPosition);
		pop_date.showAtLocation(layout_top, Gravity.BOTTOM, 0, 0);
		bit_view.setVisibility(View.VISIBLE);
		scrollToBottom(sv_center, findViewById(R.id.center_in_sv_rtl));
	}
	
	/**
	 * 功能：显示英制身高PopupWindow
	 */
	public void showHeightInch() {
		pop_wheel1.setVisibility(View.GONE);
		pop_wheel2.setVisibility(View.GONE);
		pop_wheel3.setVisibility(View.GONE);
		pop_wheel4.setVisibility(View.GONE);
		pop_wheel5.setVisibility(View.VISIBLE);
		pop_wheel6.setVisibility(View.VISIBLE);
		
		// The hidden birthday wheels are also moved back to their saved positions here.
		pop_wheel2.setCurrentItem(yearPosition);
		pop_wheel3.setCurrentItem(monthPosition);
		pop_wheel4.setCurrentItem(dayPosition);
		pop_date.showAtLocation(layout_top, Gravity.BOTTOM, 0, 0);
		bit_view.setVisibility(View.VISIBLE);
		scrollToBottom(sv_center, findViewById(R.id.center_in_sv_rtl));
	}

	/**
	 * 功能：判断网络是否畅通
	 */
	@Override
	public boolean isNetworkConnected(Context context) {
		// Returns false when the context is null or there is no active network; otherwise it
		// reports whether the active network is available.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	/**
	 * 功能：计算尺寸
	 */
	public int getHeight(View view) {
		// Measuring with UNSPECIFIED in both directions yields the view's natural height without
		// any parent limit.
		int w = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredHeight();
	}
	
	/**
	 * 功能：Scrollview滚动到最下方
	 */
	public void scrollToBottom(final ScrollView scroll, final View inner) {

	    Handler mHandler = new Handler();

	    // Posted so that it runs after the pending layout has measured the newly shown spacer; for
	    // example, content 1800 px tall in a 1500 px scroll view scrolls to 300, and content
	    // shorter than the view scrolls to 0.
	    mHandler.post(new Runnable() {
	        @Override
	        public void run() {
	            if (scroll == null || inner == null) {
	                return;
	            }

	            // offset is 0 if the inner can be fully seen in scrollview,
	            // otherwise,offset = inner.height - scrollview.height
	            int offset = inner.getMeasuredHeight() - scroll.getHeight();
	            if (offset < 0) {
	                offset = 0;
	            }

	            scroll.smoothScrollTo(0, offset);
	        }
	    });
	}
	
	/**
	 * 判断某年是否是闰年
	 * 
	 * @param year
	 *            年份
	 * @return true闰年 false平年
	 */
	boolean isLeapYear(int year) {
		// Divisible by 4 but not by 100, or divisible by 400: 1988 and 2000 are leap years, 1900
		// is not.
		return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
	}
	
	ScrollView sv_center;
	/**
	 * Height in cm last picked on a wheel; 0 until the user picks one.
	 */
	int height=0;
	
	RelativeLayout rlt_high_wheel,rlt_birth_wheel;
	
	/**
	 * Current height text in the unit given by isCm; it starts at 174 cm to match the default
	 * wheel position.
	 */
	String str_height="174";
	
	private void showDialogMakeSure(String str_center) {
		// The custom layout is placed in the dialog's window after show(), and its confirm button
		// runs deleteToServer, which repeats the in-use and last-member checks.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_makesure);
		TextView tv_center=(TextView) window.findViewById(R.id.tv_center);
		TextView tv_dialogname=(TextView) window.findViewById(R.id.tv_dialogname);
		Button btn_save=(Button) window.findViewById(R.id.btn_save);
		tv_dialogname.setText("提示");
		btn_save.setText("确定");
		tv_center.setText(str_center);
		// 取消按钮：关闭对话框
		Button cancel = (Button) window.findViewById(R.id.btn_cancle);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (dlg.isShowing()) dlg.dismiss();
			}
		});
		// 确定按钮：删除成员并关闭对话框
		Button ok = (Button) window.findViewById(R.id.btn_save);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deleteToServer();
				dlg.dismiss();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// As with the title-bar back button, LoginActivity opens when no member is stored locally.
		if(homeMemberDao.getAllHomeMember().size()==0)
		{
			intent.setClass(InputInfoActivity.this,LoginActivity.class);
			startActivity(intent);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page start here and the end in onPause bracket the time the page is
		// visible.
		MobclickAgent.onPageStart("用户信息页面");
	}
	
	//友盟统计。此方法在页面结束时调用，用来统计页面的停留时间，
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("用户信息页面");
	}
}
