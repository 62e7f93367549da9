/*
 * Loads a stored voucher's master and its lines by masterId and flattens them, with the current
 * company's details, into one map keyed by the parameter names the print layout reads. The lines
 * become a single text block with one newline-ended entry per line.
 */
package px.peasx.ui.pos.entr.utils;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.conf.Company;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;

/**
 * The parameters of a stored voucher's print (info/print/*.jrxml): company, number and date,
 * party, the lines as text (one per line: serial, name, quantity, price, discount %, amount)
 * and the totals.
 */
public class POS_PrintMap {

    long masterId;

    public POS_PrintMap(long masterId) {
        this.masterId = masterId;
    }

    public Map<String, Object> getMap() {
        InvVoucherMaster m = new DbObjects(InvVoucherMaster.class).get("SELECT * FROM inv_voucher_master WHERE id = ?", masterId);
        ArrayList<InvVoucher> items = new DbObjects(InvVoucher.class).list(
                "SELECT * FROM inv_voucher WHERE masterId = ? ORDER BY id", masterId);
        Company c = Application.getCompany();
        Map<String, Object> map = new HashMap<>();
        map.put("COMPANY_NAME", c.getCompanyName());
        map.put("COMPANY_ADDRESS", c.getAddress());
        map.put("COMPANY_GSTIN", c.getGstin());
        map.put("VCH_NO", m.getVchNo());
        map.put("VCH_DATE", new DateTimes().getStrDate(m.getLongDate()));
        // A party with an empty name prints the ledger's name instead.
        map.put("PARTY_NAME", m.getName().isEmpty() ? m.getLedgerName() : m.getName());
        map.put("PARTY_ADDRESS", m.getAddress());
        map.put("PARTY_PHONE", m.getPhoneNo());
        StringBuilder lines = new StringBuilder();
        // Serial numbers start at 1 and follow the query's id order, not any number stored on the
        // line.
        int sl = 0;
        for (InvVoucher v : items) {
            // The quantity is the typed text followed by the line's unit, not the stored stock
            // quantity. A line entered as 2 BOX therefore prints 2 BOX even when 24 alternate
            // units left stock.
            lines.append(++sl).append(". ").append(v.getItemName()).append("  ").append(v.getQntyStrBilled())
                    .append(' ').append(v.getUnit()).append(" x ").append(Decimals.get2(v.getPrice()))
                    .append("  -").append(Decimals.get2(v.getTreadDiscPercent())).append("%  = ")
                    .append(Decimals.get2(v.getTotalAmount())).append('\n');
        }
        map.put("ITEMS", lines.toString());
        // The totals come from the master, not summed from the lines printed above.
        map.put("TAXABLE_TOTAL", Decimals.get2(m.getTaxableValue()));
        map.put("TAX_TOTAL", Decimals.get2(m.getTaxAmount()));
        map.put("GRAND_TOTAL", Decimals.get2(m.getGrandTotal()));
        return map;
    }
}
