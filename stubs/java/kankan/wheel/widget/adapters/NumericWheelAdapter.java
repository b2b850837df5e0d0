/*
 * Stand-in for the android-wheel library's NumericWheelAdapter (kankan.wheel.widget.adapters),
 * which no registry serves: the numbers min..max, each formatted into a String.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.prirefen.mousse.view.wheel.adapter.AbstractWheelTextAdapter;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int minValue;
	private final int maxValue;
	private final String format;
	private int selectTextColor = 0xFF000000;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/** Colour resource of the selected row's text. */
	public void setSelectTextColorId(int colorResId) {
		selectTextColor = context.getResources().getColor(colorResId);
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		view.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
				new int[]{selectTextColor, 0xFF888888}));
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A null format throws here, unlike android-wheel, which then gives the plain number.
		return String.format(format, minValue + index);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}
}
