/*
 * Hands out one ReentrantLock per key: tryLock finds or creates the lock and waits for it, and
 * unlock releases it. Keys are matched by equals, and the weak map drops an entry once its key is
 * unreachable.
 */
package sync;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

// One lock per key, shared by everyone who names the same key. A key no longer used elsewhere lets
// its lock go.
public final class LockRegistry {

    private static final Map<Object, ReentrantLock> locks =
            Collections.synchronizedMap(new WeakHashMap<>());

    private LockRegistry() {
    }

    // Take the key's lock, waiting at most timeout milliseconds. Returns whether it was taken.
    public static boolean tryLock(Object key, long timeout) {
        // computeIfAbsent on the synchronized map runs under the map's lock, so threads naming the
        // same key at once get the same lock.
        ReentrantLock lock = locks.computeIfAbsent(key, k -> new ReentrantLock());
        try {
            return lock.tryLock(timeout, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException ex) {
            // Restores the interrupt flag that the interrupted wait cleared, and reports the lock
            // as not taken.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    // Release the key's lock, taken by this thread.
    public static void unlock(Object key) {
        ReentrantLock lock = locks.get(key);
        // An unknown key does nothing; ReentrantLock.unlock throws IllegalMonitorStateException
        // when the calling thread does not hold the lock.
        if (lock != null) lock.unlock();
    }
}
