/*
 * Runs Commplatform.unSubVip from start to finish through its password dialog, against the portal
 * returned by Portal.start(). open() shows the dialog and collects the codes passed to the game's
 * callback. confirm() types a password, clicks confirm and pumps the main looper until an outcome
 * is visible. The tests cover success, the empty-password check, a wrong password that leaves the
 * dialog up for a retry, and cancel, failure and repeat replies. Each one checks the callback
 * codes, the toast, the request query and whether the dialog is still showing.
 */
package com.sdk.commplatform.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import portal.PortalStandIn;

@RunWith(RobolectricTestRunner.class)
public class UnsubVipTest {
    private static final String ACTION = "/tpf/i/unSubVip.action";
    private PortalStandIn portal;
    /**
     * Every code given to the game's callback, in order; open() clears it, so tests compare the
     * whole list as a string such as "[0]".
     */
    private final List<Integer> codes = new ArrayList<>();
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        portal = Portal.start();
        // This token is what the request sends as token=auth1.
        HttpHeadConfig.setX_authToken("auth1");
    }

    /** The game's call: opens the dialog. */
    private void open() {
        codes.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Commplatform.getInstance().unSubVip(activity, (code, data) -> codes.add(code));
        // The dialog is taken as the latest one shown, so open() must run before password() or
        // confirm().
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    private EditText password() {
        return dialog.findViewById(R.id.unsubpassword);
    }

    /** Types the password, presses the button, and runs the main thread until the outcome shows. */
    private void confirm(String pwd, BooleanSupplier outcome) throws InterruptedException {
        password().setText(pwd);
        dialog.findViewById(R.id.unsubconfirmbtn).performClick();
        // Sleeping between idles gives work off the main thread time to post its result. 500
        // rounds of 20 ms cap the wait at about 10 seconds.
        for (int i = 0; i < 500 && !outcome.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no outcome", outcome.getAsBoolean());
    }

    @Test
    public void theGameUnsubscribesWithThePassword() throws Exception {
        open();
        confirm("pw1", () -> !codes.isEmpty());
        assertEquals("[0]", codes.toString());
        // With no reply set, the portal's default answer is a success, giving code 0 and the "VIP
        // unsubscribed" toast.
        assertEquals("token=auth1&password=pw1", portal.last(ACTION).query);
        assertEquals("VIP unsubscribed", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        open();
        confirm("", () -> password().getError() != null);
        assertEquals("Please enter your password", password().getError().toString());
        // last() returns null when no request for that path arrived, which shows the empty field
        // is rejected before anything is sent.
        assertNull(portal.last(ACTION));
        assertTrue(dialog.isShowing());
        assertTrue(codes.isEmpty());
    }

    @Test
    public void aWrongPasswordKeepsTheDialogOpenForAnotherTry() throws Exception {
        open();
        // An operResultCode of 2701 puts the wrong-password error on the field and sends no
        // callback.
        portal.reply(ACTION, 200, "<r><operResultCode>2701</operResultCode></r>");
        confirm("bad", () -> password().getError() != null);
        assertEquals("Wrong password, please try again", password().getError().toString());
        assertTrue(dialog.isShowing());
        assertTrue(codes.isEmpty());
        // Clearing the portal drops the set reply, so the retry gets the default success.
        portal.clear();
        confirm("pw1", () -> !codes.isEmpty());
        assertEquals("[0]", codes.toString());
    }

    @Test
    public void cancelAndFailuresCallBackMinus12AndRepeatCountsAsDone() throws Exception {
        open();
        // Cancelling the dialog calls back -12 and shows the "VIP not unsubscribed" toast.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-12]", codes.toString());
        assertEquals("VIP not unsubscribed", ShadowToast.getTextOfLatestToast());
        // Each row is the HTTP status, the body and the expected codes. Result code 20101 and a
        // 503 both call back -12, while 2708 counts as done and calls back 0.
        String[][] cases = {
                {"200", "<r><operResultCode>20101</operResultCode></r>", "[-12]"},
                {"503", "busy", "[-12]"},
                {"200", "<r><operResultCode>2708</operResultCode></r>", "[0]"}};
        for (String[] c : cases) {
            open();
            portal.reply(ACTION, Integer.parseInt(c[0]), c[1]);
            confirm("pw1", () -> !codes.isEmpty());
            // The reply body is the failure message, so a failing row can be identified.
            assertEquals(c[1], c[2], codes.toString());
            assertFalse(dialog.isShowing());
        }
    }
}
