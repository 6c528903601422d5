/*
 * Runs the FTP model of PrinterManager against a MockFtpServer FakeFtpServer that has an in-memory
 * file system and one account whose home is /labels. The STOR handler is wrapped so each upload
 * increments stores before the normal store runs, which lets a test count uploads. Each test gets
 * a fresh server and a manager already set to FTP. The server is stopped after every test.
 */
package printer.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.core.command.Command;
import org.mockftpserver.core.command.CommandNames;
import org.mockftpserver.core.session.Session;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.command.StorCommandHandler;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.RobolectricTestRunner;
import printer.api.PrinterManager;

@RunWith(RobolectricTestRunner.class)
public class FtpDriverTest {

    private final FakeFtpServer server = new FakeFtpServer();
    private final AtomicInteger stores = new AtomicInteger();
    private final PrinterManager manager = new PrinterManager();

    @Before
    public void startServer() {
        UnixFakeFileSystem fileSystem = new UnixFakeFileSystem();
        fileSystem.add(new DirectoryEntry("/labels"));
        server.setFileSystem(fileSystem);
        server.addUserAccount(new UserAccount("printer", "secret", "/labels"));
        server.setCommandHandler(CommandNames.STOR, new StorCommandHandler() {
            @Override
            protected void handle(Command command, Session session) {
                stores.incrementAndGet();
                super.handle(command, session);
            }
        });
        // Port 0 lets the server pick a free port. getServerControlPort reports the bound port
        // only after start, which is why connect reads it at call time.
        server.setServerControlPort(0);
        server.start();
        manager.selectModel(PrinterManager.PrinterModel.FTP);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private boolean connect(String password) {
        return manager.connect("127.0.0.1", server.getServerControlPort(), "printer", password, null, null);
    }

    @Test
    public void uploadsTheFileOncePerCopyThenDisconnects() throws Exception {
        File file = File.createTempFile("label", ".prn");
        file.deleteOnExit();
        // The bytes include 0, 0xFF and CR LF, so any text-mode transfer or line-ending change
        // would alter the stored file and fail the array compare.
        byte[] bytes = {0, 1, 2, (byte) 0xFF, '\r', '\n', 'A'};
        Files.write(file.toPath(), bytes);

        assertTrue(connect("secret"));
        manager.addFile(file);
        manager.print(2);
        // print(2) must issue one STOR per copy, and the stored file must match the local bytes
        // exactly.
        assertEquals(2, stores.get());
        FileEntry entry = (FileEntry) server.getFileSystem().getEntry("/labels/" + file.getName());
        assertArrayEquals(bytes, entry.createInputStream().readAllBytes());

        manager.disconnect();
        // After disconnect, print must throw IllegalStateException without uploading, so the count
        // stays at 2.
        try {
            manager.print(1);
            fail("uploaded after disconnect");
        } catch (IllegalStateException expected) {
            assertEquals(2, stores.get());
        }
    }

    @Test
    public void wrongPasswordGivesFalse() {
        // A rejected login must come back as false from connect, not as an exception.
        assertFalse(connect("wrong"));
    }
}
