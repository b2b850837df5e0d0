/*
 * Drives a manual massage screen for a Bluetooth chair. User actions become single command bytes,
 * and the screen repaints itself from the chair state held in BluetoothTransfer's static fields.
 * While the activity is resumed, a Timer posts a message to UIHandler every 500 ms, and
 * handleMessage rereads that state to set buttons, check boxes, the timer text and the four-axis
 * AbilityView, including which of its axes may move. Controls, the AbilityView listener and the
 * timing, mode and part wheel dialogs send bytes through sendMode, which frames each byte with
 * ClsUnit and writes it to MyConstant.mStream, or through the inherited sendData. While the chair
 * reports run state 0, most commands are preceded by byte 0x01 and sent after a short delay.
 */
package com.prirefen.mousse.activity.massage;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.inuker.bluetooth.library.BluetoothClient;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.activity.BluetoothTransfer;
import com.prirefen.mousse.bean.ClsUnit;
import com.prirefen.mousse.data.DeviceResponse;
import com.prirefen.mousse.utils.Toast;
import com.prirefen.mousse.view.AbilityView;
import com.prirefen.mousse.view.wheel.AbstractWheel;
import com.prirefen.mousse.view.wheel.WheelVerticalView;
import com.prirefen.mousse.view.wheel.adapter.ArrayWheelAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Also serves as the ViewFlipper's touch listener, so a horizontal swipe switches between its two
 * pages.
 */
public class HandMassageActivity extends BaseActivity implements View.OnTouchListener {

	int colorGray;
	int colorYellow;

	AlertDialog dlg;
	AlertDialog dlgm;

	DeviceResponse deviceResponse;

	/**
	 * The x position is recorded on ACTION_DOWN and compared with the ACTION_UP position in
	 * onTouch to detect a swipe.
	 */
	private float touchDownX;
	private float touchUpX;

	Random random;

	AbilityView abv_data;
	CheckBox cb_backhot;
	CheckBox cb_cyclefoot;
	CheckBox cb_knock;
	CheckBox cb_part;
	RelativeLayout relativeLayout;
	TextView left_time_mins;
	TextView left_time_seconds;
	RelativeLayout rly_new_dialog;

	ClsUnit clsUnit;

	Animation inAnimationNextIn;
	Animation inAnimationNextOut;
	Animation inAnimationPretIn;
	Animation inAnimationPreOut;

	ViewFlipper viewFlipper;

	/**
	 * A new Timer is created in each onResume and cancelled in onPause; it only feeds refresh
	 * messages to uiHandler.
	 */
	Timer timer;
	UIHandler uiHandler;

	/**
	 * Built in onResume on the main thread, so the default Handler constructor binds it to the
	 * main looper and handleMessage may touch views. It ignores msg.what and repaints from
	 * whatever state BluetoothTransfer holds at that moment.
	 */
	class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Run states 0, 1 and 2 clear the same controls and differ only in the reset overlay:
			// 0 hides it (GONE), 1 shows it, and 2 makes it INVISIBLE but keeps its space.
			if(BluetoothTransfer.nChairRunState == 0) {
				btn_stop.setVisibility(View.INVISIBLE);
				cb_backhot.setChecked(false);
				cb_cyclefoot.setChecked(false);
				isPressOpen = false;
				findViewById(R.id.hand_massage_reset).setVisibility(View.GONE);
			}else if(BluetoothTransfer.nChairRunState == 1) {
				btn_stop.setVisibility(View.INVISIBLE);
				cb_backhot.setChecked(false);
				cb_cyclefoot.setChecked(false);
				isPressOpen = false;
				findViewById(R.id.hand_massage_reset).setVisibility(View.VISIBLE);
			}else if(BluetoothTransfer.nChairRunState == 2) {
				btn_stop.setVisibility(View.INVISIBLE);
				cb_backhot.setChecked(false);
				cb_cyclefoot.setChecked(false);
				isPressOpen = false;
				findViewById(R.id.hand_massage_reset).setVisibility(View.INVISIBLE);
			}
			// Only the values 0, 1, 2, 4, 8 and 16 are handled, each lighting at most one air bag
			// button; any other value leaves the buttons as they were. Every lit case except 4
			// also sets isPressOpen, which later decides whether the left axis may move.
			switch (BluetoothTransfer.airBagPosition) {
			case 0:
				air_part_all.setPressed(false);
				air_part_shoulder.setPressed(false);
				air_part_waist.setPressed(false);
				air_part_buttocks.setPressed(false);
				air_part_footer.setPressed(false);
				break;
			case 1:
				air_part_all.setPressed(false);
				air_part_shoulder.setPressed(false);
				air_part_waist.setPressed(false);
				air_part_buttocks.setPressed(false);
				air_part_footer.setPressed(true);
				isPressOpen = true;
				break;
			case 2:
				air_part_all.setPressed(false);
				air_part_shoulder.setPressed(false);
				air_part_waist.setPressed(true);
				air_part_buttocks.setPressed(false);
				air_part_footer.setPressed(false);
				isPressOpen = true;
				break;
			case 4:
				air_part_all.setPressed(false);
				air_part_shoulder.setPressed(true);
				air_part_waist.setPressed(false);
				air_part_buttocks.setPressed(false);
				air_part_footer.setPressed(false);
				break;
			case 8:
				air_part_all.setPressed(false);
				air_part_shoulder.setPressed(false);
				air_part_waist.setPressed(false);
				air_part_buttocks.setPressed(true);
				air_part_footer.setPressed(false);
				isPressOpen = true;
				break;
			case 16:
				air_part_all.setPressed(true);
				air_part_shoulder.setPressed(false);
				air_part_waist.setPressed(false);
				air_part_buttocks.setPressed(false);
				air_part_footer.setPressed(false);
				isPressOpen = true;
				break;
			}
			
			// Chair levels are scaled to the AbilityView's scale; for example knead width 3
			// becomes 99 and air bag strength 2 becomes 40.
			abv_data.setAbilityUp(BluetoothTransfer.nKeyKneadWidth*33);
			abv_data.setAbilityLeft(BluetoothTransfer.airBagStrength * 20);
			abv_data.setAbilityDown(BluetoothTransfer.nRollerPWM*33);
			abv_data.setAbilityRight(BluetoothTransfer.nCurKneadKnockSpeed * 16);
			
			// The check boxes are rewritten from chair state on every tick, so a local toggle only
			// lasts until the next refresh unless the chair confirms it.
			if(BluetoothTransfer.bKeyWaistHeat == 0) {
				cb_backhot.setChecked(false);
			}else {
				cb_backhot.setChecked(true);
			}
			if(BluetoothTransfer.bRollerEnable == 0) {
				cb_cyclefoot.setChecked(false);
			}else {
				cb_cyclefoot.setChecked(true);
			}
			// Gravity 1 selects the lit background of the bottom button; every other value shows
			// the plain one.
			if (BluetoothTransfer.gravity == 1) {
				btn_zero.setBackgroundResource(R.drawable.bottom_btn9_on);
			} else {
				btn_zero.setBackgroundResource(R.drawable.bottom_btn9);
			}
			// The stop button, countdown and highlighted mode and part labels appear only while
			// the chair runs (state 3) in sub run mode 7.
			if(BluetoothTransfer.nChairRunState == 3){
				if (BluetoothTransfer.nBackSubRunMode == 7
						&& BluetoothTransfer.nBackSubRunMode != 0) {
					btn_stop.setVisibility(View.VISIBLE);
					// The remaining seconds are split into two-digit fields, for example
					// timeSecond 125 shows "02" and "05".
					String timesMin = String.format("%02d",
							BluetoothTransfer.timeSecond / 60);
					String timesSecond = String.format("%02d",
							BluetoothTransfer.timeSecond % 60);
					left_time_mins.setText(timesMin);
					left_time_seconds.setText(timesSecond);
					Drawable drawable = getResources().getDrawable(
							R.drawable.manual_mode_ed);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					cb_knock.setCompoundDrawables(null, drawable, null, null);
					cb_knock.setTextColor(Color.parseColor("#c8987c"));
					// Indexed by nMaunalSubMode - 1, so sub mode 1 shows str_mode_text[0]; sub mode
					// 0 (no technique) keeps the label. This array's order differs from str_mode,
					// which the mode wheel indexes by position.
					if (BluetoothTransfer.nMaunalSubMode > 0) {
						cb_knock.setText(str_mode_text[BluetoothTransfer.nMaunalSubMode-1]);
					}
					// Resetting this makes showDialogForMode open its wheel without preselecting a
					// position.
					currentItem = -1;
					// Back locate values 1 to 3 map to str_part indices 0 to 2 and are saved as
					// the part wheel's preselection; any other value restores the plain part label
					// and icon.
					if (BluetoothTransfer.nKeyBackLocate > 0
							&& BluetoothTransfer.nKeyBackLocate < 4) {
						cb_part.setText(str_part[BluetoothTransfer.nKeyBackLocate-1]);
						Drawable drawable1 = getResources().getDrawable(
								R.drawable.position_ed);
						drawable1.setBounds(0, 0,
								drawable1.getMinimumWidth(),
								drawable.getMinimumHeight());
						cb_part.setCompoundDrawables(null, drawable1, null,
								null);
						cb_part.setTextColor(Color.parseColor("#c8987c"));
						currentItemPart = BluetoothTransfer.nKeyBackLocate - 1;
					} else {
						cb_part.setText("部位");
						Drawable drawable1 = getResources().getDrawable(
								R.drawable.position);
						drawable1.setBounds(0, 0,
								drawable1.getMinimumWidth(),
								drawable.getMinimumHeight());
						cb_part.setCompoundDrawables(null, drawable1, null,
								null);
						cb_part.setTextColor(Color.parseColor("#909090"));
					}
					
					// Repeated from the branch below so the left axis follows the air bag state in
					// this running branch too.
					if(isPressOpen){
						abv_data.setLeftCanMove(true);
					}else{
						abv_data.setLeftCanMove(false);
					}
				} else {
					Drawable drawable = getResources().getDrawable(
							R.drawable.manual_mode);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					cb_knock.setCompoundDrawables(null, drawable, null, null);
					cb_knock.setTextColor(Color.parseColor("#909090"));
					cb_knock.setText(R.string.mode);
				}
			}
			// Any sub run mode other than 0 and 7 locks the up, down and right axes; otherwise the
			// left axis follows isPressOpen and the up axis moves only once a manual sub mode is
			// set.
			if (BluetoothTransfer.nBackSubRunMode != 0
					&& BluetoothTransfer.nBackSubRunMode != 7) {
				isAutoOn = true;
				abv_data.setUpCanMove(false);
				abv_data.setDownCanMove(false);
				abv_data.setRightCanMove(false);
				cb_knock.setClickable(true);
			} else {
				if(isPressOpen){
					abv_data.setLeftCanMove(true);
				}else{
					abv_data.setLeftCanMove(false);
				}
				if(BluetoothTransfer.nMaunalSubMode == 0){
					abv_data.setUpCanMove(false);
				}else{
					abv_data.setUpCanMove(true);
				}
				abv_data.setDownCanMove(true);
				abv_data.setRightCanMove(true);
				cb_knock.setClickable(true);
			}
			// Only mode 7 clears isAutoOn; mode 0 leaves it as it was.
			if(BluetoothTransfer.nBackSubRunMode == 7){
				isAutoOn = false;
			}
			// This must run after the branch above, because for mode 0 it overrides the
			// permissions set there by zeroing all four values and locking every axis.
			if(BluetoothTransfer.nBackSubRunMode == 0){
				abv_data.setAbilityUp(0);
				abv_data.setAbilityLeft(0);
				abv_data.setAbilityDown(0);
				abv_data.setAbilityRight(0);
				abv_data.setUpCanMove(false);
				abv_data.setDownCanMove(false);
				abv_data.setRightCanMove(false);
				abv_data.setLeftCanMove(false);
			}
			// Setting time values 1 to 3 pick the minutes label from str_timming; for example
			// settingTime 2 shows "30" and stores time_num 1 for the timing dialog.
			if(BluetoothTransfer.nBackSubRunMode != 7 && BluetoothTransfer.settingTime > 0 && BluetoothTransfer.settingTime < 4) {
				left_time_mins.setText(str_timming[BluetoothTransfer.settingTime -1]);
				time_num = BluetoothTransfer.settingTime -1;
			}
			// In run states 0 and 1 the preset time is shown whatever the sub run mode, including
			// mode 7.
			if((BluetoothTransfer.nChairRunState == 0)|(BluetoothTransfer.nChairRunState == 1)) {
				if(BluetoothTransfer.settingTime > 0 && BluetoothTransfer.settingTime < 4) {
					left_time_mins.setText(str_timming[BluetoothTransfer.settingTime -1]);
					time_num = BluetoothTransfer.settingTime -1;
				}
			}
		}
	}

	private final static int COMMAND_BUFFER_LEN = 128;
	private final static String BLE_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
	private final static String BLE_WRITE_CHARACTER_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
	private final static String BLE_READ_CHARACTER_UUID = "0734594a-a8e7-4b1a-a6b1-cd5243059a57";
	UUID service = UUID.fromString(BLE_SERVICE_UUID);
	UUID write = UUID.fromString(BLE_WRITE_CHARACTER_UUID);
	UUID notify = UUID.fromString(BLE_READ_CHARACTER_UUID);

	boolean isAutoOn = false;

	ImageClickListener icListener;

	@Override
	protected void initData() {
		super.initData();
		
		inAnimationNextIn = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		inAnimationNextOut = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);
		inAnimationPretIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right);
		inAnimationPreOut = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_left);
		
		icListener = new ImageClickListener();

		random = new Random();
		// These flags are inherited from BaseActivity and are set here in initData.
		isRegistCallBack = true;
		isReconnect = true;

		colorGray = Color.parseColor("#8A9196");
		colorYellow = Color.parseColor("#F0D100");
		
		
		isShowBottom = true;
		isRegistBlueToothListener = true;
		isHandOrAutoNeedFInish = true;
		isEnd = false;
		
		deviceResponse = new DeviceResponse();

		clsUnit = new ClsUnit();
		
		// A BluetoothClient is created here; the commands on this screen are written through
		// MyConstant.mStream in sendMode.
		mClient = new BluetoothClient(this);
	}

	public static int HANDLER_UPDATE = 1;
	BluetoothClient mClient;
	
	@Override
	protected void initUI() {
		super.initUI();
		setTopText(R.string.title_hander);
		// The hand massage layout must be placed in the centre view before any of the findViewById
		// lookups below can find its views.
		setCenterView(R.layout.hand_massage_layout);


		rly_new_dialog = (RelativeLayout) findViewById(R.id.rly_new_dialog);
		ly_function = (LinearLayout) this.findViewById(R.id.ly_function);
		hand_massage_reset = (RelativeLayout) this
				.findViewById(R.id.hand_massage_reset);
		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewFlipper_hand);
		// The flipper sends its touch events to onTouch below for swipe paging.
		viewFlipper.setOnTouchListener(this);

		abv_data = (AbilityView) findViewById(R.id.massage_abv);
		cb_backhot = (CheckBox) findViewById(R.id.cb_backhot);
		cb_cyclefoot = (CheckBox) findViewById(R.id.cb_cyclefoot);
		cb_knock = (CheckBox) findViewById(R.id.cb_knock);
		cb_part = (CheckBox) findViewById(R.id.cb_part);

		isShowResetDialog = true;

		findViewById(R.id.btn_bottom1).setBackgroundResource(
				R.drawable.bottom_btn1);
		findViewById(R.id.btn_bottom1).setEnabled(true);
		findViewById(R.id.btn_bottom2).setBackgroundResource(
				R.drawable.bottom_btn2);
		findViewById(R.id.btn_bottom2).setEnabled(true);

		relativeLayout = (RelativeLayout)findViewById(R.id.rly_time);
		left_time_mins = (TextView)findViewById(R.id.left_time_mins);
		left_time_seconds = (TextView)findViewById(R.id.left_time_seconds);
		btn_stop = (Button)findViewById(R.id.stop_btn);
		btn_stop.setVisibility(View.INVISIBLE);
		setBodyStatus(0, true);
		air_part_all = (Button)findViewById(R.id.air_part_all);
		air_part_shoulder = (Button)findViewById(R.id.air_part_shoulder);
		air_part_waist = (Button)findViewById(R.id.air_part_waist);
		air_part_buttocks = (Button)findViewById(R.id.air_part_buttocks);
		air_part_footer = (Button)findViewById(R.id.air_part_footer);
		air_part_all.setOnClickListener(this);
		air_part_shoulder.setOnClickListener(this);
		air_part_waist.setOnClickListener(this);
		air_part_buttocks.setOnClickListener(this);
		air_part_footer.setOnClickListener(this);
		// Returning true consumes every touch on the reset overlay, so while it is visible the
		// controls underneath cannot be reached.
		findViewById(R.id.hand_massage_reset).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		abv_data.setAbilityFixPagerScrollListener(new AbilityView.AbilityFixPagerScrollListener() {

			@Override
			public void fixScoll(int down, int up) {
				// Uses the same 100-unit threshold and page rule as onTouch, so a drag reported by
				// the AbilityView pages the flipper just as a swipe on the flipper does.
				if (up - down > 100) {
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
							HandMassageActivity.this,
							android.R.anim.slide_in_left));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							HandMassageActivity.this,
							android.R.anim.slide_out_right));
					if (!isFirstFlipper) {
						viewFlipper.showPrevious();
						isFirstFlipper = true;
					}
				} else if (down - up > 100) {
					viewFlipper.setInAnimation(AnimationUtils.loadAnimation(
							HandMassageActivity.this, R.anim.slide_in_right));
					viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							HandMassageActivity.this, R.anim.slide_out_left));
					if (isFirstFlipper) {
						viewFlipper.showNext();
						isFirstFlipper = false;
					}
				}
			}
		});
		fixAdaptation();
	}
	
	/**
	 * Each array holds the command bytes for one control, chosen by index from a wheel position or
	 * from an AbilityView value divided by its step.
	 */
	int[] intSpeedArray = { 46, 47, 48, 49, 50, 51 };
	int[] intTimmingArray = {80,81,82};
	int[] intCycleSpeed = { 52, 53, 54, 55 };
	int[] intAirPressArray = { 69, 71, 73, 74 };
	int[] intWidthArray = { 43, 44, 45 };

	/**
	 * Preselected position for the mode wheel; -1 means none.
	 */
	int currentItem = -1;
	/**
	 * Index into str_timming and intTimmingArray taken from the chair's setting time, or -1 before
	 * any is known.
	 */
	int time_num = -1;

	String[] str_timming = {"20","30","40"};
	String[] str_mode = { "揉 捏", "叩 击", "敲 击", "指 压", "揉 敲", "韵 律" };
	String[] str_mode_text = { "揉 捏", "敲 击", "揉 敲", "叩 击", "指 压", "韵 律" };
	String[] str_part = { "全程", "局部", "定点" };
	String[] str_bodySelect = { "全身", "臂肩", "背腰", "臀部", "腿足" };

	/**
	 * Indexed by the mode wheel position over str_mode, so position 1 sends 0x23.
	 */
	int[] intModeArray = { 0x20, 0x23, 0x21, 0x22, 0x24, 0x26, 0x25 };
	int[] intPartArray = { 0x2A, 0x28, 0x29 };

	/**
	 * True while the flipper shows its first page; it keeps showNext and showPrevious from running
	 * past either of the two pages.
	 */
	boolean isFirstFlipper = true;

	/**
	 * The last value seen on each axis, so valueChange sends a command only for an axis whose
	 * value actually changed.
	 */
	int upTemp = 0;
	int downTemp = 0;
	int leftTemp = 0;
	int rightTemp = 0;

	/**
	 * Preselected position for the part wheel, set by the refresh from the back locate value; -1
	 * means none.
	 */
	int currentItemPart = -1;

	boolean isShowNewDialog = false;
	
	@Override
	protected void initListener() {
		super.initListener();

		// While the drawer is open the stop button is disabled and a dark layer is shown; closing
		// it restores both.
		mySlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				mySlidingDrawer.findViewById(R.id.handle)
						.setBackgroundResource(R.drawable.button_set);
				llt_bg_black.setVisibility(View.GONE);
				btn_stop.setClickable(true);
			}
		});
		mySlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				mySlidingDrawer.findViewById(R.id.handle).setBackgroundResource(
						R.drawable.button_set2);
				llt_bg_black.setVisibility(View.VISIBLE);
				btn_stop.setClickable(false);
			}
		});

		// Any change of the checked state, on or off, opens the mode dialog.
		cb_knock
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						showDialogForMode();
					}
				});
		cb_part
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The part dialog opens only while the chair is in sub run mode 7;
						// otherwise a toast is shown.
						if(BluetoothTransfer.nBackSubRunMode == 7 && BluetoothTransfer.nBackSubRunMode > 0 && BluetoothTransfer.nBackSubRunMode < 8) {
							Log.d("massage", "deviceResponse.getMassageType():"+deviceResponse.getMassageType());
							showDialogForPart();
						}else {
							Toast.makeText(HandMassageActivity.this, "请先选择模式", 0).show();
						}
					}
				});

		relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialogForTimming();
			}
		});
		
		// Whatever its checked state, a click ends with a delayed 0x27 and a check mark. When the
		// chair is idle, 0x01 goes first and the gap is 500 ms instead of 200 ms.
		cb_backhot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (deviceResponse != null) {
					if (BluetoothTransfer.nChairRunState == 0) {
						sendMode((byte) 0x01);
						new Handler().postDelayed(new Runnable() {
							public void run() {
								cb_backhot.setChecked(true);
								sendMode((byte) 0x27);
							}
						}, 500);
					} else {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								cb_backhot.setChecked(true);
								sendMode((byte) 0x27);
							}
						}, 200);
					}
				}
			}
		});
		cb_cyclefoot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (deviceResponse != null) {
					if(BluetoothTransfer.nChairRunState == 0) {
						sendMode((byte)0x01);
					}
					// isChecked already holds the state after the click, so a newly checked box
					// sends 0x36 and an unchecked one 0x37, both 300 ms later.
					if(cb_cyclefoot.isChecked()) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								cb_cyclefoot.setChecked(true);
								sendMode((byte) 0x36);
							}
						}, 300);
					}else {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								cb_cyclefoot.setChecked(false);
								sendMode((byte) 0x37);
							}
						}, 300);
					}
				}		
				
			}
		});
		
		abv_data.setAbAbilityValueChangeListener(new AbilityView.AbilityValueChangeListener() {
			
			@Override
			public void valueChange(int up, int down, int left, int right) {
				// Zero sends the last byte of the array. Otherwise the value is divided by 50, for
				// example down 100 gives index 2 and sends 54. Index 3 is the highest, so this
				// only stays in range while the value is below 200.
				if (downTemp != down) {
					downTemp = down;
					if (downTemp == 0) {
						sendMode((byte) intCycleSpeed[intCycleSpeed.length-1]);
					}else if(downTemp > 0){
						sendMode((byte) intCycleSpeed[(downTemp)/50]);
					}
				}
				if (leftTemp != left) {
					leftTemp = left;
					// Left follows the same rule: left 60 gives index 1 and sends 71, and zero
					// sends 74.
					if (leftTemp == 0) {
						sendMode((byte) intAirPressArray[intAirPressArray.length -1]);
					}else if(leftTemp > 0){
						sendMode((byte) intAirPressArray[leftTemp/50]);
					}
				}
				if (upTemp != up) {
					upTemp = up;
					// A zero width sends nothing. The index is up divided by 50, which stays
					// within the three entries only while up is below 150.
					if(upTemp > 0)
					sendMode((byte) intWidthArray[(upTemp)/50]);
				}
				if (rightTemp != right) {
					rightTemp = right;
					// Speed uses steps of 20, for example right 80 gives index 4 and sends 50. Six
					// entries keep the index in range only while right is below 120, and zero
					// sends nothing.
					if(rightTemp > 0)
					sendMode((byte) intSpeedArray[(rightTemp)/20]);
				}
			}
		});
		
		btn_stop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With the chair idle the stop button closes the screen; otherwise it sends 0x01
				// through sendData.
				if (deviceResponse != null) {
					if (BluetoothTransfer.nChairRunState == 0) {
						finish();
					}else {
						sendData(0x01);
					}
				}
			}
		});

	}



	/**
	 * Each call builds a new dialog whose content comes from dialog_hand_timming, with a wheel
	 * over str_timming.
	 */
	private void showDialogForTimming() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		if(window != null) {
			window.setContentView(R.layout.dialog_hand_timming);
		}
		if(window != null) {
			wheel_time = (WheelVerticalView) window.findViewById(R.id.timming_wheel);
		}
		if(window != null) {
			((TextView) window.findViewById(R.id.tv_dialogname)).setText(R.string.timming);
		}
		
		ArrayWheelAdapter aa = new ArrayWheelAdapter<String>(HandMassageActivity.this,
				str_timming);
		aa.setItemResource(R.layout.wheel_text_centered_dark_back);
		aa.setItemTextResource(R.id.text);
		Typeface fontFace = Typeface.createFromAsset(getAssets(),
                "fonts/DSDIGIB.TTF");
		aa.setTextTypeface(fontFace);
		aa.setTextSize(35);

		wheel_time.setVisibleItems(3);
		wheel_time.setViewAdapter(aa);
		// Only indices 1 and 2 are preselected.
		if(time_num > 0 && time_num < 3) {
			wheel_time.setCurrentItem(time_num);
		}

		window.findViewById(R.id.btn_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dlg.isShowing()) {
							dlg.dismiss();
						}
					}
				});

		window.findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The wheel position picks the byte, for example position 1 ("30") sends
						// 81. In standby the send is delayed by 200 ms.
						dlg.dismiss();
						if (deviceResponse != null) {
							if(BluetoothTransfer.isStandby) {
								new Handler().postDelayed(new Runnable() {
									public void run() {
										sendData(intTimmingArray[wheel_time
												.getCurrentItem()]);
									}
								}, 200);
							}else {
								sendData(intTimmingArray[wheel_time
								     .getCurrentItem()]);
							}
							
						}
					}
				});

	}

	/**
	 * The dialog is kept in dlgm so the cancel and save listeners can dismiss it.
	 */
	private void showDialogForMode() {
		dlgm = new AlertDialog.Builder(this).create();
		dlgm.show();
		Window window = dlgm.getWindow();
		window.setContentView(R.layout.dialog_hand_mode);
		wheel_mode = (WheelVerticalView) window.findViewById(R.id.mode_wheel);

		ArrayWheelAdapter aa = new ArrayWheelAdapter<String>(HandMassageActivity.this,
				str_mode);
		aa.setItemResource(R.layout.wheel_text_centered_dark_back);
		aa.setItemTextResource(R.id.text);

		wheel_mode.setVisibleItems(5);
		wheel_mode.setViewAdapter(aa);
		if(currentItem != -1) {
			wheel_mode.setCurrentItem(currentItem);
		}

		window.findViewById(R.id.btn_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dlgm.isShowing()) {
							dlgm.dismiss();
						}
					}
				});

		window.findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// startHandMassage may first send 0x01 to an idle chair, so the mode byte
						// follows 200 ms later.
						dlgm.dismiss();
						startHandMassage();
						new Handler().postDelayed(new Runnable() {
							public void run() {
								sendMode((byte) intModeArray[wheel_mode
										.getCurrentItem()]);
							}
						}, 200);
					}
				});
	}

	/**
	 * Reuses the mode dialog layout and the dlgm field, with a wheel over str_part instead.
	 */
	private void showDialogForPart() {
		dlgm = new AlertDialog.Builder(this).create();
		dlgm.show();
		Window window = dlgm.getWindow();
		window.setContentView(R.layout.dialog_hand_mode);
		wheel_part = (WheelVerticalView) window.findViewById(R.id.mode_wheel);

		ArrayWheelAdapter aa = new ArrayWheelAdapter<String>(HandMassageActivity.this,
				str_part);
		aa.setItemResource(R.layout.wheel_text_centered_dark_back);
		aa.setItemTextResource(R.id.text);

		wheel_part.setVisibleItems(3);
		wheel_part.setViewAdapter(aa);
		if(currentItemPart != -1) {
			wheel_part.setCurrentItem(currentItemPart);
		}

		window.findViewById(R.id.btn_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dlgm.isShowing()) {
							dlgm.dismiss();
						}
					}
				});

		window.findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position is read before dismissing and captured as a final local for
						// the delayed runnable, which sends, for example, 0x28 for position 1.
						final int intmode = wheel_part.getCurrentItem();
						dlgm.dismiss();
						startHandMassage();
						new Handler().postDelayed(new Runnable() {
							public void run() {
								sendMode((byte) intPartArray[intmode]);
							}
						}, 200);
					}
				});
	}
	
	/**
	 * Set by the refresh when an air bag area is lit and cleared in run states 0 to 2; it gates
	 * the AbilityView's left axis.
	 */
	boolean isPressOpen;
	Button air_part_all,air_part_shoulder,air_part_waist,air_part_buttocks,air_part_footer,btn_stop;
	
	class ImageClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			startHandMassage();
		}
	}

	/**
	 * Sends byte 1 only when the chair reports run state 0; in every other state it sends nothing.
	 */
	private void startHandMassage() {
		if(deviceResponse != null &&  BluetoothTransfer.nChairRunState == 0) {
			sendMode((byte) 1);
		}
	}

	// Set body part status (selected/none)
	private void setBodyStatus(int location, boolean boon) {
		
	}

	@Override
	public void dataReceive(DeviceResponse recevieData) {
		// Only the chair's massage-id report goes to BaseActivity, which closes the reconnect
		// dialog on it; its reset dialog would stack on this screen's own overlay.
		if (recevieData.isMassageId()) {
			super.dataReceive(recevieData);
		}
	}

	

	// wheels of the timing, mode and part dialogs
	AbstractWheel wheel_time ;
	AbstractWheel wheel_mode ;
	AbstractWheel wheel_part;
	
	
	
	

	// show tip
	private void showDialogMakeSure(String str_center) {
		// A single dialog instance is created once and reused, so repeated calls replace its
		// content instead of stacking dialogs.
		if (dlg == null) {
			dlg = new AlertDialog.Builder(this).create();
		}
		if (!dlg.isShowing()) {
			dlg.show();
		}
		// The tip cannot be dismissed by back or an outside touch; its button both closes it and
		// finishes the activity.
		dlg.setCancelable(false);
		final Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_onlysure);
		TextView tv_center = (TextView)  window.findViewById(R.id.tv_center);
		Button btn_sure = ((Button) window.findViewById(R.id.btn_save));
		btn_sure.setText("确定");
		tv_center.setText(str_center);
		window.findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dlg.dismiss();
						finish();
					}
				});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = event.getX();
		}
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			touchUpX = event.getX();
			// A movement of more than 100 pixels counts as a swipe, for example down at 300 and up
			// at 150 moves to the second page if the first one is showing; smaller movements do
			// nothing.
			if (touchUpX - touchDownX > 100) {
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						android.R.anim.slide_in_left));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						android.R.anim.slide_out_right));
				if (!isFirstFlipper) {
					viewFlipper.showPrevious();
					isFirstFlipper = true;
				}
			} else if (touchDownX - touchUpX > 100) {
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
						R.anim.slide_in_right));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
						R.anim.slide_out_left));
				if (isFirstFlipper) {
					viewFlipper.showNext();
					isFirstFlipper = false;
				}
			}
		}
		// Consuming every event is what lets the flipper receive the ACTION_UP that follows each
		// ACTION_DOWN.
		return true;
	}

	private void fixAdaptation() {

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause for MobclickAgent page tracking.
		MobclickAgent.onPageStart("手动按摩页面");
		if(uiHandler == null) {
			uiHandler = new UIHandler();
		}
		
		// After 100 ms and then every 500 ms, the timer thread asks uiHandler for a refresh 200 ms
		// later, so the screen follows chair state about twice a second.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				uiHandler.sendEmptyMessageDelayed(3, 200);
			}
		}, 100, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("手动按摩页面");
		// Stops further refresh requests while the screen is paused.
		timer.cancel();
	}

	LinearLayout ly_function;
	RelativeLayout hand_massage_reset;

	/**
	 * Shows the reset overlay and records it in isShowNewDialog; the refresh also sets this
	 * overlay's visibility from the run state.
	 */
	private void showNewLoadingDialog() {
		isShowNewDialog = true;
		hand_massage_reset.setVisibility(View.VISIBLE);
	}

	private void finishNewLoadingDialog() {
		isShowNewDialog = false;
		hand_massage_reset.setVisibility(View.GONE);
	}
	
	
	public void sendMode(byte bytes) {
		// ClsUnit turns the single command byte into the packet that is written.
		byte[] mode = clsUnit.getData(bytes);
		// Without a BLE connection nothing is written and the reconnect dialog is shown instead. A
		// failed write is only printed, and the command is dropped.
		if(MyConstant.isBleConnect) {
			try {
				MyConstant.mStream.write(mode);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else {
			showReconnectDialog();
		}
	}

	@Override
	public void onClick(View v) {
		// The BaseActivity handler runs first for every click before the air bag ids below are
		// checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.air_part_all:
			// Each air bag button sends one byte from 0x40 to 0x44. With the chair idle, 0x01 is
			// sent first and the area byte follows 500 ms later.
			if(BluetoothTransfer.nChairRunState == 0) {
				sendMode((byte) 0x01);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						sendMode((byte)0x44);
					}
				}, 500);
			}else {
				sendMode((byte)0x44);
			}
			break;
		case R.id.air_part_shoulder:
			if(BluetoothTransfer.nChairRunState == 0) {
				sendMode((byte) 0x01);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						sendMode((byte)0x41);
					}
				}, 500);
			}else {
				sendMode((byte)0x41);
			}
			break;
		case R.id.air_part_waist:
			if(BluetoothTransfer.nChairRunState == 0) {
				sendMode((byte) 0x01);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						sendMode((byte)0x42);
					}
				}, 500);
			}else {
				sendMode((byte)0x42);
			}
			break;
		case R.id.air_part_buttocks:
			if(BluetoothTransfer.nChairRunState == 0) {
				sendMode((byte) 0x01);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						sendMode((byte)0x43);
					}
				}, 500);
			}else {
				sendMode((byte)0x43);
			}
			break;
		case R.id.air_part_footer:
			if(BluetoothTransfer.nChairRunState == 0) {
				sendMode((byte) 0x01);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						sendMode((byte)0x40);
					}
				}, 500);
			}else {
				sendMode((byte)0x40);
			}
			break;
		}
	}

}
