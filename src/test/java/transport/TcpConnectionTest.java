/*
 * Checks that TcpConnection.disconnect waits while another thread holds the connection's
 * LockRegistry lock, and closes only after the lock is released. The holder thread takes the lock
 * with a zero wait, signals locked and keeps the lock until release counts down, and meanwhile a
 * second thread calls disconnect. After 300 ms the connection must still be open. Once the lock is
 * released, disconnect must finish within 2 s and the TcpPrinter must see the client close.
 */
package transport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import devices.TcpPrinter;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sync.LockRegistry;

@RunWith(RobolectricTestRunner.class)
public class TcpConnectionTest {

    @Test
    public void disconnectWaitsForTheLockThenCloses() throws Exception {
        TcpPrinter printer = TcpPrinter.start();
        try {
            TcpConnection connection = TcpConnection.connectTo("127.0.0.1", printer.port());
            assertTrue(connection.open());
            CountDownLatch locked = new CountDownLatch(1);
            CountDownLatch release = new CountDownLatch(1);
            Thread holder = new Thread(() -> {
                LockRegistry.tryLock(connection.lockKey, 0L);
                locked.countDown();
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
                LockRegistry.unlock(connection.lockKey);
            });
            holder.start();
            // Waiting here makes sure the lock is taken before disconnect starts. Otherwise
            // disconnect could close first and the open check would mean nothing.
            locked.await();
            Thread closer = new Thread(connection::disconnect);
            closer.start();
            closer.join(300);
            assertTrue("closed while another held the lock", connection.isOpen());

            release.countDown();
            closer.join(2000);
            assertFalse(connection.isOpen());
            assertTrue(printer.awaitClientClosed(2000));
        } finally {
            printer.stop();
        }
    }
}
