package org.ralreria.focal;

import android.hardware.Camera;

/**
 * Runs the camera's autofocus and tells a listener when it starts and how it ended.
 */
public class FocusManager implements Camera.AutoFocusCallback {

    public interface FocusListener {
        /** @param smallAdjust true for a quick touch-up, false for a full focus run */
        void onFocusStart(boolean smallAdjust);

        void onFocusReturns(boolean smallAdjust, boolean success);
    }

    private final CameraManager mCamManager;
    private FocusListener mListener;
    private boolean mFocusing;

    public FocusManager(CameraManager cameraManager) {
        mCamManager = cameraManager;
    }

    public void setListener(FocusListener listener) {
        mListener = listener;
    }

    public boolean isFocusing() {
        return mFocusing;
    }

    /**
     * Starts a full autofocus run, unless one is running.
     */
    public void checkFocus() {
        Camera camera = mCamManager.getCamera();
        if (camera == null || mFocusing) {
            return;
        }
        mFocusing = true;
        if (mListener != null) {
            mListener.onFocusStart(false);
        }
        try {
            camera.autoFocus(this);
        } catch (RuntimeException e) {
            onAutoFocus(false, camera);
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        mFocusing = false;
        if (mListener != null) {
            mListener.onFocusReturns(false, success);
        }
    }
}
