/*
 * Runs a manual test screen for the ABS_Sdk client. onCreate wires twenty buttons; each calls one
 * SDK or billing operation and writes the outcome into the EditText with the same number. Most SDK
 * calls are asynchronous and report through an OnResponseListener. Its results callback shows
 * either the response headers and body or the error code and message. onCreate also binds the Play
 * Store in-app billing service, and mServiceConn stores the resulting IInAppBillingService in
 * mService, which the purchase buttons read. Three more input fields let the user override the app
 * ID, login and password.
 */
package jp.co.garvebex.myapplication;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import jp.co.garvebex.applibackend_sdk.absinterface.OnResponseListener;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import jp.co.garvebex.applibackend_sdk.data.ABS_resultData;
import jp.co.garvebex.applibackend_sdk.util.SDKDataUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKJsonUtil;
import jp.co.garvebex.applibackend_sdk.util.SDKLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The numbered fields pair up by number: bottnN starts an operation and txtviewN shows its result.
 * Button 18 also writes its purchase log into txtview20, which button 20 later overwrites.
 */
public class MainActivity extends AppCompatActivity {


    /**
     * Setup order matters here: views are looked up first because every listener below captures
     * those fields, then the billing bind starts, then the listeners are attached. Listener bodies
     * run only on later clicks, so the fields are already assigned by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before every findViewById call below, since those search this inflated layout;
        // looked up earlier they would return null.
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar from the layout act as this activity's action bar.
        setSupportActionBar(toolbar);


        //button1
        bottn1 = (Button) findViewById(R.id.button);
        //edittxt
        txtview = (EditText) findViewById(R.id.editText);

        //button2
        bottn2 = (Button) findViewById(R.id.button2);
        //edittxt
        txtview2 = (EditText) findViewById(R.id.editText2);

        //button3
        bottn3 = (Button) findViewById(R.id.button3);
        //edittxt
        txtview3 = (EditText) findViewById(R.id.editText3);

        //button4
        bottn4 = (Button) findViewById(R.id.button4);
        //edittxt
        txtview4 = (EditText) findViewById(R.id.editText4);

        //button5
        bottn5 = (Button) findViewById(R.id.button5);
        //edittxt
        txtview5 = (EditText) findViewById(R.id.editText5);

        //button6
        bottn6 = (Button) findViewById(R.id.button6);
        //edittxt
        txtview6 = (EditText) findViewById(R.id.editText6);

        //button7
        bottn7 = (Button) findViewById(R.id.button7);
        //edittxt
        txtview7 = (EditText) findViewById(R.id.editText7);

        //button8
        bottn8 = (Button) findViewById(R.id.button8);
        //edittxt
        txtview8 = (EditText) findViewById(R.id.editText8);


        //button9
        bottn9 = (Button) findViewById(R.id.button9);
        //edittxt
        txtview9 = (EditText) findViewById(R.id.editText9);


        //button10
        bottn10 = (Button) findViewById(R.id.button10);
        //edittxt
        txtview10 = (EditText) findViewById(R.id.editText10);

        //button11
        bottn11 = (Button) findViewById(R.id.button11);
        //edittxt
        txtview11 = (EditText) findViewById(R.id.editText11);

        //button12
        bottn12 = (Button) findViewById(R.id.button12);
        //edittxt
        txtview12 = (EditText) findViewById(R.id.editText12);

        //button13
        bottn13 = (Button) findViewById(R.id.button13);
        //edittxt
        txtview13 = (EditText) findViewById(R.id.editText13);

        //button14
        bottn14 = (Button) findViewById(R.id.button14);
        //edittxt
        txtview14 = (EditText) findViewById(R.id.editText14);

        //button15
        bottn15 = (Button) findViewById(R.id.button15);
        //edittxt
        txtview15 = (EditText) findViewById(R.id.editText15);

        //button16
        bottn16 = (Button) findViewById(R.id.button16);
        //edittxt
        txtview16 = (EditText) findViewById(R.id.editText16);

        //button17
        bottn17 = (Button) findViewById(R.id.button17);
        //edittxt
        txtview17 = (EditText) findViewById(R.id.editText17);

        //button18
        bottn18 = (Button) findViewById(R.id.button18);
        //edittxt
        txtview18 = (EditText) findViewById(R.id.editText18);

        //button19
        bottn19 = (Button) findViewById(R.id.button19);
        //edittxt
        txtview19 = (EditText) findViewById(R.id.editText19);

        //button20
        bottn20 = (Button) findViewById(R.id.button20);
        //edittxt
        txtview20 = (EditText) findViewById(R.id.editText20);


        // Optional inputs read only by buttons 1 and 2; when a field is empty the hard-coded
        // default in that listener is used instead.
        txtviewappid = (EditText) findViewById(R.id.text_app_id);
        txtviewlogin = (EditText) findViewById(R.id.text_login);
        txtviewpass = (EditText) findViewById(R.id.text_pass) ;

        // The returned JSON is discarded here; button 10 calls the same method again and displays
        // what it returns.
        ABS_Sdk.getPrefectures(getApplicationContext());


        // Binding only starts here and completes asynchronously: mServiceConn.onServiceConnected
        // assigns mService later, so buttons 18 and 20 may be clicked before it is set.
        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Limiting the intent to the Play Store package makes it explicit, which bindService
        // requires on Android 5.0 and later.
        serviceIntent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the billing service if it is not running; the binding is made on
        // the application context rather than on the activity.
        getApplicationContext().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);


        bottn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fallback app ID for an empty field. For example, input "12" sends 12, while an
                // empty field sends 99.
                int APP_ID = 99;

                // Text that is not a number keeps the default as well.
                if (txtviewappid.getText().length() != 0) {
                    try {
                        APP_ID = Integer.parseInt(txtviewappid.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                }

                // Initialization reports through the listener, not a return value; the third
                // argument is the literal false, which the success text below also prints.
                ABS_Sdk.absSdkInitializeWithAppId(getApplicationContext(), APP_ID, false,
                        new OnResponseListener() {
                            @Override
                            public void results(boolean isSuccess, ABS_resultData result) {
                                if (isSuccess) {
                                    SDKLogUtil.d("Mainに成功したやで", "");
                                    // Success shows a label, the literal false and the SDK debug
                                    // info; failure shows the debug info followed by the error
                                    // code and message.
                                    txtview.setText("成功したやで" + "\n" +false + "\n" + SDKDataUtil.getdDebugInfo(getApplicationContext()));
                                } else {
                                    txtview.setText("失敗した" + "\n" + SDKDataUtil.getdDebugInfo(getApplicationContext()) + "\n" + "code: " + result.getErrorCode() + "mesage: " + result.getErrorMessage());

                                }
                            }

                            @Override
                            public void cancel(boolean isSuccess) {
                            }
                        });
            }
        });


        bottn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built-in credentials used when the matching field is empty. Each field overrides
                // its value on its own, so filling only the login still sends the default
                // password.
                String loginID = "user1@mail.example";
                String loginPW = "YOUR_PASSWORD";

                if (txtviewlogin.getText().length() != 0) {
                    loginID = txtviewlogin.getText().toString();
                }

                if (txtviewpass.getText().length() != 0) {
                    loginPW = txtviewpass.getText().toString();
                }


                ABS_Sdk.memberLogin(getApplicationContext(), loginID, loginPW, new OnResponseListener() {
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if (isSuccess) {
                            // After success the value from SDKDataUtil.getLogin is appended, so
                            // the field shows what the SDK reports right after the call.
                            txtview2.setText("せいこー" + String.valueOf(SDKDataUtil.getLogin(getApplicationContext())));
                        } else {
                            txtview2.setText(String.valueOf(result.getErrorCode()) + result.getErrorMessage());
                        }

                    }

                    public void cancel(boolean isSuccess) {
                    }
                });


            }
        });

        bottn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logout takes only the context. On success it prints SDKDataUtil.getLogin again,
                // so the value can be compared with what button 2 showed after logging in.
                ABS_Sdk.memberLogout(getApplicationContext(), new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if (isSuccess) {
                            txtview3.setText("ログアウトせいこー" + String.valueOf(SDKDataUtil.getLogin(getApplicationContext())));
                        } else {
                            txtview3.setText(String.valueOf(result.getErrorCode()) + result.getErrorMessage());
                        }
                    }

                    @Override
                    public void cancel(boolean isSuccess) {

                    }
                });
            }
        });

        bottn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // txtview4 is both input and output: its current text is sent as the PIN code, and
                // the callback then overwrites it with the result. The code must be typed again
                // before another attempt.
                ABS_Sdk.registMemberWithPinCd(getApplicationContext(),txtview4.getText().toString(), new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if (isSuccess){
                            txtview4.setText("せいこー" + String.valueOf(SDKDataUtil.getLogin(getApplicationContext())));
                        }else {
                            txtview4.setText(String.valueOf(result.getErrorCode()) + result.getErrorMessage());
                        }

                    }

                    @Override
                    public void cancel(boolean isSuccess) {

                    }
                });
            }
        });

        bottn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ABS_Sdk.mypageStateCkeck(getApplicationContext(), new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if (isSuccess){

                            StringBuilder buf = new StringBuilder();
                            // Copies the response headers into an ordered map and renders each
                            // entry on its own line. For a header map holding Status=200 the
                            // buffer becomes "key : Status val : 200" followed by a newline. The
                            // later callbacks repeat this rendering.
                            LinkedHashMap<String, String> resultheader = new LinkedHashMap<>(result.getResultHeader());
                            for (String key : (resultheader.keySet())) {
                                resultheader.put(key, resultheader.get(key));
                                buf.append("key : " + key + " val : " + resultheader.get(key) + "\n");

                            }

                            // Output order is label, literal false, header lines, then the raw
                            // response body.
                            txtview5.setText("マイページチェックせいこー:" + "デバッグフラッグ" + false +"\n"+ buf.toString() +"\n"+  result.getResultBody());

                        }else {

                            txtview5.setText(String.valueOf(result.getErrorCode())+result.getErrorMessage());
                        }
                    }

                    @Override
                    public void cancel(boolean isSuccess) {

                    }
                });
            }
        });

        bottn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reads a JSON tree that returns without a listener: the root for argument "1",
                // its nested "EXTXXX-101" object, and from that object the parames object plus the
                // url and method strings.
                JSONObject rootObj = ABS_Sdk.getMarketUrlObj(getApplicationContext(),"1");
                JSONObject json2 = SDKJsonUtil.getJsonObject(rootObj,"EXTXXX-101");
                JSONObject parames = SDKJsonUtil.getJsonObject(json2,"parames");

                String url =  SDKJsonUtil.getString(json2,"url");
                String method =  SDKJsonUtil.getString(json2,"method");

                Iterator<String> keys = parames.keys();

                // Each parames entry adds its value, not its key, as a request parameter name with
                // the fixed value "1". For parames {"a":"uid"} the map becomes {"uid":"1"}.
                // LinkedHashMap keeps the JSON iteration order.
                LinkedHashMap<String,String> paramsMap = new LinkedHashMap<String, String>();

                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        paramsMap.put(parames.getString(key),"1");
                    } catch (JSONException e) {
                        // An entry whose read fails is only printed and left out, so the other
                        // parameters are still sent.
                        e.printStackTrace();

                    }
                }

                LinkedHashMap<String,String> hederMap = new LinkedHashMap<String, String>();
                // The request carries one header entry, keyed "text/html" with an empty value.
                hederMap.put("text/html","");


                // url and method come from the JSON read above, so that data decides the HTTP verb
                // and target, not this code.
                ABS_Sdk.commonHttpRequestWithUrl(getApplicationContext(),url,
                        method,
                        hederMap,
                        paramsMap,
                        new OnResponseListener() {
                            @Override
                            public void results(boolean isSuccess, ABS_resultData result) {
                                if (isSuccess){

                                    StringBuilder buf = new StringBuilder();
                                    LinkedHashMap<String, String> resultheader = new LinkedHashMap<>(result.getResultHeader());
                                    for (String key : (resultheader.keySet())) {
                                        resultheader.put(key, resultheader.get(key));
                                        buf.append("key : " + key + " val : " + resultheader.get(key) + "\n");

                                    }
                                    // Success shows a label, the rendered headers and the body;
                                    // failure shows only the error code and message.
                                    txtview6.setText("GETのメソッドせいこー"+ buf.toString() +"\n"+  result.getResultBody());
                                }else {
                                    txtview6.setText(String.valueOf(result.getErrorCode())+result.getErrorMessage());
                                }
                            }

                            @Override
                            public void cancel(boolean isSuccess) {

                            }
                        });
            }
        });

        bottn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration ignores the input fields and passes seven fixed arguments to
                // ABS_Sdk.registMember in the order shown.
                ABS_Sdk.registMember(getApplicationContext(), "user2@mail.example", "YOUR_PASSWORD","YOUR_PASSWORD","1","19810101","01", new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if (isSuccess) {
                            txtview7.setText("メアド登録せいこー" + String.valueOf(SDKDataUtil.getLogin(getApplicationContext())));
                        } else {
                            txtview7.setText(String.valueOf(result.getErrorCode()) + result.getErrorMessage());
                        }

                    }

                    @Override
                    public void cancel(boolean isSuccess) {

                    }
                });

            }
        });

        bottn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtview8.setText("");
                // Shows the same market URL tree that button 6 parses, as its JSON string, without
                // any network callback.
                txtview8.setText(ABS_Sdk.getMarketUrlObj(getApplicationContext(),"1").toString());
            }
        });

        bottn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                txtview9.setText("");
                // Shows the same SDK debug text that button 1 adds to its result.
                txtview9.setText(SDKDataUtil.getdDebugInfo(getApplicationContext()));
            }
        });

        bottn10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The JSON comes back directly, so the text appears as soon as the click is
                // handled and no listener is involved.
                JSONObject json = ABS_Sdk.getPrefectures(getApplicationContext());

                txtview10.setText(json.toString());



            }
        });

        bottn11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Success shows the review setting response headers and body; failure shows a
                // label followed by the error code and message.
                ABS_Sdk.reviewSetting(getApplicationContext(), new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if (isSuccess){

                            StringBuilder buf = new StringBuilder();
                            LinkedHashMap<String, String> resultheader = new LinkedHashMap<>(result.getResultHeader());
                            for (String key : (resultheader.keySet())) {
                                resultheader.put(key, resultheader.get(key));
                                buf.append("key : " + key + " val : " + resultheader.get(key) + "\n");

                            }
                            txtview11.setText("レビューメソッドせいこー"+ buf.toString() +"\n"+  result.getResultBody());
                        }else {
                            //失敗
                            txtview11.setText("レビュー失敗ー"+String.valueOf(result.getErrorCode())+result.getErrorMessage());
                        }
                    }

                    @Override
                    public void cancel(boolean isSuccess) {

                    }
                });
            }
        });

        bottn12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four string arguments are passed unchanged to ABS_Sdk.orderHistory. The
                // result is rendered like the other calls: headers and body, or code and message.
                ABS_Sdk.orderHistory(getApplicationContext(), "10","1","10","0", new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if (isSuccess) {

                            StringBuilder buf = new StringBuilder();
                            LinkedHashMap<String, String> resultheader = new LinkedHashMap<>(result.getResultHeader());
                            for (String key : (resultheader.keySet())) {
                                resultheader.put(key, resultheader.get(key));
                                buf.append("key : " + key + " val : " + resultheader.get(key) + "\n");

                            }
                            txtview12.setText("購入履歴成功"+ buf.toString() +"\n"+  result.getResultBody());

                        } else {
                            txtview12.setText("購入履歴失敗"+String.valueOf(result.getErrorCode())+result.getErrorMessage());
                        }

                    }

                    @Override
                    public void cancel(boolean isSuccess) {

                    }
                });
            }
        });

        bottn13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // The floating action button only shows a long Snackbar message and starts no SDK or
        // billing call.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


        bottn14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Success shows the version-up response headers and body; failure shows the error
                // code and message after a label.
                ABS_Sdk.versionUp(getApplicationContext(), new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {

                        if (isSuccess){

                            StringBuilder buf = new StringBuilder();
                            LinkedHashMap<String, String> resultheader = new LinkedHashMap<>(result.getResultHeader());
                            for (String key : (resultheader.keySet())) {
                                resultheader.put(key, resultheader.get(key));
                                buf.append("key : " + key + " val : " + resultheader.get(key) + "\n");

                            }
                            txtview14.setText("バージョンアップ！！！"+ buf.toString() +"\n"+  result.getResultBody());

                        }else {
                            //失敗
                            txtview14.setText("バージョンアップ失敗"+String.valueOf(result.getErrorCode())+result.getErrorMessage());
                        }
                    }

                    @Override
                    public void cancel(boolean isSuccess) {

                    }
                });
            }
        });

        bottn15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rendering for the data file list response: headers and body on success,
                // code and message on failure.
                ABS_Sdk.dataFileList(getApplicationContext(), new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if (isSuccess){

                            StringBuilder buf = new StringBuilder();
                            LinkedHashMap<String, String> resultheader = new LinkedHashMap<>(result.getResultHeader());
                            for (String key : (resultheader.keySet())) {
                                resultheader.put(key, resultheader.get(key));
                                buf.append("key : " + key + " val : " + resultheader.get(key) + "\n");
                            }

                            txtview15.setText("ファイルリスト！！！"+ buf.toString() +"\n"+  result.getResultBody());

                        }else {
                            //失敗
                            txtview15.setText("ファイルリスト失敗(;_;)"+String.valueOf(result.getErrorCode())+result.getErrorMessage());
                        }
                    }

                    @Override
                    public void cancel(boolean isSuccess) {

                    }
                });
            }
        });

        bottn16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both setting fields are looked up on every click instead of being cached in
                // fields. Their text is sent as-is, so an empty ID or value is passed through
                // unchanged.
                EditText edtSettingId = (EditText)findViewById(R.id.editText_setting_id);
                String settingId = edtSettingId.getText().toString();

                EditText edtSetting = (EditText)findViewById(R.id.editText_setting);
                String setting = edtSetting.getText().toString();

                ABS_Sdk.setUserSetting(getApplicationContext(), settingId, setting, new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if (isSuccess){

                            StringBuilder buf = new StringBuilder();
                            LinkedHashMap<String, String> resultheader = new LinkedHashMap<>(result.getResultHeader());
                            for (String key : (resultheader.keySet())) {
                                resultheader.put(key, resultheader.get(key));
                                buf.append("key : " + key + " val : " + resultheader.get(key) + "\n");
                            }

                            txtview16.setText("ユーザーデータ保存OK : "+ buf.toString() +"\n"+  result.getResultBody());

                        }else {

                            txtview16.setText("ユーザーデータ保存NG : "+String.valueOf(result.getErrorCode())+result.getErrorMessage());
                        }
                    }

                    @Override
                    public void cancel(boolean isSuccess) {

                    }
                });
            }
        });

        bottn17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the same setting ID field as button 16, so a save and a load can be paired
                // by leaving that field unchanged.
                EditText edtSettingId = (EditText)findViewById(R.id.editText_setting_id);
                String settingId = edtSettingId.getText().toString();

                ABS_Sdk.getUserSetting(getApplicationContext(), settingId, new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if (isSuccess){

                            StringBuilder buf = new StringBuilder();
                            LinkedHashMap<String, String> resultheader = new LinkedHashMap<>(result.getResultHeader());
                            for (String key : (resultheader.keySet())) {
                                resultheader.put(key, resultheader.get(key));
                                buf.append("key : " + key + " val : " + resultheader.get(key) + "\n");
                            }

                            txtview17.setText("ユーザーデータ取得OK : "+ buf.toString() +"\n"+  result.getResultBody());

                        }else {

                            txtview17.setText("ユーザーデータ取得NG : "+String.valueOf(result.getErrorCode())+result.getErrorMessage());
                        }
                    }

                    @Override
                    public void cancel(boolean isSuccess) {

                    }
                });

            }
        });

        bottn18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // purchase_data stays empty when no parsed entry matches productId, and that empty
                // string is then passed to saveReceipt.
                String purchase_data = "";
                String log = "";
                Bundle purchases = null;
                try {
                    // API version 3, the "inapp" type and a null continuation token request the
                    // first page of owned one-time purchases. A RemoteException is swallowed,
                    // which leaves purchases null and ends the click silently.
                    purchases = mService.getPurchases(3, getPackageName(), "inapp", null);
                } catch (RemoteException e) {
                }


                if (purchases != null) {
                    int response = purchases.getInt("RESPONSE_CODE");
                    log += "[getReceiptData] getPurchases RESPONSE_CODE : " + response + "\n";

                    // Zero is the billing API's OK code. Any other code ends the click after
                    // adding to the log, and the log text is only displayed on the path that finds
                    // the item.
                    if(response == 0) {
                        // -1 means not found; the loop stores the first position whose SKU equals
                        // productId.
                        int index_data = -1;
                        ArrayList<String> purchase_item_list = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        for(int i = 0; i < purchase_item_list.size(); i++) {
                            if(purchase_item_list.get(i).equals(productId)) {
                                index_data = i;
                                break;
                            }
                        }
                        if(index_data != -1) {
                            ArrayList<String> purchase_data_list = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                            // The purchase JSON is matched separately by parsing each entry's
                            // productId. Entries that fail to parse are skipped, and the first
                            // match wins.
                            for(String str_data:purchase_data_list) {
                                try {
                                    JSONObject json = new JSONObject(str_data);
                                    String id = json.getString("productId");
                                    if(id.equals(productId)) {
                                        purchase_data = str_data;
                                        break;
                                    }
                                } catch (JSONException e) {
                                }
                            }
                            ArrayList<String> data_signature_list = purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                            // The signature is taken at the position found in the item list, so
                            // this relies on the item, data and signature lists sharing the same
                            // order.
                            String data_signature = data_signature_list.get(index_data);
                            log += "[getReceiptData] getPurchases purchase_data : " + purchase_data + " data_signature : " + data_signature + "\n";

                            // The log is shown before the save request goes out, so it stays
                            // visible even if the request fails.
                            txtview20.setText(log);



                            // Sends a fixed product identifier (the same string as absProductId)
                            // with the raw purchase JSON and its signature; the server's answer
                            // goes to txtview18.
                            ABS_Sdk.saveReceipt(getApplicationContext(), "jp.co.garvebex.SPA000286", purchase_data,data_signature, new OnResponseListener() {
                                @Override
                                public void results(boolean isSuccess, ABS_resultData result) {
                                    if(isSuccess) {
                                        StringBuilder buf = new StringBuilder();
                                        LinkedHashMap<String, String> resultheader = new LinkedHashMap<>(result.getResultHeader());
                                        for (String key : (resultheader.keySet())) {
                                            resultheader.put(key, resultheader.get(key));
                                            buf.append("key : " + key + " val : " + resultheader.get(key) + "\n");
                                        }

                                        txtview18.setText("購入情報保存OK : " + buf.toString() + "\n" + result.getResultBody());

                                    } else {

                                        txtview18.setText("購入情報保存NG : "+String.valueOf(result.getErrorCode())+result.getErrorMessage());
                                    }
                                }

                                @Override
                                public void cancel(boolean isSuccess) {

                                }
                            });
                        }
                    }
                }
            }
        });

        bottn19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the receipt for the same fixed product identifier that button 18 saves
                // with; the result goes to txtview19.
                ABS_Sdk.checkReceipt(getApplicationContext(), "jp.co.garvebex.SPA000286",new OnResponseListener() {
                    @Override
                    public void results(boolean isSuccess, ABS_resultData result) {
                        if(isSuccess) {
                            StringBuilder buf = new StringBuilder();
                            LinkedHashMap<String, String> resultheader = new LinkedHashMap<>(result.getResultHeader());
                            for (String key : (resultheader.keySet())) {
                                resultheader.put(key, resultheader.get(key));
                                buf.append("key : " + key + " val : " + resultheader.get(key) + "\n");
                            }

                            txtview19.setText("購入情報確認OK : " + buf.toString() + "\n" + result.getResultBody());

                        } else {

                            txtview19.setText("購入情報確認NG : "+String.valueOf(result.getErrorCode())+result.getErrorMessage());
                        }
                    }

                    @Override
                    public void cancel(boolean isSuccess) {

                    }
                });
            }
        });

        bottn20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String log = "";
                try {

                    // Passed to getBuyIntent as the developer payload string, which the billing
                    // service echoes back in the purchase data.
                    String key = "xxxxxxxxxsas1xxxx";
                    // API version 3 and type "inapp" ask the billing service for a one-time
                    // purchase flow for productId.
                    Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), productId, "inapp", key);
                    int responseCode1 = buyIntentBundle.getInt("RESPONSE_CODE");

                    log += "[getPurchases]" + "responseCode = " + responseCode1;

                    if (responseCode1 == 0) {
                        // BUY_INTENT holds the PendingIntent that opens the purchase screen; it is
                        // only read when the response code is zero.
                        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                        // REQUEST_CODE_INAPP tags the result delivered back to this activity. The
                        // empty Intent and the three zeros add no fill-in data and change no
                        // flags.
                        startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE_INAPP, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                    }
                } catch (RemoteException e) {
                    log += "[getReceiptData] getPurchases ERROR : " + e.getMessage() + "\n";
                } catch (IntentSender.SendIntentException e2) {
                    log += "[getReceiptData] getPurchases ERROR : " + e2.getMessage() + "\n";
                } catch (Exception e3) {
                    // The catch-all also covers failures such as calling into mService before the
                    // connection has completed, so any failure ends up as text in the log.
                    log += "[getReceiptData] getPurchases ERROR : " + e3.getMessage() + "\n";
                }


                // The log is written even on success, where it holds only the response code, and
                // it replaces whatever button 18 last wrote into txtview20.
                txtview20.setText(log);

            }
        });


    }
    /**
     * Output panes, one per numbered button, assigned in onCreate; callbacks overwrite them
     * completely rather than appending.
     */
    public EditText txtview,txtview2,txtview3,txtview4,txtview5,txtview6,txtview7,txtview8,txtview9,txtview10,
            txtview11,txtview12,txtview13,txtview14,txtview15,txtview16,txtview17,txtview18,txtview19, txtview20;

    /**
     * Inputs for the app ID, login ID and password used by buttons 1 and 2.
     */
    public EditText txtviewappid,txtviewlogin,txtviewpass;

    /**
     * Buttons assigned in onCreate; each listener captures its paired txtview field.
     */
    public Button bottn1,bottn2,bottn3,bottn4,bottn5,bottn6,bottn7,bottn8,bottn9, bottn10,
            bottn11,bottn12,bottn13,bottn14,bottn15,bottn16,bottn17,bottn18,bottn19,bottn20;

    /**
     * SKU looked up in the billing service by buttons 18 and 20.
     */
    public final String productId = "shot_001";
    public final String absProductId = "jp.co.garvebex.SPA000286";

    //inApp Billing ------------------------------------------------------

    final public static int REQUEST_CODE_INAPP = 1001;

    /*
     * Service接続
     */
    private IInAppBillingService mService;
    /**
     * The billing service calls these methods on the main thread after bindService. mService, the
     * only state they change, is null until the first onServiceConnected and again after
     * onServiceDisconnected.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // asInterface wraps the binder in a proxy, so every call on mService is a remote call
            // that can throw RemoteException.
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };



}
