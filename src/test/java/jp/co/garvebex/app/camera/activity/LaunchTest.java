/*
 * Robolectric tests of the launch flow: which splash image is shown, the first-run path through
 * policy and the first-time choice, the portal-launched paths to AuthenActivity, and leaving the
 * app. install() unpacks a theme zip from PortalStandIn through the SDK's ZipAnalyzer into the
 * files directory, and the splash tests compare one pixel of the shown image with the image that
 * should have been used. Tests that skip first run store the first-time key before opening a
 * screen.
 */
package jp.co.garvebex.app.camera.activity;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import jp.co.garvebex.AppStart;
import jp.co.garvebex.app.camera.Entity.ThemeDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.Common;
import jp.co.garvebex.applibackend_sdk.util.ZipAnalyzer;
import stubs.PortalStandIn;

import static jp.co.garvebex.app.camera.Screens.next;
import static jp.co.garvebex.app.camera.Screens.open;
import static jp.co.garvebex.app.camera.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AppStart.host();
    }

    private Intent launcher() {
        // Launches the splash screen the way the home screen does, with MAIN and LAUNCHER.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
    }

    /** Unpacks a theme as a download does: <files>/<name>/<name>/... */
    static void install(Application app, String name, java.awt.Color color) throws Exception {
        // The zip entries begin with the theme name, which gives the doubled <name>/<name> layout.
        File dir = new File(app.getFilesDir(), name);
        new ZipAnalyzer(new ZipAnalyzer.AnalyzerListener() {
            @Override
            public void onEntry(String entry, byte[] data) {
                File file = new File(dir, entry);
                // Parent folders are created for each entry, since the entries can be nested.
                file.getParentFile().mkdirs();
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                    out.write(data);
                } catch (java.io.IOException e) {
                    // Write failures are rethrown unchecked, because the listener method cannot
                    // throw IOException. This makes them fail the test.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int code) {
            }
        }).execute(writeZip(app, name, color), name + ".zip");
    }

    private static File writeZip(Application app, String name, java.awt.Color color) throws Exception {
        File dir = app.getCacheDir();
        // REPLACE_EXISTING lets the same theme be written again when a test installs it twice.
        java.nio.file.Files.copy(new ByteArrayInputStream(PortalStandIn.themeZip(name, color, 1, 1)),
                new File(dir, name + ".zip").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return dir;
    }

    private static int splashColor(SplashActivity splash) {
        return middle(((BitmapDrawable) ((ImageView) splash.findViewById(R.id.im_main)).getDrawable()).getBitmap());
    }

    private static int middle(Bitmap bitmap) {
        // The pixel sampled is at the horizontal centre, 10 px from the top. For example, a width
        // of 1080 samples (540, 10). Each test theme is one flat colour, so this pixel is enough
        // to tell the images apart.
        return bitmap.getPixel(bitmap.getWidth() / 2, 10);
    }

    @Test
    public void firstRunShowsTheDefaultSplashThenPolicyThenTheFirstTimeChoice() throws Exception {
        SplashActivity splash = open(launcher());
        // With no theme installed, the splash shows the bundled mytheme splash asset.
        assertEquals(middle(BitmapFactory.decodeStream(app.getAssets().open("mytheme/splash/splash.png"))), splashColor(splash));
        PolicyActivity policy = open(next(PolicyActivity.class));
        policy.findViewById(R.id.imgOk).performClick();
        ABSFirstTimeActivity choice = open(next(ABSFirstTimeActivity.class));
        // The first-time key is stored once the policy is accepted, so later launches skip first
        // run.
        assertEquals("DATA_KEY_FIRST_TIME", Common.getSharedPreferences(app, "DATA_KEY_FIRST_TIME", ""));
        choice.findViewById(R.id.Button_login_promotion_member).performClick();
        next(AbsMemberActivity.class);
        // Registering from the first-time screen must mark the member screen as started from first
        // run.
        assertTrue(AbsMemberActivity.isStartFromFirst);
    }

    @Test
    public void firstRunFromThePortalChecksTheMemberAfterThePolicy() throws Exception {
        // Opened with KEY_IS_PORTABLE, accepting the policy leads to the member check and not to
        // the first-time choice.
        PolicyActivity policy = open(new Intent(app, PolicyActivity.class).putExtra("KEY_IS_PORTABLE", true));
        policy.findViewById(R.id.imgOk).performClick();
        next(AuthenActivity.class);
    }

    @Test
    public void splashShowsTheNewestInstalledTheme() throws Exception {
        Common.saveSharedPreferences(app, "DATA_KEY_FIRST_TIME", "DATA_KEY_FIRST_TIME");
        install(app, "spring", new java.awt.Color(0x00FF00));
        install(app, "summer", new java.awt.Color(0x0000FF));
        // Three themes are listed, but only spring and summer have files. autumn has the latest
        // updatedate and is not installed.
        List<ThemeDto> themes = Common.getListTheme("[{\"category\":\"1\",\"filename\":\"spring.zip\",\"subject\":\"春\",\"updatedate\":\"2026-03-01 10:00:00\"},"
                + "{\"category\":\"2\",\"filename\":\"summer.zip\",\"subject\":\"夏\",\"updatedate\":\"2026-06-01 10:00:00\"},"
                + "{\"category\":\"3\",\"filename\":\"autumn.zip\",\"subject\":\"秋\",\"updatedate\":\"2026-09-01 10:00:00\"}]");
        Common.saveTheme(app, themes);
        SplashActivity splash = open(launcher());
        // The splash must use summer's image, which is the newest theme in the list that has files
        // installed.
        assertEquals(middle(BitmapFactory.decodeFile(app.getFilesDir() + "/summer/summer/splash/splash.png")), splashColor(splash));
        next(CameraActivity.class);
    }

    @Test
    public void laterRunFromThePortalChecksTheMemberFirst() throws Exception {
        Common.saveSharedPreferences(app, "DATA_KEY_FIRST_TIME", "DATA_KEY_FIRST_TIME");
        HashMap<String, String> optional = new HashMap<>();
        optional.put("base_url", PortalStandIn.BASE_URL);
        optional.put("service_name", "ポータル");
        optional.put("app_name", PortalStandIn.APP_NAME);
        // session_info and the optional_data map are what the portal passes to the launcher
        // intent.
        open(launcher().putExtra("session_info", "s").putExtra("optional_data", optional));
        // The launch must store the portal's base URL and service name before going on to the
        // member check.
        assertEquals(PortalStandIn.BASE_URL, Common.getInfoPortal(app).optional_data_base_url);
        assertEquals("ポータル", Common.getSharedPreferences(app, "service_name", ""));
        next(AuthenActivity.class);
    }

    @Test
    public void firstTimeChoiceLogsInOrUsesTheAppWithoutAnAccount() throws Exception {
        ABSFirstTimeActivity choice = open(ABSFirstTimeActivity.class);
        choice.findViewById(R.id.Button_login).performClick();
        next(AbsLoginActivity.class);
        // The screen is opened again because the first button already moved on to login.
        choice = open(ABSFirstTimeActivity.class);
        choice.findViewById(R.id.Button_login_promotion_use).performClick();
        next(CameraActivity.class);
    }

    @Test
    public void exitConfirmationLeavesTheAppThroughTheCamera() throws Exception {
        Common.saveSharedPreferences(app, "DATA_KEY_FIRST_TIME", "DATA_KEY_FIRST_TIME");
        // The controller keeps the first camera screen alive, so the exit intent can be delivered
        // to it with newIntent.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        SettingActivity setting = open(SettingActivity.class);
        setting.showConfirmExitApp();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent exit = next(CameraActivity.class);
        // Confirming the exit goes back to the camera with KEY_EXIT_APP, and the camera then
        // finishes.
        assertTrue(exit.hasExtra(BaseActivity.KEY_EXIT_APP));
        controller.newIntent(exit);
        assertTrue(controller.get().isFinishing());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Back on the camera screen asks for confirmation, and the positive button finishes the
        // activity.
        camera.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(camera.isFinishing());
    }
}
