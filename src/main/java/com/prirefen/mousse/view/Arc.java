/*
 * Holds one arc segment of a ring chart and draws it onto a caller's canvas, with two
 * thread-driven animations. isStart grows the drawn sweep from zero to full size, and moveArc
 * slides the arc's box outward along its bisector and back. The worker threads only change fields
 * such as endCount and rect, so the owner must keep calling drawNewArc to show the motion. The
 * constructor also works out the bisector angle, a mid-arc offset, a center point and a percentage
 * label.
 */
package com.prirefen.mousse.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import java.text.DecimalFormat;

public class Arc {
	String type;
	RectF rect;
	private RectF startRect;
	/**
	 * Bisector in degrees, the mean of start and endAngel; both the nudge and the slide follow
	 * this direction.
	 */
	float halfAngel;
	/**
	 * Sweep in degrees passed to drawArc.
	 */
	private float end;// 角度
	/**
	 * Offset from the box center to the arc midpoint: half the box width times cos/sin of the
	 * bisector. A 200 px wide box with bisector 0 gives (100, 0).
	 */
	double linedx, linedy;
	float rx, ry;// 中心点坐标
	Paint paint, textpaint, percentPaint;
	Path path;
	String fmt;
	private float start;
	private float endAngel;
	/**
	 * Sweep drawn while the grow animation runs.
	 */
	private float endCount = 0;
	private float textX;
	private float textY;

	public Arc(RectF rf, float start, float end, float endAngel,
			float textX, float textY, String color, String text,float size) {
		
		this.type = text;
		path = new Path();
		// For example, start 0 and endAngel 90 give a bisector of 45 degrees.
		halfAngel = (endAngel + start) / 2;

		// The box is nudged 2 px along the bisector, so neighbouring segments sit slightly apart.
		double dx = 2 * Math.cos(Math.PI * (halfAngel) / 180);
		double dy = 2 * Math.sin(Math.PI * (halfAngel) / 180);

		linedx = ((rf.right - rf.left) / 2) * Math.cos(Math.PI * halfAngel / 180);
		linedy = ((rf.right - rf.left) / 2) * Math.sin(Math.PI * halfAngel / 180);

		float l = rf.left + (float) dx;
		float r = rf.right + (float) dx;
		float t = rf.top + (float) dy;
		float b = rf.bottom + (float) dy;
		RectF rect2 = new RectF(l, t, r, b);

		rx = (rect2.left + rect2.right) / 2;
		ry = (rect2.top + rect2.bottom) / 2;

		Log.e("弧形", "x:"+(rx+(float)linedx)+"  y:"+(ry+(float)linedy)+
				"开始角度："+start+"角度:"+endAngel+"半角度："+halfAngel);

		// rect and startRect begin as one RectF. The slide thread replaces rect with new boxes and
		// puts startRect back when it finishes.
		rect = rect2;
		startRect = rect2;

		percentPaint = new Paint();
		percentPaint.setColor(Color.parseColor(color));
		percentPaint.setTextSize(30);

		paint = new Paint();
		textpaint = new Paint();
		textpaint.setColor(Color.BLACK);
		// Text sizes scale with the box's bottom coordinate.
		textpaint.setTextSize(this.rect.bottom / 21);
		textpaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textpaint.setStrokeWidth(2);
		paint.setTextSize(this.rect.bottom / 14);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(size);
		paint.setColor(Color.parseColor(color));
		
		DecimalFormat df = new DecimalFormat("0.#");
		// Reads the sweep as a share of 360 degrees: end 90 gives 90/3.6 = "25", and end 100 gives
		// "27.8".
		fmt = df.format(end/3.6);

		this.start = start;
		this.end = end;
		this.endAngel = endAngel;
		this.textX = textX;
		this.textY = textY;
	}

	public boolean isIsout() {
		return isout;
	}

	public void setIsout(boolean isout) {
		this.isout = isout;
	}

	public float getEndAngel() {
		return endAngel;
	}

	public void setEndAngel(float endAngel) {
		this.endAngel = endAngel;
	}

	public float getStart() {
		return start;
	}

	public void setStart(float start) {
		this.start = start;
	}

	public float getHalfAngel() {
		return halfAngel;
	}

	public void setHalfAngel(float halfAngel) {
		this.halfAngel = halfAngel;
	}

	float left, right, top, bottom;
	double dx, dy;
	boolean isMove = false;
	boolean isStart = false;
	boolean input = false;
	boolean isout = false;

	/**
	 * Starts the grow animation, which adds 3 degrees every 10 ms until the sweep reaches end; end
	 * 90 takes about 30 steps.
	 */
	public void isStart() {
		isStart = true;
		new Thread(new startThread()).start();
	}

	class startThread implements Runnable {

		@Override
		public void run() {
			while (isStart) {

				if (endCount >= end) {
					isStart = false;
					endCount = 0;
				}
				endCount += 3;

				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void drawNewArc(Canvas canvas) {// 动态绘制弧形图
		if (isStart) {
			// While growing, only the partial sweep endCount is drawn; afterwards the full sweep
			// is drawn.
			canvas.drawArc(rect, start, endCount, false, paint);
		}else {
			Log.d("Circleview", rect.height()+"drawNewArc "+rect.height());
			canvas.drawArc(rect, start, end, false, paint);
			if(textX==0){
			}			
		}
	}

	/**
	 * Ignored while the grow animation runs. Each call flips input, and a call that turns it on
	 * marks the arc as out. The target offset is 20 px along the bisector, and a slide thread
	 * starts only if none is running.
	 */
	public void moveArc() {
		
		if (!isStart) {
			
			dx = 20 * Math.cos(Math.PI * halfAngel / 180);
			dy = 20 * Math.sin(Math.PI * halfAngel / 180);
			input = !input;

			if(input){
				isout=true;
			}
			if (!isMove) {
				isMove = true;
				new Thread(new moveThread()).start();
			}
		}
	}

	class moveThread implements Runnable {// 动画效果移动

		/**
		 * Step of 2 px along the bisector, fixed when the thread object is created.
		 */
		double plusx = 2 * Math.cos(Math.PI * halfAngel / 180);
		double plusy = 2 * Math.sin(Math.PI * halfAngel / 180);
		float ddx = (float) plusx;
		float ddy = (float) plusy;
		int count = 0;

		@Override
		public void run() {
			while (isMove) {
				left = startRect.left + ddx;
				right = startRect.right + ddx;
				top = startRect.top + ddy;
				bottom = startRect.bottom + ddy;
				rect = new RectF(left, top, right, bottom);

				// Once the offset reaches the 20 px target, it holds while out and starts back as
				// soon as isout is cleared.
				if (Math.abs(ddy) >= Math.abs(dy)
						& Math.abs(ddx) >= Math.abs(dx)) {// 达到最大偏移距离时
					ddx += 0;
					ddy += 0;
					if(!isout){
						ddx -= plusx;
						ddy -= plusy;						
					}
				} else {
					// count tracks outward steps below the target; stepping back brings it to
					// zero, which ends the loop and restores startRect.
					if(isout){
						ddx += plusx;
						ddy += plusy;	
						count++;
					}else{
						input = false;
						ddx -= plusx;
						ddy -= plusy;
						count--;
						if(count==0){
							isMove = false;
							rect = startRect;
						}
					}	
				}
				// Starting the grow animation cancels a slide and snaps the arc back to its
				// original box.
				if (isStart) {
					isMove = false;
					input = false;
					rect = startRect;
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setPaintWidth(float width) {
		paint.setStrokeWidth(width);
	}
}
