/*
 * Base for a movable item on an editing canvas. It keeps a translation (mPosX, mPosY) and a
 * rotation and scale about pointCenter, and a subclass paints the content through drawItem. When
 * the item equals EditImageView.currentItem, draw also recomputes the transformed corners, the
 * outline and the delete and resize icons. onTouch hit-tests against those last drawn positions,
 * so the item must be drawn as current before its icons respond. A drag moves the item, a drag
 * that starts on the resize icon rotates and scales it, and a tap on the delete icon goes to
 * OnEditItemListener.
 */
package jp.co.garvebex.app.camera.Item;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.MotionEvent;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.view.EditImageView;

public abstract class AbsDrawItem {
	
	static final String TAG = "kitvs";

	/**
	 * Pivot for rotation and scaling, in item-local coordinates before translation.
	 */
	public PointF pointCenter;
	BitmapDrawable drDelete ,drScale;
	public boolean mSelected;
	
	int mDrDeleteWidth, mDrScaleWidth;
	/**
	 * Translation of the item's local origin in view coordinates; touch points are compared after
	 * subtracting these.
	 */
	public float mPosX,mPosY;
	
	public float scale = 1;
	/**
	 * Pointer whose coordinates drive moves; it switches on ACTION_POINTER_UP and is reset to
	 * INVALID_POINTER_ID on up or cancel.
	 */
	int mActivePointerId = INVALID_POINTER_ID;
	private Matrix savedMatrix = new Matrix();
	/** Góc xoay*/ 
	protected float degrees = 0;
	private int lineColor;
	// Kích thước mặc định
	protected float scaleDefault;
	OnEditItemListener listener;
	private float mDownX, mDownY;
	/** Touch dang la click xoa, khong di chuyen*/
	private boolean isMoving, isClick;
	private boolean isScaling;
	private boolean isFirstFocus;
	PointF[] linePoints;
	/**
	 * Corners after rotation and scaling about pointCenter, relative to mPosX/mPosY. They form the
	 * outline path and the polygon used by contains. The delete icon sits on index 0 and the
	 * resize icon on index 2.
	 */
	PointF[] rotatePoints;
	protected final Context context;
	private float oldScale;
	static final int INVALID_POINTER_ID = -1;
	protected Paint paint; 
	protected Path aroundPath;
	float mLastTouchY, mLastTouchX;
	/**
	 * Top-left corners of the resize and delete icon squares, relative to mPosX/mPosY and
	 * refreshed by draw.
	 */
	public PointF pointScale , pointReset , pointDelete;
	protected Matrix matrix;

	/**
	 * Interface thuc hien xoa item
	 *
	 */
	public interface OnEditItemListener {
		void onDeleteItem(AbsDrawItem item);
		void onResetItem(AbsDrawItem item);
	}

	AbsDrawItem(Context context , OnEditItemListener listener) {
		this.listener = listener;
		this.context = context;
		Resources res = context.getResources();
		// Both icons are cast to BitmapDrawable and handled as squares whose side is their
		// intrinsic width.
		drDelete = (BitmapDrawable)res.getDrawable(R.drawable.ic_edit_image_delete);
		drScale = (BitmapDrawable)res.getDrawable(R.drawable.ic_edit_image_resize);
		mDrDeleteWidth = drDelete.getIntrinsicWidth();
		mDrScaleWidth = drScale.getIntrinsicWidth();
		pointCenter = new PointF(0,0);
		linePoints = new PointF[4]; 
		linePoints[0] = new PointF(0,0);
		linePoints[1] = new PointF(0,0);
		linePoints[2] = new PointF(0,0);
		linePoints[3] = new PointF(0,0);
		rotatePoints = new PointF[4]; 
		rotatePoints[0] = new PointF(0,0);
		rotatePoints[1] = new PointF(0,0);
		rotatePoints[2] = new PointF(0,0);
		rotatePoints[3] = new PointF(0,0);
		pointScale = new PointF(0, 0);
		pointReset = new PointF(0, 0);
		pointDelete = new PointF(0, 0);
		paint = new Paint();
		paint.setAntiAlias(true);
		// The outline is stroked in lineColor; the white set below is replaced on the first
		// outlined draw.
		lineColor = context.getResources().getColor(R.color.theme_name_normal_bg);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(context.getResources().getDimensionPixelSize(R.dimen.stamp_bound_stroke_width));
		aroundPath = new Path();
		matrix = new Matrix();
	}

    abstract protected void drawItem(Canvas canvas);

	/**
	 * Ve item
	 *
	 */
	public void draw(Canvas canvas, boolean isDrawCurrentItem) {
		// The canvas is translated first, then the matrix rotates and then scales about
		// pointCenter, so the content turns and grows about its own center. For example, scale 2
		// about (50,50) sends local (0,0) to (-50,-50).
		canvas.save();
		canvas.translate(mPosX, mPosY);
		matrix.reset();
		matrix.postRotate(degrees , pointCenter.x , pointCenter.y);
		matrix.postScale(scale , scale ,pointCenter.x , pointCenter.y);
		canvas.concat(matrix);
        drawItem(canvas);
		if(isCurrentItem() && isDrawCurrentItem){
			paint.setColor(lineColor);
			// Restoring and saving again drops the rotation and scale, so the outline and icons
			// get only the translation and keep their screen size; their corners are transformed
			// by hand below.
			canvas.restore();
			canvas.save();
			canvas.translate(mPosX, mPosY);
			PointF linePoint = rotatePoint(degrees, linePoints[0]);
			// p - (c - p)(s - 1) equals c + (p - c)s, which scales the rotated corner about the
			// center: center x 50, corner x 0 and scale 1.5 give 0 - 50 * 0.5 = -25.
			linePoint.x = linePoint.x - (pointCenter.x - linePoint.x) * (scale -1);
			linePoint.y = linePoint.y - (pointCenter.y - linePoint.y) * (scale -1);
			// rotatePoint returns a new PointF, so each slot is replaced rather than updated in
			// place.
			rotatePoints[0] = linePoint ;
			linePoint = rotatePoint(degrees, linePoints[1]);
			linePoint.x = linePoint.x - (pointCenter.x - linePoint.x) * (scale -1);
			linePoint.y = linePoint.y - (pointCenter.y - linePoint.y) * (scale -1);
			rotatePoints[1] = linePoint;
			linePoint = rotatePoint(degrees, linePoints[2]);
			linePoint.x = linePoint.x - (pointCenter.x - linePoint.x) * (scale -1);
			linePoint.y = linePoint.y - (pointCenter.y - linePoint.y) * (scale -1);
			rotatePoints[2] = linePoint;
			linePoint = rotatePoint(degrees, linePoints[3]);
			linePoint.x = linePoint.x - (pointCenter.x - linePoint.x) * (scale -1);
			linePoint.y = linePoint.y - (pointCenter.y - linePoint.y) * (scale -1);
			rotatePoints[3] = linePoint;
			caculatePath();
			canvas.drawPath(aroundPath, paint);
			/** Draw button delete*/ 
			linePoint = rotatePoints[0];
			// Each icon is a square centered on its corner: width 40 on corner (100, 20) gives
			// bounds (80, 0) to (120, 40).
			pointDelete.set(linePoint.x - mDrDeleteWidth / 2f, linePoint.y - mDrDeleteWidth / 2f);
			drDelete.setBounds((int)pointDelete.x, (int)pointDelete.y, (int)(pointDelete.x + mDrDeleteWidth), (int)(pointDelete.y + mDrDeleteWidth));
			drDelete.draw(canvas);
			/** Draw button scale*/ 
			linePoint = rotatePoints[2];
			pointScale.set(linePoint.x - mDrScaleWidth / 2f, linePoint.y - mDrScaleWidth / 2f);
			drScale.setBounds((int)pointScale.x, (int)pointScale.y, (int)(pointScale.x + mDrScaleWidth), (int)(pointScale.y + mDrScaleWidth));
			drScale.draw(canvas);	
		}
		canvas.restore();
	}

	public boolean onTouch(MotionEvent event) {
		boolean selected = false;
		// If the touch-down missed this item, every later event of the gesture returns false here
		// and changes no state. The return value tells whether the item took the event.
		if((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN && !mSelected){
			return selected;
		}
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				isMoving = false;
				savedMatrix.set(matrix);
				oldScale = scale;
				mLastTouchX = event.getX();
				mLastTouchY = event.getY();
				mDownX = event.getX();
				mDownY = event.getY();
				mActivePointerId = event.getPointerId(0);
				Log.i(TAG, "Action down");
				// The hit test uses icon positions and corners from the last draw, and a hit sets
				// isClick.
				selected = isTouched();
				if(selected){
					mSelected = true;
					// A touch on an item that is not yet current only focuses it: isFirstFocus
					// blocks resizing now and the delete check on release.
					if(isCurrentItem()){
						isFirstFocus = false;
					}else{
						isFirstFocus = true;
					}
					// Resizing starts only when the touch lands on the resize icon of the item
					// that is already current.
					if(isTouchScale() && !isFirstFocus){
						isScaling = true ;
					}else{
						isScaling = false ;
					}
				}else{
					mSelected = false;
				}
				Log.i(TAG, "action down is: " + mLastTouchX + "," + mPosY + " is selected " + mSelected);
				break;
			}
	
			case MotionEvent.ACTION_POINTER_UP: {
				int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				final int pointerId = event.getPointerId(pointerIndex);
				if (pointerId == mActivePointerId) {
					// This was our active pointer going up. Choose a new
					// active pointer and adjust accordingly.
					final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					mLastTouchX = event.getX(newPointerIndex);
					mLastTouchY = event.getY(newPointerIndex);
					mActivePointerId = event.getPointerId(newPointerIndex);
				}
				break;
			}
			
			case MotionEvent.ACTION_UP: {
				// deltaDegrees is only logged.
				float deltaDegrees = getDegressBetween(mDownX, mDownY, mLastTouchX, mLastTouchY);
				Log.i(TAG, " is scaling and resizing delta dgree " + deltaDegrees);
				// Getting here means mSelected was true, because the guard at the top returns
				// early otherwise, so UP always reports true.
				if(!isFirstFocus){
					checkOptionIsClick(event);
				}
				isClick = false;
				mActivePointerId = INVALID_POINTER_ID;
				mSelected = false;
				isScaling = false;
				selected = true;
				break;
			}
			
			// Cancel clears the gesture like UP but never checks the delete icon, and it returns
			// false.
			case MotionEvent.ACTION_CANCEL:{
				mActivePointerId = INVALID_POINTER_ID;
				mSelected = false;
				isScaling = false;
				break;
			}
			
			case MotionEvent.ACTION_MOVE: {
				if (mSelected) {
					// Find the index of the active pointer and fetch its
					// position
					final int pointerIndex = event.findPointerIndex(mActivePointerId);
					final float x = event.getX(pointerIndex);
					final float y = event.getY(pointerIndex);
					float dx = x - mLastTouchX;
					float dy = y - mLastTouchY;
					// While scaling, one move both rotates by the angle swept about the center and
					// rescales by the change in distance from it.
					if (isScaling) {
						float delta = getDegressBetween( mLastTouchX, mLastTouchY, x, y);
						degrees += delta;
						setDegrees(degrees);
						caculateScaleAndDegrees(x, y);
					} else {
						// mLastTouch still holds the previous point here, so dragging begins only
						// after the pointer has moved more than 1 px on both axes from the down
						// point. The event that crosses that threshold also moves the item by its
						// own delta.
						if(Math.abs(mLastTouchX - mDownX) > 1 && Math.abs(mLastTouchY - mDownY) > 1){
							isMoving = true ;
						}
						if (isMoving) {
							mPosX += dx;
							mPosY += dy;
						}
					}
					mLastTouchX = x;
					mLastTouchY = y;
					// Moving more than 10 px on both axes from the down point cancels the tap, so
					// the release no longer counts as a delete click. A purely horizontal drag
					// keeps isClick true.
					if(Math.abs(mLastTouchX - mDownX) > 10 && Math.abs(mLastTouchY - mDownY) > 10){
						isClick = false;
					}
				}
				break;
			}
		}
		Log.i(TAG, "action down is: " + mLastTouchX + "," + mPosY + " is selected " + mSelected);
		return selected;
	}
	/**
	 * Thiet lap do ngieng cho item
	 *
	 */
	private void setDegrees(float degrees) {
		// Wraps the angle by one turn: 370 becomes 10 and -370 becomes -10. Values between -360
		// and 360 are stored unchanged.
		if (degrees < -360) {
			degrees = degrees + 360;
		}
		this.degrees = degrees >= 360 ? degrees - 360 : degrees;
	}

	/**
	 * Tinh toán lai kích thuoc cua hinh
	 *
	 */
	private void caculateScaleAndDegrees(float x, float y) {
		// Scale is the ratio of the current distance to the down distance from the on-screen
		// center (mPosX + pointCenter), times the scale at touch-down. For example, 100 px at
		// down, 150 px now and oldScale 1 give 1.5. It never drops below 30% of scaleDefault.
		matrix.set(savedMatrix);
		double R1, R2;
		float dx = x - (mPosX + pointCenter.x);
		float dy = y - (mPosY +  pointCenter.y);
		float dpx = mDownX - (mPosX + pointCenter.x);
		float dpy = mDownY - (mPosY +  pointCenter.y);
		R1 = Math.sqrt((dx * dx) + (dy * dy));
		R2 = Math.sqrt((dpx * dpx) + (dpy * dpy));
		scale = (float) (R1 / R2) * oldScale;
		if (scale < scaleDefault * 0.3f) {
			scale = scaleDefault * 0.3f;
		}
	}

	/**
	 * Tinh do giua hai diem voi tam diem(pointCenter)
	 *
	 */
	protected float getDegressBetween(float lastX, float lastY, float x, float y) {
		// Both angles come from atan2 about the on-screen center, so the result lies between -360
		// and 360. Crossing the ±180 line from 179° to -179° yields -358 instead of 2, which gives
		// the same orientation.
		float dx = x - (mPosX + pointCenter.x);
		float dy = y - (mPosY +  pointCenter.y);
		double a = Math.atan2(dy, dx);

		float dpx = lastX - (mPosX + pointCenter.x);
		float dpy = lastY - (mPosY +  pointCenter.y);
		double b = Math.atan2(dpy, dpx);

		float result = (float) (a - b);
		return (float) Math.toDegrees(result);
	}

	/**
	 * Kiem tra có click vao nut scale?
	 *
	 */
	private boolean isTouchScale() {
		// Compares mLastTouchX/Y, which hold the touch point after ACTION_DOWN, with a square of
		// side mDrDeleteWidth at the resize icon in view coordinates.
		return (mLastTouchX >= mPosX + pointScale.x && mLastTouchX <= (mPosX + pointScale.x + mDrDeleteWidth)
				&& mLastTouchY >= (mPosY + pointScale.y) && mLastTouchY <= mPosY + pointScale.y + mDrDeleteWidth);
	}
	/**
	 * Kiem tra có click vao delete?
	 *
	 * @param event
	 */
	private void checkOptionIsClick(MotionEvent event) {
		
		// Deletes only when the item is current, the gesture stayed a tap (isClick), and the last
		// touch point lies inside the delete icon square in view coordinates.
		if (isCurrentItem() && isClick && mLastTouchX >= mPosX + pointDelete.x
						&& mLastTouchX <= (mPosX + pointDelete.x+ mDrDeleteWidth)
						&& mLastTouchY >= (mPosY + pointDelete.y)
						&& mLastTouchY <= (mPosY+ pointDelete.y + mDrDeleteWidth)) {
			onClickDelete();
		}
	}
	
	private void onClickReset() {
		degrees = 0;
		setDegrees(degrees);
		if(listener != null){
			listener.onResetItem(this);
		}
	}

	private void onClickDelete() {
		if(listener != null){
			listener.onDeleteItem(this);
		}
	}
	
	/**
	 * A hit is a down point on either icon or inside the transformed outline. contains needs
	 * item-relative coordinates, so mPosX/mPosY are subtracted first.
	 */
	private boolean isTouched() {
		// Kiem tra click vao
		final boolean isTouch = isTouchScale() || 
								(mLastTouchX >= mPosX + pointDelete.x
								&& mLastTouchX <= (mPosX + pointDelete.x+ mDrDeleteWidth)
								&& mLastTouchY >= (mPosY + pointDelete.y)
								&& mLastTouchY <= (mPosY+ pointDelete.y + mDrDeleteWidth)) ||
								contains(mDownX-mPosX, mDownY-mPosY);
		if (isTouch) {
			isClick = true;
		}
		return isTouch;
	}

	/**
	 * Even-odd ray test against the quadrilateral in rotatePoints: each edge that straddles y and
	 * crosses the rightward ray from (x, y) flips the result, so an odd count means inside. x and
	 * y are relative to mPosX/mPosY.
	 */
	public boolean contains(float x, float y) {
	    int j = rotatePoints.length - 1;
	    boolean result = false;
	    for (int i = 0; i < rotatePoints.length; i++) {
	        if ((rotatePoints[i].y > y) != (rotatePoints[j].y > y) && (x < 
	        		(rotatePoints[j].x - rotatePoints[i].x) * (y - rotatePoints[i].y) / (rotatePoints[j].y - rotatePoints[i].y) + (rotatePoints[i].x))) {
	            result = !result;
	        }
	        j = i;
	    }
	    return result;
	}
	
	
	/**
	 * Cai dat path tick bao quanh sticker
	 *
	 */
	void caculatePath() {
		// Rebuilds the outline as a closed quad through rotatePoints in index order.
		aroundPath.reset();
		aroundPath.moveTo(rotatePoints[0].x, rotatePoints[0].y);
		aroundPath.lineTo(rotatePoints[1].x, rotatePoints[1].y);
		aroundPath.lineTo(rotatePoints[2].x, rotatePoints[2].y);
		aroundPath.lineTo(rotatePoints[3].x, rotatePoints[3].y);
		aroundPath.close();
	}
	
	/**
	 * Rotates pt about pointCenter by the given degrees and leaves pt unchanged. With y pointing
	 * down, positive angles turn clockwise on screen: center (0,0), point (1,0) and 90 give (0,1).
	 */
	public PointF rotatePoint(float degrees, PointF pt) {
		PointF pointRotate;
		double a = (degrees * Math.PI) / 180;
		double cosa = Math.cos(a);
		double sina = Math.sin(a);
		pointRotate = new PointF((float) (pointCenter.x + (pt.x - pointCenter.x) * cosa
				- (pt.y - pointCenter.y) * sina), (float) (pointCenter.y + (pt.x - pointCenter.x) * sina
				+ (pt.y - pointCenter.y) * cosa));
		return pointRotate;
	}
	

	/**
	 * AbsDrawItem and StickerDrawItem do not override equals, so for them this is an identity
	 * check against the static EditImageView.currentItem.
	 */
	protected boolean isCurrentItem() {
		return this.equals(EditImageView.currentItem);
	}
	
	/**
	 * Hook for releasing resources; it does nothing here, and StickerDrawItem recycles its bitmap.
	 */
	public void destroy(){
	}
}
