/*
 * Gives Negative_Stocks its data and styling. loadAll reads the negative-stock rows from
 * Stock_ListLoader and refreshes the table. The constructor finds the frame's table after the
 * superclass has built it and puts a highlighter on the CLOSING STOCK column.
 */
package px.peasx.ui.inv.stock;

import java.awt.Component;
import java.awt.Container;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.db.inv.stock.Stock_ListLoader;
import px.peasx.ui.extr.uistyle.TableCell_NegativeStockHighlighter;
import px.xrpts.inv.stock.Negative_Stocks;

/**
 * The stock rows at or below zero (VIEW ALL) or below zero (VIEW NEGATIVE), closing stock
 * highlighted; RECONCILE recomputes all stock.
 */
public class NegativeStocks extends Negative_Stocks {

    public NegativeStocks() {
        super();
        // The table is found by walking the built component tree, so this needs the superclass UI
        // to hold a JXTable with a column titled CLOSING STOCK.
        JXTable table = findTable(getContentPane());
        table.getColumnExt("CLOSING STOCK").setCellRenderer(new TableCell_NegativeStockHighlighter(CL_STOCK));
    }

    @Override
    public void setColumns() {
        setTColumns(getTColumns());
    }

    /** Mode 1: zero and negative stock; mode 0: negative stock only. */
    @Override
    public void loadAll(int mode) {
        // setList comes before setTableItems, so the table shows the list just read.
        setList(new Stock_ListLoader().loadNegative(mode == 1));
        setTableItems();
    }

    /**
     * A depth-first search in component order: it returns the first JXTable met, searching inside
     * each container before moving to its next sibling, or null when the tree holds none.
     */
    static JXTable findTable(Container c) {
        for (Component child : c.getComponents()) {
            JXTable t = child instanceof JXTable ? (JXTable) child
                    : child instanceof Container ? findTable((Container) child) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
