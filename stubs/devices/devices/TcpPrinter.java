// Stands in for a network label printer listening on a raw TCP port: it accepts clients on a free
// port of 127.0.0.1, one after another, and keeps every byte it receives.
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TcpPrinter {

    private final ServerSocket serverSocket;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Thread thread;
    private int closedClients = 0;
    private volatile Socket client;

    private TcpPrinter() throws IOException {
        serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        thread = new Thread(this::serve, "TcpPrinter");
        thread.setDaemon(true);
    }

    // Start listening on a free port.
    public static TcpPrinter start() throws IOException {
        TcpPrinter printer = new TcpPrinter();
        printer.thread.start();
        return printer;
    }

    // The port it listens on.
    public int port() {
        return serverSocket.getLocalPort();
    }

    // Every byte received so far.
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    // Wait until a client has closed its connection, at most timeoutMillis. Returns whether one has.
    public synchronized boolean awaitClientClosed(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (closedClients == 0 && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return closedClients > 0;
    }

    // Stop listening, and drop a client still connected.
    public void stop() throws IOException {
        serverSocket.close();
        Socket current = client;
        if (current != null) current.close();
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept(); InputStream in = socket.getInputStream()) {
                client = socket;
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    synchronized (this) {
                        received.write(buffer, 0, n);
                    }
                }
                synchronized (this) {
                    closedClients++;
                    notifyAll();
                }
            }
            catch (IOException ex) {
                // Closed by stop, or the client reset the connection.
            }
        }
    }
}
