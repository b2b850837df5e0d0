/*
 * Manual-mode screen: builds its centre from a layout holding a paged ViewFlipper, arrow buttons
 * that page it with slide animations, a speed control whose levels become commands through
 * sendData, and a panel that shows a time or mode picker. initUI must have set the view fields
 * before initListener attaches listeners to them. initData loads the four animations that the
 * arrow listeners use.
 */
package com.prirefen.mousse.activity.manualflow;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.view.ControllUpDownView;

/**
 * 手动模式
 */
public class ManualActivity extends BaseActivity implements View.OnClickListener {

	TextView tv_time;
	RelativeLayout layout_time_model_picker;
	Button btn_close_timePick, btn_close_modelPick;

	ViewFlipper viewFlipper_center;

	/**
	 * Pairs of in and out animations for paging forward (Next) and back (Pret/Pre).
	 */
	Animation inAnimationNextIn, inAnimationNextOut, inAnimationPretIn,
			inAnimationPreOut;

	@Override
	protected void initData() {
		super.initData();
		// Forward paging uses the platform's slide-in-left and slide-out-right; backward paging
		// uses the app's own slide-in-right and slide-out-left, so the two directions move
		// opposite ways.
		inAnimationNextIn = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		inAnimationNextOut = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);

		inAnimationPretIn = AnimationUtils
				.loadAnimation(this, R.anim.slide_in_right);
		inAnimationPreOut = AnimationUtils
				.loadAnimation(this, R.anim.slide_out_left);

	}

	@Override
	protected void initListener() {
		super.initListener();
		// These fields are set in initUI; if they are still null here, these calls throw.
		tv_time.setOnClickListener(this);
		btn_close_timePick.setOnClickListener(this);
		btn_close_modelPick.setOnClickListener(this);
		findViewById(R.id.im_right_arrow).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 下一个

						viewFlipper_center.setInAnimation(inAnimationNextIn);
						viewFlipper_center.setOutAnimation(inAnimationNextOut);
						viewFlipper_center.showNext();
					}
				});
		findViewById(R.id.im_left_arrow).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Switches to the backward pair before paging, replacing any forward pair
						// the right arrow left behind.
						viewFlipper_center.setInAnimation(inAnimationPretIn);
						viewFlipper_center.setOutAnimation(inAnimationPreOut);
						viewFlipper_center.showPrevious();
					}
				});

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initUI() {
		super.initUI();

		// 自定义中间部分
		setCenterView(R.layout.munual_layout);

		viewFlipper_center = (ViewFlipper) findViewById(R.id.viewFlipper);

		tv_time = (TextView) findViewById(R.id.tv_time);
		layout_time_model_picker = (RelativeLayout) findViewById(R.id.time_pick_layout);
		btn_close_timePick = (Button) findViewById(R.id.btn_close_timerlt);
		btn_close_modelPick = (Button) findViewById(R.id.btn_close_modelrlt);

		// 上下调档控件
		ControllUpDownView conview_speed = (ControllUpDownView) findViewById(R.id.conview_speed);
		conview_speed.setLevelChangeListener(new ControllUpDownView.LeveLChangeListener() {

			@Override
			public void getLevel(int level) {
				// Top (0) is the fastest of the manual screen's speed keys, 0x33, down to 0x2E at
				// 5; the bottom (6) is no speed and sends nothing, as that screen's speed at zero.
				if (level < 6) {
					sendData(0x33 - level);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every click reaches the base class first; the time text opens a picker and each 关闭
		// hides the panel.
		switch (v.getId()) {

		// ----------以下部分事件处理，时间
		case R.id.tv_time:
			showLayoutPicker(1);
			break;
		case R.id.btn_close_timerlt:
		case R.id.btn_close_modelrlt:
			// Hides only the outer panel; whichever inner picker was visible stays so until
			// showLayoutPicker sets it again.
			layout_time_model_picker.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * 弹出显示PickerLayout
	 */
	private void showLayoutPicker(int pickerType) {
		// The outer panel is shown first; type 1 shows the time picker and hides the mode picker,
		// type 2 does the reverse, and any other value leaves both inner panels as they were. This
		// class only requests type 1.
		layout_time_model_picker.setVisibility(View.VISIBLE);

		// 时间选择器
		if (pickerType == 1) {
			layout_time_model_picker.findViewById(R.id.time_picker_rlt)
					.setVisibility(View.VISIBLE);
			layout_time_model_picker.findViewById(R.id.model_picker_rlt)
					.setVisibility(View.GONE);
		}

		// 模式
		if (pickerType == 2) {
			layout_time_model_picker.findViewById(R.id.time_picker_rlt)
					.setVisibility(View.GONE);
			layout_time_model_picker.findViewById(R.id.model_picker_rlt)
					.setVisibility(View.VISIBLE);
		}

	}

}
