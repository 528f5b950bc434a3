/*
 * Checks on every resume whether themes stored on the device have newer versions on the server,
 * and downloads and unpacks those that do. Two paths run side by side. In the first, the SDK's
 * special-contents list arrives in getFileListListener, and compareListFile asks the SDK to fetch
 * each newer theme, each with its own listener. In the second, GetJsonInfoTask reads a JSON
 * purchase list, compareListPurchase picks newer purchased themes, and DownloadFileAsync saves
 * each zip under the app files folder for unzip to extract. Both paths end by passing each theme's
 * frame and stamp name lists from before and after the update to Common.filterFileAfterUpdate.
 */
package jp.co.garvebex.app.camera.activity;

import android.content.Context;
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

public class BaseActivityUp extends FragmentActivity {
    private Context mContext;
    /**
     * The whole server list from the last update found by compareListFile; a successful SDK
     * download saves this list, not only its own theme.
     */
    private List<ThemeDto> themeUpdate;
    private ThemeDto themeDownload;
    /**
     * Filled by GetJsonInfoTask from the "android" array and never cleared, so a later fetch
     * without that key leaves an earlier list in place.
     */
    private JSONArray purchaseData;
    private List<String> listNameThemeBefore;
    private List<String> listNameStampBefore;
    /**
     * Read by unzipSuccess together with the two purchase "before" lists below; DownloadFileAsync
     * copies all three when it is created and writes them back before unzipping.
     */
    private ThemeDto themePurchaseDownload;
    private List<String> listNameThemePurchaseBefore;
    private List<String> listNameStampPurchaseBefore;
    public static final String KEY_EXIT_APP = "ExitApp";
    boolean mAuthen = false;
    public boolean isGotThemeError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       mContext = this;
    }

    @Override
    protected void onResume(){
        // Runs before super.onResume on every resume, so each return to the activity sends fresh
        // update requests.
        updateDataTheme ();
        super.onResume();
    }

    public String getUrlByThemeName(String themeName) {
        //Example: sampleblockframe.zip -> sampleblockframe/sampleblockframe
        String name = themeName.replace(".zip", "");
        return new StringBuilder(name).append("/").append(name).toString();
    }
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every startActivity call on this activity or a subclass gets the slide-up transition.
        overridePendingTransition(R.anim.slide_in_up_fast, R.anim.slide_out_up_fast);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_up_fast, R.anim.slide_out_up_fast);
    }
    public void reloadFragmentContent(){

    }

    public void finishNoAnim() {
        // Calls the framework finish directly, which skips the transition added by the overridden
        // finish above.
        super.finish();
    }

    private void updateDataTheme (){
        // An empty base URL skips only the SDK check; the purchase check below still runs whenever
        // the network is available.
        String domain = Common.getInfoPortal(this).optional_data_base_url;
        if(!domain.equals("")) {
            Common.initA_SDK(this, domain, Common.getInfoPortal(this).session_info);
            Handler mHandler = new Handler();
            A_sdk.special_contents_list(mContext, mHandler,getFileListListener, null);
        }
        //-------Get list purchase format JSON Data-----
        if (Common.isNetworkAvailable(mContext)) {
            new GetJsonInfoTask().execute();
        }
    }

    private BaseApi.ResponseListener getFileListListener = new BaseApi.ResponseListener() {

        @Override
        public void onResponse(int api, int what, int result, int value, Object object, HashMap<String, Object> params) {
            // Status stays 0 when the params carry none, which fails the HTTP_OK test, so the
            // response is ignored.
            int status = 0;
            if (params.get(BaseApi.ERROR_INFO_KEY_STATUS) != null) {
                status = Integer.parseInt(params.get(BaseApi.ERROR_INFO_KEY_STATUS)
                        .toString());
            }
            // Only a successful response without an error message is handled
            if (status == HttpURLConnection.HTTP_OK && params.get(BaseApi.ERROR_INFO_KEY_MASSAGE) == null && object != null) {
                   List<ThemeDto> themeListServer=Common.getListTheme(object.toString());
                    // An unparsable list comes back null here and no comparison is made.
                    if (themeListServer!=null) {
                        compareListFile(themeListServer);
                    }
            }
        }
    };
    /** Each download gets its own listener, holding its theme and the file names from before. */
    private BaseApi.ResponseListener getFileListener(final ThemeDto themeDownload, final List<String> listNameThemeBefore,
            final List<String> listNameStampBefore) {
        return new BaseApi.ResponseListener() {

        @Override
        public void onResponse(int api, int what, int result, int value, Object object, HashMap<String, Object> params) {
            int status = 0;
            if (params.get(BaseApi.ERROR_INFO_KEY_STATUS) != null) {
                status = Integer.parseInt(params.get(BaseApi.ERROR_INFO_KEY_STATUS)
                        .toString());
            }
            // Only a successful response without an error message is handled
            if (status == HttpURLConnection.HTTP_OK && params.get(BaseApi.ERROR_INFO_KEY_MASSAGE) == null && object != null) {
                   //Update load theme for device
                    Common.saveTheme(mContext, themeUpdate);

                    // For example "sampleblockframe.zip" becomes the folder name
                    // "sampleblockframe", and the frame folder is that name plus URL_THEME_FRAME
                    // plus a separator.
                    String folderName=themeDownload.filename.replace(".zip", "");
                    /*----Delete file in theme--*/
                    //===========Filter Folder Frame=================
                    String urlIconTopFolder = folderName + ConfigApp.URL_THEME_FRAME + File.separator;
                    //-----Get list frame name after update---
                    List<String> listNameThemeAfter = Common.getListNameTheme(mContext, themeDownload);
                    // The "before" names are the ones captured when this download was queued; the
                    // "after" names are read now, once the download has finished.
                    Common.filterFileAfterUpdate(mContext, listNameThemeBefore,listNameThemeAfter,urlIconTopFolder);
                    /*-----------Filter Folder Stamp---------------*/
                    String stampFolder= folderName + ConfigApp.URL_THEME_STAMP + File.separator;
                    //------Get list stamp name after update-----
                    List<String> listNameStampAfter = Common.getListNameStamp(mContext,themeDownload);
                    Common.filterFileAfterUpdate(mContext,listNameStampBefore,listNameStampAfter,stampFolder);
            }
            // The progress dialog shown by compareListFile is stopped whether or not the download
            // succeeded.
            Common.stopProgressDialog();
        }
        };
    }

    /**
     * Compares every device theme with every server theme of the same category. Each pair that
     * Common.isUpDateTheme reports as newer starts its own SDK download and shows a progress
     * dialog, so several matches start several downloads.
     */
    private void compareListFile(List<ThemeDto> themeListServer) {
        List<ThemeDto> themeListDevice = Common.getThemeList(mContext);
        if (themeListDevice != null) {
                for (int i = 0; i < themeListDevice.size(); i++) {
                    ThemeDto themeDevice =themeListDevice.get(i);
                    for (int j = 0; j < themeListServer.size(); j++) {
                        ThemeDto themeServer =themeListServer.get(j);
                        if (themeDevice.category.equals(themeServer.category)) {
                            //Check isUpdate--
                            if (Common.isUpDateTheme(mContext, themeDevice, themeServer)) {
                                // Copies the date saved under the device theme's folder name to
                                // the server theme's name, so a renamed zip keeps the device's
                                // date.
                                String dateDevice = ThemeDAO.getDateSave(mContext, themeDevice.filename.replace(".zip", ""));
                                String themeName = themeServer.filename.replace(".zip", "");
                                ThemeDAO.resetKeyDateNow(mContext, themeName, dateDevice);
                                themeUpdate = themeListServer;
                                listNameThemeBefore = Common.getListNameTheme(mContext, themeDevice);
                                listNameStampBefore = Common.getListNameStamp(mContext, themeDevice);
                                //=====Update theme---
                                Handler mHandler = new Handler();
                                String folder = "";
                                if (themeServer.filename != null) {
                                    folder = themeServer.filename.replace(".zip", "");
                                }
                                themeDownload = themeServer;
                                Common.showProgressDialog(this,false);
                                // The listener is built from the values of this iteration, so
                                // later iterations that overwrite the fields do not change what
                                // this download's listener uses.
                                A_sdk.special_contents(mContext, mHandler, getFileListener(themeDownload, listNameThemeBefore, listNameStampBefore), themeServer.category, themeServer.filename, folder, null);
                            }
                        }
                    }
                }
        }
    }

    //Purchase theme-----
    private void compareListPurchase(List<ThemeDto> listPurchaseServer) {
        List<ThemeDto> listPurchaseDevice = Common.getPurchasedThemeDto(mContext);
        if (listPurchaseDevice != null) {
                for (int i = 0; i < listPurchaseDevice.size(); i++) {
                    ThemeDto themeDevice =listPurchaseDevice.get(i);
                    for (int j = 0; j < listPurchaseServer.size(); j++) {
                        ThemeDto themeServer =listPurchaseServer.get(j);

                        if (themeDevice.category.equals(themeServer.category)) {
                            if (Common.isUpDateTheme(mContext, themeDevice, themeServer)) {
                                Common.resetUpdateDate(mContext, themeServer);
                                listNameThemePurchaseBefore = Common.getListNameTheme(mContext, themeDevice);
                                listNameStampPurchaseBefore = Common.getListNameStamp(mContext, themeDevice);
                                String folder = "";
                                if (themeServer.filename != null) {
                                    folder = themeServer.filename.replace(".zip", "");
                                }
                                // Must be set before startDownload, because DownloadFileAsync
                                // copies this field and the two lists above when it is created.
                                themePurchaseDownload = themeServer;
                                Common.showProgressDialog(this,false);
                                startDownload(themeServer.urlTheme, folder, themeServer.filename);
                            }
                        }
                    }
                }
        }
    }

    private void startDownload(String urlTheme, String folderName, String fileName) {
        new DownloadFileAsync(folderName, fileName).execute(urlTheme);
    }

    /**
     * Downloads one URL to filesDir/folderName/fileName; it returns "OK" on success and an empty
     * string on a rejected path or any exception.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        private String folderName;
        private String fileName;

        // The theme and its file names from before, as they were when this download started.
        private ThemeDto theme = themePurchaseDownload;
        /**
         * These initializers run when the task is created, capturing the outer fields as
         * compareListPurchase has just set them.
         */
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
            int count;
            String s = "";
            try {
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // Progress is total*100 divided by this length; for example, 512 of 2048 bytes
                // gives 25.
                int lenghtOfFile = conexion.getContentLength();
                String localBase = mContext.getFilesDir() + "/" + folderName;
                File f = new File(localBase);
                File outFile = new File(localBase + "/" + fileName);
                // Both the folder and the output file must resolve inside the files folder; a
                // folderName such as "../x" resolves outside, so nothing is read or written.
                if (!isInsideDirectory(mContext.getFilesDir(), f) || !isInsideDirectory(f, outFile)) {
                    return s;
                }
                InputStream input = new BufferedInputStream(url.openStream());
                if (!f.isDirectory()) {
                    f.mkdirs();
                }
                OutputStream output = new FileOutputStream(outFile);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return "OK";
            } catch (Exception e) {
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result skips the unzip, but the dialog is still stopped below.
            if (result.equalsIgnoreCase("OK")) {
                // Restores the shared fields from this task's snapshot, because unzipSuccess reads
                // them and another comparison may have overwritten them meanwhile.
                themePurchaseDownload = theme;
                listNameThemePurchaseBefore = themeBefore;
                listNameStampPurchaseBefore = stampBefore;
                unzip(fileName, folderName);
            }
            Common.stopProgressDialog();
        }
    }

    /**
     * Extracts filesDir/descDirectory/zipFileName into that same folder. Every entry name is
     * checked first, and one that resolves outside the folder throws a ZipException; it is caught
     * here, so nothing is extracted and unzipSuccess is not called.
     */
    public void unzip(String zipFileName, String descDirectory) {
        String localBase = mContext.getFilesDir() + "/" + descDirectory + "/";
        String zipFileLink = localBase + zipFileName;
        try {
            ZipFile zipFile = new ZipFile(zipFileLink);
            File baseDir = new File(localBase);
            for (Object header : zipFile.getFileHeaders()) {
                String entryName = ((FileHeader) header).getFileName();
                if (!isInsideDirectory(baseDir, new File(baseDir, entryName))) {
                    throw new ZipException("invalid entry path: " + entryName);
                }
            }
            zipFile.extractAll(localBase);
            unzipSuccess();
        } catch (ZipException e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The separator suffix keeps
     * "/data/files2" from counting as inside "/data/files", and a path equal to the base counts as
     * inside. An IOException counts as outside.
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

    /**
     * Uses the theme and "before" lists that DownloadFileAsync restored just before calling unzip.
     */
    private void unzipSuccess() {
        String folderName = themePurchaseDownload.filename.replace(".zip","");

        //================Filter Folder Frame========================;
        String urlIconTopFolder = folderName + ConfigApp.URL_THEME_FRAME + File.separator;
        //-----Get list of frame directory after update------
        List<String> listNameThemeAfter = Common.getListNameTheme(mContext, themePurchaseDownload);
        Common.filterFileAfterUpdate(mContext, listNameThemePurchaseBefore, listNameThemeAfter, urlIconTopFolder);

        //-------------Filter Folder Stamp-------------
        String stampFolder = folderName + ConfigApp.URL_THEME_STAMP + File.separator;
        //-------Get list Stamp after update-
        List<String> listNameStampAfter = Common.getListNameStamp(mContext, themePurchaseDownload);
        Common.filterFileAfterUpdate(mContext, listNameStampPurchaseBefore, listNameStampAfter, stampFolder);
    }

    /**
     * Fetches the purchase JSON off the UI thread and then runs compareListPurchase on the UI
     * thread.
     */
    private class GetJsonInfoTask extends AsyncTask<String, Integer, Boolean> {
        private String mJsonString = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // download json data file
            mJsonString = downloadFileFromInternet(
                    "http://content.example/app/camera/item_settings.json");
            //check format JSON
            if (mJsonString == null) {
                return false; //IO error
            } else {
                try {
                    JSONObject jObject = new JSONObject(mJsonString);
                    JSONArray arrayItem;

                    // Without an "android" key the task still returns true, and purchaseData keeps
                    // any earlier value.
                    if (jObject.has("android")) {
                        arrayItem = jObject.getJSONArray("android");
                        purchaseData = arrayItem;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // extract data
            if (purchaseData != null) {
                List<ThemeDto> listPurchaseInfo = Common.createNewPurchaseData(purchaseData);
                compareListPurchase(listPurchaseInfo);
            }
        }

        /**
         * Returns null on any exception. It returns "" once more data arrives after 1 MiB (1048576
         * bytes) has been read, and "" then fails JSON parsing. A body of exactly 1 MiB is still
         * accepted, since the check comes before each read is added.
         */
        private String downloadFileFromInternet(String urlStr) {
            if (urlStr == null) {
                new IllegalArgumentException("url is empty/null");
            }
            ByteArrayOutputStream sb = new ByteArrayOutputStream();
            try {
                String urlStrEncoded = urlEncode(urlStr);
                URL url = new URL(urlStrEncoded);
                InputStream inStream = url.openStream();
                byte[] buff = new byte[8192];
                int next = -1;
                int sum = 0;
                while ( (next = inStream.read(buff)) != -1) {
                    if (sum >= 1024*1024) {
                        return "";
                    }
                    sum += next;
                    sb.write(buff, 0, next);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Decoded once, so a character split across two reads stays whole.
            return new String(sb.toByteArray());
        }

        /**
         * Removes square brackets and turns spaces into %20; for example "a b[1]" becomes
         * "a%20b1".
         */
        private String urlEncode(String urlStr) {
            return (urlStr == null ? null :
                    urlStr.replace("[", "").replace("]", "").replaceAll(" ", "%20"));
        }
    }
}
