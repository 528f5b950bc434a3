/*
 * Draws a bitmap sticker as an AbsDrawItem. init gives the drawable its intrinsic bounds at the
 * local origin and puts pointCenter in its middle. It starts scale at half the screen density and
 * presets the corner arrays, so hit-testing works before the first outlined draw.
 */
package jp.co.garvebex.app.camera.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class StickerDrawItem extends AbsDrawItem {

	BitmapDrawable bitmapDrawable;
	static final String TAG = "kitvs";

	private void init(BitmapDrawable backgroundSticker) {
		bitmapDrawable = backgroundSticker;
		// The start and reference size: density 3 gives 1.5, so the base class clamp stops at
		// 0.45.
		scaleDefault = (context.getResources().getDisplayMetrics().density)/2;
		scale = scaleDefault ;
		int w = bitmapDrawable.getIntrinsicWidth();
		int h = bitmapDrawable.getIntrinsicHeight();
		bitmapDrawable.setBounds(0, 0, w, h);
		// Integer division, so an odd size rounds the center down: width 101 gives 50.
		pointCenter.set(w / 2, h / 2);
		float point1X = 0;
		float point1Y = 0;
		float point2X = w;
		float point2Y = 0;
		float point3X = w;
		float point3Y = h;
		float point4X = 0;
		float point4Y = h ;
		
		// Same scale-about-center formula as draw: w 100, h 60 and scale 1.5 send corner (0,0) to
		// (-25,-15) and (100,60) to (125,75). No rotation is applied because degrees starts at 0.
		point1X = point1X - (pointCenter.x-point1X) * (scale -1);
		point1Y = point1Y - (pointCenter.y-point1Y) * (scale -1);
		point2X = point2X - (pointCenter.x-point2X) * (scale -1);
		point2Y = point2Y - (pointCenter.y-point2Y) * (scale -1);
		point3X = point3X - (pointCenter.x-point3X) * (scale -1);
		point3Y = point3Y - (pointCenter.y-point3Y) * (scale -1);
		point4X = point4X - (pointCenter.x-point4X) * (scale -1);
		point4Y = point4Y - (pointCenter.y-point4Y) * (scale -1);
		
		linePoints[0].set(0, 0);
		linePoints[1].set(w, 0);
		linePoints[2].set(w, h);
		linePoints[3].set(0, h);
		rotatePoints[0].set(point1X, point1Y);
		rotatePoints[1].set(point2X, point2Y);
		rotatePoints[2].set(point3X, point3Y);
		rotatePoints[3].set(point4X, point4Y);
	}

	/**
	 * 
	 * @param context
	 * @param backgroundSticker
	 * @param listener
	 * @param x
	 * @param y
	 *            : Tọa độ đặt sticker trên view
	 */
	public StickerDrawItem(Context context, BitmapDrawable backgroundSticker, OnEditItemListener listener, float x, float y) {
		super(context, listener);
		this.listener = listener;
		this.init(backgroundSticker);
		// Puts the pivot, and so the drawn center, at (x, y), since scaling happens about
		// pointCenter.
		this.mPosX = x - pointCenter.x;
		this.mPosY = y - pointCenter.y;
	}
	
	public StickerDrawItem(Context context, BitmapDrawable backgroundSticker, OnEditItemListener listener) {
		super(context, listener);
		// mPosX and mPosY stay 0, so the unscaled bitmap's top-left sits at the view origin.
		this.init(backgroundSticker);
	}

	
    @Override
    protected void drawItem(Canvas canvas) {
        bitmapDrawable.draw(canvas);
    }
    
    @Override public void destroy() {
    	// Once this runs the bitmap is recycled, so the item must not be drawn again.
    	if(bitmapDrawable != null){
	    	Bitmap bm = bitmapDrawable.getBitmap();
	    	if(bm != null && !bm.isRecycled()){
	    		bm.recycle();
	    	}
    	}
    }


}
