/*
 * Sends the device's position to the push server. It takes the newest last-known fix among the
 * enabled providers and sends its latitude and longitude with the SDK uuid through
 * PushSDKManager's request queue. The service stops itself with its start id when the request
 * succeeds or fails, or at once when there is no fix.
 */
package jp.co.garvebex.sdk.push.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;

import jp.co.garvebex.sdk.push.PushSDKManager;
import jp.co.garvebex.sdk.push.PushSdkResponseHandler;
import jp.co.garvebex.sdk.push.model.SdkResponseDto;
import jp.co.garvebex.sdk.push.model.UserDao;
import jp.co.garvebex.sdk.push.utils.CustomSharedPreferences;
import jp.co.garvebex.sdk.push.utils.PushSDKLog;

/**
 * Sends the device's last known position to the push server, then stops.
 */
public class PushSDKLocationService extends Service {
    private static final String TAG = "PushSDKLocationService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Sets the static preferences before PushSDKManager is used below, since the service can
        // start on its own.
        CustomSharedPreferences.init(this);
        Location location = null;
        try {
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers, and the fix with the larger getTime
            // wins: a fix at 5000 ms beats one at 3000 ms.
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            // Without location permission the loop ends here with location still null, so the
            // service stops below.
            PushSDKLog.e(TAG, e.toString());
        }
        if (location == null) {
            // stopSelf(startId) stops the service only if no later start has arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // One handler ends the service on both outcomes; it is passed as the success and error
        // listeners and to addRequest.
        PushSdkResponseHandler<SdkResponseDto> done = new PushSdkResponseHandler<SdkResponseDto>() {
            @Override
            public void onResponseSuccess(SdkResponseDto response) {
                stopSelf(startId);
            }

            @Override
            public void onResponseError(int code, String message) {
                stopSelf(startId);
            }
        };
        PushSDKManager.addRequest(this, new UserDao(this).UpdateLocation(
                PushSDKManager.getUuid(), location.getLatitude(), location.getLongitude(),
                PushSDKManager.onSuccess(done), PushSDKManager.onError(done)), done);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
