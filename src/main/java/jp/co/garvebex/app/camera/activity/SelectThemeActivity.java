/*
 * Lists themes and downloads and unpacks the one the user picks. If the portal info has a base
 * URL, onCreate sets up the SDK and asks for the theme list, and getFileListListener builds the
 * adapter from the reply plus purchased data. Otherwise only purchased data is listed.
 * downloadAlarmTheme either fetches a purchased theme's zip with DownloadFileAsync, which hands
 * over to unzip, or asks the SDK, whose reply arrives at getFileListener. Both paths then record
 * the date through ThemeDAO and refresh the adapter. Every error dialog closes the activity
 * through dialogErrorListener. The delete button's tag holds the delete mode, and getTagDelete
 * exposes it.
 */
package jp.co.garvebex.app.camera.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.garvebex.a_sdk.api.http.BaseApi;
import jp.co.garvebex.a_sdk.api.open.A_sdk;
import jp.co.garvebex.app.camera.Entity.ThemeDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.adapter.DownloadThemeAdapter;
import jp.co.garvebex.app.camera.utils.Common;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class SelectThemeActivity extends BaseActivity implements View.OnClickListener {
	public static final String CAMERA_DIRECTORY_NAME = "Camera";
	/**
	 * Resolved once, when the class loads, to the public Downloads directory; mFolderThemName
	 * appends the Camera folder to it.
	 */
	public static final String mRootFolder = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
			.getAbsolutePath();
	public static final String mFolderThemName = mRootFolder + "/"
			+ CAMERA_DIRECTORY_NAME;
	private DownloadThemeAdapter mAdapter;
	private Handler mHandler;
	private Context mContext;
	private ListView mLvListTheme;
	private ImageView mBtnDeleteTheme;
	private ImageButton mBtnLocalThem;
	private FrameLayout mEnableView;
	private List<ThemeDto> mFileThemeList;
	/**
	 * The delete button's tag holds one of these two strings and is the only record of delete
	 * mode.
	 */
	public final String DELETE_ON = "DELETE_ON";
	public final String DELETE_OFF = "DELETE_OFF";
	private ThemeDto mThemeDownload;
	private String mThemeType;
	/**
	 * Guards against repeated download taps; it is cleared one second after a request is accepted,
	 * and again in onResume.
	 */
	private boolean isDownload = false;
	private Dialog mConfirmDialog;
	/**
	 * Set true when the theme list is requested; it is cleared only by a successful list reply.
	 */
	private boolean mIsListDownload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_theme);
		mContext = this;
		initScreen();

		settingHeader();
		String domain = Common.getInfoPortal(this).optional_data_base_url;
		// An empty base URL means no remote list, so only purchased data is shown.
		if (!domain.equals("")) {
			Common.initA_SDK(this, domain, Common.getInfoPortal(this).session_info);
			mIsListDownload = true;
			mHandler = new Handler();
			// The reply arrives at getFileListListener, which also dismisses the progress dialog
			// shown next.
			A_sdk.special_contents_list(mContext, mHandler, getFileListListener, null);
			Common.showProgressDialog(this, false);
		} else {
			List<ThemeDto> listTheme = new ArrayList<ThemeDto>();
			listTheme = Common.addDataPurchase(mContext, listTheme, false);
			mAdapter = new DownloadThemeAdapter(this, listTheme);
			mLvListTheme.setAdapter(mAdapter);
		}

	};

	@Override
	protected void onResume() {
		isDownload = false;
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back_header:
			onBackPressed();
			break;
		case R.id.imgDelete:
			onClickDelete();
			break;

		default:
			break;
		}

	}

	public void downloadAlarmTheme(ThemeDto pThemeValue) {
		// This is stored before the guard, so a tap that is ignored still replaces mThemeDownload.
		mThemeDownload = pThemeValue;
		if (!isDownload) {
			isDownload = true;
			if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
				mConfirmDialog.dismiss();
			}
			// allow another download request after one second
			Handler handler = new Handler();
			Runnable r = new Runnable() {
				public void run() {
					isDownload = false;
				}
			};
			// Example: two taps 400 ms apart start one download; a tap at 1200 ms is accepted
			// again.
			handler.postDelayed(r, 1000);

			mHandler = new Handler();

			String folder= "";
			if (mThemeDownload.filename != null) {
				// Example: "summer.zip" gives the folder "summer". A null filename leaves the
				// folder empty.
				folder = mThemeDownload.filename.replace(".zip", "");
			}
			// folderDownload holds only the latest request. getFileListener reads it later, so a
			// second download overwrites the folder the first one reports.
			folderDownload = folder;
			// Purchased themes have a direct URL and are fetched here; others go through the SDK,
			// which is given the folder name.
			if (pThemeValue.isPurchase){
				startDownload(mThemeDownload.urlTheme, folder, mThemeDownload.filename);
			} else {
				A_sdk.special_contents(mContext, mHandler, getFileListener,
						mThemeDownload.category, mThemeDownload.filename, folderDownload, null);
			}
			Common.showProgressDialog(this,false);
		}

	}

	/**
	 * Any confirm dialog still showing is dismissed first, so mConfirmDialog always refers to the
	 * latest one. The theme name fills the format slot in the message.
	 */
	public void deleteTheme(DialogInterface.OnClickListener listenner, String nameTheme) {
		String message = getString(R.string.label_delete_confirm);
		message = String.format(message, nameTheme);
		if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
			mConfirmDialog.dismiss();
		}
		mConfirmDialog = Common.showConfirmDialog(this, listenner, message);
	}
	
	public DownloadThemeAdapter getmAdapter() {
		return mAdapter;
	}

	/**
	 * It returns DELETE_ON or DELETE_OFF; the tag is set in initScreen, before any click can reach
	 * this.
	 */
	public String getTagDelete() {
		return mBtnDeleteTheme.getTag().toString();
	}

	/**
	 * Toggles delete mode: ON shows mEnableView over the header and OFF hides it, and the adapter
	 * is told to redraw its rows for the new mode.
	 */
	public void onClickDelete() {
		if (mBtnDeleteTheme.getTag().toString().equals(DELETE_ON)) {
			mBtnDeleteTheme.setTag(DELETE_OFF);
			Drawable draw = getResources().getDrawable(R.drawable.btn_mode_delete_theme_selecter);
			mBtnDeleteTheme.setImageDrawable(draw);
			mEnableView.setVisibility(View.GONE);
		} else {
			mBtnDeleteTheme.setTag(DELETE_ON);
			Drawable draw = getResources().getDrawable(R.drawable.btn_select_theme_selecter);
			mBtnDeleteTheme.setImageDrawable(draw);
			mEnableView.setVisibility(View.VISIBLE);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initScreen() {
		mLvListTheme = (ListView) findViewById(R.id.listTheme);
		ImageView mBack = (ImageView) findViewById(R.id.btn_back_header);
		mBtnDeleteTheme = (ImageView) findViewById(R.id.imgDelete);
		mBack.setOnClickListener(this);
		mBtnDeleteTheme.setOnClickListener(this);
		// onClickDelete and getTagDelete call toString on this tag, so it must be set before
		// either runs.
		mBtnDeleteTheme.setTag(DELETE_OFF);
	}

	/**
	 * add header listview
	 */
	private void settingHeader() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View headerView = inflater.inflate(R.layout.select_theme_item, null, false);
		mLvListTheme.addHeaderView(headerView);
		TextView txtTitleTop = (TextView) headerView.findViewById(R.id.tvTitleTop);
		TextView txtTitleBottom = (TextView) headerView.findViewById(R.id.tvTitleBottom);
		mBtnLocalThem = (ImageButton) headerView.findViewById(R.id.imgButton);
		mBtnLocalThem.setBackgroundResource(R.drawable.downloaded);
		txtTitleTop.setText(getString(R.string.theme_item_title1));
		txtTitleBottom.setText(getString(R.string.theme_item_title_sub));
		mEnableView = (FrameLayout) headerView.findViewById(R.id.fraEnable);

	}

	String folderDownload;

	private void startDownload(String pUrlTheme, String aFolderName, String aFileName) {
		new DownloadFileAsync(aFolderName, aFileName).execute(pUrlTheme);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. Adding the separator stops
	 * "/data/files2" from counting as inside "/data/files". An IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	class DownloadFileAsync extends AsyncTask<String, String, String> {
		private String folderName;
		private String fileName;

		public DownloadFileAsync(String aFolderName, String aFileName) {
			folderName = aFolderName;
			fileName = aFileName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			String s = "";
			try {
				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				int lenghtOfFile = conexion.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream());
				String localBase = mContext.getFilesDir() + "/" + folderName;
				// Output stream
				File f = new File(localBase);
				File outFile = new File(localBase + "/" + fileName);
				// Both the folder and the output file must resolve under the app's files
				// directory, so a name containing "../" is refused before anything is written.
				if (!isInsideDirectory(mContext.getFilesDir(), f) || !isInsideDirectory(f, outFile)) {
					input.close();
					return s;
				}
				if (!f.isDirectory()) {
					f.mkdirs();
				}
				OutputStream output = new FileOutputStream(outFile);

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				return "OK";
			} catch (Exception e) {
				// failure is reported in onPostExecute
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// On success the zip is extracted in the same folder. On failure the error dialog's
			// button closes the activity.
			if (result.equalsIgnoreCase("OK")) {
				unzip(fileName,folderName);
				Common.stopProgressDialog();
			} else {
				Common.showDialog(mContext, BaseApi.ERROR_STRING_ERROR,
						dialogErrorListener);
			}
		}
	}

	/**
	 * Every error dialog in this activity uses this listener, so any failure ends the screen.
	 */
	DialogInterface.OnClickListener dialogErrorListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}

	};
	/**
	 * Checks the folder, the zip path and every entry name before extracting anything. One entry
	 * such as "../x" aborts the whole archive with nothing extracted, and the error dialog is
	 * shown.
	 */
	@Override
	public void unzip(String fileName,String folderName) {
		String localBase = mContext.getFilesDir() + "/" + folderName + "/";
		String zipFilePath = localBase + fileName;
		ZipFile zipFile;
		try {
			File baseDir = new File(localBase);
			if (!isInsideDirectory(mContext.getFilesDir(), baseDir)
					|| !isInsideDirectory(baseDir, new File(zipFilePath))) {
				throw new ZipException("invalid path: " + zipFilePath);
			}
			zipFile = new ZipFile(zipFilePath);
			for (Object header : zipFile.getFileHeaders()) {
				String entryName = ((FileHeader) header).getFileName();
				if (!isInsideDirectory(baseDir, new File(baseDir, entryName))) {
					throw new ZipException("invalid entry: " + entryName);
				}
			}
			zipFile.extractAll(localBase);
			unzipSuccess(folderName);
		} catch (ZipException e) {
			e.printStackTrace();
			Common.showDialog(mContext, BaseApi.ERROR_STRING_ERROR,
					dialogErrorListener);
		}
	}

	/**
	 * The key is the theme's folder name; the date is stored under it, and the list redraws to
	 * show the new state.
	 */
	private void unzipSuccess(String key) {
		ThemeDAO.saveDateNow(mContext, key);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Reloads the theme list through Common.getThemeList and writes it back with saveTheme.
	 */
	public void sortTheme() {
		mFileThemeList = Common.getThemeList(mContext);
		Common.saveTheme(this, mFileThemeList);

	}


	/**
	 * A missing status becomes 0 and is shown as a network error. A 200 that carries a message
	 * means the user is not logged in, and a 200 with a body is parsed as the theme list. Whatever
	 * the outcome, purchased data is added and a new adapter is set, so purchased themes appear
	 * even behind an error dialog.
	 */
	private BaseApi.ResponseListener getFileListListener = new BaseApi.ResponseListener() {
		@Override
		public void onResponse(int api, int what, int result, int value, Object obj, HashMap<String, Object> params) {
			List<ThemeDto> mListTheme = new ArrayList<ThemeDto>();
			int status = 0;
			if (params.get(BaseApi.ERROR_INFO_KEY_STATUS) != null) {
				status = Integer.parseInt(params.get(BaseApi.ERROR_INFO_KEY_STATUS).toString());
			}
			if (status == 0) {
				Common.showDialog(SelectThemeActivity.this.mContext, mContext.getString(R.string.msg_network_error),
						dialogErrorListener);
			} else if (status == HttpURLConnection.HTTP_OK && params.get(BaseApi.ERROR_INFO_KEY_MASSAGE) != null) {
				Common.showDialog(SelectThemeActivity.this.mContext, BaseApi.ERROR_STRING_NO_LOGIN,
						dialogErrorListener);
			} else if (status == HttpURLConnection.HTTP_OK && obj != null) {
				List<ThemeDto> listTheme = Common.getListTheme(obj.toString());
				if (listTheme != null) {
					mListTheme = listTheme;
				}
				mIsListDownload = false;
				Common.saveTheme(mContext, listTheme);
			} else {
				Common.showDialog(SelectThemeActivity.this.mContext, BaseApi.ERROR_STRING_ERROR,
						dialogErrorListener);
			}

			mListTheme = Common.addDataPurchase(mContext, mListTheme, false);

			mAdapter = new DownloadThemeAdapter(SelectThemeActivity.this, mListTheme);
			mLvListTheme.setAdapter(mAdapter);
			Common.stopProgressDialog();
		}
	};

	/**
	 * Uses the same status rules as the list reply. On success the date is saved under
	 * folderDownload, which names the latest accepted request, and the stored theme list is
	 * reloaded and saved.
	 */
	private BaseApi.ResponseListener getFileListener = new BaseApi.ResponseListener() {
		@Override
		public void onResponse(int api, int what, int result, int value, Object obj, HashMap<String, Object> params) {
			int status = 0;
			if (params.get(BaseApi.ERROR_INFO_KEY_STATUS) != null) {
				status = Integer.parseInt(params.get(BaseApi.ERROR_INFO_KEY_STATUS).toString());
			}
			if (status == 0) {
				Common.showDialog(SelectThemeActivity.this.mContext, mContext.getString(R.string.msg_network_error),
						dialogErrorListener);
			} else if (status == HttpURLConnection.HTTP_OK && params.get(BaseApi.ERROR_INFO_KEY_MASSAGE) != null) {
				Common.showDialog(SelectThemeActivity.this.mContext, BaseApi.ERROR_STRING_NO_LOGIN,
						dialogErrorListener);
			} else if (status == HttpURLConnection.HTTP_OK && obj != null) {
				mAdapter.notifyDataSetChanged();
				ThemeDAO.saveDateNow(mContext, folderDownload);
				mFileThemeList = Common.getThemeList(mContext);
				Common.saveTheme(mContext, mFileThemeList);
			} else {
				Common.showDialog(SelectThemeActivity.this.mContext, BaseApi.ERROR_STRING_ERROR,
						dialogErrorListener);
			}
			Common.stopProgressDialog();
		}
	};

}
