/*
 * Stand-in for the content host of the camera app (api.example, web.camera-app.example,
 * content.example): it serves the purchase catalogue item_settings.json ("android": items with
 * item_id, item_name, item_price, dl_url, updatedate, os) and each item's theme zip at its dl_url.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StandInServers.Request;
import stubs.StandInServers.Response;

public class ContentStandIn implements StandInServers.Handler {
    public static final String[] HOSTS = {"api.example", "web.camera-app.example", "content.example"};
    static final String CATALOGUE = "/app/camera/item_settings.json";
    static final String THEMES = "/app/camera/themes/";

    /** Items by item_id; tests may change an item's updatedate. */
    public final Map<String, JSONObject> items = new LinkedHashMap<>();
    private final Map<String, Color> colors = new LinkedHashMap<>();

    public ContentStandIn() throws Exception {
        add("theme_xmas", "xmas", "クリスマス", "240", "2026-12-01 10:00:00", new Color(0xC62828));
        add("theme_sakura", "sakura", "さくら", "120", "2026-03-20 10:00:00", new Color(0xF06292));
    }

    private void add(String id, String name, String title, String price, String date, Color color) throws Exception {
        items.put(id, new JSONObject().put("item_id", id).put("item_name", title).put("item_price", price)
                .put("dl_url", "http://content.example" + THEMES + name + ".zip").put("updatedate", date).put("os", "android"));
        colors.put(name, color);
    }

    @Override
    public synchronized Response handle(Request request) throws Exception {
        if (request.path.equals(CATALOGUE)) {
            JSONArray android = new JSONArray();
            for (JSONObject item : items.values()) {
                android.put(item);
            }
            return Response.json(new JSONObject().put("android", android));
        }
        if (request.path.startsWith(THEMES) && request.path.endsWith(".zip")) {
            String name = request.path.substring(THEMES.length(), request.path.length() - 4);
            Color color = colors.get(name);
            if (color != null) {
                return new Response(200, "application/zip", PortalStandIn.themeZip(name, color, 2, 3));
            }
        }
        return Response.status(404);
    }
}
