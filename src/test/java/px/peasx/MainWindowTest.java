/*
 * open() drives a fresh MainWindow's menu bar the way a user would. The test checks that start-up
 * signs in user 1 and that Masters > Colours shows FSN_Colors.
 */
package px.peasx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

public class MainWindowTest {

    /** Opens the menu item with this text on a fresh main window and returns the frame it shows. */
    public static JInternalFrame open(String menu, String item) {
        // Main.start runs on every call, before the window is built.
        Main.start();
        MainWindow w = new MainWindow();
        for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) {
            JMenu m = w.getJMenuBar().getMenu(i);
            // The menu-text check sits in the loop condition, so menus with other text are skipped
            // without visiting their items. The null check below skips entries that are not menu
            // items.
            for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
                JMenuItem mi = m.getItem(j);
                if (mi != null && mi.getText().equals(item)) {
                    mi.doClick();
                    // Index 0 is taken as the frame the click just opened on this window's
                    // desktop.
                    return w.desktop.getAllFrames()[0];
                }
            }
        }
        // Reached when no menu with that text holds the item; the calling test fails here.
        throw new AssertionError("No menu item " + menu + " > " + item);
    }

    @Test
    void startSignsInAdminAndMenuOpensForm() {
        JInternalFrame f = open("Masters", "Colours");
        assertEquals(1, com.peasx.desktop.conf.Application.PEASX_USER_ID);
        assertTrue(f.isVisible());
        assertEquals("px.peasx.ui.extr.master.FSN_Colors", f.getClass().getName());
    }
}
