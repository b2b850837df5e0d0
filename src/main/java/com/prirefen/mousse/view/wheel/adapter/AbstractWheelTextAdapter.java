/*
 * Subclasses supply getItemText. getItem and getEmptyItem each build a fresh view through newItem
 * and ignore convertView. configureTextView sets the size and typeface on every build, so setter
 * changes reach the views made after them. Observers are registered in a DataSetObservable.
 */
package com.prirefen.mousse.view.wheel.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each item's text in a TextView: the item layout's itemTextResource view, or a plain
 * centred TextView without a layout.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private final DataSetObservable observable = new DataSetObservable();
	private int itemResource;
	private int itemTextResource;
	private Typeface typeface;
	/**
	 * TextView.setTextSize takes scaled pixels, so 18 means 18 sp.
	 */
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract CharSequence getItemText(int index);

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setTextTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/** Gives the item's TextView its look; the selected row is marked by the wheel. */
	protected void configureTextView(TextView view) {
		view.setTextSize(textSize);
		if (typeface != null) {
			view.setTypeface(typeface);
		}
	}

	private View newItem(CharSequence text, ViewGroup parent) {
		View view;
		TextView textView;
		if (itemResource != 0) {
			view = LayoutInflater.from(context).inflate(itemResource, parent, false);
			// With a layout but no text id, the layout's root must itself be a TextView for this
			// cast to succeed.
			textView = (TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view);
		} else {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			view = textView;
		}
		configureTextView(textView);
		textView.setText(text);
		return view;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return newItem(getItemText(index), parent);
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Rows past the ends of a wheel that does not wrap get the same look with no text.
		return newItem("", parent);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
