package jp.co.garvebex.app.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.garvebex.AppStart;
import jp.co.garvebex.applibackend_sdk.ABS_SdkTest;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: open screens as the app opens them, follow what they start, answer dialogs. */
public final class Screens {
    private Screens() {
    }

    /** The host, with the backend SDK initialised as the splash screen initialises it. */
    public static Application initialised() throws Exception {
        Application app = AppStart.host();
        assertTrue(ABS_SdkTest.call(l -> ABS_Sdk.absSdkInitializeWithAppId(app, 2, false, l)).status);
        return app;
    }

    public static <T extends Activity> T open(Class<T> cls) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Creates, starts and resumes the activity of the intent, then lets its work run. */
    public static <T extends Activity> T open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper and background work for a short while. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            AppStart.settle(() -> true);
            Thread.sleep(20);
        }
    }

    /** Waits for the next activity that the app starts. */
    public static Intent next() throws Exception {
        Intent[] next = new Intent[1];
        assertTrue("no screen started", AppStart.settle(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    /** Waits for the next activity that the app starts, which must be of this class. */
    public static Intent next(Class<? extends Activity> cls) throws Exception {
        Intent intent = next();
        org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The dialog shown last, other than a progress dialog; waits for it. */
    public static AlertDialog dialog() throws Exception {
        AppStart.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Presses a button of the last dialog. */
    public static void press(int which) throws Exception {
        AlertDialog dialog = dialog();
        ShadowAlertDialog.reset();
        dialog.getButton(which).performClick();
        idle();
    }

    /** Two fingers spread apart around (x, y) on a view. */
    public static void pinch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x - 20, y, 0));
        for (int step = 0; step <= 10; step++) {
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = x - 20 - step * 8;
            coords[0].y = coords[1].y = y;
            coords[1].x = x + 20 + step * 8;
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** A finger down at (x, y), moved by (dx, dy) and lifted. */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x + dx * step / 5, y + dy * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** A finger down and up on the middle of a view. */
    public static void tap(View view) throws Exception {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
