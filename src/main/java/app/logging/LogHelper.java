package app.logging;

/**
 * Forwards messages to {@link debug.DebugLog}, shortening long ones.
 */
public final class LogHelper {

    // Messages of 124 characters or more are cut to 124 and marked with "..."
    public static void logTruncated(String message) {
        // A 200-character message logs 127 characters; one of exactly 124 still gains "...".
        debug.DebugLog.log(message.length() >= 124 ? message.substring (0, 124)+"..." : message);
    }

    public static void flush() {
        debug.DebugLog.flush();
    }
}
