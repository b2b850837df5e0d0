/*
 * Checks two wheel widgets. WheelVerticalView clamps setCurrentItem into its adapter's range.
 * WheelView with setCyclic(true) wraps an out-of-range index and tells its changing listener the
 * new value.
 */
package com.prirefen.mousse.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.prirefen.mousse.view.wheel.WheelVerticalView;
import com.prirefen.mousse.view.wheel.adapter.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

@RunWith(RobolectricTestRunner.class)
public class WheelTest {
    @Test
    public void theCurrentItemStaysInRangeOrWrapsWhenCyclic() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelVerticalView wheel = new WheelVerticalView(activity, null);
        wheel.setViewAdapter(new ArrayWheelAdapter<>(activity, new String[]{"20", "30", "40"}));
        // With three items, 5 clamps to the last index 2 and -1 clamps to 0.
        wheel.setCurrentItem(5);
        assertEquals(2, wheel.getCurrentItem());
        wheel.setCurrentItem(-1);
        assertEquals(0, wheel.getCurrentItem());

        WheelView minutes = new WheelView(activity, null);
        // The range 0 to 59 gives 60 items, formatted as two digits.
        NumericWheelAdapter adapter = new NumericWheelAdapter(activity, 0, 59, "%02d");
        minutes.setViewAdapter(adapter);
        minutes.setCyclic(true);
        // Starting at -1 shows the listener really fired; the array lets the lambda write it.
        int[] changed = {-1};
        minutes.addChangingListener((w, oldValue, newValue) -> changed[0] = newValue);
        // In cyclic mode -1 wraps to 59, the listener gets 59, and the adapter shows "59".
        minutes.setCurrentItem(-1);
        assertEquals(59, minutes.getCurrentItem());
        assertEquals(59, changed[0]);
        assertEquals("59", adapter.getItemText(minutes.getCurrentItem()));
    }
}
