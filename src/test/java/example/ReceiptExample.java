/*
 * Draws a three-line receipt into a 200x80 bitmap, which is real pixel drawing because of
 * Robolectric's native graphics mode, sends it through PrinterManager to a TcpPrinter on a
 * loopback port, and prints what that listener got. The manager is driven in the order
 * selectModel, connect, addBitmap, print and disconnect. awaitClientClosed then gives the socket
 * up to five seconds to close before stop, so received() holds the whole job.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import devices.TcpPrinter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import printer.api.PrinterManager;

/**
 * Plays the app that calls the library: prints a receipt on the DATAMAX_E_CLASS stand-in printer.
 * Not a test: it asserts nothing. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiptExample {

    @Test
    public void printReceipt() throws Exception {
        TcpPrinter printer = TcpPrinter.start();

        Bitmap receipt = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(receipt);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(16);
        canvas.drawText("Coffee        2.50", 8, 24, paint);
        canvas.drawText("Bagel         1.80", 8, 44, paint);
        canvas.drawText("Total         4.30", 8, 68, paint);

        PrinterManager manager = new PrinterManager();
        manager.selectModel(PrinterManager.PrinterModel.DATAMAX_E_CLASS);
        // The connect result is only printed at the end, and the run goes on whether it is true or
        // false.
        boolean connected = manager.connect("127.0.0.1", printer.port(), null, null, null, null);
        manager.addBitmap(receipt, 200, 80);
        manager.print(2);
        manager.disconnect();
        printer.awaitClientClosed(5000);
        printer.stop();

        byte[] received = printer.received();
        StringBuilder first = new StringBuilder();
        // Shows at most the first 16 bytes. A job shorter than that prints all of its bytes.
        for (int i = 0; i < Math.min(16, received.length); i++) {
            // %02x on a byte always gives two digits, even for negative values: (byte) 0xC0 prints
            // as c0, not as a sign-extended int.
            first.append(String.format("%02x ", received[i]));
        }
        System.out.println("connected: " + connected);
        System.out.println("bytes received by the stand-in printer: " + received.length);
        System.out.println("first bytes: " + first.toString().trim());
    }
}
