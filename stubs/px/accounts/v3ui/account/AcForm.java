// Stand-in for the accounts library's entry form: labelled fields, a SAVE button and a status line.
package px.accounts.v3ui.account;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/** Each field carries its label as its name, so it can be found; SAVE calls {@link #save()}. */
public abstract class AcForm extends JInternalFrame {

    protected final JPanel form = new JPanel(new MigLayout("insets 12, gap 6, wrap 2", "[][grow, fill]"));
    protected final JLabel status = new JLabel(" ");
    protected final JButton btnSave = new JButton("SAVE");

    protected AcForm(String title) {
        super(title, true, true, false, true);
        setContentPane(form);
        status.setName("status");
        btnSave.setName("SAVE");
        btnSave.addActionListener(e -> save());
    }

    /** Adds the SAVE button and the status line below the fields; call after the fields. */
    protected void finish() {
        form.add(btnSave, "skip, growx 0");
        form.add(status, "span");
        pack();
    }

    protected <T extends Component> T field(String label, T comp) {
        comp.setName(label);
        form.add(new JLabel(label));
        form.add(comp, "wmin 260");
        if (comp instanceof JTextField tf) {
            tf.addActionListener(e -> tf.transferFocus());
        }
        return comp;
    }

    protected abstract void save();

    public static double number(String text) {
        try {
            return text.isBlank() ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
