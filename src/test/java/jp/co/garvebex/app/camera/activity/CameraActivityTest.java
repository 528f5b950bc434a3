package jp.co.garvebex.app.camera.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

import jp.co.garvebex.AppStart;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.Screens;
import jp.co.garvebex.app.camera.fragment.FrameFragment;
import jp.co.garvebex.app.camera.utils.DataUtil;
import stubs.BackendStandIn;
import stubs.StandInServers;

import static jp.co.garvebex.app.camera.Screens.dialog;
import static jp.co.garvebex.app.camera.Screens.idle;
import static jp.co.garvebex.app.camera.Screens.message;
import static jp.co.garvebex.app.camera.Screens.next;
import static jp.co.garvebex.app.camera.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private Application app;
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        app = Screens.initialised();
        backend = StandInServers.get(BackendStandIn.HOST);
        // Both review counts start at 100 in every test. The review test lowers the date count to
        // 7 and stores a startup date, and that is the case in which a review dialog is expected.
        backend.reviewStartupCount = 100;
        backend.reviewDateCount = 100;
    }

    private CameraActivity camera() throws Exception {
        CameraActivity camera = open(CameraActivity.class);
        // The settle result is asserted, so a snap manager that never appears fails the test here
        // rather than in a later step.
        assertTrue(AppStart.settle(() -> camera.getSnapManager() != null));
        return camera;
    }

    /**
     * The camera is read from the cam manager on every call, so after a switch it returns the
     * newly opened device and not the one held before.
     */
    private Camera device(CameraActivity camera) {
        return camera.getCamManager().getCamera();
    }

    @Test
    public void opensTheBackCameraAndItsPreview() throws Exception {
        CameraActivity camera = camera();
        // Id 0 is the camera opened at start. The switching test expects 1 after one switch and 0
        // again after the second.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(device(camera)).isPreviewing());
        assertEquals(90, shadowOf(device(camera)).getDisplayOrientation());
    }

    @Test
    public void shutterStoresThePhotoAndOpensTheEditScreenWithIt() throws Exception {
        CameraActivity camera = camera();
        camera.findViewById(R.id.btn_shutter).performClick();
        Intent edit = next(EditImageActivity.class);
        assertTrue(new File(edit.getStringExtra("IMAGE_PATH")).isFile());
        // The orientation extra carries the same 90 the preview was set to. The key is spelled as
        // the activity spells it.
        assertEquals(90, edit.getIntExtra("ORENTATION", -1));
        assertEquals("EMPTY_FRAME", edit.getStringExtra("FRAME_NAME"));
        // The preview has to be running again after the shot, or the next shutter press would have
        // no live camera.
        assertTrue(shadowOf(device(camera)).isPreviewing());
    }

    @Test
    public void longPressFocusesThenShootsOnRelease() throws Exception {
        CameraActivity camera = camera();
        View shutter = camera.findViewById(R.id.btn_shutter);
        // A long click only requests autofocus. The picture is taken once the focus callback
        // arrives, after the finger is lifted.
        shutter.performLongClick();
        assertTrue(shadowOf(device(camera)).hasRequestedAutoFocus());
        long now = SystemClock.uptimeMillis();
        // The ACTION_UP at (1, 1) ends the long press. Nothing may start yet, because the focus
        // callback has not run.
        shutter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // A successful focus result now fires the delayed shot, so the edit screen must be the
        // next started activity.
        shadowOf(device(camera)).invokeAutoFocusCallback(true, device(camera));
        next(EditImageActivity.class);
    }

    @Test
    public void flashModesAreSetOnTheCamera() throws Exception {
        CameraActivity camera = camera();
        // The arrays are index-aligned. modes[i][1] is the flash mode that the radio button ids[i]
        // must set on the camera's parameters.
        String[][] modes = {{"rdbFlashOn", "on"}, {"rdbFlashOff", "off"}, {"rdbFlashAuto", "auto"}};
        int[] ids = {R.id.rdbFlashOn, R.id.rdbFlashOff, R.id.rdbFlashAuto};
        for (int i = 0; i < ids.length; i++) {
            // The flash menu is opened again on each pass, because picking a radio button is done
            // from inside it.
            camera.findViewById(R.id.bt_flash).performClick();
            camera.findViewById(ids[i]).performClick();
            String mode = modes[i][1];
            // Parameters are polled until they show the mode. The mode is used as the failure
            // message, so a failing pass names its mode.
            assertTrue(mode, AppStart.settle(() -> mode.equals(device(camera).getParameters().getFlashMode())));
        }
        // The loop ends on "auto", so the status label must show the auto text.
        assertEquals(app.getString(R.string.flash_auto_text), ((TextView) camera.findViewById(R.id.tvFlashStatus)).getText().toString());
    }

    @Test
    public void switchingGoesToTheFrontCameraAndBack() throws Exception {
        CameraActivity camera = camera();
        camera.findViewById(R.id.shutter_button_switch).performClick();
        // Reopening the camera is not immediate, so the test waits for both id 1 and a non-null
        // device before it reads the facing.
        assertTrue(AppStart.settle(() -> ShadowCamera.getLastOpenedCameraId() == 1 && device(camera) != null));
        idle();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, camera.getCamManager().getCurrentFacing());
        camera.findViewById(R.id.shutter_button_switch).performClick();
        assertTrue(AppStart.settle(() -> ShadowCamera.getLastOpenedCameraId() == 0 && device(camera) != null));
    }

    @Test
    public void aFrameChosenInThePickerShowsOverThePreview() throws Exception {
        CameraActivity camera = camera();
        View overlay = camera.findViewById(R.id.thumb_flinger_container);
        assertNull(overlay.getBackground());
        camera.findViewById(R.id.btn_list_frame).performClick();
        idle();
        FrameFragment frames = (FrameFragment) camera.getSupportFragmentManager().findFragmentById(R.id.selectFrameContainer);
        // The frame picker's list is a third-party horizontal list. Position 1 is clicked because
        // the test expects it to carry a frame with a background.
        it.sephiroth.android.library.widget.HListView list = frames.getView().findViewById(R.id.hlv_frame);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertNotNull(overlay.getBackground());
        // The chosen frame also sets the activity's theme name field to the theme its frames come
        // from.
        assertEquals("mytheme", camera.mThemeName);
    }

    @Test
    public void draggingThePanelUpEditsTheNewestGalleryPhoto() throws Exception {
        CameraActivity camera = camera();
        View panel = camera.findViewById(R.id.sliding_layout);
        View handle = camera.findViewById(R.id.btn_preview_image);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // The touch starts at the handle's centre in window coordinates. For example, with the
        // handle centred at y = 700 the drag is dy = 5 - 700 = -695, which ends at y = 5 near the
        // top.
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
        Screens.drag(panel, x, y, 0, 5 - y);
        Intent edit = next(EditImageActivity.class);
        // With nothing saved in the gallery, the edit intent carries the literal "LAST_IMAGE_URI"
        // as its path.
        assertEquals("LAST_IMAGE_URI", edit.getStringExtra("IMAGE_PATH"));
    }

    @Test
    public void pinchZoomsTheCamera() throws Exception {
        CameraActivity camera = camera();
        Screens.pinch(camera.findViewById(R.id.gl_renderer_container), 120, 200);
        // Zoom starts at 0, so any positive value shows the pinch reached the camera parameters.
        assertTrue(camera.getCamManager().getParameters().getZoom() > 0);
    }

    @Test
    public void reviewPromptFollowsTheBackendsCountsAndLaterWaitsItsDays() throws Exception {
        backend.reviewDateCount = 7;
        DataUtil.setAppStartupDate(app, "2026-01-01 00:00:00");
        CameraActivity camera = camera();
        AlertDialog review = dialog();
        assertEquals("アプリを評価していただけませんか？", message(review));
        // The neutral button clears the later-show flag and resets the startup count to 0.
        review.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertFalse(DataUtil.getKeyAppReviewLaterShowFlag(app));
        assertEquals(0, DataUtil.getAppStartupCount(app));
        open(CameraActivity.class);
        // Reopening the camera stores the current date as the new startup date. Only its first ten
        // characters, yyyy-MM-dd, are compared.
        assertEquals(DataUtil.getAppStartupDate(app).substring(0, 10), jp.co.garvebex.app.camera.utils.DateUtil.getCurrentTime("yyyy-MM-dd"));
    }

    @Test
    public void versionUpDialogFollowsTheBackend() throws Exception {
        backend.latestVersion = "2.0";
        // isFromActivity is a static flag. It is set false here before the screen opens, which is
        // the state in which the version check dialog is expected.
        CameraActivity.isFromActivity = false;
        camera();
        AlertDialog update = dialog();
        assertTrue(message(update).contains("2.0"));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leaves the app through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, next().getAction());
    }
}
