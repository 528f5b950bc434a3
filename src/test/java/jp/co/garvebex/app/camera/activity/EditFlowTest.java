/*
 * Robolectric tests of the photo path after the shutter: gallery pick and crop, stamps, frames,
 * filters and text on the edit screen, saving, and the share screen with its portal button. Native
 * graphics mode gives real pixels, so bitmaps can be compared and their sizes measured. setUp
 * marks the first-run step as done and writes a 300x400 PNG to the cache directory, one half
 * filled with a colour and the other half painted with a default Paint, so every filter has
 * something to change. Most tests open the edit screen through edit(), which waits for its
 * progress bar to disappear.
 */
package jp.co.garvebex.app.camera.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.List;

import it.sephiroth.android.library.widget.HListView;
import jp.co.garvebex.AppStart;
import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.InfoPortal;
import jp.co.garvebex.app.camera.Item.AbsDrawItem;
import jp.co.garvebex.app.camera.Item.TextDrawItem;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.Screens;
import jp.co.garvebex.app.camera.utils.Common;
import jp.co.garvebex.app.camera.view.EditImageView;
import jp.co.garvebex.app.camera.view.ImageViewTouch;
import stubs.PortalStandIn;

import static jp.co.garvebex.app.camera.Screens.dialog;
import static jp.co.garvebex.app.camera.Screens.idle;
import static jp.co.garvebex.app.camera.Screens.message;
import static jp.co.garvebex.app.camera.Screens.next;
import static jp.co.garvebex.app.camera.Screens.open;
import static jp.co.garvebex.app.camera.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditFlowTest {
    private Application app;
    private File photo;

    @Before
    public void setUp() throws Exception {
        app = AppStart.host();
        // Storing the first-time key marks first-run as already done for the screens these tests
        // open.
        Common.saveSharedPreferences(app, "DATA_KEY_FIRST_TIME", "DATA_KEY_FIRST_TIME");
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        // The default Paint fills the left half, so the image is not a single colour.
        new Canvas(bitmap).drawRect(0, 0, 150, 400, new android.graphics.Paint());
        photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private EditImageActivity edit() throws Exception {
        EditImageActivity edit = open(new Intent(app, EditImageActivity.class).putExtra("IMAGE_PATH", photo.getPath())
                .putExtra("FRAME_NAME", "EMPTY_FRAME").putExtra("IMAGE_THEME_NAME", "mytheme"));
        // The progress bar is hidden once the photo is loaded. Views read before that would not
        // show the picture yet.
        assertTrue(AppStart.settle(() -> edit.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        return edit;
    }

    private static Bitmap shown(Activity activity) {
        // Returns the exact Bitmap instance shown in the original-image view, which lets the
        // filter test check identity as well as pixels.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgOrigin)).getDrawable()).getBitmap();
    }

    /** Draws the overlay, which places the selected item's handles, and restores what it saves. */
    private static void overlay(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // A new Canvas starts with a save count of 1. Any save in the view's draw that is not
        // matched by a restore leaves it higher.
        assertEquals(1, canvas.getSaveCount());
    }

    @Test
    public void galleryImageIsCroppedByPanAndZoomThenEdited() throws Exception {
        CameraActivity camera = open(CameraActivity.class);
        camera.findViewById(R.id.btn_list_image).performClick();
        Intent chooser = next();
        // The gallery button starts a chooser, and the real request, ACTION_GET_CONTENT, sits
        // inside it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The result is delivered as if the photo had been picked, which makes the camera screen
        // start cropping.
        shadowOf(camera).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        CropImageActivity crop = open(next(CropImageActivity.class));
        ImageViewTouch image = crop.findViewById(R.id.crop_image);
        assertTrue(AppStart.settle(() -> image.getBitmap() != null));
        // The crop view keeps a 3:4 shape, within 2 px. For example, a width of 300 gives a height
        // of 400.
        assertEquals(image.getWidth() * 4 / 3f, image.getHeight(), 2);
        Matrix before = new Matrix(image.getImageMatrix());
        Screens.pinch(image, image.getWidth() / 2f, image.getHeight() / 2f);
        Screens.drag(image, 100, 100, 40, 30);
        // Pinching and then dragging must change the image matrix, since that matrix decides which
        // part of the photo gets cropped.
        assertNotEquals(before, image.getImageMatrix());
        File capture = new File(ConfigApp.getTempCaptureImagePath());
        assertTrue(capture.mkdirs()); // a folder where the capture goes: it can't be written
        crop.findViewById(R.id.btn_next).performClick();
        // After a save that cannot be written, isSaving must drop back to false and no screen may
        // start.
        assertTrue(AppStart.settle(() -> !crop.isSaving));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Removing the blocking folder lets the second press write the capture and continue to the
        // edit screen.
        assertTrue(capture.delete());
        crop.findViewById(R.id.btn_next).performClick();
        Intent edit = next(EditImageActivity.class);
        Bitmap cropped = BitmapFactory.decodeFile(edit.getStringExtra("IMAGE_PATH"));
        // The saved crop keeps the same 3:4 shape as the crop view, within 2 px.
        assertEquals(cropped.getWidth() * 4 / 3f, cropped.getHeight(), 2);
    }

    private EditImageView stampMode(EditImageActivity edit) throws Exception {
        edit.findViewById(R.id.bt_add_image).performClick();
        idle();
        // The stamp picker reuses the hlv_frame list id inside its own container.
        HListView stamps = edit.findViewById(R.id.fragmentStampContainer).findViewById(R.id.hlv_frame);
        // a row holds three stamps: tapping the row itself picks none
        stamps.performItemClick(stamps.getChildAt(0), 0, 0);
        assertNull(((EditImageView) edit.findViewById(R.id.imgEdit)).currentStampDrawable);
        // Tapping the first stamp of the first row is what selects a stamp. The edit view is only
        // then in stamp mode.
        stamps.getChildAt(0).findViewById(R.id.stamp_item1).performClick();
        idle();
        return edit.findViewById(R.id.imgEdit);
    }

    @Test
    public void theEleventhStampGivesTheLimitMessage() throws Exception {
        EditImageView view = stampMode(edit());
        // Zero-length drags act as taps on a grid of 5 columns by 2 rows: x = 20 + (i % 5) * 55
        // and y = 30 or 180. For example, i = 7 gives (130, 180). These place ten stamps.
        for (int i = 0; i < 10; i++) {
            Screens.drag(view, 20 + (i % 5) * 55, 30 + (i / 5) * 150, 0, 0);
        }
        // The eleventh tap, at a free spot, must bring up the stamp limit message instead of a
        // stamp.
        Screens.drag(view, 150, 330, 0, 0);
        assertEquals(app.getString(R.string.msg_max_stamp), message(dialog()));
    }

    @Test
    public void aStampMovesRotatesAndScalesByItsHandleAndIsDeleted() throws Exception {
        EditImageView view = stampMode(edit());
        Screens.drag(view, 150, 200, 0, 0);
        // currentItem is static on EditImageView and holds the stamp just placed.
        AbsDrawItem item = EditImageView.currentItem;
        // The handle points are only placed by a draw, so one is done before each handle is used.
        overlay(view);
        float x = item.mPosX;
        // inside the stamp, clear of its delete (top left) and scale (bottom right) handles
        Screens.drag(view, item.mPosX + item.pointCenter.x + 12, item.mPosY + item.pointCenter.y - 18, 30, 20);
        // A 30 px drag must move the item by more than 15 px.
        assertTrue(item.mPosX > x + 15);
        overlay(view);
        float scale = item.scale;
        Screens.drag(view, item.mPosX + item.pointScale.x + 12, item.mPosY + item.pointScale.y + 12, 40, 10);
        assertTrue(item.scale > scale);
        overlay(view);
        // Tapping the delete handle removes the item and leaves no current item.
        Screens.drag(view, item.mPosX + item.pointDelete.x + 12, item.mPosY + item.pointDelete.y + 12, 0, 0);
        assertNull(EditImageView.currentItem);
    }

    @Test
    public void framesAndEveryFilterChangeThePicture() throws Exception {
        EditImageActivity edit = edit();
        edit.findViewById(R.id.btFrame).performClick();
        idle();
        HListView frames = edit.findViewById(R.id.fragmentFrameContainer).findViewById(R.id.hlv_frame);
        // Frame position 1 is picked because the test expects it to give the frame view a
        // background.
        frames.performItemClick(frames.getChildAt(1), 1, 1);
        assertNotNull(edit.findViewById(R.id.frameView).getBackground());

        edit.findViewById(R.id.bt_filter).performClick();
        idle();
        HListView filters = edit.findViewById(R.id.fragmentFilterContainer).findViewById(R.id.hlv_frame);
        assertTrue(AppStart.settle(() -> filters.getChildCount() > 0));
        Bitmap original = shown(edit);
        for (int i = 1; i < 10; i++) {
            // Filters are picked by position with a null view. Each of positions 1 to 9 must
            // change the pixels, checked with sameAs.
            filters.performItemClick(null, i, i);
            assertTrue("filter " + i, AppStart.settle(() -> !shown(edit).sameAs(original)));
            filters.performItemClick(null, 0, 0);
            // Position 0 must put back the same Bitmap instance (==), not just an equal copy.
            assertTrue(AppStart.settle(() -> shown(edit) == original));
        }
    }

    @Test
    public void aSquarePhotoGetsAThreeByFourFilterSample() throws Exception {
        Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The setUp photo is overwritten with a square one before the edit screen loads it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditImageActivity edit = edit();
        edit.findViewById(R.id.bt_filter).performClick();
        idle();
        HListView filters = edit.findViewById(R.id.fragmentFilterContainer).findViewById(R.id.hlv_frame);
        assertTrue(AppStart.settle(() -> filters.getChildCount() > 0));
        Bitmap sample = ((BitmapDrawable) ((ImageView) filters.getChildAt(0).findViewById(R.id.frame_item)).getDrawable()).getBitmap();
        // Even for a square photo, the filter sample must have exactly the sizes of the
        // filter_sample dimension resources.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.filter_sample_width), sample.getWidth());
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.filter_sample_height), sample.getHeight());
    }

    @Test
    public void textIsAddedWithTheChosenFontAndColour() throws Exception {
        EditImageActivity edit = edit();
        edit.findViewById(R.id.bt_pen).performClick();
        idle();
        ListView fonts = edit.findViewById(R.id.lvFont);
        // The font list loads asynchronously. It is waited for until it has 4 entries, so that
        // position 3 exists.
        assertTrue(AppStart.settle(() -> fonts.getAdapter() != null && fonts.getAdapter().getCount() == 4));
        GridView colours = edit.findViewById(R.id.gvColor);
        int first = ((GradientDrawable) colours.getChildAt(0).getBackground()).getColor().getDefaultColor();
        int second = ((GradientDrawable) colours.getChildAt(1).getBackground()).getColor().getDefaultColor();
        // The first two swatches must differ, or choosing a colour could not be told apart.
        assertNotEquals(first, second);
        ((EditText) edit.findViewById(R.id.edt_add_text)).setText("こんにちは");
        fonts.performItemClick(fonts.getChildAt(3), 3, 3);
        colours.performItemClick(colours.getChildAt(0), 0, 0);
        edit.findViewById(R.id.bt_add_text_ok).performClick();
        idle();
        EditImageView view = edit.findViewById(R.id.imgEdit);
        assertEquals("こんにちは", view.currentTextInfo.text);
        // After font 3 and swatch 0 are chosen, the pending text info must hold the typed text and
        // this colour.
        assertEquals(0xfff54337, view.currentTextInfo.color);
        // A tap on the image then places the pending text as a TextDrawItem.
        Screens.drag(view, 100, 100, 0, 0);
        assertTrue(EditImageView.currentItem instanceof TextDrawItem);
    }

    @Test
    public void leavingTheEditScreenWhileItsFontsReloadIsSafe() throws Exception {
        ActivityController<EditImageActivity> controller = Robolectric.buildActivity(EditImageActivity.class, new Intent(app, EditImageActivity.class)
                .putExtra("IMAGE_PATH", photo.getPath()).putExtra("FRAME_NAME", "EMPTY_FRAME").putExtra("IMAGE_THEME_NAME", "mytheme")).setup();
        controller.get().findViewById(R.id.bt_pen).performClick();
        idle();
        ListView fonts = controller.get().findViewById(R.id.lvFont);
        assertTrue(AppStart.settle(() -> fonts.getAdapter() != null && fonts.getAdapter().getCount() == 4));
        List<Runnable> held = new ArrayList<>();
        // From here on, AsyncTasks are only queued in held and do not run, so the restart below
        // starts font loading that has not finished.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        controller.pause().stop().restart().start().resume();
        // The queued tasks run their background work here. Their results are posted to the main
        // looper and reach the activity only in the idle() after destroy, which is the case this
        // test covers.
        held.forEach(Runnable::run);
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void saveStoresTheImageAndOpensTheShareScreen() throws Exception {
        EditImageActivity edit = edit();
        edit.findViewById(R.id.bt_save).performClick();
        // The positive button confirms the save in the dialog that opens after the save button.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent share = next(ShareActivity.class);
        Uri saved = Uri.parse(share.getStringExtra("IMAGE_URI_PATH"));
        Bitmap picture = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(saved));
        View container = edit.findViewById(R.id.editImageView);
        // The saved picture is as tall as the edit container and 3/4 as wide. For example, a
        // height of 800 gives 600 x 800.
        assertEquals(container.getHeight() * 3 / 4, picture.getWidth());
        assertEquals(container.getHeight(), picture.getHeight());
        // The left margin equals the gap on the right, so the container is centred horizontally in
        // its parent.
        assertEquals(((View) container.getParent()).getWidth() - container.getRight(), container.getLeft());
        ShareActivity screen = open(share);
        // On opening, the share screen tells the user the image was saved.
        assertEquals(app.getString(R.string.msg_image_have_been_saved), message(dialog()));
        assertNotNull(((ImageView) screen.findViewById(R.id.share_image)).getDrawable());
    }

    @Test
    public void theShareScreenClosedWhileItsImageLoadsShowsNoDialog() throws Exception {
        List<Runnable> held = new ArrayList<>();
        // The image load is held back until after the share screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("IMAGE_URI_PATH", Uri.fromFile(photo).toString()))
                .setup().pause().stop().destroy();
        held.forEach(Runnable::run);
        idle();
        // A load that finishes after destroy must not open a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shareGoesToTheInstalledAppsChooserElseToItsStorePage() throws Exception {
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.android.PostActivity";
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.twitter.android";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The fake app is both installed and resolved for ACTION_SEND with an image/jpeg type,
        // which is the case where the share screen uses a chooser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), twitter);
        ShareActivity share = open(new Intent(app, ShareActivity.class).putExtra("IMAGE_URI_PATH", Uri.fromFile(photo).toString()));
        // This dismisses the saved-image dialog, which the share screen shows when it opens.
        press(DialogInterface.BUTTON_POSITIVE);
        share.findViewById(R.id.btn_share).performClick();
        share.findViewById(R.id.txtshareTW).performClick();
        Intent target = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", target.getPackage());
        // The chooser's target is fixed to the app's package and carries the shared image as
        // EXTRA_STREAM.
        assertEquals(Uri.fromFile(photo), target.getParcelableExtra(Intent.EXTRA_STREAM));
        share.findViewById(R.id.btn_share).performClick();
        share.findViewById(R.id.txtshareLine).performClick();
        // Line is not installed here, so the app's store page is opened instead.
        assertEquals("market://details?id=jp.naver.line.android", next().getDataString());
        share.findViewById(R.id.btn_next).performClick();
        // With no portal app stored, the next button opens the portal page in a browser.
        assertEquals("http://portal.example/app/gapp/", next().getDataString());
    }

    @Test
    public void portalButtonLaunchesThePortalAppOnceItsIconIsLoaded() throws Exception {
        InfoPortal info = new InfoPortal();
        info.optional_data_icon_url = PortalStandIn.BASE_URL + "app/icon.png";
        info.optional_data_package = "jp.example.portal";
        info.optional_data_class = "jp.example.portal.Main";
        Common.saveInfoPortal(app, info);
        ShareActivity share = open(new Intent(app, ShareActivity.class).putExtra("IMAGE_URI_PATH", Uri.fromFile(photo).toString()));
        assertTrue(AppStart.settle(() -> new File(app.getFilesDir(), "icon_test.png").isFile()));
        idle();
        // The default Authenticator answers for the portal host only. For any other host it
        // returns null.
        assertNotNull(Authenticator.requestPasswordAuthentication("portal.example", null, 80, "http", "", "basic"));
        assertNull(Authenticator.requestPasswordAuthentication("content.example", null, 80, "http", "", "basic"));
        share.findViewById(R.id.btn_next).performClick();
        // The stored package and class are started as an explicit component, and the share screen
        // finishes.
        assertEquals("jp.example.portal.Main", next().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }
}
