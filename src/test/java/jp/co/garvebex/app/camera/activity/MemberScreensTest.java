package jp.co.garvebex.app.camera.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import jp.co.garvebex.AppStart;
import jp.co.garvebex.a_sdk.api.open.A_sdk;
import jp.co.garvebex.app.camera.Entity.InfoPortal;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.Screens;
import jp.co.garvebex.app.camera.utils.Common;
import jp.co.garvebex.app.camera.utils.GIdData;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.sdk.push.PushSDKManager;
import jp.co.garvebex.sdk.push.activity.PushSDKNoticeList;
import jp.co.garvebex.sdk.push.activity.PushSDKPrefernceActivity;
import stubs.BackendStandIn;
import stubs.PortalStandIn;
import stubs.StandInServers;

import static jp.co.garvebex.app.camera.Screens.dialog;
import static jp.co.garvebex.app.camera.Screens.message;
import static jp.co.garvebex.app.camera.Screens.next;
import static jp.co.garvebex.app.camera.Screens.open;
import static jp.co.garvebex.app.camera.Screens.press;
import static jp.co.garvebex.app.camera.Screens.tap;
import static jp.co.garvebex.applibackend_sdk.ABS_SdkTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {
    static final String MAIL = "hanako@mail.example", PASSWORD = "hanako123";
    private Application app;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        app = Screens.initialised();
        backend = StandInServers.get(BackendStandIn.HOST);
        // isStartFromFirst is static and the first-run flow sets it to true. It is cleared before
        // each test so that value does not carry over.
        AbsMemberActivity.isStartFromFirst = false;
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String lastPin() {
        String mail = backend.mails.get(backend.mails.size() - 1);
        // The PIN is the last six characters of the newest mail. For example, a mail ending in
        // "482913" gives "482913". This fails if no mail has been recorded.
        return mail.substring(mail.length() - 6);
    }

    private void register() throws Exception {
        register(true);
    }

    private void register(boolean profile) throws Exception {
        AbsMemberActivity member = open(AbsMemberActivity.class);
        View form = member.getWindow().getDecorView();
        type(form, R.id.EditText_abs_member_form_email_input, MAIL);
        type(form, R.id.EditText_abs_member_form_password_input, PASSWORD);
        type(form, R.id.EditText_abs_member_form_password_confirm, PASSWORD);
        if (profile) {
            member.findViewById(R.id.RadioButton_abs_member_form_gender_woman_input).performClick();
            ((Spinner) member.findViewById(R.id.Spinner_abs_member_pref_input)).setSelection(13);
        }
        member.findViewById(R.id.Button_abs_member_form_action).performClick();
        // The code section appears only after the backend answers, so the test waits for it to
        // become visible.
        assertTrue(AppStart.settle(() -> member.findViewById(R.id.Layout_abs_member_code).getVisibility() == View.VISIBLE));
        // A wrong code is tried first and must give the code error dialog before the real PIN is
        // entered.
        type(form, R.id.EditText_abs_member_code_input, "000000");
        member.findViewById(R.id.Button_abs_member_code_form_action).performClick();
        assertEquals(app.getString(R.string.setting_dialog_abs_error_code_message), message(dialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        type(form, R.id.EditText_abs_member_code_input, lastPin());
        member.findViewById(R.id.Button_abs_member_code_form_action).performClick();
        assertEquals(app.getString(R.string.activity_abs_register_success), message(dialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        // A successful confirmation closes the registration screen.
        assertTrue(member.isFinishing());
    }

    @Test
    public void registerThenConfirmWithThePinLogsTheMemberIn() throws Exception {
        register();
        assertTrue(ABS_Sdk.isLogin(app));
        // The first recorded mail is the one sent to the new address at registration.
        assertTrue(backend.mails.get(0).startsWith("mail to " + MAIL));
    }

    @Test
    public void loginTellsAWrongPasswordAndLogsInWithTheRightOne() throws Exception {
        register();
        // call, from the SDK's tests, runs a listener-style SDK call and returns its result. The
        // reset test reads .status from that result.
        call(l -> ABS_Sdk.memberLogout(app, l));
        AbsLoginActivity login = open(AbsLoginActivity.class);
        View form = login.getWindow().getDecorView();
        type(form, R.id.EditText_abs_login_form_email, MAIL);
        type(form, R.id.EditText_abs_login_form_password, "wrong1234");
        login.findViewById(R.id.Button_abs_login_from_actoin).performClick();
        assertEquals(app.getString(R.string.setting_dialog_abs_error_login_message), message(dialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        // A wrong password must leave the member logged out.
        assertFalse(ABS_Sdk.isLogin(app));
        type(form, R.id.EditText_abs_login_form_password, PASSWORD);
        login.findViewById(R.id.Button_abs_login_from_actoin).performClick();
        assertEquals(app.getString(R.string.setting_dialog_login_complete), message(dialog()));
        assertTrue(ABS_Sdk.isLogin(app));
    }

    @Test
    public void passwordResetGoesFromMailToPinToNewPassword() throws Exception {
        register();
        AbsPasswordActivity reset = open(AbsPasswordActivity.class);
        View form = reset.getWindow().getDecorView();
        // Only the mail step shows at first. The code step, then the password step, become visible
        // after each backend reply.
        assertEquals(View.GONE, reset.findViewById(R.id.Layout_abs_password_code).getVisibility());
        type(form, R.id.EditText_abs_password_form_email, MAIL);
        reset.findViewById(R.id.Button_abs_password_form_actoin).performClick();
        assertTrue(AppStart.settle(() -> reset.findViewById(R.id.Layout_abs_password_code).getVisibility() == View.VISIBLE));
        type(form, R.id.EditText_abs_password_code_input, lastPin());
        reset.findViewById(R.id.Button_abs_password_code_form_action).performClick();
        assertTrue(AppStart.settle(() -> reset.findViewById(R.id.Layout_abs_password_password).getVisibility() == View.VISIBLE));
        type(form, R.id.EditText_abs_password_form_password_input, "newpass99");
        type(form, R.id.EditText_abs_password_form_password_confirm, "newpass99");
        reset.findViewById(R.id.Button_abs_password_password_actoin).performClick();
        assertEquals(app.getString(R.string.password_reset), message(dialog()));
        // Logging in with the new password through the SDK must succeed.
        assertTrue(call(l -> ABS_Sdk.memberLogin(app, MAIL, "newpass99", l)).status);
    }

    @Test
    public void myPageShowsTheMemberAndLogsOut() throws Exception {
        register();
        AbsMypageActivity mypage = open(AbsMypageActivity.class);
        ListView list = mypage.findViewById(R.id.listView_abs_mypage_gIdInfo);
        assertTrue(AppStart.settle(() -> list.getAdapter() != null));
        // Rows 0, 1 and 3 hold the mail, the gender and the prefecture chosen in register().
        assertEquals(MAIL, ((GIdData) list.getAdapter().getItem(0)).getVal());
        assertEquals("女性", ((GIdData) list.getAdapter().getItem(1)).getVal());
        assertEquals("東京都", ((GIdData) list.getAdapter().getItem(3)).getVal());
        assertEquals(ABS_Sdk.getShowAppUserId(app), ((TextView) mypage.findViewById(R.id.textView_appUser_showAppUserId)).getText().toString());
        tap(mypage.findViewById(R.id.button_abs_mypage_logout));
        assertEquals(app.getString(R.string.setting_dialog_logout_check), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.setting_dialog_logout_complete), message(dialog()));
        assertFalse(ABS_Sdk.isLogin(app));
        // After logout the page shows its logged-out layout.
        assertEquals(View.VISIBLE, mypage.findViewById(R.id.Layout_logout).getVisibility());
    }

    @Test
    public void myPageOfAMemberWithoutAProfileStillShowsTheGId() throws Exception {
        register(false);
        ListView list = open(AbsMypageActivity.class).findViewById(R.id.listView_abs_mypage_gIdInfo);
        assertTrue(AppStart.settle(() -> list.getAdapter() != null));
        assertEquals(MAIL, ((GIdData) list.getAdapter().getItem(0)).getVal());
        // Without a profile, row 3 is still there but holds an empty value.
        assertEquals("", ((GIdData) list.getAdapter().getItem(3)).getVal());
    }

    private void portal(String sessionInfo) {
        InfoPortal info = new InfoPortal();
        info.session_info = sessionInfo;
        info.optional_data_base_url = PortalStandIn.BASE_URL;
        info.optional_data_service_name = "ポータル";
        info.optional_data_app_name = PortalStandIn.APP_NAME;
        // The stored portal info is what AuthenActivity reads for the session and the service
        // name.
        Common.saveInfoPortal(app, info);
    }

    @Test
    public void portalMemberCheckConfirmsANewSessionOnceAndDropsMemberThemesWhenRefused() throws Exception {
        PortalStandIn portal = StandInServers.get(PortalStandIn.HOST);
        portal(A_sdk.encrypt(app, portal.newSession("taro")));
        open(AuthenActivity.class);
        AlertDialog confirm = dialog();
        // A new session is confirmed once with a dialog that names the service.
        assertEquals(String.format(app.getString(R.string.msg_authen_finish), "ポータル"), message(confirm));
        press(DialogInterface.BUTTON_POSITIVE);
        next(CameraActivity.class);
        open(AuthenActivity.class);
        // The second check of the same session goes straight to the camera, without a dialog.
        next(CameraActivity.class);

        LaunchTest.install(app, "spring", java.awt.Color.RED);
        Common.saveTheme(app, Common.getListTheme("[{\"category\":\"1\",\"filename\":\"spring.zip\",\"subject\":\"春\",\"updatedate\":\"2026-03-01 10:00:00\"}]"));
        // This session is one the portal does not know, so the member check is refused.
        portal(A_sdk.encrypt(app, "unknownsession00"));
        open(AuthenActivity.class);
        next(CameraActivity.class);
        // When refused, the installed member theme's files are removed.
        assertFalse(Common.isThemeExist(app, Common.getThemeList(app).get(0)));
    }

    @Test
    public void settingsHubOpensEachOfItsScreens() throws Exception {
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.item_about).performClick();
        // The about row opens a dialog that contains the app version.
        assertTrue(message(dialog()).contains("バージョン[1.0.4]"));
        press(DialogInterface.BUTTON_POSITIVE);
        // rows and screens are index-aligned. Both the guide row and the notification row open
        // UserGuildActivity.
        int[][] rows = {
                {R.id.item_abs_account}, {R.id.item_abs_login}, {R.id.item_user_guild}, {R.id.item_notification},
                {R.id.item_poplicy}, {R.id.item_gid_poplicy}, {R.id.item_theme_download}, {R.id.item_theme_purchase}};
        Class<?>[] screens = {AbsMypageActivity.class, AbsLoginActivity.class, UserGuildActivity.class, UserGuildActivity.class,
                UsingPolicyActivity.class, AbsPolicyActivity.class, SelectThemeActivity.class, PurchaseThemeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i][0]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
        // The push SDK environment is set before the two push rows are used.
        PushSDKManager.setEnvironment(PushSDKManager.Environment.PRODUCTION);
        setting.findViewById(R.id.item_notification_push).performClick();
        next(PushSDKNoticeList.class);
        setting.findViewById(R.id.item_setting_notification).performClick();
        next(PushSDKPrefernceActivity.class);

        register();
        // Once a member is logged in, the login row asks to log out instead of opening the login
        // screen.
        setting.findViewById(R.id.item_abs_login).performClick();
        assertEquals(app.getString(R.string.setting_dialog_logout_check), message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.setting_dialog_logout_complete), message(dialog()));
        assertFalse(ABS_Sdk.isLogin(app));
    }

    @Test
    public void webScreensLoadTheirPages() throws Exception {
        // isUserGUI is static and selects the manual page for the guide screen.
        UserGuildActivity.isUserGUI = true;
        UserGuildActivity guide = open(UserGuildActivity.class);
        assertEquals("http://cp.portal.example/app/camera_app_manual/",
                shadowOf((WebView) guide.findViewById(R.id.content_webview)).getLastLoadedUrl());
        AbsPolicyActivity policy = open(AbsPolicyActivity.class);
        assertEquals("http://" + BackendStandIn.HOST + "/gid/agreement",
                shadowOf((WebView) policy.findViewById(R.id.webview_custom)).getLastLoadedUrl());
    }
}
