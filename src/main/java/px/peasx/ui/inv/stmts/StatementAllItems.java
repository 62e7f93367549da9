/*
 * Supplies the Statement_AllItems frame with its title, data load, print action and Enter action.
 * loadAllItems fills the inherited loader for the chosen period, computes the statement with the
 * MRP and tax-inclusive flags, and posts the rows to the table. Enter opens the IODatewise view of
 * the selected item for the same period.
 */
package px.peasx.ui.inv.stmts;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

import px.peasx.db.models.inv.InvStatement;
import px.peasx.ui.inv.itemio.IODatewise;
import px.xrpts.inv.stmts.Statement_AllItems;
import uiAction.win.WindowOpener;

/** Opening, inward, outward and closing of every stock item in the period; Enter opens the item by date. */
public class StatementAllItems extends Statement_AllItems {

    public StatementAllItems() {
        super();
        setHeadLine();
    }

    @Override
    public void setHeadLine() {
        setTitlE("INVENTORY STATEMENT | ALL ITEMS");
    }

    /** Reads the items and their movements (filters start again), then shows them on the event thread. */
    @Override
    public void loadAllItems() {
        loader.load(getPeriod());
        ArrayList<InvStatement> list = loader.calculateStatement(isMrp(), isInclTax());
        // The list is built on the calling thread; only setItems runs on the event thread, where
        // Swing components must be changed.
        SwingUtilities.invokeLater(() -> setItems(list));
    }

    @Override
    public void printReport() {
        print("INVENTORY STATEMENT", "inv_statement_allitems", "inv_statement_allitems.jasper");
    }

    @Override
    public void setOnEnter() {
        int row = table.getSelectedRow();
        if (row >= 0) {
            // The selected view row is converted to its model row first, since sorting or
            // filtering the table can put the two in different orders; the item id cell is read as
            // a Number.
            long itemId = ((Number) model.getValueAt(table.convertRowIndexToModel(row), ITEM_ID)).longValue();
            new WindowOpener(this).Open(new IODatewise(itemId, getPeriod()));
        }
    }
}
