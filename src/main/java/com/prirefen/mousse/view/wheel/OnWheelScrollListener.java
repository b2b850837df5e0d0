package com.prirefen.mousse.view.wheel;

/**
 * Wheel scrolled listener interface.
 * <p>Wheel scrolling can be performed  by two ways: using scrolling gesture ("real scrolling")
 * or by setting current item (in the last scrolling gesture and its result "automatically offset scrolling") <br/>
 * The listener has two methods which notifies when scrolling starts and finishes:
 * <ul>
 *  <li>onScrollingStarted() <i>is invoked when the users starts scrolling ("real scrolling" only)<i/>
 *  <li>{@link #onScrollingFinished(AbstractWheel) onScrollingFinished()} <i>is invoked when the wheel stops after scrolling ("real scrolling" or "automatically offset scrolling")<i/>
 * </ul>
 * 
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view
     */
    void onScrollingStarted(AbstractWheel wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view
     */
    void onScrollingFinished(AbstractWheel wheel);
}
