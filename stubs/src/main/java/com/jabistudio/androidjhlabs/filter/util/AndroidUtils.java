/*
 * Stand-in for AndroidJhlabs' AndroidUtils, with the one call that the code makes.
 */
package com.jabistudio.androidjhlabs.filter.util;

import android.graphics.Bitmap;

public class AndroidUtils {

    /** The bitmap's ARGB pixels, row stride = width. */
    public static int[] bitmapToIntArray(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }
}
