/*
 * Turns the per-item closing stock summary into one row per group, category, brand or supplier for
 * the Closing_Stocks_OfX frames. show loads the summary and byKey folds it, by the given key
 * function, into InvStock rows reused as totals. The frame is then given the rows, its table items
 * and its totals, in that order.
 */
package px.peasx.ui.inv.stock;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToLongFunction;

import px.peasx.db.db.inv.stock.Stock_ListLoader;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;
import px.xrpts.inv.stock.Closing_Stocks_OfX;

/**
 * Closing stock added up by a key of the items (group, category, brand, supplier) for the
 * Closing_Stocks_OfX frames.
 */
final class StockTotals {

    /** Loads the items' closing stock, adds it up by the key and shows the rows with their totals. */
    static void show(Closing_Stocks_OfX frame, ToLongFunction<InvStock> key, Function<InvStock, String> name) {
        frame.setItemList(byKey(new Stock_ListLoader().loadSummary(true), key, name));
        frame.setTableItems();
        frame.setTotals();
    }

    /**
     * One row per key (id = key, itemName = the key's name, blank as UNKNOWN) with its item count
     * and the MRP and closing values (excl./incl. tax) of its items, each item's value rounded to
     * 2 places as in the closing stock of items.
     */
    static ArrayList<InvStock> byKey(ArrayList<InvStock> items, ToLongFunction<InvStock> key,
            Function<InvStock, String> name) {
        // LinkedHashMap keeps the rows in the order in which each key is first met in the item
        // list.
        Map<Long, InvStock> rows = new LinkedHashMap<>();
        for (InvStock stk : items) {
            // The row is created on the first item with that key, so its name comes from that
            // item; a null or blank name shows as UNKNOWN.
            InvStock row = rows.computeIfAbsent(key.applyAsLong(stk), k -> {
                InvStock r = new InvStock();
                String n = name.apply(stk);
                r.setId(k);
                r.setItemName(n == null || n.isBlank() ? "UNKNOWN" : n);
                return r;
            });
            // Building the BigDecimal from the double's string form keeps 0.1 as exactly 0.1
            // rather than its binary expansion.
            BigDecimal qnty = new BigDecimal(String.valueOf(stk.getClosingStock()));
            // Each input item adds one to the count.
            row.setItemCount(row.getItemCount() + 1);
            // Each item's value is rounded before it is added, so a row's total is a sum of
            // rounded values.
            row.setMrpValue(row.getMrpValue() + value(new BigDecimal(String.valueOf(stk.getMrp())), qnty));
            row.setClosingValue(row.getClosingValue() + value(StockFactory.getProductValue(stk), qnty));
            row.setClosingValueIncl(row.getClosingValueIncl() + value(StockFactory.getProductValueTaxIncl(stk), qnty));
        }
        return new ArrayList<>(rows.values());
    }

    private static double value(BigDecimal rate, BigDecimal qnty) {
        // HALF_EVEN rounds a tie to the even digit: a rate of 12.345 times a quantity of 3 is
        // 37.035, which becomes 37.04, while 2.125 becomes 2.12.
        return rate.multiply(qnty).setScale(2, RoundingMode.HALF_EVEN).doubleValue();
    }
}
