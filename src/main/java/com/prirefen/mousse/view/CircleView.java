/*
 * Draws the pie chart on a SurfaceView with its own render thread. When the surface is created,
 * init reads the size of the passed view and builds an ArcManager of slices from eachPies. A
 * runthread then locks the surface canvas, calls onDraw and posts the frame every 10 ms until
 * surfaceDestroyed or stopDraw clears its flag. Nothing is drawn until setShow(true), and setStart
 * forwards to ArcManager.startView.
 */
package com.prirefen.mousse.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.prirefen.mousse.utils.DisplayUtil;

import java.util.List;

public class CircleView extends SurfaceView implements SurfaceHolder.Callback {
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
	boolean isShow = false;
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

	public CircleView(Context context, View view, List<EachPie> eachPies) {
		super(context);
		this.context = context;
		this.setFocusable(true);
		this.eachPies = eachPies;
		this.view = view;
		this.getHolder().addCallback(this);
	}

	public void init() {
		clearPaint = new Paint();
		clearPaint.setAlpha(0);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		h = view.getHeight() / 2;
		w = view.getWidth() / 2;
		// The center (w, h) is half the view's size and the radius is two fifths of its width; rf1
		// is the bounding square given to every slice.
		r = view.getWidth() / 5 * 2;
		rf1 = new RectF(w - r, h - r, w + r, h + r);
		arcManager = new ArcManager(w, h, r);
		// This local shadows the field x. It starts at h - r and moves by interval for each slice,
		// so h=500 and r=400 give 100, 280, 460.
		float x = h - r;
		int interval = (h + r) / 5;
		newstart = 0;
		isLeft = true;

		for (int i = 0; i < eachPies.size(); i++) {
			if (i == 0) {
				// The first slice starts at -90, straight up in canvas angles, and sweeps getAngel
				// degrees.
				arc = new Arc(rf1, -90,
						eachPies.get(0).getAngel(),
						eachPies.get(0).getAngel() - 90, w + r,
						x, eachPies.get(0).getColor(),eachPies.get(i).getName(), DisplayUtil.dip2px(context, 15.03f));
				arcManager.addArc(arc);
			} else {
				newstart = newstart + eachPies.get(i - 1).getAngel();
				// mid is the slice's middle angle, newstart + sweep/2 - 90. After 180°, a 90°
				// slice gives 135, so it takes the branch that passes 0 rather than w + r.
				float mid = (eachPies.get(i).getAngel() + (newstart * 2) - 180) / 2;
				if (mid < 90) {
					arc = new Arc(rf1, newstart - 90, eachPies.get(i).getAngel(),
							eachPies.get(i).getAngel() + newstart - 90, w + r,
							x, eachPies.get(i).getColor(),eachPies.get(i).getName(), DisplayUtil.dip2px(context, 15.03f));

				} else {
					if (isLeft) {
						// Only the first such slice restarts the running value at h + r and
						// negates the step.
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
		if (canvas != null) {
			// Clears the previous frame from the surface before drawing.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			if (isShow) {
				if (arcManager != null) {
					arcManager.drawArcs(canvas);
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// init runs on every surface creation and rebuilds all arcs; the null check keeps a single
		// render thread.
		init();
		if (thread == null) {
			thread = new runthread(this.getHolder(), this);
			thread.setFlag(true);
			thread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (thread != null) {
			thread.setFlag(false);
			this.thread = null;
		}
	}

	public void stopDraw() {
		if (thread != null) {
			thread.setFlag(false);
			this.thread = null;
		}
	}

	public void setStart() {
		if (arcManager != null) {
			arcManager.startView();
		}
	}

	class runthread extends Thread {
		/**
		 * volatile, so a setFlag(false) from the UI thread stops the loop after its current frame.
		 */
		private volatile boolean flag = false;
		private SurfaceHolder surfaceholder;
		private CircleView gameview;

		public runthread(SurfaceHolder surfaceHolder, CircleView gameview) {
			this.surfaceholder = surfaceHolder;
			this.gameview = gameview;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		@SuppressLint("WrongCall")
		@Override
		public void run() {
			while (flag) {
				Canvas c = null;
				try {
					c = surfaceholder.lockCanvas();
					synchronized (surfaceholder) {
						if (gameview != null && c != null) {
							gameview.onDraw(c);
						}
					}
				} finally {
					try {
						if (surfaceholder != null) {
							// Posting in finally releases the canvas lock even when onDraw throws.
							surfaceholder.unlockCanvasAndPost(c);
						}
					} catch (Exception e) {

					}
				}

				try {
					Thread.sleep(10);
				} catch (Exception e) {

				}
			}
		}

	}
}
