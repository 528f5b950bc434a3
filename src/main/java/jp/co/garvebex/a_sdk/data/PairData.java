/*
 * Mutable holder for one string key and one string value; both stay null until their setters run.
 */
package jp.co.garvebex.a_sdk.data;

/**
 * キーと値の組を格納するデータクラス
 */
public class PairData {
	private String mKey;
	private String mValue;

	public PairData(){ }

	public String getKey() {
		return mKey;
	}

	public void setKey( String key ) {
		this.mKey = key;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue( String value ) {
		this.mValue = value;
	}
}
