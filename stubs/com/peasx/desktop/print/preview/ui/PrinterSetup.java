// Stand-in for the desktop library's printer choice per document.
package com.peasx.desktop.print.preview.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * Chooses the printer of one document (e.g. "inv_barcode") among the installed ones; SAVE keeps
 * it in the properties file of the setting {@code peasx.printers} ("data/printers.properties").
 */
public class PrinterSetup extends JInternalFrame {

    private final JComboBox<String> cbxPrinter = new JComboBox<>();
    private final JLabel lMessage = new JLabel(" ");

    public PrinterSetup(String document) {
        super("PRINTER SETUP: " + document.toUpperCase(), false, true);
        cbxPrinter.addItem("");
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
            cbxPrinter.addItem(ps.getName());
        }
        cbxPrinter.setSelectedItem(getPrinter(document));
        JButton btnSave = new JButton("SAVE");
        setLayout(new MigLayout("insets 12, wrap 2", "[][grow]"));
        add(new JLabel("PRINTER"));
        add(cbxPrinter, "growx, w 250!");
        add(btnSave, "skip, split 2");
        add(lMessage);
        if (cbxPrinter.getItemCount() == 1) {
            lMessage.setText("No printer installed");
        }
        btnSave.addActionListener(e -> {
            Properties p = load();
            p.setProperty(document, String.valueOf(cbxPrinter.getSelectedItem()));
            File f = file();
            f.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                p.store(out, "printer per document");
                lMessage.setText("Saved");
            } catch (IOException ex) {
                lMessage.setText("Not saved: " + ex.getMessage());
            }
        });
    }

    /** The printer saved for the document, "" for the default printer. */
    public static String getPrinter(String document) {
        return load().getProperty(document, "");
    }

    private static File file() {
        return new File(System.getProperty("peasx.printers", "data/printers.properties"));
    }

    private static Properties load() {
        Properties p = new Properties();
        if (file().isFile()) {
            try (FileInputStream in = new FileInputStream(file())) {
                p.load(in);
            } catch (IOException e) {
                // no saved choice
            }
        }
        return p;
    }
}
