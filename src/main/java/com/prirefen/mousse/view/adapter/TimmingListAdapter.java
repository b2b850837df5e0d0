/*
 * Lists timing plans with their time, name and an on/off checkbox, reusing row views through a
 * holder kept in the tag. The list can be replaced or appended to, and each change redraws the
 * list. The checkbox only mirrors the plan's open state; no listener writes taps back to the plan.
 */
package com.prirefen.mousse.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirefen.mousse.R;
import com.prirefen.mousse.bean.BTimmingPlan;

import java.util.List;

public class TimmingListAdapter extends BaseAdapter {
	List<BTimmingPlan> timmingPlans;

	LayoutInflater inflater;
	/**
	 * Holds the plan bound by the most recent getView call.
	 */
	BTimmingPlan timmingPlan;
	public TimmingListAdapter(Context context,
			List<BTimmingPlan> TimmingPlans) {
		this.timmingPlans = TimmingPlans;
		this.inflater = LayoutInflater.from(context);
	}

	public List<BTimmingPlan> getTimmingPlans() {
		return timmingPlans;
	}

	public void setTimmingPlans(List<BTimmingPlan> timmingPlans) {
		this.timmingPlans = timmingPlans;
		notifyDataSetChanged();
	}

	public void addTimmingPlan(BTimmingPlan t) {
		// Appends to the list passed in, so that list must allow adding and its owner sees the new
		// plan too.
		this.timmingPlans.add(t);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return timmingPlans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the plan.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

    TListViewHolder tHolder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_timming_layout, null);
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView tv_planname = (TextView) convertView.findViewById(R.id.tv_planname);
			CheckBox check_switch=(CheckBox) convertView
					.findViewById(R.id.check_switch);
			tHolder=new TListViewHolder();
			tHolder.tv_time=tv_time;
			tHolder.tv_planname=tv_planname;
			tHolder.check_switch=check_switch;

			convertView.setTag(tHolder);
		} else {
			tHolder = (TListViewHolder) convertView.getTag();
		}
		TextView tv_time  = tHolder.tv_time;
		TextView tv_planname  =tHolder.tv_planname;
		CheckBox check_switch  = tHolder.check_switch;
		timmingPlan=timmingPlans.get(position);
		// Concatenating an empty string turns the time into text whatever type getTime returns.
		tv_time.setText(timmingPlan.getTime()+"");
		tv_planname.setText(timmingPlan.getPlanName());
		check_switch.setChecked(timmingPlan.isOpen());
		return convertView;
	}
	class TListViewHolder{
		TextView tv_time, tv_planname;
		CheckBox check_switch;
	}

}
