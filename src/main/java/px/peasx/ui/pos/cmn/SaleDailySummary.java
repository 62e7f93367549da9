/*
 * Shows daily sales. loadData passes all sale vouchers (group 1) of the period to the frame, then
 * builds the table and the total. The columns use the saved layout named sale_daily_summary. Enter
 * opens the date-wise list through its default constructor, which lists sales.
 */
package px.peasx.ui.pos.cmn;

import px.peasx.db.db.pos.vchmaster.VchMasterLoader;
import px.xrpts.pos.cmn.DailySummary;

import uiAction.win.WindowOpener;

/**
 * Sales of the period, one row per date; Enter lists that day's vouchers.
 */
public class SaleDailySummary extends DailySummary {

    @Override
    public void setHeadLine() {
        setTitlE("SALE | DAILY SUMMARY");
    }

    @Override
    public void setColumns() {
        setTColumns("sale_daily_summary", getTColumns());
    }

    @Override
    public void loadData() {
        setItems(new VchMasterLoader().getVouchers(1, getPeriod()));
        setTableItems();
        setTotal();
    }

    @Override
    public void printReport() {
        print("SALE | DAILY SUMMARY", "sale_daily_summary", "sale_daily_summary.jasper");
    }

    /** The frame has made the day the application period, which the list opens on. */
    @Override
    public void onEnter(long[] fromTo) {
        // fromTo is not read here; the chosen day reaches the list only through the application
        // period.
        new WindowOpener(this).Open(new SaleDatewise());
    }
}
