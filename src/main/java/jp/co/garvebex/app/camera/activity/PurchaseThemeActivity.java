/*
 * Purchase screen that lists store items fetched from a remote JSON file and sells them through
 * the in-app billing service. Two asynchronous sources meet in markPurchased: the billing binding
 * (onServiceConnected) and GetItemsTask (onPostExecute) each call it, so whichever finishes last
 * sees both the item list and the service. Owned items are written to the ThemeDAO purchase store
 * by savePurchased, which is also where a successful buy returned in onActivityResult ends. mItems
 * is the same list the adapter displays, so changes show after notifyDataSetChanged.
 */
package jp.co.garvebex.app.camera.activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jp.co.garvebex.app.camera.ConfigApp;
import jp.co.garvebex.app.camera.Entity.PurchaseDto;
import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.adapter.PurchaseThemeAdapter;
import jp.co.garvebex.app.camera.utils.Common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * テーマ購入画面：item_settings.json の android の項目を一覧にし、Google Play の課金で購入する。
 * 購入済み(課金サービスの購入一覧、または保存済みの購入情報)の項目は購入済みと表示する。
 * 購入したテーマは ThemeDAO.savePurchaseInfo で保存し、テーマ一覧に加わる。
 */
public class PurchaseThemeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that ties startIntentSenderForResult in onBuy to the check in onActivityResult.
	 */
	private static final int REQUEST_CODE_BUY = 1001;
	/**
	 * Success value that both the billing bundles and the result intent's RESPONSE_CODE are
	 * compared against.
	 */
	private static final int BILLING_RESPONSE_OK = 0;
	/**
	 * Tag values for the delete button; the button starts tagged off and hidden, and onClickDelete
	 * flips between the two.
	 */
	public final String DELETE_ON = "DELETE_ON";
	public final String DELETE_OFF = "DELETE_OFF";

	private ListView mLvListTheme;
	private ImageView mBtnDeleteTheme;
	private PurchaseThemeAdapter mAdapter;
	private final List<PurchaseDto> mItems = new ArrayList<PurchaseDto>();
	private IInAppBillingService mService;

	/**
	 * These callbacks keep mService in step with the binding; on connect, owned items are marked
	 * right away.
	 */
	private final ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			markPurchased();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_theme);
		mLvListTheme = (ListView) findViewById(R.id.listTheme);
		mBtnDeleteTheme = (ImageView) findViewById(R.id.imgDelete);
		mBtnDeleteTheme.setTag(DELETE_OFF);
		mBtnDeleteTheme.setVisibility(View.GONE);
		findViewById(R.id.btn_back_header).setOnClickListener(this);
		mAdapter = new PurchaseThemeAdapter(this, mItems);
		mLvListTheme.setAdapter(mAdapter);

		// The bind intent names the billing package explicitly; binding is asynchronous, so
		// mService stays null until onServiceConnected and onBuy has to handle that.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		// A non-cancelable progress dialog covers the item download; GetItemsTask.onPostExecute
		// dismisses it on success and on failure.
		Common.showProgressDialog(this, false);
		new GetItemsTask().execute(ConfigApp.PURCHASE_INFO_URL);
	}

	@Override
	protected void onDestroy() {
		// Releases the binding made in onCreate; mService is unusable after this.
		unbindService(mServiceConn);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back_header) {
			onBackPressed();
		}
	}

	/**
	 * 購入画面(課金サービスの購入インテント)を開く。課金サービスが断った場合はメッセージを出す。
	 */
	public void onBuy(String itemId) {
		try {
			// Uses billing API version 3 with the item id as both product id and developer
			// payload; a null service skips straight to the error dialog.
			Bundle buy = mService == null ? null : mService.getBuyIntent(3, getPackageName(), itemId, "inapp", itemId);
			// Every failure path (no service, a non-OK code, a remote or send error) falls through
			// to the one error dialog below.
			if (buy != null && buy.getInt("RESPONSE_CODE") == BILLING_RESPONSE_OK) {
				PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
				startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE_BUY, new Intent(), 0, 0, 0);
				return;
			}
		} catch (RemoteException | IntentSender.SendIntentException e) {
			e.printStackTrace();
		}
		Common.showDialog(this, getString(R.string.msg_purchase_error), null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful buy with this screen's request code is handled; the productId from the
		// purchase JSON is then recorded, and a missing or malformed purchase-data extra ends in
		// the catch with nothing saved.
		if (requestCode == REQUEST_CODE_BUY && resultCode == RESULT_OK && data != null
				&& data.getIntExtra("RESPONSE_CODE", 0) == BILLING_RESPONSE_OK) {
			try {
				savePurchased(new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getString("productId"));
			} catch (JSONException | NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 課金サービスの購入一覧と保存済みの購入情報から購入済みの印を付ける
	 */
	private void markPurchased() {
		// Collects owned ids from two sources: the service's purchase list and the CATEGORY values
		// of locally saved entries, which savePurchased fills with item ids.
		List<String> owned = new ArrayList<String>();
		try {
			Bundle purchases = mService == null ? null : mService.getPurchases(3, getPackageName(), "inapp", null);
			if (purchases != null && purchases.getInt("RESPONSE_CODE") == BILLING_RESPONSE_OK
					&& purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST") != null) {
				owned.addAll(purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		JSONArray saved = ThemeDAO.getmThemesPurchase(this);
		for (int i = 0; i < saved.length(); i++) {
			owned.add(saved.optJSONObject(i).optString(ThemeDAO.CATEGORY));
		}
		for (PurchaseDto item : mItems) {
			if (owned.contains(item.item_id)) {
				// An item that is owned but not yet flagged is saved first, so the local store
				// catches up with purchases known only to the service.
				if (item.isPurchase != 1) {
					savePurchased(item.item_id);
				}
				item.isPurchase = 1;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 購入したテーマを購入情報(ThemeDAO)に保存する
	 */
	private void savePurchased(String itemId) {
		// Returns early when an entry with this item id is already saved, so repeated calls from
		// markPurchased and onActivityResult do not duplicate entries.
		JSONArray saved = ThemeDAO.getmThemesPurchase(this);
		for (int i = 0; i < saved.length(); i++) {
			if (itemId.equals(saved.optJSONObject(i).optString(ThemeDAO.CATEGORY))) {
				return;
			}
		}
		for (PurchaseDto item : mItems) {
			if (item.item_id.equals(itemId)) {
				try {
					// FILENAME is the last path segment of dl_url, e.g. ".../themes/abc.zip" gives
					// "abc.zip"; IS_BUYED_THEME is the flag Common.getPurchasedThemeDto filters
					// on.
					saved.put(new JSONObject().put(ThemeDAO.CATEGORY, item.item_id)
							.put(ThemeDAO.FILENAME, item.dl_url.substring(item.dl_url.lastIndexOf('/') + 1))
							.put(ThemeDAO.SUBJECT, item.item_name).put(ThemeDAO.UPDATEDATE, item.updatedate)
							.put(ThemeDAO.PURCHASE_THEME_URL, item.dl_url).put(ThemeDAO.IS_BUYED_THEME, true)
							.put(ThemeDAO.IS_PURCHASE_THEME, true));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ThemeDAO.savePurchaseInfo(this, saved);
				item.isPurchase = 1;
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	public String getTagDelete() {
		return mBtnDeleteTheme.getTag().toString();
	}

	public void onClickDelete() {
		// on is true whenever the current tag is anything but DELETE_ON, so each call flips the
		// tag and swaps the icon, then the list is redrawn.
		boolean on = !getTagDelete().equals(DELETE_ON);
		mBtnDeleteTheme.setTag(on ? DELETE_ON : DELETE_OFF);
		Drawable draw = getResources().getDrawable(on ? R.drawable.btn_select_theme_selecter : R.drawable.btn_mode_delete_theme_selecter);
		mBtnDeleteTheme.setImageDrawable(draw);
		mAdapter.notifyDataSetChanged();
	}

	public void sortTheme() {
		// Reloads the stored theme list and saves it back through Common.saveTheme, which re-sorts
		// it.
		Common.saveTheme(this, Common.getThemeList(this));
	}

	/**
	 * item_settings.json を取得して android の項目を一覧にする
	 */
	private class GetItemsTask extends AsyncTask<String, Void, List<PurchaseDto>> {
		@Override
		protected List<PurchaseDto> doInBackground(String... urls) {
			List<PurchaseDto> list = new ArrayList<PurchaseDto>();
			// The whole response is read into memory before parsing; try-with-resources closes the
			// stream on every path.
			try (InputStream in = new URL(urls[0]).openStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
					bytes.write(buffer, 0, n);
				}
				// Only the "android" array is used, and optString turns missing fields into empty
				// strings.
				JSONArray android = new JSONObject(bytes.toString("UTF-8")).getJSONArray("android");
				for (int i = 0; i < android.length(); i++) {
					JSONObject json = android.getJSONObject(i);
					PurchaseDto item = new PurchaseDto(json.optString("item_name"), json.optString("dl_url"));
					item.item_id = json.optString("item_id");
					item.item_price = json.optString("item_price");
					item.updatedate = json.optString("updatedate");
					item.os = json.optString("os");
					list.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any network, parse or other exception returns null, which onPostExecute turns
				// into the network error dialog.
				return null;
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<PurchaseDto> list) {
			Common.stopProgressDialog();
			if (list == null) {
				Common.showDialog(PurchaseThemeActivity.this, getString(R.string.msg_network_error), null);
				return;
			}
			// Items are appended to the adapter's own list and then marked; markPurchased also
			// redraws the list.
			mItems.addAll(list);
			markPurchased();
		}
	}
}
