/*
 * Runs the app's main camera screen: it opens the back camera through CameraManager, shows its
 * preview in a GLSurfaceView, and takes photos through SnapshotManager while drawing a selected
 * decorative frame as the background of the preview wrapper. Camera setup is asynchronous:
 * setupCamera opens the device, onCameraReady waits for parameters, builds the focus and snapshot
 * managers once, syncs the flash UI and then polls in updateCapabilities; onCameraFailed retries a
 * bounded number of times. Taps, long presses and pinches on the shutter and preview drive
 * capture, focus checks and zoom, while the flash radio group writes flash and red-eye parameters
 * back to the camera. On each resume it also asks a backend for review and version-up dialogs,
 * which it skips when returning from a screen it launched itself, as tracked by the static
 * isFromActivity flag.
 */
package jp.co.garvebex.app.camera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.InputStream;

import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.InfoPortal;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.adapter.FrameAdapter;
import jp.co.garvebex.app.camera.fragment.AbsSelectContentFragment;
import jp.co.garvebex.app.camera.fragment.FrameFragment;
import jp.co.garvebex.app.camera.utils.AlertDialogSingleton;
import jp.co.garvebex.app.camera.utils.BackendLogicHelper;
import jp.co.garvebex.app.camera.utils.Common;
import jp.co.garvebex.app.camera.utils.DataUtil;
import jp.co.garvebex.app.camera.utils.JsonUtil;
import jp.co.garvebex.app.camera.utils.ReviewData;
import jp.co.garvebex.app.camera.utils.ReviewUtil;
import jp.co.garvebex.app.camera.utils.VersionUpDialogData;
import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;
import jp.co.garvebex.sdk.push.PushSDKManager;
import jp.co.garvebex.sdk.push.PushSdkResponseHandler;
import jp.co.garvebex.sdk.push.model.SdkResponseDto;

import org.ralreria.focal.CameraCapabilities;
import org.ralreria.focal.CameraManager;
import org.ralreria.focal.FocusManager;
import org.ralreria.focal.Profiler;
import org.ralreria.focal.SnapshotManager;
import org.ralreria.focal.Util;
import org.ralreria.focal.ui.FocusHudRing;
import org.ralreria.focal.ui.ShutterButton;
import org.ralreria.focal.ui.WidgetRenderer;

public class CameraActivity extends BaseActivity implements
        CameraManager.CameraReadyListener, View.OnClickListener, AbsSelectContentFragment.OnSelectContentListener,
        RadioGroup.OnCheckedChangeListener, PushSdkResponseHandler<SdkResponseDto> {

    public static final String TAG = "CameraActivity";

    /**
     * Raw camera parameter keys, written with setParameterAsync only when the current parameters
     * already report that key.
     */
    private static final String KEY_FLASH_MODE = "flash-mode";
    private static final String KEY_REDEYE_REDUCTION = "redeye-reduction";
    /**
     * The only capture mode handled; the shutter logs an error for any other value of mCameraMode.
     */
    public static final int CAMERA_MODE_PHOTO = 1;

    /**
     * Static and shared across instances: set true before this screen launches another activity,
     * so the next onResume skips the version-up check once and resets it to false.
     */
    public static boolean isFromActivity = false;
    /**
     * Request codes matched in onActivityResult; PICK_IMAGE is used for the gallery chooser
     * started from the image list button.
     */
    private static final int PICK_IMAGE = 1;
    private static final int PICK_FRAME = 2;

    /**
     * Static capture mode read through getCameraMode; it starts as CAMERA_MODE_PHOTO and nothing
     * here changes it.
     */
    private static int mCameraMode = CAMERA_MODE_PHOTO;

    private CameraManager mCamManager;
    private FocusManager mFocusManager;

    private CameraOrientationEventListener mOrientationListener;
    /**
     * Last rounded device orientation in degrees, fed back into Util.roundOrientation so rounding
     * can depend on the previous value.
     */
    private int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * UI rotation derived from mOrientation in the orientation listener and exposed through
     * getOrientation; it can be negative, for example -90.
     */
    private int mOrientationCompensation = 0;

    private SnapshotManager mSnapshotManager;
    private FocusHudRing mFocusHudRing;

    private ImageButton btnSwitchMode;
    private ShutterButton mShutterButton;
    /**
     * Set by a long press on the shutter so the following ACTION_UP can fire the capture by hand.
     */
    private boolean mIsShutterLongClicked = false;
    private ImageButton btnListImage;
    private ImageButton btnListFrame;
    private ImageButton btnFlashImage;
    private FrameLayout mFraCameraWrapp;
    private GLSurfaceView mGLSurfaceView;
    private Activity mContext;
    private ImageButton btnSetting;
    TextView tvFlashStatus;
    RadioGroup selectFlashView;

    private Handler mHandler;
    private ScaleGestureDetector mZoomGestureDetector;
    private boolean mUserWantsExposureRing;
    /**
     * True between a focus start and its return; while set, pinch gestures do not change zoom.
     */
    private boolean mIsFocusing = false;

    private boolean mHasPinchZoomed;
    private boolean mPaused;
    /**
     * True from a front/back switch request until the next onCameraReady; while set, shutter
     * clicks and further switches are ignored.
     */
    private boolean mIsCamSwitching;
    private boolean mIsFullscreenShutter;

    private FrameFragment frameFragment;
    View frameContainer;
    SlidingUpPanelLayout slidingUpPanelLayout;

    private WidgetRenderer mWidgetRenderer;

    private Animation slideUp, slideDown;

    public String mThemeName;
    /**
     * Name of the frame drawn over the preview; FrameAdapter.EMPTY_FRAME means no frame and clears
     * the wrapper background.
     */
    public String mCurrentFrame = FrameAdapter.EMPTY_FRAME;
	private AlertDialog reviewDialog;
	private ReviewData mReviewData;
	private boolean mIsAppBackground = true;
	private boolean mIsShowingVersionUpDialog = false;
	private VersionUpDialogData mVersionUpDialogData;
	/**
	 * Upper bound for reopen attempts after a camera failure; numOfTimeTryOpenCamera counts
	 * attempts and is reset to zero on every successful ready callback.
	 */
	private static final int MAX_TIME_TRY_OPEN_CAMERA = 4;
	int numOfTimeTryOpenCamera;

    /**
     * Wires all views and listeners, then opens the camera; setupCamera runs only after mHandler
     * exists, because the ready and failure callbacks post work to that handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        mContext = this;
        // Resets a static flag on AbsMemberActivity so that class sees the app as no longer at its
        // first screen.
        AbsMemberActivity.isStartFromFirst = false;
        slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_in_up_fast);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.slide_out_up_fast);
        // Points the push SDK at its production environment before initialising it with this
        // activity as its response handler.
        PushSDKManager.setEnvironment(PushSDKManager.Environment.PRODUCTION);
        PushSDKManager.initPushSDK(this, this);
        frameContainer = findViewById(R.id.selectFrameContainer);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        View imvReview = findViewById(R.id.btn_preview_image);
        // Only the preview button drags the sliding panel, so touches elsewhere on the panel do
        // not start a slide.
        slidingUpPanelLayout.setDragView(imvReview);
        final View previewHeader = findViewById(R.id.header);
        previewHeader.setVisibility(View.INVISIBLE);
        slidingUpPanelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View view, float v) {
                // Any slide offset above zero shows the preview header; offset 0 means the panel
                // is fully collapsed and hides it again.
                if (v > 0) {
                    previewHeader.setVisibility(View.VISIBLE);
                } else{
                    previewHeader.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPanelCollapsed(View view) {

            }

            @Override
            public void onPanelExpanded(View view) {
            	// Hides and collapses the panel one second later, once the edit screen is over it,
            	// so the camera screen is back in its resting layout on return; onResume shows the
            	// panel again.
            	mHandler.postDelayed(new Runnable() {
            		@Override
            		public void run() {
            			Log.i("kitvs", " ---collap");
            			slidingUpPanelLayout.hidePanel();
                        slidingUpPanelLayout.collapsePanel();
					}
				}, 1000);
            	// Marks the coming resume as a return from a launched screen so the version-up
            	// check is skipped then.
            	isFromActivity = true;
            	Intent intent = new Intent(CameraActivity.this, EditImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // The editor is given the fixed last-image path value together with the current
                // theme and frame names.
                intent.putExtra(ConfigApp.IMAGE_PATH, ConfigApp.IMAGE_LAST_IMAGE_PATH_VALUE);
                intent.putExtra(ConfigApp.IMAGE_THEME_NAME, mThemeName);
                intent.putExtra(ConfigApp.FRAME_NAME, mCurrentFrame);
                startActivity(intent);
                overridePendingTransition(0, 0);
                setFullScreen(true);
            }

            @Override
            public void onPanelAnchored(View view) {

            }

            @Override
            public void onPanelHidden(View view) {

            }
        });
        // After a recreation the fragment manager has already restored the frame fragment, so it
        // is looked up instead of creating a second one in selectFrame.
        if (savedInstanceState != null) {
            frameFragment = (FrameFragment) getSupportFragmentManager().findFragmentById(
                    R.id.selectFrameContainer);
        }
        btnListImage = (ImageButton) findViewById(R.id.btn_list_image);
        btnListFrame = (ImageButton) findViewById(R.id.btn_list_frame);
        btnFlashImage = (ImageButton) findViewById(R.id.bt_flash);
        mFraCameraWrapp = (FrameLayout) findViewById(R.id.thumb_flinger_container);
        btnSwitchMode = (ImageButton) findViewById(R.id.shutter_button_switch);
        btnSetting = (ImageButton) findViewById(R.id.bt_setting);
        selectFlashView = (RadioGroup) findViewById(R.id.rdbgFlashOnOff);
        tvFlashStatus = (TextView) findViewById(R.id.tvFlashStatus);

        // Checked changes on the flash radio group apply the flash mode, while clicks on each
        // radio button and the status text go through onClick, which keeps the selector open for
        // the status text.
        selectFlashView.setOnCheckedChangeListener(this);
        findViewById(R.id.rdbFlashAuto).setOnClickListener(this);
        findViewById(R.id.rdbFlashOn).setOnClickListener(this);
        findViewById(R.id.rdbFlashOff).setOnClickListener(this);
        tvFlashStatus.setOnClickListener(this);

        btnSetting.setOnClickListener(this);
        btnSwitchMode.setOnClickListener(this);
        btnListImage.setOnClickListener(this);
        btnListFrame.setOnClickListener(this);
        btnFlashImage.setOnClickListener(this);

        mPaused = false;
        mIsCamSwitching = false;
        mUserWantsExposureRing = true;
        mIsFullscreenShutter = false;

        mOrientationListener = new CameraOrientationEventListener(this);
        mOrientationListener.enable();
        mHandler = new Handler();

        setupCamera();

        mFocusHudRing = (FocusHudRing) findViewById(R.id.hud_ring_focus);

        mShutterButton = (ShutterButton) findViewById(R.id.btn_shutter);
        MainShutterClickListener shutterClickListener = new MainShutterClickListener();
        mShutterButton.setOnClickListener(shutterClickListener);
        mShutterButton.setOnLongClickListener(shutterClickListener);
        mShutterButton.setOnTouchListener(shutterClickListener);

        mZoomGestureDetector = new ScaleGestureDetector(this, new ZoomGestureListener());

        // Every touch on the preview container goes only to the pinch detector; see
        // mPreviewTouchListener.
        findViewById(R.id.gl_renderer_container).setOnTouchListener(mPreviewTouchListener);

        // Draws the frame stored in mCurrentFrame right away; on a fresh start that is the empty
        // frame, which clears the background.
        setFrameForScreen();

        // Last step of onCreate: may show a one-time dialog about the portal app name.
        checkShowCoporation();
        
        
    }

    /**
     * Returns the UI rotation compensation, not the raw device orientation.
     */
    public int getOrientation() {
        return mOrientationCompensation;
    }

    @Override
    protected void onDestroy() {
        // Pausing the camera manager here, as in onPause, lets it give up the camera before the
        // activity is gone.
        if (mCamManager != null) {
            mCamManager.pause();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly here; it asks for confirmation through showConfirmExitApp.
        showConfirmExitApp();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent carrying KEY_EXIT_APP closes this screen, letting other screens end the app
        // by relaunching it with that extra.
        if (intent.hasExtra(KEY_EXIT_APP)) {
            finish();
        }
    }

    /**
     * Overridden so every finish, including the one for KEY_EXIT_APP, runs without a transition
     * animation.
     */
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        // Set before anything else so the polling in updateCapabilities stops rescheduling itself
        // while paused.
        mPaused = true;
        if (mCamManager != null) {
            mCamManager.pause();
        }
        if (mSnapshotManager != null) {
            mSnapshotManager.onPause();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (frameContainer != null) {
            frameContainer.setVisibility(View.GONE);
        }
        // Drops any pending reopen attempt so a failed camera is not reopened while the activity
        // is in the background.
        mHandler.removeCallbacks(tryConnectCamera);
        
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Undoes the hidePanel done after the panel expanded to open the editor.
        slidingUpPanelLayout.showPanel();
        // The list buttons are re-enabled because the image button disables itself when it
        // launches the gallery chooser.
        btnListFrame.setEnabled(true);
        btnListImage.setEnabled(true);
        mPaused = false;
        if (mCamManager != null) {
            mCamManager.resume();
        }
        super.onResume();
        if (mSnapshotManager != null) {
            mSnapshotManager.onResume();
        }
        mOrientationListener.enable();
        setFullScreen(true);

        // When the stored delete-theme flag is true, the selected frame may belong to a removed
        // theme, so it falls back to no frame and the background is cleared.
        boolean isDelete = Common.getSharedPreferences(this, ConfigApp.KEY_IS_DELETE_THEME, false);
        if (isDelete) {
            mCurrentFrame = FrameAdapter.EMPTY_FRAME;
            setFrameForScreen();
        }
        isAbsReviewCheck();
		// The version-up check runs only when the resume is not a return from a screen this
		// activity started; otherwise the flag is consumed and reset here.
		if (!isFromActivity) {
			BackendLogicHelper.checkVersionup(getApplicationContext(),
					new BackendLogicHelper.BackendCheckVersionupListener() {
						@Override
						public void onBackendCheckVersionupOk(VersionUpDialogData data) {
							// A null result or a status of 0 means no dialog; any other status
							// stores the data and shows the update dialog.
							if (data != null && data.getStatus() != 0) {
								mVersionUpDialogData = data;
								showDialogUpdate();
							}
						}
					});
		} else
			isFromActivity = false;
	}

	/**
	 * Fetches review settings from the backend SDK and, on success, parses them with JsonUtil; the
	 * review dialog is shown only when ReviewUtil approves the date, later and startup counts and
	 * the message text is not empty.
	 */
	private void isAbsReviewCheck() {
		ABS_Sdk.reviewSetting(getApplicationContext(), new OnResponseListener() {

			@Override
			public void results(boolean isSuccess, ABS_resultData result) {
				if (isSuccess) {
					mReviewData = JsonUtil.getReviewData(getApplicationContext(), result.getResultBody());

					if (ReviewUtil.haveToShowReview(getApplicationContext(),
							mReviewData.getmReviewDateCount(),
							mReviewData.getmReviewLaterCount(),
							mReviewData.getmReviewStartupCount())
							&& !mReviewData.getmReviewMessage().isEmpty()) {
						showDialogReview();
					}

				}
			}

			@Override
			public void cancel(boolean isSuccess) {

			}
		});
	}

	
    @Override
    protected void onStop() {
    	super.onStop();
    	// Marks the app as in the background on every stop.
    	mIsAppBackground = true;
    }
    /**
     * Builds the review dialog once and wires its three buttons; if it already exists, later calls
     * only show it again when it is not showing. The shared AlertDialogSingleton is cleaned up
     * first on every call.
     */
    private void showDialogReview() {
		AlertDialogSingleton.getInstance().cleanup();
		if (reviewDialog == null) {
			reviewDialog = ReviewUtil
					.createReviewAlert(
							this,
							AlertDialogSingleton.getInstance().alertDialog,
							mReviewData.getmReviewTitle(),
							mReviewData.getmReviewMessage(),
							mReviewData.getmReviewBtnOkTitle(),
							mReviewData.getmReviewBtnLaterTitle(),
							mReviewData.getmReviewBtnNoTitle());
			Button btnReviewOk = reviewDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			btnReviewOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Agreeing to review clears the review-show flag, then opens the configured OK
					// URL if there is one; the dialog is dismissed either way.
					DataUtil.setKeyAppReviewShowFlag(mContext, false);
					if (mReviewData.getmReviewBtnOkUrl() != null
							&& !mReviewData.getmReviewBtnOkUrl().equals("")) {
						Uri uri = Uri.parse(mReviewData.getmReviewBtnOkUrl());
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);
					}

					reviewDialog.dismiss();
				}
			});

			Button btnReviewLater = reviewDialog
					.getButton(DialogInterface.BUTTON_NEUTRAL);
			btnReviewLater.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Later resets the stored startup count and startup date and clears the later
					// flag before opening the optional later URL.
					DataUtil.clearAppStartupCount(mContext);
					DataUtil.setAppStartupDate(mContext, "");
					DataUtil.setKeyAppReviewLaterShowFlag(mContext, false);
					if (mReviewData.getmReviewBtnLaterUrl() != null
							&& !mReviewData.getmReviewBtnLaterUrl().equals("")) {
						Uri uri = Uri.parse(mReviewData.getmReviewBtnLaterUrl());
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);
					}

					reviewDialog.dismiss();
				}
			});

			Button btnReviewNo = reviewDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			btnReviewNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Declining clears the same show flag as the OK button, then opens the
					// optional decline URL.
					DataUtil.setKeyAppReviewShowFlag(mContext, false);
					if (mReviewData.getmReviewBtnNoUrl() != null
							&& !mReviewData.getmReviewBtnNoUrl().equals("")) {
						Uri uri = Uri.parse(mReviewData.getmReviewBtnNoUrl());
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);
					}
					reviewDialog.dismiss();
				}
			});

			reviewDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {

					// Back and Search are consumed so the dialog can only be closed through its
					// buttons; any other key is passed on.
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
					case KeyEvent.KEYCODE_SEARCH:
						return true;

					default:
						break;
					}

					return false;
				}
			});
		} else {
			if (!reviewDialog.isShowing()) {
				reviewDialog.show();
			}
		}
	}

	/**
	 * Shows the version-up dialog built from mVersionUpDialogData. For each wired button, a
	 * non-empty action string is opened as a URI with ACTION_VIEW and the dialog stays up, while
	 * an empty action clears mIsShowingVersionUpDialog and dismisses it.
	 */
	private void showDialogUpdate() {
		
		mIsShowingVersionUpDialog = true;
		final AlertDialog dialogVerup = AlertDialogSingleton.getInstance()
				.createCantBackDialogWithButtons(this,
						mVersionUpDialogData.getDialogMessage(),
						mVersionUpDialogData.getButtonLeftLabel(),
						mVersionUpDialogData.getButtonRightLabel());

		// An empty left label returns without wiring any button; an empty right label with a left
		// label wires only the left (negative) button; both labels present wires both buttons.
		if (mVersionUpDialogData.getButtonLeftLabel().length() == 0
				|| mVersionUpDialogData.getButtonRightLabel().length() == 0) {
			if (mVersionUpDialogData.getButtonLeftLabel().length() == 0){
				return;
			}else{
				Button btnLeft = dialogVerup.getButton(DialogInterface.BUTTON_NEGATIVE);
				btnLeft.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mVersionUpDialogData.getButtonLeftAction().length() != 0) {
							Uri uri = Uri.parse(mVersionUpDialogData
									.getButtonLeftAction());
							Intent i = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(i);
						} else {
							mIsShowingVersionUpDialog = false;
							dialogVerup.dismiss();
						}
					}
				});
			}
		} else {
			Button btnLeft = dialogVerup.getButton(DialogInterface.BUTTON_NEGATIVE);
			btnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mVersionUpDialogData.getButtonLeftAction().length() != 0) {
						Uri uri = Uri.parse(mVersionUpDialogData
								.getButtonLeftAction());
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);
					} else {
						mIsShowingVersionUpDialog = false;
						dialogVerup.dismiss();
					}
				}
			});

			Button btnRight = dialogVerup.getButton(DialogInterface.BUTTON_POSITIVE);
			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mVersionUpDialogData.getButtonRightAction().length() != 0) {
						Uri uri = Uri.parse(mVersionUpDialogData
								.getButtonRightAction());
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);
					} else {
						mIsShowingVersionUpDialog = false;
						dialogVerup.dismiss();
					}

				}
			});
		}
	}

    public static int getCameraMode() {
        return mCameraMode;
    }

    public void updateInterfaceOrientation() {

    }

    /**
     * Polls every 100 ms on the main handler until the camera parameters exist, stopping early
     * once paused; then it updates the focus ring and the capability widgets inside a parameter
     * batch.
     */
    public void updateCapabilities() {
        // we have to wait <a little> until parameters are available later..
        mHandler.post(new Runnable() {
            public void run() {
                Camera.Parameters params = mCamManager.getParameters();
                if (params == null) {
                    if (!mPaused) {
                        mHandler.postDelayed(this, 100);
                    }
                    return;
                }
                // Batching keeps the capability widgets' parameter reads and writes grouped
                // between start and stop, so stopParametersBatch must always follow
                // startParametersBatch.
                mCamManager.startParametersBatch();
                updateRingsVisibility();
                checkCapabilities(CameraActivity.this, (ViewGroup) findViewById(R.id.widgets_container));
                updateInterfaceOrientation();
                mCamManager.stopParametersBatch();
            }
        });
    }

    /**
     * Builds a new CameraCapabilities for each call and lets it fill the sidebar and shortcut
     * containers from the current parameters; with null parameters it only logs.
     */
    public void checkCapabilities(CameraActivity activity, ViewGroup widgetsContainer) {

        ViewGroup shortcutsContainer = (ViewGroup) activity.findViewById(R.id.shortcuts_container);
        CameraCapabilities mCapabilities = new CameraCapabilities(activity);
        Camera.Parameters params = activity.getCamManager().getParameters();
        if (params != null) {
            mCapabilities.populateSidebar(params, widgetsContainer,
                    shortcutsContainer, widgetsContainer);
        } else {
            Log.e(TAG, "Parameters were null when capabilities were checked");
        }
    }

    /**
     * The focus ring is hidden outside photo mode or in fullscreen-shutter mode; otherwise it is
     * shown only when the camera supports focus areas.
     */
    public void updateRingsVisibility() {
        boolean isPhoto = (mCameraMode == CAMERA_MODE_PHOTO);

        if (!isPhoto || mIsFullscreenShutter) {
            mFocusHudRing.setVisibility(View.GONE);
            return;
        } else {
            mFocusHudRing.setVisibility(
                    mCamManager.isFocusAreaSupported() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Always reports true, regardless of mUserWantsExposureRing.
     */
    public boolean isExposureRingVisible() {
        return true;
    }

    public void setExposureRingVisible(boolean isVisible) {
        mUserWantsExposureRing = isVisible;
        updateRingsVisibility();

        // This will basically cancel the exposure metering
        mCamManager.setExposurePoint(0, 0);
    }

    /*
     * Instantiate camera manager
     */
    protected void setupCamera() {
        // Registers the manager on the application object, installs its renderer and listens for
        // ready and failure callbacks before opening the back-facing camera.
        mCamManager = new CameraManager(this);
        ((CameraApplication) getApplication()).setCameraManager(mCamManager);
        setGLRenderer(mCamManager.getRenderer());
        mCamManager.setCameraReadyListener(this);
        mCamManager.open(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * May be entered from another thread, so all work runs on the UI thread. It resets the retry
     * counter, then re-posts itself every 20 ms until the parameters exist.
     */
    @Override
    public void onCameraReady() {
    	numOfTimeTryOpenCamera = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Profiler.getDefault().start("OnCameraReady");
                Camera.Parameters params = mCamManager.getParameters();
                if (params == null) {
                    // wait for parameters to be initialized
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onCameraReady();
                        }
                    }, 20);
                    return;
                }
                mCamManager.updateDisplayOrientation();
                Camera.Size picSize = params.getPictureSize();
                // The preview size is chosen to match the picture aspect ratio, for example
                // 4000x3000 gives 1.333; with no usable size it logs and stops before any focus or
                // snapshot manager is created.
                Camera.Size sz = Util.getOptimalPreviewSize(CameraActivity.this,
                        params.getSupportedPreviewSizes(),
                        (float) picSize.width / picSize.height);
                if (sz == null) {
                    Log.e(TAG, "No preview size!! Something terribly wrong with camera!");
                    return;
                }

                // A ready callback ends any front/back switch started by setFrontBackCamera, which
                // unblocks the shutter.
                if (mIsCamSwitching) {
                    mIsCamSwitching = false;
                }

                // Focus and snapshot managers are created only on the first ready callback and
                // reused after camera switches and resumes.
                if (mFocusManager == null) {
                    mFocusManager = new FocusManager(mCamManager);
                    mFocusManager.setListener(new MainFocusListener());
                }

                mFocusHudRing.setManagers(mCamManager, mFocusManager);

                // On first creation the flash UI is taken from the camera's current flash mode; on
                // later opens the flash choice checked in the radio group is written back to the
                // newly opened camera instead.
                if (mSnapshotManager == null) {
                    mSnapshotManager = new SnapshotManager(mCamManager, mFocusManager,CameraActivity.this);
                    syncFlashMode();
                } else {
                    onCheckedChanged(selectFlashView,selectFlashView.getCheckedRadioButtonId());
                }


                updateCapabilities();
            }
        });
    }

	/**
	 * Maps the camera's flash mode to status text, button image and radio id; -1 stands for none,
	 * so a mode other than auto, on or off leaves the UI untouched. Checking a radio button can
	 * fire onCheckedChanged, which writes the mode and red-eye setting back.
	 */
	private void syncFlashMode() {
		String flashMode = mCamManager.getParameters().getFlashMode();
		int flashStatus = -1, imageResource = -1, flashCheckedId = -1;
		if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)) {
			flashStatus = R.string.flash_auto_text;
			imageResource = R.drawable.btn_flash_on;
			flashCheckedId = R.id.rdbFlashAuto;
		} else if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
			flashStatus = R.string.flash_on_text;
			imageResource = R.drawable.btn_flash_on;
			flashCheckedId = R.id.rdbFlashOn;
		} else if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
			flashStatus = R.string.flash_off_text;
			imageResource = R.drawable.btn_flash_off;
			flashCheckedId = R.id.rdbFlashOff;
		}
		
		if (flashStatus != -1) tvFlashStatus.setText(flashStatus);
		if (imageResource != -1)btnFlashImage.setImageResource(imageResource);
		if (flashCheckedId != -1) selectFlashView.check(flashCheckedId);
	}

    @Override
    public void onCameraFailed() {
        Log.e(TAG, "Could not open camera HAL");
        // With a limit of 4, failures seen at counts 0 through 3 each schedule a reopen 500 ms
        // later; the failure at count 4 shows a toast, and any later failure does nothing.
        if (numOfTimeTryOpenCamera < MAX_TIME_TRY_OPEN_CAMERA) {
			mHandler.postDelayed(tryConnectCamera, 500);
		} else if (numOfTimeTryOpenCamera == MAX_TIME_TRY_OPEN_CAMERA) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CameraActivity.this, getResources().getString(R.string.cannot_connect_hal), Toast.LENGTH_LONG).show();
				}
			});
		}
    }
    
    /**
     * Reopens whichever facing the manager last used and counts the attempt; onCameraReady resets
     * the count.
     */
    Runnable tryConnectCamera =new  Runnable() {
		
		@Override
		public void run() {
			mCamManager.open(mCamManager.getCurrentFacing());
			numOfTimeTryOpenCamera ++;
		}
	};

    public CameraManager getCamManager() {
        return mCamManager;
    }

    public SnapshotManager getSnapManager() {
        return mSnapshotManager;
    }

    /**
     * Replaces any previous preview surface in the container with a new one; the OpenGL ES 2
     * client version must be set before setRenderer, as GLSurfaceView requires.
     */
    public void setGLRenderer(GLSurfaceView.Renderer renderer) {
        ViewGroup container = (ViewGroup)findViewById(R.id.gl_renderer_container);
        if (mGLSurfaceView != null) {
            container.removeView(mGLSurfaceView);
            mGLSurfaceView = null;
        }
        mGLSurfaceView = new GLSurfaceView(this);
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(renderer);
        container.addView(mGLSurfaceView
                , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Animates a view to an absolute rotation over 200 ms with deceleration.
     */
    public static void setViewRotation(View v, float rot) {
        v.animate().rotation(rot).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Turns sensor angles into a UI rotation in mOrientationCompensation, ignoring unknown
     * readings and updates that leave it unchanged.
     */
    private class CameraOrientationEventListener extends OrientationEventListener {

        public CameraOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;
            mOrientation = Util.roundOrientation(orientation, mOrientation);
            // The camera manager is always given orientation 0 here, whatever the device angle.
            mCamManager.setOrientation(0);
            Util.getDisplayRotation(CameraActivity.this);

            int orientationCompensation = mOrientation;

            // Swaps 90 and 270: 90 becomes 270 and 270 becomes 90, while 0 and 180 pass through.
            if (orientationCompensation == 90)
                orientationCompensation += 180;
            else if (orientationCompensation == 270)
                orientationCompensation -= 180;

            // A jump of 270 or more is taken the other way round: from 0 to 270 gives -90, so the
            // value steps by 90 degrees.
            if ( orientationCompensation-mOrientationCompensation >= (270)) {
                orientationCompensation = orientationCompensation - 360;
            }

            // Do nothing if the degrees stay the same
            if (mOrientationCompensation == orientationCompensation) {
                return;
            }
            mOrientationCompensation = orientationCompensation;
            updateInterfaceOrientation();
        }
    }

    /**
     * Mirrors focus progress on the HUD ring and sets mIsFocusing, which pauses pinch zoom while
     * focusing.
     */
    private class MainFocusListener implements FocusManager.FocusListener {

        @Override
        public void onFocusStart(final boolean smallAdjust) {
            mIsFocusing = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Small adjustments animate for 200 ms, full focus runs for 1500 ms.
                    mFocusHudRing.animateWorking(smallAdjust ? 200 : 1500);
                }
            });
        }

        @Override
        public void onFocusReturns(final boolean smallAdjust,final boolean success) {
            mIsFocusing = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mFocusHudRing.animatePressUp();

                    // Only a full focus run shows its real result; small adjustments always show
                    // the success image.
                    if (!smallAdjust) {
                        mFocusHudRing.setFocusImage(success);
                    }else{
                        mFocusHudRing.setFocusImage(true);
                    }
                }
            });
        }
    }

    /**
     * Shutter input: a click queues a snapshot, a long press runs a focus check, and releasing the
     * long press inside the button takes the photo.
     */
    public class MainShutterClickListener implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

        @Override
        public void onClick(View v) {
            // No capture until the first ready callback has built the snapshot manager, or while
            // the camera is switching.
            if (mSnapshotManager == null || mIsCamSwitching)
                return;

            // Capturing may lead to another screen, so the next resume skips the version-up check.
            isFromActivity = true;
            if (getCameraMode() == CAMERA_MODE_PHOTO) {
                mSnapshotManager.queueSnapshot(true,0);
            } else {
                Log.e(TAG, "Unknown Camera Mode: " + mCameraMode + " ; No capture transformer");
            }
        }

        @Override
        public boolean onLongClick(View view) {
            mIsShutterLongClicked = true;
            if (mFocusManager != null) {
                mFocusManager.checkFocus();
            }
            // Returning true consumes the long press, so the view itself will not send a click on
            // release; onTouch does that instead.
            return true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // The view bounds are in parent coordinates, so the touch point is shifted by left and
            // top before the test; a release outside the button cancels the shot.
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP && mIsShutterLongClicked) {
                mIsShutterLongClicked = false;
                Rect rect = new Rect(view.getLeft(), view.getTop(),
                        view.getRight(), view.getBottom());
                if (rect.contains(
                        view.getLeft() + (int) motionEvent.getX(),
                        view.getTop() + (int) motionEvent.getY())) {
                    onClick(view);
                }
            }
            // Passing the event on keeps the button's own press state and click or long-press
            // detection working.
            return view.onTouchEvent(motionEvent);

        }
    }

    /**
     * Each scale callback moves zoom by one step, clamped to 0 and the camera's maximum; a factor
     * of exactly 1 is not handled.
     */
    private class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Camera.Parameters params = mCamManager.getParameters();
            if (params != null) {
                // do nothing if we are focusing
                if (!mIsFocusing) {
                    if (detector.getScaleFactor() > 1) {
                        params.setZoom(Math.min(params.getZoom() + 1, params.getMaxZoom()));
                    } else if (detector.getScaleFactor() < 1) {
                        params.setZoom(Math.max(params.getZoom() - 1, 0));
                    } else {
                        return false;
                    }
                    mHasPinchZoomed = true;
                    mCamManager.setParameters(params);
                }
                // While focusing the gesture is still consumed even though zoom is left as is.
                return true;
            }
            return false;
        }
    }

    /**
     * Feeds the pinch-zoom detector and consumes every touch on the preview container, so
     * touches do not reach views below it.
     */
    private View.OnTouchListener mPreviewTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            mZoomGestureDetector.onTouchEvent(ev);
            return true;
        }
    };

    /**
     * Every click counts as leaving for another screen for the version-up skip. Any click except
     * the flash button or status text also closes the flash selector.
     */
    @Override
    public void onClick(View v) {
        isFromActivity = true;
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_list_image:
                // Disabled until onResume so repeated taps cannot open several choosers.
                btnListImage.setEnabled(false);
                intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, ""),
                        PICK_IMAGE);
                break;
            case R.id.btn_list_frame:
                selectFrame();
                break;
            case R.id.bt_flash:
			case R.id.tvFlashStatus:
                onClickButtonFlash();
                break;
            case R.id.bt_setting:
                intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.shutter_button_switch:
                setFrontBackCamera();
                break;
			default:
				break;
        }

        if (v.getId() != R.id.bt_flash && v.getId() != R.id.tvFlashStatus)
        	closeFlashMode();
    }

    /**
     * Toggles the flash selector; while it is open, the image list button and status text are
     * hidden in its place.
     */
    private void onClickButtonFlash() {
        if (selectFlashView.getVisibility() == View.GONE) {
            btnListImage.setVisibility(View.GONE);
            selectFlashView.setVisibility(View.VISIBLE);
            tvFlashStatus.setVisibility(View.GONE);
        } else {
            closeFlashMode();
        }
    }

    private void closeFlashMode() {
        btnListImage.setVisibility(View.VISIBLE);
        selectFlashView.setVisibility(View.GONE);
        tvFlashStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the frame picker; the fragment is created once and afterwards only reloaded, with
     * the slide animations run by hand.
     */
    private void selectFrame() {
        if (frameContainer.getVisibility() == View.VISIBLE) {
            frameContainer.setVisibility(View.GONE);
            frameContainer.startAnimation(slideDown);
        } else {
            frameContainer.setVisibility(View.VISIBLE);
            if (frameFragment != null) {
                frameFragment.reload();
                frameContainer.startAnimation(slideUp);
            } else {
                frameFragment = FrameFragment.newInstance("aa", "bb");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_up_fast, R.anim.no_change);
                fragmentTransaction.replace(R.id.selectFrameContainer, frameFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // A cancelled result does nothing, so the data intent is only read for other result codes.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        // A picked image goes to the crop screen together with the current theme and frame.
        if (requestCode == PICK_IMAGE) {
            Uri selectedImageUri = returnIntent.getData();
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra(ConfigApp.IMAGE_URI_PATH, selectedImageUri.toString());
            intent.putExtra(ConfigApp.IMAGE_THEME_NAME, mThemeName);
            intent.putExtra(ConfigApp.FRAME_NAME, mCurrentFrame);
            startActivity(intent);
        }

        // A frame result replaces the current frame name and redraws the background.
        if (requestCode == PICK_FRAME) {
            mCurrentFrame = returnIntent.getExtras().getString(ConfigApp.KEY_FRAME_RESULT);
            setFrameForScreen();
        }
    }



    /**
     * Opens the other camera and marks a switch in progress until onCameraReady clears it. Back is
     * chosen only from front when the device reports a back camera; otherwise front is opened when
     * the device has one, so nothing happens without a front camera.
     */
    private void setFrontBackCamera() {
        if (mIsCamSwitching) return;

        if (mSnapshotManager != null) {
            mSnapshotManager.clearShot();
        }
        PackageManager pm = getPackageManager();
        if (mCamManager.getCurrentFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT
                && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            mCamManager.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            // Toggling from false, guaranteed by the early return above, always sets the flag to
            // true.
            mIsCamSwitching = !mIsCamSwitching;
        } else if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            mCamManager.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            mIsCamSwitching = !mIsCamSwitching;
        }
    }

    @Override
    public void onSelectContent(String folderName, String name) {
        mCurrentFrame = name;
        // The theme name is the folder name without ".zip", for example "spring.zip" becomes
        // "spring".
        mThemeName = folderName.replace(".zip", "");
        setFrameForScreen();
    }

    @Override
    public void onSelectClose() {
        frameContainer.setVisibility(View.GONE);
        frameContainer.startAnimation(slideDown);

    }

    /**
     * Maps the checked radio button to status text, button image and flash mode; auto and on
     * enable red-eye reduction while off disables it. It then writes the mode and closes the
     * selector.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int idSelect) {
        String mode = "";
        int textStatus = -1;
        int imageStatus = -1;

        switch (idSelect) {
            case R.id.rdbFlashAuto:
                textStatus = R.string.flash_auto_text;
                imageStatus = R.drawable.btn_camera_flash_on_selecter;
                mode = Camera.Parameters.FLASH_MODE_AUTO;
                reduceRedEye(true);
                break;
            case R.id.rdbFlashOn:
                textStatus = R.string.flash_on_text;
                imageStatus = R.drawable.btn_camera_flash_on_selecter;
                mode = Camera.Parameters.FLASH_MODE_ON;
                reduceRedEye(true);
                break;
            case R.id.rdbFlashOff:
                textStatus = R.string.flash_off_text;
                imageStatus = R.drawable.btn_camera_flash_off_selecter;
                mode = Camera.Parameters.FLASH_MODE_OFF;
                reduceRedEye(false);
                break;
            default:
                break;
        }

        if (textStatus != -1) tvFlashStatus.setText(textStatus);
        if (imageStatus != -1)btnFlashImage.setImageResource(imageStatus);

        changeToFlashMode(mode);
        btnListImage.setVisibility(View.VISIBLE);
        tvFlashStatus.setVisibility(View.VISIBLE);
        selectFlashView.setVisibility(View.GONE);
    }

    /**
     * Writes the flash mode only when parameters exist and the camera reports a flash-mode key.
     */
    private void changeToFlashMode(String mode) {
        Camera.Parameters mParameters = mCamManager.getParameters();
        if (mParameters != null) {
            String strFlash = mParameters.get(KEY_FLASH_MODE);
            if (strFlash != null) {
                mCamManager.setParameterAsync(KEY_FLASH_MODE, mode);
            }
        }
    }

    /**
     * Sets red-eye reduction to "enable" or "disable", only when the camera reports that key.
     */
    private void reduceRedEye(boolean isReduce) {
        Camera.Parameters mParameters = mCamManager.getParameters();
        if (mParameters != null) {
            if (isReduce) {
                String strRedEye = mParameters.get(KEY_REDEYE_REDUCTION);
                if (strRedEye != null) {
                    mCamManager.setParameterAsync(KEY_REDEYE_REDUCTION, "enable");
                }
            } else {
                String strRedEye = mParameters.get(KEY_REDEYE_REDUCTION);
                if (strRedEye != null) {
                    mCamManager.setParameterAsync(KEY_REDEYE_REDUCTION, "disable");
                }
            }
        }
    }

    /**
     * Draws the current frame as the preview wrapper background, read from the theme storage
     * through Common. The empty frame clears the background, and a missing stream or any failure
     * leaves it as it was.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setFrameForScreen() {
        try {
            if (FrameAdapter.EMPTY_FRAME.equals(mCurrentFrame)) {
                // setBackground exists only from API 16; older releases use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    mFraCameraWrapp.setBackground(null);
                } else {
                    mFraCameraWrapp.setBackgroundDrawable(null);
                }
            } else {
                InputStream ims = Common.getInputStreamTheme(this, mThemeName, mCurrentFrame, ConfigApp.URL_THEME_FRAME);
                if (ims != null) {
                    Drawable drawable = Drawable.createFromStream(ims, null);
                    ims.close();
                    if (Build.VERSION.SDK_INT >= 16) {
                        mFraCameraWrapp.setBackground(drawable);
                    } else {
                        mFraCameraWrapp.setBackgroundDrawable(drawable);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds or clears the window's fullscreen flag; onResume and the panel-expanded path always
     * request fullscreen.
     */
    public void setFullScreen(boolean isFull) {
        final Window window = getWindow();
        if (isFull) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

	@Override
	public void onResponseSuccess(SdkResponseDto response) {
		
	}

	@Override
	public void onResponseError(int errorCode, String message) {
		
		
	}

    /**
     * Shows a message about the portal app name at most once per name: the preference keyed by
     * that name defaults to true and is set to false before the dialog appears.
     */
    private void checkShowCoporation() {
        InfoPortal info = Common.getInfoPortal(this);
        if (info != null && !info.optional_data_app_name.isEmpty()) {
            String appCoporation = info.optional_data_app_name;

            if (Common.getSharedPreferences(this, appCoporation, true)) {
                // save share preferences
                Common.saveSharedPreferences(this, appCoporation, false);

                // The dialog cannot be cancelled and its only button just closes it.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                alertDialogBuilder.setMessage(new StringBuilder(appCoporation).append(getResources().getString(R.string.msg_coporation)).toString())
                        .setCancelable(false)
                        .setPositiveButton(mContext.getResources().getString(R.string.activity_dialog_close),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }
    }


}
