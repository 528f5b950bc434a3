/*
 * Plain holder pairing a message string with a status flag, which are null and false until set.
 */
package jp.co.garvebex.app.camera.utils;

public class AbsResultData {
    private String mMessage;
    private boolean mStatus;
    public String getMessage() {
        return mMessage;
    }
    public void setMessage(String message) {
        mMessage = message;
    }
    public boolean getStatus() {
        return mStatus;
    }
    public void setStatus(boolean status) {
        mStatus = status;
    }

}
