/*
 * Immutable pair of a label and its value, both set once in the constructor and only read
 * afterwards.
 */
package jp.co.garvebex.app.camera.utils;

/**
 * マイページのG ID情報の一行(項目名と値)
 */
public class GIdData {
	private String key;
	private String val;

	public GIdData(String key, String val) {
		this.key = key;
		this.val = val;
	}

	public String getKey() {
		return key;
	}

	public String getVal() {
		return val;
	}
}
