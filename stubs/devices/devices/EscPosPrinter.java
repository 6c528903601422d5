// Stands in for an ESC/POS receipt printer on the network: it listens on 127.0.0.1:9100, the raw
// port ThermalPrinter uses, accepts clients one after another, keeps every byte it receives, and
// answers its status byte when a client connects and after each burst of data it receives.
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class EscPosPrinter {

    public static final int PORT = 9100;

    // A burst ends when nothing more arrives for this long.
    private static final int QUIET_MILLIS = 50;

    private final ServerSocket serverSocket;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Thread thread;
    private final int status;
    private volatile Socket client;

    private EscPosPrinter(int status) throws IOException {
        this.status = status;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        thread = new Thread(this::serve, "EscPosPrinter");
        thread.setDaemon(true);
    }

    // Start listening on port 9100, answering the given status byte.
    public static EscPosPrinter start(int status) throws IOException {
        EscPosPrinter printer = new EscPosPrinter(status);
        printer.thread.start();
        return printer;
    }

    // Every byte received so far.
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    // Stop listening, and drop a client still connected.
    public void stop() throws IOException {
        serverSocket.close();
        Socket current = client;
        if (current != null) current.close();
    }

    private void serve() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                client = socket;
                socket.setSoTimeout(QUIET_MILLIS);
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                out.write(status);
                byte[] buffer = new byte[4096];
                boolean burst = false;
                while (true) {
                    int n;
                    try {
                        n = in.read(buffer);
                    } catch (SocketTimeoutException quiet) {
                        if (burst) out.write(status);
                        burst = false;
                        continue;
                    }
                    if (n < 0) break;
                    synchronized (this) {
                        received.write(buffer, 0, n);
                    }
                    burst = true;
                }
            } catch (IOException ex) {
                // Closed by stop, or the client reset the connection.
            }
        }
    }
}
