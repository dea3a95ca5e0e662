/*
 * Runs ExampleGameActivity under Robolectric against PortalStandIn and prints what the SDK sent
 * and stored. It sets up the portal and the device settings, then builds the activity, whose
 * onCreate starts SDK init. It then pumps the main looper until the init listener has written
 * initCode, prints the stored values, and walks the unsubscribe dialog until unsubscribeCode is
 * set. The two volatile fields on the game are the only link between the listeners and this
 * thread.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;
import android.os.Looper;

import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ExtSDKDataAdapter;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalStandIn;

/**
 * Runs the example game under Robolectric against the portal stand-in and prints what the SDK did.
 * Start: see README ("Run the example").
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void playTheGame() throws Exception {
        // The portal is started before the activity is built, because setup() runs onCreate and
        // onCreate begins init at once.
        PortalStandIn portal = PortalStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // The device's settings: the SDK in its debug run mode (the stand-in's address), the
        // permissions it asks for already granted.
        SDKSharePreference.setRunMode(app, SDKSharePreference.DEBUG);
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");

        // setup() drives create, start and resume. The init work that onCreate posts with
        // runOnUiThread runs only when the main looper is idled below.
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // The loop runs for at most 400 rounds, and each round advances the looper clock by 50 ms
        // and sleeps 10 ms. That gives up to 20 s of looper time and about 4 s of wall time. It
        // stops early once initCode is set, and if init never answers, the print shows null.
        for (int i = 0; i < 400 && game.initCode == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A half-second wait and one more idle give threads still busy after the listener a chance
        // to post their work, so the values printed next are read after it has run.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[example] listener code: " + game.initCode);
        System.out.println("[example] stored: auth token " + JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(app))
                + ", session " + SDKSharePreference.getSessionID(app)
                + ", auto-login token " + SDKSharePreference.getInitAutoLoginToken(app)
                + ", pay mode " + SDKSharePreference.getPayMode(app)
                + ", partners " + ExtSDKDataAdapter.query(app));

        // The player opens the game's "cancel VIP" entry, types the password and confirms.
        game.unsubscribeVip();
        // unSubVip shows its dialog straight away, so the latest dialog is that one. Another
        // dialog shown in between would be picked instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.unsubpassword)).setText("player-password");
        // performClick runs the confirm handler synchronously, but the reply arrives later, so the
        // same bounded polling as for init follows.
        dialog.findViewById(R.id.unsubconfirmbtn).performClick();
        for (int i = 0; i < 400 && game.unsubscribeCode == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        System.out.println("[example] unsubscribe listener code: " + game.unsubscribeCode);
        System.out.println("[example] sent: " + portal.requests);
        portal.stop();
    }

    /**
     * This lets the run start outside a test runner. Each failure's trace is printed, and the exit
     * status is 0 only when the test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleRun.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
