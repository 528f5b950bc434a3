/*
 * Shows the push SDK settings screen, built from a preference XML, for switching push and location
 * sending on or off and choosing how many messages are kept. Each checkbox or list change is saved
 * in CustomSharedPreferences and then sent through PushSDKManager.updateSetting. This activity is
 * the response handler for that call: it closes the progress dialog and, on error, shows an alert.
 * Location can be switched on only once GPS permission is held. Otherwise permission is requested,
 * and onRequestPermissionsResult replays the change.
 */
package jp.co.garvebex.sdk.push.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.annotation.NonNull;

import jp.co.garvebex.sdk.push.PushSDKManager;
import jp.co.garvebex.sdk.push.PushSdkResponseHandler;
import jp.co.garvebex.sdk.push.R;
import jp.co.garvebex.sdk.push.model.SdkResponseDto;
import jp.co.garvebex.sdk.push.service.PushSDKLocationService;
import jp.co.garvebex.sdk.push.utils.CustomSharedPreferences;
import jp.co.garvebex.sdk.push.utils.PushSDKLibs;
import jp.co.garvebex.sdk.push.utils.PushSDKLog;

public class PushSDKPrefernceActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, PushSdkResponseHandler<SdkResponseDto> {

	private CheckBoxPreference cPush, cLocation;
	private ListPreference cNoMessage;
	/**
	 * Set by showProgressDialog and cleared only when dismissProgressDialog finds it showing.
	 */
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without the "secret_key" extra the screen closes before any setup.
		if(extras == null || !extras.containsKey("secret_key")){
			finish();
			return;
		}
		addPreferencesFromResource(R.xml.push_setting);
		initPref();
		initListener();
	}

	private void initPref() {
		// Initialisation has to run before any of the get or set calls below.
		CustomSharedPreferences.init(this);
		// The value is read with default true and then stored as false straight away, so it is
		// true only the first time this screen is set up.
		boolean firstOpenSetting = CustomSharedPreferences.getPreferences("first_open_setting", true);
		CustomSharedPreferences.setPreferences("first_open_setting",	false);
		boolean isPushOn = CustomSharedPreferences.getPreferences("enable_push_pref", true);
		CustomSharedPreferences.getPreferences("enable_cache_message_pref", true);
		boolean isSendLocation = CustomSharedPreferences.getPreferences("enable_push_location_pref", true);
		cPush = (CheckBoxPreference) findPreference(getString(R.string.pref_key_push));
		cLocation = (CheckBoxPreference) findPreference(getString(R.string.pref_key_send_location_info));
		cNoMessage = (ListPreference) getPreferenceScreen()
				.findPreference(getString(R.string.pref_key_num_of_messages));
		cPush.setChecked(isPushOn);
		cLocation.setChecked(isSendLocation);
		// The stored count, default 50, becomes both the selected list value and the summary text.
		cNoMessage.setValue(String.valueOf(CustomSharedPreferences
				.getPreferences("max_saved_message_pref", 50)));
		// The user id entry shows the stored uuid as its title, or an empty title when none is
		// stored.
		getPreferenceScreen()
				.findPreference(getString(R.string.pref_key_user_id))
				.setTitle(
						CustomSharedPreferences.getPreferences(
								"uuid_pref", ""));
		cNoMessage.setSummary(""
				+ CustomSharedPreferences.getPreferences(
						"max_saved_message_pref", 50));
		// When offline, all three settings are disabled and the update-error alert appears at
		// once, since no change could be sent.
		if (!PushSDKManager.isNetworkOnline(this)) {
			cPush.setEnabled(false);
			cLocation.setEnabled(false);
			cNoMessage.setEnabled(false);
			onResponseError(404, "");
		}
		// On the first opening only, a failed GPS check switches location off locally and pushes
		// that through updateSetting. No progress dialog is shown for this call, and the null
		// check in dismissProgressDialog covers that.
		if (firstOpenSetting && !PushSDKLibs.checkGPSSetting(this)) {
			cLocation.setChecked(false);
			CustomSharedPreferences.setPreferences(
					"enable_push_location_pref", false);
			PushSDKManager.updateSetting(this,
					this);
		}
	}

	private void initListener() {
		cPush.setOnPreferenceChangeListener(this);
		cLocation.setOnPreferenceChangeListener(this);
		cNoMessage.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals(
				getString(R.string.pref_key_push))) {
			CustomSharedPreferences.setPreferences(
					"enable_push_pref",
					Boolean.parseBoolean(newValue.toString()));
            if (Boolean.parseBoolean(newValue.toString())) {
                // Turning push on re-runs SDK initialisation with this activity as handler;
                // turning it off only saves the flag.
                PushSDKManager.initPushSDK(this, this);
            }
		}
		if (preference.getKey().equals(
				getString(R.string.pref_key_send_location_info))) {
			if (Boolean.parseBoolean(newValue.toString())) {
				// Without GPS permission the change is rejected by returning false, which leaves
				// the box unchecked, the flag unsaved and no update sent.
				if (PushSDKLibs.isNotHaveGpsPermission(this)) {
					PushSDKLibs.requestGpsPermissionForApp(this);
					return false;
				} else {
					startService(new Intent(this,
							PushSDKLocationService.class));
				}

			} else {
				PushSDKManager.pausePushSDK(this);
			}
			CustomSharedPreferences.setPreferences(
					"enable_push_location_pref",
					Boolean.parseBoolean(newValue.toString()));
		}
		if (preference.getKey().equals(
				getString(R.string.pref_key_num_of_messages))) {
			// Integer.parseInt throws on non-numeric text, so every list entry value must be an
			// integer string.
			CustomSharedPreferences.setPreferences(
					"max_saved_message_pref",
					Integer.parseInt(newValue.toString()));
			preference.setSummary(String.valueOf(newValue));
		}
		// Every accepted change shows a non-cancelable progress dialog and calls updateSetting.
		// onResponseSuccess or onResponseError later dismisses the dialog.
		showProgressDialog(getString(R.string.sdk_acquiring_log_progress_dialog_message));
		PushSDKManager.updateSetting(this, this);
		return true;
	}

	@Override
	@TargetApi(23)
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PushSDKLibs.REQUEST_CODE_GPS_PERMISSION) {
			PushSDKLog.d("PushSDKManager",
					"perfercence screen onRequestPermissionsResult ");
			// Location is enabled only if every requested permission was granted. An empty result
			// array, as when the request is interrupted, changes nothing.
			if (grantResults.length > 0) {
				boolean isGranted = true;
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						isGranted = false;
					}
				}
				if (isGranted) {
					cLocation.setChecked(true);
					// Passing true replays the checkbox change, so the location service start, the
					// flag save and the settings update run as they would for a normal check.
					onPreferenceChange(cLocation, true);
					PushSDKLog.d("PushSDKManager",
							"onRequestPermissionsResult have gps permission start location service");
				}
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void showProgressDialog(String message) {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(message);
		// Back presses cannot cancel the dialog, so it closes only through dismissProgressDialog.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelTask();
			}
		});
		mProgressDialog.show();
	}

	/**
	 * プログレスダイアログを破棄する
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	public void cancelTask() {

	}

	@Override
	public void onResponseSuccess(SdkResponseDto t) {
		dismissProgressDialog();

	}

	@Override
	public void onResponseError(int code, String message) {
		// Any failure, including the offline case from initPref, first closes the progress dialog
		// and then shows a fixed update-error alert. The passed code and message are not
		// displayed.
		dismissProgressDialog();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle(getString(R.string.push_sdk_title_dialog_error));

		// set dialog message
		alertDialogBuilder
				.setMessage(
						getString(R.string.push_sdk_body_dialog_update_setting_error))
				.setCancelable(false)
				.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}
}
