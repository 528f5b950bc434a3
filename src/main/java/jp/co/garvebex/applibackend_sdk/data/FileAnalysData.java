/*
 * A mutable holder that pairs a file name with a path; both start as null and are set through
 * plain setters with no checks.
 */
package jp.co.garvebex.applibackend_sdk.data;

/**
 * Multipartファイルのデータクラス
 *
 */
public class FileAnalysData {

    private String mFilename;
    private String mPath;

    public String getFilename() {
        return mFilename;
    }

    public void setFilename(String mFilename) {
        this.mFilename = mFilename;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String mPath) {
        this.mPath = mPath;
    }
}
