/*
 * Buffers messages in memory and writes them to Android's log under one tag only when flush runs,
 * then empties the buffer.
 */
package debug;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps log messages until {@link #flush()} writes them to Android's log.
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";
    /**
     * Shared by all callers; both static synchronized methods lock the class, so log cannot add a
     * message while flush iterates.
     */
    private static final List<String> messages = new ArrayList<>();

    public static synchronized void log(String message) {
        messages.add(message);
    }

    public static synchronized void flush() {
        for (String message : messages) {
            Log.d(TAG, message);
        }
        messages.clear();
    }
}
