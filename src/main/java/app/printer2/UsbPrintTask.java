/*
 * Sends a command buffer to a USB device over bulk endpoints in the background and reports one
 * reply byte as status on the main thread. doInBackground finds the bulk in and out endpoints,
 * then writes a fixed two-byte prefix, the payload in 2048-byte chunks and a fixed three-byte
 * trailer. It then reads a single reply byte.
 */
package app.printer2;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.AsyncTask;

import java.util.Arrays;

public class UsbPrintTask extends AsyncTask<byte[], Void, Boolean> {
    public PrintStatusCallback callback = null;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private int status = 19;

    public UsbPrintTask(UsbDeviceConnection connect, UsbInterface usbIntf) {
        super();
        connection = connect;
        usbInterface = usbIntf;
    }

    @Override
    protected Boolean doInBackground(byte[]... commands) {
        UsbEndpoint endpoint_in = null;
        UsbEndpoint endpoint_out = null;
        // If several bulk endpoints share a direction, the last one wins. A missing direction
        // leaves its endpoint null.
        for (int i = 0; i < usbInterface.getEndpointCount(); ++i) {
            UsbEndpoint ep = usbInterface.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                switch (ep.getDirection()) {
                    case UsbConstants.USB_DIR_OUT:
                        endpoint_out = usbInterface.getEndpoint(i);
                        break;
                    case UsbConstants.USB_DIR_IN:
                        endpoint_in = usbInterface.getEndpoint(i);
                        break;
                }
            }
        }
        boolean sent = connection.bulkTransfer(endpoint_out, new byte[]{0x1b, 0x40}, 2, 500) >= 0;
        // A 5000-byte payload goes out as bytes 0-2047, 2048-4095 and 4096-4999. bulkTransfer
        // returns a negative value on failure, and &= records that failure while the remaining
        // chunks are still sent.
        for (int i = 0; i < commands[0].length; i += 2048) {
            byte[] chunk = Arrays.copyOfRange(commands[0], i, Math.min(i + 2048, commands[0].length));
            sent &= connection.bulkTransfer(endpoint_out, chunk, chunk.length, 500) >= 0;
        }
        sent &= connection.bulkTransfer(endpoint_out, new byte[]{0x10, 0x04, 0x04}, 3, 500) >= 0;

        // A failed transfer, or no reply, keeps status 19
        byte recBuf[] = new byte[1];
        if (!sent || connection.bulkTransfer(endpoint_in, recBuf, 1, 500) != 1) return false;
        // Bytes are signed, so a reply above 0x7F becomes negative, for example 0x90 gives -112.
        status = recBuf[0];
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onStatusReceived(status);
        }
    }
}
