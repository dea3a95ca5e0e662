/*
 * Hosts a BaseWebViewActivity page inside a real Activity. onCreate builds the page by class name
 * with its no-argument constructor and hands it this activity. It then runs the page's onCreate
 * with the Intent's extras. Each lifecycle and result callback first runs the Activity's own
 * version, then the page's version through reflection. Key and configuration calls go to the page
 * directly. Every callback after onCreate uses the remote field, so onCreate must have succeeded.
 */
package com.sdk.commplatform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sdk.commplatform.dynamic.android.ui.BaseWebViewActivity;

import java.lang.reflect.Method;

/**
 * The static shell's activity: creates the dynamic page named by the Intent's extra.class (same
 * class loader, no dex path), hands it the Intent's extras (with extra.bundle) as onCreate's
 * bundle, and forwards the lifecycle, key, configuration and activity-result calls to it.
 */
public class ProxyActivity extends Activity {
    /**
     * This must be a fully qualified name of a BaseWebViewActivity subclass with a no-argument
     * constructor. Any other class fails the cast with ClassCastException, and a missing extra
     * makes Class.forName throw NullPointerException.
     */
    public static final String EXTRA_CLASS = "extra.class";

    /**
     * A shared empty parameter list for the no-argument lifecycle methods.
     */
    private static final Class<?>[] NONE = {};

    private BaseWebViewActivity remote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            remote = (BaseWebViewActivity) Class.forName(getIntent().getStringExtra(EXTRA_CLASS))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + getIntent().getStringExtra(EXTRA_CLASS), e);
        }
        // The page is wired to this activity before its onCreate runs, so that onCreate already
        // has its proxy and context.
        remote.setProxy(this, null);
        remote.setDynamicContext(this);
        // The page receives the Intent's extras, not savedInstanceState, so saved state of a
        // recreated activity is not passed on. If the Intent has no extras, the page gets null.
        call("onCreate", new Class<?>[] {Bundle.class}, getIntent().getExtras());
    }

    /** Calls the page's Activity method of that name (protected in Activity, so by reflection). */
    private void call(String name, Class<?>[] types, Object... args) {
        try {
            // The method is looked up on Activity, but invoke still dispatches to the page's
            // override. setAccessible is needed because these methods are protected. An exception
            // thrown inside the page's method arrives as InvocationTargetException and is rethrown
            // here as IllegalStateException.
            Method method = Activity.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(remote, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name + " failed on the page", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        call("onStart", NONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        call("onRestart", NONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        call("onResume", NONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        call("onPause", NONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        call("onStop", NONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        call("onDestroy", NONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        call("onActivityResult", new Class<?>[] {int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page sees the key first. Only when it returns false does Activity's default handling
        // run.
        return remote.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        remote.onConfigurationChanged(newConfig);
    }
}
