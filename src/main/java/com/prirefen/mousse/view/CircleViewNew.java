/*
 * Draws the same pie chart as a plain View instead of a SurfaceView. The arcs are built on the
 * first onDraw from the size of the passed view, and every later draw repeats them through
 * ArcManager while isShow, which starts true. setStart creates a runthread with its flag set and
 * starts the arcs through ArcManager.startView.
 */
package com.prirefen.mousse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.prirefen.mousse.utils.DisplayUtil;

import java.util.List;

public class CircleViewNew extends View {
	Paint clearPaint;
	int h;
	int w;
	int r;
	Canvas canvas;
	RectF rf1;
 
	private runthread thread;
	private boolean isLeft = true;
	float x = -1;
	float y = -1;
	float newstart = 0;
	boolean isShow = true;
	ArcManager arcManager;
	Arc arc;

	List<EachPie> eachPies;
	View view;
	Context context;

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public CircleViewNew(Context context, View view, List<EachPie> eachPies) {
		super(context);
		this.context = context;
		this.setFocusable(true);
		this.eachPies = eachPies;
		this.view = view;
	}

	public void init() {
		clearPaint = new Paint();
		clearPaint.setAlpha(0);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		h = view.getHeight() / 2;
		w = view.getWidth() / 2;
		r = view.getWidth() / 5 * 2;
		rf1 = new RectF(w - r, h - r, w + r, h + r);
		arcManager = new ArcManager(w, h, r);
		// This shadowing local starts at h - r and moves by interval = (h + r) / 5 per slice; with
		// h=300 and r=240 it starts at 60 and steps by 108.
		float x = h - r;
		int interval = (h + r) / 5;
		newstart = 0;
		isLeft = true;
		for (int i = 0; i < eachPies.size(); i++) {
			if (i == 0) {
				arc = new Arc(rf1, -90,
						eachPies.get(0).getAngel(),
						eachPies.get(0).getAngel() - 90, w + r,
						x, eachPies.get(0).getColor(),eachPies.get(i).getName(), DisplayUtil.dip2px(context, 15.03f));
				arcManager.addArc(arc);
			} else {
				newstart = newstart + eachPies.get(i - 1).getAngel();
				// (sweep + 2·newstart - 180) / 2 is the slice's middle angle. A first slice of 90°
				// followed by a 45° one gives (45 + 180 - 180) / 2 = 22.5, which is still under
				// 90.
				float mid = (eachPies.get(i).getAngel() + (newstart * 2) - 180) / 2;
				if (mid < 90) {
					arc = new Arc(rf1, newstart - 90, eachPies.get(i).getAngel(),
							eachPies.get(i).getAngel() + newstart - 90, w + r,
							x, eachPies.get(i).getColor(),eachPies.get(i).getName(), DisplayUtil.dip2px(context, 15.03f));

				} else {
					if (isLeft) {
						// Only the first slice at or past 90° resets the value to h + r and
						// negates the step; later slices keep counting from there.
						x = h + r;
						interval = -interval;
						isLeft = false;
					}
					arc = new Arc(rf1, newstart - 90, eachPies.get(i).getAngel(),
							eachPies.get(i).getAngel() + newstart - 90, 0, x,
							eachPies.get(i).getColor(),eachPies.get(i).getName(), DisplayUtil.dip2px(context, 15.03f));
				}
				arcManager.addArc(arc);
			}
			x = x + interval;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Builds arcManager from the size at the first draw; later draws keep its arcs, including
		// those started by setStart.
		if (arcManager == null) {
			init();
		}
		Log.d("Circleview", "onDraw"+(canvas!=null) +""+isShow+""+ (arcManager!=null));
		if (canvas != null) {
			if (isShow) {
				if (arcManager != null) {
					arcManager.drawArcs(canvas);
				}
			}
		}
	}

	public void setStart() {
		// Only one runthread is made per view; repeated calls reuse it and just call startView
		// again.
		if (thread == null) {
			thread = new runthread(this);
			thread.setFlag(true);
		}
		
		if (arcManager != null) {
			arcManager.startView();
		}
		
	}

	/**
	 * A Runnable that holds a flag and the view; setStart creates it and sets the flag.
	 */
	class runthread  implements Runnable {
		private boolean flag = false;
		private CircleViewNew gameview;

		public runthread(CircleViewNew gameview) {
			this.gameview = gameview;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		@Override
		public void run() {
			while (flag) {
				Canvas c = null;
				if (gameview != null && c != null) {
					gameview.draw(c);
				}
			}

			try {
				Thread.sleep(10);
			} catch (Exception e) {

			}
		}

	}
}
