// Stand-in for the desktop library's key/value picker: a searchable list in an internal frame.
package uistyle.dialog.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import com.peasx.desktop.utils.xtra.KeySelector;
import com.peasx.desktop.utils.xtra.KeyValue;

import uiAction.win.WinKeysAction;

/**
 * Typing in the search field narrows the list to names containing the text (ignoring case); Down
 * moves into the list. Enter or a double click hands the chosen pair to the selector and closes
 * the frame; Escape closes it without a choice.
 */
public class KVFilter extends JInternalFrame {

    private final ArrayList<KeyValue> list;
    private final KeySelector selector;
    private final JLabel header = new JLabel(" ");
    private final JTextField search = new JTextField(20);
    private final DefaultListModel<KeyValue> shown = new DefaultListModel<>();
    private final JList<KeyValue> jList = new JList<>(shown);

    public KVFilter(ArrayList<KeyValue> list, KeySelector selector) {
        super("", false, true);
        this.list = list;
        this.selector = selector;
        header.setFont(header.getFont().deriveFont(Font.BOLD, 14f));
        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel top = new JPanel(new BorderLayout(0, 6));
        top.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        top.add(header, BorderLayout.NORTH);
        top.add(search, BorderLayout.CENTER);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(jList), BorderLayout.CENTER);
        setSize(320, 400);
        show(list);

        search.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DOWN && !shown.isEmpty()) {
                    jList.grabFocus();
                    jList.setSelectedIndex(0);
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER && shown.size() == 1) {
                    pick(shown.get(0));
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                filter(search.getText());
            }
        });
        jList.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && jList.getSelectedValue() != null) {
                    pick(jList.getSelectedValue());
                }
            }
        });
        jList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && jList.getSelectedValue() != null) {
                    pick(jList.getSelectedValue());
                }
            }
        });
        new WinKeysAction(this);
    }

    public void setHeader(String text) {
        header.setText(text);
        setTitle(text);
    }

    private void filter(String text) {
        String t = text.trim().toUpperCase();
        ArrayList<KeyValue> matches = new ArrayList<>();
        for (KeyValue kv : list) {
            if (t.isEmpty() || String.valueOf(kv).toUpperCase().contains(t)) {
                matches.add(kv);
            }
        }
        show(matches);
    }

    private void show(ArrayList<KeyValue> items) {
        shown.clear();
        items.forEach(shown::addElement);
    }

    private void pick(KeyValue kv) {
        selector.onSelect(kv);
        doDefaultCloseAction();
    }
}
