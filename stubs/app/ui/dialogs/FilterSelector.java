// Stand-in for the app.ui toolkit library: a dialog that switches filter keys on and off.
package app.ui.dialogs;

import app.ui.controls.Button;
import app.ui.controls.CheckBox;
import com.peasx.desktop.utils.xtra.FilterKey;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import net.miginfocom.swing.MigLayout;

/**
 * One check box per key, ticked when the key is active. APPLY writes the ticks into the keys'
 * active flags and hands the same list to the observer. The dialog is modeless.
 */
public class FilterSelector extends JDialog {

    public FilterSelector(Window owner, List<FilterKey> keys, Dialogs.OnFilterSelect observer) {
        super(owner, "SELECT FILTER");
        setModalityType(ModalityType.MODELESS);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        List<CheckBox> boxes = new ArrayList<>();
        JPanel list = new JPanel(new MigLayout("insets 6, gap 2, flowy", "[grow]", ""));
        for (FilterKey key : keys) {
            CheckBox box = new CheckBox(key.getValue()).selected(key.isActive());
            boxes.add(box);
            list.add(box, "growx");
        }

        Button btnAll = new Button().text("ALL").bordered();
        Button btnNone = new Button().text("NONE").bordered();
        Button btnApply = new Button().text("APPLY").bordered();
        btnAll.addActionListener(e -> boxes.forEach(b -> b.setSelected(true)));
        btnNone.addActionListener(e -> boxes.forEach(b -> b.setSelected(false)));
        btnApply.addActionListener(e -> {
            for (int i = 0; i < keys.size(); i++) {
                keys.get(i).setActive(boxes.get(i).isSelected());
            }
            dispose();
            observer.onFilterSelect(keys);
        });

        JPanel root = new JPanel(new MigLayout("insets 12, gap 6", "[grow][][]", "[grow][]"));
        root.add(new JScrollPane(list), "span 3, grow, push, w 300!, h 360!, wrap");
        root.add(btnAll, "");
        root.add(btnNone, "");
        root.add(btnApply, "");
        setContentPane(root);
        pack();
        setLocationRelativeTo(owner);
    }
}
