package jp.co.garvebex.app.camera.view;

import android.graphics.Bitmap;

/**
 * Implemented by drawables that can hand out the bitmap they draw.
 */
public interface IBitmapDrawable {
	/** Get bitmap from drawable */
	Bitmap getBitmap();
}
