/*
 * Runs a two-stage member registration screen: a form collects email, password and its
 * confirmation, gender, birthday and prefecture, then a verification-code form completes
 * registration through ABS_Sdk. onCreate binds every view and listener and fills the prefecture
 * spinner from the SDK's prefecture JSON. The form button checks required fields locally and calls
 * registMember; on success the form layout is hidden and the code layout shown, and the code
 * button then calls registMemberWithPinCd. The birthday lives as yyyyMMdd text in a static
 * TextView that the static DatePickerFragment both reads and writes. The static isStartFromFirst
 * flag decides whether leaving the screen also opens CameraActivity.
 */
package jp.co.garvebex.app.camera.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.adapter.KeyValuePairAdapter;
import jp.co.garvebex.app.camera.utils.BackendApiHelper;
import jp.co.garvebex.app.camera.utils.CommonInnerWebview;
import jp.co.garvebex.app.camera.view.CustomSpinnerSelection;
import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.applibackend_sdk.common.ABS_Constants;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;

import org.ralreria.focal.ui.AlertDialogSingleton;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The date picker is shown through getSupportFragmentManager, so the class hierarchy above must
 * supply a support fragment manager.
 */
public class AbsMemberActivity extends BaseActivityUp
{
    /**
     * Extra key put with value true on the intent built after the verification code is accepted.
     */
    public static final String EXTRA_DATA_KEY_ABS_MEMBER = "abs_member_flag";

    /**
     * Read by the right close button, the touch listener, onBackPressed and the success dialog;
     * when true, each of them starts CameraActivity before finishing. Being static, it keeps its
     * value across instances, and nothing in this class assigns it.
     */
    public static boolean isStartFromFirst = false;
    public static String colorSetText = "#6c7a89";
    /**
     * Parsed with Color.parseColor for both title bars, so it must stay in a form that parseColor
     * accepts, or onCreate throws IllegalArgumentException.
     */
    public static String colorSetBg = "#009de2";
    /**
     * Parsed once in onCreate and used as the text color of both action buttons and of the
     * agreement link.
     */
    public static String colorSetTxtRoyalBlue = "#4169e1";

    /**
     * Set at construction to the activity itself, and used as the context for dialogs, the adapter
     * and every SDK call.
     */
    private Context mContext = this;
    /**
     * The only kind that the touch listener acts on; any other kind is consumed with no action.
     */
    private static final int IMAGE_VIEW_KIND_CLOSE = 0;

    /**
     * Left close icon; it gets a touch listener but is hidden in onCreate, so the right icon is
     * the visible close control.
     */
    private ImageView mAbsMemberClose;

    private ImageView imageView_abs_member_close_right;

    private LinearLayout mAbsMember;
    private LinearLayout mAbsMemberCode;

    /**
     * Root of the form screen; hidden while the agreement web view is shown and made visible again
     * by the web view's close listener.
     */
    private RelativeLayout mAbsMemberRelative;
    private CommonInnerWebview mInnerWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though the email field is an
        // EditText that could take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.activity_abs_member);

        mAbsMemberRelative = (RelativeLayout) findViewById(R.id.layout_abs_member);

        LinearLayout Layout_abs_member_title = (LinearLayout)findViewById(R.id.Layout_abs_member_title);
        // Both title bars, one per stage, get the same background so that the switch between
        // stages keeps the look.
        Layout_abs_member_title.setBackgroundColor(Color.parseColor(colorSetBg));
        LinearLayout Layout_abs_member_code_title = (LinearLayout)findViewById(R.id.Layout_abs_member_code_title);
        Layout_abs_member_code_title.setBackgroundColor(Color.parseColor(colorSetBg));

        mAbsMemberClose = (ImageView) findViewById(R.id.imageView_abs_member_close);
        // The listener acts on the finger-down event, not on a click; see
        // createTouchListenerImageView.
        mAbsMemberClose.setOnTouchListener(createTouchListenerImageView(IMAGE_VIEW_KIND_CLOSE, mAbsMemberClose));
        imageView_abs_member_close_right = (ImageView) findViewById(R.id.imageView_abs_member_close_right);
        imageView_abs_member_close_right.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // When the screen was entered from the app start, the camera is opened before
                    // this activity closes, so the user does not fall back to an empty task.
                    if (isStartFromFirst)
                    {
                        Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
                        startActivity(startCamera);
                    }
                    finish();
                }
            }
        );

        // Only the right close icon is shown; the left one keeps its listener but cannot be
        // touched while gone.
        mAbsMemberClose.setVisibility(View.GONE);
        imageView_abs_member_close_right.setVisibility(View.VISIBLE);

        mAbsMember = (LinearLayout) findViewById(R.id.Layout_abs_member);
        mAbsMember.setVisibility(View.VISIBLE);

        //項目
        //メール
        mAbsMemberEditTextEmailInput = (EditText) findViewById(R.id.EditText_abs_member_form_email_input);
        // 性別
        mAbsMemberRadioButtonGenderInput = (RadioGroup) findViewById(R.id.RadioButton_abs_member_form_gender_input);
        // The listener only looks up the checked button; the gender sent to the server is read
        // from the group when the form is submitted.
        mAbsMemberRadioButtonGenderInput.setOnCheckedChangeListener(mAbsMemberRadioButtonGenderInputClickListener);
        // 都道府県
        mAbsMemberSpinnerPrefInput = (CustomSpinnerSelection) findViewById(R.id.Spinner_abs_member_pref_input);
        // TreeMap orders prefectures by key as strings, not numbers; with keys "1", "2" and "10",
        // the order is "1", "10", "2".
        Map<String, String> Prefdata=new TreeMap<String, String>();
        ArrayList<Pair<String, String>> PrefList=new ArrayList<Pair<String, String>>();
        // When getPrefectures returns null, PrefList stays empty, so the spinner has no items at
        // all, not even the placeholder.
        JSONObject json = ABS_Sdk.getPrefectures(mContext);
        if ( json != null ) {
            Iterator<String> iter = json.keys();
            while(iter.hasNext()){
                // A key whose value cannot be read as a string is skipped; the remaining keys are
                // still loaded.
                try
                {
                    String key = iter.next();
                    String value = json.getString(key);
                    Prefdata.put(key,value);
                }
                catch (JSONException e)
                {
                    // Something went wrong!
                }
            }


            // Placeholder with key "-1" and an empty label is always first, so the spinner starts
            // with no prefecture chosen; the form button turns this choice into null.
            PrefList.add(new Pair<String, String>("-1",""));
            // Prefdataからデータ（キー、値）を取得し、pairオブジェクトを作成するとともにPrefListに追加する
            for (Iterator<Map.Entry<String, String>> it = Prefdata.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry<String, String> entry = it.next();
                PrefList.add(new Pair<String, String>(entry.getKey(), entry.getValue()));
            }
        }

        // KeyValuePairAdapter holds the (key, label) pairs, and the form button reads the key of
        // the selected pair back through getItem.
        mAbsMemberPrefSpinnerAdapter = new KeyValuePairAdapter(mContext,android.R.layout.simple_spinner_item, PrefList);
        mAbsMemberPrefSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAbsMemberSpinnerPrefInput.setAdapter(mAbsMemberPrefSpinnerAdapter);

        // 誕生日
        mAbsMemberLayoutBirthdayInput = (LinearLayout) findViewById(R.id.Layout_abs_member_form_birthday_input);
        mAbsMemberTextBirthdayInput = (TextView) findViewById(R.id.TextView_abs_member_form_birthday_input);
        // The listener is on the whole birthday row, so a tap anywhere in it opens the date
        // picker.
        mAbsMemberLayoutBirthdayInput.setOnClickListener(mAbsMemberTextBirthdayInputClickListener);
        // パスワード
        mAbsMemberEditTextPasswordInput = (EditText) findViewById(R.id.EditText_abs_member_form_password_input);
        // パスワード(確認用)
        mAbsMemberEditTextPasswordConfirm = (EditText) findViewById(R.id.EditText_abs_member_form_password_confirm);
        //アクションボタン
        mAbsMemberAction = (Button) findViewById(R.id.Button_abs_member_form_action);
        mAbsMemberAction.setOnClickListener(mAbsMemberActionClickListener);

        mAbsMemberCode = (LinearLayout) findViewById(R.id.Layout_abs_member_code);
        // The code stage stays hidden until registMember reports success.
        mAbsMemberCode.setVisibility(View.GONE);

        // 認証コード
        mAbsMemberEditTextCodeInput = (EditText) findViewById(R.id.EditText_abs_member_code_input);
        // 認証コード送信ボタン
        mAbsMemberCodeAction = (Button) findViewById(R.id.Button_abs_member_code_form_action);
        // Sends the verification code that the user received after the first stage succeeded.
        mAbsMemberCodeAction.setOnClickListener(mAbsMemberCodeActionClickListener);
        int colorButtonFont = Color.parseColor(colorSetTxtRoyalBlue);
        mAbsMemberAction.setTextColor(colorButtonFont);
        mAbsMemberCodeAction.setTextColor(colorButtonFont);

        // ポリシー
        mAbsMemberTextAgreement = (TextView)findViewById(R.id.Text_abs_member_form_about_agreement);
        mAbsMemberTextAgreement.setOnClickListener(mAbsMemberAgreenmentClickListener);

        mAbsMemberTextAgreement.setTextColor(colorButtonFont);

        // In-layout web view for the agreement page; the agreement link fills it, and closing it
        // brings the form back.
        mInnerWebView = (CommonInnerWebview) findViewById(R.id.commoninnerwebview_agreement);
        mInnerWebView.setTitle(getResources().getString(R.string.activity_abs_title_policy));
        mInnerWebView.setOnCloseListener(new CommonInnerWebview.OnCloseListener()
            {
                @Override
                public void onClose()
                {
                    // Restores the form root that the agreement listener hid before loading the
                    // page.
                    mAbsMemberRelative.setVisibility(View.VISIBLE);
                }
            });
    }

    /**
     * Builds a touch listener for an image view, and the kind is copied into touchId when the
     * listener is created. It acts on ACTION_DOWN, so the close action fires as soon as the finger
     * lands, not when it lifts. It returns true for every event, which consumes the gesture, so no
     * click events reach the view. The view parameter is not read inside the listener.
     */
    private View.OnTouchListener createTouchListenerImageView(final int kind, final View view)
    {
        return new View.OnTouchListener()
        {
            private final int touchId = kind;

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // ACTION_MASK removes the pointer index bits, so a multi-touch down event is still
                // compared as a plain action.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        switch (touchId)
                        {
                            case IMAGE_VIEW_KIND_CLOSE:
                            {
                                if (isStartFromFirst)
                                {
                                    Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
                                    startActivity(startCamera);
                                }
                                finish();
                            } break;
                            // Unknown kinds are consumed with no action.
                            default:
                                return true;
                        }
                    } break;
                    case MotionEvent.ACTION_UP:
                    {
                    } break;
                    default:
                        break;
                }
                // Returning true also keeps the ACTION_UP event and the later events of the same
                // gesture coming to this listener.
                return true;
            }
        };
    }

    @Override
    public void onBackPressed()
    {
        // With the flag set, the camera is started and finish is requested before
        // super.onBackPressed, which then runs its own back handling as well.
        if (isStartFromFirst)
        {
            Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
            startActivity(startCamera);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Static, so it holds no reference to the activity; it reaches the birthday text only through
     * the static mAbsMemberTextBirthdayInput field. That field must be set by onCreate before the
     * picker opens.
     */
    public  static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String mBirthday = mAbsMemberTextBirthdayInput.getText().toString();

            // Defaults open the picker on 1 January 1980; DatePickerDialog months are zero-based,
            // so 0 is January.
            int year = 1980;
            int month = 0;
            int day = 1;
            // Only text of exactly eight characters is parsed as yyyyMMdd. For example, "19951207"
            // gives year 1995, month 12 - 1 = 11, and day 7. Empty text or text of any other
            // length keeps the defaults.
            if(mBirthday != null && !mBirthday.equals("") && mBirthday.length() == 8 ) {
                year  = Integer.parseInt(mBirthday.substring(0 ,4));
                month = Integer.parseInt(mBirthday.substring(4).substring(0 ,2))-1;
                day   = Integer.parseInt(mBirthday.substring(6).substring(0 ,2));
            }
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Converts the zero-based month to 1 to 12 and pads month and day to two digits. For
         * example, year 2001, month 2 and day 5 become "20010305", which is the eight-character
         * format that onCreateDialog parses back.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            int pickYear = year;
            int pickMonth = month + 1;
            int pickDay = day;

            String pickMonthText = String.valueOf(pickMonth);
            if (pickMonth < 10) {
                pickMonthText = "0" + String.valueOf(pickMonth);
            }
            String pickDayText = String.valueOf(pickDay);
            if (pickDay < 10) {
                pickDayText = "0" + String.valueOf(pickDay);
            }
            String pickYearText = String.valueOf(pickYear);
            mAbsMemberTextBirthdayInput.setText(pickYearText + pickMonthText + pickDayText);
        }
    }

    public void showDatePickerDialog() {
        DialogFragment newFragment = new DatePickerFragment();
        // The "datePicker" tag names the fragment in the support fragment manager; each tap
        // creates and shows a new fragment.
        newFragment.show(getSupportFragmentManager(), "datePicker");
    }

    private CustomSpinnerSelection mAbsMemberSpinnerPrefInput;
    private TextView mAbsMemberTextAgreement;

    private LinearLayout mAbsMemberLayoutBirthdayInput;

    private EditText mAbsMemberEditTextEmailInput;
    private RadioGroup mAbsMemberRadioButtonGenderInput;
    /**
     * Static so that the static DatePickerFragment can reach it. It holds an empty string or
     * yyyyMMdd text, and the form button sends it as the birthday.
     */
    private static TextView mAbsMemberTextBirthdayInput;
    private EditText mAbsMemberEditTextPasswordInput;
    private EditText mAbsMemberEditTextPasswordConfirm;
    private Button mAbsMemberAction;
    private KeyValuePairAdapter mAbsMemberPrefSpinnerAdapter;
    private EditText mAbsMemberEditTextCodeInput;
    private Button mAbsMemberCodeAction;
    private CheckBox mAbsMemberCheckboxAgreement;
    private Resources mResources;
    private Handler mHandler = new Handler();
    private int DefaultPref = 12;

    /**
     * Replaced on every form-button tap; the SDK callbacks dismiss whichever dialog the field
     * holds when they run.
     */
    private ProgressDialog progressDialog;
    /**
     * Progress dialog for the verification-code request; handled the same way as progressDialog.
     */
    private ProgressDialog progressDialogPincCd;

    // 誕生日押下
    private View.OnClickListener mAbsMemberTextBirthdayInputClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Opens the date picker for the birthday row.
            showDatePickerDialog();
        }
    };
    // アクションボタン押下
    private View.OnClickListener mAbsMemberActionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {

            // Shown before validation, so both the validation-error branch and the SDK callbacks
            // must dismiss it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.setting_progress_daialog_connect));
            progressDialog.show();

            // Collects one line per missing required field; an empty string after the checks means
            // the request may be sent.
            String ErrorMessage = new String();

            String emailInput = mAbsMemberEditTextEmailInput.getText()
                    .toString();

            // The pair's first value is the prefecture key sent to the server; the second value is
            // only the label shown.
            Pair<String, String> selectedItem = mAbsMemberPrefSpinnerAdapter.getItem(mAbsMemberSpinnerPrefInput.getSelectedItemPosition());
            String prefInput = selectedItem.first;
            // Empty keys and the "-1" placeholder are meant to send no prefecture at all, which is
            // passed as null.
            if( prefInput.isEmpty() || prefInput == "" || prefInput == "-1" ){
                prefInput = null;
            }
            // Also clears the prefecture when CustomSpinnerSelection's static isFirstItemSlected
            // flag is set, whatever key the adapter returned.
            if( CustomSpinnerSelection.isFirstItemSlected ) {
                prefInput = null;
            }

            String birthdayInput = mAbsMemberTextBirthdayInput.getText()
                    .toString();
            // An empty birthday is sent as null instead of an empty string.
            if (birthdayInput == null || birthdayInput.equals("") || birthdayInput.isEmpty()) birthdayInput = null;


            // getCheckedRadioButtonId returns -1 when nothing is checked, which matches neither
            // button and leaves genderInput null. Man maps to "1" and woman to "2".
            int genderInputId = mAbsMemberRadioButtonGenderInput.getCheckedRadioButtonId();
            String genderInput = null;
            if (genderInputId == R.id.RadioButton_abs_member_form_gender_man_input) {
                genderInput = "1";
            } else if (genderInputId == R.id.RadioButton_abs_member_form_gender_woman_input) {
                genderInput = "2";
            }

            String passwordInput = mAbsMemberEditTextPasswordInput.getText()
                    .toString();
            String passwordConfirm = mAbsMemberEditTextPasswordConfirm.getText()
                    .toString();


            // Only emptiness is checked here. Email format, password rules and whether the two
            // passwords match are left to the SDK, whose error codes are mapped to messages below.
            // For example, an empty email and an empty confirmation give a two-line message.
            if ( emailInput == null | emailInput.equals("") ) {
                ErrorMessage += getResources().getString(R.string.setting_dialog_abs_error_mail_required_message) + "\n";
            }

            if ( passwordInput == null | passwordInput.equals("") ) {
                ErrorMessage += getResources().getString(R.string.setting_dialog_abs_error_password_input_required_message) + "\n";
            }

            if ( passwordConfirm == null | passwordConfirm.equals("") ) {
                ErrorMessage += getResources().getString(R.string.setting_dialog_abs_error_password_confirm_required_message) + "\n";
            }

            if( ErrorMessage.length() == 0 ) {
                // The request is asynchronous; the progress dialog stays up until results or
                // cancel runs.
                ABS_Sdk.registMember(mContext, emailInput, passwordInput, passwordConfirm, genderInput, birthdayInput, prefInput, new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        // On success the form is swapped for the code-entry layout within the same
                        // activity.
                        if (isSuccess) {
                            mAbsMember.setVisibility(View.GONE);
                            mAbsMemberCode.setVisibility(View.VISIBLE);
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else // 登録失敗
                        {
                            // Maps the SDK error code to a message. Each matching check overwrites
                            // the one before, and a code that matches none leaves the message
                            // empty, so the dialog shows only its title.
                            String ErrorMessage = new String();
                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSMAILADDRESSORPASSWORD) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_password_message);
                            }
                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSREGISTEREDMAILADDRESS) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_duplicate_message);
                            }
                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODE || result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDPINCODE) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_message);
                            }
                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEUPPERLIMITOVER) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_over_message);
                            }

                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEOVERTIME) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_limit_message);
                            }

                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDMAILADDRESS) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_message);
                            }
                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDPASSOWRD) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_password_message);
                            }

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }


                            // The error dialog's positive button is given a listener that only
                            // dismisses it, so the user stays on the form with the values already
                            // entered.
                            final AlertDialog absDialog = AlertDialogSingleton.getInstance().createDialogWithTitleAndMessageAndButtons(
                                    mContext,
                                    getResources().getString(R.string.setting_dialog_abs_error_title),
                                    ErrorMessage,
                                    getResources().getString(R.string.activity_dialog_close),
                                    null
                            );

                            final Button btnAbsDialogClose = absDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            btnAbsDialogClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    absDialog.dismiss();
                                }
                            });


                        }
                    }

                    @Override
                    public void cancel(boolean isSuccess) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
            else {
                // The progress dialog was already shown before validation, so it is closed before
                // the error dialog appears.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Lists every missing required field at once, one per line, in the order email,
                // password, confirmation.
                final AlertDialog absDialog = AlertDialogSingleton.getInstance().createDialogWithTitleAndMessageAndButtons(
                        mContext,
                        getResources().getString(R.string.setting_dialog_abs_error_title),
                        ErrorMessage,
                        getResources().getString(R.string.activity_dialog_close),
                        null
                );

                final Button btnAbsDialogClose = absDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnAbsDialogClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        absDialog.dismiss();
                    }
                });
            }

        }
    };
    // 認証コードアクションボタン押下
    private View.OnClickListener mAbsMemberCodeActionClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Created fresh on each tap, like progressDialog, and dismissed on every path below.
            progressDialogPincCd = new ProgressDialog(mContext);
            progressDialogPincCd.setIndeterminate(true);
            progressDialogPincCd.setMessage(getResources().getString(R.string.setting_progress_daialog_connect));
            progressDialogPincCd.show();

            String ErrorMessage = new String();

            // 認証コード取得
            String codeInput = mAbsMemberEditTextCodeInput.getText().toString();

            // The code is only checked for being empty; whether it is correct, expired or over the
            // limit is reported by the SDK error codes below.
            if ( codeInput == null | codeInput.equals("") ) {
                ErrorMessage += getResources().getString(R.string.setting_dialog_abs_error_code_required_message) + "\n";
            }

            if( ErrorMessage.length() == 0 ) {
                // Completes the registration that registMember started, so it is only meaningful
                // after the first stage has succeeded.
                ABS_Sdk.registMemberWithPinCd(mContext, codeInput, new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if (isSuccess) {
                            if (progressDialogPincCd.isShowing()) {
                                progressDialogPincCd.dismiss();
                            }

                            // Intent carrying the registration flag under
                            // EXTRA_DATA_KEY_ABS_MEMBER.
                            Intent intent = new Intent();
                            intent.putExtra(EXTRA_DATA_KEY_ABS_MEMBER, true);

                            final AlertDialog absDialog = AlertDialogSingleton.getInstance().createDialogWithTitleAndMessageAndButtons(
                                    mContext,
                                    null,
                                    getResources().getString(R.string.activity_abs_register_success),
                                    getResources().getString(R.string.activity_dialog_close),
                                    null
                            );
                            // Neither the back key nor a touch outside closes the success dialog,
                            // so the user can only leave through its button.
                            absDialog.setCancelable(false);
                            absDialog.setCanceledOnTouchOutside(false);
                            // The success dialog takes its close button through BUTTON_NEGATIVE,
                            // while the error dialogs use BUTTON_POSITIVE.
                            final Button btnAbsDialogClose = absDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                            btnAbsDialogClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    absDialog.dismiss();

                                    // After registration the camera is opened when the screen came
                                    // from the app start. Otherwise the login activity is closed
                                    // when its static reference is set, so backing out does not
                                    // return to the login screen. In both cases this activity then
                                    // finishes.
                                    if (isStartFromFirst) {
                                        Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
                                        startActivity(startCamera);
                                    }
                                    else if(AbsLoginActivity.mLoginActivity!=null)
                                    {
                                        AbsLoginActivity.mLoginActivity.finish();
                                    }
                                    finish();
                                }
                            });

                        } else {
                            // Same mapping of error codes to messages as in the form stage; a code
                            // that matches none leaves the message empty.
                            String ErrorMessage = new String();
                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSMAILADDRESSORPASSWORD) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_password_message);
                            }
                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSREGISTEREDMAILADDRESS) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_duplicate_message);
                            }
                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODE || result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDPINCODE) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_message);
                            }
                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEUPPERLIMITOVER) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_over_message);
                            }

                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_ABSPINCODERECEVEOVERTIME) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_code_limit_message);
                            }

                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDMAILADDRESS) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_mail_message);
                            }
                            if (result.getErrorCode() == ABS_Constants.ABS_SDKERROR_VALIDPASSOWRD) {
                                ErrorMessage = getResources().getString(R.string.setting_dialog_abs_error_password_message);
                            }

                            if (progressDialogPincCd.isShowing()) {
                                progressDialogPincCd.dismiss();
                            }


                            final AlertDialog absDialog = AlertDialogSingleton.getInstance().createDialogWithTitleAndMessageAndButtons(
                                    mContext,
                                    getResources().getString(R.string.setting_dialog_abs_error_title),
                                    ErrorMessage,
                                    getResources().getString(R.string.activity_dialog_close),
                                    null
                            );

                            // Dismissing only closes the dialog, so the user can correct the code
                            // and send it again.
                            final Button btnAbsDialogClose = absDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            btnAbsDialogClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    absDialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void cancel(boolean isSuccess) {
                        // A cancelled code request only removes its progress dialog.
                        if (progressDialogPincCd.isShowing()) {
                            progressDialogPincCd.dismiss();
                        }
                    }
                });
            }
            else {
                // Closes the progress dialog shown before validation, then shows the missing-code
                // message.
                if (progressDialogPincCd.isShowing()) {
                    progressDialogPincCd.dismiss();
                }

                final AlertDialog absDialog = AlertDialogSingleton.getInstance().createDialogWithTitleAndMessageAndButtons(
                        mContext,
                        getResources().getString(R.string.setting_dialog_abs_error_title),
                        ErrorMessage,
                        getResources().getString(R.string.activity_dialog_close),
                        null
                );

                final Button btnAbsDialogClose = absDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btnAbsDialogClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        absDialog.dismiss();
                    }
                });
            }
        }
    };
    // 約款 押下
	private View.OnClickListener mAbsMemberAgreenmentClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Hides the whole form and shows the agreement page in the web view; the URL comes
            // from BackendApiHelper for this context.
            mAbsMemberRelative.setVisibility(View.GONE);
            mInnerWebView.setVisibility(View.VISIBLE);
            mInnerWebView.loadUrl(BackendApiHelper.getGidAgreementUrl(mContext));
        }
    };
    // 性別項目選択時の処理
    private RadioGroup.OnCheckedChangeListener mAbsMemberRadioButtonGenderInputClickListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {

            // Finds the button for the new checked id. The group's checked id is read again at
            // submit time, so nothing is stored here.
            RadioButton radio = (RadioButton) findViewById( checkedId );

            if ( radio.isChecked() ) {

            }
        }
    };

}
