/*
 * Downloads a ZIP with one HTTP GET, unpacks it under the app's file root and reports the unpacked
 * file list to the listener on the caller's Handler. doApi runs on the worker thread started by
 * BaseHttpApi.execute. It stores the category, the ZIP base name and the extraction folder in
 * fields, writes the body to temp.zip in that folder, deletes any earlier extraction, and hands
 * temp.zip to ZipAnalyzer. ZipAnalyzer reports back through zipListener: onEntry writes entries,
 * onFinish removes temp.zip and sends a category-to-list map, and onError sends
 * RESULT_ANALYS_ERROR. The listener reads those fields, so they must be set before ZipAnalyzer
 * starts, and a later doApi on the same instance replaces them.
 */
package jp.co.garvebex.a_sdk.api.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.garvebex.a_sdk.data.PairData;
import jp.co.garvebex.a_sdk.file.FileAnalyzer;
import jp.co.garvebex.a_sdk.file.FileOperation;
import jp.co.garvebex.a_sdk.http.AvexHttp;
import jp.co.garvebex.a_sdk.util.SDKFileUtil;
import jp.co.garvebex.a_sdk.util.SDKLogUtil;
import jp.co.garvebex.a_sdk.util.SDKUrlUtil;
import jp.co.garvebex.a_sdk.zip.ZipAnalyzer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;

/**
 * <p>Title: ファイル取得API</p>
 * <p>Description: ファイルを端末にダウンロードするAPIです</p>
  *
 */
public class GetFileApi extends BaseHttpApi {
    /** デバッグ用タグ */
    private static final String TAG = "GetFileApi";

    /** 一時ZIP名 */
    private static String ZIP_NAME = "temp.zip";

    /** コンテキスト */
    private Context mContext;
    /** カテゴリ */
    private String mCategory;
    /** ZIPファイル名 */
    private String mZipFileName;
    /** 展開先パス */
    private String mOpenFolderPath;

    /**
     * <p>説明: コンストラクタ</p>
     *
     * @param context Android Context
     * @param handler 呼び出し元画面のHandler
     * @param listener 呼び出し元画面のレスポンスリスナ
     */
    public GetFileApi(Context context, Handler handler, ResponseListener listener) {
        super(handler, listener);
        mContext = context;

    }

    /**
     * {@inheritDoc}
     * <p>説明: 本APIの種別を取得する。{@link BaseApi#API_KIND_GET_FILE}</p>
     * @return API種別
     */
    @Override
    protected int getApiKind() {
        // Listeners receive API_KIND_GET_FILE (2) as apiKind on every response from this class,
        // including those sent from zipListener.
        return API_KIND_GET_FILE;
    }

    /**
     * {@inheritDoc}
     * <p>説明: ファイルを取得して保存する</p>
     * @param url アクセス先URL
     * @param dataMap 引数として渡すMap
     * @param optionMap API通信用オプション値
     */
    @Override
    protected void doApi(String url, HashMap<String, String> dataMap, HashMap<String, Object> optionMap) {

        SDKLogUtil.d(TAG, "[doApi] url = " + url);
        
        mErrorMap = new HashMap<String, Object>();

        // If either argument is null, nothing is downloaded and the listener gets
        // RESULT_OTHER_ERROR, status 0, a null obj and an empty error map.
        if ((url == null) || (dataMap == null)) {

            SDKLogUtil.e(TAG, "Param is Null");

            sendResponse(0, BaseApi.RESULT_OTHER_ERROR, 0, null);

        } else {

            String zipName = dataMap.get(DATA_KEY_ZIP_NAME);
            if (zipName != null) {
                // replace removes every ".zip" occurrence, so "music.zip" gives "music", which
                // names the subfolder that is cleared and later listed. Without a zipname, the
                // field keeps its earlier value.
                mZipFileName = zipName.replace(".zip", "");
            }
            mCategory = dataMap.get(DATA_KEY_CATEGORY);

            ArrayList<PairData> dataList = new ArrayList<PairData>();

            PairData postData = new PairData();
            postData.setKey(BaseApi.DATA_KEY_APP_NAME);
            postData.setValue(dataMap.get(BaseApi.DATA_KEY_APP_NAME));
            dataList.add(postData);

            postData = new PairData();
            postData.setKey(BaseApi.DATA_KEY_OS);
            postData.setValue(dataMap.get(BaseApi.DATA_KEY_OS));
            dataList.add(postData);

            // Category is sent as a third query parameter, and the same value keys the result map
            // in onFinish.
            postData = new PairData();
            postData.setKey(DATA_KEY_CATEGORY);
            postData.setValue(dataMap.get(DATA_KEY_CATEGORY));
            dataList.add(postData);

            String exeUrl = SDKUrlUtil.appendUrlParam(url, dataList);
            SDKLogUtil.d(TAG, "[doApi] exeUrl = " + exeUrl);
            AvexHttp http = new AvexHttp(mContext);
            http.setUserAgent(getUserAgent(mContext));
            http.setCookieList(getBasicClientCookieList(mContext));

            if (optionMap != null) {
    	        http.setConnectionTimeout((Integer)optionMap.get(OPTION_DATA_KEY_CONNECT_TIMEOUT));
    	        http.setSoTimeout((Integer)optionMap.get(OPTION_DATA_KEY_SOCKET_TIMEOUT));
            }

            HttpResponse res = null;
            // The three timeout exceptions record status ERROR_CODE_TIMEOUT (-999) in the error
            // map. Any other exception is only logged. Either way res stays null.
            try {
                res = http.httpGet(exeUrl);
            } catch (SocketTimeoutException ste) {
                SDKLogUtil.e("Exception", Log.getStackTraceString(ste));
                mErrorMap.put(BaseApi.ERROR_INFO_KEY_STATUS, ERROR_CODE_TIMEOUT);
            } catch (ConnectionPoolTimeoutException cpte) {
                SDKLogUtil.e("Exception", Log.getStackTraceString(cpte));
                mErrorMap.put(BaseApi.ERROR_INFO_KEY_STATUS, ERROR_CODE_TIMEOUT);
            } catch (ConnectTimeoutException ce) {
            	SDKLogUtil.e("Exception", Log.getStackTraceString(ce));
                mErrorMap.put(BaseApi.ERROR_INFO_KEY_STATUS, ERROR_CODE_TIMEOUT);
            } catch (Exception e) {
                SDKLogUtil.e("Exception", Log.getStackTraceString(e));
            }

            // This is also reached if httpGet returns null. The callback carries
            // RESULT_OTHER_ERROR with status 0, and -999 appears only in the map, for timeouts.
            if (res == null) {
                SDKLogUtil.e(TAG, "Response : Null Pointer");

                http.shutdown();

                mErrorMap.put(ERROR_INFO_KEY_MASSAGE, ERROR_STRING_ERROR);

                sendResponse(0, BaseApi.RESULT_OTHER_ERROR, 0, null);

            } else {

                mErrorMap.put(BaseApi.ERROR_INFO_KEY_STATUS, res.getStatusLine().getStatusCode());
                mErrorMap.put(BaseApi.ERROR_INFO_KEY_HEADER_INFO, res.getAllHeaders());

                int status = res.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK != status) {

                    SDKLogUtil.e(TAG, "Response : NG  status = " + status);

                    http.shutdown();

                    mErrorMap.put(ERROR_INFO_KEY_MASSAGE, ERROR_STRING_ERROR);

                    // Any status but 200 ends here with RESULT_ERROR and that status, for example
                    // 503. No file is written.
                    sendResponse(0, BaseApi.RESULT_ERROR, status, null);

                } else {

                    boolean analysResult = false;
                    // The extraction folder is the data root plus "/" plus the zipfolder value.
                    // Every entry is later checked against it in onEntry.
                    mOpenFolderPath = getDataPath(mContext) + "/" + dataMap.get(DATA_KEY_OPEN_FOLDER);
                    File saveDir = new File(mOpenFolderPath);
                    try {
                        // The whole body goes to temp.zip inside that folder. Only a true result
                        // from writeData counts as success, so a false return and a read exception
                        // both lead to RESULT_ANALYS_ERROR.
                        boolean writeResult = FileOperation.writeData(mContext, res.getEntity().getContent(), saveDir.toString() + "/" + ZIP_NAME);
                        if (writeResult) {
                            analysResult = true;
                        }
                    } catch (IllegalStateException e) {
                        SDKLogUtil.e("Exception", Log.getStackTraceString(e));
                    } catch (IOException e) {
                        SDKLogUtil.e("Exception", Log.getStackTraceString(e));
                    }

                    // The body is already on disk, so the connection is shut down before
                    // extraction starts.
                    http.shutdown();

                    if (analysResult) {

                        // Removes the previous extraction of the same ZIP before unpacking, so the
                        // later listing reflects this archive.
                        SDKFileUtil.deleteFolder(mOpenFolderPath + "/" + mZipFileName);

                        // From here on, zipListener sends the response, not doApi. Success is
                        // reported only through onFinish.
                        ZipAnalyzer za = new ZipAnalyzer(zipListener);
                        za.execute(saveDir, ZIP_NAME);

                    } else {

                        sendResponse(0, BaseApi.RESULT_ANALYS_ERROR, 0, null);

                    }
                }
            }
        }
    }

    /** ZIP解析リスナー*/
    private ZipAnalyzer.AnalyzerListener zipListener = new ZipAnalyzer.AnalyzerListener() {

        /**
         * {@inheritDoc}
         * <p>説明: ZIP解析完了処理</p>
         */
        @Override
        public void onFinish() {
            SDKLogUtil.d(TAG, "[AnalyzerListener: onFinish]");

            // Removes the downloaded archive once it is unpacked. The listing below covers only
            // the mZipFileName subfolder.
            SDKFileUtil.deleteFile(mOpenFolderPath + "/" + ZIP_NAME);

            HashMap<String, List<String>> resultMap = new HashMap<String, List<String>>();

            FileAnalyzer fa = new FileAnalyzer();
            // The result is a one-entry map from the category to the strings FileAnalyzer returns
            // for folder/base name, for example {"news": [...]}. The status argument is 0, while
            // the error map still holds 200.
            List<String> resultList = fa.getAnalysStringList(mOpenFolderPath + "/" + mZipFileName);
            resultMap.put(mCategory, resultList);

            sendResponse(0, BaseApi.RESULT_SUCCESS, 0, resultMap);

        }

        /**
         * {@inheritDoc}
         * <p>説明: ZIP内処理</p>
         */
        @Override
        public void onEntry(String name, byte[] value) {
            SDKLogUtil.d(TAG, "[AnalyzerListener: onEntry] entryName = " + name);

            String filePath = mOpenFolderPath + "/" + name;

            File entryFile = new File(filePath);

            // The canonical-path check rejects entries that resolve outside mOpenFolderPath. For
            // example, "../x" under /files/pkg becomes /files/x, so it is logged and skipped.
            // Later entries are still processed.
            if (!isInsideFolder(new File(mOpenFolderPath), entryFile)) {
                SDKLogUtil.e(TAG, "[AnalyzerListener: onEntry] invalid entryName = " + name);
                return;
            }

            // This runs for every accepted entry, directory entries included, before any bytes are
            // written.
            FileOperation.createDirectorys(mContext, filePath);

            // isDirectory checks the file system, so only paths that now exist as directories skip
            // the write. Every other entry's bytes are written to filePath.
            if (!entryFile.isDirectory()) {
                InputStream is = new ByteArrayInputStream(value);
                FileOperation.writeData(mContext, is, filePath);
            }

        }

        /**
         * {@inheritDoc}
         * <p>説明: ZIP解析エラー処理</p>
         */
        @Override
        public void onError(int errorcode) {
            SDKLogUtil.d(TAG, "[AnalyzerListener: onError]");

            // The error code is not passed on. The listener gets only RESULT_ANALYS_ERROR with
            // status 0.
            sendResponse(0, BaseApi.RESULT_ANALYS_ERROR, 0, null);

        }
    };

    /**
     * <p>説明: 指定ファイルが指定フォルダ配下にあるか判定する</p>
     * @param baseDir 基準フォルダ
     * @param file 判定対象ファイル
     * @return 配下にある場合true
     */
    private static boolean isInsideFolder(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = file.getCanonicalPath();
            // The trailing separator stops a sibling with a longer name from matching, so base
            // /data/pkg does not accept /data/pkg2/a.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            // The second test accepts the base folder itself, whose canonical path lacks the
            // appended separator.
            return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
        } catch (IOException e) {
            SDKLogUtil.e("Exception", Log.getStackTraceString(e));
            // If either path cannot be resolved, the entry counts as outside and is skipped.
            return false;
        }
    }

    /**
     * <p>説明: DATAパス取得</p>
     * @param context Android Context
     * @return DATAパス
     */
    public static String getDataPath(Context context) {

        // The "" + forces a String from whatever the root path call returns.
        String path = "" + FileOperation.getApplicationFileRootPath(context);

        File dir = new File(path);
        // Creates the root when it is absent. The path is returned whether or not mkdirs succeeds.
        if(!dir.exists()) {
            dir.mkdirs();
        }

        return path;
    }
}
