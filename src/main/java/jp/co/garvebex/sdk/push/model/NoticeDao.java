/*
 * Builds Volley POST requests for the notice endpoints: updating a notice's status, listing
 * notices after a given point, and fetching one notice's detail. Each method puts the user uuid
 * and its arguments into a JSON body, prefixes the path with the current environment's hostUrl,
 * and returns the request without queuing it. When no environment is set or the body cannot be
 * built, each method logs or prints the error and returns null.
 */
package jp.co.garvebex.sdk.push.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import jp.co.garvebex.sdk.push.PushSDKManager;
import jp.co.garvebex.sdk.push.utils.CustomJsonRequest;
import jp.co.garvebex.sdk.push.utils.PushSDKLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDao {

    private Context context;

    /**
     * Status codes meant for the status argument of UpdateMessage; these two are the only values
     * defined here.
     */
    public static final int NOTICE_STATUS_READ = 3;
    public static final int NOTICE_STATUS_RECEIVED = 2;

    public NoticeDao(Context context) {
        this.context = context;
    }

    /**
     * @param notice_id
     * @param error
     * @param response
     */
    public CustomJsonRequest<SdkResponseDto> UpdateMessage(String uuid, String notice_id, int status,
                                                           Response.Listener<SdkResponseDto> response, Response.ErrorListener error) {
        String apiName = "push/status";

        JSONObject params = new JSONObject();
        CustomJsonRequest<SdkResponseDto> jsonObjectRequest = null;
        try {
            params.put("user_uuid", uuid);
            params.put("message_id", notice_id);
            // status is sent as a JSON number, while GetDetailNotice sends its message_id as a
            // string.
            params.put("status", status);

            PushSDKManager.Environment env = PushSDKManager.getCurrentEnvironment(context);
            if (env != null) {
                apiName = env.hostUrl + apiName;

                jsonObjectRequest = new CustomJsonRequest<SdkResponseDto>(Request.Method.POST,
                        apiName, SdkResponseDto.class, params, response, error);
            } else {
                PushSDKLog.e("sdkdev", "get environment is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null when no environment is set or the JSON body failed, so callers must check it before
        // queuing.
        return jsonObjectRequest;
    }

    /**
     * @param after
     * @param error
     * @param response
     */
    public CustomJsonRequest<NoticeResponseDto[]> GetListNotice(String uuid, String after,
                                                                Response.Listener<NoticeResponseDto[]> response, Response.ErrorListener error) {
        String apiName = "push/list";

        JSONObject params = new JSONObject();
        CustomJsonRequest<NoticeResponseDto[]> jsonObjectRequest = null;
        try {
            params.put("user_uuid", uuid);
            // Concatenating with the empty string turns a null after into the text "null", so the
            // after key is always present in the body.
            params.put("after", "" + after);

            PushSDKManager.Environment env = PushSDKManager.getCurrentEnvironment(context);
            if (env != null) {
                apiName = env.hostUrl + apiName;

                jsonObjectRequest = new CustomJsonRequest<NoticeResponseDto[]>(Request.Method.POST,
                        apiName, NoticeResponseDto[].class, params, response, error);
            } else {
                PushSDKLog.e("sdkdev", "get environment is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObjectRequest;
    }

    /**
     * @param notice_id
     * @param error
     * @param response
     */
    public CustomJsonRequest<NoticeResponseDto> GetDetailNotice(String uuid, int notice_id,
                                                                Response.Listener<NoticeResponseDto> response, Response.ErrorListener error) {
        String apiName = "push/detail";

        JSONObject params = new JSONObject();
        CustomJsonRequest<NoticeResponseDto> gsonRequest = null;
        try {
            params.put("user_uuid", uuid);
            // The int id is sent as its decimal string, e.g. 42 becomes "42".
            params.put("message_id", "" + notice_id);

            // Get environment setting
            PushSDKManager.Environment env = PushSDKManager.getCurrentEnvironment(context);
            if (env != null) {
                apiName = env.hostUrl + apiName;
                gsonRequest = new CustomJsonRequest<NoticeResponseDto>(Request.Method.POST,
                        apiName, NoticeResponseDto.class, params, response, error);
            } else {
                PushSDKLog.e("sdkdev", "get environment is null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gsonRequest;
    }
}
