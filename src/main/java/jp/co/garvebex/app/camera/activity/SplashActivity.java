/*
 * Shows a splash screen for the newest installed theme, records whether the launch came from a
 * portal, and then moves on to the next screen. onCreate first reads the launch extras into
 * isPortal and the saved portal info. It then loads the splash image and starts a fade animation
 * whose end callback calls startScreen. startScreen initializes the backend SDK and picks the
 * policy screen, the authentication screen or the camera screen from a first-launch preference and
 * isPortal. The decoded drawable is kept in a field so onDestroy can recycle its bitmap.
 */
package jp.co.garvebex.app.camera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.co.garvebex.a_sdk.api.open.A_sdk;
import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.InfoPortal;
import jp.co.garvebex.app.camera.Entity.ThemeDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.Common;
import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;
import jp.co.garvebex.applibackend_sdk.util.SDKDataUtil;

public class SplashActivity extends Activity implements Animation.AnimationListener {

    /**
     * Set by getInfoFromPortal before the animation starts and read in startScreen when it ends;
     * true whenever the launch intent carries any extras.
     */
    private boolean isPortal = false;
    private Context mContext;
    /**
     * Held so onDestroy can recycle the splash bitmap.
     */
    private Drawable drawable;
    /**
     * Application id passed to the backend SDK initialization in initABS.
     */
    private int appABSID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContext = this;

        // Runs before startAmination so isPortal is settled before the animation can end and
        // startScreen reads it.
        getInfoFromPortal();

        startAmination();

        Common.setFullScreen(this, true);

        Common.getListThemeFromFile(this);
    }

    /**
     * Shows the splash image of the newest downloaded theme and fades it out.
     */
    private void startAmination() {
        ImageView mImage = (ImageView) findViewById(R.id.im_main);
        
        List<ThemeDto> mFileThemeList = Common.getThemeList(this);

        ThemeDto themeDownload = null;
        String mFolder = ConfigApp.THEME_FOLDER_DEFAULT;
        String mFileSplash = "splash.png";

        // The list is passed through Common.addDataPurchase before the search; a null or empty
        // result leaves the default theme folder in place.
        mFileThemeList = Common.addDataPurchase(getApplicationContext(),
                mFileThemeList, false);

        if (mFileThemeList != null && !mFileThemeList.isEmpty()) {
            Date dateDownloaded = null;
            // Keeps the theme with the latest parsable updatedate among those present on the
            // device. The first present theme is taken even if its date is null, and a later one
            // replaces it only when its own date parses and the kept date is null or earlier. For
            // example, with A (no date), B (dated) and C (dated before B), A is kept first, B
            // replaces it, and C does not.
            for (ThemeDto themeDto : mFileThemeList) {
                if (Common.isThemeExist(this, themeDto)) {
                    Date dateDownloadTheme = parseDate(themeDto.updatedate);
                    if (themeDownload == null) {
                        themeDownload = themeDto;
                        dateDownloaded = dateDownloadTheme;
                    } else {
                        if (dateDownloadTheme != null) {
                            if (dateDownloaded == null
                                    || dateDownloaded.before(dateDownloadTheme)) {
                                dateDownloaded = dateDownloadTheme;
                                themeDownload = themeDto;
                            }
                        }
                    }
                }
            }
            if (themeDownload != null) {
                String filename = themeDownload.filename;
                // The folder is the archive name without its extension, so a theme file t.zip
                // reads from folder t; every occurrence of .zip in the name is removed.
                mFolder = filename.replace(".zip", "");
            }
        }

        InputStream inputStream = Common.getInputStreamTheme(this, mFolder,
                mFileSplash,
                ConfigApp.URL_THEME_FLASH);
        // for case default
        if (inputStream == null) {
            // Falls back to the splash in the default theme folder when the chosen theme yields no
            // stream.
            inputStream = Common
                    .getInputStreamTheme(this, ConfigApp.THEME_FOLDER_DEFAULT,
                            mFileSplash, ConfigApp.URL_THEME_FLASH);
        }
        drawable = Drawable.createFromStream(inputStream, null);
        // The stream is closed right after decoding; a failure to close is ignored.
        if (inputStream != null) try { inputStream.close(); } catch (IOException e) { }
        mImage.setImageDrawable(drawable);

        Animation animationFadeIn = AnimationUtils.loadAnimation(SplashActivity.this,
                R.anim.fade_out);
        // The activity is its own listener, so onAnimationEnd moves on to the next screen once the
        // fade finishes.
        animationFadeIn.setAnimationListener(this);
        mImage.startAnimation(animationFadeIn);
    }

    /**
     * Returns null when the text does not match ConfigApp.DATE_FORMAT_STR, which startAmination
     * treats as an undated theme.
     */
    public Date parseDate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(ConfigApp.DATE_FORMAT_STR);
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {

        }

        return date;
    }
    
    @SuppressWarnings("unchecked")
    private void getInfoFromPortal() {
        // Portalからの場合
        Bundle bundle = getIntent().getExtras();
        // Any extras bundle counts as a portal launch, even when the optional data map is absent.
        if (bundle != null) {
            isPortal = true;
            InfoPortal infoPortal = new InfoPortal();

            String infoTemp = bundle.getString(A_sdk.INTENT_EXTRA_KEY_SESSION_INFO);
            Map<String, String> optionalData = (Map<String, String>) bundle
                    .getSerializable(A_sdk.INTENT_EXTRA_KEY_OPTIONAL_DATA);
            // Portal info is saved only when the optional data map is present; keys missing from
            // the map leave the matching fields null.
            if (optionalData != null) {
                infoPortal.session_info = infoTemp;
                infoPortal.optional_data_icon_url = optionalData
                        .get(ConfigApp.DATA_KEY_ICON_URL);
                infoPortal.optional_data_service_name = optionalData
                        .get(ConfigApp.DATA_KEY_SERVICE_NAME);
                infoPortal.optional_data_base_url = optionalData
                        .get(ConfigApp.DATA_KEY_BASE_URL);
                infoPortal.optional_data_class = optionalData
                        .get(ConfigApp.DATA_KEY_CLASS);
                infoPortal.optional_data_package = optionalData
                        .get(ConfigApp.DATA_KEY_PACKAGE);
                infoPortal.optional_data_app_name = optionalData
                        .get(ConfigApp.DATA_KEY_APP_NAME);
                Common.saveInfoPortal(this, infoPortal);
            }

        } else {
            isPortal = false;
        }
    }

    /***
     * start Policy Data Screen on first launch, otherwise the next screen
     *
     */
    private void startScreen() {
        initABS();
        // A missing preference reads as the empty default, so it counts as a first launch and
        // opens the policy screen.
        String isStarted = Common.getSharedPreferences(this,
                ConfigApp.DATA_KEY_FIRST_TIME, "");
        if (isStarted.equals("")) {
            Intent intent = new Intent(SplashActivity.this, PolicyActivity.class);
            Bundle bundle = new Bundle();
            // Both branches pass isPortal to the next screen under KEY_IS_PORTABLE.
            bundle.putBoolean(ConfigApp.KEY_IS_PORTABLE, isPortal);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean(ConfigApp.KEY_IS_PORTABLE, isPortal);

            Intent intent;
            if (isPortal) {
                intent = new Intent(SplashActivity.this,
                        AuthenActivity.class);
            } else {
                intent = new Intent(SplashActivity.this,
                        CameraActivity.class);
            }
            // These flags start the target as the root of a fresh task, clearing earlier
            // activities, so back does not return to the splash or older screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // startScreen already finishes the activity after starting the next screen.
        startScreen();
        this.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    protected void onDestroy() {
        // Leaves full screen, then recycles the splash bitmap's pixels; this happens only here,
        // once the image is no longer shown.
        Common.setFullScreen(this, false);
        // 画像を解放
        if (drawable instanceof BitmapDrawable) {
            Bitmap bm = ((BitmapDrawable)drawable).getBitmap();
            if (bm != null) {
                bm.recycle();
            }
        }
        super.onDestroy();
    }
    
    /**
     * Initializes the backend SDK with appABSID and debug mode off; on a successful result the
     * SDK's debug info is read through SDKDataUtil.
     */
    private void initABS() {
        String appUserId = ABS_Sdk.getShowAppUserId(mContext);
        boolean debugFlg = false;
        /**
         * SDK初期化処理
         */
        ABS_Sdk.absSdkInitializeWithAppId(mContext, appABSID, debugFlg, new OnResponseListener() {
            @Override
            public void results(boolean resultFlg, ABS_resultData result) {
                // if success
                if (resultFlg) {
                    SDKDataUtil.getdDebugInfo(mContext);
                } else {
                    if (appUserId != null && appUserId.length() > 0) {
                    }
                }
            }

            @Override
            public void cancel(boolean isCancel) {
            }
        });
    }
}
