/*
 * Sends an optional command buffer over a Bluetooth RFCOMM socket in the background and reports a
 * single status value on the main thread. doInBackground reuses a socket that is already
 * connected, or opens one to the stored device address. Then sendCommands writes a fixed prefix
 * and the payload, and polls briefly for reply bytes. onPostExecute hands the socket to
 * socketCallback first and then the status to callback.
 */
package app.printer2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothStatusTask extends AsyncTask<byte[], Void, Boolean> {
    public PrintStatusCallback callback = null;
    public BluetoothSocketCallback socketCallback = null;
    private String address;
    private boolean succeeded;
    private BluetoothSocket socket;
    /**
     * This value is reported when no exchange happens, for example when the connection fails.
     */
    private int status = 19;

    public BluetoothStatusTask(String address){
        this.address = address;
    }

    public BluetoothStatusTask(BluetoothSocket socket) {
        this.socket = socket;
    }

    private void sendCommands(byte[]... params) {
        succeeded = true;
        // Status 1 is what gets reported when the write succeeds but no reply arrives within the
        // 100 ms window.
        status = 1;
        try {
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();

            out.write(new byte[]{0x1b, 0x40});
            if(params.length > 0) {
                out.write(params[0]);
            }
            Thread.sleep(100);
            out.write(new byte[]{});
            // poll for a reply for up to 100 ms; the last byte read is the status
            long time = 100;
            while (0 < time) {
                Thread.sleep(10);
                time -= 10;
                int received = in.available();
                if (received > 0) {
                    // Only the last available byte is kept, so a reply of 0x12 then 0x16 leaves
                    // status 0x16.
                    for (int i = 0; i < received; i++)
                        status = in.read();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            succeeded = false;
            // An IO failure reverts to 19 and marks failure, while an interruption keeps whatever
            // status was last set.
            status = 19;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Boolean doInBackground(final byte[]... params) {
        if (socket == null || !socket.isConnected()) {
            try {
                BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                // This is the well-known Serial Port Profile UUID.
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                socket.connect();
                // Waits a fixed 500 ms after connecting before checking the connection and
                // sending.
                Thread.sleep(500);
                if(socket.isConnected()){
                    sendCommands(params);
                }
            } catch(IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            sendCommands(params);
        }
        return succeeded;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The socket passed on may be unconnected, or null when socket creation threw.
        if(socketCallback != null) {
            socketCallback.onSocketConnected(socket);
        }
        if (callback != null) {
            callback.onStatusReceived(status);
        }
    }
}
