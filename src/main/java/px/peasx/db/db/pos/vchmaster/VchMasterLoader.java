/*
 * Reads inv_voucher_master headers for reports. The two summary methods add their filters to the
 * shared SUMS select and get back one InvVoucherMaster holding the totals. The list methods return
 * headers, or per-party aggregates, for a voucher group and period.
 */
package px.peasx.db.db.pos.vchmaster;

import com.peasx.desktop.db2.query.DbObjects;

import java.util.ArrayList;
import java.util.Optional;

import px.peasx.db.models.pos.InvVoucherMaster;

/**
 * Totals of saved vouchers of one group over a period (from, to in epoch milliseconds, both
 * included). The summary's id holds the number of vouchers, its amounts the sums.
 */
public class VchMasterLoader {

    /**
     * COUNT(*) is aliased to both id and invoiceCount, and every sum is wrapped in COALESCE. A
     * period with no vouchers therefore yields counts of 0 and zero amounts instead of nulls. The
     * string ends with a space so that a WHERE clause can follow directly.
     */
    static final String SUMS = "SELECT COUNT(*) AS id, COUNT(*) AS invoiceCount, "
            + "COALESCE(SUM(sumBilledAmount), 0) AS sumBilledAmount, COALESCE(SUM(sumTreadDiscount), 0) AS sumTreadDiscount, "
            + "COALESCE(SUM(cashDiscAmount), 0) AS cashDiscAmount, COALESCE(SUM(totalDiscAmount), 0) AS totalDiscAmount, "
            + "COALESCE(SUM(sumItemTotal), 0) AS sumItemTotal, COALESCE(SUM(extraCharge), 0) AS extraCharge, "
            + "COALESCE(SUM(adjustment), 0) AS adjustment, COALESCE(SUM(taxableValue), 0) AS taxableValue, "
            + "COALESCE(SUM(taxAmount), 0) AS taxAmount, COALESCE(SUM(grandTotal), 0) AS grandTotal "
            + "FROM inv_voucher_master ";

    public Optional<InvVoucherMaster> byDatewiseSummary(long from, long to, int vchGroup) {
        // An aggregate without GROUP BY returns exactly one row, so a summary comes back even when
        // no voucher matches; its id and invoiceCount are then 0.
        return Optional.of(new DbObjects(InvVoucherMaster.class)
                .get(SUMS + "WHERE vchGroup = ? AND longDate BETWEEN ? AND ?", vchGroup, from, to));
    }

    public Optional<InvVoucherMaster> byLedgerSummary(long ledgerId, long from, long to, int vchGroup) {
        return Optional.of(new DbObjects(InvVoucherMaster.class)
                .get(SUMS + "WHERE ledgerId = ? AND vchGroup = ? AND longDate BETWEEN ? AND ?", ledgerId, vchGroup, from, to));
    }

    /** The vouchers of the group dated in the period {from, to}, by date. */
    public ArrayList<InvVoucherMaster> getVouchers(int vchGroup, long[] period) {
        // Vouchers with the same longDate are kept in id order.
        return new DbObjects(InvVoucherMaster.class).list("SELECT * FROM inv_voucher_master "
                + "WHERE vchGroup = ? AND longDate BETWEEN ? AND ? ORDER BY longDate, id", vchGroup, period[0], period[1]);
    }

    /** The vouchers of the group with one party (ledgerId) dated in the period, by date. */
    public ArrayList<InvVoucherMaster> getVouchers(long ledgerId, int vchGroup, long[] period) {
        return new DbObjects(InvVoucherMaster.class).list("SELECT * FROM inv_voucher_master WHERE ledgerId = ? "
                + "AND vchGroup = ? AND longDate BETWEEN ? AND ? ORDER BY longDate, id", ledgerId, vchGroup, period[0], period[1]);
    }

    /**
     * One row per party with vouchers of the group in the period: its ledger (name, address, phone,
     * GSTIN from the ledger), invoiceCount and the sums, by party name.
     */
    public ArrayList<InvVoucherMaster> getPartySummary(int vchGroup, long[] period) {
        // Grouping is by ledgerId alone, so the ledger columns go through MAX. The LEFT JOIN keeps
        // a party whose ledger row is missing, with null address, phone and GSTIN.
        return new DbObjects(InvVoucherMaster.class).list("SELECT m.ledgerId, MAX(m.ledgerName) AS ledgerName, "
                + "MAX(l.address) AS address, MAX(l.phoneNo) AS phoneNo, MAX(l.gstn) AS buyerGSTN, COUNT(*) AS invoiceCount, "
                + "SUM(m.sumItemTotal) AS sumItemTotal, SUM(m.cashDiscAmount) AS cashDiscAmount, SUM(m.adjustment) AS adjustment, "
                + "SUM(m.taxAmount) AS taxAmount, SUM(m.grandTotal) AS grandTotal FROM inv_voucher_master m "
                + "LEFT JOIN ledgers l ON l.id = m.ledgerId WHERE m.vchGroup = ? AND m.longDate BETWEEN ? AND ? "
                + "GROUP BY m.ledgerId ORDER BY ledgerName", vchGroup, period[0], period[1]);
    }
}
