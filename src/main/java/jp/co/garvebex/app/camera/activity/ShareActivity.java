/*
 * Displays an edited image and lets the user share it, reopen settings, or jump to an app named in
 * the stored portal info. onCreate reads the image location from the launching intent and starts
 * two background tasks. LoadImageTask decodes the image for the screen, and DownloadImage fetches
 * an icon into private storage; on success it sets isIconDownload and puts the icon on the next
 * button. The share button reveals an overlay panel whose rows pass a package name to share, or
 * open the store page when that package is missing. The back key closes that panel before doing
 * anything else.
 */
package jp.co.garvebex.app.camera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.InfoPortal;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.BitmapUtils;
import jp.co.garvebex.app.camera.utils.Common;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

	BitmapDrawable imageBitmap;
	/**
	 * Left empty when the launching intent lacks the IMAGE_URI_PATH extra; it serves both as the
	 * decode source and as the stream URI handed to the share target.
	 */
	String editFilePath = "";
	String mSaveUrl = "";
	private String pathFile = "";
	private ImageView mTouchImage;
	ImageView mBtnNext;
	ImageButton mBtnSetting, mBtnBack;
	Button mBtnShare;
	/**
	 * The overlay panel that holds the share rows; onBackPressed checks its visibility and each
	 * share row resets it.
	 */
	FrameLayout mShareLayout;
    private View progressBar;
	private String mCurrentFrame;
	private final String TAG = "ShareActivity";
	private final String USERNAME = "YOUR_USERNAME";
	private final String PASSWORD = "YOUR_PASSWORD";
	/**
	 * Request codes for startActivityForResult, one per share target; share picks one by comparing
	 * the package name.
	 */
	private final int REQUEST_SHARE_FACEBOOK = 1997;
	private final int REQUEST_SHARE_TWITTER = 1998;
	private final int REQUEST_SHARE_LINE = 1999;
	private final String FACEBOOK = "Facebook";
	private final String TWITTER = "Twitter";
	private final String LINE = "Line";
	/**
	 * Set only by DownloadImage after the icon is decoded and saved. The next button reads it to
	 * choose between launching the stored activity and opening a fixed link.
	 */
	private boolean isIconDownload = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_image);
		mTouchImage = (ImageView) findViewById(R.id.share_image);
        progressBar = findViewById(R.id.progressBar);
		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mBtnSetting = (ImageButton) findViewById(R.id.btn_setting);
		mBtnNext = (ImageView) findViewById(R.id.btn_next);
		mBtnShare = (Button) findViewById(R.id.btn_share);
		mShareLayout = (FrameLayout) findViewById(R.id.shareLayout);

		TextView txtShareFb = (TextView) findViewById(R.id.txtshareFB);
		TextView txtShareTW = (TextView) findViewById(R.id.txtshareTW);
		TextView txtShareLine = (TextView) findViewById(R.id.txtshareLine);
		TextView txtCancel = (TextView) findViewById(R.id.txtCancel);

		txtShareFb.setOnClickListener(this);
		txtShareTW.setOnClickListener(this);
		txtShareLine.setOnClickListener(this);
		txtCancel.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);
		mBtnNext.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);
		int rotation = -1;
		if (getIntent().hasExtra(ConfigApp.IMAGE_URI_PATH)) {
			editFilePath = getIntent().getStringExtra(ConfigApp.IMAGE_URI_PATH);
		}

        // doInBackground does not read the second argument; only the path is used.
        new LoadImageTask(ShareActivity.this, rotation).execute(editFilePath, mCurrentFrame);
		Log.i("share_debug", "frame path " + Common.getInfoPortal(this).optional_data_icon_url);
        // Runs alongside the image load, so their callbacks may arrive in either order; each one
        // touches different views.
        new DownloadImage(this, Common.getInfoPortal(this).optional_data_icon_url).execute();

	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open share panel; only when the panel is hidden does back
		// lead to the exit confirmation.
		if (mShareLayout.getVisibility() == View.VISIBLE) {
			mShareLayout.setVisibility(View.GONE);
		} else {
			showConfirmExitApp();
		}

	}

    @Override
    public void finish() {
        super.finish();
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_next:
				if (isIconDownload){
					// Any exception from the launch, such as no activity matching the stored
					// package and class, falls through to the store page instead. The activity
					// finishes in both cases.
					try {
						InfoPortal item = Common.getInfoPortal(this);
						Intent i = new Intent(Intent.ACTION_MAIN);
						i.addCategory(Intent.CATEGORY_LAUNCHER);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						i.setClassName(item.optional_data_package, item.optional_data_class);
						startActivity(i);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.example.gapp.launcher"));
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
								| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
						startActivity(intent);
					}
					finish();
				} else {
					// Without a downloaded icon, the button opens a fixed link from ConfigApp and
					// this screen stays open.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigApp.URL_LINK_G));
					startActivity(intent);
				}
				break;
			case R.id.btn_setting:
			    Intent intent = new Intent(this, SettingActivity.class);
			    startActivity(intent);
				break;
			case R.id.btn_share:
				mShareLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.txtshareFB:
				// Each share row does the same thing for its own package: share if the package is
				// installed, otherwise open its store page, and always hide the panel.
				if (Common.isPackageInstalled(this, ConfigApp.PACKAGE_FACEBOOK)) {
					share(ConfigApp.PACKAGE_FACEBOOK, editFilePath, "");
				} else {
					openGooglePlay(ConfigApp.PACKAGE_FACEBOOK);
				}
				mShareLayout.setVisibility(View.GONE);
				break;
			case R.id.txtshareTW:
				if (Common.isPackageInstalled(this, ConfigApp.PACKAGE_TWITTER)) {
					share(ConfigApp.PACKAGE_TWITTER, editFilePath, "");
				} else {
					openGooglePlay(ConfigApp.PACKAGE_TWITTER);
				}
				mShareLayout.setVisibility(View.GONE);
				break;
			case R.id.txtshareLine:
				if (Common.isPackageInstalled(this, ConfigApp.PACKAGE_LINE)) {
					share(ConfigApp.PACKAGE_LINE, editFilePath, "");
				} else {
					openGooglePlay(ConfigApp.PACKAGE_LINE);
				}
				mShareLayout.setVisibility(View.GONE);
				break;
			case R.id.txtCancel:
				mShareLayout.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@SuppressLint("DefaultLocale")
	private void share(String nameApp, String imagePath, String message) {
		try {
			Common.showProgressDialog(this,false);
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");

			// Lists every activity that accepts an image/jpeg send, then keeps one targeted intent
			// per activity whose lowercased package or activity name contains nameApp; nameApp
			// itself is not lowercased. Example: if one package has two such send activities, both
			// are kept and both appear in the chooser.
			List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {

				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(Intent.ACTION_SEND);
					targetedShare.setType("image/jpeg");

					if (info.activityInfo.packageName.toLowerCase().contains(nameApp)
							|| info.activityInfo.name.toLowerCase().contains(nameApp)) {
						targetedShare.putExtra(Intent.EXTRA_SUBJECT, "Sample Photo");
						targetedShare.putExtra(Intent.EXTRA_TEXT, message);
						// A null or blank path leaves out EXTRA_STREAM, so the target gets only
						// the subject and text.
						if (imagePath != null && !imagePath.trim().equals("")) {
							targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
						}
						targetedShare.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}

				}
				// The first match becomes the chooser's main intent and the rest become its
				// initial intents. With no match, remove(0) throws, the catch below swallows it,
				// and no chooser opens.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
				// Any name other than the first two gets the third request code.
				if (nameApp.equals(ConfigApp.PACKAGE_FACEBOOK)) {
					startActivityForResult(chooserIntent, REQUEST_SHARE_FACEBOOK);
				} else if (nameApp.equals(ConfigApp.PACKAGE_TWITTER)) {
					startActivityForResult(chooserIntent, REQUEST_SHARE_TWITTER);
				} else {
					startActivityForResult(chooserIntent, REQUEST_SHARE_LINE);
				}

			}
		} catch (Exception e) {
		}

		// Reached on every path, including after a swallowed exception; it runs as soon as the
		// chooser is started, not when sharing ends.
		Common.stopProgressDialog();

	}

	/**
	 * open google play store page of the given package
	 * 
	 * @param packageName package name
	 */
	private void openGooglePlay(String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(goToMarket);
	}

	private void showDialogImageIsSaved() {
		Common.showDialog(this, getString(R.string.msg_image_have_been_saved), null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The displayed bitmap is recycled to free its pixels at once; the isRecycled check
		// prevents a second recycle.
		Drawable imgDrawable = mTouchImage.getDrawable();
		Bitmap bitmap;
		if (imgDrawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) imgDrawable;
			bitmap = bitmapDrawable.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

	}
	/**
	 * A static nested task that keeps a direct reference to the activity. The constructor runs on
	 * the calling thread, so it can show the progress bar and read the screen size used as the
	 * requested decode size.
	 */
	private static class LoadImageTask extends AsyncTask<String, String, Bitmap> {
		ShareActivity activity;
		int screenWidth, screenheight;
		private int rotation;

		LoadImageTask(ShareActivity activity, int rotation) {
			activity.progressBar.setVisibility(View.VISIBLE);
			this.activity = activity;
			this.rotation = rotation;
			DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
			screenWidth = displaymetrics.widthPixels;
			screenheight = displaymetrics.heightPixels;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String editFilePath = params[0];
			// Runs off the main thread, with the screen's pixel width and height as the requested
			// size.
			return BitmapUtils.decodeSampledBitmapFromUri(activity, editFilePath, screenWidth, screenheight);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Skips all view work when the activity is closing or already destroyed, since its
			// views may be released.
			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
			activity.mTouchImage.setImageBitmap(result);
			// Color 0 is fully transparent, which clears the view's background behind the image.
			activity.mTouchImage.setBackgroundColor(0);
			activity.showDialogImageIsSaved();
			activity.progressBar.setVisibility(View.GONE);
		}
	}

    /**
     * Removes the cached icon from app-private storage. It returns false when no file exists, and
     * DownloadImage ignores the result.
     */
    private boolean deleteFile() {
        File f = getFilesDir();
        File file = new File(f, ConfigApp.PORTABLE_ICON_NAME);
        return file.delete();
    }

    /**
     * Runs on a background thread. setDefault replaces the process-wide authenticator, so it
     * applies to every later URL connection in the app; it answers the icon's host alone. A
     * stream that does not decode returns null and writes nothing. PNG ignores the quality value
     * of 100. The bitmap decoded from the network is returned, not one reread from the file. An
     * IOException returns null.
     */
    private Bitmap saveImage(String url) {
        Bitmap myBitmap = null;
        boolean success = false;
        FileOutputStream fos = null;
        InputStream in = null;

        try {
            String titleImage = ConfigApp.PORTABLE_ICON_NAME;
            URL urlDownload = new URL(url);
            Authenticator.setDefault(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    // Only the icon's own host gets the credentials.
                    if (!urlDownload.getHost().equalsIgnoreCase(getRequestingHost())) {
                        return null;
                    }
                    return new PasswordAuthentication(USERNAME, PASSWORD.toCharArray());
                }
            });
            // The request is made by getInputStream; the authenticator set above is consulted only
            // if the server asks for credentials.
            URLConnection conn = urlDownload.openConnection();
            in = conn.getInputStream();
            myBitmap = BitmapFactory.decodeStream(in);
            if (myBitmap != null) {
                success = true;
                fos = openFileOutput(titleImage, Context.MODE_PRIVATE);
                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                // Re-encodes the decoded bitmap as PNG into memory, then writes the whole byte
                // array to the private file opened above, which replaces any earlier file of that
                // name.
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, outstr);
                if (success) {
                    byte[] data = outstr.toByteArray();
                    fos.write(data);
                    fos.close();
                }
            } else if (!success)
                return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (fos != null)
                try {
                    fos.close();
                    if (in != null)
                        in.close();
                } catch (IOException e) {
                }
        }
        return myBitmap;
    }

    /**
     * Inner rather than static, so it can call saveImage and read the activity's fields and views
     * directly.
     */
    private class DownloadImage extends AsyncTask<Void, Void, Bitmap> {
        String url;
        Context context;

        public DownloadImage(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The old icon is removed first, so a failed download leaves no stale file behind.
            deleteFile();
            return saveImage(this.url);
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Bitmap result) {
            // A null result means the download, decode or write failed; the button keeps the
            // default selector drawable and isIconDownload stays false.
            if (result == null) {
                mBtnNext.setImageResource(R.drawable.btn_g_selecter);
            } else {
                isIconDownload = true;
                // Sizes the icon as a square that matches the header height, converted from the
                // dimension resource to whole pixels.
                int iconSize = getResources().getDimensionPixelOffset(R.dimen.share_header_height);
                mBtnNext.getLayoutParams().width = iconSize;
                mBtnNext.getLayoutParams().height = iconSize;
                Drawable newicon = new BitmapDrawable(getResources(), result);
                mBtnNext.setImageDrawable(newicon);
            }
            super.onPostExecute(result);
        }
    }
}
