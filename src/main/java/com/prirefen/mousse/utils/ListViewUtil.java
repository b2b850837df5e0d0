/*
 * Adds the measured heights of all adapter rows plus the dividers between them, and can set that
 * sum as the ListView's layout height so the list shows every row at once.
 */
package com.prirefen.mousse.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {
	/** The height that shows every row and divider. */
	public static int getListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Measuring with 0, 0 is UNSPECIFIED on both axes, so each row reports its natural
			// size.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		// Dividers fall only between rows. Example: three rows of 50 px with 2 px dividers give
		// 150 + 4 = 154. An adapter with no rows gives 0.
		return height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The ListView must already have layout params, as it does once inflated or added to a
		// parent.
		params.height = getListViewHeightBasedOnChildren(listView);
		listView.setLayoutParams(params);
	}
}
