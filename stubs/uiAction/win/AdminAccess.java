// Stand-in for the desktop library's admin guard: a control is usable by admins only.
package uiAction.win;

import javax.swing.JComponent;

import com.peasx.desktop.utils.xtra.UserAccess;

public class AdminAccess {

    /** Disables {@code c} unless the signed-in user is an admin; for an admin it is left as it is. */
    public void requires(JComponent c) {
        if (!UserAccess.isAdmin()) {
            c.setEnabled(false);
            c.setToolTipText("Admin access required");
        }
    }
}
