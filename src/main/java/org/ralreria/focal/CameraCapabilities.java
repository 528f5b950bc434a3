package org.ralreria.focal;

import android.hardware.Camera;
import android.view.ViewGroup;

import jp.co.garvebex.app.camera.activity.CameraActivity;

/**
 * Fills the camera screen's sidebar with a widget for each capability of the camera. This app
 * offers no capability widgets, so the sidebar containers are emptied and hidden.
 */
public class CameraCapabilities {
    private final CameraActivity mActivity;

    public CameraCapabilities(CameraActivity activity) {
        mActivity = activity;
    }

    public void populateSidebar(Camera.Parameters params, ViewGroup widgetsContainer,
                                ViewGroup shortcutsContainer, ViewGroup sideBar) {
        for (ViewGroup container : new ViewGroup[]{widgetsContainer, shortcutsContainer, sideBar}) {
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(ViewGroup.GONE);
            }
        }
    }
}
