/*
 * Calls VipHttpAdapter.unSubVip directly, with no UI, and checks the request the portal receives.
 * It also checks which UnsubVipCallback method each kind of reply reaches. unsubscribe() blocks on
 * a latch until one callback method fires and returns a label naming it, so each test reads the
 * outcome as a string.
 */
package com.sdk.commplatform.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sdk.commplatform.dynamic.android.tools.AES;
import com.sdk.commplatform.dynamic.java.http.vip.VipHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.vip.callback.UnsubVipCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import portal.PortalStandIn;

@RunWith(RobolectricTestRunner.class)
public class VipUnsubscribeRequestTest {
    private static final String ACTION = "/tpf/i/unSubVip.action";
    private PortalStandIn portal;

    @Before
    public void setUp() throws Exception {
        portal = Portal.start();
    }

    /** Sends the request and returns what reached the callback. */
    private String unsubscribe() throws Exception {
        return unsubscribe("pw1");
    }

    private String unsubscribe(String password) throws Exception {
        // A one-element array because the anonymous callback can only write through effectively
        // final locals.
        final String[] result = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        new VipHttpAdapter().unSubVip("tok1", password, new UnsubVipCallback() {
            public void unsubVipSuccess(String expireTime) { end("success " + expireTime); }
            public void unsubVipFailed() { end("failed"); }
            public void unsubVipRepeat() { end("repeat"); }
            public void onHttpError(Object tag, int httpCode) { end("http " + httpCode); }
            public void onCommonInterfaceError(Object tag, int resultCode, String msg) { end("common " + resultCode); }

            private void end(String what) {
                result[0] = what;
                done.countDown();
            }
        });
        // The latch count is 1, so the first callback method to fire releases it; no callback
        // within 10 seconds fails the test.
        assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void unsubscribeReachesThePortalSignedAndTheReplyReachesTheCallback() throws Exception {
        // The default reply carries an expire time that reaches unsubVipSuccess. The password has
        // a space and an ampersand, which form encoding turns into + and %26.
        assertEquals("success 20270131235959", unsubscribe("my pass&9"));
        PortalStandIn.Request request = portal.last(ACTION);
        assertEquals("token=tok1&password=my+pass%269", request.query);
        String timestamp = request.header("timestamp");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("test-app-key".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // Expected signature: hex HMAC-SHA256, keyed with "test-app-key", over the path, "?", the
        // query and the timestamp header joined together, e.g.
        // "/tpf/i/unSubVip.action?token=tok1&password=my+pass%269" followed by the timestamp.
        String expected = AES.bytesToHex(mac.doFinal((ACTION + "?" + request.query + timestamp).getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, request.header("security"));
        // Only the length of this identifier header is checked.
        assertEquals(64, request.header("x-hw-dev-identifier").length());
    }

    @Test
    public void eachErrorReplyTakesItsOwnPath() throws Exception {
        // A reply is set before each call. 2708 reaches unsubVipRepeat, 20101 and 5 reach
        // onCommonInterfaceError with that code, a body that isn't XML reaches unsubVipFailed, and
        // status 503 reaches onHttpError.
        portal.reply(ACTION, 200, "<r><operResultCode>2708</operResultCode></r>");
        assertEquals("repeat", unsubscribe());
        portal.reply(ACTION, 200, "<r><operResultCode>20101</operResultCode></r>");
        assertEquals("common 20101", unsubscribe());
        portal.reply(ACTION, 200, "<r><operResultCode>5</operResultCode></r>");
        assertEquals("common 5", unsubscribe());
        portal.reply(ACTION, 200, "<<not xml>>");
        assertEquals("failed", unsubscribe());
        portal.reply(ACTION, 503, "busy");
        assertEquals("http 503", unsubscribe());
    }
}
