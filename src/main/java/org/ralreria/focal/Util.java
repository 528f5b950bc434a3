package org.ralreria.focal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.OrientationEventListener;
import android.view.Surface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Camera helpers: preview size, orientation, picture names and the new-picture broadcast.
 */
public class Util {
    /** Orientation changes smaller than this past a boundary do not switch the rounded value. */
    private static final int ORIENTATION_HYSTERESIS = 5;

    /**
     * The preview size whose ratio is closest to the target ratio, preferring sizes near the
     * screen's shorter side among equally close ratios.
     */
    public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes, double targetRatio) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int targetHeight = Math.min(activity.getResources().getDisplayMetrics().widthPixels,
                activity.getResources().getDisplayMetrics().heightPixels);
        Camera.Size best = null;
        double bestRatioDiff = Double.MAX_VALUE;
        int bestHeightDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - targetRatio);
            int heightDiff = Math.abs(size.height - targetHeight);
            if (ratioDiff < bestRatioDiff - 0.01 || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && heightDiff < bestHeightDiff)) {
                best = size;
                bestRatioDiff = ratioDiff;
                bestHeightDiff = heightDiff;
            }
        }
        return best;
    }

    /**
     * Rounds an orientation reading to 0, 90, 180 or 270, keeping the previous value until the
     * reading is clearly past the boundary.
     */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = dist >= 45 + ORIENTATION_HYSTERESIS;
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    /** The display's rotation in degrees. */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Tells the gallery and other apps that a picture was added. */
    public static void broadcastNewPicture(Context context, Uri uri) {
        context.sendBroadcast(new Intent("android.hardware.action.NEW_PICTURE", uri));
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /** A picture's name from its time, e.g. IMG_20261217_101530. */
    public static String createJpegName(long dateTaken) {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date(dateTaken));
    }
}
