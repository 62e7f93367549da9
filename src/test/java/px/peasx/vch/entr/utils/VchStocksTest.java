/*
 * Checks how Vch_Stocks moves the counters of one stock row in the database. Inward lines raise
 * inward and closing stock, while outward lines raise outward and lower closing. The order groups
 * 10 and 9 change only the PO and SO quantities. An update swaps the old line's quantity for the
 * new one, and deletes reverse what was added.
 */
package px.peasx.vch.entr.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.Main;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.pos.InvVoucher;

class VchStocksTest {

    static InvVoucher line(long stockId, String io, int group, double qnty) {
        InvVoucher v = new InvVoucher();
        v.setStockId(stockId);
        v.setInventoryIO(io);
        v.setVchGroup(group);
        v.setQntyShipped(qnty);
        return v;
    }

    static double[] stock(long id) {
        InvStock s = new DbObjects(InvStock.class).get("SELECT * FROM inv_stock WHERE id = ?", id);
        // The values come in the order inward, outward, closing, PO, SO.
        return new double[] {s.getInwardStock(), s.getOutwardStock(), s.getClosingStock(), s.getPoQnty(), s.getSoQnty()};
    }

    @Test
    void directionAndOrderGroupsMoveTheirCounts() {
        Main.start();
        long id = AutoIncrement.get().getId();
        // A bare stock row, using the same id for its item and starting at zero.
        new DbUpdater().execute("INSERT INTO inv_stock (id, invId, godownId) VALUES (?, ?, 1)", id, id);

        InvVoucher grn = line(id, "I", 4, 5);
        new Vch_Stocks(grn).onAdd();
        assertArrayEquals(new double[] {5.0, 0.0, 5.0, 0.0, 0.0}, stock(id));
        // Update replaces 5 with 8 rather than adding, so closing is 8, not 13.
        new Vch_Stocks(line(id, "I", 4, 8)).onUpdate(grn);
        assertEquals(8.0, stock(id)[2]);

        new Vch_Stocks(line(id, "O", 1, 2)).onAdd();
        assertArrayEquals(new double[] {8.0, 2.0, 6.0, 0.0, 0.0}, stock(id));

        ArrayList<InvVoucher> orders = new ArrayList<>(List.of(line(id, "N/A", 10, 4), line(id, "N/A", 9, 3)));
        new Vch_Stocks(orders).onAddAll();
        assertArrayEquals(new double[] {8.0, 2.0, 6.0, 4.0, 3.0}, stock(id));
        new Vch_Stocks(orders).onDeleteAll();
        // Deleting the orders clears PO and SO, and deleting the outward 2 takes outward to 0 and
        // closing back to 8. The deleted line is a new object with the same fields.
        new Vch_Stocks(line(id, "O", 1, 2)).onDelete();
        assertArrayEquals(new double[] {8.0, 0.0, 8.0, 0.0, 0.0}, stock(id));
    }
}
