package com.sdk.commplatform.dynamic.java.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The SDK's log: every line goes to android.util.Log and to the one LogWriter kept here, in
 * &lt;external storage&gt;/gamesdk/log, moving on to a new file once the current one is full.
 */
public class Logger {
    private static LogWriter logWriter;

    /**
     * Synchronized so lines from several threads reach the file whole and the writer is created
     * only once.
     */
    private static synchronized void write(String level, String tag, String msg) {
        if (logWriter == null) {
            logWriter = new LogWriter(new File(Environment.getExternalStorageDirectory(), "gamesdk/log"), 0, 0);
        }
        // A file that exists but is no longer available gets a new writer before this line is
        // written.
        if (logWriter.isCurrentExist() && !logWriter.isCurrentAvailable()) {
            logWriter.reCreateWriter();
        }
        logWriter.println(level + "/" + tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        write("D", tag, msg);
    }

    /**
     * value is appended with no separator, so ("T", "size=", "3") logs "size=3".
     */
    public static void d(String tag, String msg, String value) {
        d(tag, msg + value);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        write("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        write("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
        write("E", tag, msg + "\n" + Log.getStackTraceString(tr));
    }
}
