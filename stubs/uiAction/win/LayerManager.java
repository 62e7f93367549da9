// Stand-in for the desktop library's layer manager: shows a panel as a layer over a JInternalFrame.
package uiAction.win;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;

/**
 * The panel sits centred in the frame's layered pane, above the content; the content stays
 * usable. With {@code closeOnEscape}, Escape inside the panel hides the layer and gives the focus
 * back to the component that had it when the layer was shown.
 */
public class LayerManager {

    private final JInternalFrame frame;
    private JComponent panel;
    private Component lastFocus;

    public LayerManager(JInternalFrame frame) {
        this.frame = frame;
    }

    public LayerManager build(JComponent panel, boolean closeOnEscape) {
        this.panel = panel;
        JLayeredPane lp = frame.getLayeredPane();
        panel.setVisible(false);
        lp.add(panel, JLayeredPane.MODAL_LAYER);
        lp.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (panel.isVisible()) {
                    place();
                }
            }
        });
        if (closeOnEscape) {
            KeyStroke esc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(esc, "LayerManager.hide");
            panel.getActionMap().put("LayerManager.hide", new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    hideLayer(() -> {
                        if (lastFocus != null) {
                            lastFocus.requestFocusInWindow();
                        }
                    });
                }
            });
        }
        return this;
    }

    public void showLayer() {
        showLayer(null);
    }

    /** Shows the layer, then runs {@code afterShow} (the panel is on screen by then). */
    public void showLayer(Runnable afterShow) {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (owner != null && !isInPanel(owner)) {
            lastFocus = owner;
        }
        place();
        panel.setVisible(true);
        frame.getLayeredPane().moveToFront(panel);
        panel.revalidate();
        panel.repaint();
        if (afterShow != null) {
            afterShow.run();
        }
    }

    /** Hides the layer, then runs {@code afterHide}. */
    public void hideLayer(Runnable afterHide) {
        panel.setVisible(false);
        frame.getLayeredPane().repaint();
        if (afterHide != null) {
            afterHide.run();
        }
    }

    private boolean isInPanel(Component c) {
        for (Component p = c; p != null; p = p.getParent()) {
            if (p == panel) {
                return true;
            }
        }
        return false;
    }

    private void place() {
        JLayeredPane lp = frame.getLayeredPane();
        Dimension pref = panel.getPreferredSize();
        int w = Math.min(pref.width, Math.max(lp.getWidth(), 1));
        int h = Math.min(pref.height, Math.max(lp.getHeight(), 1));
        panel.setBounds(Math.max(0, (lp.getWidth() - w) / 2), Math.max(0, (lp.getHeight() - h) / 2), w, h);
        panel.validate();
    }
}
