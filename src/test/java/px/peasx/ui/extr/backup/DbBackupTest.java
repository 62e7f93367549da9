/*
 * Tests Data > Backup. With online access N, clicking BACKUP writes one script file that restores
 * into a fresh H2 database with ledger 1 named CASH, and nothing is sent. With Y, one sync file
 * carrying the ledgers also lands in the receiver directory. runSync must send nothing for any
 * value other than Y. System properties point both directories into a temporary folder and are
 * cleared after each test.
 */
package px.peasx.ui.extr.backup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JInternalFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.peasx.desktop.conf.Application;

import px.peasx.MainWindowTest;

class DbBackupTest {

    @TempDir
    Path dir;

    @AfterEach
    void clear() {
        System.clearProperty("peasx.backup.dir");
        System.clearProperty("peasx.http.dir");
    }

    /** Opens Data > Backup with the given online access, clicks BACKUP and waits for the window to close. */
    private void backup(String onlineAccess) throws Exception {
        System.setProperty("peasx.backup.dir", dir.resolve("backup").toString());
        // Both properties are set before the screen opens.
        System.setProperty("peasx.http.dir", dir.resolve("received").toString());
        JInternalFrame f = MainWindowTest.open("Data", "Backup");
        // Set after open(), so the BACKUP click sees this value.
        Application.getCompany().setOnlineAccess(onlineAccess);
        ((JButton) f.getContentPane().getComponent(1)).doClick();
        // The test waits for the frame to close, up to 300 × 50 ms (15 seconds), as the sign that
        // the backup is done.
        for (int i = 0; i < 300 && !f.isClosed(); i++) {
            Thread.sleep(50);
        }
        assertTrue(f.isClosed());
    }

    @Test
    void backupWritesARestorableFile() throws Exception {
        backup("N");
        File[] files = dir.resolve("backup").toFile().listFiles();
        assertEquals(1, files.length);
        // A fresh, uniquely named in-memory database shows that the file alone restores the data.
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:restore_" + System.nanoTime())) {
            c.createStatement().execute("RUNSCRIPT FROM '" + files[0].getAbsolutePath() + "'");
            ResultSet rs = c.createStatement().executeQuery("SELECT ledgerName FROM ledgers WHERE id = 1");
            assertTrue(rs.next());
            assertEquals("CASH", rs.getString(1));
        }
        // With access N, no sync folder is created under the receiver path.
        assertFalse(Files.exists(dir.resolve("received/sync")));
    }

    @Test
    void backupWithOnlineAccessPushesTheDataToTheReceiver() throws Exception {
        backup("Y");
        File[] sent = dir.resolve("received/sync").toFile().listFiles();
        assertEquals(1, sent.length);
        String body = Files.readString(sent[0].toPath());
        // The body must hold LEDGERS in backslash-escaped quotes and the CASH ledger; on failure,
        // the message shows the start of the body.
        assertTrue(body.contains("\\\"LEDGERS\\\"") && body.contains("CASH"), body.substring(0, 200));
    }

    @Test
    void onlyOnlineAccessYSyncs() {
        px.peasx.Main.start();
        System.setProperty("peasx.http.dir", dir.toString());
        // N, lower-case y, empty and null must all leave no sync folder, so only an exact "Y"
        // counts.
        for (String access : new String[] {"N", "y", "", null}) {
            Application.getCompany().setOnlineAccess(access);
            new DbBackup().runSync();
        }
        // Resets access to N so that later tests using the shared company record don't sync.
        Application.getCompany().setOnlineAccess("N");
        assertFalse(Files.exists(dir.resolve("sync")));
    }
}
