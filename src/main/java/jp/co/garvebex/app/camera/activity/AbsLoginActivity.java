/*
 * Logs in to the ABS member backend by sending the entered email and password through
 * ABS_Sdk.memberLogin, with a progress dialog followed by a success or an error dialog. It also
 * links to the member-registration and password screens. Every exit depends on the static
 * AbsMemberActivity.isStartFromFirst flag. When the flag is set, the screen was reached from the
 * first-run screen, which finished itself, so close, back, successful login and result handling
 * start CameraActivity before finishing. In that flow the registration and password links also
 * replace this screen instead of stacking over it.
 */
package jp.co.garvebex.app.camera.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;

import org.ralreria.focal.ui.AlertDialogSingleton;

public class AbsLoginActivity extends BaseActivity {

    public static final String EXTRA_DATA_KEY_ABS_LOGIN = "abs_login_flag";
    public static final String EXTRA_DATA_KEY_ABS_PASSWORD = "abs_password_flag";

	private static final int IMAGE_VIEW_KIND_CLOSE = 0;

    public static final String EXTRA_DATA_KEY_ABS_MEMBER = "abs_member_flag";

	/**
	 * Request codes matched in onActivityResult.
	 */
	private static final int INTENT_RESULT_ABS_MEMBER = 1103;
	private static final int INTENT_RESULT_ABS_PASSWORD = 1104;

	/**
	 * Public static reference to the latest instance, assigned in onCreate, so it can be reached
	 * from other classes.
	 */
	public static Activity mLoginActivity;
	private ImageView mAbsLoginClose;
	
	private TextView mAbsLoginEmail;
    private TextView mAbsLoginPassword;
    private Button mAbsLoginAction;
    private TextView mAbsMember;
    private TextView mAbsPassword;
    
    private Resources mResources;

    private Context mContext = this;

    private ProgressDialog progressDialog;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.layout_abs_login);

		mLoginActivity = this;

        LinearLayout tempLayout = (LinearLayout)findViewById(R.id.Layout_title);
        tempLayout.setBackgroundColor(Color.parseColor(AbsMemberActivity.colorSetBg));

        mAbsLoginClose = (ImageView)findViewById(R.id.imageView_abs_login_close);
        mAbsLoginClose.setOnTouchListener(createTouchListenerImageView(IMAGE_VIEW_KIND_CLOSE, mAbsLoginClose));

        ImageView rightClose = (ImageView)findViewById(R.id.imageView_abs_member_close_right);
        rightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
                startActivity(startCamera);

                AbsLoginActivity.this.finish();
            }
        });

        // Only one close icon is shown. In the first-run flow it is the right one, which always
        // opens the camera; otherwise it is the left one, whose handler then simply finishes.
        if(AbsMemberActivity.isStartFromFirst){
            rightClose.setVisibility(View.VISIBLE);
            mAbsLoginClose.setVisibility(View.GONE);
        }else {
            rightClose.setVisibility(View.GONE);
            mAbsLoginClose.setVisibility(View.VISIBLE);
        }
        
        mAbsLoginEmail = (TextView)findViewById(R.id.EditText_abs_login_form_email);
        mAbsLoginPassword = (TextView)findViewById(R.id.EditText_abs_login_form_password);
        mAbsLoginAction = (Button)findViewById(R.id.Button_abs_login_from_actoin);
        mAbsLoginAction.setOnClickListener(mAbsLoginActionClickListener);
        
        mAbsMember = (TextView)findViewById(R.id.TextView_abs_member);
        mAbsMember.setOnClickListener(mAbsMemberClickListener);
        
        mAbsPassword = (TextView)findViewById(R.id.TextView_abs_password);
        mAbsPassword.setOnClickListener(mAbsPasswordClickListener);

        // Button text color parsed from a static color string; parseColor throws
        // IllegalArgumentException on a malformed value.
        int colorButtonFont = Color.parseColor(AbsMemberActivity.colorSetText);
        mAbsLoginAction.setTextColor(colorButtonFont);
        
    }

    /**
     * Returns a touch listener that acts on the icon kind captured in touchId when the gesture
     * ends, rather than using a click listener.
     */
    private View.OnTouchListener createTouchListenerImageView(int id, View v) {
        return new View.OnTouchListener() {
            private final int touchId = id;

            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                // Masking keeps only the action code and drops the pointer-index bits of
                // multi-touch events.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    // A cancelled gesture is treated like a release, so it closes the screen too.
                    case MotionEvent.ACTION_CANCEL:
                        switch (touchId) {
                        	case IMAGE_VIEW_KIND_CLOSE:
                                {
                                    if(AbsMemberActivity.isStartFromFirst){
                                        Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
                                        startActivity(startCamera);
                                    }

                                    AbsLoginActivity.this.finish();
                                }
                        		break;

                        	default:
                        		break;

                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                }
                // Returning true for every event, ACTION_DOWN included, keeps the view receiving
                // the later UP or CANCEL of the same gesture.
                return true;
            }

        };
    }

    private View.OnClickListener mAbsLoginActionClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // A new dialog is created on each tap and stored in the field so the SDK callback can
            // dismiss it.
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.setting_progress_daialog_connect));
            progressDialog.show();

            String gId = mAbsLoginEmail.getText().toString();
            String loginPw= mAbsLoginPassword.getText().toString();
            // The outcome arrives through this listener, and both branches first dismiss the
            // progress dialog if it is still showing.
            ABS_Sdk.memberLogin(mContext, gId, loginPw,new OnResponseListener(){
                @Override
                public void results(boolean isSuccess,ABS_resultData result){
                    if(isSuccess){
                        if (progressDialog.isShowing()) {progressDialog.dismiss();}
                        // The completion dialog cannot be dismissed by Back or by an outside
                        // touch, so its close button is the only exit, and that button decides
                        // whether to open the camera.
                        final AlertDialog dialogLoginComplete = AlertDialogSingleton.getInstance().createDialogWithTitleAndMessageAndButtons(AbsLoginActivity.this,null,getResources().getString(R.string.setting_dialog_login_complete)
                                ,getResources().getString(R.string.activity_dialog_close),null);
                        dialogLoginComplete.setCancelable(false);
                        dialogLoginComplete.setCanceledOnTouchOutside(false);
                        Button btnLoginCompleteClose = dialogLoginComplete.getButton(AlertDialog.BUTTON_NEGATIVE);
                        btnLoginCompleteClose.setOnClickListener(
                                new Button.OnClickListener() {
                                    public void onClick(View v){
                                        dialogLoginComplete.dismiss();
                                        if(AbsMemberActivity.isStartFromFirst){
                                            Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
                                            startActivity(startCamera);
                                        }
                                        AbsLoginActivity.this.finish();
                                    }
                                });
                    }else{
                        if (progressDialog.isShowing()) {progressDialog.dismiss();}
                        // The error dialog only dismisses itself, which leaves the form for
                        // another attempt.
                        final AlertDialog absLoginDialog = AlertDialogSingleton.getInstance().createDialogWithTitleAndMessageAndButtons(AbsLoginActivity.this.mContext,getResources().getString(R.string.setting_dialog_abs_error_title),getResources().getString(R.string.setting_dialog_abs_error_login_message)
                                ,getResources().getString(R.string.activity_dialog_close),null);
                        Button btnAbsLoginDialogClose = absLoginDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        btnAbsLoginDialogClose.setOnClickListener(
                                new View.OnClickListener() {
                                    public void onClick(View v) {
                                        absLoginDialog.dismiss();
                                    }
                                });
                    }
                }
                @Override
                public void cancel(boolean isCancel){}
            });
        }
    };
    
	/**
	 * Outside the first-run flow this screen stays beneath the registration screen, so Back
	 * returns here.
	 */
	private View.OnClickListener mAbsMemberClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, AbsMemberActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_up_fast, R.anim.slide_out_up_fast);
			if(AbsMemberActivity.isStartFromFirst){
				AbsLoginActivity.this.finish();
			}
		}
	};

    /**
     * Uses the same finishing rule as the registration link.
     */
    private View.OnClickListener mAbsPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, AbsPasswordActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_up_fast, R.anim.slide_out_up_fast);
            if(AbsMemberActivity.isStartFromFirst){
                AbsLoginActivity.this.finish();
            }
        }
    };

    /**
     * For the registration and password request codes, RESULT_OK is passed on to this screen's
     * caller with a true flag under abs_member_flag or abs_password_flag. Whatever the result, the
     * screen then finishes, opening the camera first in the first-run flow, and other codes are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){
        case INTENT_RESULT_ABS_MEMBER:
            
            if (resultCode == RESULT_OK){
                
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DATA_KEY_ABS_MEMBER, true);
                setResult(RESULT_OK, intent);
            }

            if(AbsMemberActivity.isStartFromFirst){
                Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
                startActivity(startCamera);
            }
            AbsLoginActivity.this.finish();
            break;
        case INTENT_RESULT_ABS_PASSWORD:

            if (resultCode == RESULT_OK){

                Intent intent = new Intent();
                intent.putExtra(EXTRA_DATA_KEY_ABS_PASSWORD, true);
                setResult(RESULT_OK, intent);
            }
            if(AbsMemberActivity.isStartFromFirst){
                Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
                startActivity(startCamera);
            }
            AbsLoginActivity.this.finish();
            break;
        default:
            
            break;

        }

    }

    @Override
    public void onBackPressed() {

        // In the first-run flow the camera is started and this screen finished, and the default
        // Back handling below still runs; otherwise only the default runs.
        if(AbsMemberActivity.isStartFromFirst){
            Intent startCamera = new Intent(getApplicationContext(), CameraActivity.class);
            startActivity(startCamera);
            AbsLoginActivity.this.finish();
        }

        super.onBackPressed();
    }
}
