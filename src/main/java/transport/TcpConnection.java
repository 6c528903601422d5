package transport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import sync.LockRegistry;

// Implementation of TCP communications channel.
public class TcpConnection extends Channel {

    private ServerSocket serverSocket = null;
    private Socket socket = null;
    private DataInputStream input = null;
    private DataOutputStream output = null;
    private String host = "127.0.0.1";
    private int port = 515;

    // Initialize a connection.
    protected TcpConnection(boolean isServer, String host, int port) {
        super(isServer);
        this.port = port;
        this.host = host;
    }

    // Create and return a new client TCP connection to specified host and port.
    public static TcpConnection connectTo(String host, int port) {
        return new TcpConnection(false, host, port);
    }

    @Override
    // Disconnect the connection. If force is true, shut it down immediately, without waiting.
    protected void disconnect(boolean force) {
        // The duration of waiting.
        int waitTime = force ? 0 : Integer.MAX_VALUE;
        do {
            // A zero timeout makes each attempt non-blocking, so the loop here decides how long to
            // wait.
            if (LockRegistry.tryLock(lockKey, 0L)) {
                // Exclusive access has been obtained.
                try {
                    if (isActive()) {
                        onDisconnect(force);
                        // Each close has its own try so that one failure does not stop the rest
                        // from being released.
                        try { if (input != null) input.close(); } catch (Exception ex) { }
                        try { if (output != null) output.close(); } catch (Exception ex) { }
                        try { if (socket != null) socket.close(); } catch (Exception ex) { }
                        try { if (!server && serverSocket != null) serverSocket.close(); }
                        catch (Exception ex) { }
                        input = null;
                        output = null;
                        socket = null;
                        if (!server) serverSocket = null;
                        opened = false;
                        connected = false;
                    }
                } catch (Exception ex) { }
                finally {
                    // Free up the lock.
                    LockRegistry.unlock(lockKey);
                }
                // Returns after one locked pass even when the connection was already inactive.
                return;
            }
            // Reduce the waiting duration.
            waitTime -= 100;
            if (waitTime > 0) {
                // Sleep for 100 ms.
                try { Thread.sleep(100); } catch (Exception ex) { }
            }
        }
        while (waitTime > 0);
    }

    @Override
    // Return connection settings.
    protected String getSettings() {
        String result = "";
        if (isServer()) result = "TCP Server Settings\r\n   Port: " + port;
        else {
            // An unconnected client yields an empty string, and the socket is only read once
            // connected.
            if (isConnected()) result = "TCP Client Settings" + "\r\n" +
                    "Target IP: " + socket.getRemoteSocketAddress() + "\r\n" +
                    "Port: " + socket.getPort();
        }
        return result;
    }

    @Override
    // Get the connection name.
    protected String getName() {
        return "TCP " + (isServer() ? "(Server)" : "(Client)");
    }

    @Override
    // Whether or not the connection contains unread data.
    protected boolean hasData() {
        boolean result = false;
        // Any exception, including reading before the stream exists, reports no data.
        try { result = (input.available() > 0); } catch (Exception ex) { }
        return result;
    }

    @Override
    // Accept an incoming connection. Valid only for server.
    protected boolean acceptClient() {
        boolean result = false;
        try {
            // Blocks until a client arrives; any failure returns false.
            socket = serverSocket.accept();
            input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());
            result = true;
        }
        catch (Exception ex) { }
        return result;
    }

    @Override
    // Open the connection.
    protected boolean openConnection() throws IOException {
        // Choose whether to open in server or client mode.
        if (isServer()) {
            // The channel is open for conversation.
            if (!server) serverSocket = new ServerSocket(port);
            opened = true;
        }
        else {
            // Open the client connection.
            socket = new Socket(host, port);
            input = new DataInputStream(socket.getInputStream());
            output = new DataOutputStream(socket.getOutputStream());
            opened = (input != null);
            connected = opened;
        }

        return opened;
    }

    @Override
    // Read the desired quantity of bytes.
    protected int readBytes(byte[] bytes) throws IOException {
        // May fill only part of the array, and returns -1 at end of stream.
        return input.read(bytes);
    }

    @Override
    // Write bytes to the connection.
    protected void writeBytes(byte[] bytes) throws IOException {
        output.write(bytes);
        // Flushing pushes each write out at once instead of leaving it buffered.
        output.flush();
    }

}
