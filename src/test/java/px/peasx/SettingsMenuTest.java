/*
 * Tests the Settings screens through their Swing components. The Preferences and User access lists
 * open a category window on Enter for the admin only, which is checked both as admin and as a
 * plain user. Preferences row 0 opens App_Setup, whose SAVE writes the company phone, and the
 * purchase-return access screen saves preference 3414. The helpers find components recursively,
 * press Enter on a row and name the frames on the desktop. Each test that changes data or the
 * signed-in user restores it in a finally block.
 */
package px.peasx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.DbConnection;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.db.db.xtra.prefs.Preference;

class SettingsMenuTest {

    /** Selects a row of the list frame, presses Enter and returns the frames then shown. */
    private static List<JInternalFrame> enterOnRow(JInternalFrame list, int row) {
        // Takes the first JTable in depth-first order as the list's table.
        JTable table = find(list, JTable.class).get(0);
        table.setRowSelectionInterval(row, row);
        // Goes through the table's input map and action map instead of a key event, so no focus or
        // event queue is needed; the action receives a null event.
        Object key = table.getInputMap().get(KeyStroke.getKeyStroke("ENTER"));
        if (key != null) { // a non-admin's list binds no Enter
            table.getActionMap().get(key).actionPerformed(null);
        }
        // Returns every frame on the list's desktop, the list itself included, so callers compare
        // the whole set.
        return Arrays.asList(list.getDesktopPane().getAllFrames());
    }

    private static Set<String> names(List<JInternalFrame> frames) {
        // Uses a set of simple names, so frame order and duplicates don't affect the assertions.
        return frames.stream().map(f -> f.getClass().getSimpleName()).collect(Collectors.toSet());
    }

    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Searches depth-first: a matching component is added before its children, and a match
        // that is itself a Container is still searched, so get(0) is the first match in that
        // order.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container cc) {
                found.addAll(find(cc, type));
            }
        }
        return found;
    }

    @Test
    void listsOpenTheCategoryWindowOnEnterForAnAdminOnly() {
        JInternalFrame prefs = MainWindowTest.open("Settings", "Preferences");
        assertEquals(14, find(prefs, JTable.class).get(0).getRowCount());
        // For the admin, Enter on row 12 of the 14 rows adds PrefSetup_PI beside the list.
        assertEquals(Set.of("PrefSetup_PI", "PreferenceHome"), names(enterOnRow(prefs, 12)));
        JInternalFrame access = MainWindowTest.open("Settings", "User access");
        assertEquals(7, find(access, JTable.class).get(0).getRowCount());
        assertEquals(Set.of("UsrAccess_S", "User_Access"), names(enterOnRow(access, 1)));

        // MERGE with KEY (id) keeps the step repeatable: if id 900301 already exists, its row is
        // updated rather than inserted.
        new DbUpdater().execute("MERGE INTO app_users (id, userName, userType) KEY (id) VALUES (?, ?, ?)",
                900301L, "prefs_clerk", "USER");
        // Set before the opens below, each of which calls Main.start; from here on the assertions
        // expect the clerk's rights, so only the list frames remain.
        System.setProperty("peasx.user", "prefs_clerk");
        try {
            assertEquals(Set.of("PreferenceHome"), names(enterOnRow(MainWindowTest.open("Settings", "Preferences"), 12)));
            assertEquals(Set.of("User_Access"), names(enterOnRow(MainWindowTest.open("Settings", "User access"), 1)));
            MainWindow w = new MainWindow();
            // Menu index 1 is taken as the Settings menu. As the clerk, clicking the
            // purchase-return access item must open no frame on this new window's desktop.
            Arrays.stream(w.getJMenuBar().getMenu(1).getMenuComponents()).map(JMenuItem.class::cast)
                    .filter(mi -> mi.getText().equals("User access: purchase return")).findFirst().get().doClick();
            assertEquals(0, w.desktop.getAllFrames().length);
        } finally {
            // Clears the property and calls Main.start again, so later tests run as user 1 again.
            System.clearProperty("peasx.user");
            Main.start();
        }
    }

    @Test
    void companySetupFromPreferenceRowOneSavesTheCompanyRecord() throws Exception {
        JInternalFrame prefs = MainWindowTest.open("Settings", "Preferences");
        // Drops the list itself, leaving the frame that Enter opened on row 0.
        JInternalFrame setup = enterOnRow(prefs, 0).stream().filter(f -> f != prefs).findFirst().get();
        assertEquals("App_Setup", setup.getClass().getSimpleName());
        List<JTextField> fields = find(setup, JTextField.class);
        // The first field must show the stored company name, which shows the form loaded the
        // current company.
        assertEquals(Application.getCompany().getCompanyName(), fields.get(0).getText());
        // The old phone from field 3 is kept so that the finally block can save it back.
        String old = fields.get(3).getText();
        JButton save = find(setup, JButton.class).stream().filter(b -> b.getText().equals("SAVE")).findFirst().get();
        fields.get(3).setText("0471 555 0101");
        save.doClick();
        // Reads company 1 straight from the database, so the check covers the save itself and not
        // only the form.
        try (var rs = DbConnection.get().createStatement().executeQuery("SELECT phone FROM company WHERE id = 1")) {
            rs.next();
            assertEquals("0471 555 0101", rs.getString(1));
        } finally {
            fields.get(3).setText(old);
            save.doClick();
        }
    }

    @Test
    void purchaseReturnAccessItemSavesItsRights() {
        JInternalFrame f = MainWindowTest.open("Settings", "User access: purchase return");
        JComboBox<?> create = find(f, JComboBox.class).get(0);
        // Preference 3414 is taken as the value the first combo shows, and the combo must start at
        // that stored value.
        String old = Preference.getValue(3414);
        assertEquals(old, create.getSelectedItem());
        // Toggles the value: old YES gives NO, and any other value gives YES.
        String changed = "YES".equals(old) ? "NO" : "YES";
        create.setSelectedItem(changed);
        find(f, JButton.class).stream().filter(b -> b.getText().equals("SAVE")).findFirst().get().doClick();
        try {
            assertEquals(changed, Preference.getValue(3414));
        } finally {
            // Saves the old value back, then reloads the preference list before later reads.
            Preference.save(3414, old);
            Preference.loadList();
        }
    }
}
