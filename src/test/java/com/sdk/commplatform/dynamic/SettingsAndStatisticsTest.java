/*
 * Checks two things under Robolectric. First, SDKSharePreference keeps settings: the app key,
 * session ID and password are unreadable in the raw "session" preferences, yet the getters return
 * them in the clear. The login status it stores also sets HttpHeadConfig's user type. Second,
 * DataReportUtils passes the channel, metrics, UID and events to the StatSDK instance that
 * PartnerSDKFacadeImpl starts, but only while DataReportUtils.isEDataOpen is true. setUp turns
 * that flag off and startStatistics turns it on, so each test decides when reporting is open.
 */
package com.sdk.commplatform.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.edata.api.impl.StatSDK;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.entry.LoginStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndStatisticsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Set before any SDK call so that code reading the static Commplatform.appContext finds
        // the test application.
        Commplatform.appContext = context;
        // The flag is static, so resetting it here keeps one test's open state from carrying into
        // the next.
        DataReportUtils.isEDataOpen = false;
    }

    private void startStatistics() {
        Map<String, Object> params = new HashMap<>();
        params.put("gamesdk_activity", context);
        params.put("sdk_static_version", "3");
        params.put("sdk_version", "1.2");
        // invokeAPI with "edata" starts the statistics partner; the two version values are joined
        // with a dash into its AVN parameter, giving "3-1.2".
        PartnerSDKFacadeImpl.getInstance(context).invokeAPI(1, "edata", params, null);
    }

    @Test
    public void settingsKeepValuesAndEncryptTheSensitiveOnes() {
        SDKSharePreference.setAppKey(context, "app-key-1");
        SDKSharePreference.setSessionID(context, "session-9");
        SDKSharePreference.setChannel(context, "chn");
        SDKSharePreference.setAutoLoginPassword(context, "pass-5");
        // Reads the raw map of the "session" preferences file so the next line can check that no
        // sensitive value appears in it as plain text.
        String stored = context.getSharedPreferences("session", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored, stored.contains("app-key-1") || stored.contains("session-9") || stored.contains("pass-5"));
        assertEquals("pass-5", SDKSharePreference.getAutoLoginPassword(context));
        assertEquals("app-key-1", SDKSharePreference.getAppKey(context));
        assertEquals("session-9", SDKSharePreference.getSessionID(context));
        assertEquals("chn", SDKSharePreference.getChannel(context));
        SDKSharePreference.setIsNormalExit(context, true);
        assertTrue(SDKSharePreference.getIsNormalExit(context));

        // getUserType follows the stored login status: AccountLogin gives "2" and NotLogin gives
        // "1".
        SDKSharePreference.setLoginStatus(context, LoginStatus.AccountLogin.toString());
        assertEquals("2", HttpHeadConfig.getUserType());
        SDKSharePreference.setLoginStatus(context, LoginStatus.NotLogin.toString());
        assertEquals("1", HttpHeadConfig.getUserType());
    }

    @Test
    public void statisticsPartnerStartsWithTheChannelKeyAndReceivesReports() {
        startStatistics();
        // StatSDK.last is the instance created by the most recent start, so the asserts read its
        // appKey, params and events directly.
        StatSDK stat = StatSDK.last;
        // The key is not among the parameters startStatistics passes; it is the one the partner is
        // started with.
        assertEquals("edata-demo-key", stat.appKey);
        assertEquals("3-1.2", stat.params.get("AVN"));
        assertTrue(DataReportUtils.isEDataOpen);

        DataReportUtils.setChannel("chn-7");
        DataReportUtils.setMetric2("42");
        DataReportUtils.submitInterfaceEvent("backendAPI", "/tpf/i/init.action", "0", 12L);
        // Setting the login account also pushes it to the partner as UID while reporting is open.
        SDKSharePreference.setLoginAccount(context, "player-1");
        assertEquals("chn-7", stat.params.get("dimension2"));
        assertEquals("42", stat.params.get("metric2"));
        assertEquals("player-1", stat.params.get("UID"));
        String event = stat.events.get(stat.events.size() - 1);
        // Events are stored as pipe-separated strings that begin with category and label, and the
        // 12L cost appears as cost=12.
        assertTrue(event, event.startsWith("backendAPI|/tpf/i/init.action|") && event.contains("cost=12"));
    }

    @Test
    public void nothingReachesThePartnerWhileItIsNotOpen() {
        startStatistics();
        StatSDK stat = StatSDK.last;
        // The flag is turned off after the partner exists, which shows that the flag alone stops
        // the reports.
        DataReportUtils.isEDataOpen = false;
        int events = stat.events.size();
        DataReportUtils.setBrand("brand-x");
        DataReportUtils.submitEvent("c", "l", "v", 1L);
        SDKSharePreference.setLoginAccount(context, "player-2");
        assertEquals(events, stat.events.size());
        // The brand would have gone to dimension5, and the account to UID.
        assertFalse(stat.params.containsKey("dimension5"));
        assertNotEquals("player-2", stat.params.get("UID"));
    }
}
