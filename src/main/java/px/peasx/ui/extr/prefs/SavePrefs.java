/*
 * Writes one setup value at a time through Preference.save, keyed by preference number; nothing is
 * cached here.
 */
package px.peasx.ui.extr.prefs;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import px.peasx.db.db.xtra.prefs.Preference;

/**
 * Saves the value of a setup box under its preference number. The screens call
 * {@code Preference.loadList()} after saving all their boxes.
 */
public class SavePrefs {

    /** Stores the shown item of the box ("" when none is selected). */
    public void save(JComboBox<?> box, int prefNo) {
        Object value = box.getSelectedItem();
        // The item's toString() is what gets stored, so the text the box shows becomes the saved
        // value.
        Preference.save(prefNo, value == null ? "" : value.toString());
    }

    /** Stores the text of the field as typed. */
    public void save(JTextComponent field, int prefNo) {
        Preference.save(prefNo, field.getText());
    }
}
