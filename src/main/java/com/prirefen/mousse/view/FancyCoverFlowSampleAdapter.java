/*
 * Supplies the views for a cover-flow carousel: first one image per drawable id passed in, then
 * one image per non-null network massage program held in MyConstant. The constructor collects
 * those programs into a list and starts loading each program's image through ImageLoader. getCount
 * adds the two counts. getCoverFlowItem builds local items from decoded resources and network
 * items from the loader.
 */
package com.prirefen.mousse.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.data.MassageProgram;
import com.prirefen.mousse.utils.imageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {
	/**
	 * Always replaced by the constructor argument, whose length sets how many local items come
	 * before the network items.
	 */
	private int[] images = {R.drawable.mode_1_select, R.drawable.mode_2_select,R.drawable.mode_3_select,
			R.drawable.mode_4_select,R.drawable.mode_5_select,R.drawable.mode_6_select};//这个是图片在本地的位置
	ImageView[] imNet = new ImageView[4];
	ImageLoader imageLoader;
	Context context;
	List<MassageProgram> programs;
	int netMassageNumber;
	
	@SuppressWarnings("static-access")
	public FancyCoverFlowSampleAdapter(int[] images,Context context) {
		this.images = images;
		this.context = context;
		imageLoader = new ImageLoader(context);
		programs = new ArrayList<MassageProgram>();
		// Scans the program slots up to the length of netMassageIds and keeps only the filled
		// ones, so programs holds the non-null entries in slot order.
		for (int i = 0; i < MyConstant.netMassageIds.length; i++) {
			if (MyConstant.massageProgramNet[i] != null) {
				programs.add(MyConstant.massageProgramNet[i]);
			}
		}
		for (int i = 0; i < programs.size(); i++) {
			Log.d("getImageUrl", programs.get(i).getImageUrl());
			imNet[i] = new ImageView(context);
			imageLoader.DisplayImage("http://files.example/file/g/"+programs.get(i).getImageUrl(),imNet[i],false);
		}
		Log.d("adapter", netMassageNumber+"."+programs.size());
	}

	@Override
	public int getCount() {
		return images.length+programs.size();
	}
	@Override
	public Integer getItem(int i) {
		// Positions past the local drawables have no resource id and get -1.
		if (i<images.length) {
			return images[i];
		}
		return -1;
	}
	@Override
	public long getItemId(int i) {
		return i;
	}
	@SuppressWarnings("static-access")
	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		if (i<images.length) {
			ImageView imageView = null;
			if (reuseableView != null) {
				imageView = (ImageView) reuseableView;
			} else {
				imageView = new ImageView(viewGroup.getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				BitmapFactory factory = new BitmapFactory();
				Bitmap bitmap;
				// The bitmap is decoded only to read its size: the view becomes the bitmap width
				// plus 200 wide and the bitmap height tall, then the bitmap is recycled, and the
				// image itself is set by resource id below.
				bitmap = factory.decodeResource(viewGroup.getContext().getResources(), getItem(i));
				imageView
						.setLayoutParams(new FancyCoverFlow.LayoutParams(bitmap.getWidth() + 200, bitmap.getHeight()));
				bitmap.recycle();
			}
			imageView.setImageResource(getItem(i));
			return imageView;
		}else {
			Log.d("i的值", i+"");
			Toast.makeText(context, i+".", Toast.LENGTH_SHORT).show();
			// Network items follow the local ones and are indexed by i-6: position 6 maps to the
			// first program and position 7 to the second; each call makes a fresh ImageView and
			// loads it again.
			imNet[i-6] = new ImageView(context);
			imageLoader.DisplayImage("http://files.example/file/g/"+programs.get(i-6).getImageUrl(), imNet[i-6],false);
			ImageView imageView = imNet[i-6];
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(201,50));
			return imageView;
		}
	}

}
