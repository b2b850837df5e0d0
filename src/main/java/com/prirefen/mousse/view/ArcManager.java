/*
 * Keeps the pie slices as Arc objects and passes calls on to them. drawArcs draws them in
 * insertion order. move turns a touch point into an angle and calls moveArc on the arcs that span
 * it, and moveback clears their isout flags.
 */
package com.prirefen.mousse.view;

import android.graphics.Canvas;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ArcManager {
	private float rx;
	private float ry;
	private float r;
	private List<Arc> arcs = new ArrayList<Arc>();

	public ArcManager(float rx, float ry, float r) {
		super();
		this.rx = rx;
		this.ry = ry;
		this.r = r;
	}
	public void startView() {
		for (Arc arc : arcs) {
			arc.isStart();
		}
	}

	/**
	 * 添加从一个绘制图形
	 * 
	 * @param arc
	 */
	public void addArc(Arc arc) {
		arcs.add(arc);
	}

	public void drawArcs(Canvas canvas) {
		Log.d("Circleview", arcs.size() + ".");
		for (Arc arc : arcs) {
			arc.drawNewArc(canvas);
		}
	}

	public void move(float x, float y) {
		// Touches outside radius r are ignored. For example, (rx+3, ry+4) gives a=5, c=3 and b=4,
		// so the angle is acos(0.6) ≈ 53.1° and is kept as is; the quadrant steps map all touches
		// into the clockwise canvas range -90 to 270.
		float a = (float) Math.sqrt((rx - x) * (rx - x) + (ry - y) * (ry - y));
		if (a < r) {
			float b = Math.abs(y - ry);
			float c = Math.abs(x - rx);
			float angel = angel(c, a, b);
			// map the angle to the quadrant of the touch point
			if (x < rx && y > ry) {
				angel = 180 - angel;
			}
			if (y < ry && x < rx) {
				angel += 180;
			}
			if (x > rx && y < ry) {
				angel = -angel;
			}
			for (int i = 0; i <= arcs.size() - 1; i++) {
				if (angel > arcs.get(i).getStart()
						&& angel < arcs.get(i).getEndAngel()) {
					arcs.get(i).moveArc();
				}
			}
		}
	}

	public void moveback() {
		for (Arc arc : arcs) {
			if (arc.isIsout()) {
				arc.setIsout(false);
			}
		}
	}

	public float angel(float a, float b, float c) {
		float angelsc = (float) ((a * a + b * b - c * c) / (2 * a * b));
		float angelrc = (float) Math.acos(angelsc);
		return (float) (180 * angelrc / Math.PI);
	}
}
