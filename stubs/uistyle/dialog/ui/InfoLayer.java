// Stand-in for the desktop library's info layer: a message shown as a layer over a JInternalFrame.
package uistyle.dialog.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import uiAction.win.LayerManager;

/**
 * A message box drawn over the frame. A click on it hides it; with {@code closeOnEscape} the
 * Escape key does too. It takes the focus while shown and gives it back when hidden.
 */
public class InfoLayer {

    private final JInternalFrame frame;
    private final boolean closeOnEscape;
    private JPanel panel;
    private LayerManager layer;
    private Component lastFocus;

    public InfoLayer(JInternalFrame frame, boolean closeOnEscape) {
        this.frame = frame;
        this.closeOnEscape = closeOnEscape;
    }

    public InfoLayer build(String message) {
        JLabel text = new JLabel(message, SwingConstants.CENTER);
        text.setFont(text.getFont().deriveFont(Font.BOLD, 14f));
        text.setForeground(new Color(180, 0, 0));
        JLabel hint = new JLabel(closeOnEscape ? "ESC / CLICK TO CLOSE" : "CLICK TO CLOSE", SwingConstants.CENTER);
        panel = new JPanel(new BorderLayout(0, 8));
        panel.setBackground(new Color(255, 248, 225));
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new Color(180, 0, 0)),
                BorderFactory.createEmptyBorder(16, 24, 16, 24)));
        panel.add(text, BorderLayout.CENTER);
        panel.add(hint, BorderLayout.SOUTH);
        panel.setFocusable(true);
        panel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                layer.hideLayer(() -> {
                    if (lastFocus != null) {
                        lastFocus.requestFocusInWindow();
                    }
                });
            }
        });
        layer = new LayerManager(frame).build(panel, closeOnEscape);
        return this;
    }

    /** May be called from any thread; the layer is shown on the event thread. */
    public void showLayer() {
        SwingUtilities.invokeLater(() -> {
            Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            if (owner != panel) {
                lastFocus = owner;
            }
            layer.showLayer(panel::requestFocusInWindow);
        });
    }
}
