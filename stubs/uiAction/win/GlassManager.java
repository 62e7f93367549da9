// Stand-in for the desktop library's glass manager: shows a panel as the glass pane of a frame.
package uiAction.win;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

/**
 * The panel covers the whole frame over a dimmed backdrop that takes the mouse, so the frame
 * below cannot be used until Escape takes the glass away again.
 */
public class GlassManager {

    private static final Color BACKDROP = new Color(0, 0, 0, 90);

    private final JInternalFrame frame;
    private final JPanel glass;
    private Component previousGlass;
    private Component previousFocus;

    public GlassManager(JInternalFrame frame, JComponent panel) {
        this.frame = frame;
        glass = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(Graphics g) {
                g.setColor(BACKDROP);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        glass.setOpaque(false);
        glass.add(panel, BorderLayout.CENTER);
        glass.addMouseListener(new MouseAdapter() { });
        glass.addMouseMotionListener(new MouseAdapter() { });
        glass.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "GlassManager.hide");
        glass.getActionMap().put("GlassManager.hide", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                hide();
            }
        });
    }

    public void show() {
        previousFocus = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        previousGlass = frame.getGlassPane();
        frame.setGlassPane(glass);
        glass.setVisible(true);
        glass.revalidate();
        Component first = firstInput(glass);
        (first != null ? first : glass).requestFocusInWindow();
    }

    private void hide() {
        glass.setVisible(false);
        if (previousGlass != null) {
            frame.setGlassPane(previousGlass);
        }
        if (previousFocus != null) {
            previousFocus.requestFocusInWindow();
        }
    }

    private static Component firstInput(Component c) {
        if ((c instanceof JTextComponent || c instanceof javax.swing.AbstractButton) && c.isEnabled()
                && c.isFocusable() && c.isVisible()) {
            return c;
        }
        if (c instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) c).getComponents()) {
                Component found = firstInput(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
