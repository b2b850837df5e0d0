/*
 * Draws an editable four-value diamond chart. Each of four handles sits on a ray from the view
 * center, at a distance set by a 0–100 value, and the handles are joined into an outlined, tinted
 * quadrilateral. The setAbility methods turn values into handle positions, and drags move a handle
 * along its axis. On release, the positions are turned back into values and sent to the value
 * listener, while touches that began off every handle go to the scroll listener instead. Center
 * coordinates are refreshed in each onDraw, so all position math uses the size from the last draw.
 */
package com.prirefen.mousse.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prirefen.mousse.utils.DisplayUtil;

public class AbilityView extends View{
	Path linePath,bgPath;
	Paint linePaint;
	Paint bgPaint;
	Paint circlePaint,circleWhitePaint,circleWhite2Paint;
	
	Paint clearPaint;
		
	/**
	 * Full scale: value 0 puts a handle on the center and 100 puts it padding pixels from the view
	 * edge.
	 */
	private final int PERCENT = 100;
	
	/**
	 * Offscreen canvas and bitmap, rebuilt on every draw. The chart is drawn here first so the
	 * clearing paint erases only chart pixels, not whatever lies behind the view.
	 */
	Canvas mcanvas;
	Bitmap bitmap;
	
	/**
	 * Direction codes returned by the hit test and kept in selectDir; 0 means no handle is held.
	 */
	private final int SELECT_UP = 1;
	private final int SELECT_DOWN = 2;
	private final int SELECT_LEFT = 3;
	private final int SELECT_RIGHT = 4;
	private final int SELECT_NO= 0;
	
	/**
	 * Half-size in pixels of the square hit box around each handle.
	 */
	private final int TOUCH_R = 30;
		
	RadialGradient radialGradient = null;
	private int[] color  = new int[]{Color.GREEN,Color.GRAY,Color.MAGENTA,Color.RED,Color.WHITE};
	int colorC = 0xff979390;
	int colorG = 0xff000000;
	/**
	 * Inset between a handle at value 100 and the view edge, used by both the value-to-position
	 * and position-to-value conversions.
	 */
	int padding = 10;
	
	/**
	 * Target handle positions: set from values or drags, hit-tested on touch and read back into
	 * values on release.
	 */
	Point pUp,pDown,pLeft,pRight;
	/**
	 * Draw positions for the polygon and rings; the animation thread steps them one pixel at a
	 * time toward the targets.
	 */
	Point moveUp,moveDown,moveLeft,moveRight;
	
	boolean isMoveDone = false;
	
	int touchX,touchY;
	int abilityUp,abilityDown,abilityLeft,abilityRight;
	
	/**
	 * Per-direction locks: a locked handle can still be hit, but it is neither dragged nor
	 * highlighted.
	 */
	boolean upCanMove = true;
	boolean downCanMove = true;
	boolean leftCanMove = true;
	boolean rightCanMove = true;
	
	int selectDir;
	/**
	 * X at ACTION_DOWN and at release, handed to the scroll listener.
	 */
	int touchDown, touchUp;
	
	/**
	 * True while a finger is down; the setters skip their redraw during a gesture.
	 */
	boolean isTouch;
	int centerX,centerY;
	
	AbilityValueChangeListener avcListener;
	AbilityFixPagerScrollListener fixScrollListener;
	//实时监听
	Handler updateHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			invalidate();
		}
	};
	/**
	 * Loop flag for the animation worker, written on the UI thread and read by the worker.
	 */
	boolean isMoveThread;

	public boolean isUpCanMove() {
		return upCanMove;
	}

	public void setUpCanMove(boolean upCanMove) {
		this.upCanMove = upCanMove;
	}

	public boolean isDownCanMove() {
		return downCanMove;
	}

	public void setDownCanMove(boolean downCanMove) {
		this.downCanMove = downCanMove;
	}

	public boolean isLeftCanMove() {
		return leftCanMove;
	}

	public void setLeftCanMove(boolean leftCanMove) {
		this.leftCanMove = leftCanMove;
	}

	public boolean isRightCanMove() {
		return rightCanMove;
	}

	public void setRightCanMove(boolean rightCanMove) {
		this.rightCanMove = rightCanMove;
	}

	/**
	 * Set on ACTION_DOWN only when a handle was hit. It gates drag handling and suppresses the
	 * scroll callback on release.
	 */
	boolean isCanMove = false;
	public void setAbilityUp(int abilityUp) {
		this.abilityUp = abilityUp;
		pUp.x = centerX;
		// Example: with centerY 200, padding 10 and value 75, y = 10 + 190*25/100 = 57 in integer
		// math. The (PERCENT - value) term makes larger values move the handle upward.
		pUp.y = padding + (centerY-padding)*(PERCENT-abilityUp)/PERCENT;
		if(!isTouch) {
			invalidate();
		}
	}
	
	public void setAbilityDown(int abilityDown) {
		this.abilityDown = abilityDown;
		pDown.x = centerX;
		// Same scale downward: centerY 200, padding 10 and value 75 give 200 + 14250/100 = 342.
		pDown.y = (centerY+(centerY-padding)*(abilityDown)/PERCENT);
		if(!isTouch) {
			invalidate();
		}
	}
	
	public void setAbilityLeft(int abilityLeft) {
		this.abilityLeft = abilityLeft;
		// Mirrors the up handle on the x axis: higher values move the handle toward x = padding.
		pLeft.x = padding + (centerX-padding)*(PERCENT-abilityLeft)/PERCENT;
		pLeft.y = centerY;
		if(!isTouch) {
			invalidate();
		}
	}
	
	public void setAbilityRight(int abilityRight) {
		this.abilityRight = abilityRight;
		// Mirrors the down handle: value 100 places it at 2*centerX - padding.
		pRight.x = centerX+(centerX-padding)*(abilityRight)/PERCENT;
		pRight.y = centerY;
		if(!isTouch) {
			invalidate();
		}
	}
	
	
	

	public AbilityView(Context context) {
		super(context);
		init();
	}
	
	public AbilityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public AbilityView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * All eight points start at (0,0) until a setter or a drag places them.
	 */
	private void init() {
		isTouch = false;
		pUp = new Point();
		pDown = new Point();
		pLeft = new Point();
		pRight = new Point();
		
		moveDown = new Point();
		moveUp = new Point();
		moveLeft = new Point();
		moveRight = new Point();
	
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setStyle(Paint.Style.FILL);
		bgPaint.setColor(Color.parseColor("#55c8987c"));
		
		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#c8987c"));
		linePaint.setStrokeWidth(4);
		
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setColor(Color.parseColor("#c8987c"));
		circlePaint.setStrokeWidth(5);
		
		circleWhitePaint = new Paint();
		circleWhitePaint.setStyle(Paint.Style.FILL);
		circleWhitePaint.setColor(Color.parseColor("#FFFFFF"));
		circleWhitePaint.setStrokeWidth(1);
		
		circleWhite2Paint = new Paint();
		circleWhite2Paint.setStyle(Paint.Style.FILL);
		circleWhite2Paint.setColor(Color.parseColor("#FFFFFF"));
		circleWhite2Paint.setAlpha(160);
		circleWhite2Paint.setStrokeWidth(1);
		
		linePath = new Path();
		bgPath = new Path();
		clearPaint = new Paint();
		// With source alpha 0, DST_IN multiplies the destination by 0, so anything drawn with this
		// paint erases the bitmap to transparent.
		clearPaint.setAlpha(0);
		clearPaint.setColor(0x00000000);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
		setBackgroundColor(0x00000000);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(colorC);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		
		centerX = getWidth()/2;
		centerY = getHeight()/2;
		
		// Fresh, fully transparent ARGB bitmap the size of the view for each frame.
		bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		mcanvas = new Canvas();
		mcanvas.setBitmap(bitmap);
		mcanvas.drawColor(0x00000000,PorterDuff.Mode.CLEAR);
		
		// Draw points are taken from the targets here, so each frame draws the shape at the
		// current targets.
		moveDown.set(pDown.x, pDown.y);
		moveLeft.set(pLeft.x, pLeft.y);
		moveRight.set(pRight.x, pRight.y);
		moveUp.set(pUp.x, pUp.y);
		
		// Corners go up, left, down, right around the center. The outline is stroked before the
		// translucent fill, and paths are reset because these fields are reused on the next frame.
		linePath.moveTo(moveUp.x, moveUp.y);
		linePath.lineTo(moveLeft.x, moveLeft.y);
		linePath.lineTo(moveDown.x, moveDown.y);
		linePath.lineTo(moveRight.x, moveRight.y);
		linePath.close();
		mcanvas.drawPath(linePath, linePaint);
		linePath.reset();
		
		bgPath.moveTo(moveUp.x, moveUp.y);
		bgPath.lineTo(moveLeft.x, moveLeft.y);
		bgPath.lineTo(moveDown.x, moveDown.y);
		bgPath.lineTo(moveRight.x, moveRight.y);
		bgPath.close();
		mcanvas.drawPath(bgPath, bgPaint);	
		bgPath.reset();
		
		int cRadius = DisplayUtil.dip2px(getContext(), 3.67f);
		int ccRadius = DisplayUtil.dip2px(getContext(), 3.03f);
		
		// Each handle is a stroked ring. The smaller clear circles below then erase its center,
		// together with the outline and fill beneath it, leaving a hollow ring.
		mcanvas.drawCircle(moveUp.x, moveUp.y, cRadius, circlePaint);//大圆
		mcanvas.drawCircle(moveLeft.x, moveLeft.y, cRadius, circlePaint);
		mcanvas.drawCircle(moveDown.x, moveDown.y, cRadius, circlePaint);
		mcanvas.drawCircle(moveRight.x, moveRight.y, cRadius, circlePaint);
		
		mcanvas.drawCircle(moveUp.x, moveUp.y, ccRadius, clearPaint);//小圆
		mcanvas.drawCircle(moveLeft.x, moveLeft.y, ccRadius, clearPaint);
		mcanvas.drawCircle(moveDown.x, moveDown.y, ccRadius, clearPaint);
		mcanvas.drawCircle(moveRight.x, moveRight.y, ccRadius, clearPaint);
		
		// Highlights go on the real canvas after the bitmap, so the clear circles cannot erase
		// them.
		canvas.drawBitmap(bitmap, 0, 0, null);
		
		//绘制选中圆
		if(selectDir != 0) {
			
			// The held handle gets an opaque white disc of ccRadius+3 with a translucent white
			// disc of ccRadius+8 over it, only when its direction is unlocked.
			switch (selectDir) {
			case SELECT_UP:
				if(upCanMove) {					
					canvas.drawCircle(pUp.x, pUp.y, ccRadius+3,circleWhitePaint);
					canvas.drawCircle(pUp.x, pUp.y, ccRadius+8,circleWhite2Paint);
				}
				break;
			case SELECT_DOWN:
				if(downCanMove) {									
					canvas.drawCircle(pDown.x, pDown.y, ccRadius+3,circleWhitePaint);
					canvas.drawCircle(pDown.x, pDown.y, ccRadius+8,circleWhite2Paint);
				}
				break;
			case SELECT_LEFT:
				if(leftCanMove) {									
					canvas.drawCircle(pLeft.x, pLeft.y, ccRadius+3,circleWhitePaint);
					canvas.drawCircle(pLeft.x, pLeft.y, ccRadius+8,circleWhite2Paint);
				}
				break;
			case SELECT_RIGHT:
				if(rightCanMove) {									
					canvas.drawCircle(pRight.x, pRight.y, ccRadius+3,circleWhitePaint);
					canvas.drawCircle(pRight.x, pRight.y, ccRadius+8,circleWhite2Paint);
				}
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * Collapses every draw point to the center, then starts a worker that runs until
	 * stopMoveThread clears the flag. Each call starts another worker.
	 */
	public void setMoveThread() {
		moveDown.set(centerX, centerY);
		moveLeft.set(centerX, centerY);
		moveRight.set(centerX, centerY);
		moveUp.set(centerX, centerY);
		isMoveThread = true;
		invalidate();
		new Thread(new moveThread()).start();
		
	}
	
	public void stopMoveThread() {
		isMoveThread = false;
	}
	
	/**
	 * Moves startP in place by one pixel per axis toward endP; for example, (100,50) toward
	 * (97,52) becomes (99,51).
	 */
	public void movePoint(Point startP,Point endP) {
		if(startP.x > endP.x) {
			startP.x --;
		}else if(startP.x < endP.x) {
			startP.x ++;
		}else {
			startP.x = endP.x;
		}
		if(startP.y > endP.y) {
			startP.y --;
		}else if(startP.y < endP.y) {
			startP.y ++;
		}else {
			startP.y = endP.y;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Truncated to ints and kept in fields, so the release block reuses the last position.
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			// Hit test against the target points at the moment of touch; selectDir then stays
			// fixed until release.
			selectDir = getSelectDirection(touchX, touchY);
			touchDown = touchX;
			isMoveDone = false;
			isTouch =true;
			if(selectDir!=0) {
				isCanMove = true;
			}
		}
		if(isCanMove) {
			// Drags are clamped to the handle's own half of its axis; a touch past the center pins
			// the handle at the center.
			if(event.getAction() == MotionEvent.ACTION_MOVE) {//滑动中的move事件
				switch (selectDir) {
				
				case SELECT_UP:
					if(upCanMove) {
						if(touchY < centerY) {
							pUp.y = touchY;
						}else {
							pUp.y = centerY;
						}
						
						// A drag above the view holds the handle 5 px from the top; for example,
						// touchY -12 gives y 5.
						if(touchY < 0) {
							pUp.y = 5;
						}
					}else {
						// For a locked handle, the move event is consumed without a redraw.
						return true;
					}
					break;
				case SELECT_DOWN:
					if(downCanMove) {
						if(touchY > centerY) {
							pDown.y = touchY;
						}else {
							pDown.y = centerY;
						}
						
						// Past the bottom edge (2*centerY), the handle is held 5 px above it.
						if(touchY > 2*centerY) {
							pDown.y = 2*centerY - 5;
						}
					}else {
						return true;
					}
					break;
				case SELECT_LEFT:
					if(leftCanMove) {
						if(touchX < centerX) {
							pLeft.x = touchX;
						}else {
							pLeft.x = centerX;
						}
						
						if(touchX < 0) {
							pLeft.x = 5;
						}
					}else {
						return true;
					}
					break;
				case SELECT_RIGHT:
					if(rightCanMove) {
						if(touchX > centerX) {
							pRight.x = touchX;
						}else {
							pRight.x = centerX;
						}
						
						// The threshold here is 2*centerX - 5 itself, so touches in the last 5 px
						// are also held there.
						if(touchX > 2*centerX - 5) {
							pRight.x = 2*centerX - 5;
						}
					}else {
						return true;
					}
					break;
	
				default:
					break;
				}
			}
			// Also runs on ACTION_DOWN when a handle was hit, so the highlight appears at once.
			invalidate();
		}
		
		// A cancel (a parent took the gesture) ends the touch as an up does.
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			isTouch = false;
			touchUp = touchX;
			selectDir = 0;
			isMoveDone = true;
			if(avcListener!=null&&isMoveDone) {
				// Inverse of the setters in integer math: centerY 200, padding 10 and pUp.y 57
				// give 100 - 4700/190 = 76, so a set-then-release round trip can shift a value by
				// one. All four values are recomputed even if only one handle moved.
				abilityUp = PERCENT-(pUp.y-padding)*PERCENT/(centerY-padding);
				abilityDown = (pDown.y-centerY)*PERCENT/(centerY-padding);
				abilityLeft = PERCENT-(pLeft.x-padding)*PERCENT/(centerX-padding);
				abilityRight = (pRight.x-centerX)*PERCENT/(centerX-padding);
				avcListener.valueChange(abilityUp, abilityDown, abilityLeft, abilityRight);
			}
			
			Log.d("fix scroll", "yes!");
			// Only a gesture that began off every handle is reported, with its down and up X.
			if(fixScrollListener!=null&&!isCanMove) {
				fixScrollListener.fixScoll(touchDown, touchUp);
			}
			// Cleared last so the check above still sees how this gesture started.
			isCanMove = false;
			
		}
		// Consuming every event keeps the later move and up events of the gesture coming to this
		// view.
		return true;
	}
	
	/**
	 * Checks up, down, left, right with an open box of ±TOUCH_R, and the first match wins. When
	 * all values are 0 every handle sits on the center, so a center tap selects up.
	 */
	private int getSelectDirection(int touchX,int touchY) {
		if(touchX > pUp.x - TOUCH_R&&touchX < pUp.x + TOUCH_R&&
				touchY > pUp.y - TOUCH_R&&touchY < pUp.y + TOUCH_R) {
			return SELECT_UP;
		}else if(touchX > pDown.x - TOUCH_R&&touchX < pDown.x + TOUCH_R&&
				touchY > pDown.y - TOUCH_R&&touchY < pDown.y + TOUCH_R){
			return SELECT_DOWN;
		}else if(touchX > pLeft.x - TOUCH_R&&touchX < pLeft.x + TOUCH_R&&
				touchY > pLeft.y - TOUCH_R&&touchY < pLeft.y + TOUCH_R){
			return SELECT_LEFT;
		}else if (touchX > pRight.x - TOUCH_R&&touchX < pRight.x + TOUCH_R&&
				touchY > pRight.y - TOUCH_R&&touchY < pRight.y + TOUCH_R) {
			return SELECT_RIGHT;
		}else {
			return SELECT_NO;
		}
		
		
	}
	
	public void setAbAbilityValueChangeListener(AbilityValueChangeListener abvcListener) {
		avcListener = abvcListener;
	}
	
	public void setAbilityFixPagerScrollListener(AbilityFixPagerScrollListener fixPagerScrollListener) {
		fixScrollListener = fixPagerScrollListener;
	}
	
	/**
	 * Receives the four 0–100 values recomputed on each release.
	 */
	public interface AbilityValueChangeListener{
		public void valueChange(int abilityUp,int abilityDown,int abilityLeft,int abilityRight);
	}
	
	//修正左右滑动
	public interface AbilityFixPagerScrollListener{
		/**
		 * Receives the X where an off-handle gesture went down and where it ended.
		 */
		public void fixScoll(int downX,int upX);
	}
	
	//动画线程
	class moveThread implements Runnable{

		@Override
		public void run() {
			// Every 50 ms, moves each draw point one pixel toward its target and posts a message
			// so the UI thread redraws.
			while (isMoveThread) {
				movePoint(moveLeft,pLeft);
				movePoint(moveRight,pRight);
				movePoint(moveUp,pUp);
				movePoint(moveDown,pDown);
				updateHandler.sendEmptyMessage(0);
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
