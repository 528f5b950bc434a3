/*
 * Drives the theme screens and the camera under Robolectric against servers kept by
 * StandInServers, and checks what each screen lists, what it unpacks into the app's files
 * directory and what it stores. setUp saves portal info for a new session, so every test starts
 * with portal details in storage, and bought() adds one purchased theme. Tests open a screen, wait
 * with AppStart.settle until background work shows a result (an adapter count or a file on disk),
 * then press rows through pressRow and read them through row. The two resume tests share
 * resumeUpdatesEveryTheme, which installs four themes and checks that opening the given screen
 * updates all of them.
 */
package jp.co.garvebex.app.camera.activity;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import it.sephiroth.android.library.widget.HListView;
import jp.co.garvebex.AppStart;
import jp.co.garvebex.a_sdk.api.open.A_sdk;
import jp.co.garvebex.app.camera.Entity.InfoPortal;
import jp.co.garvebex.app.camera.Entity.PurchaseDto;
import jp.co.garvebex.app.camera.Entity.ThemeDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.Screens;
import jp.co.garvebex.app.camera.utils.Common;
import stubs.ContentStandIn;
import stubs.PortalStandIn;
import stubs.StandInServers;

import static jp.co.garvebex.app.camera.Screens.dialog;
import static jp.co.garvebex.app.camera.Screens.idle;
import static jp.co.garvebex.app.camera.Screens.message;
import static jp.co.garvebex.app.camera.Screens.open;
import static jp.co.garvebex.app.camera.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeScreensTest {
    /**
     * Application from Screens.initialised, used as the context for every ThemeDAO, Common and
     * LaunchTest call and for the filesDir checks.
     */
    private Application app;
    /**
     * Portal server object; resumeUpdatesEveryTheme edits its themes map to give two themes more
     * frames.
     */
    private PortalStandIn portal;

    @Before
    public void setUp() throws Exception {
        // Must come first, because every later step reads or writes this application's storage.
        app = Screens.initialised();
        portal = StandInServers.get(PortalStandIn.HOST);
        InfoPortal info = new InfoPortal();
        // The new session is stored encrypted through A_sdk.encrypt, not as the server returned
        // it.
        info.session_info = A_sdk.encrypt(app, portal.newSession("taro"));
        info.optional_data_base_url = PortalStandIn.BASE_URL;
        info.optional_data_app_name = PortalStandIn.APP_NAME;
        // Saved before each test, so any screen that reads portal info finds these values.
        Common.saveInfoPortal(app, info);
    }

    /** A bought theme, stored as the purchase screen stores it. */
    private void bought() throws Exception {
        // Takes the update date and download URL from the content server's own xmas item, so the
        // stored purchase matches what that server serves.
        JSONObject xmas = ((ContentStandIn) StandInServers.get("content.example")).items.get("theme_xmas");
        // One purchase with IS_BUYED_THEME true; in the list test it becomes the last row, index
        // 3, after the portal's three.
        ThemeDAO.savePurchaseInfo(app, new JSONArray().put(new JSONObject().put(ThemeDAO.CATEGORY, "theme_xmas")
                .put(ThemeDAO.FILENAME, "xmas.zip").put(ThemeDAO.SUBJECT, "クリスマス").put(ThemeDAO.UPDATEDATE, xmas.getString("updatedate"))
                .put(ThemeDAO.PURCHASE_THEME_URL, xmas.getString("dl_url")).put(ThemeDAO.IS_BUYED_THEME, true)));
    }

    /**
     * Reads the adapter item, not a view, and casts it; the theme list's adapter must hold
     * ThemeDto objects.
     */
    private static ThemeDto row(ListView list, int position) {
        return (ThemeDto) list.getAdapter().getItem(position);
    }

    /**
     * getChildAt counts laid-out child views, not adapter positions, so this only matches the
     * adapter while the list is at its top; a row not yet laid out gives null and the click
     * throws.
     */
    private static void pressRow(ListView list, int position) {
        list.getChildAt(position).findViewById(R.id.imgButton).performClick();
    }

    @Test
    public void themeScreenListsThePortalsThemesAndTheBoughtOnes() throws Exception {
        bought();
        SelectThemeActivity themes = open(SelectThemeActivity.class);
        ListView list = themes.findViewById(R.id.listTheme);
        // Three portal rows plus the bought one give the count of 4 the wait needs.
        assertTrue(AppStart.settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        assertEquals("spring.zip", row(list, 1).filename);
        assertEquals("summer.zip", row(list, 2).filename);
        assertTrue(row(list, 3).isPurchase);
    }

    @Test
    public void downloadedThemesShowTheirFramesAndStampsInThePickers() throws Exception {
        bought();
        SelectThemeActivity themes = open(SelectThemeActivity.class);
        ListView list = themes.findViewById(R.id.listTheme);
        // Waits on getChildCount rather than the adapter count, because pressRow needs the row
        // views to exist.
        assertTrue(AppStart.settle(() -> list.getAdapter() != null && list.getChildCount() == 4));
        // Row 2 is summer; its button starts a download that unpacks under filesDir/summer/summer.
        pressRow(list, 2);
        // The download runs off the test thread, so a file from inside the archive marks when it
        // is done.
        assertTrue(AppStart.settle(() -> new File(app.getFilesDir(), "summer/summer/frame/frame_02.png").isFile()));
        // Advances the main looper by one second, running work the first download posted before
        // row 3 is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pressRow(list, 3);
        assertTrue(AppStart.settle(() -> new File(app.getFilesDir(), "xmas/xmas/stamp/stamp_03.png").isFile()));

        CameraActivity camera = open(CameraActivity.class);
        // Opens the frame picker so the theme-name and frame lists get their views; idle lets them
        // lay out.
        camera.findViewById(R.id.btn_list_frame).performClick();
        idle();
        HListView names = camera.findViewById(R.id.hlv_list_theme);
        HListView frames = camera.findViewById(R.id.hlv_frame);
        // Name item 0 selects summer, as mThemeName shows below, and frame item 1 then gives the
        // preview container a background.
        names.performItemClick(names.getChildAt(0), 0, 0);
        idle();
        frames.performItemClick(frames.getChildAt(1), 1, 1);
        assertEquals("summer", camera.mThemeName);
        assertTrue(camera.findViewById(R.id.thumb_flinger_container).getBackground() != null);
    }

    /** The camera's theme picker, as its names read. */
    private static String picker(CameraActivity camera) throws Exception {
        // Opens the picker the same way the tests do; without idle the list would have no children
        // to read.
        camera.findViewById(R.id.btn_list_frame).performClick();
        idle();
        HListView names = camera.findViewById(R.id.hlv_list_theme);
        StringBuilder subjects = new StringBuilder();
        for (int i = 0; i < names.getChildCount(); i++) {
            subjects.append(((TextView) names.getChildAt(i).findViewById(R.id.tv_theme_name)).getText()).append(' ');
        }
        // Subjects are joined by single spaces and trimmed, so three themes read as "A B C" with
        // no trailing space.
        return subjects.toString().trim();
    }

    @Test
    public void deletingAThemeRemovesItAndTheCameraDropsItsFrame() throws Exception {
        SelectThemeActivity themes = open(SelectThemeActivity.class);
        ListView list = themes.findViewById(R.id.listTheme);
        // Without bought(), only the portal's three rows appear.
        assertTrue(AppStart.settle(() -> list.getAdapter() != null && list.getChildCount() == 3));
        // Row 1 is spring; its frame folder appearing marks the unpacked download.
        pressRow(list, 1);
        assertTrue(AppStart.settle(() -> new File(app.getFilesDir(), "spring/spring/frame").isDirectory()));
        // Built through a controller rather than open, so the test can pause and resume the camera
        // around the delete.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity camera = controller.get();
        // The picker is read again at the end: after the delete, spring moves from first place to
        // last.
        assertEquals("春テーマ デフォルト 夏テーマ", picker(camera));
        // Selects a spring frame, so on resume the camera has a current frame whose theme is gone.
        camera.onSelectContent("spring", "frame_01.png");
        // Paused before the delete, so controller.resume later runs the camera's resume path.
        controller.pause();
        // Puts the theme list into delete mode; idle lets the rows redraw.
        themes.onClickDelete();
        idle();
        // Summer was never downloaded here, so in delete mode its fraEnable overlay is visible.
        View summer = list.getChildAt(2);
        assertEquals(View.VISIBLE, summer.findViewById(R.id.fraEnable).getVisibility());
        // the row that covered a theme not on the device, reused for the downloaded one
        assertEquals(View.GONE, list.getAdapter().getView(1, summer, list).findViewById(R.id.fraEnable).getVisibility());
        // Binds row 2 back into the reused view, so the list shows summer again before row 1 is
        // pressed.
        list.getAdapter().getView(2, summer, list);
        pressRow(list, 1);
        // Pressing a downloaded theme in delete mode asks for confirmation, with the theme's
        // subject put into the label_delete_confirm text.
        assertEquals(String.format(app.getString(R.string.label_delete_confirm), "春テーマ"), message(dialog()));
        // Accepting removes the whole spring folder, not just its frame files.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(app.getFilesDir(), "spring").exists());
        controller.resume();
        // With its frame's theme deleted, the camera falls back to EMPTY_FRAME on resume.
        assertEquals("EMPTY_FRAME", camera.mCurrentFrame);
        assertEquals("デフォルト 夏テーマ 春テーマ", picker(camera));
    }

    @Test
    public void purchaseScreenListsTheItemsAndBuysNothingWhileBillingAnswersUnpaid() throws Exception {
        PurchaseThemeActivity purchase = open(PurchaseThemeActivity.class);
        ListView list = purchase.findViewById(R.id.listTheme);
        // Two items from the purchase side; the wait also needs both child views, because row 0 is
        // pressed below.
        assertTrue(AppStart.settle(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2));
        assertEquals("theme_xmas", ((PurchaseDto) list.getAdapter().getItem(0)).item_id);
        // isPurchase is an int here, 0 before any purchase.
        assertEquals(0, ((PurchaseDto) list.getAdapter().getItem(0)).isPurchase);
        // Billing answers unpaid, so the press ends in the error dialog and nothing is stored as a
        // purchase or as the purchased theme.
        pressRow(list, 0);
        assertEquals(app.getString(R.string.msg_purchase_error), message(dialog()));
        assertEquals(0, ThemeDAO.getmThemesPurchase(app).length());
        assertEquals(null, Common.getPurchasedThemeDto(app));
    }

    /** Two portal themes and two bought ones, all older than the servers' copies, then a screen resumes. */
    private void resumeUpdatesEveryTheme(Class<? extends android.app.Activity> screen) throws Exception {
        // Installs four themes into filesDir before any screen opens, each with its own color.
        LaunchTest.install(app, "spring", java.awt.Color.RED);
        LaunchTest.install(app, "summer", java.awt.Color.BLUE);
        LaunchTest.install(app, "xmas", java.awt.Color.GREEN);
        LaunchTest.install(app, "sakura", java.awt.Color.PINK);
        Common.saveTheme(app, Common.getListTheme("[{\"category\":\"1\",\"filename\":\"spring.zip\",\"subject\":\"春テーマ\",\"updatedate\":\"2026-01-01 10:00:00\"},"
                + "{\"category\":\"2\",\"filename\":\"summer.zip\",\"subject\":\"夏テーマ\",\"updatedate\":\"2026-01-01 10:00:00\"}]"));
        // Raising each portal theme to three frames means an update must add frame_03.png, which
        // the checks below look for.
        portal.themes.get("1").frames = 3;
        portal.themes.get("2").frames = 3;
        // Both bought entries carry the same update date as the portal entries and point at the
        // content server's zips.
        JSONArray bought = new JSONArray();
        for (String[] theme : new String[][] {{"theme_xmas", "xmas"}, {"theme_sakura", "sakura"}}) {
            bought.put(new JSONObject().put(ThemeDAO.CATEGORY, theme[0]).put(ThemeDAO.FILENAME, theme[1] + ".zip").put(ThemeDAO.SUBJECT, theme[1])
                    .put(ThemeDAO.UPDATEDATE, "2026-01-01 10:00:00").put(ThemeDAO.IS_BUYED_THEME, true)
                    .put(ThemeDAO.PURCHASE_THEME_URL, "http://content.example/app/camera/themes/" + theme[1] + ".zip"));
        }
        ThemeDAO.savePurchaseInfo(app, bought);
        // Only opening the screen happens here; whatever updates the themes runs as the screen
        // starts.
        open(screen);
        for (String theme : new String[] {"spring", "summer", "xmas", "sakura"}) {
            // frame_02.png under each theme's folder marks that theme's download as done; settle
            // waits for each in turn.
            assertTrue(AppStart.settle(() -> new File(app.getFilesDir(), theme + "/" + theme + "/frame/frame_02.png").isFile()));
        }
        // Runs remaining main-thread work before the save dates are read.
        idle();
        for (String theme : new String[] {"spring", "summer"}) {
            assertTrue(new File(app.getFilesDir(), theme + "/" + theme + "/frame/frame_03.png").isFile());
            // Only the file the update added gets a save date within three days; frame_01.png,
            // which was already there, keeps an empty date.
            assertTrue(theme, Common.isIn3Days(ThemeDAO.getDateSave(app, theme + "/frame/frame_03.png")));
            assertEquals("", ThemeDAO.getDateSave(app, theme + "/frame/frame_01.png"));
        }
        for (String theme : new String[] {"xmas", "sakura"}) {
            // The bought themes are checked through their stamp files in the same way.
            assertTrue(theme, Common.isIn3Days(ThemeDAO.getDateSave(app, theme + "/stamp/stamp_03.png")));
            assertEquals("", ThemeDAO.getDateSave(app, theme + "/stamp/stamp_01.png"));
        }
        // The stored theme list now carries the portal's update date for spring, not the one saved
        // above.
        assertEquals("2026-03-01 10:00:00", Common.getThemeList(app).stream().filter(t -> t.filename.equals("spring.zip")).findFirst().get().updatedate);
        // The other side of isIn3Days: 4 * 24 * 60 * 60 * 1000 = 345,600,000 ms back is outside
        // the window.
        assertFalse(Common.isIn3Days(String.valueOf(System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000)));
    }

    @Test
    public void resumeDownloadsUpdatedThemesAndMarksTheirNewFilesNewForThreeDays() throws Exception {
        // Runs the shared scenario with SettingActivity as the opened screen.
        resumeUpdatesEveryTheme(SettingActivity.class);
    }

    @Test
    public void resumeOfTheMemberScreensUpdatesEveryThemeToo() throws Exception {
        // The same scenario through ABSFirstTimeActivity, so both screens must bring every theme
        // up to date.
        resumeUpdatesEveryTheme(ABSFirstTimeActivity.class);
    }
}
