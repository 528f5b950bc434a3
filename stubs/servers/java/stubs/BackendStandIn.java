/*
 * Stand-in for the backend (ABS) server that applibackend_sdk talks to: a plain stand-in of a
 * sign-in service. It speaks the SDK's protocol (POST of a JSON body, also sent in the "data"
 * header; reply headers Api-Result, Login-Flg, Market-Id) and answers each API key of the URL list
 * from the state that the calls create: app users issued by API001-001, members by gId with
 * password and PIN, settings, receipts, market links. A PIN goes to its log where a mail would.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.StandInServers.Request;
import stubs.StandInServers.Response;

public class BackendStandIn implements StandInServers.Handler {
    public static final String HOST = "abs.api.example";
    public static final String HOST_DEBUG = "stg.abs.api.example";

    static final String OK = "0000", AUTH = "1001", PARAMS = "1002", MAIL_OR_PASSWORD = "1003",
            REGISTERED_MAIL = "1004", PIN = "1005", PIN_COUNT_OVER = "1006", PIN_EXPIRED = "1007",
            LOGIN_STATE = "1008";
    static final int PIN_TRIES = 5;
    static final long PIN_LIFETIME_MS = 30 * 60 * 1000;
    static final String[] API_KEYS = {"API004-001", "API004-001G", "API001-001", "API002-001", "API002-002",
            "API002-003", "API002-004", "API002-005", "API002-006", "API002-007", "API002-008", "API003-005",
            "API003-001", "API003-004", "API004-002", "API004-003", "API004-004", "API004-005", "API004-006",
            "API003-013", "API003-014"};

    /** The app version that the version check asks for; 9900 below it, 9901 during maintenance. */
    public String latestVersion = "1.0";
    public boolean maintenance;
    /** The review prompt's setting (API004-002). */
    public int reviewStartupCount = 3, reviewLaterCount = 3, reviewDateCount = 7;
    /** What went out where a mail would: one line per mail. */
    public final List<String> mails = new ArrayList<>();

    private final Map<String, AppUser> users = new HashMap<>();
    private final Map<String, Member> members = new HashMap<>();
    private final Random random = new Random();

    static class AppUser {
        String appId, appUserId, showAppUserId, apiToken, loginGId, resetGId;
        boolean resetVerified;
        final Set<String> markets = new LinkedHashSet<>();
        final Map<String, String> settings = new LinkedHashMap<>();
        final List<JSONObject> receipts = new ArrayList<>();
    }

    static class Member {
        String gId, password, genderCd, birthday, stateCd, pin, pinOwner;
        long pinIssued;
        int pinTries;
        boolean confirmed;
    }

    @Override
    public synchronized Response handle(Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/v1/") && "POST".equals(request.method)) {
            return api(request, path.substring(4));
        }
        if (path.equals("/gid/agreement")) {
            return new Response(200, "text/html; charset=utf-8",
                    "<html><body><h1>G ID 利用規約</h1><p>G IDの利用にはこの規約への同意が必要です。</p></body></html>"
                            .getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("/ext/")) {
            // Market links: the page answers with what it was asked
            JSONObject echo = new JSONObject();
            echo.put("page", path.substring(5));
            echo.put("method", request.method);
            echo.put("params", new JSONObject(request.query));
            echo.put("body", request.text());
            return Response.json(echo);
        }
        if (path.startsWith("/files/") && path.endsWith(".zip")) {
            return new Response(200, "application/zip", dataFile(path.substring(7, path.length() - 4)));
        }
        return Response.status(404);
    }

    private Response api(Request request, String key) throws JSONException {
        JSONObject in = request.body.length == 0 ? new JSONObject() : new JSONObject(request.text());
        if (key.equals("API004-001") || key.equals("API004-001G")) {
            if (request.header("APP_ID") == null || request.header("APP_ID").isEmpty()) {
                return result(null, AUTH, null);
            }
            return result(null, OK, urlList(request.host, in.optString("lang")));
        }
        if (key.equals("API001-001")) {
            AppUser user = new AppUser();
            user.appId = request.header("APP_ID");
            user.appUserId = token(16);
            user.showAppUserId = String.valueOf(10000000 + random.nextInt(90000000));
            user.apiToken = token(32);
            users.put(user.appUserId, user);
            JSONObject out = new JSONObject();
            out.put("apiToken", user.apiToken);
            out.put("appUserId", user.appUserId);
            out.put("showAppUserId", user.showAppUserId);
            return result(null, OK, out);
        }
        AppUser user = users.get(request.header("APP_USER_ID"));
        if (user == null || !user.apiToken.equals(request.header("API_TOKEN"))
                || !user.appId.equals(request.header("APP_ID"))) {
            return result(null, AUTH, null);
        }
        switch (key) {
            case "API002-001": { // login
                Member member = members.get(in.optString("gId"));
                if (member == null || !member.confirmed || !member.password.equals(in.optString("loginPw"))) {
                    return result(user, MAIL_OR_PASSWORD, null);
                }
                user.loginGId = member.gId;
                return result(user, OK, null);
            }
            case "API002-002": // logout
                if (user.loginGId == null) {
                    return result(user, LOGIN_STATE, null);
                }
                user.loginGId = null;
                return result(user, OK, null);
            case "API002-003": { // register, then the PIN goes out by mail
                String gId = in.optString("gId");
                if (gId.isEmpty() || in.optString("loginPw").isEmpty()) {
                    return result(user, PARAMS, null);
                }
                Member member = members.get(gId);
                if (member != null && member.confirmed) {
                    return result(user, REGISTERED_MAIL, null);
                }
                member = new Member();
                member.gId = gId;
                member.password = in.optString("loginPw");
                member.genderCd = in.optString("genderCd");
                member.birthday = in.optString("birthday");
                member.stateCd = in.optString("stateCd");
                members.put(gId, member);
                sendPin(user, member, "会員登録");
                return result(user, OK, null);
            }
            case "API002-004": { // confirm the registration with the PIN
                Member member = pending(user);
                String code = checkPin(member, in.optString("pinCd"));
                if (code != null) {
                    return result(user, code, null);
                }
                member.confirmed = true;
                user.loginGId = member.gId;
                return result(user, OK, null);
            }
            case "API002-005": { // password reset: the PIN goes out by mail
                Member member = members.get(in.optString("gId"));
                if (member == null || !member.confirmed) {
                    return result(user, MAIL_OR_PASSWORD, null);
                }
                user.resetGId = member.gId;
                user.resetVerified = false;
                sendPin(user, member, "パスワード再設定");
                return result(user, OK, null);
            }
            case "API002-006": { // password reset: the PIN
                Member member = user.resetGId == null ? null : members.get(user.resetGId);
                String code = checkPin(member, in.optString("pinCd"));
                if (code != null) {
                    return result(user, code, null);
                }
                user.resetVerified = true;
                return result(user, OK, null);
            }
            case "API002-007": { // password reset: the new password
                if (!user.resetVerified) {
                    return result(user, LOGIN_STATE, null);
                }
                members.get(user.resetGId).password = in.optString("loginPw");
                user.resetGId = null;
                user.resetVerified = false;
                return result(user, OK, null);
            }
            case "API002-008": { // my page
                JSONObject out = new JSONObject();
                Member member = user.loginGId == null ? null : members.get(user.loginGId);
                if (member != null) {
                    out.put("gid", member.gId);
                    out.put("genderCd", member.genderCd);
                    out.put("birthday", member.birthday);
                    out.put("stateCd", member.stateCd);
                }
                return result(user, OK, out);
            }
            case "API003-001": { // session id for a market, which links it
                user.markets.add(in.optString("marketId"));
                JSONObject out = new JSONObject();
                out.put("sessionId", token(24));
                return result(user, OK, out);
            }
            case "API003-005": // release a market link
                if (!user.markets.remove(in.optString("marketId"))) {
                    return result(user, PARAMS, null);
                }
                return result(user, OK, null);
            case "API003-004": // order history: the saved receipts, newest first
                return result(user, OK, orders(user, in));
            case "API003-013": { // save a receipt
                JSONObject receipt = new JSONObject();
                receipt.put("productId", in.optString("productId"));
                receipt.put("receipt", in.optString("receipt"));
                receipt.put("signature", in.optString("signature"));
                receipt.put("purchaseDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                user.receipts.add(receipt);
                JSONObject out = new JSONObject();
                out.put("productId", receipt.get("productId"));
                out.put("saved", true);
                return result(user, OK, out);
            }
            case "API003-014": { // check a receipt
                JSONObject out = new JSONObject();
                out.put("productId", in.optString("productId"));
                out.put("purchased", false);
                for (JSONObject receipt : user.receipts) {
                    if (receipt.getString("productId").equals(in.optString("productId"))) {
                        out.put("purchased", true);
                        out.put("purchaseDate", receipt.get("purchaseDate"));
                    }
                }
                return result(user, OK, out);
            }
            case "API004-002": // review setting
                return result(user, OK, review());
            case "API004-003": // version check
                return result(user, OK, versionCheck(request.header("User-Agent")));
            case "API004-004": { // data files
                JSONArray files = new JSONArray();
                for (String name : new String[]{"sample"}) {
                    JSONObject file = new JSONObject();
                    file.put("fileName", name + ".zip");
                    file.put("category", name);
                    file.put("url", "http://" + request.host + "/files/" + name + ".zip");
                    files.put(file);
                }
                return result(user, OK, new JSONObject().put("files", files));
            }
            case "API004-005": // set a user setting
                if (in.optString("settingId").isEmpty()) {
                    return result(user, PARAMS, null);
                }
                user.settings.put(in.optString("settingId"), in.optString("setting"));
                return result(user, OK, new JSONObject().put(in.optString("settingId"), in.optString("setting")));
            case "API004-006": { // get user settings, one or all
                String id = in.optString("settingId");
                JSONObject out = new JSONObject();
                for (Map.Entry<String, String> setting : user.settings.entrySet()) {
                    if (id.isEmpty() || id.equals(setting.getKey())) {
                        out.put(setting.getKey(), setting.getValue());
                    }
                }
                return result(user, OK, out);
            }
            default:
                return Response.status(404);
        }
    }

    private Response result(AppUser user, String apiResult, JSONObject body) {
        Response response = Response.json(body == null ? new JSONObject() : body).header("Api-Result", apiResult);
        if (user != null) {
            response.header("Login-Flg", user.loginGId == null ? "0" : "1");
            if (!user.markets.isEmpty()) {
                response.header("Market-Id", String.join(",", user.markets));
            }
        }
        return response;
    }

    /** The member that this app user registered and has not confirmed yet. */
    private Member pending(AppUser user) {
        for (Member member : members.values()) {
            if (!member.confirmed && user.appUserId.equals(member.pinOwner)) {
                return member;
            }
        }
        return null;
    }

    private void sendPin(AppUser user, Member member, String subject) {
        member.pin = String.valueOf(100000 + random.nextInt(900000));
        member.pinOwner = user.appUserId;
        member.pinIssued = System.currentTimeMillis();
        member.pinTries = 0;
        String mail = "mail to " + member.gId + " [" + subject + "] PIN " + member.pin;
        mails.add(mail);
        System.out.println("[backend stand-in] " + mail);
    }

    /** Null when the PIN is right; else the code for a wrong, overused or expired PIN. */
    private String checkPin(Member member, String pin) {
        if (member == null || member.pin == null) {
            return PIN;
        }
        if (++member.pinTries > PIN_TRIES) {
            return PIN_COUNT_OVER;
        }
        if (System.currentTimeMillis() - member.pinIssued > PIN_LIFETIME_MS) {
            return PIN_EXPIRED;
        }
        if (!member.pin.equals(pin)) {
            return PIN;
        }
        member.pin = null;
        return null;
    }

    private JSONObject urlList(String host, String lang) throws JSONException {
        String base = "http://" + host + "/";
        JSONObject abs = new JSONObject();
        for (String key : API_KEYS) {
            abs.put(key, base + "v1/" + key);
        }
        JSONObject all = new JSONObject()
                .put("EXTXXX-105-GID", link(base + "gid/agreement", new JSONObject()))
                .put("EXTXXX-104", link(base + "ext/EXTXXX-104", new JSONObject()));
        JSONObject mumo = new JSONObject()
                .put("EXTXXX-004", link(base + "ext/EXTXXX-004", new JSONObject().put("item_num", "1")))
                .put("EXTXXX-101", link(base + "ext/EXTXXX-101", new JSONObject().put("1", "limit").put("2", "offset")));
        JSONObject list = new JSONObject().put("urlAbsObj", abs)
                .put("marketObj", new JSONObject().put("0", all).put("1", mumo).put("2", new JSONObject()));
        if (!lang.isEmpty()) {
            list.put("lang", lang);
        }
        return list;
    }

    private static JSONObject link(String url, JSONObject params) throws JSONException {
        return new JSONObject().put("url", url).put("method", "GET").put("parames", params);
    }

    private JSONObject orders(AppUser user, JSONObject in) throws JSONException {
        int required = Integer.parseInt(in.optString("requiredNo", "10"));
        int displayed = Integer.parseInt(in.optString("displayedNo", "0"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONArray list = new JSONArray();
        for (int i = user.receipts.size() - 1 - displayed; i >= 0 && list.length() < required; i--) {
            JSONObject receipt = user.receipts.get(i);
            if (!"1".equals(in.optString("todayFlg")) || receipt.getString("purchaseDate").startsWith(today)) {
                list.put(new JSONObject().put("productId", receipt.get("productId"))
                        .put("purchaseDate", receipt.get("purchaseDate")));
            }
        }
        return new JSONObject().put("total", user.receipts.size()).put("orders", list);
    }

    private JSONObject review() throws JSONException {
        JSONObject item = new JSONObject()
                .put("review_title", "レビューのお願い")
                .put("review_message", "アプリを評価していただけませんか？")
                .put("review_btn_ok", new JSONObject().put("title", "評価する").put("url", "market://details?id=jp.co.garvebex.app.camera"))
                .put("review_btn_later", new JSONObject().put("title", "あとで").put("url", ""))
                .put("review_btn_no", new JSONObject().put("title", "しない").put("url", ""))
                .put("review_startup_count", reviewStartupCount)
                .put("review_later_count", reviewLaterCount)
                .put("review_date_count", reviewDateCount);
        return new JSONObject().put("review", new JSONArray().put(item));
    }

    /** status 0000 (current), 9900 (version up) or 9901 (maintenance), from the app's version in its user agent. */
    private JSONObject versionCheck(String userAgent) throws JSONException {
        String version = userAgent == null ? "" : userAgent.replaceFirst("^[^/]*/([0-9.]*).*$", "$1");
        String status = "0000", message = "", left = "", right = "", rightAction = "";
        if (maintenance) {
            status = "9901";
            message = "ただいまメンテナンス中です。";
        } else if (compareVersions(version, latestVersion) < 0) {
            status = "9900";
            message = "新しいバージョン " + latestVersion + " があります。";
            left = "あとで";
            right = "アップデート";
            rightAction = "market://details?id=jp.co.garvebex.app.camera";
        }
        JSONObject data = new JSONObject().put("dialogMessage", message).put("buttonLeftLabel", left)
                .put("buttonLeftAction", "").put("buttonRightLabel", right).put("buttonRightAction", rightAction);
        return new JSONObject().put("status", status).put("data", data);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** A data file: a zip whose entries sit under a folder of its name. */
    private static byte[] dataFile(String name) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + "/readme.txt"));
            zip.write(("data file " + name + "\n").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry(name + "/data/list.json"));
            zip.write("{\"items\":[]}".getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private String token(int length) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < length; i++) {
            token.append("0123456789abcdef".charAt(random.nextInt(16)));
        }
        return token.toString();
    }
}
