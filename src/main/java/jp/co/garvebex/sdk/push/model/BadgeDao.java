/*
 * Builds a Volley POST request that asks the server for one user's badge number, with the user
 * uuid in a JSON body. The request is returned unsent, so the caller must add it to a request
 * queue.
 */
package jp.co.garvebex.sdk.push.model;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import jp.co.garvebex.sdk.push.PushSDKManager;
import jp.co.garvebex.sdk.push.utils.CustomJsonRequest;
import jp.co.garvebex.sdk.push.utils.PushSDKLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BadgeDao {

    private Context context;

    public BadgeDao(Context context) {
        this.context = context;
    }

    /**
     * Api get badge number
     *
     * @param error
     * @param response
     */
    public CustomJsonRequest<BadgeDto> getBadgeNumber(String uuid,
                                                           Response.Listener<BadgeDto> response, Response.ErrorListener error) {
        String apiName = "push/badge";
        JSONObject params = new JSONObject();
        CustomJsonRequest<BadgeDto> jsonObjectRequest = null;
        try {
            params.put("user_uuid", uuid);

            PushSDKManager.Environment env = PushSDKManager.getCurrentEnvironment(context);
            if (env != null) {
                // The path is appended to env.hostUrl with no separator added between them.
                apiName = env.hostUrl + apiName;

                jsonObjectRequest = new CustomJsonRequest<BadgeDto>(
                        Request.Method.POST, apiName, BadgeDto.class, params, response, error);
                // Sets the initial timeout to 10000 ms and keeps Volley's default retry count and
                // backoff multiplier; the notice and user request builders set no policy of their
                // own.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            } else {
                PushSDKLog.e("sdkdev", "get environment is null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null if building the JSON body failed or no environment is set.
        return jsonObjectRequest;
    }
}
