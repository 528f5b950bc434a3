package org.ralreria.focal;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.activity.CameraActivity;
import jp.co.garvebex.app.camera.activity.EditImageActivity;

/**
 * Takes pictures: stores each JPEG (Storage, named by Util.createJpegName), announces it, and opens
 * the edit screen with it, the frame and the theme chosen on the camera screen.
 */
public class SnapshotManager implements Camera.PictureCallback {
    private static final String TAG = "SnapshotManager";
    private static final int FOCUS_WAIT_MS = 100;

    private final CameraManager mCamManager;
    private final FocusManager mFocusManager;
    private final CameraActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mShooting;
    private boolean mPaused;

    public SnapshotManager(CameraManager cameraManager, FocusManager focusManager, CameraActivity activity) {
        mCamManager = cameraManager;
        mFocusManager = focusManager;
        mActivity = activity;
    }

    /**
     * Queues a picture. A picture waits while the camera is focusing.
     *
     * @param immediate true to shoot now, false to shoot after delayMs
     * @param delayMs   time to wait before shooting
     */
    public void queueSnapshot(boolean immediate, int delayMs) {
        if (mShooting) {
            return;
        }
        mHandler.postDelayed(mShot, immediate ? 0 : delayMs);
    }

    private final Runnable mShot = new Runnable() {
        @Override
        public void run() {
            if (mFocusManager.isFocusing()) {
                mHandler.postDelayed(this, FOCUS_WAIT_MS);
            } else {
                takePicture();
            }
        }
    };

    private void takePicture() {
        Camera camera = mCamManager.getCamera();
        if (camera == null || mPaused) {
            return;
        }
        mShooting = true;
        try {
            camera.takePicture(null, null, this);
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture failed", e);
            mShooting = false;
        }
    }

    /**
     * Turns the device orientation of the camera screen into the rotation the picture needs.
     */
    private int getPictureRotation() {
        int sensor = mCamManager.getSensorOrientation();
        int device = (mActivity.getOrientation() + 360) % 360;
        if (mCamManager.getCurrentFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (sensor - device + 360) % 360;
        }
        return (sensor + device) % 360;
    }

    @Override
    public void onPictureTaken(final byte[] jpeg, Camera camera) {
        final int rotation = getPictureRotation();
        final long date = System.currentTimeMillis();
        final String title = Util.createJpegName(date);
        Camera.Size size = camera.getParameters().getPictureSize();
        Storage storage = Storage.getStorage();
        try {
            Uri uri = storage.newImage(mActivity.getContentResolver(), title, date, size.width, size.height);
            storage.updateImage(mActivity.getContentResolver(), uri, title, null, rotation, jpeg);
            Util.broadcastNewPicture(mActivity, uri);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Could not store the picture", e);
        }
        try {
            camera.startPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "startPreview failed", e);
        }
        mShooting = false;
        if (mPaused) {
            return;
        }
        Intent intent = new Intent(mActivity, EditImageActivity.class);
        intent.putExtra(ConfigApp.IMAGE_PATH, storage.generateFilepath(title));
        intent.putExtra(ConfigApp.ORENTATION, rotation);
        intent.putExtra(ConfigApp.FRAME_NAME, mActivity.mCurrentFrame);
        intent.putExtra(ConfigApp.IMAGE_THEME_NAME, mActivity.mThemeName);
        mActivity.startActivity(intent);
    }

    public void onPause() {
        mPaused = true;
        clearShot();
    }

    public void onResume() {
        mPaused = false;
    }

    /** Drops a picture that is queued and not yet taken. */
    public void clearShot() {
        mHandler.removeCallbacks(mShot);
    }
}
