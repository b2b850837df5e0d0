/*
 * Stacks two full-size frames: behind holds the menu and above holds the content. showMenu and
 * showContent flip the single menuShowing flag, shift above with translationX and show or hide
 * behind, and toggle picks one of the two. Each gesture passes first through
 * onInterceptTouchEvent, which records the down point and decides whether onTouchEvent gets the
 * rest of the gesture. On release, onTouchEvent uses the horizontal distance to open or close the
 * menu. dispatchDraw paints the shadow at above's shifted left edge after the children are drawn.
 */
package com.prirefen.mousse.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A left menu behind the content. Open, the content slides right and leaves behindOffset pixels
 * of itself showing; with TOUCHMODE_FULLSCREEN a horizontal swipe anywhere on it opens or closes
 * the menu.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnCloseListener {
		public void onClose();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindOffset;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean menuShowing;
	private OnCloseListener onCloseListener;
	private Drawable shadowDrawable;
	private int shadowWidth;
	private float downX, downY;
	private final int touchSlop;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		// The menu starts closed, matching menuShowing's initial false, so behind starts hidden.
		behind.setVisibility(View.INVISIBLE);
		// behind is added before above, so above is drawn over it and is offered touches first.
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Pixels a finger must travel before a move counts as a swipe rather than a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
		// Right padding keeps the menu's views out of the strip where the shifted content stays
		// visible.
		behind.setPadding(0, 0, offset, 0);
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		onCloseListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		// Example: width 1080 and offset 200 move above 880 px right, leaving 200 px of content
		// showing at the right edge.
		above.setTranslationX(getWidth() - behindOffset);
		invalidate();
	}

	public void showContent() {
		// The listener fires only when the menu was open before this call, so closing an already
		// closed menu reports nothing.
		boolean wasShowing = menuShowing;
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
		invalidate();
		if (wasShowing && onCloseListener != null) {
			onCloseListener.onClose();
		}
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			// With the menu open, a down on the shifted content (at or right of its left edge) is
			// taken over, so the content's own views never see the tap and onTouchEvent closes the
			// menu instead.
			return menuShowing && downX >= above.getTranslationX();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && touchModeAbove == TOUCHMODE_FULLSCREEN) {
			float dx = event.getX() - downX;
			// A move is taken over only when it is past the slop and more horizontal than
			// vertical. Example: dx 30, dy 10 and slop 16 take it over; dx 30 with dy 40 does not.
			return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getX() - downX;
			// A release more than the slop to the right opens a closed menu. When the menu is
			// open, a release past the slop to the left, or a tap within the slop, closes it.
			// Example: dx of -5 with the menu open counts as a tap and closes it.
			if (dx > touchSlop && !menuShowing) {
				showMenu();
			} else if (menuShowing && (dx < -touchSlop || Math.abs(dx) <= touchSlop)) {
				showContent();
			}
		}
		// Returning true keeps the rest of every gesture coming here.
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && shadowDrawable != null) {
			int left = (int) above.getTranslationX();
			// The shadow is a full-height band shadowWidth pixels wide, ending exactly at the
			// content's shifted left edge.
			shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
			shadowDrawable.draw(canvas);
		}
	}
}
