/*
 * Tests the SDK's log package under Robolectric. Logger sends each line to the Android log, which
 * ShadowLog captures, and to files under gamesdk/log in external storage. These files roll over
 * and at most two are kept. A LogWriter that failed to open can be rebuilt, and SafeLog masks
 * sensitive keys in JSON, URL query, plain-text and XML input. Logger holds its writer in a static
 * field, so the file tests clear it first; the helpers read the newest captured message and join
 * all log files.
 */
package com.sdk.commplatform.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sdk.commplatform.dynamic.java.log.FilterFactory;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.LogWriter;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    /**
     * Returns the message of the newest entry for the tag, so each assertion sees only the latest
     * call; with nothing logged, get(-1) throws.
     */
    private static String lastLogged(String tag) {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    private static String fileText() throws Exception {
        StringBuilder sb = new StringBuilder();
        // listFiles returns null when the folder does not exist, and the loop then throws, so a
        // test fails if Logger made no file.
        File[] files = new File(Environment.getExternalStorageDirectory(), "gamesdk/log").listFiles();
        for (File f : files) {
            // Files are joined in listFiles order, which is not defined, so callers check with
            // contains rather than exact text.
            sb.append(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        }
        return sb.toString();
    }

    private static void startLoggerAgain() throws Exception {
        // Storage is reported as mounted before the writer is cleared, so the writer made on the
        // next log call can open its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Logger keeps one writer per process; start it again in this test's storage folder.
        java.lang.reflect.Field writer = Logger.class.getDeclaredField("logWriter");
        writer.setAccessible(true);
        writer.set(null, null);
    }

    @Test
    public void loggerWritesToLogAndToItsFile() throws Exception {
        startLoggerAgain();
        Logger.d("T", "first line");
        Logger.e("T", "broken", new IllegalStateException("boom"));
        // The Android log gets only the message, while the file checked below must also hold the
        // exception's class and text.
        assertEquals("broken", lastLogged("T"));
        String text = fileText();
        // Each file line takes the form level letter, slash, tag, colon, then the message.
        assertTrue(text, text.contains("D/T: first line"));
        assertTrue(text, text.contains("E/T: broken") && text.contains("IllegalStateException: boom"));
    }

    @Test
    public void logFileRollsOverWhenFullKeepingTwoFiles() throws Exception {
        startLoggerAgain();
        // Each line is 1,000 characters, so 1,100 lines make about 1.1 MB a round and 3.3 MB in
        // all.
        char[] line = new char[1000];
        java.util.Arrays.fill(line, 'x');
        // Three rounds of 1.1 MB, each ended by a change of second, as a new file is named by it.
        for (int round = 0; round < 3; round++) {
            for (int i = 0; i < 1100; i++) {
                Logger.d("R", new String(line));
            }
            long second = System.currentTimeMillis() / 1000;
            while (System.currentTimeMillis() / 1000 == second) {
                Thread.sleep(20);
            }
        }
        File[] files = new File(Environment.getExternalStorageDirectory(), "gamesdk/log").listFiles();
        // About 3.3 MB was written, yet no more than two files may remain, so older files must
        // have been removed.
        assertTrue(files.length + " files", files.length <= 2);
        for (File f : files) {
            // The limit is 1536 × 1024 = 1,572,864 bytes, which a file would pass if rollover
            // failed and rounds piled up in it.
            assertTrue(f + " " + f.length(), f.length() < 1536 * 1024);
        }
    }

    @Test
    public void aWriterThatCouldNotOpenIsCreatedAgain() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // The writer is built while storage reports unmounted, then storage is mounted again
        // before reCreateWriter is called, which must succeed.
        LogWriter writer = new LogWriter(new File(Environment.getExternalStorageDirectory(), "gamesdk/log"), 0, 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(writer.reCreateWriter());
    }

    @Test
    public void safeLogMasksSensitiveValuesInEachFormat() {
        SafeLog.printSafeLog("S", "{\"a\":{\"password\":\"p1\",\"list\":[{\"imei\":123}]},\"name\":\"x\"}", FilterMode.JSON);
        // Keys are masked at any depth, even inside arrays, and the number 123 becomes the string
        // "***", while unlisted keys such as name stay as they were.
        assertEquals("{\"a\":{\"password\":\"***\",\"list\":[{\"imei\":\"***\"}]},\"name\":\"x\"}", lastLogged("S"));
        SafeLog.printSafeLog("S", "http://h/p?token=abc&keep=1&msisdn=138", FilterMode.URL_QUERY_STR);
        // Only the listed query parameters change; keep and the parameter order stay the same.
        assertEquals("http://h/p?token=***&keep=1&msisdn=***", lastLogged("S"));
        SafeLog.printSafeLog("S", "appKey=k1, this=ok password : secret sdk.pid:9", FilterMode.STRING);
        // Both "=" and " : " separators are masked with their spacing kept, while this=ok and
        // sdk.pid:9 stay as they were.
        assertEquals("appKey=***, this=ok password : *** sdk.pid:9", lastLogged("S"));
        SafeLog.printSafeLog("S", "<r><authToken>t</authToken><x>1</x></r>", FilterMode.XML);
        // The text inside the element is replaced and the tags around it are kept.
        assertEquals("<r><authToken>***</authToken><x>1</x></r>", lastLogged("S"));
    }

    @Test
    public void textThatTheFormatCannotParseIsMaskedAsPlainText() {
        String[] keys = {"token"};
        // Text that is not JSON still has key=value pairs masked.
        assertEquals("not json token=***", FilterFactory.getLogFilter(FilterMode.JSON).filterWords("not json token=t", keys));
        // Likewise, text with no tags has key:value pairs masked by the XML filter.
        assertEquals("no tags token:***", FilterFactory.getLogFilter(FilterMode.XML).filterWords("no tags token:t", keys));
    }
}
