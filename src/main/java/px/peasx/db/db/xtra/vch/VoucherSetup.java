/*
 * Caches every voucher type, joined to its voucher_master name and its group's ioType, in the
 * public SETUP_LIST. Lookups scan that list through all(), which loads it on first use, and
 * loadAll replaces it.
 */
package px.peasx.db.db.xtra.vch;

import com.peasx.desktop.db2.query.DbObjects;

import java.util.ArrayList;

import px.peasx.db.models.pos.InvVoucherType;

/**
 * All voucher types, read once and kept in {@link #SETUP_LIST}; {@link #loadAll()} reads them again.
 */
public class VoucherSetup {

    public static ArrayList<InvVoucherType> SETUP_LIST = new ArrayList<>();

    /**
     * The LEFT JOIN keeps types whose group has no voucher_master row and gives them ioType N/A;
     * sorting by groupId, then id, sets the order getList returns.
     */
    private static final String SQL = "SELECT t.*, v.voucherName, v.parentType, "
            + "COALESCE(g.ioType, 'N/A') AS ioType FROM inv_voucher_type t "
            + "JOIN voucher_master v ON v.id = t.voucherId "
            + "LEFT JOIN voucher_master g ON g.id = t.groupId ORDER BY t.groupId, t.id";

    public static synchronized void loadAll() {
        SETUP_LIST = new DbObjects(InvVoucherType.class).list(SQL);
    }

    /** The types of a voucher group, in id order. */
    public static ArrayList<InvVoucherType> getList(int vchGroup) {
        ArrayList<InvVoucherType> list = new ArrayList<>();
        for (InvVoucherType t : all()) {
            if (t.getGroupId() == vchGroup) {
                list.add(t);
            }
        }
        return list;
    }

    /** The type with this id, or a new empty one. */
    public static InvVoucherType getVoucherType(int id) {
        for (InvVoucherType t : all()) {
            if (t.getId() == id) {
                return t;
            }
        }
        return new InvVoucherType();
    }

    /** The type with this name, or a new empty one. */
    static InvVoucherType getByName(String name) {
        // Matches voucherName exactly and case-sensitively; the first match in list order wins.
        for (InvVoucherType t : all()) {
            if (t.getVoucherName().equals(name)) {
                return t;
            }
        }
        return new InvVoucherType();
    }

    private static synchronized ArrayList<InvVoucherType> all() {
        // An empty list counts as not loaded, so when no types exist the query runs on every
        // lookup.
        if (SETUP_LIST.isEmpty()) {
            loadAll();
        }
        return SETUP_LIST;
    }
}
