/*
 * Shows scheduled massage plans as rows with a time, program name, repeat days and an on/off
 * switch. The repeat text comes from a comma-separated list of day numbers mapped through a
 * localized week-day array. Tapping the switch flips the plan's open flag in the shared list and
 * tells the change listener. It then saves the plan through the plan DAO, sends it to the server
 * and redraws so the switch and text colors follow the new state. A change listener must be set
 * before any switch is tapped.
 */
package com.prirefen.mousse.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.network.api.ApiRquest;
import com.network.api.HttpException;
import com.network.api.RequestListener;
import com.prirefen.mousse.DBmanager.dao.PlanDao;
import com.prirefen.mousse.R;
import com.prirefen.mousse.data.Plan;

import java.util.List;

public class PlanListAdapter extends BaseAdapter {
	List<Plan> timmingPlans;
	Context context;
	LayoutInflater inflater;
	 /**
	  * Scratch array, rewritten on each getView call with the current row's split repeat days.
	  */
	 String[] strWeek;
	public interface SheduleTuskChangeListener {
		void setTask(int postion, boolean isAdd);
	}
	ApiRquest apiRquest;
	PlanDao planDao;
	SheduleTuskChangeListener stc;

	public void setSheduleTuskChangeListener(SheduleTuskChangeListener s) {
		stc = s;
	}

	 /**
	  * Loaded in the constructor; entry 0 names day number 1.
	  */
	 String[] weekDay;
	public PlanListAdapter(Context context, List<Plan> TimmingPlans) {
		this.timmingPlans = TimmingPlans;
		apiRquest = new ApiRquest(context);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		planDao=PlanDao.getInstance();
		weekDay=context.getResources().getStringArray(R.array.local_week_day);
	}

	@Override
	public int getCount() {
		return timmingPlans.size();
	}

	@Override
	public Object getItem(int position) {
		return timmingPlans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Shared field, reassigned at the start of every getView before use, so it refers to the row
	 * being bound.
	 */
	TListViewHolder tHolder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.plan_list_item, null);
			tHolder = new TListViewHolder();
			tHolder.tv_time = (TextView) convertView
					.findViewById(R.id.plan_time_tv);
			tHolder.tv_planname = (TextView) convertView
					.findViewById(R.id.plan_name_tv);
			tHolder.btn_switch = (Button) convertView
					.findViewById(R.id.plan_open_btn);
			tHolder.tv_repeat = (TextView) convertView
					.findViewById(R.id.tv_repeat);
			convertView.setTag(tHolder);

		} else {
			tHolder = (TListViewHolder) convertView.getTag();

		}
		String str=" ";
		strWeek=timmingPlans.get(position).getRepeat().split(",");
		Log.d("repeat", strWeek.length+":"+timmingPlans.get(position).getRepeat());
		// Seven entries means every day, which shows a single label instead of a list.
		if (strWeek.length == 7) {
			tHolder.tv_repeat.setText(R.string.everyweek);
		}else{
		// stops at the first day number below 1
		for (int i = 0; i < strWeek.length; i++) {
			int k=0;
			// Example: repeat "1,3" gives k as 0 and then 2, so the text becomes a space,
			// weekDay[0], a space, weekDay[2] and a trailing space.
			k=Integer.parseInt(strWeek[i])-1;
			if (k>=0) {
				str+=weekDay[Integer.parseInt(strWeek[i])-1]+" ";
			} else {
				break;
			}
		}
		tHolder.tv_repeat.setText(str);
		}
		tHolder.tv_planname
				.setText(timmingPlans.get(position).getMassageName());
		tHolder.tv_time.setText(timmingPlans.get(position).getTime());

		// Open plans get the on switch and blue time and repeat text; closed plans get the off
		// switch and grey text.
		tHolder.btn_switch.setBackgroundResource(timmingPlans.get(position)
				.getIsOpen() == 1 ? R.drawable.menu_icon_switch_on
				: R.drawable.menu_icon_switch_off);
		tHolder.tv_time
				.setTextColor(timmingPlans.get(position).getIsOpen() == 1 ? context
						.getResources().getColor(R.color.register_step_blue)
						: context.getResources().getColor(R.color.grey));
		tHolder.tv_repeat
		.setTextColor(timmingPlans.get(position).getIsOpen() == 1 ? context
				.getResources().getColor(R.color.register_step_blue)
				: context.getResources().getColor(R.color.grey));
		tHolder.btn_switch.setTag(position);
		tHolder.btn_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (timmingPlans.get(position).getIsOpen() == 1) {
					timmingPlans.get(position).setIsOpen(0);
					// stc is called without a null check.
					stc.setTask(position, false);
				} else {
					timmingPlans.get(position).setIsOpen(1);
					stc.setTask(position, true);
				}
				// Status is set to 1 only for plans that already have a non-empty plan id;
				// getPlanId must not return null here.
				if (!timmingPlans.get(position).getPlanId().equals("")) {
					timmingPlans.get(position).setStatus(1);
				}
				// The local save comes first, and the error callbacks do nothing, so the stored
				// state stays even when the server update fails.
				planDao.update(timmingPlans.get(position));
				apiRquest.updatePlan(timmingPlans.get(position),
						new RequestListener() {

							@Override
							public void onException(HttpException e) {

							}

							@Override
							public void onError(String e) {

							}

							@Override
							public void onComplete(String e) {
								Log.d("PlanListAdapter", "更新闹钟成功");
							}
						});

				// Redraws so the switch image and colors show the toggled state.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class TListViewHolder {
		TextView tv_time, tv_repeat, tv_planname;
		Button btn_switch;
	}

}
