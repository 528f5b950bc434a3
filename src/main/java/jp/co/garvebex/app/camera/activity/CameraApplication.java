/*
 * Process-wide Application subclass. onCreate initialises the global ImageLoader singleton with
 * its default configuration before any activity runs, and the class holds one CameraManager that
 * screens share through the setter and getter; it is null until set.
 */
package jp.co.garvebex.app.camera.activity;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.ralreria.focal.CameraManager;

/**
 * アプリケーションクラス：画像ローダーの初期化と、カメラ画面のカメラ管理の保持
 */
public class CameraApplication extends Application {
	private CameraManager mCameraManager;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void setCameraManager(CameraManager cameraManager) {
		mCameraManager = cameraManager;
	}

	public CameraManager getCameraManager() {
		return mCameraManager;
	}
}
