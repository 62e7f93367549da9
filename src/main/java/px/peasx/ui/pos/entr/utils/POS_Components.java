/*
 * Keeps the voucher master in memory and recomputes its totals from the lines whenever lines
 * change or the voucher is saved, then tells the screen through the POSObserver. Before the first
 * store, lines live only in memory. save numbers the master, inserts it and every line, and turns
 * on edit mode; after that, addItem and deleteItem write each line, its stock movement and the
 * master at once. Setup order matters: setupUI, then setInvVoucherType and setGodowns, then
 * resetVoucher, which builds a fresh master from the type and the tax flag. addItem, deleteItem
 * and save are synchronized on this object, so their list changes and stores do not interleave.
 */
package px.peasx.ui.pos.entr.utils;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JTable;

import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Ledgers;
import px.peasx.db.db.inv.stock.Stock_Updater_POS;
import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.db.xtra.vch.VchNoUtils;
import px.peasx.db.db.xtra.vch.VoucherSetup;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.db.models.pos.InvVoucherPointConfig;
import px.peasx.db.models.pos.InvVoucherType;

/**
 * One voucher being entered: its master, its lines (held by the POS_UI that shows them), the
 * voucher type and the entry flags. A voucher is stored once (save, or the first added line when
 * autoSave is on); from then on it is in edit mode and every added or removed line is written at
 * once, with its stock movement.
 */
public class POS_Components {

    public POS_Components(JInternalFrame frame, POSObserver observer) {
        this.frame = frame;
        this.observer = observer;
        // A POS_UI without a table keeps getItemList usable before setupUI; deleteItem then treats
        // a row as a list index.
        posItems = new POS_UI(null);
    }

    public void setupUI(JTable table) {
        // Replaces the line holder; Entr_Sale calls this before resetVoucher fills it.
        posItems = new POS_UI(table);
    }

    /** The first type (index 0, 1 ...) of the voucher group. */
    public void setInvVoucherType(int vchGroup, int index) {
        setInvVoucherType(VoucherSetup.getList(vchGroup).get(index));
    }

    /** Copies the type's group, name, prefix and direction into the master. */
    public void setInvVoucherType(InvVoucherType type) {
        vchType = type;
        master.setVchGroup(type.getGroupId());
        master.setVchType(type.getVoucherName());
        master.setPrefix(type.getVchPrefix());
        // An empty IO type leaves the master's direction as it was.
        if (!type.getIOType().isEmpty()) {
            master.setInventoryIO(type.getIOType());
        }
        observer.onVchTypeChange(type);
    }

    /** The godown of new lines: the voucher type's default one, else godown 1. */
    public void setGodowns() {
        // Run this after the type is set. With no type yet, or a default of 0 or less, godown 1 is
        // used.
        godownId = vchType != null && vchType.getDefaultGodown() > 0 ? vchType.getDefaultGodown() : 1;
    }

    public void setLedger(Ledgers ledger) {
        master.setLedgerId(ledger.getId());
        master.setLedgerName(ledger.getLedgerName());
        // name and ledgerName both take the ledger name, and a blank GSTIN marks the party as not
        // GST registered. The observer is not notified here.
        master.setName(ledger.getLedgerName());
        master.setPhoneNo(ledger.getPhoneNo());
        master.setAddress(ledger.getAddress());
        master.setBuyerGSTN(ledger.getGstn());
        master.setIsGSTRegistered(ledger.getGstn().isEmpty() ? "NO" : "YES");
    }

    /** Tells the observer the party's balance up to now (debit positive). */
    public void showBalance() {
        // Long.MAX_VALUE is passed as the date bound, and 0 as the credit limit.
        observer.onLedgerBalanceChange(new LedgerLoader().getBalance(master.getLedgerId(), Long.MAX_VALUE), 0);
    }

    public synchronized void addItem(InvVoucher vch) {
        // The line is added and totals recomputed before any store, so the written master already
        // includes it.
        posItems.getItemList().add(vch);
        calculateAll();
        if (isEditMode) {
            insertItem(vch);
            // The master is written without notifying, since itemsChanged notifies right after.
            updateMaster(true, false);
        } else if (autoSave) {
            // With autoSave on, the first line of a new voucher stores it through save, which
            // inserts all lines including this one.
            save();
        }
        itemsChanged();
    }

    /** Removes the line shown at this table row (view index); a stored line and its stock go too. */
    public synchronized void deleteItem(int row) {
        if (row < 0) {
            return;
        }
        // Converting the view row keeps the right line when the table is sorted; row 0 of a sorted
        // table may be list index 3.
        int index = posItems.table == null ? row : posItems.table.convertRowIndexToModel(row);
        InvVoucher vch = posItems.getItemList().remove(index);
        calculateAll();
        if (isEditMode) {
            // A stored line is deleted and its stock movement reversed before the master is
            // rewritten with the new totals.
            new DbUpdater().delete(vch);
            moveStock(vch, false);
            updateMaster(true, false);
        }
        itemsChanged();
    }

    /**
     * Stores a new voucher with the next number of its type, its lines and their stock; a stored
     * one only has its master and lines written again. A voucher without lines is not stored.
     */
    public synchronized boolean save() {
        // Totals and points are computed first so the stored master carries current values.
        calculateAll();
        collectPoints();
        if (isEditMode) {
            // In edit mode this returns true even with no lines left, rewriting the master and
            // lines without renumbering.
            updateMaster(true, true);
            updateAllItems();
            return true;
        }
        if (posItems.getItemList().isEmpty()) {
            return false;
        }
        // resetVoucher already gives the master an id; 0 is left only for a master that never went
        // through it.
        if (master.getId() == 0) {
            master.setId(AutoIncrement.get().getId());
        }
        VchNoUtils no = new VchNoUtils();
        // Number and serial are fetched for the master's voucher type just before the insert.
        no.loadMaxNum(master.getVchType());
        master.setfYear(Application.FISCAL_YEAR);
        master.setSlNo(no.getNextNum());
        master.setVchNo(no.getVchNo());
        master.setCreateBy(Application.PEASX_USER_ID);
        master.setCreateOn(System.currentTimeMillis());
        new DbUpdater().insert(master);
        for (InvVoucher vch : posItems.getItemList()) {
            insertItem(vch);
        }
        // From here the voucher is stored, so later line changes go straight to the database.
        isEditMode = true;
        observer.onMasterUpdate(master);
        return true;
    }

    /** save writes a stored master again; notify tells the observer. */
    public void updateMaster(boolean save, boolean notify) {
        // Before the first store the save flag is ignored, since there is no row to update yet.
        if (save && isEditMode) {
            master.setModifyBy(Application.PEASX_USER_ID);
            master.setModifyOn(System.currentTimeMillis());
            new DbUpdater().update(master);
        }
        if (notify) {
            observer.onMasterUpdate(master);
        }
    }

    /** Writes the stored lines again (sales persons and other details; quantities stay). */
    public void updateAllItems() {
        if (!isEditMode) {
            return;
        }
        for (InvVoucher vch : posItems.getItemList()) {
            new DbUpdater().update(vch);
        }
    }

    /** Opens the stored voucher of this group and serial number; false when there is none. */
    public boolean loadVoucher(int vchGroup, long slNo) {
        // Matches on group and serial only; ordering by date puts the newest match first.
        InvVoucherMaster m = new DbObjects(InvVoucherMaster.class).get(
                "SELECT * FROM inv_voucher_master WHERE vchGroup = ? AND slNo = ? ORDER BY longDate DESC", vchGroup, slNo);
        // An id of 0 means no row was found, and the current voucher is then left unchanged.
        if (m.getId() == 0) {
            return false;
        }
        // The loaded master keeps its stored type fields; vchType is not changed.
        master = m;
        ArrayList<InvVoucher> items = new DbObjects(InvVoucher.class).list(
                "SELECT * FROM inv_voucher WHERE masterId = ? ORDER BY id", m.getId());
        posItems.setItemList(items);
        // Loaded vouchers open in edit mode, so changes write through at once.
        isEditMode = true;
        itemsChanged();
        observer.onMasterUpdate(master);
        return true;
    }

    /** Clears the screen for a new voucher of the same type, on ledger 1 CASH and today. */
    public void resetVoucher() {
        long now = System.currentTimeMillis();
        master = new InvVoucherMaster();
        // Each reset takes a fresh id, so a voucher cleared before saving leaves its id unused.
        master.setId(AutoIncrement.get().getId());
        master.setLongDate(now);
        master.setDueDate(now);
        master.setfYear(Application.FISCAL_YEAR);
        master.setLedgerId(1L);
        master.setLedgerName("CASH");
        master.setIsInclusiveOfTax(inclusiveOfTax ? "YES" : "NO");
        if (vchType != null) {
            master.setPrintName(vchType.getPrintName());
            // The type is reapplied because the master is new, which also tells the observer of
            // the type. With no type set yet, group, type name, prefix and direction stay unset.
            setInvVoucherType(vchType);
        }
        posItems.setItemList(new ArrayList<>());
        isEditMode = false;
        // Refreshes the table directly, so updateUI and onItemIO are not sent on a reset.
        posItems.refresh();
        observer.resetVoucher();
        observer.onMasterUpdate(master);
    }

    /** Totals of the lines into the master; the grand total is rounded to whole units. */
    public void calculateAll() {
        // Sums are kept in BigDecimal so many line amounts add without binary drift: 0.1 plus 0.2
        // gives 0.3, not 0.30000000000000004.
        BigDecimal mrp = BigDecimal.ZERO, billed = BigDecimal.ZERO, billedIncl = BigDecimal.ZERO;
        BigDecimal disc = BigDecimal.ZERO, discIncl = BigDecimal.ZERO, itemTotal = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO, total = BigDecimal.ZERO;
        double qnty = 0;
        for (InvVoucher v : posItems.getItemList()) {
            qnty += v.getQntyBilledd();
            mrp = mrp.add(BigDecimal.valueOf(v.getMrpTotal()));
            billed = billed.add(BigDecimal.valueOf(v.getBilledAmountExclTax()));
            billedIncl = billedIncl.add(BigDecimal.valueOf(v.getBilledAmount()));
            disc = disc.add(BigDecimal.valueOf(v.getTotalTreadDiscExclTax()));
            discIncl = discIncl.add(BigDecimal.valueOf(v.getTotalTreadDiscInclTax()));
            itemTotal = itemTotal.add(BigDecimal.valueOf(v.getItemTotalExclTax()));
            tax = tax.add(BigDecimal.valueOf(v.getTotalTax()));
            total = total.add(BigDecimal.valueOf(v.getTotalAmount()));
        }
        master.setItemCount(posItems.getItemList().size());
        // Quantity is summed as a double and truncated, so lines of 2.5 and 1 give 3.
        master.setTotalQnty((int) qnty);
        master.setSumMRP(mrp.doubleValue());
        master.setSumBilledAmount(billed.doubleValue());
        master.setSumBilledAmountInclTax(billedIncl.doubleValue());
        master.setSumTreadDiscount(disc.doubleValue());
        master.setSumTreadDiscountInclTax(discIncl.doubleValue());
        // Total discount is the trade discount plus the master's cash discount.
        master.setTotalDiscAmount(disc.add(BigDecimal.valueOf(master.getCashDiscAmount())).doubleValue());
        master.setSumItemTotal(itemTotal.doubleValue());
        master.setTaxableValue(itemTotal.doubleValue());
        master.setTaxAmount(tax.doubleValue());
        master.setTotalAmount(total.doubleValue());
        // Lines totalling 1234.455, with an extra charge of 10 and an adjustment of 4.955, give
        // 1239.50 before rounding. That makes a grand total of 1240 and a round-off of 0.50.
        // Round-off is stored without sign, so 1239.40 rounding to 1239 also gives 0.40.
        BigDecimal beforeRound = total.add(BigDecimal.valueOf(master.getExtraCharge()))
                .subtract(BigDecimal.valueOf(master.getAdjustment())).setScale(2, RoundingMode.HALF_UP);
        BigDecimal grand = beforeRound.setScale(0, RoundingMode.HALF_UP);
        master.setRoundOff(grand.subtract(beforeRound).abs().doubleValue());
        master.setGrandTotal(grand.doubleValue());
    }

    /**
     * A sale earns points on its grand total when the point system is on (preference 2020), by the
     * first point configuration: points per value as Point_Config computes it, rounded to whole
     * points UP or DOWN, or kept to 2 decimals (NONE).
     */
    private void collectPoints() {
        if (master.getVchGroup() != 1 || !"YES".equals(Preference.getValue(2020))) {
            return;
        }
        // The lowest-id configuration row is used; if none is found (id 0), no points are set.
        InvVoucherPointConfig pc = new DbObjects(InvVoucherPointConfig.class).get("SELECT * FROM inv_voucher_point_config ORDER BY id");
        if (pc.getId() == 0) {
            return;
        }
        BigDecimal per = BigDecimal.valueOf(pc.getPointPerValue());
        // A pointPerValue of 0 gives a rate of 0 instead of a division error.
        BigDecimal value = per.signum() == 0 ? BigDecimal.ZERO
                : BigDecimal.valueOf(pc.getScorePoint()).divide(per, 6, RoundingMode.HALF_EVEN);
        // A score of 1 per 100 gives a rate of 0.01, so a grand total of 250 earns 2.5. That is
        // stored as 3 with UP, 2 with DOWN and 2.50 otherwise.
        BigDecimal points = BigDecimal.valueOf(master.getGrandTotal()).multiply(value);
        String mode = pc.getRoundingMode();
        master.setPointCollected(("UP".equals(mode) || "DOWN".equals(mode) ? points.setScale(0, RoundingMode.valueOf(mode))
                : points.setScale(2, RoundingMode.HALF_UP)).doubleValue());
    }

    private void insertItem(InvVoucher vch) {
        // Lines take the master's id, group, direction and date before the insert, so a line added
        // in edit mode follows the current master.
        vch.setMasterId(master.getId());
        vch.setVchGroup(master.getVchGroup());
        vch.setInventoryIO(master.getInventoryIO());
        vch.setLongDate(master.getLongDate());
        new DbUpdater().insert(vch);
        moveStock(vch, true);
    }

    /** Inward lines raise the stock and outward lines lower it; removing a line undoes that. */
    private void moveStock(InvVoucher vch, boolean add) {
        if ("I".equals(vch.getInventoryIO())) {
            new Stock_Updater_POS(vch).updateInward(vch.getQntyShipped(), add);
        }
        if ("O".equals(vch.getInventoryIO())) {
            new Stock_Updater_POS(vch).updateOutward(vch.getQntyShipped(), !add);
        }
    }

    private void itemsChanged() {
        // Shared by add, delete and load so the screen gets the same notices for each.
        posItems.refresh();
        observer.updateUI(posItems);
        observer.onMasterUpdate(master);
        observer.onItemIO();
    }

    public POS_UI getPosItems() {
        return posItems;
    }

    public InvVoucherMaster getMaster() {
        return master;
    }

    public void setMaster(InvVoucherMaster master) {
        this.master = master;
    }

    public void setLedgerVchType(int ledgerVchType) {
        this.ledgerVchType = ledgerVchType;
    }

    public void setLoadSalePrice(boolean loadSalePrice) {
        this.loadSalePrice = loadSalePrice;
    }

    public boolean isLoadSalePrice() {
        return loadSalePrice;
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public void setCounterSale(boolean counterSale) {
        this.counterSale = counterSale;
    }

    public void setInclusiveOfTax(boolean inclusiveOfTax) {
        this.inclusiveOfTax = inclusiveOfTax;
    }

    public boolean isInclusiveOfTax() {
        return inclusiveOfTax;
    }

    public boolean isNegativeAllowed() {
        return negativeAllowed;
    }

    public boolean isIncentiveInItem() {
        return incentiveInItem;
    }

    public long getGodownId() {
        return godownId;
    }

    JInternalFrame frame;
    POSObserver observer;
    POS_UI posItems;
    /**
     * Replaced whole by resetVoucher and loadVoucher; anyone holding an earlier getMaster result
     * keeps the old object.
     */
    InvVoucherMaster master = new InvVoucherMaster();
    InvVoucherType vchType;
    /**
     * Godown for new lines, read through getGodownId.
     */
    long godownId = 1;
    int ledgerVchType = 0;
    /** Store the voucher with its first line (stock adjustment); off, the screen's SAVE stores it. */
    boolean autoSave = true;
    /**
     * True once the voucher is stored or loaded; decides whether line changes are written at once.
     */
    boolean isEditMode = false;
    boolean loadSalePrice = false;
    boolean counterSale = false;
    boolean inclusiveOfTax = false;
    boolean negativeAllowed = true;
    boolean incentiveInItem = false;
}
