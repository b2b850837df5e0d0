/*
 * Shows electricity used and its cost, today and in total, derived from the todayUseTime and
 * totalUseTime fields. The total ring is a full circle and the today ring is today's share of the
 * total. The price per unit is kept in shared preferences: refreshView reads it and recomputes
 * every text. The price dialog checks a new price, saves it and calls refreshView again.
 */
package com.prirefen.mousse.activity.manualflow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirefen.mousse.R;
import com.prirefen.mousse.view.RingView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PowerConsumptionFragment extends Fragment {

	RelativeLayout rlt_all_ring, rlt_today_ring, rlt_perpay;
	LinearLayout llt_all_save, llt_today_save;
	TextView tv_perpay, tv_all_power, tv_today_power, tv_all_yuan,
			tv_today_yuan;
	float all_power, all_yuan, today_power, today_yuan;
	int count;

	/**
	 * Both must be set by the caller before onCreateView, since they feed the ring angle and every
	 * figure.
	 */
	public int todayUseTime;
	public int totalUseTime;

	/**
	 * Replaced by the stored price in refreshView; 0.6 is also the default when no price is
	 * stored.
	 */
	float payForPerEle = (float) 0.6; // 个人设定的每度电的费用
	RingView rv_all, rv_today;
	Dialog dlg;
	/**
	 * Used both as the preferences file name and as the key of the stored price.
	 */
	private static final String SP_NAME = "dianfei";
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	EditText et_center;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.power_consumption_layout,
				container, false);
		rlt_all_ring = (RelativeLayout) view.findViewById(R.id.ring_all_rlt);
		rlt_today_ring = (RelativeLayout) view
				.findViewById(R.id.ring_today_rlt);
		llt_all_save = (LinearLayout) view.findViewById(R.id.all_save_llt);
		llt_today_save = (LinearLayout) view.findViewById(R.id.today_save_llt);
		tv_perpay = (TextView) view.findViewById(R.id.tv_perpay);
		tv_all_power = (TextView) view.findViewById(R.id.all_power_tv);
		tv_today_power = (TextView) view.findViewById(R.id.today_power_tv);
		tv_all_yuan = (TextView) view.findViewById(R.id.all_yuan_tv);
		tv_today_yuan = (TextView) view.findViewById(R.id.today_yuan_tv);
		rlt_perpay = (RelativeLayout) view.findViewById(R.id.perpay_rly);

		// The total ring is a full 360 degrees; today's ring is today's share of it, so 30 of 120
		// gives 90 degrees.
		rv_all = new RingView(getActivity(), rlt_all_ring, 360,
				R.color.data_green);
		// 设置当日圆环比例
				rv_today = new RingView(getActivity(), rlt_today_ring,
						(float) todayUseTime / totalUseTime * 360,
						R.color.register_step_blue);

		
		rlt_all_ring.addView(rv_all);
		rlt_today_ring.addView(rv_today);
		rv_all.startAnimtion();
		rv_today.startAnimtion();
		
		// sp must exist before refreshView, which reads the price from it.
		sp = getActivity().getSharedPreferences(SP_NAME, getActivity().MODE_PRIVATE);
		editor = sp.edit();
		
		rlt_perpay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogMakeSure();
			}
		});

		refreshView();
		return view;
	}

	// 根据放电时间计算用电量
	private String calculateConsumptionByTime(int time) {

		// Scales time by 1/60 and then by 0.26: 120 gives 0.52, formatted to two decimals in the
		// default locale.
		double consumption = 0.26 * ((double) time / 60);
		return String.format("%.2f", consumption);
	}

	// 根据放电时间计算电费
	private String calculateChargeByTime(int time) {

		// The same energy times the price: 120 at 0.6 gives 0.312, shown as 0.31.
		double charge = 0.26 * ((double) time / 60) * payForPerEle;
		return String.format("%.2f", charge);
	}

	Handler timeHandler = new Handler() {

		public void dispatchMessage(Message msg) {
			if (count == 20) {
				tv_all_power.setText(String.format("%0.2f", all_power));
				tv_all_yuan.setText(String.format("%0.2f", all_yuan));
				tv_today_power.setText(String.format("%0.2f", today_power));
				tv_today_yuan.setText(String.format("%0.2f", today_yuan));

			} else {
				tv_all_power.setText(String.format("%0.2f", all_power / 20
						* count));
				tv_all_yuan.setText(String.format("%0.2f", all_yuan / 20 * count));
				tv_today_power.setText(String.format("%0.2f", today_power / 20
						* count));
				tv_today_yuan.setText(String.format("%0.2f", today_yuan / 20
						* count));

			}

		};
	};

	private void refreshView() {
		// Reloads the price first so both charge figures use the current one.
		payForPerEle = sp.getFloat(SP_NAME, (float) 0.6);
		tv_perpay.setText(payForPerEle + "");
		// 设置已使用时间
		tv_today_power.setText(calculateConsumptionByTime(todayUseTime));
		tv_all_power.setText(calculateConsumptionByTime(totalUseTime));

		tv_today_yuan.setText(calculateChargeByTime(todayUseTime));
		tv_all_yuan.setText(calculateChargeByTime(totalUseTime));
	}

	// 弹出对话框修改电费单价
		@SuppressLint("NewApi")
		private void showDialogMakeSure() {
			// The dialog is created once and reused; each call sets the content view and both
			// button listeners again and refills the field with the current price.
			if (dlg == null) {
				dlg = new Dialog(getActivity());
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			}
			if (!dlg.isShowing()) {
				dlg.show();
			}
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog_change_pay);
			et_center = (EditText) window.findViewById(R.id.et_center);
			et_center.setText("" + payForPerEle);
			/** 取消 */
			window.findViewById(R.id.btn_cancle).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dlg.dismiss();
						}
					});
			/** 保存电费单价 */
			window.findViewById(R.id.btn_save).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							String result = et_center.getText().toString();
							// Bad input shows a toast and leaves the dialog open; only a valid
							// price closes it.
							if (result.isEmpty()) {
								// 格式不对
								Toast.makeText(getActivity(), "请输入合理的电费价格！",
										Toast.LENGTH_SHORT).show();
							} else {
								if (result.length() > 10) {
									result = result.substring(0, 5);
								}
								// ---------------------此处判断二位小数点
								// A point as the separator, whatever the phone's locale, so parseFloat reads it.
								DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
								Float addRateF;
								try {
									addRateF = Float.parseFloat(result);
									// Rounds to two decimals by formatting and reparsing: 0.5
									// formats as .50 and reads back as 0.5.
									addRateF = Float.parseFloat(df.format(addRateF));
								} catch (NumberFormatException e) {
									Toast.makeText(getActivity(), "请输入合理的电费价格！",
											Toast.LENGTH_SHORT).show();
									return;
								}
								// The accepted range is above 0 up to 10; the price is committed
								// synchronously before refreshView reads it back.
								if (addRateF > 0 && addRateF <= 10) {
									dlg.dismiss();
									editor.putFloat(SP_NAME, addRateF);
									editor.commit();
									refreshView();

								} else
									Toast.makeText(getActivity(),
											"请输入合理的电费价格！",
											Toast.LENGTH_SHORT).show();

							}
						}
					});
		}

}
