package com.prirefen.mousse.view.wheel;

/**
 * Wheel item click listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked
 * <i>(regardless of its position)</i>
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when current item clicked
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
