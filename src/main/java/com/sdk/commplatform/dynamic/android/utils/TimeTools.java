package com.sdk.commplatform.dynamic.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time stamps for the reports: yyyyMMddHHmmss, now in local time or a given moment in UTC.
 */
public class TimeTools {
    /**
     * Fixed width and year first, so the stamps sort in time order.
     */
    private static final String PATTERN = "yyyyMMddHHmmss";

    public static String getCurrentTime() {
        // A new format each call, since SimpleDateFormat is not thread-safe; Locale.US keeps the
        // digits ASCII.
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    public static String getUTCTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
