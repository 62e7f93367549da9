// Stand-in for the desktop library's copies dialog shown before a print.
package com.peasx.desktop.print.preview.ui;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.peasx.desktop.print.preview.util.OnPrint;

import net.miginfocom.swing.MigLayout;

/** Asks for the number of copies (1 to 99, default 1); PRINT hands it on and closes. */
public class PrintQnty extends JInternalFrame {

    private final JSpinner spCopies = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));

    public PrintQnty(OnPrint.OnPrintQnty onPrint) {
        super("PRINT", false, true);
        setLayout(new MigLayout("insets 12, wrap 2", "[][grow]"));
        JButton btnPrint = new JButton("PRINT");
        add(new JLabel("COPIES"));
        add(spCopies, "growx");
        add(btnPrint, "skip, growx");
        btnPrint.addActionListener(e -> {
            dispose();
            onPrint.onPrint((Integer) spCopies.getValue());
        });
        getRootPane().setDefaultButton(btnPrint);
    }
}
