// Stand-in for the desktop library's backup window: writes the database to a restorable SQL script.
package com.peasx.desktop.backup.ui;

import java.io.File;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import com.peasx.desktop.db2.query.DbConnection;

import net.miginfocom.swing.MigLayout;

/**
 * BACKUP (or, with autoStart, the opening of the window) writes the database with H2's
 * {@code SCRIPT TO} into a new file under the folder of the setting {@code peasx.backup.dir}
 * ("backup"); {@code RUNSCRIPT FROM} that file restores it. Then {@link #runSync()} runs, and the
 * window closes, or, with exit, the program ends.
 */
public class BackupData extends JInternalFrame {

    private final boolean exit;
    private final JButton btnBackup = new JButton("BACKUP");
    private final JLabel lMessage = new JLabel(" ");

    public BackupData(boolean autoStart, boolean exit) {
        super("BACKUP", false, true);
        this.exit = exit;
        setLayout(new MigLayout("insets 12, wrap 1", "[grow]"));
        add(new JLabel("Backup folder: " + new File(dir()).getAbsolutePath()));
        add(btnBackup);
        add(lMessage, "w 400!");
        btnBackup.addActionListener(e -> start());
        if (autoStart) {
            addInternalFrameListener(new InternalFrameAdapter() {
                @Override
                public void internalFrameOpened(InternalFrameEvent e) {
                    start();
                }
            });
        }
    }

    /** Called after each backup; the program's hook for an online sync. */
    public void runSync() {
    }

    /** Writes the backup file now and returns it. */
    public File backup() throws SQLException {
        File folder = new File(dir());
        folder.mkdirs();
        File file = new File(folder, "backup-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".sql");
        try (Statement st = DbConnection.get().createStatement()) {
            st.execute("SCRIPT TO '" + file.getAbsolutePath().replace("'", "''") + "'");
        }
        return file;
    }

    private void start() {
        btnBackup.setEnabled(false);
        lMessage.setText("Backing up...");
        new SwingWorker<File, Void>() {
            @Override
            protected File doInBackground() throws Exception {
                File file = backup();
                runSync();
                return file;
            }

            @Override
            protected void done() {
                try {
                    lMessage.setText("Saved " + get().getPath());
                } catch (Exception e) {
                    lMessage.setText("Backup failed: " + e.getMessage());
                    btnBackup.setEnabled(true);
                    return;
                }
                if (exit) {
                    System.exit(0);
                }
                dispose();
            }
        }.execute();
    }

    private static String dir() {
        return System.getProperty("peasx.backup.dir", "backup");
    }
}
