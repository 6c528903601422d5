/*
 * Checks that an executor from HandlerExecutors.fromHandler runs tasks on the handler's looper
 * thread, and throws RejectedExecutionException once that thread has quit. The task records its
 * thread and then counts down the latch, so the assertSame against the HandlerThread runs only
 * after the task is done. quit and join come before the second execute, so the looper has stopped
 * by the time that execute is refused.
 */
package util.concurrent;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerExecutorsTest {

    @Test
    public void runsOnHandlerThreadAndRefusesAfterQuit() throws Exception {
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        Executor executor = HandlerExecutors.fromHandler(new Handler(thread.getLooper()));
        AtomicReference<Thread> ran = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(() -> {
            ran.set(Thread.currentThread());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(thread, ran.get());

        thread.quit();
        thread.join(5000);
        assertThrows(RejectedExecutionException.class, () -> executor.execute(() -> { }));
    }
}
