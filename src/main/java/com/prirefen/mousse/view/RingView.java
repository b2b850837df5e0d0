/*
 * Draws a grey background circle and a coloured arc that starts at the top. The sizes come from
 * the height of a companion view. The arc can animate up to a target sweep. startAnimtion resets
 * the sweep and starts a worker thread that raises moveAngel and posts messages to a Handler,
 * which invalidates the view so onDraw repaints at the current angle.
 */
package com.prirefen.mousse.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prirefen.mousse.utils.PxUtil;

public class RingView extends View{

	Context context;
	View view;
	RectF rect;
	Paint ringPaint;
	Paint clearPaint;
	Paint bgPaint;
	float endAngel;
	float moveAngel;
	int r;
	boolean isStart;
	@SuppressWarnings("deprecation")
	public RingView(Context context,View view,float angel,int colourId) {
		super(context);
		this.context = context;
		this.view = view;
		this.endAngel = angel;
		ringPaint = new Paint();
		clearPaint = new Paint();
		bgPaint =  new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setColor(context.getResources().getColor(colourId));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(PxUtil.px2dip(context, 13));
		
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(Color.parseColor("#c8c8c8"));
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(PxUtil.px2dip(context, 8));
		
		clearPaint.setAlpha(0);
		clearPaint.setColor(Color.TRANSPARENT);
		// Makes sure onDraw runs for this view.
		this.setWillNotDraw(false);
	}

	
	
	public void startAnimtion() {
		moveAngel = 0;
		// isStart is both the worker's loop condition and onDraw's switch between the moving sweep
		// and the final one.
		isStart = true;
		new Thread(new moveThread()).start();		
	}
	class moveThread implements Runnable
	{
		@Override
		public void run() 
		{
			while(isStart)
			{
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Grows 3 degrees every 10 ms, so a 180-degree target takes 60 steps, about 0.6 s;
				// a target of 100 stops at 102, after which onDraw draws exactly endAngel.
				moveAngel += 3;
				moveHandler.sendEmptyMessage(0);
				if (moveAngel>=endAngel) {
					isStart = false;
				}
			}
		}
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius comes from the companion view's height, not this view's size, and the arc box
		// is a 2r square inset by a converted 15 on each side.
		r = view.getHeight() /2;
		int pddrssVaule = PxUtil.px2dip(context, 15);
		rect = new RectF(pddrssVaule,pddrssVaule,r*2-pddrssVaule,r*2-pddrssVaule);
		
		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawCircle(r, r, r-PxUtil.px2dip(context, 10), bgPaint);
		// The sweep starts at -90 degrees, which is 12 o'clock, and runs clockwise.
		if(isStart)
			canvas.drawArc(rect, -90, moveAngel, false, ringPaint);
		else
			canvas.drawArc(rect, -90, endAngel, false, ringPaint);
		
		canvas.drawCircle(r, r, r-20, clearPaint);
		
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always claims 800 by 1000 pixels, whatever the measure specs say.
		setMeasuredDimension(800, 1000);
	}
	
	
	Handler moveHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg) {
			// Overrides dispatchMessage, so every message, whatever its what, only schedules a
			// redraw.
			postInvalidate();
		};		
	};
	
}
