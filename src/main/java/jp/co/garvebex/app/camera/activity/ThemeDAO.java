/*
 * Keeps the theme list and the selected theme index in private preferences, as a JSON array string
 * and an int, and loads the selected theme's info.json. The constructor reads both back, or when
 * nothing is stored calls init, which writes a list with the built-in default theme and position
 * 0. Changes go through setmCurrPos or save, which write to preferences at once; setmCurrPos also
 * reloads the cached info, save does not. Static helpers keep purchase data and timestamps as
 * strings in a second preferences file, apart from any instance.
 */
package jp.co.garvebex.app.camera.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDAO {
    /**
     * init builds the second and third default entries only when this array is longer than one or
     * two, and clamps the stored position below its length.
     */
    public static final String[] DEFAULT_FOLDERS = { "default_a"};
    
    
    /**
     * Preferences file holding the theme list under THEMES and the position under CURR_POSITION.
     */
    private static final String FILE_NAME = "calendar_themes";
    private static final String THEMES = "themes";

    public static final String CATEGORY = "category";
    public static final String BASE_URL = "base_url";
    public static final String SUBJECT = "subject";
    public static final String SERVICE_NAME = "service_name";
    public static final String IS_DEFAULT = "isDefault";
    public static final String IS_DOWNLOAD = "is_download";
    public static final String THEME_FOLDER = "theme_folder";
    
    public static final String IS_PURCHASE_THEME = "is_purchase_theme";
    public static final String FILENAME = "filename";
    
    public static final String ICON_URL = "icon_url";
    public static final String APP_NAME = "app_name";
    public static final String CLASS = "class";
    public static final String PACKAGE = "package";
    public static final String UPDATEDATE = "updatedate";
    public static final String VERSION = "version";
    
    /**
     * Separate preferences file used only by the static purchase and date helpers.
     */
    private static final String FILE_NAME_PURCHASE = "file_name_purchase";
    public static final String PURCHASE_THEME_DATA = "purchase_theme_data";
    public static final String PURCHASE_THEME_URL = "purchase_theme_url";
    public static final String DATE_DOWNLOAD_THEME = "date is theme downloaded";
    public static final String IS_BUYED_THEME = "is theme buyed";
    
    private static final String CURR_POSITION = "curr_pos";
    private JSONArray mThemes;
    private int mCurrPos;
    /**
     * Static, so each constructor call replaces the context that every instance's init,
     * setmCurrPos, save and info loading use.
     */
    private static Context mContext;
    
    /**
     * Cached info.json contents for the current theme, refreshed by the constructor, init and
     * setmCurrPos.
     */
    private JSONObject mCurrInfo;
    public ThemeDAO(Context ctx) {
        mContext = ctx;
        SharedPreferences pref = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (pref.contains(THEMES)) {
            try {
                // If the stored text is not valid JSON the error is logged and mThemes stays null.
                mThemes = new JSONArray(pref.getString(THEMES, null));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The position is read as stored, without checking it against the list length;
            // getCurrTheme handles an index past the end.
            mCurrPos = pref.getInt(CURR_POSITION, 0);
            mCurrInfo = getCurrThemeInfoJson();
        } else {
            init();
        }
    }
    
    void init() {
        JSONObject obj;
        SharedPreferences pref = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mThemes = new JSONArray();

        try {
            obj = new JSONObject();
            obj.put(CATEGORY, DEFAULT_FOLDERS[0]);
            obj.put(BASE_URL, ThemeDAO.DEFAULT_FOLDERS[0]);
            obj.put(SUBJECT, "基本");
            obj.put(SERVICE_NAME, "avex");
            obj.put(IS_DEFAULT, true);
            obj.put(THEME_FOLDER, DEFAULT_FOLDERS[0]);
            obj.put(IS_DOWNLOAD, false);
            mThemes.put(obj);
            if (DEFAULT_FOLDERS.length > 1) {
                obj = new JSONObject();
                obj.put(CATEGORY, "default_b");
                obj.put(BASE_URL, "default_b");
                obj.put(SUBJECT, "基本２");
                obj.put(SERVICE_NAME, "avex");
                obj.put(IS_DEFAULT, true);
                obj.put(THEME_FOLDER, "default_b");
                obj.put(IS_DOWNLOAD, false);
                mThemes.put(obj);
            }
            if (DEFAULT_FOLDERS.length > 2) {
                obj = new JSONObject();
                obj.put(CATEGORY, "default_c");
                obj.put(BASE_URL, "default_c");
                obj.put(SUBJECT, "基本３");
                obj.put(SERVICE_NAME, "avex");
                obj.put(IS_DEFAULT, true);
                obj.put(THEME_FOLDER, "default_c");
                obj.put(IS_DOWNLOAD, false);
                mThemes.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // On first init mCurrPos is 0; on clearTheme a position beyond the default entries resets
        // to 0 so it points inside the rebuilt list.
        if (mCurrPos >= DEFAULT_FOLDERS.length) {
            mCurrPos = 0;
        }
        
        // commit writes synchronously, so the list and position are stored before the info is
        // reloaded.
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(THEMES, mThemes.toString());
        editor.putInt(CURR_POSITION, mCurrPos);
        editor.commit();
        
        mCurrInfo = getCurrThemeInfoJson();
    }
    
    public void clearTheme() {
        // Replaces the stored list with the default entries, discarding any saved themes.
        init();
    }
    
    public JSONArray getmThemes() {
        return mThemes;
    }
    
    public int getmCurrPos() {
        return mCurrPos;
    }

    /**
     * Stores the new position at once and reloads the cached info for it; the index is not checked
     * against the list.
     */
    public void setmCurrPos(int mCurrPos) {
        this.mCurrPos = mCurrPos;
        SharedPreferences pref = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(CURR_POSITION, mCurrPos);
        editor.commit();
        
        mCurrInfo = getCurrThemeInfoJson();
    }
    
    public JSONObject getCurrTheme() {
        JSONObject currJSON = null;
        try {
            // An index outside the array, as after save stored a shorter list, reads the first
            // entry, the same position init falls back to.
            currJSON = (JSONObject) mThemes.get(mCurrPos < mThemes.length() ? mCurrPos : 0);
        } catch (JSONException e) {
            // A negative position lands here: get throws, the exception is logged and null is
            // returned.
            e.printStackTrace();
        }
        return currJSON;
    }
    
    /**
     * Replaces and persists the list only; the position and the cached info stay as they were
     * until setmCurrPos or a new instance reloads them.
     */
    public void save(JSONArray _themes) {
        mThemes = _themes;
        
        SharedPreferences pref = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(THEMES, mThemes.toString());
        editor.commit();
    }
    
    public JSONObject getCurrInfo() {
        // getCurrThemeInfoJson assigns mCurrInfo itself, so its return value is not needed here.
        if (mCurrInfo == null) {
            getCurrThemeInfoJson();
        }
        return mCurrInfo;
    }
    
    /**
     * Default themes read info.json from the assets folder named by base_url; other themes read it
     * from app storage, using category as the folder and filename without .zip as the subfolder.
     * For a non-default theme an unreadable file yields an empty object, while a default theme
     * whose asset cannot be read returns null.
     */
    public JSONObject getCurrThemeInfoJson() {
        JSONObject currJSON = getCurrTheme();
        boolean default_ = false;
        String category = null, base_url = null, filename = null;
        boolean is_purchase_theme = false;
        try {
            default_ = currJSON.getBoolean(IS_DEFAULT);
            category = currJSON.getString(CATEGORY);
            if (default_) {
                base_url = currJSON.getString(BASE_URL);
            } else {
                filename = currJSON.getString(FILENAME);
            }
            // is_purchase_theme is optional in an entry and defaults to false.
            if (currJSON.has(IS_PURCHASE_THEME)) {
                is_purchase_theme = currJSON.getBoolean(IS_PURCHASE_THEME);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(default_) {
            mCurrInfo =  getAssetsJSONInfo(base_url);
            return mCurrInfo;
        } else {
            mCurrInfo =  getFolderJSONInfo(filename.replace(".zip", ""), category,
                    is_purchase_theme);
            return mCurrInfo == null ? new JSONObject() : mCurrInfo;
        }
    }
    
    private JSONObject getFolderJSONInfo(String filename, String folder, boolean is_purchase_theme) {
        JSONObject info;
        StringBuilder buf = new StringBuilder();
        BufferedReader bufreader = null;
        String line;
        String target_filename = "";
        // Only purchase themes get a path, e.g. files dir/cat/t/info.json for category cat and
        // file t.zip; otherwise the empty path fails to open, the exception is logged and null is
        // returned.
        if (is_purchase_theme) {
            target_filename = mContext.getFilesDir() + "/" + folder + "/" + filename + "/info.json";
        } 
        try {
            File targetFile = new File(target_filename);
            bufreader = new BufferedReader(new InputStreamReader(new FileInputStream(targetFile)));
            while ((line = bufreader.readLine()) != null) {
                buf.append(line);
            }
            info = new JSONObject(buf.toString());
            return info;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed on every path, including after a parse failure.
            if (bufreader != null) {
                try {
                    bufreader.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }
    
    private JSONObject getAssetsJSONInfo(String folder) {
        JSONObject info;
        StringBuilder buf = new StringBuilder();
        BufferedReader bufreader = null;
        String line;
        try {
            // Reads folder/info.json from the app assets; a missing file or bad JSON is logged and
            // gives null.
            bufreader = new BufferedReader(new InputStreamReader(
                    mContext.getAssets().open(folder + "/info.json")));
            while ((line = bufreader.readLine()) != null) {
                buf.append(line);
            }
            info = new JSONObject(buf.toString());
            return info;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (bufreader != null) {
                try {
                    bufreader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    public static boolean isDefault(Context ctx) {

        return false;
    }

    /**
     * get list Icon
     */
    public ArrayList<String> getIconList() {
        ArrayList<String> iconList = new ArrayList<String>();
        return iconList;
    }
    
    /**
     * Overwrites any earlier purchase data with the whole array as one JSON string.
     */
    public static void savePurchaseInfo(Context ctx, JSONArray _theme_data) {
        SharedPreferences pref = ctx.getSharedPreferences(FILE_NAME_PURCHASE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(PURCHASE_THEME_DATA, _theme_data.toString());
        editor.commit();
    }
    
    @SuppressLint("NewApi")
    public static JSONArray getmThemesPurchase(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(FILE_NAME_PURCHASE,
                Context.MODE_PRIVATE);
        String purchaseThemeData = pref.getString(PURCHASE_THEME_DATA, "");
        // An absent key reads as empty; empty or unparsable data gives a new empty array, never
        // null.
        if (!purchaseThemeData.isEmpty()) {
            JSONArray infoArr;
            try {
                infoArr = new JSONArray(purchaseThemeData);
                return infoArr;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONArray();
    }

    public static void saveDateNow(Context ctx, String keySave) {
        SharedPreferences pref = ctx.getSharedPreferences(FILE_NAME_PURCHASE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Calendar c = Calendar.getInstance();
        // Stores the current time as a decimal string of epoch milliseconds.
        editor.putString(keySave, String.valueOf(c.getTimeInMillis()));
        editor.commit();
    }
    
    public static void clearDateSave(Context ctx, String keySave) {
        SharedPreferences pref = ctx.getSharedPreferences(FILE_NAME_PURCHASE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Writes an empty string instead of removing the key, so getDateSave returns the same
        // empty value as for a key never saved.
        editor.putString(keySave, "");
        editor.commit();
    }
    
    public static String getDateSave(Context ctx, String keySave) {
        SharedPreferences pref = ctx.getSharedPreferences(FILE_NAME_PURCHASE,
                Context.MODE_PRIVATE);
        String dateDownloaded = pref.getString(keySave, "");
        return dateDownloaded;
    }

    public static void resetKeyDateNow(Context ctx, String keySave,
            String newKeySave) {
        SharedPreferences pref = ctx.getSharedPreferences(FILE_NAME_PURCHASE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Writes newKeySave as the value under keySave, replacing any saved time.
        editor.putString(keySave, newKeySave);
        editor.commit();
    }
}
