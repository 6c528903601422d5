/*
 * Checks the DATAMAX_E_CLASS model against a TcpPrinter on loopback: the exact bytes of a bitmap
 * job, and false from connect when nothing listens. The expected job is LABEL and QUANTITY lines
 * ended by CR LF, then a P4 header with width and height as in binary PBM. The image follows at
 * one bit per pixel, most significant bit first, with 1 for black, and END closes the job.
 */
package printer.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import devices.TcpPrinter;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import printer.api.PrinterManager;

@RunWith(RobolectricTestRunner.class)
public class RasterDriverTest {

    private static PrinterManager datamax() {
        PrinterManager manager = new PrinterManager();
        manager.selectModel(PrinterManager.PrinterModel.DATAMAX_E_CLASS);
        return manager;
    }

    @Test
    public void printsOneScaledLabelJobWithQuantityThenDisconnects() throws Exception {
        TcpPrinter printer = TcpPrinter.start();
        try {
            // 16x8, the left quarter black: scaled to 8x4 each row is 0b11000000.
            Bitmap bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            for (int y = 0; y < 8; y++) for (int x = 0; x < 4; x++) bitmap.setPixel(x, y, Color.BLACK);
            PrinterManager manager = datamax();
            assertTrue(manager.connect("127.0.0.1", printer.port(), null, null, null, null));
            manager.addBitmap(bitmap, 8, 4);
            manager.print(2);
            manager.disconnect();
            assertTrue("socket closed", printer.awaitClientClosed(5000));

            // With width 8, each row is exactly one byte, and the 4 rows give 4 bytes.
            byte[] image = {(byte) 0xC0, (byte) 0xC0, (byte) 0xC0, (byte) 0xC0};
            // The copy count goes into QUANTITY. print(2) sends the image once with QUANTITY 2,
            // not two jobs.
            String head = "LABEL\r\nQUANTITY 2\r\nP4\n8 4\n";
            // ISO_8859_1 maps each char to one byte and back, so the 0xC0 bytes survive the String
            // round trip unchanged.
            byte[] expected = (head + new String(image, StandardCharsets.ISO_8859_1) + "\r\nEND\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1);
            assertArrayEquals(expected, printer.received());
        } finally {
            printer.stop();
        }
    }

    @Test
    public void connectWhereNothingListensGivesFalse() throws Exception {
        int port;
        // Binds port 0 to get a free port, then closes the socket before connect runs, so nothing
        // listens there.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        assertFalse(datamax().connect("127.0.0.1", port, null, null, null, null));
    }
}
