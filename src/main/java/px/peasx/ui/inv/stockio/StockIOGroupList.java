/*
 * Shows inward and outward value by item group. Loading and Enter work as in the brand and
 * category lists: Enter stores the period as the application duration and opens the all-items list
 * filtered to the group. print, however, builds the report parameters itself and passes them with
 * the shown table, which it finds by walking the frame's component tree.
 */
package px.peasx.ui.inv.stockio;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Duration;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

import px.peasx.db.db.inv.stock.StkIOSummaryList;
import px.xrpts.inv.stockio.StockIO_GroupList;
import uiAction.win.WindowOpener;

/** Inward and outward value per item group in the period; Enter lists the group's items. */
public class StockIOGroupList extends StockIO_GroupList {

    @Override
    public void loadData() {
        long[] p = getPeriod();
        setList(new StkIOSummaryList().getItemSummary(p[0], p[1]));
        setTableItems();
    }

    /** The frame keeps its table to itself, so the shown table is found among its components. */
    @Override
    public void print() {
        JTable table = findTable(getContentPane());
        long[] p = getPeriod();
        Map<String, String> hm = new HashMap<>();
        hm.put("PAGE_TITLE", "INWARD AND OUTWARD OF GROUPS");
        hm.put("DATE_FROM", new DateTimes().getStrDate(p[0]));
        hm.put("DATE_TO", new DateTimes().getStrDate(p[1]));
        // Keys are the header texts and values their view positions. For example, a table whose
        // second column is headed H yields H -> COLUMN_1, next to the fixed title and date
        // entries.
        for (int col = 0; col < table.getColumnCount(); col++) {
            hm.put(table.getColumnName(col), "COLUMN_" + col);
        }
        new WindowOpener(this).OpenDown(new Print_JTable("inv_inward_outward_groups", "inv_inward_outward_groups.jasper", hm, table));
    }

    /**
     * Depth-first search that returns the first JTable met in component order, going down into
     * every child container, and returns null when the tree holds none.
     */
    private static JTable findTable(Container c) {
        for (Component child : c.getComponents()) {
            JTable t = child instanceof JTable ? (JTable) child : child instanceof Container ? findTable((Container) child) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    @Override
    public void onEnter(long groupId) {
        long[] p = getPeriod();
        Duration.setAppDuration(p[0], p[1]);
        new WindowOpener(this).Open(new StockIOAllItems(groupId, StockIOAllItems.GROUP));
    }
}
