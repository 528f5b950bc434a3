/*
 * Shows an account page that switches between a logged-in and a logged-out panel and fills a list
 * with account data fetched through ABS_Sdk. Each onResume calls doMypageApi, which sets
 * provisional panels, shows a progress dialog and calls mypageStateCkeck; its callback picks
 * setupLoginViews or setupLogoutViews from the current login state and closes the dialog. Touch
 * listeners on the close image and the login, reset-password and logout buttons act when the
 * finger lifts. Logout asks for confirmation, calls memberLogout, then reruns doMypageApi to
 * refresh the page and shows a completion dialog. progressDialogLogin is shared between
 * doMypageApi and the response callbacks.
 */
package jp.co.garvebex.app.camera.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import jp.co.garvebex.app.camera.R;
import jp.co.garvebex.app.camera.utils.GIdAdapter;
import jp.co.garvebex.app.camera.utils.GIdDataFull;
import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;

import org.ralreria.focal.ui.AlertDialogSingleton;

public class AbsMypageActivity extends BaseActivity
{
    /** log TAG */
    @SuppressWarnings("unused")
    private static final String TAG = "AbsMypageActivity";

    public static final int MYPAGE_HISTORY_COUNT = 3;

    public static final String EXTRA_DATA_KEY_ABS_LOGIN ="abs_login_flag";

    /**
     * These colors are mutable statics parsed by Color.parseColor in onCreate, so a change made
     * before onCreate alters the colors used; each must be in a format parseColor accepts, such as
     * #RRGGBB, or parseColor throws IllegalArgumentException.
     */
    public static String colorSetGray = "#808080";
    public static String colorSetLightGray = "#d3d3d3";
    public static String colorSetBlue = "#4169e1";

    private String[] mAryConnectedMarkets;
    private List<String> mListAllMarkets;

    private int mOrderHistoryOkCounter;
    private static final String DISPLAYED_NO_1ST = "0";

    private RelativeLayout mAbsMypageRelative;
    private ImageView mAbsMypageClose;
    private Button mBtnLogin;
    private Button mBtnResetPw;
    private Button mBtnLogout;
    private ListView mListViewGIdInfo;
    private ScrollView scrollView;
    private TextView textViewShowAppUserId;
    private LinearLayout layoutLogin;
    private LinearLayout layoutLogout;

    /**
     * Set when the instance is constructed to the activity itself; the SDK calls, dialogs and
     * inner listeners all use it as their Context.
     */
    private Context mContext = this;

    private ProgressDialog progressDialogMarketMemberMumo;
    /**
     * Holds the dialog made by the latest doMypageApi call; it is null until the first onResume.
     */
    private ProgressDialog progressDialogLogin;


    /**
     * Only binds views, colors and listeners; no data is fetched here, because onResume always
     * follows onCreate and performs the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // view settings
        setContentView(R.layout.layout_abs_mypage);
        mAbsMypageRelative = (RelativeLayout) findViewById(R.id.layout_abs_mypage);
        scrollView = (ScrollView) findViewById(R.id.scrollView_abs_mypage);

        layoutLogin = (LinearLayout) findViewById(R.id.Layout_login);
        layoutLogout = (LinearLayout) findViewById(R.id.Layout_logout);

        // close
        mAbsMypageClose = (ImageView) findViewById(R.id.imageView_abs_mypage_close);
        mAbsMypageClose.setOnTouchListener(createTouchListenerImageViewClose(mAbsMypageClose));

        // login
        mBtnLogin = (Button) findViewById(R.id.button_abs_mypage_login);
        mBtnLogin.setOnTouchListener(createTouchListenerButtonLogin(mBtnLogin));

        // listView GIdInfo
        mListViewGIdInfo = (ListView) findViewById(R.id.listView_abs_mypage_gIdInfo);


        // btn ResetPw
        mBtnResetPw = (Button) findViewById(R.id.button_abs_mypage_resetPw);
        mBtnResetPw.setOnTouchListener(createTouchListenerButtonResetPw(mBtnResetPw));

        // logout
        mBtnLogout = (Button) findViewById(R.id.button_abs_mypage_logout);
        mBtnLogout.setOnTouchListener(createTouchListenerButtonLogout(mBtnLogout));

        // The title colors come from static fields of AbsMemberActivity, so both screens share the
        // same text and background colors.
        int colorMypageMiddleTitleBg = Color.parseColor(colorSetLightGray);
        int colorMypageMiddleTitle = Color.parseColor(AbsMemberActivity.colorSetText);

        // TextView title GId info
        TextView gidInfoTitle = (TextView) findViewById(R.id.textView_abs_mypage_gid_info_title);
        gidInfoTitle.setBackgroundColor(colorMypageMiddleTitleBg);
        gidInfoTitle.setTextColor(colorMypageMiddleTitle);
        // TextView title contactID
        TextView contactTitle = (TextView) findViewById(R.id.textView_abs_mypage_contactId_title);
        contactTitle.setBackgroundColor(colorMypageMiddleTitleBg);
        contactTitle.setTextColor(colorMypageMiddleTitle);

        // app user id display
        int fontColor = Color.parseColor(colorSetGray);
        textViewShowAppUserId = (TextView)findViewById(R.id.textView_appUser_showAppUserId);
        // The app user ID is read only here, not in doMypageApi, so it keeps the value read at
        // creation until the activity is recreated.
        textViewShowAppUserId.setText(ABS_Sdk.getShowAppUserId(mContext));
        textViewShowAppUserId.setTextColor(fontColor);

        LinearLayout tempLayout = (LinearLayout)findViewById(R.id.Layout_title);
        tempLayout.setBackgroundColor(Color.parseColor(AbsMemberActivity.colorSetBg));

        int colorButtonFont = Color.parseColor(colorSetBlue);
        mBtnLogin.setTextColor(colorButtonFont);
        mBtnResetPw.setTextColor(colorButtonFont);
        mBtnLogout.setTextColor(colorButtonFont);
    }

    /**
     * doMypageApi runs on every resume, for instance after returning from AbsLoginActivity, so the
     * panels follow the current login state; it is called before super.onResume.
     */
    @Override
    protected void onResume()
    {
        doMypageApi();

        super.onResume();
    }


    @Override
    protected void onDestroy()
    {

        super.onDestroy();
    }





    /**
     * Chooses a provisional panel from the stored login state while the request is in flight:
     * logout panel by default, login panel if isLogin is true; the response callback sets the
     * panels again.
     */
    private void setupViewsDefaultStatus()
    {
        layoutLogin.setVisibility(View.GONE);
        layoutLogout.setVisibility(View.VISIBLE);
        if( ABS_Sdk.isLogin(mContext) )
        {
            layoutLogin.setVisibility(View.VISIBLE);
            layoutLogout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call first resets the panels, then shows a progress dialog and starts the request; the
     * page is updated only from the callbacks, not from this method's return.
     */
    private void doMypageApi()
    {
        setupViewsDefaultStatus();

        // A new dialog is built on each call, after the one of an earlier call is closed. The field
        // always points at the latest one, and both callbacks below dismiss that one.
        if (progressDialogLogin != null) {
            progressDialogLogin.dismiss();
        }
        progressDialogLogin = new ProgressDialog(this);
        progressDialogLogin.setIndeterminate(true);
        progressDialogLogin.setMessage(getResources().getString(R.string.setting_progress_daialog_connect));
        progressDialogLogin.show();

        // Api
        ABS_Sdk.mypageStateCkeck(mContext, new OnResponseListener()
        {
            // result callback
            public void results(boolean result, ABS_resultData resultData)
            {
                // The login state is read again when the response arrives instead of being taken
                // from result; result only decides, inside setupLoginViews, whether the list is
                // filled.
                if( ABS_Sdk.isLogin(mContext) ){
                    // output
                    setupLoginViews(result,resultData);
                }
                else{
                    // output
                    setupLogoutViews();
                }
                if (progressDialogLogin.isShowing()) {
                    progressDialogLogin.dismiss();
                }

            }

            // On cancel only the dialog is closed; the panels stay as setupViewsDefaultStatus left
            // them.
            public void cancel(boolean flag_cancel)
            {

                if ( progressDialogLogin.isShowing() ) {
                    progressDialogLogin.dismiss();
                }
            }
        });

    }



    /**
     * When result is false, the login panel is shown but the list keeps whatever adapter and
     * height it had before, and only the scroll position is reset.
     */
    private void setupLoginViews(boolean result,ABS_resultData data)
    {
        // View change
        layoutLogin.setVisibility(View.VISIBLE);
        layoutLogout.setVisibility(View.GONE);

        if( result )
        {
            GIdDataFull gIdInfo = new GIdDataFull(mContext, data);
            GIdAdapter adapter = new GIdAdapter(mContext);
            adapter.set(gIdInfo);

            // The display width in pixels is passed to the adapter through setDisplaySize.
            WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
            Display disp = wm.getDefaultDisplay();
            Point size = new Point();
            disp.getSize(size);
            int width = size.x;
            adapter.setDisplaySize(width);


            mListViewGIdInfo.setAdapter(adapter);

            // size the list to its full content height inside the scroll view
            int totalHeight = 0;
            // A ListView inside a ScrollView does not size itself to its content, so each row is
            // built with getView and a null convertView, then measured with measure(0, 0), an
            // UNSPECIFIED spec, which gives its natural height.
            for (int i = 0; i < adapter.getCount(); i++){
                View listItem = adapter.getView(i, null, mListViewGIdInfo);
                if(listItem instanceof ViewGroup){
                    // Rows that are ViewGroups get WRAP_CONTENT layout params before measuring,
                    // since a freshly built row may have none.
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = mListViewGIdInfo.getLayoutParams();
            // Adds one divider between each pair of rows: for 3 rows of 120 px and a 2 px divider
            // the height is 360 + 2 × 2 = 364 px.
            params.height = totalHeight+ (mListViewGIdInfo.getDividerHeight() * (adapter.getCount() - 1));
            mListViewGIdInfo.setLayoutParams(params);
        }

        // 表示はスクロールの最上部にします。
        scrollView.scrollTo( 0, 0 );
    }

    /**
     * Shows only the logged-out panel; the list and its adapter are left unchanged.
     */
    private void setupLogoutViews()
    {
        // View change
        layoutLogin.setVisibility(View.GONE);
        layoutLogout.setVisibility(View.VISIBLE);
    }




    /**
     * Finishes the activity when the finger lifts; no bounds check is made, so it also fires if
     * the finger is lifted outside the image.
     */
    private View.OnTouchListener createTouchListenerImageViewClose(View view)
    {
        return new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Masking removes the pointer-index bits, so multi-touch actions compare correctly
                // with ACTION_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_UP:
                    {
                        // Event
                        finish();
                        break;
                    }
                }
                // Returning true for every event, ACTION_DOWN included, makes this listener
                // receive the rest of the gesture and keeps the view's own click handling from
                // running.
                return true; // 処理を行ったので true を戻り値として返す
            }
        };
    }




    private View.OnTouchListener createTouchListenerButtonLogin(View view)
    {
        return new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_UP:
                    {
                        // Event
                        startAbsLoginActivity();
                        break;
                    }
                }
                return true; // 処理を行ったので true を戻り値として返す
            }
        };
    }
    /**
     * This activity stays on the back stack, so closing the login screen brings it back through
     * onResume, which refreshes the page.
     */
    private void startAbsLoginActivity()
    {
        Intent intentLogin = new Intent(this, AbsLoginActivity.class);
        startActivity(intentLogin);
    }

    private View.OnTouchListener createTouchListenerButtonResetPw(View view)
    {
        return new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_UP:
                    {
                        // Unlike login, this path finishes the current activity, so leaving the
                        // password screen does not return here.
                        Intent intent = new Intent( mContext,AbsPasswordActivity.class );
                        startActivity(intent);
                        finish();
                        break;
                    }
                }
                return true; // 処理を行ったので true を戻り値として返す
            }
        };
    }


    /**
     * Logout
     */
    private View.OnTouchListener createTouchListenerButtonLogout(View view)
    {
        return new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_UP:
                    {

                        // logout confirmation dialog
                        final AlertDialog dialogLogoutCheck = AlertDialogSingleton.getInstance().createDialogWithTitleAndMessageAndButtons(
                                mContext,
                                null,
                                getResources().getString(R.string.setting_dialog_logout_check),
                                getResources().getString(R.string.activity_dialog_no),
                                getResources().getString(R.string.activity_dialog_yes)
                        );
                        // getButton is called right after the dialog is created; AlertDialog
                        // creates its buttons only when shown, so this needs the returned dialog
                        // to be already showing.
                        Button btnLogoutCheckYes = dialogLogoutCheck.getButton(DialogInterface.BUTTON_POSITIVE);
                        // Setting an OnClickListener on the button directly replaces the dialog's
                        // default dismiss-on-click, so each handler here dismisses its dialog
                        // itself.
                        btnLogoutCheckYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // logout
                                ABS_Sdk.memberLogout(mContext, new OnResponseListener() {
                                    // result callback
                                    public void results(boolean result, ABS_resultData resultData) {
                                        // Reruns the page load whatever the outcome of the logout,
                                        // so the panels switch to the state the SDK now reports,
                                        // with the progress dialog shown while it loads.
                                        doMypageApi();

                                        // logout complete dialog
                                        final AlertDialog dialogLogoutComplete = AlertDialogSingleton.getInstance().createDialogWithTitleAndMessageAndButtons(
                                                mContext,
                                                null,
                                                getResources().getString(R.string.setting_dialog_logout_complete),
                                                getResources().getString(R.string.activity_dialog_close),
                                                null
                                        );
                                        // The completion dialog is created without a negative
                                        // label, so only its positive button is wired.
                                        Button btnLogoutCompleteClose = dialogLogoutComplete.getButton(DialogInterface.BUTTON_POSITIVE);
                                        btnLogoutCompleteClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialogLogoutComplete.dismiss();
                                            }
                                        });
                                    }

                                    // Nothing is done on cancel; the confirmation dialog was
                                    // already dismissed when the request started.
                                    public void cancel(boolean flag_cancel) {
                                    }
                                });

                                // The confirmation dialog closes as soon as the logout request
                                // starts, without waiting for its response.
                                dialogLogoutCheck.dismiss();
                            }
                        });
                        // The negative button only dismisses the dialog, leaving the login state
                        // as it was.
                        Button btnLogoutCheckNo  = dialogLogoutCheck.getButton(DialogInterface.BUTTON_NEGATIVE);
                        btnLogoutCheckNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogLogoutCheck.dismiss();
                            }
                        });
                        break;
                    }
                }
                return true; // 処理を行ったので true を戻り値として返す
            }
        };
    }

}
