/*
 * Shows each CustomMassage's name in Android's built-in one-line row. The adapter holds the
 * caller's list itself, so changes to that list appear once the adapter is notified.
 */
package com.prirefen.mousse.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirefen.mousse.data.CustomMassage;

import java.util.List;

/**
 * The DIY programs by name. The flag, set once a program was added, changes nothing in the rows.
 */
public class CustomSelectAdapter extends BaseAdapter {
	private final Context context;
	private final List<CustomMassage> customMassages;

	public CustomSelectAdapter(Context context, List<CustomMassage> customMassages, boolean isAdded) {
		this.context = context;
		this.customMassages = customMassages;
	}

	@Override
	public int getCount() {
		return customMassages.size();
	}

	@Override
	public Object getItem(int position) {
		return customMassages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// An item's id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are; the cast below relies on the built-in layout's
			// root being a TextView.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(customMassages.get(position).getName());
		return convertView;
	}
}
