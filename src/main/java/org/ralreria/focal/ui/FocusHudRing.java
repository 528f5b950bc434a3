package org.ralreria.focal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import jp.co.garvebex.app.camera.R;

import org.ralreria.focal.CameraManager;
import org.ralreria.focal.FocusManager;

/**
 * The focus ring over the preview: it pulses while the camera focuses and shows whether focusing
 * succeeded.
 */
public class FocusHudRing extends ImageView {
    private CameraManager mCamManager;
    private FocusManager mFocusManager;

    public FocusHudRing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setManagers(CameraManager camManager, FocusManager focusManager) {
        mCamManager = camManager;
        mFocusManager = focusManager;
    }

    /** Shrinks the ring while focusing, over the given time. */
    public void animateWorking(long duration) {
        setImageResource(R.drawable.hud_focus_ring);
        animate().scaleX(0.8f).scaleY(0.8f).setDuration(duration).start();
    }

    public void animatePressUp() {
        animate().scaleX(1f).scaleY(1f).setDuration(100).start();
    }

    public void setFocusImage(boolean success) {
        setImageResource(success ? R.drawable.hud_focus_ring_success : R.drawable.hud_focus_ring_fail);
    }
}
