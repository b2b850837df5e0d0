package com.prirefen.mousse.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.prirefen.mousse.activity.BaseActivity;

/**
 * A BaseActivity whose content sits above a sliding left menu. The menu is part of the window
 * from setBehindContentView on, so fragment transactions find its views; back closes an open menu.
 */
public class BaseSlidingFragmentActivity extends BaseActivity implements SlidingActivityBase {
	private SlidingMenu slidingMenu;

	@Override
	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
			super.setContentView(slidingMenu);
		}
		return slidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setBehindContentView(View view) {
		getSlidingMenu().setMenu(view);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		setBehindContentView(view);
	}

	@Override
	public void toggle() {
		getSlidingMenu().toggle();
	}

	@Override
	public void showContent() {
		getSlidingMenu().showContent();
	}

	@Override
	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		getSlidingMenu().showMenu();
	}

	@Override
	public void setSlidingActionBarEnabled(boolean enabled) {
	}

	@Override
	public void onBackPressed() {
		if (getSlidingMenu().isMenuShowing()) {
			showContent();
		} else {
			super.onBackPressed();
		}
	}
}
