/*
 * Carries one result back to callers: response body, header map, integer error code, message and
 * an optional map of file paths. The four-argument constructor parses the error code from text. It
 * keeps the preset empty header map when given null, so the header map is never null.
 */
package jp.co.garvebex.applibackend_sdk.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通信結果等、返値のデータクラス
 *
 */
public class ABS_resultData {

    private String mResultsBody;
    /**
     * Never null: the constructor replaces it only with a non-null map, and setResultHeader
     * refills the same map in place.
     */
    private LinkedHashMap<String, String> mResultsHeader = new LinkedHashMap<>();
    private int mErrorCode;
    private String mErrorMessage;
    private Map<String, List<String>> mapFilePath;

    public ABS_resultData() {
    }

    public ABS_resultData(String ResultsBody, LinkedHashMap<String, String> ResultsHeader, String ErrorCode, String ErrorMessage) {
        this.mResultsBody = ResultsBody;
        if (ResultsHeader != null) {
            this.mResultsHeader = ResultsHeader;
        }
        // parseInt throws NumberFormatException for null or non-numeric text; for example "17"
        // gives 17, while "E17" fails.
        this.mErrorCode = Integer.parseInt(ErrorCode);
        this.mErrorMessage = ErrorMessage;
    }

    public String getResultBody() {
        return mResultsBody;
    }

    public void setResultBody(String result) {
        this.mResultsBody = result;
    }

    public LinkedHashMap<String, String> getResultHeader() {
        return mResultsHeader;
    }

    public void setResultHeader(LinkedHashMap<String, String> ResultsHeader) {
        // Copied before the clear, so the map from getResultHeader can be passed back in.
        LinkedHashMap<String, String> resultheader = new LinkedHashMap<>(ResultsHeader);
        // Clearing in place keeps the same map object, so references taken earlier from
        // getResultHeader see the new entries.
        this.mResultsHeader.clear();
        for (String key : resultheader.keySet()) {
            this.mResultsHeader.put(key, resultheader.get(key));
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String msg) {
        this.mErrorMessage = msg;
    }

    public Map<String, List<String>> getMapFilePath() {
        return mapFilePath;
    }

    public void setMapFilePath(Map<String, List<String>> mapFilePath) {
        this.mapFilePath = mapFilePath;
    }

}
