/*
 * Shows a three-page usage-statistics screen and lets the user share a screenshot of it. initUI
 * requests the duration records, groups them into the static allDataMap by year, month and day,
 * and sums an overall total and a today total. It then sets a BaoPagerAdapter, which copies those
 * totals into the page fragments. A 10-second timer sets an adapter with zero totals if the
 * loading dialog is still up. The share button shows a popup and saves a screenshot on a
 * background thread; the share buttons act only after that thread sets isGetImagePathDone, and
 * onComplete shares again once Weibo or QZone authorization succeeds.
 */
package com.prirefen.mousse.activity.manualflow;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.network.api.ApiRquest;
import com.network.api.ApiRquest.DurationType;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.bean.DataCenter;
import com.prirefen.mousse.manager.MassageCountManager;
import com.prirefen.mousse.utils.DateUtil;
import com.prirefen.mousse.utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// 数据中心
public class DataCentreActivity extends BaseActivity implements
		PlatformActionListener {

	// 数据结构如下所示: 总HashMap<年,月Map<月,日Map<日,当天的使用数据列表>>>
	public static HashMap<String, HashMap<String, HashMap<String, ArrayList<DataCenter>>>> allDataMap = new HashMap<String, HashMap<String, HashMap<String, ArrayList<DataCenter>>>>();

	/**
	 * Its children are read by position in initPage, so their order must match the pager pages 0,
	 * 1 and 2.
	 */
	RadioGroup rg_page;
	ViewPager viewPager;
	/**
	 * Page index chosen by the arrow buttons, kept in 0..2 by wrap-around in onClick; swiping
	 * checks the radio buttons directly and leaves this value alone.
	 */
	int pageCount;

	ImageButton btn_front, btn_next;
	DataUseCountFragment countFragment; // 数量统计
	DataUseTimeFragment timeFragment; // 每天使用时长
	PowerConsumptionFragment consumptionFragment; // 耗电量的显示界面

	TextView tv_hour, tv_minute, tv_hour_unit, tv_minute_unit;

	FragmentTransaction mFragementTransaction;

	LinearLayout llt_useTime;
	TextView tv_useele_loveProgram;
	RelativeLayout rlt_review;

	PopupWindow pop_share;
	Button btn_qq, btn_weibo, btn_weixin, btn_weixinfriend, btn_cancal;
	/**
	 * Empty until getCurrentImagePath saves a screenshot; every share call passes whatever value
	 * it holds at that moment.
	 */
	String imagePath = "";

	@Override
	protected void initData() {
		super.initData();
		mFragementTransaction = this.getSupportFragmentManager()
				.beginTransaction();
		isRegistCallBack = true; // 是否注册上传完成回调

		isShowFinishDialog = true; // 完成上传是否提示信息
		// The favourites page shows the counts kept here, so the server's are pulled in first.
		MassageCountManager.getInstance(getApplicationContext()).updateMassageCount();
	}

	@Override
	protected void initListener() {
		super.initListener();
		btn_front.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		// Keeps the radio indicator and the header text in step with the visible page, whether it
		// was reached by swiping or by setCurrentItem.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// Page 0 shows the hour and minute block; pages 1 and 2 hide it and show a title
				// instead.
				switch (index) {
				case 0:
					rg_page.check(R.id.rb_page1);
					llt_useTime.setVisibility(View.VISIBLE);
					tv_useele_loveProgram.setVisibility(View.GONE);
					break;
				case 1:
					rg_page.check(R.id.rb_page2);
					llt_useTime.setVisibility(View.GONE);
					tv_useele_loveProgram.setVisibility(View.VISIBLE);
					tv_useele_loveProgram.setText("耗电量");
					break;
				case 2:
					rg_page.check(R.id.rb_page3);
					llt_useTime.setVisibility(View.GONE);
					tv_useele_loveProgram.setVisibility(View.VISIBLE);
					tv_useele_loveProgram.setText("爱用程序");
					break;

				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Sum of getUseTime over every record, displayed as minutes: 135 is shown as 2 hours and 15
	 * minutes.
	 */
	private int totalUseTime = 0;
	/**
	 * Sum over the records whose raw getUseDate string equals DateUtil.getTodayDate().
	 */
	private int todayUseTime = 0;

	@Override
	protected void initUI() {
		super.initUI();

		setCenterView(R.layout.record_layout); // 设置view
		this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
		btn_front = (ImageButton) findViewById(R.id.front_btn); // 上一页按钮
		btn_next = (ImageButton) findViewById(R.id.next_btn); // 下一页按钮
		rg_page = (RadioGroup) findViewById(R.id.page_rg);
		llt_useTime = (LinearLayout) findViewById(R.id.llt_usetime);
		tv_hour = (TextView) findViewById(R.id.tv_hour); // 小时
		tv_hour_unit = (TextView) findViewById(R.id.tv_hour_unit);
		tv_minute = (TextView) findViewById(R.id.tv_minute); // 分钟
		rlt_review = (RelativeLayout) findViewById(R.id.rlt_review_data);
		tv_minute_unit = (TextView) findViewById(R.id.tv_minute_unit);
		tv_useele_loveProgram = (TextView) findViewById(R.id.tv_useele_loveProgram);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		// ViewPager treats a limit below 1 as 1, so one page on each side of the current one is
		// still kept.
		viewPager.setOffscreenPageLimit(0);

		// These instances are built once and handed out by BaoPagerAdapter.getItem, which also
		// writes the totals into them.
		countFragment = new DataUseCountFragment();
		timeFragment = new DataUseTimeFragment();

		initSharePopup();

		setRightButton(R.drawable.icon_share, 0, new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The popup opens at once while the screenshot is still being saved, so a share
				// button tapped too early does nothing.
				pop_share.showAtLocation(rlt_review, Gravity.BOTTOM, 0, 0);
				new Thread(new Runnable() {

					@Override
					public void run() {
						getCurrentImagePath();
					}
				}).start();
			}
		});
		consumptionFragment = new PowerConsumptionFragment();
		setTopText(R.string.data_center);
		// The map is static and outlives this activity, so it is emptied before a new load to keep
		// old records from being grouped twice.
		allDataMap.clear();
		ApiRquest apiRquest = new ApiRquest(this);

		// The dialog's isShow flag is also how the timeout below tells whether the response has
		// arrived yet.
		if (!loadingDialog.isShow) {
			loadingDialog.show(this, "正在加载。。", false);
		}

		// 超时仍未加载完成则提示失败并显示空页面
		Handler handler = new Handler();
		// After 10 * 1000 ms, if the dialog is still showing, the adapter is set with both totals
		// still 0. A response arriving later sets a fresh adapter with the real totals.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (loadingDialog.isShow) {

					loadingDialog.dismiss();
					Toast.makeText(DataCentreActivity.this, "读取数据失败，请检测网络",
							Toast.LENGTH_SHORT).show();
					viewPager.setAdapter(new BaoPagerAdapter(
							getSupportFragmentManager()));
				}
			}
		}, 10 * 1000);

		// onException and onError leave the dialog up, so in those cases only the timeout ends the
		// wait and shows the empty pages.
		apiRquest.getUseDuration(DurationType.LongLongAgo,
				new RequestListener() {

					@Override
					public void onException(HttpException arg0) {

					}

					@Override
					public void onError(String arg0) {

					}

					@Override
					public void onComplete(String arg0) {
						Log.e("bao", "请求回来的数据是 : " + arg0);
						// Dismissed before parsing, so the timeout no longer fires its fallback
						// even if parsing fails or the code is not 200. In that case no adapter is
						// set.
						if (loadingDialog.isShow) {
							loadingDialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(arg0);
							if (jsonObject.getInt("responseCode") == 200) {

								String data = jsonObject
										.getString("result");
								// Throws JSONException when result is not an array; the catch
								// below then skips all grouping and leaves the totals unchanged.
								jsonObject.getJSONArray("result");
								Gson gson = new Gson();
								ArrayList<DataCenter> dataArrayList = gson
										.fromJson(
												data,
												new TypeToken<ArrayList<DataCenter>>() {
												}.getType());
								// Compared with each record's raw date, not with the padded parts
								// built below.
								String todayDate = DateUtil.getTodayDate();
								for (DataCenter dataCenter : dataArrayList) {

									// 遍历使用情况表
									// 把使用的数据加入到此情况下所在的年月日
									String[] datesplitArray = dataCenter
											.getUseDate().split("-");
									// Month and day keys are zero-padded, so "3" becomes "03", both
									// for the look-ups and for the keys stored below. A non-numeric
									// part makes Integer.valueOf throw NumberFormatException.
									datesplitArray[1] = String.format("%02d", Integer.valueOf(datesplitArray[1]));
									datesplitArray[2] = String.format("%02d", Integer.valueOf(datesplitArray[2]));
									// 总HashMap<年,月Map<月,日Map<日,当天的使用数据列表>>>

									HashMap<String, HashMap<String, ArrayList<DataCenter>>> yearDataMap = allDataMap
											.get(datesplitArray[0]);

									// Each level is created on first use. For example "2015-3-7"
									// lands in allDataMap["2015"]["03"]["07"], and a second record
									// for that day is appended to the same list.
									if (yearDataMap == null) {
										yearDataMap = new HashMap<String, HashMap<String, ArrayList<DataCenter>>>();
										allDataMap.put(datesplitArray[0],
												yearDataMap);
									}

									HashMap<String, ArrayList<DataCenter>> monthDataMap = yearDataMap
											.get(datesplitArray[1]);

									if (monthDataMap == null) {
										monthDataMap = new HashMap<String, ArrayList<DataCenter>>();
										yearDataMap.put(datesplitArray[1], monthDataMap);
									}

									ArrayList<DataCenter> dayDataMap = monthDataMap
											.get(datesplitArray[2]);

									if (dayDataMap == null) {
										dayDataMap = new ArrayList<DataCenter>();
										monthDataMap.put(datesplitArray[2], dayDataMap);
									}

									dayDataMap.add(dataCenter); // 加入到指定日的使用列表
									// Both totals only grow here and are never reset, so they
									// start from 0 only because each activity instance begins with
									// 0.
									totalUseTime = totalUseTime
											+ dataCenter.getUseTime();
									if (dataCenter.getUseDate().equals(
											todayDate)) { // 发现今天的使用数据
										todayUseTime = todayUseTime
												+ dataCenter.getUseTime();
									}
								}
								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										// Integer division and remainder split the minutes: 135
										// gives "2" and "15", and 45 gives "0" and "45".
										tv_hour.setText(String.format("%d",
												totalUseTime / 60));
										tv_minute.setText(String.format("%d",
												totalUseTime % 60));

										// Below one hour, the "0" hour and its unit are hidden so
										// only minutes show.
										if (totalUseTime < 60) { // 小于1小时
											tv_hour.setVisibility(View.GONE);
											tv_hour_unit
													.setVisibility(View.GONE);

										}
										// Set only after the totals are final, because getItem
										// copies them into the fragments when it is called.
										viewPager
												.setAdapter(new BaoPagerAdapter(
														getSupportFragmentManager()));
									}
								});
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Wraps around: front from 0 goes to 2, and next from 2 goes to 0.
		if (v == btn_front) {
			pageCount--;
			if (pageCount < 0) {
				pageCount = 2;
			}
			initPage();
		}
		if (v == btn_next) {
			pageCount++;
			if (pageCount > 2) {
				pageCount = 0;
			}
			initPage();
		}
		Log.d("picUrl", imagePath);
		// Each share first checks the network; when offline it shows a toast, returns and leaves
		// the popup open.
		if (v == btn_weibo && isGetImagePathDone) {
			if (!isNetworkConnected(DataCentreActivity.this)) {
				Toast.makeText(DataCentreActivity.this,
						R.string.show_toast_net_unuseful, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			ShareUtil.getInstance(this).shareToSina(imagePath, this);
			pop_share.dismiss();
		}
		if (v == btn_qq && isGetImagePathDone) {
			if (!isNetworkConnected(DataCentreActivity.this)) {
				Toast.makeText(DataCentreActivity.this,
						R.string.show_toast_net_unuseful, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			ShareUtil.getInstance(this).shareToQQ(imagePath, this);
			pop_share.dismiss();
		}
		if (v == btn_weixinfriend && isGetImagePathDone) {
			if (!isNetworkConnected(DataCentreActivity.this)) {
				Toast.makeText(DataCentreActivity.this,
						R.string.show_toast_net_unuseful, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			ShareUtil.getInstance(this).shareToWeChatFriends(imagePath, this);
			pop_share.dismiss();
		}
		if (v == btn_weixin && isGetImagePathDone) {
			if (!isNetworkConnected(DataCentreActivity.this)) {
				Toast.makeText(DataCentreActivity.this,
						R.string.show_toast_net_unuseful, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			ShareUtil.getInstance(this).shareToWeChat(this, imagePath);
			pop_share.dismiss();
		}
	}

	// 初始化页面
	public void initPage() {
		((RadioButton) rg_page.getChildAt(pageCount)).setChecked(true);
		viewPager.setCurrentItem(pageCount);
		// The switch has only a default branch, so every index returns here.
		switch (pageCount) {
		default:
			return;
		}
	}

	// 初始化第一页的内容
	public void initpage1() {
		llt_useTime.setVisibility(View.VISIBLE);
		tv_useele_loveProgram.setVisibility(View.GONE);
		FragmentTransaction mFragementTransaction = getSupportFragmentManager().beginTransaction();
		mFragementTransaction.replace(R.id.rlt_context, timeFragment);
		mFragementTransaction.commit();
	}

	// 初始化第二页内容
	public void initpage2() {
		llt_useTime.setVisibility(View.GONE);
		tv_useele_loveProgram.setVisibility(View.VISIBLE);
		tv_useele_loveProgram.setText("耗电量");
		FragmentTransaction mFragementTransaction = getSupportFragmentManager().beginTransaction();
		mFragementTransaction.replace(R.id.rlt_context, consumptionFragment);
		mFragementTransaction.commit();
	}

	// 初始化第三页内容
	public void initpage3() {
		llt_useTime.setVisibility(View.GONE);
		tv_useele_loveProgram.setVisibility(View.VISIBLE);
		tv_useele_loveProgram.setText("爱用程序");
		FragmentTransaction mFragementTransaction = getSupportFragmentManager().beginTransaction();
		mFragementTransaction.replace(R.id.rlt_context, countFragment);
		mFragementTransaction.commit();
	}

	// 初始化右上角的分享popupwindow
	public void initSharePopup() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.share_select_layout, null);
		btn_weibo = (Button) view.findViewById(R.id.weibo_btn);
		btn_weixin = (Button) view.findViewById(R.id.weixin_btn);
		btn_weixinfriend = (Button) view.findViewById(R.id.weixin_firend_btn);
		btn_cancal = (Button) view.findViewById(R.id.cancel_btn);
		btn_qq = (Button) view.findViewById(R.id.qq_btn);
		// Built with focusable false, but setFocusable(true) below makes it focusable before it is
		// ever shown.
		pop_share = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		pop_share.setAnimationStyle(R.style.popupWindowAnimation);
		btn_cancal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop_share.isShowing()) {
					pop_share.dismiss();
				}
			}
		});
		// A PopupWindow closes on an outside touch only when it has a background, even an empty
		// BitmapDrawable.
		pop_share.setBackgroundDrawable(new BitmapDrawable());
		pop_share.setOutsideTouchable(true);
		pop_share.setFocusable(true);

		// 设置分享按钮的监听
		btn_weibo.setOnClickListener(this);
		btn_weixin.setOnClickListener(this);
		btn_weixinfriend.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
	}

	/**
	 * Written by the screenshot thread and read by onClick on the UI thread to gate the share
	 * buttons.
	 */
	boolean isGetImagePathDone;

	// 获取当前界面的截屏内容,然后保存成图片赋值给imagePath
	public void getCurrentImagePath() {
		// Reset first so taps during the capture are ignored. It is set back to true at the end
		// even when the capture fails, and imagePath then keeps its previous value.
		isGetImagePathDone = false;
		Bitmap bitmap;
		try {
			if (rlt_review == null) {
				Log.d("picRul", "rlt_review为空");
			}
			// createBitmap throws IllegalArgumentException when the view has zero width or height,
			// for example before layout; the outer catch handles it.
			bitmap = Bitmap.createBitmap(rlt_review.getWidth(),
					rlt_review.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas();
			canvas.setBitmap(bitmap);
			rlt_review.draw(canvas);

			try {
				// The current time in milliseconds gives each capture its own file name.
				String filepath = System.currentTimeMillis() + ".jpg";
				File file = new File(MyConstant.FILE_SCREENSHOT_DIR, filepath);
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream fos = null;
				fos = new FileOutputStream(file);
				try {
					// PNG is lossless, so the quality argument of 100 has no effect.
					bitmap.compress(CompressFormat.PNG, 100, fos);
				} finally {
					// Runs even if compress throws, so the stream is released before the exception
					// reaches the outer catch.
					fos.close();
				}
				bitmap.recycle();
				// Set only after the file is written and closed, so a share never receives a
				// half-written path.
				imagePath = file.getPath();
			} catch (FileNotFoundException e) {
				// Rethrown as a runtime exception, which the outer catch(Exception) logs;
				// imagePath is left unchanged.
				throw new InvalidParameterException();
			}

		} catch (Exception e) {
			Log.i("截屏", "内存不足！");
			e.printStackTrace();
		}
		isGetImagePathDone = true;
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		// Called by ShareSDK after the Weibo or QZone step completes; the share is repeated on the
		// UI thread with the current imagePath.
		if (arg0.getName().endsWith(SinaWeibo.NAME)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(DataCentreActivity.this, "授权成功", 1000).show();
					ShareUtil.getInstance(DataCentreActivity.this).shareToSina(
							imagePath, DataCentreActivity.this);
				}

			});

		}
		if (arg0.getName().endsWith(QZone.NAME)) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(DataCentreActivity.this, "授权成功", 1000).show();
					ShareUtil.getInstance(DataCentreActivity.this).shareToQQ(
							imagePath, DataCentreActivity.this);
				}

			});

		}
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Failures are only logged, and onCancel does nothing, so the user gets no message in
		// either case.
		arg2.printStackTrace();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Uses the same page name as onResume so Umeng can pair each start with its end.
		MobclickAgent.onPageEnd("数据中心页面");
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("数据中心页面");

	}

	/**
	 * A fixed three pages. FragmentPagerAdapter calls getItem only when the page's fragment is not
	 * already added, so the totals are copied at that point.
	 */
	public class BaoPagerAdapter extends FragmentPagerAdapter {

		public BaoPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Fragment getItem(int index) {
			Fragment fragment = null;
			// The index order matches rb_page1 to rb_page3 and the headers set in onPageSelected.
			// Any index outside 0..2 returns null, but getCount never exposes one.
			if (index == 0) {
				timeFragment.todayUseTime = todayUseTime;
				fragment = timeFragment;
			} else if (index == 1) {
				consumptionFragment.todayUseTime = todayUseTime;
				consumptionFragment.totalUseTime = totalUseTime;
				fragment = consumptionFragment;
			} else if (index == 2) {
				fragment = countFragment;
			}
			return fragment;
		}
	}

}
