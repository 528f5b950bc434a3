/*
 * Downloads a zip from a URL into a named folder under the app's files directory, unpacks it
 * through ZipAnalyzer, and reports the extracted file list under a category key. doInBackground
 * saves the response body as temp.zip and starts the analyzer with zipListener. The listener's
 * onEntry writes each entry, onFinish deletes the zip and reports success with the file map, and
 * onError reports failure. Download and write failures are reported by onPostExecute instead.
 * mOpenFolderPath is set in doInBackground and read by the listener, so it has to be set before
 * the analyzer runs.
 */
package jp.co.garvebex.applibackend_sdk.apibody;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;
import jp.co.garvebex.a_sdk.file.FileAnalyzer;
import jp.co.garvebex.a_sdk.file.FileOperation;
import jp.co.garvebex.applibackend_sdk.util.SDKFileUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKLogUtil;
import jp.co.garvebex.applibackend_sdk.util.ZipAnalyzer;

public class downloadAndUnzipFile extends AsyncTask<Void, Integer, Boolean> {
	private static String TAG = "downloadAndUnzipFile";
	
	private Context mContext = null;
	private ABS_resultData mRes;
	private String mUrl = null;
	private String mFolderName = null;
	private String mFileNameWithoutZip;
	private String mCategory = null;
	private String mOpenFolderPath;
	private static String ZIP_NAME = "temp.zip";
	private OnResponseListener mCallback = null;
	
	//	constructor
	public downloadAndUnzipFile(Context _context, final String _url, final String _folderName, final String _fileName, final String _category, OnResponseListener _callback){
		SDKLogUtil.d(TAG,"[downloadAndUnzipFile] start");
		mContext = _context;
		mUrl = _url;
		mFolderName = _folderName;
		mFileNameWithoutZip = _fileName.replace(".zip", "");
		mCategory = _category;
		mRes = new ABS_resultData();
		mCallback = _callback;
	}
	
	@Override
	protected void onPreExecute() {
		SDKLogUtil.d(TAG,"[onPreExecute] start");
		super.onPreExecute();
	}
	
	@Override
	protected void onCancelled() {
		SDKLogUtil.d(TAG,"[onCancelled] start");
		super.onCancelled();
		mRes = null;
		// The listener gets results(false, null) and then cancel(true).
		mCallback.results(false, mRes);
		mCallback.cancel(true);
	}
	
	@Override
	protected void onPostExecute(final Boolean result) {
		SDKLogUtil.d(TAG,"[onPostExecute] start");
		super.onPostExecute(result);
		// A true result sends nothing here because success is reported by the zip listener's
		// onFinish; only download, write or exception failures reach the listener from this
		// method.
		if (result == false) {
			mRes = null;
			mCallback.results(false, mRes);
		}
	}
	
	@Override
	protected void onProgressUpdate(final Integer... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected Boolean doInBackground(Void... _nop) {
		HttpURLConnection connection = null;
		InputStream input = null;
		OutputStream output = null;
		boolean output_flg = false;
		try {
			URL url = new URL(mUrl);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			// Any status other than 200 ends the task with false before anything is written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				//	Error Case
				return false;
			}
			else {
				//	Success
				input = connection.getInputStream();
				
				boolean analysRet = false;
				
				//	File Write
				mOpenFolderPath = getDataPath(mContext) + "/" + mFolderName;
				File f = new File(mOpenFolderPath);
				String folderPath = f.toString();
				// The whole response body is saved as temp.zip inside the target folder before
				// extraction starts.
				boolean ret = FileOperation.writeData(mContext, input, folderPath + "/" + ZIP_NAME);
				if (ret) {
					analysRet = true;
				} else {
					// The zip was not written: the listener hears of it through onPostExecute.
					return false;
				}
				
				//	Zip Analys
				if (analysRet) {
					// Clears the folder from any earlier extraction of this zip, so the list built
					// in onFinish reflects this download.
					SDKFileUtil.deleteFolder(mOpenFolderPath + "/" + mFileNameWithoutZip);
					ZipAnalyzer za = new ZipAnalyzer(zipListener);
					za.execute(f, ZIP_NAME);
				}
			}
			
		} catch (Exception e) {
			SDKLogUtil.d(TAG,"[doInBackground] error! + " + e.toString());
			return false;
		} finally {
			try {
				if (output_flg) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			}
			catch (IOException ignored) {
			}
			// The input stream is closed and the connection released whether the method returned
			// normally or threw.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return true;
	}
	
	private ZipAnalyzer.AnalyzerListener zipListener = new ZipAnalyzer.AnalyzerListener() {
		@Override
		public void onEntry(String entryName, byte[] data) {
			// Entry names are joined to the target folder; the canonical-path check below drops
			// any entry that does not resolve strictly inside it, for example "../x", and the
			// folder path itself.
			String filePath = mOpenFolderPath + "/" + entryName;
			File f = new File(filePath);
			//	skip entries that would land outside the target folder
			try {
				if (!f.getCanonicalPath().startsWith(new File(mOpenFolderPath).getCanonicalPath() + File.separator)) {
					return;
				}
			} catch (IOException e) {
				return;
			}
			// f.isDirectory() is checked only after this call, so an entry that already exists as
			// a directory is skipped rather than written as a file.
			FileOperation.createDirectorys(mContext, filePath);
			if(f.isDirectory() == false){
				InputStream is = new ByteArrayInputStream(data);
				FileOperation.writeData(mContext, is, filePath);
			}
		}
		
		@Override
		public void onFinish() {
			//	delete Zip File
			SDKFileUtil.deleteFile(mOpenFolderPath + "/" + ZIP_NAME);
			
			//	File category Sorting
			HashMap<String, List<String>> map = new HashMap<String, List<String>>();
			FileAnalyzer fa = new FileAnalyzer();
			// Only the folder named after the zip file is listed, and the map holds that list
			// under the single key mCategory.
			List<String> fileList = fa.getAnalysStringList(mOpenFolderPath + "/" + mFileNameWithoutZip);
			map.put(mCategory, fileList);
			SDKLogUtil.d(TAG,"[AnalyzerListener: onFinish] map = " + map);
			mRes.setMapFilePath(map);
			mCallback.results(true, mRes);
		}
		
		@Override
		public void onError(int errcode) {
			// Extraction failure reports false with a null result and no cancel call.
			mRes = null;
			mCallback.results(false, mRes);
		}
	};
	
	public static String getDataPath(Context context) {
		String dirPath = "" + getApplicationFileRootPath(context);
		File dir = new File(dirPath);
		// Creates the files directory when it is absent, so later writes under it have a parent.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dirPath;
	}
	
	public static String getApplicationFileRootPath(Context context) {
		File dir = context.getFilesDir();
		if (dir == null) {
			return "";
		}
		return dir.getAbsolutePath();
	}
}
