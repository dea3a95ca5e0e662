package com.example.game;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.entry.AppInfo;

/**
 * A short game: it starts the SDK when it is created and says what came back.
 */
public class ExampleGameActivity extends Activity {
    /** The init listener's code, once init has ended. */
    public volatile Integer initCode;
    /** The unsubscribe listener's code, once the player has answered. */
    public volatile Integer unsubscribeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfo info = new AppInfo();
        info.setAppId("demo-game");
        info.setAppKey("demo-app-key");
        // The listener's code goes to a volatile field, so the run that polls it from its own
        // thread sees the new value.
        Commplatform.getInstance().init(this, info, code -> {
            System.out.println("[game] init finished with code " + code);
            initCode = code;
        });
    }

    /** The game's "cancel VIP" menu entry: the SDK asks for the password and answers. */
    public void unsubscribeVip() {
        // Returns at once. The dialog asks for the password, and the listener gets 0 when done or
        // -12 when cancelled or refused.
        Commplatform.getInstance().unSubVip(this, (code, data) -> {
            System.out.println("[game] unsubscribe VIP finished with code " + code);
            unsubscribeCode = code;
        });
    }
}
