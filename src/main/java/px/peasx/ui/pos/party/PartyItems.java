/*
 * Fills an inherited party items screen with the items sold to the ledger over the screen's
 * period. With ledger 0 the headline and the print title switch to the all-parties wording.
 */
package px.peasx.ui.pos.party;

import px.peasx.db.db.pos.vchitems.VchItemList;
import px.peasx.ui.pos.cmn.SaleDatewise;
import px.xrpts.pos.party.Party_Items;

/**
 * Items sold to a party in the period (ledger 0: to every party), per item or per invoice line.
 */
public class PartyItems extends Party_Items {

    public PartyItems(long ledgerId) {
        super(ledgerId);
    }

    @Override
    public void setColumns() {
        setTColumns("party_items", getTColumns());
    }

    @Override
    public void setHeadLine() {
        setTitlE(getLedgerId() == 0 ? "ITEMS SOLD" : "ITEMS SOLD TO PARTY");
    }

    @Override
    public void loadData() {
        setItems(new VchItemList().getItemsOfParty(getLedgerId(), 1, getPeriod()));
        setTableItems();
        setTotal();
    }

    @Override
    public void printReport() {
        print(getLedgerId() == 0 ? "ITEMS SOLD" : "ITEMS SOLD TO PARTY", "party_items", "party_items.jasper");
    }

    /** Rows merged per item belong to no one invoice; an invoice line opens its voucher. */
    @Override
    public void onEnter(long id) {
        // The voucher opened is the one given by the screen's getMasterId(), not the id passed in.
        SaleDatewise.openVoucher(this, getMasterId());
    }
}
