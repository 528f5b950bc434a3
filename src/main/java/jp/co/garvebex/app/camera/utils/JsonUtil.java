/*
 * Holds the JSON key names shared with the backend, plus static parsers that turn response strings
 * into small data objects. Each parser first rejects null or empty input, then reads with org.json
 * and absorbs errors. The version-up parsers return null on any failure, while the session, result
 * and review parsers return whatever was filled in before the error. getStringEx lets the older
 * version-up format treat missing dialog fields as empty strings.
 */
package jp.co.garvebex.app.camera.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

	/**
	 * Backend status codes as strings; getVersionupData stores the status as an int, so a parsed
	 * 9900 there corresponds to API_STATUS_VERSION_UP.
	 */
	public static final String API_STATUS_OK = "0000";
	public static final String API_STATUS_VERSION_UP = "9900";
	public static final String API_STATUS_MAINTENANCE = "9901";

    /**
     * Root key for the status. getVersionupData reads it as a numeric string, while
     * getAbsResultData reads it as a boolean, so the two response kinds differ in type.
     */
    public static final String JSON_RESULT_STATUS = "status";
	public	static final String JSON_FAILURE_KEY = "message";

	/**
	 * Dialog field keys, found under the "data" object in the newer version-up format and directly
	 * at the root in the older one.
	 */
	public static final String JSON_DIALOG_MESSAGE = "dialogMessage";
	public static final String JSON_DIALOG_DATA = "data";
	public static final String JSON_DIALOG_BUTTON_LEFT_LABEL = "buttonLeftLabel";
	public static final String JSON_DIALOG_BUTTON_LEFT_ACTION = "buttonLeftAction";
	public static final String JSON_DIALOG_BUTTON_RIGHT_LABEL = "buttonRightLabel";
	public static final String JSON_DIALOG_BUTTON_RIGHT_ACTION = "buttonRightAction";

	/**
	 * Keys for backend record fields. Several constants share one literal (for example
	 * JSON_PRODUCT and JSON_PRODUCT_LIST are both "item"), so changing one constant does not
	 * change the others.
	 */
	public static final String JSON_KEY_ABS_ADDRESS = "address";
	public static final String JSON_KEY_ABS_NO = "no";
	public static final String JSON_KEY_ABS_IMAGE_URL = "image_url";
	public static final String JSON_KEY_ABS_TICKET_NUMBER = "ticket_number";
	public static final String JSON_KEY_ABS_TICKET_URL = "ticket_url";
	public static final String JSON_KEY_ABS_AUTH_TYPE = "auth_type";
	public static final String JSON_KEY_ABS_ARTIST = "artist";
	public static final String JSON_KEY_ABS_LOCNAME = "locname";
	public static final String JSON_KEY_ABS_START_TIME = "start_time";
	public static final String JSON_KEY_ABS_END_TIME = "end_time";
	public static final String JSON_KEY_ABS_ARTIST_ID = "artist_id";
	public static final String JSON_KEY_ABS_PURCHASE_ID = "purchase_id";
	public static final String JSON_KEY_ABS_EVENT_INFO = "event_info";
	public static final String JSON_KEY_ABS_THUMURL = "thumurl";
	public static final String JSON_KEY_ABS_ITEMS = "items";
	public static final String JSON_KEY_ABS_TITLE = "title";
	public static final String JSON_KEY_ABS_ORDERNO = "orderNo";
	public static final String JSON_KEY_ABS_ORDERDATE = "orderDate";
	public static final String JSON_KEY_ABS_DELIVERY_STATUS = "delivery_status";
	public static final String JSON_KEY_ABS_LABELNAME = "labelName";
	public static final String JSON_KEY_ABS_MARKETID = "marketId";
	public static final String JSON_KEY_ABS_REMARKS = "remarks";
	public static final String JSON_KEY_ABS_MARKETS = "markets";

	public static final String JSON_PRODUCT_SKU = "sku";
	public static final String JSON_PRODUCT_SKU_ID = "id";
	public static final String JSON_PRODUCT_SKU_NAME = "name";
	public static final String JSON_PRODUCT_SKU_AMENITYDESC = "amenityDesc";
	public static final String JSON_PRODUCT_SKU_OPT = "opt";
	public static final String JSON_PRODUCT_MERCDESC = "mercDesc";
	public static final String JSON_PRODUCT_MERCSUBTYPE = "mercSubType";
	public static final String JSON_PRODUCT_MSALESTARTDATE = "saleStartDate";
	public static final String JSON_PRODUCT_MSALEENDDATE = "saleEndDate";
	public static final String JSON_PRODUCT_RELEASESTARTDATE = "releaseStartDate";
	public static final String JSON_PRODUCT_RELEASEENDTDATE = "releaseEndDate";
	public static final String JSON_PRODUCT_DELIVSTATUS = "delivStatus";
	public static final String JSON_PRODUCT_PRICE = "price";
	public static final String JSON_PRODUCT_PRICE_DISCOUNT = "discountPrice";
	public static final String JSON_PRODUCT_PRICE_SALE_PRICE = "salePrice";
	public static final String JSON_PRODUCT_STAMPS = "stamps";
	public static final String JSON_PRODUCT_STAMPS_STAMP = "stamp";
	public static final String JSON_PRODUCT_STAMP_URL = "url";
	public static final String JSON_PRODUCT_DIV = "div";
	public static final String JSON_PRODUCT_ID = "id";
	public static final String JSON_PRODUCT_NAME = "name";
	public static final String JSON_PRODUCT_IMAGE = "images";
	public static final String JSON_PRODUCT_IMAGE_URL = "imageUrl";


	/**
	 * Product list keys mostly repeat the detail keys above with the same literals, so list and
	 * detail entries are read with identical names.
	 */
	public static final String JSON_PRODUCT = "item";
	public static final String JSON_PRODUCT_LIST = "item";
	public static final String JSON_PRODUCT_LIST_DIV = "div";
	public static final String JSON_PRODUCT_LIST_ID = "id";
	public static final String JSON_PRODUCT_LIST_NAME = "name";
	public static final String JSON_PRODUCT_LIST_DELIVSTATUS = "delivStatus";
	public static final String JSON_PRODUCT_LIST_STAMP = "stamps";
	public static final String JSON_PRODUCT_LIST_STAMP_ID = "stamp";
	public static final String JSON_PRODUCT_LIST_STAMP_URL = "url";
	public static final String JSON_PRODUCT_LIST_MERCSUBTYPE = "mercSubType";
	public static final String JSON_PRODUCT_LIST_RELEASESTARTDATE = "releaseStartDate";
	public static final String JSON_PRODUCT_LIST_RELEASEENDTDATE = "releaseEndDate";
	public static final String JSON_PRODUCT_LIST_MSALESTARTDATE = "saleStartDate";
	public static final String JSON_PRODUCT_LIST_MSALEENDDATE = "saleEndDate";
	public static final String JSON_PRODUCT_LIST_URL = "url";
	public static final String JSON_PRODUCT_LIST_IMAGEURL = "imageUrl";
	public static final String JSON_PRODUCT_LIST_MERCDESC = "mercDesc";
	public static final String JSON_PRODUCT_LIST_PRICE = "price";
	public static final String JSON_PRODUCT_LIST_PRICE_DISCOUNT = "discountPrice";
	public static final String JSON_PRODUCT_LIST_PRICE_SALE_PRICE = "salePrice";

	public static final String JSON_PRODUCT_CHANELID = "chanelId";
	public static final String JSON_PRODUCT_CHANELLABEL = "chanelLabel";

	public static final String JSON_PRODUCT_LIST_PLACE = "place";

	public static final String JSON_PRODUCT_AMENIATYDESC = "amenityDesc";

	private static final String JSON_MENU_TITLE = "title";
	private static final String JSON_MENU_URL = "url";
	private static final String JSON_MENU_NATIVE_URL = "native_url";
	private static final String JSON_LAUNCHER_URL = "url";
	private static final String JSON_LAUNCHER_PACKAGE = "package";
	private static final String JSON_LAUNCHER_CLASS = "class";
	private static final String JSON_MENU_ITEMS = "items";
	private static final String JSON_MENU_ICON_IMG = "icon_img";
	private static final String JSON_MENU_VISIBLE = "visible";
	private static final String JSON_MENU_CHILD_HEIGHT = "child_height";
	private static final String JSON_MENU_SECTION_IMG = "sectionLine_img";
	private static final String JSON_MENU_BG_IMG = "bg_img";
	private static final String JSON_MENU_INDICATOR_IMG = "indicator_img";
	private static final String JSON_MENU_ITEM_ABOUT_APP = "about_app";


	// ダイアログ情報は "data" オブジェクト内に格納されている形式
	public	static VersionUpDialogData getVersionupData(String jsonData) {
		// Example: {"status":"9900","data":{...}} gives status 9900 plus the five dialog strings.
		// A missing data object, any missing dialog key, or a non-numeric status
		// (NumberFormatException from parseInt) lands in the broad catch. The method then returns
		// null, so a partly filled object is never returned.
		VersionUpDialogData data = null;
		if(jsonData != null && jsonData.length() != 0) {
			try {
				JSONObject jsonMain = new JSONObject(jsonData);
				JSONObject jsonDataContent = jsonMain.getJSONObject(JsonUtil.JSON_DIALOG_DATA);
				data = new VersionUpDialogData();
				data.setStatus(Integer.parseInt(jsonMain.getString(JsonUtil.JSON_RESULT_STATUS)));
				data.setButtonLeftAction(jsonDataContent.getString(JsonUtil.JSON_DIALOG_BUTTON_LEFT_ACTION));
				data.setButtonLeftLabel(jsonDataContent.getString(JsonUtil.JSON_DIALOG_BUTTON_LEFT_LABEL));
				data.setButtonRightAction(jsonDataContent.getString(JsonUtil.JSON_DIALOG_BUTTON_RIGHT_ACTION));
				data.setButtonRightLabel(jsonDataContent.getString(JsonUtil.JSON_DIALOG_BUTTON_RIGHT_LABEL));
				data.setDialogMessage(jsonDataContent.getString(JsonUtil.JSON_DIALOG_MESSAGE));
			} catch (Exception e) {
				data = null;
			}
		}
		return data;
	}
	
	// ダイアログ情報がルート直下に格納されている形式（欠けている項目は空文字）
	public	static VersionUpDialogData getVersionupDataOld(String jsonData) {
		// Same result type as getVersionupData, but read from the root. Only a missing or
		// non-numeric status gives null, because absent dialog keys come back as empty strings
		// from getStringEx.
		VersionUpDialogData data = null;
		if(jsonData != null && jsonData.length() != 0) {
			try {
				JSONObject jsonMain = new JSONObject(jsonData);
				data = new VersionUpDialogData();
				data.setStatus(Integer.parseInt(jsonMain.getString(JsonUtil.JSON_RESULT_STATUS)));
				data.setButtonLeftAction(getStringEx(jsonMain, JsonUtil.JSON_DIALOG_BUTTON_LEFT_ACTION));
				data.setButtonLeftLabel(getStringEx(jsonMain, JsonUtil.JSON_DIALOG_BUTTON_LEFT_LABEL));
				data.setButtonRightAction(getStringEx(jsonMain, JsonUtil.JSON_DIALOG_BUTTON_RIGHT_ACTION));
				data.setButtonRightLabel(getStringEx(jsonMain, JsonUtil.JSON_DIALOG_BUTTON_RIGHT_LABEL));
				data.setDialogMessage(getStringEx(jsonMain, JsonUtil.JSON_DIALOG_MESSAGE));
			} catch (Exception e) {
				data = null;
			}
		}
		return data;

	}

	public	static String getAbsSessionId(String jsonData) {
		// Null when the input is empty, is not a JSON object, or lacks the session key.
		String ret = null;
		if(jsonData != null && jsonData.length() != 0) {
			try {
				JSONObject jsonMain = new JSONObject(jsonData);
				ret = jsonMain.getString(BackendApiHelper.BACKEND_JSON_KEY_SESSION_ID);
			} catch (JSONException e) {

			}
		}
		return ret;
	}

	public	static AbsResultData getAbsResultData(Context context, String jsonData) {
		// Created before parsing and always returned, so callers get an object even for empty or
		// invalid input. If status is read but the message key is missing, only status is set.
		AbsResultData data = new AbsResultData();
		if(jsonData != null && jsonData.length() != 0) {
			try {
				JSONObject jsonMain = new JSONObject(jsonData);
				data.setStatus(jsonMain.getBoolean(JSON_RESULT_STATUS));
				data.setMessage(jsonMain.getString(JSON_FAILURE_KEY));
			} catch (JSONException e) {
			}
		}
		return data;
	}

	public	static ReviewData getReviewData(Context context, String jsonData) {
		ReviewData data = new ReviewData();
		if(jsonData != null && jsonData.length() != 0) {
			try {
				JSONObject jsonMain = new JSONObject(jsonData);
				// Only the first element of the review array is read; an empty or missing array
				// stops parsing with every field at its default.
				JSONObject jsonReview =  jsonMain.getJSONArray(JSON_REVIEW).getJSONObject(0);
				// Each button entry is either an empty string, which leaves that button's title
				// and URL unset, or an object holding title and url. getString on an object
				// returns its JSON text, which is never empty, so the check lets objects through.
				if(!jsonReview.getString(JSON_REVIEW_BTN_OK).equals("")) {
					data.setmReviewBtnOkTitle(jsonReview.getJSONObject(JSON_REVIEW_BTN_OK).getString(JSON_REVIEW_BTN_TITLE));
					data.setmReviewBtnOkUrl(jsonReview.getJSONObject(JSON_REVIEW_BTN_OK).getString(JSON_REVIEW_BTN_URL));
				}
				if(!jsonReview.getString(JSON_REVIEW_BTN_LATER).equals("")) {
					data.setmReviewBtnLaterTitle(jsonReview.getJSONObject(JSON_REVIEW_BTN_LATER).getString(JSON_REVIEW_BTN_TITLE));
					data.setmReviewBtnLaterUrl(jsonReview.getJSONObject(JSON_REVIEW_BTN_LATER).getString(JSON_REVIEW_BTN_URL));
				}
				if(!jsonReview.getString(JSON_REVIEW_BTN_NO).equals("")) {
					data.setmReviewBtnNoTitle(jsonReview.getJSONObject(JSON_REVIEW_BTN_NO).getString(JSON_REVIEW_BTN_TITLE));
					data.setmReviewBtnNoUrl(jsonReview.getJSONObject(JSON_REVIEW_BTN_NO).getString(JSON_REVIEW_BTN_URL));
				}
				// A missing key from here on stops parsing; buttons already set are kept, and the
				// remaining texts and counts keep their defaults.
				data.setmReviewMessage(jsonReview.getString(JSON_REVIEW_MESSAGE));
				data.setmReviewTitle(jsonReview.getString(JSON_REVIEW_TITLE));
				data.setmReviewStartupCount(jsonReview.getInt(JSON_REVIEW_STARTUP_COUNT));
				data.setmReviewLaterCout(jsonReview.getInt(JSON_REVIEW_LATER_COUNT));
				data.setmReviewDateCount(jsonReview.getInt(JSON_REVIEW_DATE_COUNT));
			} catch (JSONException e) {
			}
		}
		return data;
	}

	/**
	 * Review keys used by getReviewData; being compile-time constants, they can be referenced
	 * above their declaration.
	 */
	public static final String JSON_REVIEW = "review";
	public static final String JSON_REVIEW_BTN_OK = "review_btn_ok";
	public static final String JSON_REVIEW_BTN_LATER = "review_btn_later";
	public static final String JSON_REVIEW_BTN_NO = "review_btn_no";
	public static final String JSON_REVIEW_BTN_TITLE = "title";
	public static final String JSON_REVIEW_BTN_URL = "url";
	public static final String JSON_REVIEW_MESSAGE = "review_message";
	public static final String JSON_REVIEW_TITLE = "review_title";
	public static final String JSON_REVIEW_STARTUP_COUNT = "review_startup_count";
	public static final String JSON_REVIEW_LATER_COUNT = "review_later_count";
	public static final String JSON_REVIEW_DATE_COUNT = "review_date_count";

	/**
	 * True only when the text parses as a JSON object and contains the key; a key present with a
	 * JSON null value also counts as present.
	 */
	public	static boolean hasKey(Context context, String jsonData, String key) {
		boolean ret = false;
		if(jsonData != null && jsonData.equals("") == false) {
			try {
				JSONObject jo = new JSONObject(jsonData);
				if(jo.has(key)) {
					ret = true;
				}
			} catch (JSONException e) {
			}
		}
		return ret;
	}

	/**
	 * Returns null for a missing key or an explicit JSON null, since isNull covers both; otherwise
	 * the value is returned as a string.
	 */
	private static String getString(JSONObject jo, String key) {
		String ret = null;
		if(jo.isNull(key) == false) {
			try {
				ret = jo.getString(key);
			} catch (JSONException e) {
			}
		}
		return ret;
	}

	/**
	 * Returns the value as a string, or an empty string when the key is missing; the broad catch
	 * maps any other failure to an empty string too.
	 */
	private static String getStringEx(JSONObject jo, String key) {
		String ret = "";
		try {
			ret = jo.getString(key);
		} catch (Exception e) {
			ret = "";
		}
		return ret;
	}


}
