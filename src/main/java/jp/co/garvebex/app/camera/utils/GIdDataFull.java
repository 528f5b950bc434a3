/*
 * Builds display strings for a G ID profile from an SDK result body. The gender code becomes a
 * Japanese label, the birthday is reformatted from one DateUtil pattern to another, the prefecture
 * code is looked up in the SDK's prefecture object, and the ID is copied. A JSON error stops
 * parsing where it occurs; fields set before it keep their values and the rest stay empty strings.
 */
package jp.co.garvebex.app.camera.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;

import org.json.JSONException;
import org.json.JSONObject;

public class GIdDataFull {
	private static final String KEY_G_ID = "gid";
	private static final String KEY_GENDER_CD = "genderCd";
	private static final String KEY_BIRTHDAY = "birthday";
	private static final String KEY_STATE_CD = "stateCd";

	private String jender = "";
	private String birthdayStr = "";
	private String state = "";
	private String gId = "";

	public GIdDataFull(Context mContext, ABS_resultData res) {
		try {
			JSONObject json = new JSONObject(res.getResultBody());

			String jenderCd = json.getString(KEY_GENDER_CD);
			// Only the codes "1" and "2" are mapped; any other code leaves the gender empty.
			if("1".equals(jenderCd)) {
				this.jender = "男性";
			} else if("2".equals(jenderCd)) {
				this.jender = "女性";
			}
			
			String birthday = json.getString(KEY_BIRTHDAY);
			SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.DATE_PATTERN_00);
			// A birthday that does not match the input pattern is skipped, and birthdayStr stays
			// empty.
			try {
				Date d = sdf.parse(birthday);
				sdf = new SimpleDateFormat(DateUtil.DATE_PATTERN_11);
				this.birthdayStr = sdf.format(d);
			} catch (Exception e) {
			}
			
			// 都道府県コードから都道府県名を取得
			String stateCd = json.getString(KEY_STATE_CD);
			// The prefecture code is looked up as a key in this object. An unknown code (such as the
			// SDK's default "99") leaves the prefecture empty.
			JSONObject pref = ABS_Sdk.getPrefectures(mContext);
			this.state = pref.optString(stateCd);
			if(state == null || "".equals(state)) {
			}
			
			// Read last, so a missing key earlier in the body also leaves the ID empty.
			this.gId = json.getString(KEY_G_ID);
			
		} catch (JSONException e) {
			
		}

	}

	public String getJender() {
		return jender;
	}

	public void setJender(String jender) {
		this.jender = jender;
	}

	public String getBirthdayStr() {
		return birthdayStr;
	}

	public void setBirthdayStr(String birthdayStr) {
		this.birthdayStr = birthdayStr;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getGId() {
		return gId;
	}

	public void setGId(String gId) {
		this.gId = gId;
	}
}
