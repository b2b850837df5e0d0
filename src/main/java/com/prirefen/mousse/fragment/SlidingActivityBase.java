/*
 * Declares what an activity offers for its sliding menu: setting the view behind the content,
 * reaching the menu itself, switching between content and main or secondary menu, and a sliding
 * action bar toggle.
 */
package com.prirefen.mousse.fragment;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public void setBehindContentView(int layoutResID);

	public void setBehindContentView(View view);

	public void setBehindContentView(View view,
			ViewGroup.LayoutParams params);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean enabled);
}
