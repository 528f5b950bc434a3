package jp.co.garvebex.sdk.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import jp.co.garvebex.sdk.push.activity.PushSDKNoticeList;
import jp.co.garvebex.sdk.push.activity.PushSDKPrefernceActivity;
import jp.co.garvebex.sdk.push.model.NoticeDao;
import jp.co.garvebex.sdk.push.model.NoticeResponseDto;
import jp.co.garvebex.sdk.push.model.SdkResponseDto;
import jp.co.garvebex.sdk.push.model.UserDao;
import jp.co.garvebex.sdk.push.service.PushSDKLocationService;
import jp.co.garvebex.sdk.push.utils.CustomSharedPreferences;
import jp.co.garvebex.sdk.push.utils.PresentDirectionMode;
import jp.co.garvebex.sdk.push.utils.PushSDKLog;

/**
 * Entry point of the push SDK: the push server environment, the request queue, the user's
 * registration and settings, the notice list and the SDK's screens.
 */
public class PushSDKManager {
    private static final String TAG = "PushSDKManager";
    private static final String KEY_UUID = "uuid_pref";
    private static final String KEY_LAST_LIST_DATE = "last_get_list_date";

    /** Push server environments. */
    public enum Environment {
        PRODUCTION("http://push.example/api/");

        /** Base URL of the push server, ending in "/". */
        public final String hostUrl;

        Environment(String hostUrl) {
            this.hostUrl = hostUrl;
        }
    }

    private static Environment sEnvironment;
    private static RequestQueue sRequestQueue;

    public static void setEnvironment(Environment environment) {
        sEnvironment = environment;
    }

    public static Environment getCurrentEnvironment(Context context) {
        return sEnvironment;
    }

    /** Queues a request built by a DAO; a null request (no environment) fails at once. */
    public static <T> void addRequest(Context context, Request<T> request, PushSdkResponseHandler<T> handler) {
        if (request == null) {
            if (handler != null) {
                handler.onResponseError(0, "no environment");
            }
            return;
        }
        synchronized (PushSDKManager.class) {
            if (sRequestQueue == null) {
                sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
        sRequestQueue.add(request);
    }

    /** A Volley listener that hands the reply to the handler (which may be null). */
    public static <T> Response.Listener<T> onSuccess(final PushSdkResponseHandler<T> handler) {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (handler != null) {
                    handler.onResponseSuccess(response);
                }
            }
        };
    }

    /** A Volley error listener that hands the failure to the handler (which may be null). */
    public static Response.ErrorListener onError(final PushSdkResponseHandler<?> handler) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                PushSDKLog.e(TAG, String.valueOf(error));
                if (handler != null) {
                    handler.onResponseError(error.networkResponse == null ? 0 : error.networkResponse.statusCode, String.valueOf(error.getMessage()));
                }
            }
        };
    }

    /**
     * Registers this app's user with the push server once; the uuid is kept in uuid_pref. A user
     * already registered needs no request, and the handler is not called.
     */
    public static void initPushSDK(final Context context, final PushSdkResponseHandler<SdkResponseDto> handler) {
        CustomSharedPreferences.init(context);
        if (!getUuid().isEmpty()) {
            return;
        }
        addRequest(context, new UserDao(context).RegistUser(context.getPackageName(),
                new Response.Listener<SdkResponseDto>() {
                    @Override
                    public void onResponse(SdkResponseDto response) {
                        CustomSharedPreferences.setPreferences(KEY_UUID, response.user_uuid);
                        PushSDKLog.d(TAG, "registered " + response.user_uuid);
                        if (handler != null) {
                            handler.onResponseSuccess(response);
                        }
                    }
                }, onError(handler)), handler);
    }

    /** The uuid that the push server gave this app's user, or "". */
    public static String getUuid() {
        return CustomSharedPreferences.getPreferences(KEY_UUID, "");
    }

    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sends the push, location and message settings of the settings screen.
     */
    public static void updateSetting(Context context, PushSdkResponseHandler<SdkResponseDto> handler) {
        addRequest(context, new UserDao(context).SettingPush(getUuid(),
                CustomSharedPreferences.getPreferences("enable_push_pref", true),
                CustomSharedPreferences.getPreferences("enable_push_location_pref", true),
                CustomSharedPreferences.getPreferences("enable_cache_message_pref", true),
                CustomSharedPreferences.getPreferences("max_saved_message_pref", 50),
                onSuccess(handler), onError(handler)), handler);
    }

    /**
     * Stops the SDK's background work: the location service.
     */
    public static void pausePushSDK(Context context) {
        context.stopService(new Intent(context, PushSDKLocationService.class));
    }

    /**
     * Fetches the notices sent after the last fetched one.
     */
    public static void getListNotice(Activity activity, PushSdkResponseHandler<NoticeResponseDto[]> handler) {
        addRequest(activity, new NoticeDao(activity).GetListNotice(getUuid(),
                CustomSharedPreferences.getPreferences(KEY_LAST_LIST_DATE, ""),
                onSuccess(handler), onError(handler)), handler);
    }

    public static void saveGetListDate(String date) {
        CustomSharedPreferences.setPreferences(KEY_LAST_LIST_DATE, date);
    }

    /**
     * Marks a notice read, on the device and at the server.
     */
    public static void readNotice(Context context, NoticeResponseDto notice) {
        CustomSharedPreferences.setPreferences(String.valueOf(notice.id), false);
        addRequest(context, new NoticeDao(context).UpdateMessage(getUuid(), String.valueOf(notice.id),
                NoticeDao.NOTICE_STATUS_READ, onSuccess(null), onError(null)), null);
    }

    public static void showPushNotice(Activity activity, PresentDirectionMode mode) {
        PushSDKNoticeList.directionMode = mode;
        activity.startActivity(new Intent(activity, PushSDKNoticeList.class));
        switch (mode) {
            case PresentDirectionMode_Left:
                activity.overridePendingTransition(R.anim.slide_from_right_in, R.anim.slide_from_right_out);
                break;
            case PresentDirectionMode_Right:
                activity.overridePendingTransition(R.anim.slide_to_left_in, R.anim.slide_to_left_out);
                break;
            case PresentDirectionMode_Top:
                activity.overridePendingTransition(R.anim.slide_in_top_to_bottom, R.anim.slide_out_top_to_bottom);
                break;
            case PresentDirectionMode_Bottom:
                activity.overridePendingTransition(R.anim.slide_in_up_fast, R.anim.slide_out_up_fast);
                break;
        }
    }

    public static void showPushSetting(Activity activity) {
        Intent intent = new Intent(activity, PushSDKPrefernceActivity.class);
        intent.putExtra("secret_key", activity.getPackageName());
        activity.startActivity(intent);
    }
}
