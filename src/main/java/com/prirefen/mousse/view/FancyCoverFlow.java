/*
 * Switches on static transformations so that Gallery calls getChildStaticTransformation for each
 * child it draws. The selected child is drawn at full alpha and size, and every other child at
 * unselectedAlpha and unselectedScale about its own centre.
 */
package com.prirefen.mousse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose items away from the selected one are faded and scaled down.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {
	/**
	 * Defaults for the children that are not selected: 30% opacity at 75% size.
	 */
	private float unselectedAlpha = 0.3f;
	private float unselectedScale = 0.75f;

	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int w, int h) {
			super(w, h);
		}
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, Gallery never asks for the per-child transformation.
		setStaticTransformationsEnabled(true);
	}

	public void setUnselectedAlpha(float unselectedAlpha) {
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setUnselectedSaturation(float saturation) {
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
	}

	public void setMaxRotation(int maxRotation) {
	}

	public void setScaleDownGravity(float gravity) {
	}

	public void setActionDistance(int distance) {
	}

	public void setReflectionGap(int gap) {
	}

	public void setReflectionRatio(float ratio) {
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		boolean selected = child == getSelectedView();
		float scale = selected ? 1f : unselectedScale;
		// Clearing first resets the matrix and alpha, so this draw's scale does not stack on an
		// earlier one.
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(selected ? 1f : unselectedAlpha);
		// The scale is about the child's centre. Example: a 200 px child at 0.75 is drawn 150 px
		// wide, 25 px in from each side.
		t.getMatrix().setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
