/*
 * Shows how often each massage program has been used: it loads the stored counts, sorts them,
 * turns each count into a share of a full circle, and lays the programs out two per row, each with
 * a name, a ring drawn at its angle and a count label. onCreateView runs initData first, because
 * setView reads the name and angle arrays it fills. setView then fills countTexts in the same
 * index order as count. Only after that does it start timeHandler, which counts every label up
 * from zero by indexing both lists alike.
 */
package com.prirefen.mousse.activity.manualflow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirefen.mousse.R;
import com.prirefen.mousse.data.MassageCount;
import com.prirefen.mousse.manager.MassageCountManager;
import com.prirefen.mousse.view.RingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataUseCountFragment extends Fragment {

	String[] massageNames;
	/**
	 * Parallel to massageNames and angle by index; initData replaces this starting array with one
	 * sized to the stored counts.
	 */
	int[] count = { 90, 40, 60, 80, 80, 20 };
	/**
	 * Degrees of a full circle per program, from that program's share of all counts.
	 */
	float[] angle;
	LinearLayout llt_count;
	ScrollView sv_count;
	/**
	 * Count labels in massageNames order, so label i shows count[i]; setView clears the list
	 * before refilling it.
	 */
	List<TextView> countTexts = new ArrayList<TextView>();
	/**
	 * Step of the count-up, running from 0 to 20; each message shows count[i] / 20 * step.
	 */
	int updateCount;
	Handler timeHandler = new Handler() {

		// Each message repaints every label and queues the next one 20 ms later until step 20, so
		// there are 21 messages in all, about 0.4 s. The division is integer: a count of 90 shows
		// 0, 4, 8 ... 76, then 90 at step 20, which sends no further message.
		public void dispatchMessage(Message msg) {
			for (int i = 0; i < countTexts.size(); i++) {
				if(updateCount==20){
					countTexts.get(i).setText(""+count[i]);
				}else{
					countTexts.get(i).setText(
							"" + (count[i]/20) * updateCount);
				}
			}
			if (updateCount != 20) {
				sendEmptyMessageDelayed(0, 20);
			}
			updateCount++;
		};
	};

	public void initData() {

		List<MassageCount> massageCount = MassageCountManager.getInstance(
				getActivity()).getAllMassageCount();

		// Orders the records by MassageCount's own comparison before the arrays are filled, so the
		// rows follow that order.
		Collections.sort(massageCount);

		massageNames = new String[massageCount.size()];
		count = new int[massageCount.size()];
		angle = new float[massageCount.size()];

		int allCount = 0;
		for (int i = 0; i < massageCount.size(); i++) {
			
			Log.e("massage", massageCount.get(i).getMassageName()
					+ massageCount.get(i).getCount());
			massageNames[i] = massageCount.get(i).getMassageName();
			count[i] = massageCount.get(i).getCount();
			
			allCount += count[i];
		}
		
		for (int i = 0; i < massageCount.size(); i++) {
			// Worked: counts 30 and 10 give allCount 40, so the angles are 30/40*360 = 270 and 90
			// degrees.
			angle[i] = (float) count[i] / allCount * 360;
		}

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("DataUseCountFragment in", "in");
		View view = inflater.inflate(R.layout.use_count_layout, container,
				false);
		
		initData();
		
		// Must be found before setView, which adds every row to it.
		llt_count = (LinearLayout) view.findViewById(R.id.data_count_llt);
		setView(inflater);

		// Reset so the count-up restarts each time the view is created; a chain still pending
		// from the last view is dropped first.
		timeHandler.removeMessages(0);
		updateCount = 0;
		timeHandler.sendEmptyMessage(0);
		Log.d("DataUseCountFragment out", "out");
		return view;
	}

	public void setView(LayoutInflater inflater) {
		countTexts.clear();
		// Each row holds two programs: at each odd i the row pairs i-1 and i, and when the list
		// length is odd the last, even index gets a row of its own. For five programs the rows are
		// (0,1), (2,3), then 4 alone.
		for (int i = 0; i < massageNames.length; i++) {
			Log.d("初始化第三个界面", i +"...");
			if (i % 2 != 0) {
				@SuppressLint("InflateParams")
				View childView = inflater.inflate(R.layout.love_program_item,
						null);
				RelativeLayout rlt1 = (RelativeLayout) childView
						.findViewById(R.id.ring_count_rlt1);
				RelativeLayout rlt2 = (RelativeLayout) childView
						.findViewById(R.id.ring_count_rlt2);
				RelativeLayout ring_rlt1 = (RelativeLayout) childView
						.findViewById(R.id.ring_rlt1);
				RelativeLayout ring_rlt2 = (RelativeLayout) childView
						.findViewById(R.id.ring_rlt2);
				TextView name_tv1 = (TextView) childView
						.findViewById(R.id.program_name_tv1);
				TextView name_tv2 = (TextView) childView
						.findViewById(R.id.program_name_tv2);
				TextView count_tv1 = (TextView) childView
						.findViewById(R.id.count_tv1);
				TextView count_tv2 = (TextView) childView
						.findViewById(R.id.count_tv2);
				// Added left then right, which keeps countTexts in the same index order as count.
				countTexts.add(count_tv1);
				countTexts.add(count_tv2);
				rlt1.setVisibility(View.VISIBLE);
				rlt2.setVisibility(View.VISIBLE);
				// Both rings of a pair share the colour chosen by the odd index.
				int color = getColor(i);

				name_tv1.setText(massageNames[i - 1]);
				name_tv2.setText(massageNames[i]);
				count_tv1.setTextColor(getResources().getColor(color));

				count_tv2.setTextColor(getResources().getColor(color));

				RingView ringView = new RingView(getActivity(), ring_rlt1,
						angle[i - 1], color);
				RingView ringView2 = new RingView(getActivity(), ring_rlt2,
						angle[i], color);
				ring_rlt1.addView(ringView);
				ring_rlt2.addView(ringView2);
				ringView.startAnimtion();
				ringView2.startAnimtion();
				llt_count.addView(childView);
			}

			// With an even length the last index is odd and was already paired above, so this
			// branch only runs for an odd length.
			if ((i == massageNames.length - 1) && (i % 2 == 0)) {
				View childView = inflater.inflate(R.layout.love_program_item,
						null);
				RelativeLayout rlt1 = (RelativeLayout) childView
						.findViewById(R.id.ring_count_rlt1);
				RelativeLayout ring_rlt1 = (RelativeLayout) childView
						.findViewById(R.id.ring_rlt1);
				TextView name_tv1 = (TextView) childView
						.findViewById(R.id.program_name_tv1);

				TextView count_tv1 = (TextView) childView
						.findViewById(R.id.count_tv1);

				countTexts.add(count_tv1);
				// Only the first half of the row is made visible here.
				rlt1.setVisibility(View.VISIBLE);

				int color = getColor(i);
				name_tv1.setText(massageNames[i]);
				count_tv1.setTextColor(getResources().getColor(color));
				RingView ringView = new RingView(getActivity(), ring_rlt1,
						angle[i], color);
				ring_rlt1.addView(ringView);
				ringView.startAnimtion();
				llt_count.addView(childView);

			}
		}
	}

	public int getColor(int i) {
		int color;
		// Chooses by i mod 6: 3 gives green, 5 gives orange, everything else blue. Pairs call it
		// with odd i, so 1, 3, 5 give blue, green, orange; the lone last row has an even index and
		// is always blue.
		switch (i % 6) {

		case 3:
			color = R.color.data_green;
			break;
		case 5:
			color = R.color.orange;
			break;
		default:
			color = R.color.register_step_blue;
			break;
		}
		return color;
	}
}
