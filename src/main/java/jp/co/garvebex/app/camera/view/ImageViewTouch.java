/*
 * Shows one image that the user drags and pinches inside a view forced to a 3:4 shape. The image's
 * position comes from two matrices composed together: a base matrix that fits or covers the view,
 * rebuilt whenever the image or size changes, and a user matrix that collects every pan and zoom.
 * Each change goes through applyMatrix, which lets keepInside clamp the zoom and edges before
 * calling setImageMatrix. setFitToScreen takes effect only at the next updateMatrix, so set it
 * before setImageBitmap or layout.
 */
package jp.co.garvebex.app.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 一枚の画像をドラッグで移動、ピンチで拡大縮小するビュー(切り抜き用)
 * 大きさは 3:4。画像は常にビュー全体を覆う。保存中でない時は枠線を重ねて表示する。
 */
public class ImageViewTouch extends ImageView {

	/**
	 * Places the image at zoom 1, scaled and centred for the current view size.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * Pan and pinch in view pixels, applied after the base and held within zoom 1 to mMaxZoom by
	 * keepInside.
	 */
	private final Matrix mUserMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private final Paint mGuidePaint = new Paint();
	private boolean mFitToScreen;
	private boolean mIsSavingImage;
	/**
	 * Stays 1 until setImageBitmap supplies a limit, so pinching cannot enlarge the image before
	 * then.
	 */
	private float mMaxZoom = 1f;
	private float mLastX, mLastY;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is needed; otherwise the ImageView ignores setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		mGuidePaint.setColor(Color.WHITE);
		mGuidePaint.setStyle(Paint.Style.STROKE);
		mGuidePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	/**
	 * true の場合、画像をビューを覆う大きさに合わせる
	 */
	public void setFitToScreen(boolean fitToScreen) {
		mFitToScreen = fitToScreen;
	}

	/**
	 * @param reset true の場合、移動と拡大をやめて初期表示に戻す
	 * @param matrix 初期表示からの移動・拡大
	 * @param maxZoom 初期表示に対する最大倍率
	 */
	public void setImageBitmap(Bitmap bitmap, boolean reset, Matrix matrix, float maxZoom) {
		super.setImageBitmap(bitmap);
		mMaxZoom = maxZoom;
		// set copies the values, so later changes to the caller's matrix do not move the image.
		mUserMatrix.set(reset || matrix == null ? new Matrix() : matrix);
		updateMatrix();
	}

	public Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		if (drawable instanceof IBitmapDrawable) {
			return ((IBitmapDrawable) drawable).getBitmap();
		}
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	/**
	 * 保存中(描画キャッシュを取る間)は枠線を描かない
	 */
	public void setIsSavingImage(boolean isSaving) {
		mIsSavingImage = isSaving;
		invalidate();
	}

	/**
	 * 切り抜く範囲は 3:4(高さ = 幅 * 4 / 3、収まらない場合は幅 = 高さ * 3 / 4)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Example: width 900 gives height 1200 when at least 1200 is available or the parent sets
		// no height limit; otherwise a height of 1000 gives width 750. Integer division truncates,
		// so width 100 yields 133.
		if (width * 4 / 3 <= height || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			height = width * 4 / 3;
		} else {
			width = height * 3 / 4;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	private void updateMatrix() {
		Drawable drawable = getDrawable();
		// With no image, or before layout, there is nothing to place; onSizeChanged or
		// setImageBitmap runs this again later.
		if (drawable == null || getWidth() == 0) {
			return;
		}
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		// Example, a 1000x2000 image in a 750x1000 view: covering takes max(0.75, 0.5) = 0.75,
		// giving 750x1500 shifted up by 250; fitting takes min(1, 0.5) = 0.5, giving 500x1000
		// shifted right by 125, and never enlarges past 1.
		float scale = mFitToScreen ? Math.max(getWidth() / dw, getHeight() / dh) : Math.min(1f, Math.min(getWidth() / dw, getHeight() / dh));
		mBaseMatrix.setScale(scale, scale);
		mBaseMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
		applyMatrix();
	}

	private void applyMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		mDisplayMatrix.postConcat(mUserMatrix);
		keepInside();
		setImageMatrix(mDisplayMatrix);
	}

	/**
	 * 倍率を 1〜最大倍率に収め、画像がビューの端から離れないように位置を戻す
	 */
	private void keepInside() {
		float[] values = new float[9];
		mUserMatrix.getValues(values);
		// Scale X stands for the whole zoom because pinches only add uniform scales.
		float zoom = values[Matrix.MSCALE_X];
		if (zoom < 1f || zoom > mMaxZoom) {
			float target = zoom < 1f ? 1f : mMaxZoom;
			// Rescales about the view centre to the nearest bound, e.g. zoom 0.8 is multiplied by
			// 1.25 back to 1, then rebuilds the display matrix from the corrected user matrix.
			mUserMatrix.postScale(target / zoom, target / zoom, getWidth() / 2f, getHeight() / 2f);
			mDisplayMatrix.set(mBaseMatrix);
			mDisplayMatrix.postConcat(mUserMatrix);
		}
		// Expects an image; updateMatrix and onTouchEvent check for one before reaching here.
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mDisplayMatrix.mapRect(rect);
		float dx = 0, dy = 0;
		// An edge is pulled back only on an axis where the image is at least as large as the view:
		// a left edge at 30 gives dx = -30. An image narrower than the view stays where it is.
		if (rect.width() >= getWidth()) {
			dx = rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
		}
		if (rect.height() >= getHeight()) {
			dy = rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
		}
		// Both matrices move by the same amount, so the user matrix stays in step with what is
		// displayed.
		mUserMatrix.postTranslate(dx, dy);
		mDisplayMatrix.postTranslate(dx, dy);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		mUserMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		// The detector sees every event first, so pinches are recognised while drags are handled
		// below.
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
					mUserMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
					applyMatrix();
				}
				// Updated on every move, even during a pinch, so a drag that follows starts from
				// the current finger position instead of jumping.
				mLastX = event.getX();
				mLastY = event.getY();
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mIsSavingImage) {
			canvas.drawRect(0, 0, getWidth(), getHeight(), mGuidePaint);
		}
	}
}
