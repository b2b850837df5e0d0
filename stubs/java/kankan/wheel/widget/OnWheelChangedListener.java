/*
 * Stand-in for the android-wheel library's listener (kankan.wheel.widget), which no registry
 * serves: only what this app calls.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
