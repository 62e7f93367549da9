package px.peasx.db.db.pos.vchmaster;

import com.peasx.desktop.db2.query.DbObjects;

import java.util.Optional;

import px.peasx.db.models.pos.InvVoucherMaster;

/**
 * Totals of saved vouchers of one group over a period (from, to in epoch milliseconds, both
 * included). The summary's id holds the number of vouchers, its amounts the sums.
 */
public class VchMasterLoader {

    static final String SUMS = "SELECT COUNT(*) AS id, COUNT(*) AS invoiceCount, "
            + "COALESCE(SUM(sumBilledAmount), 0) AS sumBilledAmount, COALESCE(SUM(sumTreadDiscount), 0) AS sumTreadDiscount, "
            + "COALESCE(SUM(cashDiscAmount), 0) AS cashDiscAmount, COALESCE(SUM(totalDiscAmount), 0) AS totalDiscAmount, "
            + "COALESCE(SUM(sumItemTotal), 0) AS sumItemTotal, COALESCE(SUM(extraCharge), 0) AS extraCharge, "
            + "COALESCE(SUM(adjustment), 0) AS adjustment, COALESCE(SUM(taxableValue), 0) AS taxableValue, "
            + "COALESCE(SUM(taxAmount), 0) AS taxAmount, COALESCE(SUM(grandTotal), 0) AS grandTotal "
            + "FROM inv_voucher_master ";

    public Optional<InvVoucherMaster> byDatewiseSummary(long from, long to, int vchGroup) {
        return Optional.of(new DbObjects(InvVoucherMaster.class)
                .get(SUMS + "WHERE vchGroup = ? AND longDate BETWEEN ? AND ?", vchGroup, from, to));
    }

    public Optional<InvVoucherMaster> byLedgerSummary(long ledgerId, long from, long to, int vchGroup) {
        return Optional.of(new DbObjects(InvVoucherMaster.class)
                .get(SUMS + "WHERE ledgerId = ? AND vchGroup = ? AND longDate BETWEEN ? AND ?", ledgerId, vchGroup, from, to));
    }
}
