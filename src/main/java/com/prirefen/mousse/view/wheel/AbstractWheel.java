/*
 * Builds the wheel as a vertical LinearLayout whose children are all rebuilt from the adapter
 * whenever the adapter, the row count or the current item changes. It takes every touch for
 * itself, so its children never receive one. onTouchEvent turns a vertical drag into whole-row
 * steps through setCurrentItem. setCurrentItem clamps the index, or wraps it when cyclic, and then
 * calls onCurrentItemChanged for subclasses.
 */
package com.prirefen.mousse.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.prirefen.mousse.view.wheel.adapter.WheelViewAdapter;

/**
 * A picker that shows visibleItems rows of its adapter around the current item, which sits in the
 * middle row and is marked selected. A vertical drag moves the current item by one for each row
 * height dragged.
 */
public abstract class AbstractWheel extends LinearLayout {
	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	protected boolean cyclic;
	private float lastY;

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		// The kept item is clamped into the new adapter's range; an adapter with no items leaves
		// it at 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Example with count 10: cyclic maps -1 to ((-1 % 10) + 10) % 10 = 9 and 12 to 2, while
		// non-cyclic clamps -1 to 0 and 12 to 9.
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		// An unchanged index causes neither a rebuild nor a callback.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			rebuild();
			onCurrentItemChanged(old, index);
		}
	}

	/** Called after the current item changed. */
	protected void onCurrentItemChanged(int oldValue, int newValue) {
	}

	private void rebuild() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		for (int row = 0; row < visibleItems; row++) {
			// Example: with 5 visible rows and current item 7, the rows show 5 to 9 and the middle
			// row holds 7. With current 0 and no wrap, rows -2 and -1 fall outside and get empty
			// items.
			int index = currentItem - visibleItems / 2 + row;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this)
					: viewAdapter.getEmptyItem(null, this);
			item.setSelected(row == visibleItems / 2);
			// Zero height with weight 1 gives every row an equal share of the wheel's height.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int rowHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops ancestors such as a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging the finger up gives positive rows and moves to later items. The cast
			// truncates toward zero, and lastY moves only by whole rows, so the remainder carries
			// over. Example: 40 px rows and a 95 px drag give 2 rows and move lastY by 80, so 15
			// px carry over.
			int rows = (int) ((lastY - event.getY()) / rowHeight);
			if (rows != 0) {
				lastY -= rows * rowHeight;
				setCurrentItem(currentItem + rows);
			}
			break;
		}
		return true;
	}
}
