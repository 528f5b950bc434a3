package jp.co.garvebex.myapplication;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jp.co.garvebex.AppStart;
import jp.co.garvebex.applibackend_sdk.ABS_SdkTest;
import jp.co.garvebex.applibackend_sdk.api.open.ABS_Sdk;
import stubs.BackendStandIn;
import stubs.StandInServers;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    /** Clicks a button and waits until its field shows text that starts with the expected answer. */
    private String click(int button, int field, String expected) throws Exception {
        EditText text = activity.findViewById(field);
        // The field is cleared so that the wait below only ends when this click writes its answer;
        // a field that still held an earlier answer would pass the wait at once.
        text.setText("");
        activity.findViewById(button).performClick();
        AppStart.settle(() -> text.getText().length() > 0);
        String shown = text.getText().toString();
        assertTrue(button + ": " + shown, shown.startsWith(expected));
        return shown;
    }

    @Test
    public void everyButtonShowsItsCallsAnswerInItsField() throws Exception {
        AppStart.host();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BackendStandIn backend = StandInServers.get(BackendStandIn.HOST);
        click(R.id.button, R.id.editText, "成功したやで");
        click(R.id.button9, R.id.editText9, "initFlag : true");
        click(R.id.button10, R.id.editText10, "{\"01\":\"北海道\"");
        click(R.id.button8, R.id.editText8, "{\"EXTXXX-004\"");
        // the sample's own password holds "_", which the SDK refuses
        click(R.id.button7, R.id.editText7, "12");
        ABS_SdkTest.call(l -> ABS_Sdk.registMember(activity, "user2@mail.example", "pass1234", "pass1234", null, null, null, l));
        List<String> mails = backend.mails;
        String mail = mails.get(mails.size() - 1);
        ((EditText) activity.findViewById(R.id.editText4)).setText(mail.substring(mail.length() - 6));
        // The click helper is not used here, because it would clear the field that holds the PIN.
        activity.findViewById(R.id.button4).performClick();
        AppStart.settle(() -> ((EditText) activity.findViewById(R.id.editText4)).getText().toString().startsWith("せいこー"));
        click(R.id.button3, R.id.editText3, "ログアウトせいこーfalse");
        ((EditText) activity.findViewById(R.id.text_login)).setText("user2@mail.example");
        ((EditText) activity.findViewById(R.id.text_pass)).setText("pass1234");
        click(R.id.button2, R.id.editText2, "せいこーtrue");
        // My page lists the member's gId only while logged in, so this also proves the login
        // above.
        assertTrue(click(R.id.button5, R.id.editText5, "マイページチェックせいこー").contains("user2@mail.example"));
        assertTrue(click(R.id.button6, R.id.editText6, "GETのメソッドせいこー").contains("\"limit\":\"1\""));
        click(R.id.button11, R.id.editText11, "レビューメソッドせいこー");
        click(R.id.button12, R.id.editText12, "購入履歴成功");
        click(R.id.button14, R.id.editText14, "バージョンアップ！！！");
        assertTrue(click(R.id.button15, R.id.editText15, "ファイルリスト！！！").contains("sample.zip"));
        ((EditText) activity.findViewById(R.id.editText_setting_id)).setText("theme");
        ((EditText) activity.findViewById(R.id.editText_setting)).setText("dark");
        click(R.id.button16, R.id.editText16, "ユーザーデータ保存OK");
        // Reads back the theme/dark pair saved by the previous click.
        assertTrue(click(R.id.button17, R.id.editText17, "ユーザーデータ取得OK").contains("\"theme\":\"dark\""));
        assertTrue(click(R.id.button19, R.id.editText19, "購入情報確認OK").contains("\"purchased\":false"));
        // billing answers unpaid: nothing to save, and the buy intent is refused
        activity.findViewById(R.id.button18).performClick();
        assertTrue(((EditText) activity.findViewById(R.id.editText18)).getText().length() == 0);
        click(R.id.button20, R.id.editText20, "[getPurchases]responseCode = 3");
    }
}
