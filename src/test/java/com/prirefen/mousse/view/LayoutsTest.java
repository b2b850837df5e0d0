/*
 * Inflates each layout in R.layout on a plain Activity, so a layout that cannot be built fails the
 * test with its name.
 */
package com.prirefen.mousse.view;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;

import com.prirefen.mousse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // R.layout's public fields are static ints, so getInt(null) reads each resource id.
        for (Field layout : R.layout.class.getFields()) {
            try {
                assertNotNull(LayoutInflater.from(activity).inflate(layout.getInt(null), null));
            } catch (RuntimeException e) {
                throw new AssertionError("layout " + layout.getName(), e);
            }
        }
    }
}
