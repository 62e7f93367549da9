// Stand-in for the desktop library's window opener: shows a frame on the main window's desktop.
package uiAction.win;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Opens an internal frame on the desktop pane of the frame (or pane) it is made with; when that
 * has none, on the main window's desktop set at start.
 */
public class WindowOpener {

    private static JDesktopPane mainDesktop;

    private final JDesktopPane desktop;

    public static void setDesktop(JDesktopPane pane) {
        mainDesktop = pane;
    }

    public WindowOpener(JDesktopPane desktop) {
        this.desktop = desktop != null ? desktop : mainDesktop;
    }

    public WindowOpener(JInternalFrame frame) {
        JDesktopPane pane = frame == null ? null : frame.getDesktopPane();
        this.desktop = pane != null ? pane : mainDesktop;
    }

    /** Opens the frame centred on the desktop. */
    public void Open(JInternalFrame frame) {
        show(frame, true);
    }

    /** Opens the frame at the top of the desktop, over the one that opened it. */
    public void OpenDown(JInternalFrame frame) {
        show(frame, false);
    }

    private void show(JInternalFrame frame, boolean centre) {
        if (desktop == null) {
            throw new IllegalStateException("No desktop to open " + frame.getClass().getSimpleName());
        }
        frame.pack();
        desktop.add(frame);
        Dimension d = desktop.getSize();
        Dimension f = frame.getSize();
        int x = Math.max(0, (d.width - f.width) / 2);
        int y = centre ? Math.max(0, (d.height - f.height) / 2) : 0;
        frame.setLocation(x, y);
        frame.setVisible(true);
        desktop.moveToFront(frame);
        try {
            frame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {
            // the frame keeps its state
        }
        Component focus = frame.getFocusTraversalPolicy() == null ? null
                : frame.getFocusTraversalPolicy().getDefaultComponent(frame);
        if (focus != null) {
            focus.requestFocusInWindow();
        }
    }
}
