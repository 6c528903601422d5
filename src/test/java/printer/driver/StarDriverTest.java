/*
 * Drives the Star models of PrinterManager against a separate process started by
 * stubs/star-netns.sh and reads that process's output on a daemon thread. Lines starting with
 * "data " carry the hex of what one TCP connection sent and go to data. Every other line goes to
 * echoes. tell writes a state line to the process and waits for the same line back, so the change
 * is in effect before the test goes on. Expected jobs are built with barcode.PrinterFactory's
 * Printer for the model's emulation and compared as hex strings. buildTextJob is checked directly
 * against a Printer built by hand.
 */
package printer.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import barcode.Printer;
import barcode.PrinterFactory;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import printer.api.PrinterManager;
import printer.api.PrinterManager.Alignment;
import printer.api.PrinterManager.PrintMode;
import printer.api.PrinterManager.PrinterModel;

/** Star models over net.selrivo.LanPrinter, against stubs/devices/star/StarLanPrinter in its own network namespace. */
@RunWith(RobolectricTestRunner.class)
public class StarDriverTest {
    private static final String PRINTER = "10.77.7.2"; // set by stubs/star-netns.sh
    /**
     * Static because the process and the reader are shared by all tests in the class. A line one
     * test leaves unread would be seen by the next.
     */
    private static final BlockingQueue<String> data = new LinkedBlockingQueue<>();
    private static final BlockingQueue<String> echoes = new LinkedBlockingQueue<>();
    private static Process standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Passes this JVM's java binary and class path, so the script can run the other program
        // with the same classes.
        standIn = new ProcessBuilder("bash", "stubs/star-netns.sh", "start",
                System.getProperty("java.home") + "/bin/java", System.getProperty("java.class.path"))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(standIn.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) {
                    (line.startsWith("data ") ? data : echoes).add(line);
                }
            } catch (Exception ignored) {
                // the stand-in has stopped
            }
        });
        // Daemon, so a reader still blocked on readLine does not keep the JVM alive after the
        // tests.
        reader.setDaemon(true);
        reader.start();
        // The first non-data line must be ready, and until it arrives the listeners may not be up.
        // The test waits at most 30 seconds for it.
        assertEquals("ready", echoes.poll(30, TimeUnit.SECONDS));
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        // The process is destroyed and awaited first, then the script's stop step runs. Both waits
        // are bounded, so a hung step cannot stall the run.
        standIn.destroy();
        standIn.waitFor(10, TimeUnit.SECONDS);
        new ProcessBuilder("bash", "stubs/star-netns.sh", "stop").inheritIO().start().waitFor(30, TimeUnit.SECONDS);
    }

    private static void tell(String state) throws Exception {
        OutputStream in = standIn.getOutputStream();
        in.write((state + "\n").getBytes());
        in.flush();
        // The echo shows the process has read and applied the line. A missing or different echo
        // fails within 10 seconds.
        assertEquals(state, echoes.poll(10, TimeUnit.SECONDS));
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder("data ");
        // Uses the same "data " prefix and lowercase two-digit hex as the process's own lines, so
        // a whole job compares as one string.
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }

    private static Bitmap bitmap(int black) {
        Bitmap bitmap = Bitmap.createBitmap(24, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Sets one pixel per column on a diagonal, so bitmap(3) and bitmap(20) give different
        // images and the job shows which one was printed.
        for (int x = 0; x < black; x++) bitmap.setPixel(x, x % 8, Color.BLACK);
        return bitmap;
    }

    private static PrinterManager connected(PrinterModel model, Bitmap... bitmaps) {
        PrinterManager manager = new PrinterManager();
        manager.selectModel(model);
        for (Bitmap b : bitmaps) manager.addBitmap(b, b.getWidth(), b.getHeight());
        // The bitmaps are queued before connecting, and connect must succeed on port 9100.
        assertTrue(manager.connect(PRINTER, 9100, null, null, null, null));
        return manager;
    }

    @Test
    public void eachStarModelPrintsTheNewestBitmapInItsEmulationOncePerCopy() throws Exception {
        PrinterModel[] models = {PrinterModel.STAR_SM_T300I, PrinterModel.STAR_SM_L300};
        PrinterFactory.PrinterModel[] emulations = {PrinterFactory.PrinterModel.EscPosMobile, PrinterFactory.PrinterModel.StarPRNTL};
        for (int i = 0; i < 2; i++) {
            Bitmap newest = bitmap(20);
            PrinterManager manager = connected(models[i], bitmap(3), newest);
            manager.print(i + 1);
            // The process prints its data line only when a TCP connection ends. Getting nothing
            // within 300 ms therefore means print left the connection open.
            assertNull("print released the port", data.poll(300, TimeUnit.MILLISECONDS));
            manager.disconnect();

            // Only newest goes into the expected job. The earlier bitmap(3) must not appear, so
            // just the last bitmap added is printed.
            Printer expected = PrinterFactory.create(emulations[i]);
            expected.initialize();
            expected.printImage(newest, true);
            expected.cut(Printer.CutType.PartialCutWithFeed);
            expected.reset();
            // substring(5) strips the "data " prefix that hex adds, and hex(new byte[0]) puts it
            // back once. For i == 1, which prints 2 copies, the expected line is the prefix
            // followed by the job twice.
            String job = hex(expected.getCommands()).substring(5);
            // The line holds only the bytes the process kept. Status and counter commands it
            // answers are not part of what is compared.
            assertEquals(hex(new byte[0]) + job + (i == 1 ? job : ""), data.poll(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void offlinePrinterFailsThePrintAndReleasesThePort() throws Exception {
        PrinterManager manager = connected(PrinterModel.STAR_SM_L300, bitmap(20));
        // Sets the process offline after connecting, so the status seen during print carries the
        // offline flag.
        tell("offline");
        try {
            manager.print(1);
            // Closed by print itself, before any of the job reached the printer.
            assertEquals("data ", data.poll(10, TimeUnit.SECONDS));
        } finally {
            // Restores online even when the assertion fails, so later tests do not meet an offline
            // printer.
            tell("online");
        }
    }

    @Test
    public void bluetoothAddressHasNoPortAndGivesFalse() {
        PrinterManager manager = new PrinterManager();
        manager.selectModel(PrinterModel.STAR_SM_T300I);
        // A colon-separated address and port 0 give no TCP target. connect must report false
        // rather than throw.
        assertFalse(manager.connect("00:11:22:33:44:55", 0, null, null, null, null));
    }

    @Test
    public void buildTextJobTurnsTextQrAndBarcodeItemsIntoCommands() {
        // Builds the job on a StarDriver directly, with no connection. The expected side uses
        // EscPosMobile, the emulation the first test pairs with this model.
        StarDriver driver = new StarDriver(PrinterModel.STAR_SM_T300I);
        driver.addItem("Total 12.50", PrintMode.NORMAL, Alignment.CENTER, 2);
        driver.addItem("https://example.org/r/1", PrintMode.QR_CODE, null, 0);
        driver.addItem("12345", PrintMode.BARCODE, Alignment.RIGHT, 0);
        // The null-mode item is expected to give only its alignment command and no text, and the
        // File item gives no commands at all.
        driver.addItem("no mode", null, Alignment.RIGHT, 0);
        driver.addItem(new File("receipt.txt"));

        Printer expected = PrinterFactory.create(PrinterFactory.PrinterModel.EscPosMobile);
        expected.initialize();
        // The NORMAL item is expected as its alignment, then character size 2x2, a drawer kick on
        // pin A and the raw text bytes. The QR item has null alignment and is expected to come out
        // as Left.
        expected.setAlignment(Printer.Alignment.Center);
        expected.setCharacterSize(2, 2);
        expected.kickDrawer(Printer.DrawerPin.A);
        expected.setRawBytes("Total 12.50".getBytes());
        expected.setAlignment(Printer.Alignment.Left);
        expected.printQrCode("https://example.org/r/1".getBytes(), Printer.DrawerNumber.No1, Printer.ErrorCorrection.L, 6);
        expected.setAlignment(Printer.Alignment.Right);
        expected.printBarcode("12345".getBytes(), Printer.BarcodeSymbology.Code39, Printer.QrMode.Mode1, 80, true);
        expected.setAlignment(Printer.Alignment.Right);
        expected.cut(Printer.CutType.PartialCutWithFeed);
        expected.reset();
        assertArrayEquals(expected.getCommands(), driver.buildTextJob().getCommands());
    }
}
