// Stands in for the FTP client of an FTP library that no registry serves. It hands the work to
// commons-net's FTPClient: a refused reply or login throws m_2, a reply it cannot read throws l_2,
// and a call out of order throws IllegalStateException.
package a3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class d_2 {

    private final FTPClient client = new FTPClient();
    private boolean authenticated = false;

    // Connect to the server.
    public void j(String host, int port) throws IOException, l_2, m_2 {
        if (client.isConnected()) throw new IllegalStateException("Client already connected");
        try {
            client.connect(host, port);
        }
        catch (MalformedServerReplyException ex) {
            throw new l_2(ex.getMessage(), ex);
        }
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            m_2 refused = new m_2(client.getReplyString().trim());
            client.disconnect();
            throw refused;
        }
    }

    // Log in, passing files in binary and in passive mode.
    public void p(String user, String password) throws IOException, l_2, m_2 {
        if (!client.isConnected()) throw new IllegalStateException("Client not connected");
        authenticated = false;
        try {
            if (!client.login(user, password)) throw new m_2(client.getReplyString().trim());
            if (!client.setFileType(FTP.BINARY_FILE_TYPE)) throw new m_2(client.getReplyString().trim());
        }
        catch (MalformedServerReplyException ex) {
            throw new l_2(ex.getMessage(), ex);
        }
        client.enterLocalPassiveMode();
        authenticated = true;
    }

    // Whether the client is logged in.
    public boolean o() {
        return authenticated;
    }

    // Disconnect, first sending QUIT if sendQuit is true.
    public void l(boolean sendQuit) throws IOException, l_2, m_2 {
        if (!client.isConnected()) throw new IllegalStateException("Client not connected");
        authenticated = false;
        try {
            if (sendQuit && !FTPReply.isPositiveCompletion(client.quit())) {
                throw new m_2(client.getReplyString().trim());
            }
        }
        catch (MalformedServerReplyException ex) {
            throw new l_2(ex.getMessage(), ex);
        }
        finally {
            client.disconnect();
        }
    }

    // Upload the file into the current folder under its own name.
    public void E(File file) throws IOException, l_2, m_2 {
        if (!client.isConnected()) throw new IllegalStateException("Client not connected");
        if (!authenticated) throw new IllegalStateException("Client not authenticated");
        try (InputStream in = new FileInputStream(file)) {
            if (!client.storeFile(file.getName(), in)) throw new m_2(client.getReplyString().trim());
        }
        catch (MalformedServerReplyException ex) {
            throw new l_2(ex.getMessage(), ex);
        }
    }
}
