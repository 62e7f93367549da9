// Stand-in for the app.ui toolkit library: a JComboBox with fluent set-up.
package app.ui.controls;

import java.awt.Dimension;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {

    public ComboBox() {
        super();
        setPreferredSize(new Dimension(60, 30));
    }

    public ComboBox(E[] items) {
        this();
        items(items);
    }

    public ComboBox<E> items(E[] items) {
        setModel(new DefaultComboBoxModel<>(items));
        return this;
    }
}
