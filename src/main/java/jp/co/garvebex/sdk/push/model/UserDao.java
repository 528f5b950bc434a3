/*
 * Builds Volley requests for the user endpoints: registration by app serial, push settings, device
 * token, location and questionnaire attributes. Every builder follows the same steps: fill a JSON
 * body (keyed by user_uuid, or by app_serial for registration), join the endpoint path onto the
 * current environment's hostUrl, and return the request unsent for the caller to queue. A missing
 * environment or a JSONException leaves the result null. Registration alone uses GET with a query
 * string; the others use POST.
 */
package jp.co.garvebex.sdk.push.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;

import jp.co.garvebex.sdk.push.PushSDKManager;
import jp.co.garvebex.sdk.push.utils.CustomJsonRequest;
import jp.co.garvebex.sdk.push.utils.PushSDKLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDao {

    /**
     * Starts at 3 and changes only through setErrorCode; none of the request builders read or
     * write it.
     */
    private int ErrorCode = 3;
    private Context context;

    /**
     * Instantiates a new user dao.
     *
     * @param mContext the m context
     */
    public UserDao(Context mContext) {
        this.context = mContext;
    }

    /**
     * Gets the error code.
     *
     * @return the error code
     */
    public int getErrorCode() {
        return ErrorCode;
    }

    /**
     * Sets the error code.
     *
     * @param errorCode the new error code
     */
    public void setErrorCode(int errorCode) {
        this.ErrorCode = errorCode;
    }

    /**
     * Api register user.
     *
     * @param appId    the app id
     * @param error    the error
     * @param response the response
     */
    public CustomJsonRequest<SdkResponseDto> RegistUser(String appId,
                                                        Response.Listener<SdkResponseDto> response, Response.ErrorListener error) {
        String apiName = "user/init";

        HashMap<String, String> queryParams = new HashMap<String, String>();
        JSONObject params = new JSONObject();
        CustomJsonRequest<SdkResponseDto> gsonRequest = null;
        queryParams.put("app_serial", appId);
        // The path and the app_serial map go through CustomJsonRequest.getUrl before the host
        // prefix is added, so hostUrl is prepended to a path that already carries its query;
        // app_serial is also put in the JSON body below.
        apiName = CustomJsonRequest.getUrl(Request.Method.GET, apiName, queryParams);
        try {
            params.put("app_serial", appId);

            // Get environment setting
            PushSDKManager.Environment env = PushSDKManager.getCurrentEnvironment(context);
            if (env != null) {
                apiName = env.hostUrl + apiName;
                // Uses GET while still passing the JSON body; how that body is handled for GET is
                // up to CustomJsonRequest.
                gsonRequest = new CustomJsonRequest<SdkResponseDto>(Request.Method.GET, apiName,
                        SdkResponseDto.class, params, response, error);
            } else {
                PushSDKLog.e("sdkdev", "get environment is null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gsonRequest;
    }

    /**
     * Setting push.
     *
     * @param notification the notification
     * @param position     the position
     * @param error        the error
     * @param response     the response
     */
    public CustomJsonRequest<SdkResponseDto> SettingPush(String uuid, boolean notification, boolean position,
                                                         boolean cacheMessage, int message_count,
                                                         Response.Listener<SdkResponseDto> response, Response.ErrorListener error) {
        String apiName = "user/update";

        JSONObject paramsChild = new JSONObject();

        JSONObject params = new JSONObject();
        CustomJsonRequest<SdkResponseDto> gsonRequest = null;
        try {
            // Booleans are sent as 1 or 0 inside a nested object, e.g. notification true, position
            // false, cacheMessage true and message_count 50 give
            // {"push":1,"position":0,"notice":1,"notice_count":50}.
            paramsChild.put("push", notification ? 1 : 0);
            paramsChild.put("position", position ? 1 : 0);
            paramsChild.put("notice", cacheMessage ? 1 : 0);
            paramsChild.put("notice_count", message_count);

            params.put("user_uuid", uuid);
            // The nested settings go under the key params next to user_uuid rather than at the top
            // level of the body.
            params.put("params", paramsChild);

            // Get environment setting
            PushSDKManager.Environment env = PushSDKManager.getCurrentEnvironment(context);
            if (env != null) {
                apiName = env.hostUrl + apiName;
                gsonRequest = new CustomJsonRequest<SdkResponseDto>(Request.Method.POST,
                        apiName, SdkResponseDto.class, params, response, error);
            } else {
                PushSDKLog.e("sdkdev", "get environment is null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gsonRequest;
    }

    /**
     * Api update device token.
     *
     * @param deviceToken the device token
     * @param error       the error
     * @param response    the response
     */
    public CustomJsonRequest<SdkResponseDto> UpdateDeviceToken(String uuid, String deviceToken,
                                                               Response.Listener<SdkResponseDto> response, Response.ErrorListener error) {
        String apiName = "user/device_token";

        JSONObject params = new JSONObject();
        CustomJsonRequest<SdkResponseDto> jsonObjectRequest = null;
        try {
            params.put("user_uuid", uuid);
            // A null deviceToken leaves the key out instead of sending null, because org.json's
            // put with a null value removes the mapping.
            params.put("device_token", deviceToken);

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
        return jsonObjectRequest;
    }

    /**
     * Api update location.
     *
     * @param latitude  the latitude
     * @param longitude the longitude
     * @param error     the error
     * @param response  the response
     */
    public CustomJsonRequest<SdkResponseDto> UpdateLocation(String uuid, double latitude,
                                                            double longitude, Response.Listener<SdkResponseDto> response, Response.ErrorListener error) {
        String apiName = "user/position";

        JSONObject params = new JSONObject();
        CustomJsonRequest<SdkResponseDto> gsonRequest = null;
        try {
            params.put("user_uuid", uuid);
            // org.json rejects NaN and infinite doubles with a JSONException, so such a coordinate
            // yields a null request.
            params.put("lat", latitude);
            params.put("long", longitude);

            PushSDKManager.Environment env = PushSDKManager.getCurrentEnvironment(context);
            if (env != null) {
                apiName = env.hostUrl + apiName;

                gsonRequest = new CustomJsonRequest<SdkResponseDto>(Request.Method.POST,
                        apiName, SdkResponseDto.class, params, response, error);
            } else {
                PushSDKLog.e("sdkdev", "get environment is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gsonRequest;
    }

    public void test() {

    }

    /**
     * Posts the caller's attribute array for one user; the null rules are the same as for the
     * other builders.
     */
    public CustomJsonRequest<SdkResponseDto> ApiSaveQuestionnaire(String uuid, JSONArray attrsArray,
                                                             Response.Listener<SdkResponseDto> response, Response.ErrorListener error) {
        String apiName = "user/attrs";

        JSONObject params = new JSONObject();
        CustomJsonRequest<SdkResponseDto> gsonRequest = null;
        try {
            params.put("user_uuid", uuid);
            // The array is embedded as given, so its element format is set entirely by the caller.
            params.put("attrs", attrsArray);

            // Get environment setting
            PushSDKManager.Environment env = PushSDKManager.getCurrentEnvironment(context);
            if (env != null) {
                apiName = env.hostUrl + apiName;
                gsonRequest = new CustomJsonRequest<SdkResponseDto>(Request.Method.POST,
                        apiName, SdkResponseDto.class, params, response, error);
            } else {
                PushSDKLog.e("CustomJsonRequest", "get environment is null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return gsonRequest;
    }
}
