/*
 * Removes files and folders with java.io.File.
 */
package jp.co.garvebex.applibackend_sdk.util;

import java.io.File;

/**
 * ファイル削除処理
 */
public class SDKFileUtil {

    /**
     * フォルダを中身ごと削除する(存在しない場合は何もしない)
     */
    public static boolean deleteFolder(String path) {
        return delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file or a missing path, so those go straight to
        // delete. Children are removed depth-first with their results ignored, so a child that
        // remains makes the folder's delete fail.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
