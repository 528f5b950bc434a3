/*
 * Exercises ABS_Sdk calls end to end against the backend server object from StandInServers, under
 * Robolectric. Each SDK call answers later through an OnResponseListener, so call wraps one
 * request in a Reply and waits with AppStart.settle until results sets status. init and member
 * build the shared starting states: an initialised app, and a registered, confirmed, logged-in
 * member, with member reading the PIN from the last mail the backend recorded. Tests then check
 * the status flag, the error code in ABS_resultData or the JSON body, and the state the SDK keeps
 * on the device through calls such as isLogin, getAppId and getMarketIds.
 */
package jp.co.garvebex.applibackend_sdk;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import jp.co.garvebex.AppStart;
import jp.co.garvebex.app.camera.utils.JsonUtil;
import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;
import stubs.BackendStandIn;
import stubs.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ABS_SdkTest {
    /**
     * Shared by member and the login and reset tests; PASSWORD passes the length check that
     * "short" fails, and registration accepts it.
     */
    static final String MAIL = "user3@mail.example", PASSWORD = "pass1234";
    private Context context;
    /**
     * Backend server object; tests read the mails it recorded and set its review count and latest
     * version.
     */
    private BackendStandIn backend;

    /** A listener that keeps the SDK's answer. */
    public static class Reply implements OnResponseListener {
        /**
         * Volatile because results may run on another thread than the waiting test; results writes
         * result before status, so once status is non-null the matching result is visible.
         */
        public volatile Boolean status;
        public volatile ABS_resultData result;

        @Override
        public void results(boolean resFlag, ABS_resultData res) {
            result = res;
            status = resFlag;
        }

        /**
         * Cancellation is ignored: a call that only cancels leaves status null, and call's wait
         * ends in the "no answer" failure.
         */
        @Override
        public void cancel(boolean cancelFlag) {
        }

        /**
         * Parses the result body as JSON; it throws if no result arrived or the body is not a JSON
         * object.
         */
        JSONObject body() throws Exception {
            return new JSONObject(result.getResultBody());
        }
    }

    /** Runs one SDK call and waits for its answer. */
    public static Reply call(Consumer<OnResponseListener> request) throws Exception {
        // A fresh Reply for each call, so an earlier answer can never end a later wait.
        Reply reply = new Reply();
        request.accept(reply);
        // Waits on status alone, so a false status also counts as an answer and error codes can be
        // read from it.
        assertTrue("no answer", AppStart.settle(() -> reply.status != null));
        return reply;
    }

    @Before
    public void setUp() throws Exception {
        AppStart.host();
        context = RuntimeEnvironment.getApplication();
        backend = StandInServers.get(BackendStandIn.HOST);
    }

    private void init() throws Exception {
        // App id 2 and the false flag; getAppId later reads "2" back.
        assertTrue(call(l -> ABS_Sdk.absSdkInitializeWithAppId(context, 2, false, l)).status);
    }

    /** Registers and confirms a member, who is then logged in. */
    private void member() throws Exception {
        init();
        // Registers with profile values; the account-state test later reads back the stateCd "13"
        // given here.
        assertTrue(call(l -> ABS_Sdk.registMember(context, MAIL, PASSWORD, PASSWORD, "2", "19900115", "13", l)).status);
        // Confirming with the PIN from the registration mail also logs the member in, as isLogin
        // shows in the register test.
        assertTrue(call(l -> ABS_Sdk.registMemberWithPinCd(context, lastPin(), l)).status);
    }

    private String lastPin() {
        // The PIN is the last six characters of the newest mail; with no mails get(-1) throws, and
        // a mail shorter than six characters makes substring throw.
        String mail = backend.mails.get(backend.mails.size() - 1);
        return mail.substring(mail.length() - 6);
    }

    @Test
    public void initialiseIssuesAnAppUserOnceAndThenRefreshesTheList() throws Exception {
        // Logout before any init fails with code 22, unlike the code 7 that a second logout gets
        // once the app is initialised.
        assertEquals(22, call(l -> ABS_Sdk.memberLogout(context, l)).result.getErrorCode());
        init();
        assertTrue(ABS_Sdk.isAppInitialized(context));
        assertEquals("2", ABS_Sdk.getAppId(context));
        String user = ABS_Sdk.getShowAppUserId(context);
        assertFalse(user.isEmpty());
        // A second init keeps the same app user id instead of issuing a new one.
        init();
        assertEquals(user, ABS_Sdk.getShowAppUserId(context));
    }

    @Test
    public void loginChecksInputThenPassword() throws Exception {
        member();
        assertTrue(call(l -> ABS_Sdk.memberLogout(context, l)).status);
        assertFalse(ABS_Sdk.isLogin(context));
        // Each failing login has its own code: a malformed mail, a short password, then a
        // well-formed but wrong password.
        assertEquals(11, call(l -> ABS_Sdk.memberLogin(context, "not-a-mail", PASSWORD, l)).result.getErrorCode());
        assertEquals(12, call(l -> ABS_Sdk.memberLogin(context, MAIL, "short", l)).result.getErrorCode());
        assertEquals(2, call(l -> ABS_Sdk.memberLogin(context, MAIL, "wrong123", l)).result.getErrorCode());
        // A failed login does not change the logged-out state.
        assertFalse(ABS_Sdk.isLogin(context));
        assertTrue(call(l -> ABS_Sdk.memberLogin(context, MAIL, PASSWORD, l)).status);
        assertTrue(ABS_Sdk.isLogin(context));
    }

    @Test
    public void logoutEndsTheLoginOnce() throws Exception {
        member();
        assertTrue(ABS_Sdk.isLogin(context));
        assertTrue(call(l -> ABS_Sdk.memberLogout(context, l)).status);
        assertFalse(ABS_Sdk.isLogin(context));
        // A repeated logout is refused with its own code rather than succeeding again.
        assertEquals(7, call(l -> ABS_Sdk.memberLogout(context, l)).result.getErrorCode());
    }

    @Test
    public void registerThenConfirmWithThePin() throws Exception {
        init();
        // A mismatched confirmation password is refused first; a birth date with month 13 is
        // refused with code 14, the same code later tests get for bad arguments.
        assertEquals(12, call(l -> ABS_Sdk.registMember(context, MAIL, PASSWORD, "other123", null, null, null, l)).result.getErrorCode());
        assertEquals(14, call(l -> ABS_Sdk.registMember(context, MAIL, PASSWORD, PASSWORD, "1", "19901345", null, l)).result.getErrorCode());
        // Profile values may be null; registration then mails the address.
        assertTrue(call(l -> ABS_Sdk.registMember(context, MAIL, PASSWORD, PASSWORD, null, null, null, l)).status);
        assertTrue(backend.mails.get(0).startsWith("mail to " + MAIL));
        // A PIN that is not six digits and a wrong six-digit PIN get different codes.
        assertEquals(13, call(l -> ABS_Sdk.registMemberWithPinCd(context, "12", l)).result.getErrorCode());
        assertEquals(4, call(l -> ABS_Sdk.registMemberWithPinCd(context, "000000", l)).result.getErrorCode());
        assertTrue(call(l -> ABS_Sdk.registMemberWithPinCd(context, lastPin(), l)).status);
        assertTrue(ABS_Sdk.isLogin(context));
        // Registering the same address again after confirmation is refused.
        assertEquals(3, call(l -> ABS_Sdk.registMember(context, MAIL, PASSWORD, PASSWORD, null, null, null, l)).result.getErrorCode());
    }

    @Test
    public void resetThePasswordByMailPinAndNewPassword() throws Exception {
        member();
        // An unknown address gets code 2, the code a wrong password gets at login.
        assertEquals(2, call(l -> ABS_Sdk.resetPwWithgId(context, "nobody@mail.example", l)).result.getErrorCode());
        assertTrue(call(l -> ABS_Sdk.resetPwWithgId(context, MAIL, l)).status);
        // The reset runs in order: mail, then the PIN from that mail, then the new password twice.
        assertEquals(4, call(l -> ABS_Sdk.resetPwWithPinCd(context, "000000", l)).result.getErrorCode());
        assertTrue(call(l -> ABS_Sdk.resetPwWithPinCd(context, lastPin(), l)).status);
        assertTrue(call(l -> ABS_Sdk.resetPwWithPassword(context, "newpass99", "newpass99", l)).status);
        // Afterwards the old password is refused and only the new one logs in.
        assertEquals(2, call(l -> ABS_Sdk.memberLogin(context, MAIL, PASSWORD, l)).result.getErrorCode());
        assertTrue(call(l -> ABS_Sdk.memberLogin(context, MAIL, "newpass99", l)).status);
    }

    @Test
    public void accountStateGivesTheMembersProfile() throws Exception {
        member();
        // For the logged-in member, gid is the mail address and stateCd is the value given at
        // registration.
        JSONObject body = call(l -> ABS_Sdk.mypageStateCkeck(context, l)).body();
        assertEquals(MAIL, body.getString("gid"));
        assertEquals("13", body.getString("stateCd"));
        call(l -> ABS_Sdk.memberLogout(context, l));
        // After logout the state body has no gid, but the call still answers.
        assertFalse(call(l -> ABS_Sdk.mypageStateCkeck(context, l)).body().has("gid"));
    }

    @Test
    public void reviewSettingAndVersionCheckReadAsTheAppReadsThem() throws Exception {
        init();
        // Sets the backend's count so the value that JsonUtil parses can be compared with it.
        backend.reviewStartupCount = 5;
        String review = call(l -> ABS_Sdk.reviewSetting(context, l)).result.getResultBody();
        assertEquals(5, JsonUtil.getReviewData(context, review).getmReviewStartupCount());
        // Status is 0 while no newer version is set; once latestVersion is "1.1" the parsed status
        // is 9900.
        assertEquals(0, JsonUtil.getVersionupData(call(l -> ABS_Sdk.versionUp(context, l)).result.getResultBody()).getStatus());
        backend.latestVersion = "1.1";
        assertEquals(9900, JsonUtil.getVersionupData(call(l -> ABS_Sdk.versionUp(context, l)).result.getResultBody()).getStatus());
    }

    @Test
    public void dataFileListThenDownloadAndUnzip() throws Exception {
        init();
        // Uses the url of the first file in the list.
        JSONObject file = call(l -> ABS_Sdk.dataFileList(context, l)).body().getJSONArray("files").getJSONObject(0);
        // Downloads into filesDir/data and unpacks into "sample"; getMapFilePath maps that folder
        // name to the two unpacked files, and the temporary zip is gone afterwards.
        Reply download = call(l -> ABS_Sdk.fileDownloadByUrl(context, file.optString("url"), "data", "sample.zip", "sample", l));
        assertTrue(download.status);
        List<String> files = download.result.getMapFilePath().get("sample");
        assertEquals(2, files.size());
        assertTrue(new File(context.getFilesDir(), "data/sample/readme.txt").isFile());
        assertFalse(new File(context.getFilesDir(), "data/temp.zip").exists());
        // a folder whose parent is missing: the zip can't be written
        Reply unwritten = call(l -> ABS_Sdk.fileDownloadByUrl(context, file.optString("url"), "none/data", "sample.zip", "sample", l));
        // A folder that can't be written and a URL the server doesn't have both end in code 19.
        assertEquals(19, unwritten.result.getErrorCode());
        Reply missing = call(l -> ABS_Sdk.fileDownloadByUrl(context, "http://abs.api.example/files/none", "data", "none.zip", "none", l));
        assertEquals(19, missing.result.getErrorCode());
    }

    @Test
    public void userSettingIsKeptPerAppUser() throws Exception {
        init();
        // Settings are keyed: "color" reads back as stored, and asking for "size" gives a body
        // without "color".
        assertTrue(call(l -> ABS_Sdk.setUserSetting(context, "color", "blue", l)).status);
        assertEquals("blue", call(l -> ABS_Sdk.getUserSetting(context, "color", l)).body().getString("color"));
        assertFalse(call(l -> ABS_Sdk.getUserSetting(context, "size", l)).body().has("color"));
    }

    @Test
    public void savedReceiptIsCheckedAndListedInTheOrderHistory() throws Exception {
        init();
        // Before saveReceipt the check reports the receipt as not purchased; after it, as
        // purchased.
        assertFalse(call(l -> ABS_Sdk.checkReceipt(context, "p1", l)).body().getBoolean("purchased"));
        assertTrue(call(l -> ABS_Sdk.saveReceipt(context, "p1", "{\"productId\":\"shot_001\"}", "sig", l)).status);
        assertTrue(call(l -> ABS_Sdk.checkReceipt(context, "p1", l)).body().getBoolean("purchased"));
        // Non-numeric paging values in orderHistory are refused with code 14.
        assertEquals(14, call(l -> ABS_Sdk.orderHistory(context, "x", "", "0", "0", l)).result.getErrorCode());
        JSONObject history = call(l -> ABS_Sdk.orderHistory(context, "10", "1", "0", "1", l)).body();
        // The saved receipt's productId comes back as the first order.
        assertEquals("p1", history.getJSONArray("orders").getJSONObject(0).getString("productId"));
    }

    @Test
    public void sessionIdLinksAMarketAndReleaseUnlinksIt() throws Exception {
        init();
        // Market id "a" is refused; "1" returns a non-empty sessionId and is recorded in
        // getMarketIds.
        assertEquals(14, call(l -> ABS_Sdk.sessionIdIssue(context, "a", l)).result.getErrorCode());
        assertFalse(call(l -> ABS_Sdk.sessionIdIssue(context, "1", l)).body().getString("sessionId").isEmpty());
        assertEquals("1", ABS_Sdk.getMarketIds(context));
        // Releasing market 1 leaves getMarketIds empty.
        assertTrue(call(l -> ABS_Sdk.mypageMarketMemberIdRelease(context, "1", l)).status);
        assertEquals("", ABS_Sdk.getMarketIds(context));
    }

    @Test
    public void urlListRefreshKeepsTheMarketLinks() throws Exception {
        init();
        // Refreshing the URL list for "ja" must keep market 1's EXTXXX-101 entry and its GET
        // method.
        Reply refresh = call(l -> ABS_Sdk.getAbsUrlList(context, "ja", l));
        assertTrue(refresh.status);
        assertEquals("GET", ABS_Sdk.getMarketUrlObj(context, "1").getJSONObject("EXTXXX-101").getString("method"));
    }

    @Test
    public void rawRequestSendsGetParametersOnceEncodedAndPostsJson() throws Exception {
        init();
        String url = "http://abs.api.example/ext/EXTXXX-101";
        Map<String, String> params = new HashMap<>();
        // The value has "/", a space and "+", which all change under URL encoding, so it only
        // reads back unchanged if the GET encodes it exactly once.
        params.put("q", "a/b c+d");
        JSONObject get = call(l -> ABS_Sdk.commonHttpRequestWithUrl(context, url, "GET", new HashMap<>(), params, l)).body();
        assertEquals("a/b c+d", get.getJSONObject("params").getString("q"));
        // POST sends the same map as a JSON body, which the server echoes back as a string.
        JSONObject post = call(l -> ABS_Sdk.commonHttpRequestWithUrl(context, url, "POST", new HashMap<>(), params, l)).body();
        assertEquals("a/b c+d", new JSONObject(post.getString("body")).getString("q"));
        // A lower-case method and an empty URL are both refused with code 14.
        assertEquals(14, call(l -> ABS_Sdk.commonHttpRequestWithUrl(context, url, "get", new HashMap<>(), params, l)).result.getErrorCode());
        assertEquals(14, call(l -> ABS_Sdk.commonHttpRequestWithUrl(context, "", "GET", new HashMap<>(), params, l)).result.getErrorCode());
    }

    @Test
    public void localCallsReadAssetsAndThePackage() throws Exception {
        // These calls run before any init; the prefecture object has 47 entries keyed by code.
        assertEquals(47, ABS_Sdk.getPrefectures(context).length());
        assertEquals("東京都", ABS_Sdk.getPrefectures(context).getString("13"));
        assertEquals("日本", ABS_Sdk.getCountries(context).getString("JP"));
        // The version values come from the package as the test build defines it; the user agent
        // starts with the package name and version name.
        assertEquals("1.0.0", ABS_Sdk.sdkVersion(context));
        assertEquals(1, ABS_Sdk.getVersionCode(context));
        assertEquals("1.0.4", ABS_Sdk.getVersionName(context));
        assertTrue(ABS_Sdk.getUserAgent(context).startsWith("jp.co.garvebex.app.camera/1.0.4 "));
        assertFalse(ABS_Sdk.getDebugFlag(context));
        init();
        // deleteSdkData clears the initialised state, yet getShowAppUserId still returns a
        // non-null value.
        assertTrue(ABS_Sdk.deleteSdkData(context));
        assertFalse(ABS_Sdk.isAppInitialized(context));
        assertNotNull(ABS_Sdk.getShowAppUserId(context));
    }
}
