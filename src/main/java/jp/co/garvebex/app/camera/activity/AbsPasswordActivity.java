/*
 * Runs a three-stage password reset: an email panel, a PIN code panel and a new-password panel,
 * each shown only after the previous stage's server call succeeds. Each stage's button opens its
 * own progress dialog and rejects empty fields locally. It then calls an ABS_Sdk reset method
 * whose OnResponseListener either swaps panel visibility or turns the returned error code into a
 * message in an error dialog. The last stage sets RESULT_OK and shows a completion dialog that
 * finishes the screen. Header and button colours come from AbsMemberActivity's static colour
 * strings, and AbsMemberActivity.isStartFromFirst decides whether leaving opens CameraActivity.
 */
package jp.co.garvebex.app.camera.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.applibackend_sdk.common.ABS_Constants;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;

import org.ralreria.focal.ui.AlertDialogSingleton;

/**
 * The three panels and their inputs are kept as fields because the SDK callbacks run after onClick
 * has returned and must hide one panel and show the next.
 */
public class AbsPasswordActivity extends BaseActivityUp {

	/**
	 * Set when the activity is constructed, so the anonymous listeners below (whose own this is
	 * the listener) can pass the activity as the Context for dialogs and SDK calls.
	 */
	private Context mContext = this;
	private Handler mHandler = new Handler();
	private ImageView mAbsPasswordClose;
	/**
	 * Email-stage panel; it is the panel made visible in onCreate and is hidden once the email
	 * call succeeds.
	 */
	private LinearLayout mAbsPassword;
	private EditText mAbsPasswordEditTextEmailInput;
	private Button mAbsPasswordAction;
	/**
	 * PIN-stage panel; it is shown when the email call succeeds and hidden when the PIN call
	 * succeeds.
	 */
	private LinearLayout mAbsPasswordCode;
	private EditText mAbsPasswordEditTextCodeInput;
	private Button mAbsPasswordCodeAction;
	/**
	 * New-password panel; it is hidden in onCreate and shown only after the PIN call succeeds, so
	 * the final request can't be sent before the two earlier stages pass.
	 */
	private LinearLayout mAbsPasswordPassword;
	private EditText mAbsPasswordEditTextPasswordInput;
	private EditText mAbsPasswordEditTextPasswordConfirm;
	private Button mAbsPasswordPasswordAction;
	private Resources mResources;
    /**
     * There is one progress dialog per stage. Each click replaces its field with a new dialog, and
     * the matching callback dismisses that dialog if it is still showing.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog progressDialogPincCd;
    private ProgressDialog progressDialogPassword;

	/**
	 * Kind passed to createTouchListenerImageView. The listener's switch acts only on this value,
	 * so any other kind would get a listener that does nothing on release.
	 */
	private static final int IMAGE_VIEW_KIND_CLOSE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Keeps the soft keyboard hidden when the screen opens; it appears only when the user taps
        // a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 

		// レイアウトを設定
        setContentView(R.layout.layout_abs_password);

		// ImageViewを取得
		mAbsPasswordClose = (ImageView) findViewById(R.id.imageView_abs_password_close);

		// タッチリスナ設定
		mAbsPasswordClose.setOnTouchListener(createTouchListenerImageView(IMAGE_VIEW_KIND_CLOSE, mAbsPasswordClose));

		// These lookups need setContentView to have run first, otherwise findViewById returns
		// null.
		mAbsPassword = (LinearLayout) findViewById(R.id.Layout_abs_password);
        LinearLayout Layout_abs_member_title = (LinearLayout) findViewById(R.id.Layout_abs_password_title);                
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // for anything else. AbsMemberActivity.colorSetBg must therefore hold a valid colour
        // string before this screen starts.
        Layout_abs_member_title.setBackgroundColor(Color.parseColor(AbsMemberActivity.colorSetBg));
        
		// The email stage starts visible; the SDK callbacks switch the other panels.
		mAbsPassword.setVisibility(LinearLayout.VISIBLE);
		
		mAbsPasswordEditTextEmailInput = (EditText) findViewById(R.id.EditText_abs_password_form_email);
		
		mAbsPasswordAction = (Button) findViewById(R.id.Button_abs_password_form_actoin);
		// The three listener fields are initialised when the activity is constructed, before
		// onCreate runs, so they already exist when they are attached here.
		mAbsPasswordAction.setOnClickListener(mAbsPasswordActionClickListener);

		mAbsPasswordCode = (LinearLayout) findViewById(R.id.Layout_abs_password_code);
        LinearLayout Layout_abs_member_code_input_title = (LinearLayout) findViewById(R.id.Layout_abs_password_code_input_title);                
        Layout_abs_member_code_input_title.setBackgroundColor(Color.parseColor(AbsMemberActivity.colorSetBg));
		
		mAbsPasswordEditTextCodeInput = (EditText) findViewById(R.id.EditText_abs_password_code_input);

		mAbsPasswordCodeAction = (Button) findViewById(R.id.Button_abs_password_code_form_action);
		mAbsPasswordCodeAction.setOnClickListener(mAbsPasswordCodeActionClickListener);

		mAbsPasswordPassword = (LinearLayout) findViewById(R.id.Layout_abs_password_password);
        LinearLayout Layout_abs_member_code_password_title = (LinearLayout) findViewById(R.id.Layout_abs_password_password_title);                
        Layout_abs_member_code_password_title.setBackgroundColor(Color.parseColor(AbsMemberActivity.colorSetBg));
		// Hidden at start so the password form can't be used until the PIN call succeeds.
		mAbsPasswordPassword.setVisibility(LinearLayout.GONE);
		
		mAbsPasswordEditTextPasswordInput = (EditText) findViewById(R.id.EditText_abs_password_form_password_input);
		mAbsPasswordEditTextPasswordConfirm = (EditText) findViewById(R.id.EditText_abs_password_form_password_confirm);
		
		mAbsPasswordPasswordAction = (Button) findViewById(R.id.Button_abs_password_password_actoin);
		mAbsPasswordPasswordAction.setOnClickListener(mAbsPasswordPasswordActionClickListener);

		// Parsed once and applied to all three buttons. The same valid-colour rule as the header
		// backgrounds applies to colorSetText.
		int colorButtonFont = Color.parseColor(AbsMemberActivity.colorSetText);
		mAbsPasswordAction.setTextColor(colorButtonFont);
		mAbsPasswordCodeAction.setTextColor(colorButtonFont);
		mAbsPasswordPasswordAction.setTextColor(colorButtonFont);
    }

    /**
     * タッチリスナを設定する。
     *
     * @param id タッチ対象を識別するためのID。
     * @param view タッチリスナを設定するView。
     * @return タッチリスナ。
     */
    private OnTouchListener createTouchListenerImageView(final int id, View view) {
        // The id is copied into a final field of the anonymous listener, so each returned listener
        // keeps the kind it was created for.
        return new OnTouchListener() {
            private final int touchId = id;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking strips the pointer-index bits, so multi-touch variants of an action
                // compare equal to the plain constants.
                switch(event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    // Closing fires when the finger is released or the gesture is cancelled, never
                    // on press.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        switch (this.touchId) {
	                        case IMAGE_VIEW_KIND_CLOSE:
	                        	// If the flow began at app start (isStartFromFirst),
	                        	// CameraActivity is launched before finishing so the user lands on
	                        	// the camera; otherwise finish just returns to the previous
	                        	// screen.
	                        	if(AbsMemberActivity.isStartFromFirst) {
	                    			Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
	                    			startActivity(startCamera);
	                        	}
	                        	finish();
	                            break;
                        }
                    // Control from the close case falls through to here, which only breaks.
                    default:
                        break;
                }
                // Returning true consumes every event, including ACTION_DOWN; if DOWN were not
                // consumed, the view would not receive the later UP or CANCEL.
                return true;
            }
        };
    }
    
    /** 戻るキーの処理.最初から起動された場合はカメラ画面を開く */
	@Override
	public void onBackPressed() {
    	// Same rule as the close button: CameraActivity is launched first when the flow started
    	// from the beginning. super.onBackPressed runs in both cases.
    	if(AbsMemberActivity.isStartFromFirst) {
			Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
			startActivity(startCamera);
    		finish();
    	}
    	super.onBackPressed();
	}

    /**
     * ABSパスワード画面　メールアドレス入力　決定ボタンの処理.
     */
    private OnClickListener mAbsPasswordActionClickListener = new OnClickListener() {
    	// Stage one sends the typed email to ABS_Sdk.resetPwWithgId. The progress dialog is shown
    	// before validation, so every exit path dismisses it: local error, SDK result or SDK
    	// cancel.
    	@Override
        public void onClick(View v) {
                    // プログレスバー開始
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage(getResources().getString(R.string.setting_progress_daialog_connect));
                    progressDialog.show();

                    // エラーが起きたら表示するメッセージのセット
                    String ErrorMessage = "";

                    // メールアドレスを受け取る
					String mailInput = mAbsPasswordEditTextEmailInput.getText().toString();

                    // 空欄のチェック
                    if(mailInput == null | mailInput.equals("")) {
                        ErrorMessage = ErrorMessage + getResources().getString(R.string.setting_dialog_abs_error_mail_required_message) + "\n";
                    }

                    // エラーがなければ、処理をそのまま続ける
                    if(ErrorMessage.length() == 0) {
                    	// The call returns before the server answers. results or cancel arrives
                    	// later, and each path must dismiss progressDialog.
                    	ABS_Sdk.resetPwWithgId(mContext, mailInput, new OnResponseListener() {

							// これが実行されたら、通信が終了している
							@Override
							public void results(boolean isSuccess, final ABS_resultData result) {
                        		// On success the email panel is hidden and the PIN panel shown;
                        		// the email field keeps its text.
                        		if (isSuccess) {
                        			// 正常なのでPINコードの入力・送信へ移る
                    				mAbsPassword.setVisibility(LinearLayout.GONE);
                                    mAbsPasswordCode.setVisibility(LinearLayout.VISIBLE);

                    				// プログレスバー解除
                					if(progressDialog.isShowing()) {
                						progressDialog.dismiss();
                					}

                                } else {
                                    // エラー関係
                                	String ErrorMessage = "";

                                    // Each check is an independent if, so the last matching check
                                    // sets the message. An error code that matches none leaves
                                    // ErrorMessage empty, and the dialog then shows the title with
                                    // no message text.
                                    if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSMAILADDRESSORPASSWORD) {
                                    	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_password_message);
                                    }
                                    // メールアドレスが重複している場合
                                    if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSREGISTEREDMAILADDRESS) {

                                    	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_duplicate_message);
                                    }
	                                // A wrong PIN and a malformed PIN share one message. The same
	                                // mapping block appears in all three stages, so codes that
	                                // belong to other stages are handled here too.
	                                if((result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODE) || (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDPINCODE)) {
	                                	// コードが正しくない旨を表示
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_message);                                	
	                                }
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEUPPERLIMITOVER) {
	                                	// コード入力の制限回数を超えている場合
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_over_message);                                	
	                                }
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEOVERTIME) {
	                                    // 受け取ったエラーコードが6の場合、PINコードの入力時間が終了している
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_limit_message);                                	
	                                }
                                
	                                // メールアドレス形式が正しくない場合
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDMAILADDRESS) {
                                		ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_message);
	                                }
	                                // パスワード形式が正しくない場合
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDPASSOWRD) {
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_password_message);
	                                }

                                	// プログレスバー解除
                					if(progressDialog.isShowing()) {
                						progressDialog.dismiss();
                					}

                					// エラーダイアログを表示する。
                					final AlertDialog absDialog = AlertDialogSingleton.getInstance()
                							.createDialogWithTitleAndMessageAndButtons(
                							    mContext,
                							    getResources().getString(R.string.setting_dialog_abs_error_title),
                							    ErrorMessage,
                							    getResources().getString(R.string.activity_dialog_close), null);
                					// 閉じるボタンの処理を設定
                					Button btnAbsDialogClose = absDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                					// The close listener is replaced so a tap only dismisses this
                					// dialog. This relies on the factory having already shown the
                					// dialog, because AlertDialog.getButton returns null before
                					// show.
                					btnAbsDialogClose.setOnClickListener(new OnClickListener() {
                						@Override
                						public void onClick(final View v) {
                							absDialog.dismiss();
                						}
                					});

                                }					
	                            }

							// Called instead of results when the SDK call is cancelled. Only the
							// spinner is cleared, so the email panel stays and the user can press
							// the button again.
							@Override
							public void cancel(boolean isSuccess) {
			            		// プログレスバー解除
								if(progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						});
                    } else {
						// プログレスバー解除
						if(progressDialog.isShowing()) {
							// Local validation failed and no request was sent. For example, an
							// empty field gives the required-mail message followed by one newline.
							progressDialog.dismiss();
						}

						// エラーダイアログを表示する。
						final AlertDialog absDialog = AlertDialogSingleton.getInstance()
								.createDialogWithTitleAndMessageAndButtons(
								    mContext,
								    getResources().getString(R.string.setting_dialog_abs_error_title),
								    ErrorMessage,
								    getResources().getString(R.string.activity_dialog_close), null);
						// 閉じるボタンの処理を設定
						Button btnAbsDialogClose = absDialog.getButton(AlertDialog.BUTTON_POSITIVE);
						btnAbsDialogClose.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View v) {
								absDialog.dismiss();
							}
						});
                    }
                }
    };
    
    /**
     * ABSパスワード画面 PINコード入力 決定ボタンの処理.
     */
    private OnClickListener mAbsPasswordCodeActionClickListener = new OnClickListener() {
    	// Stage two follows the email stage's pattern but sends only the PIN text to
    	// ABS_Sdk.resetPwWithPinCd and uses progressDialogPincCd. The email is not passed again,
    	// so the link to stage one is kept outside this class.
    	@Override
        public void onClick(View v) {
                    // プログレスバー開始
                    progressDialogPincCd = new ProgressDialog(mContext);
                    progressDialogPincCd.setIndeterminate(true);
                    progressDialogPincCd.setMessage(getResources().getString(R.string.setting_progress_daialog_connect));
                    progressDialogPincCd.show();

                    // エラーが起きたら表示するメッセージのセット
                    String ErrorMessage = "";

					// PINコードを受け取る
					String codeInput = mAbsPasswordEditTextCodeInput.getText().toString();

                    // 空欄のチェック
                    if(codeInput == null | codeInput.equals("")) {
                        ErrorMessage = ErrorMessage + getResources().getString(R.string.setting_dialog_abs_error_code_required_message) + "\n";
                    }

                    // エラーがなければ、処理をそのまま続ける
                    if(ErrorMessage.length() == 0) {
                    	ABS_Sdk.resetPwWithPinCd(mContext, codeInput, new OnResponseListener() {

							// これが実行されたら、通信が終了している
							@Override
							public void results(boolean isSuccess, final ABS_resultData result) {
                        		// Success moves from the PIN panel to the password panel, which is
                        		// the only code path that makes the password panel visible.
                        		if (isSuccess) {
                        			// 正常なのでパスワードの入力・送信へ移る
                    				mAbsPasswordCode.setVisibility(LinearLayout.GONE);
                                    mAbsPasswordPassword.setVisibility(LinearLayout.VISIBLE);

                    				// プログレスバー解除
                					if(progressDialogPincCd.isShowing()) {
                						progressDialogPincCd.dismiss();
                					}

                                } else {
                                    // エラー関係
                                	String ErrorMessage = "";

                                    if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSMAILADDRESSORPASSWORD) {
                                    	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_password_message);
                                    }
                                    // メールアドレスが重複している場合
                                    if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSREGISTEREDMAILADDRESS) {

                                    	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_duplicate_message);
                                    }
	                                if((result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODE) || (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDPINCODE)) {
	                                	// コードが正しくない旨を表示
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_message);                                	
	                                }
	                                // Too many PIN attempts and an expired PIN each get their own
	                                // message, separate from the wrong-PIN message.
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEUPPERLIMITOVER) {
	                                	// コード入力の制限回数を超えている場合
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_over_message);                                	
	                                }
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEOVERTIME) {
	                                    // 受け取ったエラーコードが6の場合、PINコードの入力時間が終了している
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_limit_message);                                	
	                                }
                                
	                                // メールアドレス形式が正しくない場合
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDMAILADDRESS) {
                                		ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_message);
	                                }
	                                // パスワード形式が正しくない場合
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDPASSOWRD) {
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_password_message);
	                                }

                                	// プログレスバー解除
                					if(progressDialogPincCd.isShowing()) {
                						progressDialogPincCd.dismiss();
                					}

                					// エラーダイアログを表示する。
                					final AlertDialog absDialog = AlertDialogSingleton.getInstance()
                							.createDialogWithTitleAndMessageAndButtons(
                							    mContext,
                							    getResources().getString(R.string.setting_dialog_abs_error_title),
                							    ErrorMessage,
                							    getResources().getString(R.string.activity_dialog_close), null);
                					// 閉じるボタンの処理を設定
                					Button btnAbsDialogClose = absDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                					btnAbsDialogClose.setOnClickListener(new OnClickListener() {
                						@Override
                						public void onClick(final View v) {
                							absDialog.dismiss();
                						}
                					});

                                }					
	                            }

							// A cancelled PIN request leaves the PIN panel visible, so the same or
							// a new code can be sent again.
							@Override
							public void cancel(boolean isSuccess) {
			            		// プログレスバー解除
								if(progressDialogPincCd.isShowing()) {
									progressDialogPincCd.dismiss();
								}
							}
						});
                    } else {
						// プログレスバー解除
						if(progressDialogPincCd.isShowing()) {
							// Reached only when the PIN field was empty; no request was made.
							progressDialogPincCd.dismiss();
						}

						// エラーダイアログを表示する。
						final AlertDialog absDialog = AlertDialogSingleton.getInstance()
								.createDialogWithTitleAndMessageAndButtons(
								    mContext,
								    getResources().getString(R.string.setting_dialog_abs_error_title),
								    ErrorMessage,
								    getResources().getString(R.string.activity_dialog_close), null);
						// 閉じるボタンの処理を設定
						Button btnAbsDialogClose = absDialog.getButton(AlertDialog.BUTTON_POSITIVE);
						btnAbsDialogClose.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View v) {
								absDialog.dismiss();
							}
						});
                    }
                }
    };
    
    /**
     * ABSパスワード画面　パスワード入力　決定ボタンの処理.
     */
    private OnClickListener mAbsPasswordPasswordActionClickListener = new OnClickListener() {
    	// Stage three checks both password fields for emptiness and sends both to
    	// ABS_Sdk.resetPwWithPassword. This class does not compare them, so matching and format
    	// rules are left to the SDK.
    	@Override
        public void onClick(View v) {
                    // プログレスバー開始
                    progressDialogPassword = new ProgressDialog(mContext);
                    progressDialogPassword.setIndeterminate(true);
                    progressDialogPassword.setMessage(getResources().getString(R.string.setting_progress_daialog_connect));
                    progressDialogPassword.show();

                    // エラーが起きたら表示するメッセージのセット
                    String ErrorMessage = "";

					// パスワードを受け取る
					String passwordInput = mAbsPasswordEditTextPasswordInput.getText().toString();
					String passwordConfirm = mAbsPasswordEditTextPasswordConfirm.getText().toString();

                    // 空欄のチェック
                    if(passwordInput == null | passwordInput.equals("")) {
                        ErrorMessage = ErrorMessage + getResources().getString(R.string.setting_dialog_abs_error_password_input_required_message) + "\n";
                    }
                    if(passwordConfirm == null | passwordConfirm.equals("")) {
                        ErrorMessage = ErrorMessage + getResources().getString(R.string.setting_dialog_abs_error_password_confirm_required_message) + "\n";
                    }

                    // エラーがなければ、処理をそのまま続ける
                    if(ErrorMessage.length() == 0) {
                    	ABS_Sdk.resetPwWithPassword(mContext, passwordInput, passwordConfirm, new OnResponseListener() {

							// これが実行されたら、通信が終了している
							@Override
							public void results(boolean isSuccess, final ABS_resultData result) {
                        		// On success the spinner is closed before RESULT_OK is recorded;
                        		// the caller receives that result only once the activity finishes.
                        		if (isSuccess) {
                        			// プログレスバー解除
            						if(progressDialogPassword.isShowing()) {
            							progressDialogPassword.dismiss();
            						}
                                	Intent intent = new Intent();
                					// An empty Intent is passed, so the caller gets only the
                					// RESULT_OK code and no extras.
                					AbsPasswordActivity.this.setResult(Activity.RESULT_OK, intent);
                                	// パスワードリセット完了のダイアログを表示
            				        final AlertDialog dialogLogoutComplete = AlertDialogSingleton.getInstance()
            					            .createDialogWithTitleAndMessageAndButtons(
            					            		AbsPasswordActivity.this,
            					                    null,
            					                    getResources().getString(R.string.password_reset),
            					                    getResources().getString(R.string.activity_dialog_close), null);
            				        // Both cancel routes are turned off, so the dialog's button is
            				        // the only way out and the finish call below always runs.
            				        dialogLogoutComplete.setCancelable(false);
            						dialogLogoutComplete.setCanceledOnTouchOutside(false);
            				        Button btnLogoutCompleteClose = dialogLogoutComplete.
            				                getButton(AlertDialog.BUTTON_NEGATIVE);
            				        // The button dismisses the dialog, then starts CameraActivity
            				        // when isStartFromFirst is set, then finishes. The close
            				        // button and back key follow the same rule.
            				        btnLogoutCompleteClose.setOnClickListener(
            				                new OnClickListener() {
            				                    @Override
            				                    public void onClick(final View v) {

            				                        dialogLogoutComplete.dismiss();

            				            			if(AbsMemberActivity.isStartFromFirst) {
            				            				Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
            				            				startActivity(startCamera);
            				            			}
            				            			finish();

            				                    }
            				                });                          

                                } else {
                                    // エラー関係
                                	String ErrorMessage = "";

                                    // Same mapping as the other stages; here the password-format
                                    // code selects the password-format message below.
                                    if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSMAILADDRESSORPASSWORD) {
                                    	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_password_message);
                                    }
                                    // メールアドレスが重複している場合
                                    if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSREGISTEREDMAILADDRESS) {

                                    	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_duplicate_message);
                                    }
	                                if((result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODE) || (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDPINCODE)) {
	                                	// コードが正しくない旨を表示
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_message);                                	
	                                }
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEUPPERLIMITOVER) {
	                                	// コード入力の制限回数を超えている場合
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_over_message);                                	
	                                }
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEOVERTIME) {
	                                    // 受け取ったエラーコードが6の場合、PINコードの入力時間が終了している
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_limit_message);                                	
	                                }
                                
	                                // メールアドレス形式が正しくない場合
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDMAILADDRESS) {
                                		ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_message);
	                                }
	                                // パスワード形式が正しくない場合
	                                if(result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDPASSOWRD) {
	                                	ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_password_message);
	                                }

                                	// プログレスバー解除
                					if(progressDialogPassword.isShowing()) {
                						progressDialogPassword.dismiss();
                					}

                					// エラーダイアログを表示する。
                					final AlertDialog absDialog = AlertDialogSingleton.getInstance()
                							.createDialogWithTitleAndMessageAndButtons(
                							    mContext,
                							    getResources().getString(R.string.setting_dialog_abs_error_title),
                							    ErrorMessage,
                							    getResources().getString(R.string.activity_dialog_close), null);
                					// 閉じるボタンの処理を設定
                					Button btnAbsDialogClose = absDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                					btnAbsDialogClose.setOnClickListener(new OnClickListener() {
                						@Override
                						public void onClick(final View v) {
                							absDialog.dismiss();
                						}
                					});

                                }					
	                            }

							// A cancelled final request leaves the password panel open, and both
							// fields keep their text.
							@Override
							public void cancel(boolean isSuccess) {
			            		// プログレスバー解除
								if(progressDialogPassword.isShowing()) {
									progressDialogPassword.dismiss();
								}
							}
						});
                    } else {
						// プログレスバー解除
						if(progressDialogPassword.isShowing()) {
							// Reached only when at least one password field was empty; nothing was
							// sent.
							progressDialogPassword.dismiss();
						}

						// エラーダイアログを表示する。
						final AlertDialog absDialog = AlertDialogSingleton.getInstance()
								.createDialogWithTitleAndMessageAndButtons(
								    mContext,
								    getResources().getString(R.string.setting_dialog_abs_error_title),
								    ErrorMessage,
								    getResources().getString(R.string.activity_dialog_close), null);
						// 閉じるボタンの処理を設定
						Button btnAbsDialogClose = absDialog.getButton(AlertDialog.BUTTON_POSITIVE);
						btnAbsDialogClose.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(final View v) {
								absDialog.dismiss();
							}
						});
                    }
                }
    };
}
