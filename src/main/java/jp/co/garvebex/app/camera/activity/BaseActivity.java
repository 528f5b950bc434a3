/*
 * Base activity that refreshes themes from two sources on every resume. The first path goes
 * updateDataTheme, then A_sdk.special_contents_list, then getFileListListener, then
 * compareListFile. For each local theme whose category matches a remote one and that
 * Common.isUpDateTheme flags, compareListFile requests the new files through
 * A_sdk.special_contents. When online, GetJsonInfoTask also fetches a purchase settings JSON, and
 * compareListPurchase matches it against purchased themes. Each match then runs DownloadFileAsync,
 * unzip and unzipSuccess. The purchase path shares themePurchaseDownload and the two purchase
 * "before" lists across these steps. The class also wraps startActivity and finish with slide
 * animations, which finishNoAnim bypasses.
 */
package jp.co.garvebex.app.camera.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

import jp.co.garvebex.a_sdk.api.http.BaseApi;
import jp.co.garvebex.a_sdk.api.open.A_sdk;
import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.ThemeDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.Common;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
	/**
	 * Extra that exitApp puts on the intent to CameraActivity, set to true.
	 */
	public static final String KEY_EXIT_APP = "ExitApp";
	/**
	 * Set by AuthenActivity's member-check listener.
	 */
	boolean mAuthen = false;
	private Context mContext;
	private JSONArray purchaseData;
	private ThemeDto themeDownload;
	private ThemeDto themePurchaseDownload;
	private List<String> listNameThemeBefore;
	private List<String> listNameStampBefore;
	private List<String> listNameThemePurchaseBefore;
	private List<String> listNameStampPurchaseBefore;
	private List<ThemeDto> themeUpdate;
	public boolean isGotThemeError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, so every return to any subclass screen starts a new theme
		// check and, when online, a new purchase fetch.
		updateDataTheme();
		super.onResume();
	}

	/**
	 * Example: "summer.zip" gives "summer/summer". Every ".zip" in the name is removed, not only a
	 * trailing one.
	 */
	public String getUrlByThemeName(String filename) {
		String foldername = filename.replace(".zip", "");
		StringBuilder sb = new StringBuilder(foldername);
		sb.append("/");
		sb.append(foldername);
		return sb.toString();
	}

	/**
	 * Every launch through this class slides in. Callers that want no animation call
	 * overridePendingTransition(0, 0) afterwards, as exitApp and AuthenActivity do.
	 */
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_to_left_in, R.anim.slide_to_left_out);
	}

	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_from_right_in, R.anim.slide_from_right_out);
	}

	public void reloadFragmentContent() {
	}

	protected void showConfirmExitApp() {
		Common.showConfirmDialogHaiIie(BaseActivity.this, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitApp();
			}
		}, getString(R.string.msg_confirm_exit_app));
	}

	private void exitApp() {
		// On CameraActivity, finishing is enough. From other screens, CLEAR_TOP with SINGLE_TOP
		// brings the existing CameraActivity forward and removes the activities above it.
		if (this instanceof CameraActivity) {
			finish();
		} else {
			Intent intent = new Intent(this, CameraActivity.class);
			intent.putExtra(KEY_EXIT_APP, true);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Calls FragmentActivity.finish directly, so the slide set by the finish override is skipped.
	 */
	public void finishNoAnim() {
		super.finish();
	}

	/**
	 * A_SDKからテーマを取得
	 */
	private void updateDataTheme() {
		// The A_sdk list request runs whenever a base URL is stored. The network check only guards
		// the purchase task below.
		String domain = Common.getInfoPortal(this).optional_data_base_url;
		if (!domain.equals("")) {
			Common.initA_SDK(this, domain, Common.getInfoPortal(this).session_info);
			Handler mHandler = new Handler();
			A_sdk.special_contents_list(mContext, mHandler, getFileListListener, null);
		}

		// Get all purchase info
		if (Common.isNetworkAvailable(mContext)) {
			new GetJsonInfoTask().execute();
		}
	}

	/**
	 * ファイル一覧情報の取得
	 */
	private BaseApi.ResponseListener getFileListListener = new BaseApi.ResponseListener() {
		@Override
		public void onResponse(int api, int what, int result, int value, Object data, HashMap<String, Object> apiParam) {
			// Status parsing is the same as in AuthenActivity. Only a 200 reply with data and no
			// message goes on to the comparison; other replies are dropped.
			int status = 0;
			if (apiParam.get(BaseApi.ERROR_INFO_KEY_STATUS) != null) {
				status = Integer.parseInt(apiParam.get(BaseApi.ERROR_INFO_KEY_STATUS).toString());
			}

			if (status == 0) {
			} else if (status == HttpURLConnection.HTTP_OK && apiParam.get(BaseApi.ERROR_INFO_KEY_MASSAGE) != null) {
			} else if (status == HttpURLConnection.HTTP_OK && data != null) {
				String listContentString = data.toString();
				List<ThemeDto> listContent = Common.getListTheme(listContentString);
				if (listContent != null) {
					compareListFile(listContent);
				}
			} else {
			}
		}
	};

	/**
	 * テーマダウンロード
	 */
	/** Each download gets its own listener, holding its theme and the file names from before. */
	private BaseApi.ResponseListener getFileListener(final ThemeDto themeDownload, final List<String> listNameThemeBefore,
			final List<String> listNameStampBefore) {
		return new BaseApi.ResponseListener() {
		@Override
		public void onResponse(int api, int what, int result, int value, Object data, HashMap<String, Object> apiParam) {
			int status = 0;
			if (apiParam.get(BaseApi.ERROR_INFO_KEY_STATUS) != null) {
				status = Integer.parseInt(apiParam.get(BaseApi.ERROR_INFO_KEY_STATUS).toString());
			}

			if (status == 0) {
				// 通信エラー
			} else if (status == HttpURLConnection.HTTP_OK && apiParam.get(BaseApi.ERROR_INFO_KEY_MASSAGE) != null) {
			} else if (status == HttpURLConnection.HTTP_OK && data != null) {

				// Saves the whole remote list that compareListFile kept in themeUpdate. This
				// happens before the file names are compared.
				Common.saveTheme(mContext, themeUpdate);

				String folderName = themeDownload.filename.replace(".zip", "");
				// Example: the filename "summer.zip" gives the folder "summer". The frame path is
				// then "summer", plus URL_THEME_FRAME, plus the separator.
				String themeUrl = folderName + ConfigApp.URL_THEME_FRAME + File.separator;
				List<String> listNameThemeAfter = Common.getListNameTheme(mContext, themeDownload);
				Common.filterFileAfterUpdate(mContext, listNameThemeBefore, listNameThemeAfter, themeUrl);

				String stampUrl = folderName + ConfigApp.URL_THEME_STAMP + File.separator;
				List<String> listNameStampAfter = Common.getListNameStamp(mContext, themeDownload);
				Common.filterFileAfterUpdate(mContext, listNameStampBefore, listNameStampAfter, stampUrl);
			} else {
			}
			// Stops the progress dialog shown in compareListFile on every reply, including errors.
			Common.stopProgressDialog();
		}
		};
	}

	/**
	 * Checks every local and remote pair with the same category. A category listed twice remotely
	 * can therefore start two downloads, each with its own listener.
	 */
	private void compareListFile(List<ThemeDto> listContent) {
		List<ThemeDto> listLocal = Common.getThemeList(mContext);
		if (listLocal != null) {
			for (int i = 0; i < listLocal.size(); i++) {
				ThemeDto themeDto = listLocal.get(i);
				for (int j = 0; j < listContent.size(); j++) {
					ThemeDto themeRemoteDto = listContent.get(j);
					if (themeDto.category.equals(themeRemoteDto.category)) {
						if (Common.isUpDateTheme(mContext, themeDto, themeRemoteDto)) {
							// Reads the date saved under the local folder name. It passes that
							// date to ThemeDAO.resetKeyDateNow together with the remote folder
							// name.
							String oldDate = ThemeDAO.getDateSave(mContext, themeDto.filename.replace(".zip", ""));
							ThemeDAO.resetKeyDateNow(mContext, themeRemoteDto.filename.replace(".zip", ""), oldDate);
							themeUpdate = listContent;
							listNameThemeBefore = Common.getListNameTheme(mContext, themeDto);
							listNameStampBefore = Common.getListNameStamp(mContext, themeDto);
							Handler mHandler = new Handler();
							String folderName = "";
							// A remote entry with no filename gets an empty folder name.
							if (themeRemoteDto.filename != null) {
								folderName = themeRemoteDto.filename.replace(".zip", "");
							}
							themeDownload = themeRemoteDto;
							Common.showProgressDialog(BaseActivity.this, false);
							A_sdk.special_contents(mContext, mHandler, getFileListener(themeDownload, listNameThemeBefore, listNameStampBefore), themeRemoteDto.category, themeRemoteDto.filename, folderName, null);
						}
					}
				}
			}
		}
	}

	/**
	 * Uses the same matching as compareListFile, but for purchased themes. It downloads directly
	 * from urlTheme instead of through A_sdk.
	 */
	private void compareListPurchase(List<ThemeDto> listContent) {
		List<ThemeDto> listLocal = Common.getPurchasedThemeDto(mContext);
		if (listLocal != null) {
			for (int i = 0; i < listLocal.size(); i++) {
				ThemeDto themeDto = listLocal.get(i);
				for (int j = 0; j < listContent.size(); j++) {
					ThemeDto themeRemoteDto = listContent.get(j);
					if (themeDto.category.equals(themeRemoteDto.category)) {
						if (Common.isUpDateTheme(mContext, themeDto, themeRemoteDto)) {
							Common.resetUpdateDate(mContext, themeRemoteDto);
							listNameThemePurchaseBefore = Common.getListNameTheme(mContext, themeDto);
							listNameStampPurchaseBefore = Common.getListNameStamp(mContext, themeDto);
							String folderName = "";
							if (themeRemoteDto.filename != null) {
								folderName = themeRemoteDto.filename.replace(".zip", "");
							}
							// DownloadFileAsync copies these fields in its initializers when
							// startDownload constructs it. They must be set before that call.
							themePurchaseDownload = themeRemoteDto;
							Common.showProgressDialog(BaseActivity.this, false);
							startDownload(themeRemoteDto.urlTheme, folderName, themeRemoteDto.filename);
						}
					}
				}
			}
		}
	}

	private void startDownload(final String url, final String aFolderName, final String aFileName) {
		new DownloadFileAsync(aFolderName, aFileName).execute(url);
	}

	class DownloadFileAsync extends AsyncTask<String, String, String> {

		private String folderName;
		private String fileName;

		// The theme and its file names from before, as they were when this download started.
		private ThemeDto theme = themePurchaseDownload;
		private List<String> themeBefore = listNameThemePurchaseBefore, stampBefore = listNameStampPurchaseBefore;

		public DownloadFileAsync(String aFolderName, String aFileName) {
			this.folderName = aFolderName;
			this.fileName = aFileName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

        @Override
        protected String doInBackground(String... aurl) {
            String result = "";
            try {
                // The folder and the file must both resolve inside the app files directory.
                // Otherwise the task returns "" before any network access, and onPostExecute skips
                // the unzip.
                String path = mContext.getFilesDir() + "/" + this.folderName;
                File f = new File(path);
                if (!isInsideDir(mContext.getFilesDir(), f)
                        || !isInsideDir(f, new File(path + "/" + this.fileName))) {
                    return result;
                }
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conexion.getContentLength();

                // down this file
                InputStream input = new BufferedInputStream(url.openStream());
                // Creates the theme folder on the first download.
                if (!f.isDirectory()) {
                    f.mkdirs();
                }
                OutputStream output = new FileOutputStream(path + "/" + this.fileName);

                // Copies the stream in 1 KB chunks. Progress is total × 100 / length, so 512 of
                // 2048 bytes gives 25.
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    publishProgress("" + (int) (total * 100 / lenghtOfFile));
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // Set only after both streams are closed. Any exception leaves "", so no unzip
                // follows.
                result = "OK";
            } catch (Exception e) {
            }
            return result;
        }


		@Override
		protected void onPostExecute(String result) {
			// Restores the shared fields from this task's snapshot, because a later match may have
			// overwritten them while this download ran. unzipSuccess reads those fields.
			if (result.equalsIgnoreCase("OK")) {
				themePurchaseDownload = theme;
				listNameThemePurchaseBefore = themeBefore;
				listNameStampPurchaseBefore = stampBefore;
				unzip(this.fileName, this.folderName);
			}
			// The progress dialog is stopped on both success and failure.
			Common.stopProgressDialog();
		}
	}

	/**
	 * Checks every entry name before extracting. One entry that resolves outside the target folder
	 * aborts the whole extraction, and unzipSuccess is not called.
	 */
	public void unzip(String fileName, String folderName) {
		String path = mContext.getFilesDir() + "/" + folderName + "/";
		String filepath = path + fileName;
		try {
			File targetDir = new File(path);
			if (!isInsideDir(mContext.getFilesDir(), targetDir) || !isInsideDir(targetDir, new File(filepath))) {
				return;
			}
			ZipFile zipFile = new ZipFile(filepath);
			List<?> headers = zipFile.getFileHeaders();
			if (headers != null) {
				for (Object header : headers) {
					String entryName = ((FileHeader) header).getFileName();
					if (!isInsideDir(targetDir, new File(targetDir, entryName))) {
						return;
					}
				}
			}
			// Extracts into the same folder that holds the zip.
			zipFile.extractAll(path);
			unzipSuccess();
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Canonical paths resolve ".." segments. Adding the separator stops a sibling such as
	 * "files/abc" from matching the base "files/ab".
	 */
	private boolean isInsideDir(File baseDir, File target) throws IOException {
		String base = baseDir.getCanonicalPath();
		String resolved = target.getCanonicalPath();
		return resolved.equals(base) || resolved.startsWith(base + File.separator);
	}

	private void unzipSuccess() {
		// Reads only the purchase fields, so it serves just the DownloadFileAsync path.
		String folderName = themePurchaseDownload.filename.replace(".zip", "");
		String themeUrl = folderName + ConfigApp.URL_THEME_FRAME + File.separator;
		List<String> listNameThemeAfter = Common.getListNameTheme(mContext, themePurchaseDownload);
		Common.filterFileAfterUpdate(mContext, listNameThemePurchaseBefore, listNameThemeAfter, themeUrl);

		String stampUrl = folderName + ConfigApp.URL_THEME_STAMP + File.separator;
		List<String> listNameStampAfter = Common.getListNameStamp(mContext, themePurchaseDownload);
		Common.filterFileAfterUpdate(mContext, listNameStampPurchaseBefore, listNameStampAfter, stampUrl);
	}

	private class GetJsonInfoTask extends AsyncTask<String, Integer, Boolean> {

		private String mJsonString = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			// A null result means the download failed, and the task reports false.
			mJsonString = downloadFileFromInternet("http://web.camera-app.example/app/camera/item_settings.json");

			if (mJsonString == null) {
				return false;
			}
			try {

				JSONObject jObject = new JSONObject(mJsonString);

				// Keeps only the "android" array. onPostExecute checks this field rather than the
				// task's result.
				if (jObject.has("android")) {
					JSONArray dataArray = jObject.getJSONArray("android");
					purchaseData = dataArray;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (purchaseData != null) {
				List<ThemeDto> listPurchaseInfo = Common.createNewPurchaseData(purchaseData);
				// Runs on the UI thread, which is where the purchase downloads are started.
				compareListPurchase(listPurchaseInfo);
			}
		}

		private String downloadFileFromInternet(String src) {
			if (src == null) {
				new IllegalArgumentException("url is empty/null");
			}
			ByteArrayOutputStream strBuilder = new ByteArrayOutputStream();

			try {
				String strUrl = urlEncode(src);
                URL url = new URL(strUrl);
                InputStream inStream = url.openStream();
                byte[] buffer = new byte[8192];
                int bytesRead;
                int totalLength = 0;
                while ((bytesRead = inStream.read(buffer)) != -1) {
                    // The limit is checked before each chunk is added. With 8192-byte reads, a
                    // body larger than 1 MB returns "" once 128 reads have filled 1,048,576 bytes,
                    // while a body of exactly 1 MB is read in full.
                    if (totalLength >= 1024 * 1024) {
                        return "";
                    }
                    totalLength += bytesRead;
                    strBuilder.write(buffer, 0, bytesRead);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Null marks a failed fetch, which is kept apart from the "" returned for an
                // oversize body.
                return null;
            }
			// Decoded once, so a character split across two reads stays whole.
			return new String(strBuilder.toByteArray());
		}

		/**
		 * Strips square brackets and turns spaces into %20. Other characters pass through
		 * unchanged.
		 */
		private String urlEncode(String src) {
			if (src == null) {
				return null;
			}

			src = src.replace("[", "");
			src = src.replace("]", "");
			String result = src.replaceAll(" ", "%20");
			return result;
		}
	}
}
