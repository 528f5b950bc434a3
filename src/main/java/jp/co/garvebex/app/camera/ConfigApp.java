/*
 * Holds shared string constants for the camera app: keys, data-map keys, theme names, URL path
 * fragments, external URLs and package names. It also has helpers that build temporary image paths
 * in a dot-prefixed folder on external storage. Each path helper calls getAvexImageFolder, which
 * makes sure that folder exists before it returns the path.
 */
package jp.co.garvebex.app.camera;

import android.os.Environment;

import java.io.File;

public class ConfigApp {
	public static final String ORENTATION = "ORENTATION";
    public static final String IMAGE_LAST_IMAGE_PATH_VALUE = "LAST_IMAGE_URI";
    public static final String FRAME_NAME = "FRAME_NAME";
    public static final String IMAGE_THEME_NAME = "IMAGE_THEME_NAME";
    public static final String IMAGE_URI_PATH = "IMAGE_URI_PATH";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String KEY_FRAME_RESULT = "KEY_FRAME_RESULT";
    
    public static final String KEY_IS_DELETE_THEME = "KEY_IS_DELETE_THEME";
    public static final String KEY_NEED_RELOAD_FONT = "KEY_NEED_RELOAD_FONT";
    public static final String KEY_IS_PORTABLE = "KEY_IS_PORTABLE";
    
    public static final String DATA_KEY_FIRST_TIME = "DATA_KEY_FIRST_TIME";
    public static final String DATA_KEY_AUTHEN = "DATA_KEY_AUTHEN";
    public static final String DATA_KEY_SESSION_INFO = "session_info";
    public static final String DATA_KEY_SESSION_OLD_INFO = "DATA_KEY_SESSION_OLD_INFO";
    
    public static final String DATA_VALUE_THEME_NAME_NULL = "DATA_VALUE_THEME_NAME_NULL";
    public static final String DATA_VALUE_THEME_LOCAL = "DATA_VALUE_THEME_LOCAL";
    public static final String DATA_VALUE_THEME_MEMORY = "DATA_VALUE_THEME_MEMORY";
    
    public static final String DATA_SOUND = "data_sound";
    public static final String URL_THEME_STAMP = "/stamp";
    public static final String URL_THEME_FLASH = "/splash";
    public static final String URL_THEME_FRAME = "/frame";
    public static final String URL_TEMP = "/sdcard/AvexSaveImage/";
    
    public static final String SHAREREFERENCE_NAME = "SHAREREFERENCE_CAMERA_APP";
    
    // Server name define
    public static final String PURCHASE_INFO_URL = "http://api.example/app/camera/item_settings.json";
    public static final String AVEX_SAVE_IMAGE_FOLDER = ".AvexImage";
    public static final String THEME_NAME_DEFAULT = "デフォルト";
    public static final String THEME_FOLDER_DEFAULT = "mytheme";
    public static final String FRAME_FOLDER = "frames";
    /**
     * A 24-hour pattern: HH runs from 00 to 23, and the date comes first.
     */
    public static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";
    
    public static final String SHARE_EMAIlL = "share@mail.example";
    
    
    // The mapping list name and key
    public static final String DATA_KEY_SERVICE_NAME = "service_name";
    public static final String DATA_KEY_APP_NAME = "app_name";
    public static final String DATA_KEY_MEMBER_NICKNAME = "nickname";
    public static final String DATA_KEY_MEMBER_PRF = "prf";
    public static final String DATA_KEY_MEMBER_BIRTHDATE = "birthdate";
    public static final String DATA_KEY_BASE_URL = "base_url";
    public static final String DATA_KEY_ICON_URL = "icon_url";
    public static final String DATA_KEY_MEMBER_QRCODE = "qrcode";
	public static final String DATA_KEY_MEMBER_MID = "mid";
    public static final String DATA_KEY_CLASS = "class";
    public static final String DATA_KEY_PACKAGE = "package";
    
    public static final String POLICY_URL ="http://portal.example/app/camera_app_kiyaku/";
    public static final String USER_GUILD_URL ="http://portal.example/app/camera_app_manual/";
    public static final String PACKAGE_LINE = "jp.naver.line.android";
    public static final String PACKAGE_TWITTER = "com.twitter.android";
    public static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    public static final String URL_LINK_G = "http://portal.example/app/gapp/";
    
    
    
    
    /**
     * Returns the temporary capture file's path in the image folder, and calling it may create
     * that folder.
     */
    static public String getTempCaptureImagePath() {
    	return getAvexImageFolder() + File.separator + "capture-image.tmp";
    }
    
    public static final String PORTABLE_ICON_NAME = "icon_test.png"; 
    static private String getAvexImageFolder() {
    	// If the storage root is /storage/emulated/0, this becomes /storage/emulated/0/.AvexImage,
    	// and the leading dot hides it from most file listings.
    	final String path = Environment.getExternalStorageDirectory().getPath()+ File.separator + ConfigApp.AVEX_SAVE_IMAGE_FOLDER; 
		File file_folder = new File(path);
		if (!file_folder.exists()) {
			// mkdir creates only the last path level, so the storage root must already exist.
			file_folder.mkdir();
		} else {
			// 同名のファイルがある場合は削除してフォルダを作り直す
			if (file_folder.isDirectory() == false) {
				// Any content of that same-named file is lost when the directory replaces it.
				file_folder.delete();
				file_folder.mkdir();
			}
		}
		// The path has no trailing separator, so callers add File.separator before a file name.
		return path;
    }
    
    static public String getTempShareImagePath() {
    	// Every call returns the same fixed path, so a new share image replaces the last one.
    	return getAvexImageFolder() + File.separator + "share-image.png";
    }
	public static final String NOTIFICATION_URL = "http://portal.example/?cID=5873";
}
