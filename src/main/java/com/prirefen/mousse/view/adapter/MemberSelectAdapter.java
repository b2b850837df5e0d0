/*
 * Binds household members to list rows that show each member's name and avatar. Every getView call
 * inflates a fresh row, so recycled views are never reused and the holder set as tag is never read
 * back. setMassages replaces the list and redraws.
 */
package com.prirefen.mousse.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.mousse.R;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.utils.imageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MemberSelectAdapter extends BaseAdapter {
	List<HomeMemeber> massages = new ArrayList<HomeMemeber>();

	Context context;
	LayoutInflater inflater;

	ImageLoader imageLoader;

	public MemberSelectAdapter(Context context, List<HomeMemeber> Massages) {
		this.context = context;
		this.massages = Massages;
		HomeMemeber h = new HomeMemeber();
		h.setName("添加家庭成员");
		imageLoader = new ImageLoader(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the list and redraws every row.
	 */
	public void setMassages(List<HomeMemeber> massages) {
		this.massages = massages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return massages.size();
	}

	@Override
	public Object getItem(int position) {
		return massages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row id is 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Any recycled view passed in is discarded and a new row inflated.
		convertView = inflater.inflate(R.layout.member_item_layout, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tv_name = (TextView) convertView
				.findViewById(R.id.member_name_tv);
		viewHolder.iv_img = (ImageView) convertView
				.findViewById(R.id.member_img_iv);

		convertView.setTag(viewHolder);
		Log.d("MemberSelectAdapter", position+"．getImageUrl:"+massages.get(position).getImageUrl());
		// A non-empty image path loads the avatar remotely; a null or empty path falls back to the
		// default head drawable.
		if (massages.get(position).getImageUrl() != null
				&& !massages.get(position).getImageUrl().isEmpty()) {
			imageLoader.DisplayImage("http://images.example/file/g/"
					+ massages.get(position).getImageUrl(), viewHolder.iv_img,
					true);
		} else {
			viewHolder.iv_img.setImageResource(R.drawable.user_info_head);
		}
		viewHolder.tv_name.setText(massages.get(position).getName());

		return convertView;
	}

	public class ViewHolder {
		ImageView iv_img;
		TextView tv_name;
	}

}
