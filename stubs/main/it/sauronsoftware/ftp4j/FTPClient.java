// Stands in for the FTP client of ftp4j, an FTP library that no registry serves. It hands the work
// to commons-net's FTPClient: a refused reply or login throws FTPException, a reply it cannot read
// throws FTPIllegalReplyException, and a call out of order throws IllegalStateException.
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

public class FTPClient {

    private final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();
    private boolean authenticated = false;

    // Connect to the server.
    public void connect(String host, int port) throws IOException, FTPIllegalReplyException, FTPException {
        if (client.isConnected()) throw new IllegalStateException("Client already connected");
        try {
            client.connect(host, port);
        }
        catch (MalformedServerReplyException ex) {
            throw new FTPIllegalReplyException(ex.getMessage(), ex);
        }
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            FTPException refused = new FTPException(client.getReplyString().trim());
            client.disconnect();
            throw refused;
        }
    }

    // Log in, passing files in binary and in passive mode.
    public void login(String user, String password) throws IOException, FTPIllegalReplyException, FTPException {
        if (!client.isConnected()) throw new IllegalStateException("Client not connected");
        authenticated = false;
        try {
            if (!client.login(user, password)) throw new FTPException(client.getReplyString().trim());
            if (!client.setFileType(FTP.BINARY_FILE_TYPE)) throw new FTPException(client.getReplyString().trim());
        }
        catch (MalformedServerReplyException ex) {
            throw new FTPIllegalReplyException(ex.getMessage(), ex);
        }
        client.enterLocalPassiveMode();
        authenticated = true;
    }

    // Whether the client is logged in.
    public boolean isAuthenticated() {
        return authenticated;
    }

    // Disconnect, first sending QUIT if sendQuit is true.
    public void disconnect(boolean sendQuit) throws IOException, FTPIllegalReplyException, FTPException {
        if (!client.isConnected()) throw new IllegalStateException("Client not connected");
        authenticated = false;
        try {
            if (sendQuit && !FTPReply.isPositiveCompletion(client.quit())) {
                throw new FTPException(client.getReplyString().trim());
            }
        }
        catch (MalformedServerReplyException ex) {
            throw new FTPIllegalReplyException(ex.getMessage(), ex);
        }
        finally {
            client.disconnect();
        }
    }

    // Upload the file into the current folder under its own name.
    public void upload(File file) throws IOException, FTPIllegalReplyException, FTPException {
        if (!client.isConnected()) throw new IllegalStateException("Client not connected");
        if (!authenticated) throw new IllegalStateException("Client not authenticated");
        try (InputStream in = new FileInputStream(file)) {
            if (!client.storeFile(file.getName(), in)) throw new FTPException(client.getReplyString().trim());
        }
        catch (MalformedServerReplyException ex) {
            throw new FTPIllegalReplyException(ex.getMessage(), ex);
        }
    }
}
