/*
 * Writes the sales person and incentive columns of saved lines by line id, one UPDATE per line,
 * and leaves all other columns as they are.
 */
package px.peasx.db.db.pos.vchitems;

import com.peasx.desktop.db2.query.DbUpdater;

import java.util.ArrayList;

import px.peasx.db.models.pos.InvVoucher;

/**
 * Updates fields of saved voucher lines.
 */
public class VchItem_Save {

    private static final String SALES_PERSON = "UPDATE inv_voucher SET salesPId = ?, salesPName = ?, "
            + "salesPIncentiveBase = ?, salesPIncentiveP = ?, salesPIncentiveA = ? WHERE id = ?";

    /** Writes the line's sales person and incentive; returns the number of rows written. */
    public int updateSalesPersons(InvVoucher vch) {
        return new DbUpdater().execute(SALES_PERSON, vch.getSalesPId(), vch.getSalesPName(),
                vch.getSalesPIncentiveBase(), vch.getSalesPIncentiveP(), vch.getSalesPIncentiveA(), vch.getId());
    }

    /**
     * Sums the rows written over the list. An empty list gives 0, and a line whose id matches no
     * row adds 0.
     */
    public int updateSalesPersons(ArrayList<InvVoucher> list) {
        int rows = 0;
        for (InvVoucher vch : list) {
            rows += updateSalesPersons(vch);
        }
        return rows;
    }
}
