/*
 * Stand-in for the push server of the push SDK (push.example). It keeps the users that user/init
 * registers, their settings, device token, position and attributes, the notices sent, and each
 * user's read status, and answers the nine paths of the SDK's DAOs from that state.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.StandInServers.Request;
import stubs.StandInServers.Response;

public class PushStandIn implements StandInServers.Handler {
    public static final String HOST = "push.example";
    static final int READ = 3;

    /** Users by uuid. */
    public final Map<String, JSONObject> users = new HashMap<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PushStandIn() throws Exception {
        send("アプリをご利用いただきありがとうございます", "新しいテーマを配信しました。", "http://portal.example/app/", new Date(System.currentTimeMillis() - 2 * 86400000L));
        send("メンテナンスのお知らせ", "メンテナンスを行います。", "", new Date(System.currentTimeMillis() - 86400000L));
    }

    /** Sends a notice to every user, dated when. */
    public synchronized void send(String title, String content, String link, Date when) throws Exception {
        notices.add(new JSONObject().put("id", notices.size() + 1).put("title", title).put("content", content)
                .put("link_url", link).put("send_datetime", format.format(when)));
    }

    @Override
    public synchronized Response handle(Request request) throws Exception {
        if (request.path.equals("/api/user/init")) {
            String serial = request.query.get("app_serial");
            if (serial == null || serial.isEmpty()) {
                return error(400, "app_serial is needed");
            }
            String uuid = UUID.randomUUID().toString();
            users.put(uuid, new JSONObject().put("app_serial", serial).put("read", new JSONObject()));
            return Response.json(ok().put("user_uuid", uuid));
        }
        JSONObject in = new JSONObject(request.text());
        JSONObject user = users.get(in.optString("user_uuid"));
        if (user == null) {
            return error(404, "unknown user");
        }
        switch (request.path) {
            case "/api/user/update":
                user.put("settings", in.getJSONObject("params"));
                return Response.json(ok());
            case "/api/user/device_token":
                user.put("device_token", in.getString("device_token"));
                return Response.json(ok());
            case "/api/user/position":
                user.put("position", new JSONObject().put("lat", in.getDouble("lat")).put("long", in.getDouble("long")));
                return Response.json(ok());
            case "/api/user/attrs":
                user.put("attrs", in.getJSONArray("attrs"));
                return Response.json(ok());
            case "/api/push/status":
                user.getJSONObject("read").put(in.getString("message_id"), in.getInt("status"));
                return Response.json(ok());
            case "/api/push/list": { // oldest first, after the given date
                String after = in.optString("after");
                JSONArray list = new JSONArray();
                for (JSONObject notice : notices) {
                    if (after.isEmpty() || after.equals("null") || notice.getString("send_datetime").compareTo(after) > 0) {
                        list.put(notice);
                    }
                }
                return Response.json(list);
            }
            case "/api/push/detail":
                for (JSONObject notice : notices) {
                    if (String.valueOf(notice.getInt("id")).equals(in.optString("message_id"))) {
                        return Response.json(notice);
                    }
                }
                return error(404, "unknown message");
            case "/api/push/badge": {
                int unread = 0;
                for (JSONObject notice : notices) {
                    if (user.getJSONObject("read").optInt(String.valueOf(notice.getInt("id"))) != READ) {
                        unread++;
                    }
                }
                return Response.json(new JSONObject().put("badge", unread));
            }
            default:
                return Response.status(404);
        }
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 0);
    }

    private static Response error(int status, String message) throws Exception {
        return new Response(status, "application/json", new JSONObject().put("status", 1).put("message", message).toString().getBytes("UTF-8"));
    }
}
