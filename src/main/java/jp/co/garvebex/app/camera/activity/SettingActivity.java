/*
 * Shows the settings screen: each menu row is wired to this activity's onClick, which opens
 * another screen, shows the about dialog, opens push-notice settings, cycles a push-notice preview
 * direction, or starts account login or logout. The login and logout labels are swapped by
 * isAbsMemberCheck, which reads the SDK's login state in onCreate, again on every onResume, and
 * after a logout completes. Logout goes through two dialogs: a yes/no confirmation whose yes
 * button calls the SDK, then a completion notice with one close button.
 */
package jp.co.garvebex.app.camera.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.Common;
import jp.co.garvebex.app.camera.utils.SharedPreferencesOperation;
import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;
import jp.co.garvebex.sdk.push.PushSDKManager;
import jp.co.garvebex.sdk.push.utils.PresentDirectionMode;

import org.ralreria.focal.ui.AlertDialogSingleton;

/**
 *
 * 	Setting Activity
 *
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Held so that dialogs and SDK calls made inside anonymous listeners get this activity as
	 * their context; it is set in onCreate before any click can arrive.
	 */
	private Activity mActivity;
	private TextView txtLogin;
	private TextView txtLogout;
	private TextView txtMyPage;

	/**
	 * Used by the about dialog as its close action; it only dismisses the dialog.
	 */
	DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	private View.OnClickListener mAbsLoginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startAbsLoginActivity();
		}
	};

	private View.OnClickListener mAbsMypageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startAbsMypageActivity();
		}
	};

	private View.OnClickListener mAbsLogoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			logOutABS();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mActivity = this;
		// Views are looked up only after setContentView, because findViewById returns null before
		// a layout is set. initAbsAccount fills the label fields that onResume later relies on,
		// and onCreate always runs before onResume.
		innitControl();
		initAbsAccount();
	}

	@Override
	protected void onResume() {
		// Re-reads the login state each time the screen comes back, so returning from the login or
		// my-page screen shows the matching label.
		isAbsMemberCheck();
		super.onResume();
	}

	public void innitControl() {
		findViewById(R.id.item_theme_download).setOnClickListener(this);
		findViewById(R.id.item_user_guild).setOnClickListener(this);
		findViewById(R.id.item_poplicy).setOnClickListener(this);
		findViewById(R.id.item_about).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.item_theme_purchase).setOnClickListener(this);
		findViewById(R.id.item_abs_account).setOnClickListener(this);
		findViewById(R.id.item_abs_login).setOnClickListener(this);
		findViewById(R.id.item_notification).setOnClickListener(this);
		findViewById(R.id.item_notification_push).setOnClickListener(this);
		findViewById(R.id.item_setting_notification).setOnClickListener(this);
		findViewById(R.id.item_gid_poplicy).setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Every row registered in innitControl lands here; an id with no case does nothing.
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.item_about:
				// This default is kept when the package lookup throws, so the dialog still shows a
				// version.
				String versionName = "1.0.4";
				try {
					versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// The text carries HTML tags for bold and line breaks, and showCustomDialog
				// receives it as one string.
				String text = "<b>" + "CAMERA G-APP" + "<br/>　" + "バージョン[" + versionName + "]" + "<br/>　" + "(c)Example Studio</b>";
				Common.showCustomDialog(this, text, onClickListener, getString(R.string.setting_using_about_button_close));
				break;
			case R.id.item_abs_account:
				startAbsMypageActivity();
				break;
			case R.id.item_abs_login:
				// One row acts as a toggle: when logged in it leads to the logout confirmation,
				// and when logged out it leads to the login screen.
				if (ABS_Sdk.isLogin(getApplicationContext())) {
					logOutABS();
				} else {
					startAbsLoginActivity();
				}
				break;

			case R.id.item_theme_download:
			    Intent intentTheme = new Intent(getApplicationContext(), SelectThemeActivity.class);
				startActivity(intentTheme);
				break;
			case R.id.item_theme_purchase:
			    Intent intentPurchase = new Intent(getApplicationContext(), PurchaseThemeActivity.class);
			    startActivity(intentPurchase);
				break;
			case R.id.item_user_guild:
			    // The user guide row and the notification row open the same activity; the only
			    // difference between them is this static flag, which must be set before
			    // startActivity.
			    UserGuildActivity.isUserGUI = true;
			    Intent intentUserGuild = new Intent(getApplicationContext(), UserGuildActivity.class);
			    startActivity(intentUserGuild);
				break;
			case R.id.item_poplicy:
			    Intent intentPolicy = new Intent(getApplicationContext(), UsingPolicyActivity.class);
			    startActivity(intentPolicy);
				break;
			case R.id.item_gid_poplicy:
			    Intent intentGidPolicy = new Intent(getApplicationContext(), AbsPolicyActivity.class);
			    startActivity(intentGidPolicy);
				break;
			case R.id.item_notification_push:
				// cycles the push notice animation direction on every tap
				int setMode = (Integer) SharedPreferencesOperation.get(this, "mode ainmation int", SharedPreferencesOperation.TYPE_INTEGER);
				// Stored values outside 0 to 3 match no case, so nothing is shown and the stored
				// value stays unchanged. Example: a stored 2 shows the notice from the top and
				// stores 3; the next tap shows it from the bottom and stores 0.
				switch (setMode) {
					case 0:
						PushSDKManager.showPushNotice(this, PresentDirectionMode.PresentDirectionMode_Left);
						SharedPreferencesOperation.set(this,"mode ainmation int",1,SharedPreferencesOperation.TYPE_INTEGER);
						break;
					case 1:
						PushSDKManager.showPushNotice(this, PresentDirectionMode.PresentDirectionMode_Right);
						SharedPreferencesOperation.set(this,"mode ainmation int",2,SharedPreferencesOperation.TYPE_INTEGER);
						break;
					case 2:
						PushSDKManager.showPushNotice(this, PresentDirectionMode.PresentDirectionMode_Top);
						SharedPreferencesOperation.set(this,"mode ainmation int",3,SharedPreferencesOperation.TYPE_INTEGER);
						break;
					case 3:
						PushSDKManager.showPushNotice(this, PresentDirectionMode.PresentDirectionMode_Bottom);
						SharedPreferencesOperation.set(this,"mode ainmation int",0,SharedPreferencesOperation.TYPE_INTEGER);
						break;
				}
				break;
			case R.id.item_setting_notification:
				PushSDKManager.showPushSetting(this);
				break;
			case R.id.item_notification:
				UserGuildActivity.isUserGUI = false;
				Intent intentNoti = new Intent(getApplicationContext(), UserGuildActivity.class);
				startActivity(intentNoti);
				break;
		}
	}

    private void initAbsAccount() {
		txtMyPage = (TextView) findViewById(R.id.txt_abs_my_page);
		txtLogin = (TextView) findViewById(R.id.txt_abs_login);
		txtLogout = (TextView) findViewById(R.id.txt_abs_logout);

		// Sets the labels once the two TextView fields are filled; onResume repeats this later.
		isAbsMemberCheck();
    }

    /**
     * Exactly one of the login and logout labels is visible at a time, chosen by the SDK's current
     * login state.
     */
    private void isAbsMemberCheck() {
		if (ABS_Sdk.isLogin(getApplicationContext())) {
			txtLogin.setVisibility(View.GONE);
			txtLogout.setVisibility(View.VISIBLE);
		} else {
			txtLogin.setVisibility(View.VISIBLE);
			txtLogout.setVisibility(View.GONE);
		}
    }

    private void startAbsLoginActivity() {
    	Intent intentLogin = new Intent(this, AbsLoginActivity.class);
		startActivity(intentLogin);
    }

    private void startAbsMypageActivity() {
    	Intent intentMember = new Intent(this, AbsMypageActivity.class);
		startActivity(intentMember);
    }

    private void logOutABS() {
		// The buttons are fetched from the created dialog and given their own listeners. A
		// listener set directly on an AlertDialog button replaces the dialog's built-in dismiss,
		// so every handler below dismisses its own dialog.
		final AlertDialog dialogLogoutCheck = AlertDialogSingleton.getInstance().createDialogWithTitleAndMessageAndButtons(mActivity, null, getResources().getString(R.string.setting_dialog_logout_check), getResources().getString(R.string.activity_dialog_no), getResources().getString(R.string.activity_dialog_yes));
		Button btnLogoutCheckYes = dialogLogoutCheck.getButton(AlertDialog.BUTTON_POSITIVE);
		btnLogoutCheckYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The result flag is not checked: the labels are refreshed from the SDK and the
				// completion dialog appears on both success and failure. The cancel callback does
				// nothing.
				ABS_Sdk.memberLogout(mActivity, new OnResponseListener() {

					@Override
					public void results(boolean result, ABS_resultData data) {
						isAbsMemberCheck();
						final AlertDialog dialogLogoutComplete = AlertDialogSingleton.getInstance().createDialogWithTitleAndMessageAndButtons(mActivity, null, getResources().getString(R.string.setting_dialog_logout_complete), getResources().getString(R.string.activity_dialog_close), null);
						Button btnLogoutCompleteClose = dialogLogoutComplete.getButton(AlertDialog.BUTTON_POSITIVE);
						btnLogoutCompleteClose.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								dialogLogoutComplete.dismiss();
							}
						});
					}

					@Override
					public void cancel(boolean cancelled) {

					}
				});
				// Runs right after memberLogout is called, not inside its callback.
				dialogLogoutCheck.dismiss();
			}
		});
		Button btnLogoutCheckNo = dialogLogoutCheck.getButton(AlertDialog.BUTTON_NEGATIVE);
		btnLogoutCheckNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialogLogoutCheck.dismiss();
			}
		});
    }
}
