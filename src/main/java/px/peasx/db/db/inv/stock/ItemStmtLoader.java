/*
 * Builds a per-item stock statement for a period in two stages. load reads every stock-keeping
 * item, zero stock included, and in one grouped query reads each item's voucher quantities before
 * and within the period; it then rebuilds the filter keys from those items. calculateStatement can
 * then run repeatedly without touching the database: it reads the active flags of the four filter
 * lists, values each passing item, and sorts by sortType and direction. Filters and sort settings
 * are changed between calls on the same loader.
 */
package px.peasx.db.db.inv.stock;

import com.peasx.desktop.db2.query.DbConnection;
import com.peasx.desktop.utils.xtra.FilterKey;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToLongFunction;
import java.util.stream.Collectors;

import px.peasx.db.models.inv.InvStatement;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;

/**
 * Stock statement of all stock-keeping items for a period. load reads the items and their voucher
 * movements once; calculateStatement values them, applies the category, group, brand and supplier
 * filter keys (an empty active set lets every item through) and sorts.
 */
public class ItemStmtLoader {

    /**
     * Binds 1 to 6 are the period start and bind 7 is the period end. Lines before the start feed
     * the opening, lines from the start up to the end are the period's movements, and later lines
     * are left out altogether.
     */
    private static final String MOVES = "SELECT v.itemId,"
            + " SUM(CASE WHEN m.longDate < ? AND v.inventoryIO = 'I' THEN v.qntyShipped ELSE 0 END),"
            + " SUM(CASE WHEN m.longDate < ? AND v.inventoryIO = 'O' THEN v.qntyShipped ELSE 0 END),"
            + " SUM(CASE WHEN m.longDate >= ? AND v.inventoryIO = 'I' THEN v.qntyShipped ELSE 0 END),"
            + " SUM(CASE WHEN m.longDate >= ? AND v.inventoryIO = 'O' THEN v.qntyShipped ELSE 0 END),"
            + " SUM(CASE WHEN m.longDate >= ? AND v.inventoryIO = 'I' THEN v.itemTotalExclTax ELSE 0 END),"
            + " SUM(CASE WHEN m.longDate >= ? AND v.inventoryIO = 'I' THEN v.itemTotalInclTax ELSE 0 END)"
            + " FROM inv_voucher v JOIN inv_voucher_master m ON m.id = v.masterId"
            + " WHERE m.longDate <= ? AND v.inventoryIO IN ('I', 'O') GROUP BY v.itemId";

    private ArrayList<InvStock> items = new ArrayList<>();
    /** Per item: inward and outward before the period, inward and outward in it, inward amounts excl. and incl. tax. */
    private Map<Long, double[]> moves = new HashMap<>();
    private ArrayList<FilterKey> categories = new ArrayList<>();
    private ArrayList<FilterKey> groups = new ArrayList<>();
    private ArrayList<FilterKey> brands = new ArrayList<>();
    private ArrayList<FilterKey> suppliers = new ArrayList<>();
    private int sortType = 0;
    private int direction = 0;

    /** Reads the items and their movements up to period[1]; the filter keys start all active. */
    public ItemStmtLoader load(long[] period) {
        // Items come one row per item, so their batches and godowns are already summed.
        items = new Stock_ListLoader().loadSummary(true);
        moves = new HashMap<>();
        try (PreparedStatement ps = DbConnection.get().prepareStatement(MOVES)) {
            for (int i = 1; i <= 6; i++) {
                ps.setLong(i, period[0]);
            }
            ps.setLong(7, period[1]);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    moves.put(rs.getLong(1), new double[]{rs.getDouble(2), rs.getDouble(3), rs.getDouble(4),
                        rs.getDouble(5), rs.getDouble(6), rs.getDouble(7)});
                }
            }
        } catch (SQLException e) {
            // A failed query surfaces as an IllegalStateException, and load stops before the
            // filters are rebuilt; by then the items are already replaced and moves may be partly
            // filled.
            throw new IllegalStateException(e.getMessage(), e);
        }
        // The keys are built from the items just read, so filter choices made before this load are
        // dropped.
        resetAllFilters();
        return this;
    }

    /**
     * Opening = stored opening + movements before the period; closing = opening + inward - outward.
     * Opening is valued at the rate (MRP, cost incl. tax or cost excl. tax per alternate unit) and
     * inward at its line amounts (MRP: at the rate); outward and closing at the average cost
     * (opening value + inward value) / (opening + inward).
     */
    public ArrayList<InvStatement> calculateStatement(boolean isMrp, boolean isInclTax) {
        Set<Long> cats = active(categories);
        Set<Long> grps = active(groups);
        Set<Long> brnd = active(brands);
        Set<Long> supl = active(suppliers);
        ArrayList<InvStatement> list = new ArrayList<>();
        for (InvStock stk : items) {
            if (!pass(cats, stk.getCategoryId()) || !pass(grps, stk.getGroupId())
                    || !pass(brnd, stk.getBrandId()) || !pass(supl, stk.getSupplierId())) {
                continue;
            }
            // An item with no lines up to the period end gets all six figures as zero.
            double[] m = moves.getOrDefault(stk.getInvId(), new double[6]);
            double rate = isMrp ? stk.getMrp() : isInclTax ? StockFactory.getProductValueTaxIncl(stk).doubleValue()
                    : StockFactory.getProductValue(stk).doubleValue();
            InvStatement st = new InvStatement();
            st.setStock(stk);
            // Worked case: a stored opening of 10, with 5 in and 3 out before the period, gives an
            // opening of 12; with 8 in and 6 out during the period, closing is 14.
            st.setOpQnty(stk.getOpeningStock() + m[0] - m[1]);
            st.setInQnty(m[2]);
            st.setOutQnty(m[3]);
            st.setClQnty(st.getOpQnty() + st.getInQnty() - st.getOutQnty());
            st.setOpValue(st.getOpQnty() * rate);
            st.setInValue(isMrp ? st.getInQnty() * rate : isInclTax ? m[5] : m[4]);
            double qnty = st.getOpQnty() + st.getInQnty();
            // Continuing with a rate of 30 and an inward amount of 400: opening value 360, average
            // (360 + 400) / 20 = 38, outward value 228, closing value 532. When opening plus
            // inward is zero, the rate itself is used, avoiding a division by zero.
            st.setAvgCost(qnty != 0 ? (st.getOpValue() + st.getInValue()) / qnty : rate);
            st.setOutValue(st.getOutQnty() * st.getAvgCost());
            st.setClValue(st.getClQnty() * st.getAvgCost());
            list.add(st);
        }
        sort(list);
        return list;
    }

    /** 0 none, 1 opening qnty, 2 opening value, 3 inward qnty, 4 inward value, 5 outward qnty,
     * 6 outward value, 7 closing qnty, 8 closing value, 9 average cost. */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /** 0 lowest first, 1 highest first. */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    private void sort(ArrayList<InvStatement> list) {
        List<ToDoubleFunction<InvStatement>> keys = List.of(InvStatement::getOpQnty, InvStatement::getOpValue,
                InvStatement::getInQnty, InvStatement::getInValue, InvStatement::getOutQnty, InvStatement::getOutValue,
                InvStatement::getClQnty, InvStatement::getClValue, InvStatement::getAvgCost);
        // A sort type of 0, or any value outside 1 to 9, leaves the list in the item-name order it
        // came in.
        if (sortType < 1 || sortType > keys.size()) {
            return;
        }
        Comparator<InvStatement> c = Comparator.comparingDouble(keys.get(sortType - 1));
        // Any direction other than 1 sorts lowest first.
        list.sort(direction == 1 ? c.reversed() : c);
    }

    /**
     * Returns the live list that calculateStatement reads, not a copy. load and resetAllFilters
     * swap in a new list, so a caller should hold on to it only until then.
     */
    public ArrayList<FilterKey> getCategories() {
        return categories;
    }

    public ArrayList<FilterKey> getGroups() {
        return groups;
    }

    public ArrayList<FilterKey> getBrands() {
        return brands;
    }

    public ArrayList<FilterKey> getSuppliers() {
        return suppliers;
    }

    /** One active key per id, in first-seen order. */
    public void resetAllFilters() {
        categories = keys(InvStock::getCategoryId, InvStock::getCategoryName);
        groups = keys(InvStock::getGroupId, InvStock::getGroupName);
        brands = keys(InvStock::getBrandId, InvStock::getBrandName);
        suppliers = keys(InvStock::getSupplierId, InvStock::getSupplierName);
    }

    private ArrayList<FilterKey> keys(ToLongFunction<InvStock> id, Function<InvStock, String> name) {
        Map<Long, FilterKey> map = new LinkedHashMap<>();
        for (InvStock stk : items) {
            // The first item seen for an id supplies the key's name; later items with the same id
            // add nothing.
            map.putIfAbsent(id.applyAsLong(stk), new FilterKey(id.applyAsLong(stk), name.apply(stk), true));
        }
        return new ArrayList<>(map.values());
    }

    private static Set<Long> active(List<FilterKey> keys) {
        return keys.stream().filter(FilterKey::isActive).map(FilterKey::getKey).collect(Collectors.toSet());
    }

    private static boolean pass(Set<Long> active, long id) {
        // When no key of a kind is active, the item passes rather than being excluded.
        return active.isEmpty() || active.contains(id);
    }
}
