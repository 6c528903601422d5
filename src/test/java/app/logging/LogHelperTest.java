/*
 * Checks that LogHelper holds messages until flush and then writes them under the DebugLog tag in
 * call order, cutting long ones.
 */
package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogHelperTest {

    @Test
    public void cutsLongMessagesAndWritesOnFlush() {
        String longMessage = "x".repeat(200);
        LogHelper.logTruncated(longMessage);
        LogHelper.logTruncated("short");
        // Before flush, nothing has reached the log.
        assertTrue(ShadowLog.getLogsForTag("DebugLog").isEmpty());

        LogHelper.flush();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DebugLog");
        assertEquals(2, logs.size());
        // A 200-character message comes out as its first 124 characters plus "...", 127 in all.
        assertEquals(longMessage.substring(0, 124) + "...", logs.get(0).msg);
        assertEquals("short", logs.get(1).msg);
    }
}
