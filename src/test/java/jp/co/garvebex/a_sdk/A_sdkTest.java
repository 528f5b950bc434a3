/*
 * Drives the A_sdk library under Robolectric against the portal served through StandInServers.
 * setUp runs AppStart.host, then gives A_sdk a ConfigData whose auth domain and API URLs all point
 * at PortalStandIn, so every test starts from the same configuration. Asynchronous calls report to
 * an Answer, whose await runs the main looper through AppStart.settle until onResponse has fired,
 * failing the test if it never does. login stores an encrypted session from the portal as the auth
 * cookie, and tests call it before calls that need a session.
 */
package jp.co.garvebex.a_sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import jp.co.garvebex.AppStart;
import jp.co.garvebex.a_sdk.api.http.BaseApi;
import jp.co.garvebex.a_sdk.api.open.A_sdk;
import jp.co.garvebex.a_sdk.data.ConfigData;
import jp.co.garvebex.a_sdk.push.SDKPushHandler;
import jp.co.garvebex.a_sdk.push.SDKPushManager;
import jp.co.garvebex.a_sdk.webview.SDKWebViewClient;
import stubs.PortalStandIn;
import stubs.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class A_sdkTest {
    /**
     * The Robolectric application, fetched again by setUp before each test.
     */
    private Context context;
    /**
     * The portal registered under PortalStandIn.HOST; tests create sessions on it and set its
     * latestVersion.
     */
    private PortalStandIn portal;

    /** What a_sdk hands its listener. */
    static class Answer implements BaseApi.ResponseListener {
        /**
         * Volatile so the polling in await sees the write from whichever thread runs onResponse.
         */
        volatile boolean done;
        /**
         * result holds the responseCode; the what and status arguments are dropped.
         */
        int apiKind, result;
        Object obj;
        /**
         * Tests read its "message" and "status" keys.
         */
        HashMap<String, Object> errorMap;

        /**
         * The fields are written before the volatile done, so once await sees done they are
         * visible too.
         */
        @Override
        public void onResponse(int apiKind, int what, int responseCode, int status, Object obj, HashMap<String, Object> errorMap) {
            this.apiKind = apiKind;
            this.result = responseCode;
            this.obj = obj;
            this.errorMap = errorMap;
            done = true;
        }

        /**
         * Returns this so a test can chain a field read; settle gives up after 100 rounds of 50 ms
         * looper time.
         */
        Answer await() throws Exception {
            assertTrue("no answer", AppStart.settle(() -> done));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Must run first: it starts the servers that StandInServers.get looks up below.
        AppStart.host();
        context = RuntimeEnvironment.getApplication();
        portal = StandInServers.get(PortalStandIn.HOST);
        ConfigData config = new ConfigData();
        config.setAuthDomein(PortalStandIn.HOST);
        config.setAuthCookieName(PortalStandIn.COOKIE);
        config.setAppName(PortalStandIn.APP_NAME);
        config.setUserAgent("test");
        config.setUrlMemberCheck(PortalStandIn.BASE_URL + "api/member_check");
        config.setUrlSpecialContentsList(PortalStandIn.BASE_URL + "api/special_contents_list");
        config.setUrlSpecialContents(PortalStandIn.BASE_URL + "api/special_contents");
        config.setUrlAppliVersionCheck(PortalStandIn.BASE_URL + "api/appli_version_check");
        config.setGCMProjectNumber("123456789");
        config.setAzureAccessConnection("Endpoint=sb://hub.example/;SharedAccessKeyName=listen;SharedAccessKey=key");
        config.setAzureHubName("camera-hub");
        // Must precede any A_sdk call in a test, since every URL and the auth domain come from
        // this config.
        A_sdk.setConfig(context, config);
    }

    /**
     * The cookie is stored encrypted; the web view client test reads it back only through decrypt.
     */
    private void login() throws Exception {
        A_sdk.setAuthCookie(context, A_sdk.encrypt(context, portal.newSession("taro")));
    }

    /**
     * Callbacks posted here run only while settle idles the main looper.
     */
    private Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    @Test
    public void memberCheckDecryptsTheMemberForAKnownSessionOnly() throws Exception {
        login();
        Answer known = new Answer();
        A_sdk.member_check(context, handler(), known, null);
        assertEquals("taro", new JSONObject(known.await().obj.toString()).getString("nickname"));
        assertNull(known.errorMap.get("message"));
        // Replaces the cookie instead of clearing it, so the refusal comes from the portal not
        // knowing the session.
        A_sdk.setAuthCookie(context, A_sdk.encrypt(context, "unknownsession0"));
        Answer unknown = new Answer();
        A_sdk.member_check(context, handler(), unknown, null);
        assertEquals(BaseApi.ERROR_STRING_NO_LOGIN, unknown.await().errorMap.get("message"));
    }

    /**
     * Without login the list is refused with ERROR_STRING_NO_LOGIN; after login the first theme is
     * spring.zip and errorMap carries status 200.
     */
    @Test
    public void themeListNeedsTheSession() throws Exception {
        Answer out = new Answer();
        A_sdk.special_contents_list(context, handler(), out, null);
        assertEquals(BaseApi.ERROR_STRING_NO_LOGIN, out.await().errorMap.get("message"));
        login();
        Answer list = new Answer();
        A_sdk.special_contents_list(context, handler(), list, null);
        JSONArray themes = new JSONArray(list.await().obj.toString());
        assertEquals("spring.zip", themes.getJSONObject(0).getString("filename"));
        assertEquals(200, list.errorMap.get("status"));
    }

    /**
     * Theme "2", file summer.zip, name summer: obj maps the id to its 7 extracted files, which
     * land under filesDir/summer/summer, and temp.zip is gone afterwards.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void themeDownloadUnzipsUnderItsName() throws Exception {
        login();
        Answer answer = new Answer();
        A_sdk.special_contents(context, handler(), answer, "2", "summer.zip", "summer", null);
        List<String> files = ((HashMap<String, List<String>>) answer.await().obj).get("2");
        assertEquals(7, files.size());
        File root = new File(context.getFilesDir(), "summer/summer");
        assertTrue(new File(root, "frame/frame_01.png").isFile());
        assertTrue(new File(root, "splash/splash.png").isFile());
        assertFalse(new File(context.getFilesDir(), "summer/temp.zip").exists());
        // Id "9" is not on the portal, so responseCode is RESULT_ERROR.
        Answer missing = new Answer();
        A_sdk.special_contents(context, handler(), missing, "9", "none.zip", "none", null);
        assertEquals(BaseApi.RESULT_ERROR, missing.await().result);
    }

    /**
     * Needs no login; the version set on the portal comes back in the response.
     */
    @Test
    public void appVersionCheckGivesThePortalsVersion() throws Exception {
        portal.latestVersion = "2.1";
        Answer answer = new Answer();
        A_sdk.appli_version_check(context, handler(), answer, null);
        assertEquals("2.1", new JSONObject(answer.await().obj.toString()).getString("version"));
    }

    /**
     * With a package and class, launchApp starts that activity carrying the stored cookie and the
     * option map; with an empty package it opens the URL as ACTION_VIEW.
     */
    @Test
    public void launchAppHandsOnTheStoredSessionElseOpensABrowser() throws Exception {
        login();
        HashMap<String, Object> option = new HashMap<>();
        option.put("base_url", PortalStandIn.BASE_URL);
        assertTrue(A_sdk.launchApp(context, "http://portal.example/app/", "jp.example.portal", "jp.example.portal.Main", option));
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("jp.example.portal.Main", app.getComponent().getClassName());
        assertEquals(A_sdk.getAuthCookie(context), app.getStringExtra(A_sdk.INTENT_EXTRA_KEY_SESSION_INFO));
        assertEquals(option, (Serializable) app.getSerializableExtra(A_sdk.INTENT_EXTRA_KEY_OPTIONAL_DATA));
        // The four-argument form with an empty package name.
        assertTrue(A_sdk.launchApp(context, "http://portal.example/app/", "", null));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://portal.example/app/", browser.getDataString());
    }

    /**
     * Non-ASCII text must survive the round trip, and the ciphertext must differ from the plain
     * text.
     */
    @Test
    public void encryptAndDecryptRoundTrip() {
        String secret = A_sdk.encrypt(context, "セッション=abc");
        assertNotEquals("セッション=abc", secret);
        assertEquals("セッション=abc", A_sdk.decrypt(context, secret));
    }

    /**
     * A page of another domain leaves the cookie "", while the auth domain's PHPSESSID value is
     * kept whole, "=" signs included.
     */
    @Test
    public void webViewClientStoresTheAuthCookieOfTheAuthDomainWhole() {
        CookieManager.getInstance().setCookie("http://portal.example/", "PHPSESSID=ab=c==");
        CookieManager.getInstance().setCookie("http://other.example/", "PHPSESSID=other");
        SDKWebViewClient client = new SDKWebViewClient(context);
        WebView view = new WebView(context);
        client.onPageFinished(view, "http://other.example/");
        assertEquals("", A_sdk.getAuthCookie(context));
        client.onPageFinished(view, "http://portal.example/mypage");
        assertEquals("ab=c==", A_sdk.decrypt(context, A_sdk.getAuthCookie(context)));
    }

    /**
     * Keeps the bundle in a static field so the test can read it after onReceive; the field
     * outlives the test.
     */
    public static class Handler1 extends SDKPushHandler {
        static Bundle received;

        @Override
        protected void sendNotification(Bundle bundle, Context context) {
            received = bundle;
        }
    }

    /**
     * Registration is judged by the SDKPushManager log naming camera-hub, the hub set in setUp;
     * clearing the log first stops older lines from matching.
     */
    @Test
    public void pushRegistrationReachesTheHubAndAHandlerGetsMessages() throws Exception {
        ShadowLog.clear();
        new SDKPushManager().register(context, Handler1.class);
        assertTrue(AppStart.settle(() -> ShadowLog.getLogsForTag("SDKPushManager").stream()
                .anyMatch(log -> log.msg.startsWith("getNotificationHubPath = camera-hub"))));
        Bundle message = new Bundle();
        message.putString("message", "hello");
        // Called directly with a bundle; the base class must pass it on to sendNotification for
        // the assert to hold.
        new Handler1().onReceive(context, message);
        assertEquals("hello", Handler1.received.getString("message"));
    }
}
