/*
 * Stand-in for the android-wheel library's WheelView (kankan.wheel.widget), which no registry
 * serves: the app's own wheel with this library's listeners, cyclic mode and shadow colour.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.prirefen.mousse.view.wheel.AbstractWheel;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends AbstractWheel {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint shadowPaint = new Paint();
	private int shadowColor = 0xFFFFFFFF;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
	}

	/** Colour the top and bottom rows fade into. */
	public void setSHADOWS_FONT_SCOLORS(int color) {
		shadowColor = color;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/**
	 * The animated flag is ignored, and the item is set at once, unlike android-wheel, which
	 * scrolls to the item when the flag is true.
	 */
	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	@Override
	protected void onCurrentItemChanged(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int fade = getHeight() / 3;
		int clear = shadowColor & 0x00FFFFFF;
		shadowPaint.setShader(new LinearGradient(0, 0, 0, fade, shadowColor, clear, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), fade, shadowPaint);
		shadowPaint.setShader(new LinearGradient(0, getHeight() - fade, 0, getHeight(), clear, shadowColor, Shader.TileMode.CLAMP));
		canvas.drawRect(0, getHeight() - fade, getWidth(), getHeight(), shadowPaint);
	}
}
