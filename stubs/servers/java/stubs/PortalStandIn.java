/*
 * Stand-in for the portal server that a_sdk's configured URLs point at (portal.example). It keeps
 * portal sessions (the PHPSESSID cookie) and the themes of each app, and answers a_sdk's calls from
 * them: the member check (JSON DES-encrypted with the session as key), the special contents list
 * (theme list JSON), special contents (a theme zip of placeholder art) and the app version check,
 * and the portal app's icon.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import stubs.StandInServers.Request;
import stubs.StandInServers.Response;

public class PortalStandIn implements StandInServers.Handler {
    public static final String HOST = "portal.example";
    public static final String BASE_URL = "http://" + HOST + "/";
    public static final String COOKIE = "PHPSESSID";
    public static final String APP_NAME = "camera";
    static final String NOT_MEMBER = "会員情報が確認できません";

    /** Themes by category: what the list gives and what a download holds. */
    public final Map<String, Theme> themes = new LinkedHashMap<>();
    /** The app version that the version check reports. */
    public String latestVersion = "1.0";
    private final Map<String, JSONObject> sessions = new LinkedHashMap<>();

    public static class Theme {
        public String category, filename, subject, updatedate;
        public int frames = 2, stamps = 4;
        public Color color;

        public Theme(String category, String name, String subject, String updatedate, Color color) {
            this.category = category;
            this.filename = name + ".zip";
            this.subject = subject;
            this.updatedate = updatedate;
            this.color = color;
        }
    }

    public PortalStandIn() {
        add(new Theme("1", "spring", "春テーマ", "2026-03-01 10:00:00", new Color(0xE91E63)));
        add(new Theme("2", "summer", "夏テーマ", "2026-06-01 10:00:00", new Color(0x1E88E5)));
    }

    public void add(Theme theme) {
        themes.put(theme.category, theme);
    }

    /** Logs a member in at the portal, as its web login would, and gives the session id. */
    public synchronized String newSession(String nickname) throws Exception {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, new JSONObject().put("mid", session.substring(0, 10)).put("nickname", nickname)
                .put("prf", "13").put("birthdate", "19900101").put("qrcode", "QR" + session.substring(0, 6)));
        return session;
    }

    @Override
    public synchronized Response handle(Request request) throws Exception {
        String session = cookie(request);
        JSONObject member = session == null ? null : sessions.get(session);
        switch (request.path) {
            case "/api/member_check": {
                JSONObject reply = member != null ? member : new JSONObject().put("message", NOT_MEMBER);
                return new Response(200, "text/plain", encrypt(reply.toString(), session == null ? "" : session));
            }
            case "/api/special_contents_list": {
                if (member == null) {
                    return Response.json(new JSONObject().put("message", NOT_MEMBER));
                }
                JSONArray list = new JSONArray();
                if (APP_NAME.equals(request.query.get("app_name"))) {
                    for (Theme theme : themes.values()) {
                        list.put(new JSONObject().put("category", theme.category).put("filename", theme.filename)
                                .put("subject", theme.subject).put("updatedate", theme.updatedate));
                    }
                }
                return Response.json(list);
            }
            case "/api/special_contents": {
                Theme theme = themes.get(request.query.get("category"));
                if (member == null || theme == null) {
                    return Response.status(member == null ? 403 : 404);
                }
                return new Response(200, "application/zip", themeZip(theme.filename.replace(".zip", ""), theme.color, theme.frames, theme.stamps));
            }
            case "/app/icon.png": // the portal app's icon, handed to apps in optional_data
                return new Response(200, "image/png", png(96, 96, new Color(0x43A047), "stamp", 1));
            case "/api/appli_version_check":
                return Response.json(new JSONObject().put("app_name", request.query.get("app_name"))
                        .put("os", request.query.get("os")).put("version", latestVersion)
                        .put("url", "market://details?id=jp.co.garvebex.app.camera"));
            default:
                return Response.status(404);
        }
    }

    private static String cookie(Request request) {
        String header = request.headers.get("Cookie");
        if (header != null) {
            for (String pair : header.split(";")) {
                // The cookie value is taken as it stands. A value in double quotes, which RFC 6265
                // allows, keeps its quotes and then matches no session.
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** DES/ECB/PKCS5 with the first 8 bytes of the key, Base64: as the member check decrypts it. */
    static byte[] encrypt(String text, String key) throws Exception {
        byte[] keyBytes = (key + "00000000").substring(0, 8).getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
        return Base64.getEncoder().encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A theme zip: <name>/frame, <name>/stamp and <name>/splash, each image one plain shape in the theme's colour. */
    public static byte[] themeZip(String name, Color color, int frames, int stamps) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 1; i <= frames; i++) {
                zip.putNextEntry(new ZipEntry(String.format("%s/frame/frame_%02d.png", name, i)));
                zip.write(png(300, 400, color, "frame", i));
            }
            for (int i = 1; i <= stamps; i++) {
                zip.putNextEntry(new ZipEntry(String.format("%s/stamp/stamp_%02d.png", name, i)));
                zip.write(png(96, 96, color, "stamp", i));
            }
            zip.putNextEntry(new ZipEntry(name + "/splash/splash.png"));
            zip.write(png(320, 480, color, "splash", 0));
        }
        return bytes.toByteArray();
    }

    private static byte[] png(int w, int h, Color color, String kind, int n) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        Color shade = n % 2 == 0 ? color.darker() : color;
        g.setColor(shade);
        if (kind.equals("frame")) {
            g.setStroke(new BasicStroke(24));
            g.drawRect(12, 12, w - 24, h - 24);
        } else if (kind.equals("stamp")) {
            if (n % 2 == 0) {
                g.fillRect(8, 8, w - 16, h - 16);
            } else {
                g.fillOval(4, 4, w - 8, h - 8);
            }
        } else {
            g.fillRect(0, 0, w, h);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
