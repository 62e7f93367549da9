// Stand-in for the app.ui toolkit library: makes a group of check boxes choose one at a time.
package app.ui.actions;

import app.ui.controls.CheckBox;
import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;

public class CheckBoxs {

    /** Gets the index of the chosen check box. */
    public interface OnCheckBoxSelect {
        void onSelect(int index);
    }

    /** Gets the index of the chosen sort menu item. */
    public interface OnSortSelect {
        void onSelect(int index);
    }

    public static void setSingleSelection(OnCheckBoxSelect observer, CheckBox... boxes) {
        link(boxes, observer::onSelect);
    }

    public static void setSingleSelection(OnSortSelect observer, JCheckBoxMenuItem... items) {
        link(items, observer::onSelect);
    }

    /** Clicking a box selects it alone and reports its index in the order given. */
    private static void link(AbstractButton[] boxes, java.util.function.IntConsumer observer) {
        for (int i = 0; i < boxes.length; i++) {
            int index = i;
            boxes[i].addActionListener(e -> {
                for (int j = 0; j < boxes.length; j++) {
                    boxes[j].setSelected(j == index);
                }
                observer.accept(index);
            });
        }
    }
}
