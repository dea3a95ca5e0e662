/*
 * Polls the portal for the pay status of orders queued by addCheckOrder and addCheckOrderExt. Each
 * start walks the static orders map and begins one timer chain per order not already in checking.
 * schedule picks the round's delay from the comma-separated query intervals and stops once the
 * summed delays would pass the max query interval; otherwise it runs check on the daemon timer.
 * check calls CommPlatformImpl.checkPaySuccess: a paid order is finished, and any other status or
 * error schedules the next round.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Asks the portal whether the orders awaiting a result (Commplatform's pay maps) are paid: each
 * order at the query intervals (seconds, SDKSharePreference), the last one repeated, until it is
 * paid (payStatus 1: it leaves its map) or the max query interval has passed.
 */
public class CheckPayResultService extends BaseService {
    private static final String TAG = "CheckPayResultService";
    private static final int PAID = 1;

    /** The orders to check, each with the map that holds it (order id -> the game's order id). */
    private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    /**
     * Tracks the orders that have a timer chain running. putIfAbsent on it keeps a repeated
     * onStartCommand from starting a second chain for the same order.
     */
    private static final Map<String, Boolean> checking = new ConcurrentHashMap<>();

    private final Timer timer = new Timer(true);

    /**
     * Only queues the order; nothing is checked until onStartCommand next runs.
     */
    public static void addCheckOrder(String orderid) {
        orders.put(orderid, Commplatform.getInstance().getPayMap());
    }

    public static void addCheckOrderExt(String orderid) {
        orders.put(orderid, Commplatform.getInstance().getPayExtMap());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // orders is static and onDestroy clears only checking, so orders left over are picked up
        // again by the next start.
        for (String orderid : orders.keySet()) {
            if (checking.putIfAbsent(orderid, true) == null) {
                schedule(orderid, 0, 0);
            }
        }
        return Service.START_NOT_STICKY;
    }

    /** Checks the order after the round's interval, unless that passes the max query interval. */
    private void schedule(final String orderid, final int round, long waited) {
        String[] intervals = SDKSharePreference.getQueryInterval(dynamicContext).split(",");
        // With intervals "5,10,30", rounds 0, 1 and 2 wait 5, 10 and 30 seconds, and round 3
        // onward reuses 30. A non-numeric entry makes parseLong throw.
        final long delay = Long.parseLong(intervals[Math.min(round, intervals.length - 1)].trim());
        // waited sums only the delays, not the time each request took. With a max of 60 and the
        // intervals above, the totals run 5, 15 and 45, then 75 passes 60, so the order is dropped
        // after three checks.
        final long total = waited + delay;
        if (total > Long.parseLong(SDKSharePreference.getMaxQueryInterval(dynamicContext).trim())) {
            Logger.d(TAG, "order " + orderid + " not paid within the max query interval");
            done(orderid);
            return;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                check(orderid, round, total);
            }
        }, delay * 1000L);
    }

    private void check(final String orderid, final int round, final long waited) {
        final Map<String, String> map = orders.get(orderid);
        // An order whose map is gone is still checked, with a null game order id.
        CommPlatformImpl.getInstance().checkPaySuccess(HttpHeadConfig.getX_authToken(), orderid,
                map == null ? null : map.get(orderid), new CheckPaySuccessCallback() {
                    @Override
                    public void onCheckPayResult(int payStatus) {
                        Logger.d(TAG, "order " + orderid + " payStatus = " + payStatus);
                        if (payStatus == PAID) {
                            if (map != null) {
                                // The paid order leaves the pay map it was queued from, and done
                                // then removes it from both static maps.
                                map.remove(orderid);
                            }
                            done(orderid);
                        } else {
                            schedule(orderid, round + 1, waited);
                        }
                    }

                    @Override
                    public void onHttpError(Object tag, int httpCode) {
                        schedule(orderid, round + 1, waited);
                    }

                    @Override
                    public void onCommonInterfaceError(Object tag, int resultCode, String msg) {
                        schedule(orderid, round + 1, waited);
                    }
                });
    }

    private void done(String orderid) {
        orders.remove(orderid);
        checking.remove(orderid);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        timer.cancel();
        // Clearing checking lets the next start build new chains for orders still queued.
        checking.clear();
    }

    @Override
    public void setDynamicContext(Context dynamicContext) {
        this.dynamicContext = dynamicContext;
    }

    @Override
    public void setService(Service proxyService, String dexPath) {
        this.mProxyService = proxyService;
        this.that = proxyService;
        this.mDexPath = dexPath;
    }
}
