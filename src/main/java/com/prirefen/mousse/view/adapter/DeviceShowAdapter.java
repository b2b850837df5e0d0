/*
 * Shows purchasable device entries in a list. Each row has an icon from a local drawable table
 * plus the device's BLE id, name and explanation. getView inflates a row once, caches its widgets
 * in a ViewHolder tag and refills them from the BuyDeviceMessage at that position on every call.
 */
package com.prirefen.mousse.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.mousse.R;
import com.prirefen.mousse.bean.BuyDeviceMessage;

import java.util.List;

public class DeviceShowAdapter extends BaseAdapter {

	Context context;
	private List<BuyDeviceMessage> devices;
	LayoutInflater inflater;
	/**
	 * A shared field that each getView call overwrites, so it only points at the holder of the row
	 * most recently bound.
	 */
	ViewHolder viewHolder;
	/**
	 * Indexed by getDeviceIdInLocal, which must lie in 0..3: a value of 2 picks the third image,
	 * while 4 or more throws ArrayIndexOutOfBoundsException.
	 */
	private int[] deviceImage = {R.drawable.buy_device_1,R.drawable.buy_device_2,R.drawable.buy_device_3,
			R.drawable.buy_device_4};


	public DeviceShowAdapter(Context context, List<BuyDeviceMessage> devices) {
		super();
		this.context = context;
		this.devices = devices;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the BuyDeviceMessage.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_item_show, null);
			ImageView iv = (ImageView) convertView.findViewById(R.id.device_icon_im);
			TextView tv_bleId = (TextView) convertView
					.findViewById(R.id.device_bleId_tv);
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.device_name_tv);
			TextView tv_explain = (TextView) convertView
					.findViewById(R.id.device_explain_tv);
			viewHolder = new ViewHolder();
			viewHolder.im_d_icon = iv;
			viewHolder.tv_d_bleId = tv_bleId;
			viewHolder.tv_d_explain = tv_explain;
			viewHolder.tv_d_name = tv_name;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.im_d_icon.setImageResource(deviceImage[devices.get(position).getDeviceIdInLocal()]);
		viewHolder.tv_d_bleId.setText(devices.get(position).getDeviceBleID());
		viewHolder.tv_d_name.setText(devices.get(position).getDeviceName());
		viewHolder.tv_d_explain.setText(devices.get(position).getDeviceExplain());
		
		return convertView;
	}

	class ViewHolder {
		ImageView im_d_icon;
		TextView tv_d_name, tv_d_explain, tv_d_bleId;
	}

}
