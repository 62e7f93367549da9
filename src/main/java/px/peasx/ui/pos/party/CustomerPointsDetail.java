/*
 * Fills an inherited points detail screen with the customer's vouchers for the screen's period,
 * then builds its table and totals. Enter and Ctrl+Enter both open the chosen voucher through
 * SaleDatewise.
 */
package px.peasx.ui.pos.party;

import px.peasx.db.db.pos.vchmaster.VchMasterLoader;
import px.peasx.ui.pos.cmn.SaleDatewise;
import px.xrpts.pos.party.CustomerPointDetail;

/**
 * The customer's sale vouchers of the period with the points each collected and redeemed.
 */
public class CustomerPointsDetail extends CustomerPointDetail {

    public CustomerPointsDetail(long partyId) {
        super(partyId);
    }

    @Override
    public void setHeadLine() {
        setTitlE("SALE | POINTS DETAIL");
    }

    @Override
    public void loadData() {
        // The party id comes from the constructor, and the period is read from the screen again on
        // each load.
        setItems(new VchMasterLoader().getVouchers(getPartyId(), 1, getPeriod()));
        setTableItems();
        setTotal();
    }

    @Override
    public void printReport() {
        print("SALE | POINTS DETAIL", "customer_point_detail", "customer_point_detail.jasper");
    }

    @Override
    public void onEnter(long id) {
        SaleDatewise.openVoucher(this, id);
    }

    @Override
    public void onCtrlEntr(long id) {
        SaleDatewise.openVoucher(this, id);
    }
}
