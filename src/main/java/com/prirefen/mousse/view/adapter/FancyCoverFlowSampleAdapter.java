/*
 * Feeds a cover-flow carousel one ImageView per drawable id in the array given to the constructor.
 * getCount and getItem read that array. getCoverFlowItem reuses a recycled view when one is
 * offered, or builds one sized from the decoded bitmap.
 */
package com.prirefen.mousse.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirefen.mousse.R;
import com.prirefen.mousse.data.MassageProgram;
import com.prirefen.mousse.utils.imageLoader.ImageLoader;
import com.prirefen.mousse.view.FancyCoverFlow;
import com.prirefen.mousse.view.FancyCoverFlowAdapter;

import java.util.List;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {
	/**
	 * Replaced by the constructor argument, whose length is the item count.
	 */
	private int[] images = {R.drawable.mode_1_select, R.drawable.mode_2_select,R.drawable.mode_3_select,
			R.drawable.mode_4_select,R.drawable.mode_5_select,R.drawable.mode_6_select};
	ImageView[] imNet = new ImageView[4];
	ImageLoader imageLoader;
	Context context;
	List<MassageProgram> programs;
	int netMassageNumber;
	public FancyCoverFlowSampleAdapter(int[] images,Context context) {
		this.images = images;
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Integer getItem(int i) {
		if (i<images.length) {
			return images[i];
		}
		// Out-of-range positions yield -1 rather than throwing.
		return -1;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		ImageView imageView = null;
		if (i<images.length) {
			if (reuseableView != null) {
				imageView = (ImageView) reuseableView;
			} else {
				imageView = new ImageView(viewGroup.getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				BitmapFactory factory = new BitmapFactory();
				Bitmap bitmap;
				// Decoded only for its size: the view width is the decoded width plus 230, so a
				// 300-wide bitmap gives 530, and the height matches; the bitmap is then recycled
				// at once.
				bitmap = factory.decodeResource(viewGroup.getContext().getResources(), getItem(i));
				imageView
						.setLayoutParams(new FancyCoverFlow.LayoutParams(bitmap.getWidth() + 230, bitmap.getHeight()));
				bitmap.recycle();
			}
			imageView.setImageResource(getItem(i));
		}
		// For a position at or past the array length this returns null.
		return imageView;
	}

}
