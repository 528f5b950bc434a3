package jp.co.garvebex.sdk.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.co.garvebex.AppStart;
import jp.co.garvebex.sdk.push.activity.PushSDKNoticeList;
import jp.co.garvebex.sdk.push.activity.PushSDKPrefernceActivity;
import jp.co.garvebex.sdk.push.model.SdkResponseDto;
import jp.co.garvebex.sdk.push.service.PushSDKLocationService;
import jp.co.garvebex.sdk.push.utils.CustomSharedPreferences;
import jp.co.garvebex.sdk.push.utils.PresentDirectionMode;
import stubs.PushStandIn;
import stubs.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushSDKTest {
    private Application app;
    private PushStandIn push;

    @Before
    public void setUp() throws Exception {
        app = AppStart.host();
        push = StandInServers.get(PushStandIn.HOST);
        PushSDKManager.setEnvironment(PushSDKManager.Environment.PRODUCTION);
    }

    /**
     * The one-element array lets the anonymous handler pass the response out of the callback.
     * Errors are ignored, so a failed registration shows up as the settle assertion failing.
     */
    private String register() throws Exception {
        SdkResponseDto[] reply = new SdkResponseDto[1];
        PushSDKManager.initPushSDK(app, new PushSdkResponseHandler<SdkResponseDto>() {
            @Override
            public void onResponseSuccess(SdkResponseDto response) {
                reply[0] = response;
            }

            @Override
            public void onResponseError(int code, String message) {
            }
        });
        assertTrue(AppStart.settle(() -> reply[0] != null));
        return reply[0].user_uuid;
    }

    @Test
    public void initRegistersTheUserOnce() throws Exception {
        String uuid = register();
        assertEquals(uuid, CustomSharedPreferences.getPreferences("uuid_pref", ""));
        assertEquals("jp.co.garvebex.app.camera", push.users.get(uuid).getString("app_serial"));
        // The second init has no handler.
        PushSDKManager.initPushSDK(app, null);
        // The condition never holds, so settle does not return early, and a second registration,
        // had one been sent, would be counted before users.size is checked against 1.
        AppStart.settle(() -> false);
        assertEquals(1, push.users.size());
    }

    @Test
    public void noticeListFetchesStoresAndShowsUnreadInBoldAndATapOpensAndReads() throws Exception {
        String uuid = register();
        // Robolectric does not launch started activities itself. So the intent that showPushNotice
        // starts is taken from the application's shadow, and the list activity is built from it.
        PushSDKManager.showPushNotice(Robolectric.buildActivity(android.app.Activity.class).setup().get(), PresentDirectionMode.PresentDirectionMode_Top);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PushSDKNoticeList list = Robolectric.buildActivity(PushSDKNoticeList.class, intent).setup().get();
        ListView rows = list.findViewById(jp.co.garvebex.sdk.push.R.id.lstMessage);
        // Both counts are awaited. The adapter fills from the fetched notices, but getChildAt only
        // works once the rows are laid out.
        assertTrue(AppStart.settle(() -> rows.getAdapter().getCount() == 2 && rows.getChildCount() == 2));
        View newest = rows.getChildAt(0);
        TextView title = newest.findViewById(jp.co.garvebex.sdk.push.R.id.sdk_tvTitle);
        assertEquals("メンテナンスのお知らせ", title.getText().toString());
        // The newest notice is unread, so its title is bold.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
        newest.performClick();
        AppStart.settle(() -> push.users.get(uuid).optJSONObject("read").has("2"));
        assertEquals(3, push.users.get(uuid).getJSONObject("read").getInt("2"));
        // The default of true is passed, so the check fails unless a false read flag was stored
        // locally for id "2".
        assertFalse(CustomSharedPreferences.getPreferences("2", true));
        TextView content = list.findViewById(jp.co.garvebex.sdk.push.R.id.sdk_detail_content);
        assertEquals("メンテナンスを行います。", content.getText().toString());
        // After back, the list view is expected to return in place of the detail.
        list.onBackPressed();
        assertTrue(AppStart.settle(() -> list.findViewById(jp.co.garvebex.sdk.push.R.id.lstMessage) != null));
    }

    @Test
    public void settingsScreenSendsPushLocationAndMessageCount() throws Exception {
        String uuid = register();
        Intent intent = new Intent(app, PushSDKPrefernceActivity.class).putExtra("secret_key", "k");
        PushSDKPrefernceActivity settings = Robolectric.buildActivity(PushSDKPrefernceActivity.class, intent).setup().get();
        Preference pushRow = settings.findPreference(settings.getString(R.string.pref_key_push));
        Preference locationRow = settings.findPreference(settings.getString(R.string.pref_key_send_location_info));
        Preference countRow = settings.findPreference(settings.getString(R.string.pref_key_num_of_messages));
        // Before any change, the message count row shows 50.
        assertEquals("50", countRow.getSummary().toString());
        settings.onPreferenceChange(pushRow, false);
        settings.onPreferenceChange(countRow, "10");
        settings.onPreferenceChange(locationRow, false);
        // Only notice_count and position are awaited; push is checked after the wait. Turning
        // location off was sent as position 0.
        assertTrue(AppStart.settle(() -> {
            JSONObject sent = push.users.get(uuid).optJSONObject("settings");
            return sent != null && sent.optInt("notice_count") == 10 && sent.optInt("position") == 0;
        }));
        assertEquals(0, push.users.get(uuid).getJSONObject("settings").getInt("push"));
        settings.onPreferenceChange(locationRow, true);
        // Turning location back on starts the location service. A dialog is shown, and the test
        // waits for it to close.
        assertEquals(PushSDKLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(AppStart.settle(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void locationServiceSendsThePosition() throws Exception {
        String uuid = register();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.68);
        location.setLongitude(139.76);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and a fix is simulated before the service starts, so the service
        // has a known position to send.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        // startCommand is given flags 0 and start id 1.
        Robolectric.buildService(PushSDKLocationService.class).create().startCommand(0, 1);
        assertTrue(AppStart.settle(() -> push.users.get(uuid).has("position")));
        assertEquals(139.76, push.users.get(uuid).getJSONObject("position").getDouble("long"), 1e-6);
    }
}
