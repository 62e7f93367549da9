// Stand-in for the app.ui toolkit library: picks a file with a JFileChooser.
package app.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The chooser is shown in a modeless dialog, so the caller does not wait; the picked file is
 * handed over when the user approves.
 */
public class FilePicker {

    private final Component parent;
    private final JFileChooser chooser = new JFileChooser();

    public FilePicker(Component parent) {
        this.parent = parent;
    }

    /** Offers Excel files (.xls, .xlsx). */
    public FilePicker buildXLFileChooser() {
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(new FileNameExtensionFilter("Excel files (.xls, .xlsx)", "xls", "xlsx"));
        return this;
    }

    public void pickFile(OnFilePick onPick) {
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        JDialog dialog = new JDialog(owner, "Select File");
        dialog.setModalityType(JDialog.ModalityType.MODELESS);
        dialog.getContentPane().add(chooser, BorderLayout.CENTER);
        chooser.addActionListener(e -> {
            dialog.dispose();
            if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())
                    && chooser.getSelectedFile() != null) {
                onPick.run(chooser.getSelectedFile());
            }
        });
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
    }
}
