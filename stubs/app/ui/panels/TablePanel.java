// Stand-in for the app.ui toolkit library: a scrolling report table built from a column list.
package app.ui.panels;

import app.ui.controls.Card;
import app.ui.controls.Tables;
import app.ui.utils.TableColumnCtrl;
import java.util.ArrayList;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import net.miginfocom.swing.MigLayout;
import org.jdesktop.swingx.JXTable;

public class TablePanel extends Card {

    private Tables tblStyle;

    public TablePanel() {
        bg();
        setLayout(new MigLayout("insets 0, fill", "[grow]", "[grow]"));
    }

    /** The table's columns follow the list and the layout saved under the name. */
    public TablePanel setTable(String layoutName, ArrayList<TableColumnCtrl> cols) {
        tblStyle = new Tables(layoutName).build(cols);
        removeAll();
        add(new JScrollPane(tblStyle.get()), "grow, push");
        return this;
    }

    public TablePanel get() {
        return this;
    }

    public Tables getTblStyle() {
        return tblStyle;
    }

    public JXTable getTable() {
        return tblStyle.get();
    }

    public DefaultTableModel getTblModel() {
        return tblStyle.getTableModel();
    }
}
