/*
 * Lazily creates the BaseService named by the first Intent that carries extra.class, then sends
 * every later start and bind to that same instance. Until one exists, start returns
 * START_NOT_STICKY and bind returns null. onDestroy forwards to the service only if it was
 * created.
 */
package com.sdk.commplatform;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.dynamic.android.service.BaseService;

/**
 * The static shell's service: creates the dynamic service named by the Intent's extra.class (same
 * class loader, no dex path) and forwards its calls to it.
 */
public class ProxyService extends Service {
    public static final String EXTRA_CLASS = "extra.class";

    private BaseService remote;

    private BaseService remote(Intent intent) {
        // The service is created once, and the class named by any later Intent is ignored. A null
        // Intent, as in a system restart, creates nothing.
        if (remote == null && intent != null && intent.getStringExtra(EXTRA_CLASS) != null) {
            try {
                remote = (BaseService) Class.forName(intent.getStringExtra(EXTRA_CLASS))
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + intent.getStringExtra(EXTRA_CLASS), e);
            }
            remote.setService(this, null);
            remote.setDynamicContext(this);
        }
        return remote;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BaseService service = remote(intent);
        // START_NOT_STICKY means the system does not restart this service after killing it.
        return service == null ? START_NOT_STICKY : service.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        BaseService service = remote(intent);
        return service == null ? null : service.onBind(intent);
    }

    @Override
    public void onDestroy() {
        if (remote != null) {
            remote.onDestroy();
        }
        super.onDestroy();
    }
}
