/*
 * Decodes images downscaled to about a requested size and optionally rotated. Both decode paths
 * read the bounds first, pick a power-of-two sample size with calculateInSampleSize, decode again
 * with it, then pass the result through rotate. getLastImageFromGallery supplies a path and
 * orientation that suit decodeBitmapFromFile.
 */
package jp.co.garvebex.app.camera.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 画像の読み込み(画面サイズに合わせて縮小、回転)
 */
public class BitmapUtils {

	public static Bitmap decodeSampledBitmapFromUri(Context context, String uri, int reqWidth, int reqHeight) {
		return decodeSampledBitmapFromUri(context, uri, reqWidth, reqHeight, 0);
	}

	/**
	 * content:// または file:// のURI(パスも可)の画像を読み込む
	 * @param rotation 回転角度(度)
	 */
	public static Bitmap decodeSampledBitmapFromUri(Context context, String uri, int reqWidth, int reqHeight, int rotation) {
		Uri parsed = uri.startsWith("/") ? Uri.fromFile(new File(uri)) : Uri.parse(uri);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only fills outWidth and outHeight and consumes the stream, so a fresh
			// stream is opened for the real decode.
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(parsed);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(parsed);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return rotate(bitmap, rotation);
		} catch (IOException | SecurityException e) {
			// Unreadable or forbidden URIs yield null instead of throwing.
			return null;
		}
	}

	public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight, int rotation) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return rotate(BitmapFactory.decodeFile(path, options), rotation);
	}

	/**
	 * ギャラリーの最新の画像
	 * @return {パス, 回転角度} 無い場合は null
	 */
	public static String[] getLastImageFromGallery(Context context) {
		String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
				null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				// Rows are ordered newest first by date taken; the orientation integer comes back
				// as a string.
				return new String[]{cursor.getString(0), String.valueOf(cursor.getInt(1))};
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Doubles while halving again still meets both sizes, e.g. 4000x3000 for 1000x750: 2 gives
	 * 2000x1500, 4 gives 1000x750, 8 would give 500 < 1000, so 4.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	private static Bitmap rotate(Bitmap bitmap, int rotation) {
		// A multiple of 360 returns the same Bitmap; otherwise a new rotated, filtered copy is
		// made and the input is left as it is.
		if (bitmap == null || rotation % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
