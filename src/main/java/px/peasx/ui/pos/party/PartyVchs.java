/*
 * Fills an inherited ledger voucher list with the party's vouchers for the screen's period and
 * wires its actions. Enter opens the voucher whatever its counter-sale flag, and viewItems and
 * monthlySummary open further screens for the ledger. Delete asks through SaleDatewise before
 * reloading.
 */
package px.peasx.ui.pos.party;

import px.peasx.db.db.pos.vchmaster.VchMasterLoader;
import px.peasx.ui.pos.cmn.SaleDatewise;
import px.peasx.ui.pos.cmn.SaleMonthlySum;
import px.xrpts.pos.party.Party_Vchs;

import uiAction.win.WindowOpener;

/**
 * A party's sale vouchers of the period.
 */
public class PartyVchs extends Party_Vchs {

    public PartyVchs(long ledgerId) {
        super(ledgerId);
    }

    @Override
    public void loadData() {
        setItems(new VchMasterLoader().getVouchers(getLedgerId(), 1, getPeriod()));
        setTableItems();
        setTotal();
    }

    @Override
    public void setHeadLine() {
        setTitlE("SALE | BY LEDGER A/C");
    }

    @Override
    public void setColumns() {
        setTColumns("party_vchs", getTColumns());
    }

    @Override
    public void viewItems(long ledgerId) {
        new WindowOpener(this).Open(new PartyItems(ledgerId));
    }

    @Override
    public void monthlySummary(long ledgerId) {
        new WindowOpener(this).Open(new SaleMonthlySum(ledgerId));
    }

    @Override
    public void printReport() {
        print("SALE | BY LEDGER A/C", "party_vchs", "party_vchs.jasper");
    }

    @Override
    public void onEnter(long id, boolean counterSale) {
        SaleDatewise.openVoucher(this, id);
    }

    @Override
    public void onDel(long id) {
        // The list reloads after the dialog whatever the answer.
        SaleDatewise.confirmDelete(this, id);
        loadData();
    }

    /** The frame names no screen for T. */
    @Override
    public void onCtrlT(long id) {
    }
}
