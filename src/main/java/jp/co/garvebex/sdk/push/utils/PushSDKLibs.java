/*
 * Static helpers for the push SDK. They check whether the GPS provider is on, find out whether
 * fine-location permission is missing and request it, and store received notices through LocalDb.
 */
package jp.co.garvebex.sdk.push.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import jp.co.garvebex.sdk.push.db.LocalDb;
import jp.co.garvebex.sdk.push.model.NoticeResponseDto;

/**
 * Location settings and permission, and the local notice store.
 */
public class PushSDKLibs {
    /** Request code of the location permission request. */
    public static final int REQUEST_CODE_GPS_PERMISSION = 101;

    public static boolean checkGPSSetting(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as GPS off.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNotHaveGpsPermission(Activity activity) {
        // Below API 23 permissions are granted at install, so permission is never reported missing
        // there.
        return Build.VERSION.SDK_INT >= 23
                && activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    public static void requestGpsPermissionForApp(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            // The answer arrives in the activity's onRequestPermissionsResult with
            // REQUEST_CODE_GPS_PERMISSION.
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_GPS_PERMISSION);
        }
    }

    public static void saveLocalPush(Context context, NoticeResponseDto[] notices) {
        // Opens a new LocalDb on each call.
        new LocalDb(context).saveNotices(notices);
    }
}
