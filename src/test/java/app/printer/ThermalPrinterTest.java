package app.printer;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.LooperMode.Mode.LEGACY;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.printer2.BluetoothStatusTask;
import app.printer2.NetworkStatusTask;
import app.printer2.UsbPrintTask;
import devices.EscPosPrinter;
import printer.api.PrinterManager;
import printer.api.PrinterManager.Alignment;
import printer.api.PrinterManager.PrintMode;

@RunWith(RobolectricTestRunner.class)
public class ThermalPrinterTest {

    // Records each status reported to the printer, and the Bluetooth socket handed to it.
    static class Recorder extends ThermalPrinter {
        final List<Integer> codes = new ArrayList<>();
        BluetoothSocket socket;

        Recorder() {
            super(PrinterModel.PUM300WB);
        }

        @Override
        public void onStatusReceived(int status) {
            codes.add(status);
            super.onStatusReceived(status);
        }

        @Override
        public void onSocketConnected(BluetoothSocket s) {
            if (s != null) socket = s;
            super.onSocketConnected(s);
        }
    }

    @Test
    public void ucomSendsEveryItemOncePerCopy() throws Exception {
        EscPosPrinter device = EscPosPrinter.start(0);
        try {
            PrinterManager manager = new PrinterManager();
            manager.selectModel(PrinterManager.PrinterModel.UCOM);
            assertTrue(manager.connect("127.0.0.1", 0, null, null, null, null));
            manager.addText("Total 12.50", PrintMode.NORMAL, Alignment.CENTER, 2);
            manager.addText("QR-4711", PrintMode.QR_CODE, Alignment.LEFT, 0);
            manager.addText("4006381333931", PrintMode.BARCODE, Alignment.RIGHT, 0);
            manager.print(2);
            idleUntil(() -> count(new String(device.received(), ISO_8859_1), "4006381333931") >= 2);
            String got = new String(device.received(), ISO_8859_1);
            for (String text : asList("Total 12.50", "QR-4711", "4006381333931")) {
                assertEquals(text, 2, count(got, text));
            }
        } finally {
            device.stop();
        }
    }

    // The first reply (the printer's greeting) of 0 or 1 gives 3, none gives 4: both resend the
    // job without waiting. A reply above 1 gives 22 and sends nothing.
    @Test
    @LooperMode(LEGACY)
    public void ethernetStatusRule() throws Exception {
        EscPosPrinter device = EscPosPrinter.start(0);
        Recorder held = ethernetJob(true, "first");
        ethernetJob(held, "second"); // same connection: the greeting is used up, so no reply
        String got = stop(device);
        assertEquals(asList(3, 0, 4, 0), held.codes);
        assertEquals(1, count(got, "first"));
        assertEquals(1, count(got, "second"));

        device = EscPosPrinter.start(1);
        Recorder ready = ethernetJob(false, "third");
        assertEquals(1, count(stop(device), "third"));
        assertEquals(asList(3, 1), ready.codes);

        device = EscPosPrinter.start(2);
        Recorder busy = ethernetJob(false, "fourth");
        assertEquals(0, count(stop(device), "fourth"));
        assertEquals(asList(22), busy.codes);
        assertEquals(22, field(busy, "status"));
    }

    @Test
    public void reportedStatusCodes() throws Exception {
        int[][] rawToStatus = {{18, 0}, {30, 2}, {114, 16}, {126, 17}, {5, 5}};
        for (int[] pair : rawToStatus) {
            ThermalPrinter printer = new ThermalPrinter(ThermalPrinter.PrinterModel.PUM300WB);
            printer.onStatusReceived(pair[0]);
            assertEquals("raw " + pair[0], pair[1], field(printer, "status"));
        }
        UsbDevice device = usbPrinter();
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, false);
        assertEquals(asList(21), usbJob(device.getDeviceName(), false).codes);
        assertEquals(asList(23), usbJob("/dev/bus/usb/009/009", false).codes);
    }

    @Test
    public void bluetoothDeliversText() throws Exception {
        Recorder printer = new Recorder();
        printer.useBluetooth("00:11:22:AA:BB:CC");
        printer.printText("Hello BT");
        printer.flush(false);
        idleUntil(() -> !printer.codes.isEmpty());
        assertEquals(asList(1), printer.codes);
        InputStream sink = shadowOf(printer.socket).getOutputStreamSink();
        byte[] sent = new byte[sink.available()];
        assertEquals(sent.length, sink.read(sent));
        assertEquals(1, count(new String(sent, ISO_8859_1), "Hello BT"));
    }

    @Test
    public void usbDeliversText() throws Exception {
        UsbDevice device = usbPrinter();
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, true);
        // Held, so the connection's stream stays open after the job.
        Recorder printer = usbJob(device.getDeviceName(), true);
        InputStream out = shadowOf((UsbDeviceConnection) field(printer, "usbConnection")).getOutgoingDataStream();
        // Read while waiting: the shadow's pipe holds only 1024 bytes.
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        long end = System.currentTimeMillis() + 5000;
        while (printer.codes.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
            byte[] chunk = new byte[out.available()];
            sent.write(chunk, 0, out.read(chunk, 0, chunk.length));
        }
        assertEquals(asList(0), printer.codes);
        // ESC @, the job, the status request; the shadow also records the IN transfer's 1-byte buffer.
        assertEquals("\u001b@Hello USB\u0010\u0004\u0004\u0000", new String(sent.toByteArray(), ISO_8859_1));
    }

    @Test
    public void unsupportedEncodingWritesNothing() throws Exception {
        ThermalPrinter printer = new ThermalPrinter(ThermalPrinter.PrinterModel.PUM300WB);
        printer.printEncoded("Hello", "no-such-charset");
        assertEquals(0, ((ByteArrayOutputStream) field(printer, "buffer")).size());
    }

    // A write that fails after connecting reports 19 (not sent), not the sent status 1 or 0.
    @Test
    public void failedWritesAreNotReportedAsSent() throws Exception {
        List<Integer> codes = new ArrayList<>();
        byte[][] job = {"job".getBytes()};
        NetworkStatusTask network = new NetworkStatusTask(new Socket() {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public OutputStream getOutputStream() throws IOException {
                throw new IOException("connection reset");
            }
        }, "127.0.0.1", 9100);
        network.callback = codes::add;
        network.execute(job);

        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        socket.connect();
        shadowOf(socket).getOutputStreamSink().close();
        BluetoothStatusTask bluetooth = new BluetoothStatusTask(socket);
        bluetooth.callback = codes::add;
        bluetooth.execute(job);

        UsbDevice device = usbPrinter();
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, true);
        UsbDeviceConnection connection = usbManager().openDevice(device);
        connection.claimInterface(device.getInterface(0), true);
        connection.releaseInterface(device.getInterface(0)); // the shadow's transfers now fail
        UsbPrintTask usb = new UsbPrintTask(connection, device.getInterface(0));
        usb.callback = codes::add;
        usb.execute(job);

        idleUntil(() -> codes.size() == 3);
        assertEquals(asList(19, 19, 19), codes);
    }

    // Run the main looper's tasks until done holds, at most 5 s.
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Recorder ethernetJob(boolean hold, String text) {
        Recorder printer = new Recorder();
        printer.useEthernet("127.0.0.1");
        printer.setHoldConnection(hold);
        return ethernetJob(printer, text);
    }

    private static Recorder ethernetJob(Recorder printer, String text) {
        printer.printText(text);
        printer.flush(false);
        return printer;
    }

    private static Recorder usbJob(String deviceName, boolean hold) {
        Recorder printer = new Recorder();
        printer.useUsb(RuntimeEnvironment.getApplication(), deviceName);
        printer.setHoldConnection(hold);
        printer.printText("Hello USB");
        printer.flush(false);
        return printer;
    }

    private static UsbManager usbManager() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    // A printer-class device with one interface holding a bulk OUT and a bulk IN endpoint.
    private static UsbDevice usbPrinter() {
        UsbInterface usbInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        usbInterface.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 0);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0519, 0x0001, 0, 0, 0, null, null, "1.0",
                new UsbConfiguration[]{configuration}, null, false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    private static String stop(EscPosPrinter device) throws Exception {
        device.stop();
        return new String(device.received(), ISO_8859_1);
    }

    private static Object field(ThermalPrinter printer, String name) throws Exception {
        Field field = ThermalPrinter.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(printer);
    }

    private static int count(String haystack, String needle) {
        int n = 0;
        for (int i = haystack.indexOf(needle); i >= 0; i = haystack.indexOf(needle, i + 1)) n++;
        return n;
    }
}
