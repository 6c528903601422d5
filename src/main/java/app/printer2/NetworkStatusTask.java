/*
 * Sends printer commands over a TCP socket in the background and reports a status code on the main
 * thread. doInBackground connects the given socket to host and port if needed. sendCommands then
 * either only queries, in wait-for-status mode, or writes the payload in chunks, and afterwards
 * polls up to 2 s for reply bytes. setWaitForStatus and setChunkBoundaries must be called before
 * execute, because sendCommands reads both. In wait-for-status mode, onPostExecute maps the raw
 * reply to a status code.
 */
package app.printer2;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class NetworkStatusTask extends AsyncTask<byte[], Void, Boolean> {
    public PrintStatusCallback callback = null;
    private String host;
    private int port;
    private boolean succeeded;
    private boolean statusReceived;
    private boolean waitForStatus;
    private Socket socket;
    private int status = 19;
    /**
     * Holds ascending end offsets into the payload, each no greater than its length. A non-null
     * array is needed whenever a non-empty payload is sent outside wait-for-status mode.
     */
    private int[] chunkBoundaries;

    public NetworkStatusTask(Socket socket, String host, int port) {
        super();
        this.socket = socket;
        this.host = host;
        this.port = port;
    }

    private void sendCommands(byte[]... params) {
        // Only the first buffer is used.
        byte[] commands = params[0];
        succeeded = true;
        status = 1;
        try {
            OutputStream out = socket.getOutputStream();
            out.write(new byte[]{});
            if (waitForStatus) {
                out.write(new byte[]{});
            } else {
                if (commands.length > 0) {
                    // send in chunks split at the given boundaries, then the rest
                    int startByte = 0;
                    // With boundaries {1000, 3000} and a 4000-byte payload, bytes 0-999 are sent,
                    // then a 250 ms sleep, then bytes 1000-2999 and a 500 ms sleep. The remaining
                    // bytes 3000-3999 follow after the loop.
                    if (chunkBoundaries.length > 0) {
                        for (int boundary : chunkBoundaries) {
                            byte[] chunk = Arrays.copyOfRange(commands, startByte, boundary);
                            out.write(chunk);
                            Thread.sleep(chunk.length / 4);
                            startByte = boundary;
                        }
                    }
                    out.write(Arrays.copyOfRange(commands, startByte, commands.length));
                    Thread.sleep(100);
                }
                out.write(new byte[]{});
            }
            InputStream in = socket.getInputStream();
            // poll for a reply for up to 2 s; the last byte read is the status
            long time = 2000;
            while (0 < time) {
                Thread.sleep(10);
                time -= 10;
                int received = in.available();
                if (received > 0) {
                    // This flag separates "no reply" from a reply whose byte happens to equal 1.
                    statusReceived = true;
                    for (int i = 0; i < received; i++)
                        status = in.read();
                    break;
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            succeeded = false;
            status = 19;
        }
    }

    @Override
    protected Boolean doInBackground(final byte[]... params) {
        if (socket.isConnected()) {
            sendCommands(params[0]);
        } else {
            try {
                InetAddress ipAddress = InetAddress.getByName(host);
                // The connect times out after 3000 ms, and an IOException here leaves succeeded
                // unchanged.
                socket.connect(new InetSocketAddress(ipAddress, port), 3000);
                // Passing false keeps Nagle's algorithm enabled.
                socket.setTcpNoDelay(false);
                if (socket.isConnected()) {
                    sendCommands(params[0]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return succeeded;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (callback != null) {
            // The mapping works like this: no reply becomes 4, a last byte above 1 becomes 22, and
            // 0 or 1 becomes 3. For example, a reply of 0x12 gives 22. Outside this mode the raw
            // value, 1 or 19 is passed through.
            if (waitForStatus) {
                if (!statusReceived) {
                    status = 4;
                }
                else if(status > 1) {
                    status = 22;
                }
                else {
                    status = 3;
                }
            }
            callback.onStatusReceived(status);
        }
    }

    public void setWaitForStatus(boolean val) {
        waitForStatus = val;
    }

    public void setChunkBoundaries(int[] boundaries) {
        chunkBoundaries = boundaries;
    }
}
