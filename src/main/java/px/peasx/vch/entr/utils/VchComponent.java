/*
 * Holds the voucher being entered: a master record, its list of lines, the voucher type, the party
 * ledger and many option flags that other parts read. addItem, updateItem and removeItem each run
 * the same steps in a fixed order: totals over all lines through VchItems_Calc, then
 * calculateMaster (which draws a voucher number once), then save to the database, then the
 * observer calls onItemIO and onMaster. setInvVoucherType copies a type's defaults into the
 * master, and setLedger copies the party's details and notifies the observer. Nothing is written
 * to the database and no number is drawn while autoSave is off.
 */
package px.peasx.vch.entr.utils;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import javax.swing.JInternalFrame;

import px.accounts.v3.models.Ledgers;
import px.peasx.db.db.xtra.vch.VchNoUtils;
import px.peasx.db.db.xtra.vch.VoucherSetup;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.db.models.pos.InvVoucherType;

public class VchComponent {

    /**
     * The master, item list, type and ledger start as new empty objects; the type is replaced once
     * setVchType or setInvVoucherType is called.
     */
    public VchComponent(JInternalFrame frame, VchObserver observer, int uid) {
        this.frame = frame;
        this.observer = observer;
        this.uuid = uid;

        //Inialise
        master = new InvVoucherMaster();
        items = new ArrayList<>();
        vchType = new InvVoucherType();
        ledger = new Ledgers();
        itemCalc = new VchItems_Calc();

    }

    /**
     * Uses the first type (index 0) listed for the group; ArrayList.get throws
     * IndexOutOfBoundsException if the group has no types.
     */
    public void setVchType(int vchGroup) {
        setInvVoucherType(vchGroup, 0);
    }

    public void setInvVoucherType(int vchGroup, int index) {

        ArrayList<InvVoucherType> tList = VoucherSetup.getList(vchGroup);
        setInvVoucherType(tList.get(index));

    }

    /**
     * Replaces the current type and overwrites the master's prefix, group, name, ledgers, print
     * name and stock direction with the type's values.
     */
    public void setInvVoucherType(InvVoucherType invVchType) {

        vchType = invVchType;

        // A default godown of 0 falls back to godown 1, the same as the field's starting value; 3
        // stays 3.
        godownId = invVchType.getDefaultGodown() == 0 ? 1 : invVchType.getDefaultGodown();

        master.setPrefix(invVchType.getVchPrefix());
        master.setVchGroup(invVchType.getGroupId());
        master.setVchType(invVchType.getVoucherName());

        // Only the party ledger gets the fallback: 0 becomes 1, while the account, tax, charge,
        // adjustment and round-off ledgers are copied even when 0.
        master.setLedgerId(invVchType.getPartyLedgerId() == 0 ? 1 : invVchType.getPartyLedgerId());
        master.setAcLedger(invVchType.getAcLedgerId());

        master.setTaxLedger(invVchType.getTaxLedgerId());
        master.setExtraChargeLedger(invVchType.getExtChargeLedgerId());

        master.setAdjustmentLedger(invVchType.getAdjustmentLedgerId());
        master.setRoundOffLedger(invVchType.getRoundOffLedgerId());

        master.setPrintName(invVchType.getPrintName());

        master.setInventoryIO(invVchType.getIOType());

    }

    /**
     * Totals must be computed before calculateMaster reads them, and save runs before the
     * observers so the master already has its number and the new line is stored when the UI
     * refreshes.
     */
    public void addItem(InvVoucher vch) {
        items.add(vch);
        itemCalc.calculateTotal(items);
        calculateMaster();
        save(null, vch);
        observer.onItemIO();
        observer.onMaster(master);
    }

    /**
     * The old line is kept so save can reuse its database id and Vch_Stocks can move stock by the
     * difference; index must be within the list.
     */
    public void updateItem(InvVoucher vch, int index) {
        InvVoucher oldVch = items.get(index);
        items.set(index, vch);
        itemCalc.calculateTotal(items);
        calculateMaster();
        save(oldVch, vch);
        observer.onItemIO();
        observer.onMaster(master);
    }

    /**
     * The removed line is passed to save as oldVch with vch null, which deletes its row and
     * reverses its stock.
     */
    public void removeItem(int index) {
        InvVoucher oldVch = items.remove(index);
        itemCalc.calculateTotal(items);
        calculateMaster();
        save(oldVch, null);
        observer.onItemIO();
        observer.onMaster(master);
    }

    /**
     * With autoSave, writes the master and the changed line (oldVch null: vch added; vch null:
     * oldVch removed), and Vch_Stocks moves the stock by the change.
     */
    private void save(InvVoucher oldVch, InvVoucher vch) {
        if (!isAutoSave()) {
            return;
        }
        // The master is saved on every line change, so its totals and number stay in step with the
        // lines.
        DbUpdater db = new DbUpdater();
        // An update count of 0 is taken to mean the master has no row yet, so the first save
        // inserts it and later saves update it.
        if (db.update(master) == 0) {
            db.insert(master);
        }
        if (vch == null) {
            db.delete(oldVch);
            new Vch_Stocks(oldVch).onDelete();
            return;
        }
        // Each stored line is stamped with the master's id, number and date, so a line saved
        // before the number was drawn would carry an empty number.
        vch.setMasterId(master.getId());
        vch.setVchNo(master.getVchNo());
        vch.setLongDate(master.getLongDate());
        if (oldVch == null) {
            // A new line gets a fresh id just before its insert.
            vch.setId(AutoIncrement.get().getId());
            db.insert(vch);
            new Vch_Stocks(vch).onAdd();
        } else {
            // Reusing the old id makes the update replace the row that the old line was stored
            // under.
            vch.setId(oldVch.getId());
            db.update(vch);
            new Vch_Stocks(vch).onUpdate(oldVch);
        }
    }

    /**
     * Copies all totals from itemCalc into the master, then adds the master's extra charge,
     * subtracts its adjustment and rounds the result. Adjustment and extra charge are only read
     * here, so they must already be set on the master. Example with roundOffGT on: total 1000.40,
     * extra 20.00, adjustment 5.00 gives 1015.40, grand total 1015 and round-off 0.40; 1015.50
     * gives 1016 and round-off 0.50.
     */
    public void calculateMaster() {

        createVchNo();

        master.setItemCount(itemCalc.getItemCount());
        master.setTotalQnty(itemCalc.getQntyBilled());

        master.setSumMRP(itemCalc.getMrpTotal().doubleValue());
        master.setSumBilledAmount(itemCalc.getBilledAmount().doubleValue());
        master.setSumBilledAmountInclTax(itemCalc.getBilledAmountInclTax().doubleValue());

        master.setSumTreadDiscount(itemCalc.getTreadDiscA().doubleValue());
        master.setCashDiscAmount(itemCalc.getCashDiscA().doubleValue());
        master.setTotalDiscAmount(itemCalc.getDiscA().doubleValue());

        master.setSumTreadDiscountInclTax(itemCalc.getTreadDiscAInTax().doubleValue());
        master.setCashDiscAmountInclTax(itemCalc.getCashDiscAInTax().doubleValue());
        master.setTotalDiscAmountInclTax(itemCalc.getDiscAInTax().doubleValue());

        master.setSumItemTotal(itemCalc.getItemTotal().doubleValue());
        master.setSumBillSundry(itemCalc.getBillSundryTotal().doubleValue());

        master.setTaxableValue(itemCalc.getTaxableAmount().doubleValue());
        master.setTaxAmount(itemCalc.getTaxAmount().doubleValue());

        master.setTotalAmount(itemCalc.getTotalAmountInclTax().doubleValue());

        // new BigDecimal(double) takes the double's exact binary value, so each amount is first
        // rounded to two places, for example 0.1 becomes 0.10.
        BigDecimal totalAm = new BigDecimal(master.getTotalAmount()).setScale(2, RoundingMode.HALF_UP);
        BigDecimal adjst = new BigDecimal(master.getAdjustment()).setScale(2, RoundingMode.HALF_UP);
        BigDecimal extChrg = new BigDecimal(master.getExtraCharge()).setScale(2, RoundingMode.HALF_UP);

        BigDecimal tempTotal = totalAm.add(extChrg)
                .subtract(adjst)
                .setScale(2, RoundingMode.HALF_UP);

        // With roundOffGT off, the scale stays at 2, so the grand total equals tempTotal and the
        // round-off is 0.
        BigDecimal grandTotal = tempTotal.setScale(roundOffGT ? 0 : 2, RoundingMode.HALF_UP);

        // The round-off is the larger value minus the smaller, so it is stored as a non-negative
        // amount whether the total was rounded up or down.
        BigDecimal roundOff = grandTotal.compareTo(tempTotal) > 0 ? grandTotal.subtract(tempTotal) : tempTotal.subtract(grandTotal);

        master.setRoundOff(roundOff.setScale(2, RoundingMode.HALF_UP).doubleValue());
        master.setGrandTotal(grandTotal.doubleValue());

    }

    /**
     * Draws a number only while autoSave is on and the master's serial is not positive, so each
     * master gets a number at most once; a master set through setMaster with a serial already
     * above 0 keeps its number.
     */
    private void createVchNo() {
        if (!isAutoSave()) {
            return;
        }
        if (master.getSlNo() > 0) {
            return; // already created
        }

        VchNoUtils vchuNoUtils = new VchNoUtils();
        // The next serial is found from the highest one stored for this voucher type name, and the
        // master's fiscal year is reset to the current one.
        vchuNoUtils.loadMaxNum(master.getVchType());
        master.setfYear(Application.FISCAL_YEAR);
        master.setSlNo(vchuNoUtils.getNextNum());
        master.setVchNo(vchuNoUtils.getVchNo());
    }

    /**
     * Scans from the end, so it returns the last line with this stock id, or -1 when there is
     * none; for stock ids [7, 9, 7] and 7 it returns 2.
     */
    public int alreadyAdded(long stockId) {

        int index = -1;
        if (items.isEmpty()) {
            return -1;
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            if (stockId == items.get(i).getStockId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * With autoSave off, createVchNo and save both return at once, so the voucher gets no number
     * and the GRN window refuses to print it.
     */
    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    public void setInclusiveOfTax(boolean inclusiveOfTax) {
        this.inclusiveOfTax = inclusiveOfTax;
    }

    public void setLoadSalePrice(boolean loadSalePrice) {
        this.loadSalePrice = loadSalePrice;
    }

    public void setCounterSale(boolean counterSale) {
        this.counterSale = counterSale;
    }

    /**
     * Takes effect at the next calculateMaster, which runs on the next line change.
     */
    public void setRoundOffGT(boolean roundOffGT) {
        this.roundOffGT = roundOffGT;
    }

    public void setHasAdditionalInfo(boolean hasAdditionalInfo) {
        this.hasAdditionalInfo = hasAdditionalInfo;
    }

    public void setIsCounterSale(boolean isCounterSale) {
        this.isCounterSale = isCounterSale;
    }

    public void setNegativeAllowed(boolean negativeAllowed) {
        this.negativeAllowed = negativeAllowed;
    }

    public void setExpiredItemAllowd(boolean expiredItemAllowd) {
        this.expiredItemAllowd = expiredItemAllowd;
    }

    public void setSalesPerson(boolean salesPerson) {
        this.salesPerson = salesPerson;
    }

    public void setIncentiveInItem(boolean incentiveInItem) {
        this.incentiveInItem = incentiveInItem;
    }

    public void setIncentiveInItemTotal(boolean incentiveInItemTotal) {
        this.incentiveInItemTotal = incentiveInItemTotal;
    }

    public void setIncentiveDuringSale(boolean incentiveDuringSale) {
        this.incentiveDuringSale = incentiveDuringSale;
    }

    public void setItemDiscAllowed(boolean itemDiscAllowed) {
        this.itemDiscAllowed = itemDiscAllowed;
    }

    public void setItemDiscInP(boolean itemDiscInP) {
        this.itemDiscInP = itemDiscInP;
    }

    public void setFreeQntyAllowed(boolean freeQntyAllowed) {
        this.freeQntyAllowed = freeQntyAllowed;
    }

    public void setAllowDuplicateItem(boolean allowDuplicateItem) {
        this.allowDuplicateItem = allowDuplicateItem;
    }

    public void setHasMultipleGodown(boolean hasMultipleGodown) {
        this.hasMultipleGodown = hasMultipleGodown;
    }

    public void setBatchEnabled(boolean batchEnabled) {
        this.batchEnabled = batchEnabled;
    }

    public void setAutoCreateBatch(boolean autoCreateBatch) {
        this.autoCreateBatch = autoCreateBatch;
    }

    public void setGenerateBatchNo(boolean generateBatchNo) {
        this.generateBatchNo = generateBatchNo;
    }

    public void setGenerateBarcode(boolean generateBarcode) {
        this.generateBarcode = generateBarcode;
    }

    public void setModifySalePrice(boolean modifySalePrice) {
        this.modifySalePrice = modifySalePrice;
    }

    public void setEnableItemDescr(boolean enableItemDescr) {
        this.enableItemDescr = enableItemDescr;
    }

    public void setEnable3rdUnit(boolean enable3rdUnit) {
        this.enable3rdUnit = enable3rdUnit;
    }

    public void setPriceChangeAllowed(boolean priceChangeAllowed) {
        this.priceChangeAllowed = priceChangeAllowed;
    }

    public void setEnableLiveSearch(boolean enableLiveSearch) {
        this.enableLiveSearch = enableLiveSearch;
    }

    public void setEnableVolumeCalc(boolean enableVolumeCalc) {
        this.enableVolumeCalc = enableVolumeCalc;
    }

    public void setEnableAreaCalc(boolean enableAreaCalc) {
        this.enableAreaCalc = enableAreaCalc;
    }

    public void setUserCanChangePrice(boolean userCanChangePrice) {
        this.userCanChangePrice = userCanChangePrice;
    }

    public void setUserCanDiscountItem(boolean userCanDiscountItem) {
        this.userCanDiscountItem = userCanDiscountItem;
    }

    public void setUserCanDiscountVch(boolean userCanDiscountVch) {
        this.userCanDiscountVch = userCanDiscountVch;
    }

    public void setUserCanEditInvoice(boolean userCanEditInvoice) {
        this.userCanEditInvoice = userCanEditInvoice;
    }

    public void setUserCanCreateInvoice(boolean userCanCreateInvoice) {
        this.userCanCreateInvoice = userCanCreateInvoice;
    }

    public void setUserCanPrintInvoice(boolean userCanPrintInvoice) {
        this.userCanPrintInvoice = userCanPrintInvoice;
    }

    public void setUserCanExceedCrLimit(boolean userCanExceedCrLimit) {
        this.userCanExceedCrLimit = userCanExceedCrLimit;
    }

    public void setiAmAdmin(boolean iAmAdmin) {
        this.iAmAdmin = iAmAdmin;
    }

    public void setCreditLImit(double creditLImit) {
        this.creditLImit = creditLImit;
    }

    public void setLedgerBalance(double ledgerBalance) {
        this.ledgerBalance = ledgerBalance;
    }

    public void setSchemeId(int schemeId) {
        this.schemeId = schemeId;
    }

    /**
     * Overrides the godown taken from the voucher type until setInvVoucherType runs again.
     */
    public void setGodownId(long godownId) {
        this.godownId = godownId;
    }

    /**
     * Copies the party's id, name, phone and GSTN into the master, derives two Y/N flags and then
     * calls onMaster so the window shows the new party.
     */
    public void setLedger(Ledgers ledger) {
        this.ledger = ledger;
        master.setLedgerId(ledger.getId());
        master.setLedgerName(ledger.getLedgerName());
        master.setPhoneNo(ledger.getPhoneNo());
        master.setBuyerGSTN(ledger.getGstn());

        // The states are compared ignoring case, so "Kerala" and "kerala" give "N"; any other
        // state gives "Y".
        String isInterState = Application.getCompany().getState().toLowerCase().equals(ledger.getState().toLowerCase()) ? "N" : "Y";
        // An empty GSTN marks the party as unregistered ("N").
        String isRegistered = ledger.getGstn().isEmpty() ? "N" : "Y";

        master.setIsInterstate(isInterState);
        master.setIsGSTRegistered(isRegistered);

        observer.onMaster(master);
    }

    public void setVchType(InvVoucherType vchType) {
        this.vchType = vchType;
    }

    /**
     * Replaces the master without recalculating or notifying; totals and the number are checked
     * again only on the next line change.
     */
    public void setMaster(InvVoucherMaster master) {
        this.master = master;
    }

    /**
     * Keeps the given list itself, so later line changes work on it directly, and totals are
     * recomputed only at the next change.
     */
    public void setItems(ArrayList<InvVoucher> items) {
        this.items = items;
    }

    public void setObserver(VchObserver observer) {
        this.observer = observer;
    }

    public void setFrame(JInternalFrame frame) {
        this.frame = frame;
    }

    public boolean isAutoSave() {
        return autoSave;
    }

    public boolean isIsEditMode() {
        return isEditMode;
    }

    public boolean isInclusiveOfTax() {
        return inclusiveOfTax;
    }

    public boolean isLoadSalePrice() {
        return loadSalePrice;
    }

    public boolean isCounterSale() {
        return counterSale;
    }

    public boolean isRoundOffGT() {
        return roundOffGT;
    }

    public boolean isHasAdditionalInfo() {
        return hasAdditionalInfo;
    }

    public boolean isIsCounterSale() {
        return isCounterSale;
    }

    public boolean isNegativeAllowed() {
        return negativeAllowed;
    }

    public boolean isExpiredItemAllowd() {
        return expiredItemAllowd;
    }

    public boolean isSalesPerson() {
        return salesPerson;
    }

    public boolean isIncentiveInItem() {
        return incentiveInItem;
    }

    public boolean isIncentiveInItemTotal() {
        return incentiveInItemTotal;
    }

    public boolean isIncentiveDuringSale() {
        return incentiveDuringSale;
    }

    public boolean isItemDiscAllowed() {
        return itemDiscAllowed;
    }

    public boolean isItemDiscInP() {
        return itemDiscInP;
    }

    public boolean isFreeQntyAllowed() {
        return freeQntyAllowed;
    }

    public boolean isAllowDuplicateItem() {
        return allowDuplicateItem;
    }

    public boolean isHasMultipleGodown() {
        return hasMultipleGodown;
    }

    public boolean isBatchEnabled() {
        return batchEnabled;
    }

    public boolean isAutoCreateBatch() {
        return autoCreateBatch;
    }

    public boolean isGenerateBatchNo() {
        return generateBatchNo;
    }

    public boolean isGenerateBarcode() {
        return generateBarcode;
    }

    public boolean isModifySalePrice() {
        return modifySalePrice;
    }

    public boolean isEnableItemDescr() {
        return enableItemDescr;
    }

    public boolean isEnable3rdUnit() {
        return enable3rdUnit;
    }

    public boolean isPriceChangeAllowed() {
        return priceChangeAllowed;
    }

    public boolean isEnableLiveSearch() {
        return enableLiveSearch;
    }

    public boolean isEnableVolumeCalc() {
        return enableVolumeCalc;
    }

    public boolean isEnableAreaCalc() {
        return enableAreaCalc;
    }

    public boolean isUserCanChangePrice() {
        return userCanChangePrice;
    }

    public boolean isUserCanDiscountItem() {
        return userCanDiscountItem;
    }

    public boolean isUserCanDiscountVch() {
        return userCanDiscountVch;
    }

    public boolean isUserCanEditInvoice() {
        return userCanEditInvoice;
    }

    public boolean isUserCanCreateInvoice() {
        return userCanCreateInvoice;
    }

    public boolean isUserCanPrintInvoice() {
        return userCanPrintInvoice;
    }

    public boolean isUserCanExceedCrLimit() {
        return userCanExceedCrLimit;
    }

    public boolean isiAmAdmin() {
        return iAmAdmin;
    }

    public double getCreditLImit() {
        return creditLImit;
    }

    public double getLedgerBalance() {
        return ledgerBalance;
    }

    public int getSchemeId() {
        return schemeId;
    }

    public long getGodownId() {
        return godownId;
    }

    public Ledgers getLedger() {
        return ledger;
    }

    public InvVoucherType getVchType() {
        return vchType;
    }

    public InvVoucherMaster getMaster() {
        return master;
    }

    public ArrayList<InvVoucher> getItems() {
        return items;
    }

    public int getUuid() {
        return uuid;
    }

    public VchObserver getObserver() {
        return observer;
    }

    public JInternalFrame getFrame() {
        return frame;
    }

    /**
     * Defaults: autoSave on means a voucher number is drawn on the first recalculation and the
     * voucher is stored on every line change. roundOffGT on means the grand total is rounded to
     * whole units.
     */
    boolean autoSave = true;
    boolean isEditMode = false;
    boolean inclusiveOfTax = false;
    boolean loadSalePrice = false;
    boolean counterSale = false;
    boolean roundOffGT = true;
    boolean hasAdditionalInfo = false;
    boolean isCounterSale = false;
    boolean negativeAllowed = true;
    boolean expiredItemAllowd = false;
    boolean salesPerson = false;
    boolean incentiveInItem = false;
    boolean incentiveInItemTotal = true;
    boolean incentiveDuringSale = false;
    boolean itemDiscAllowed = true;
    boolean itemDiscInP = true;
    boolean freeQntyAllowed = true;
    boolean allowDuplicateItem = false;
    boolean hasMultipleGodown = false;
    boolean batchEnabled = false;
    boolean autoCreateBatch = false;
    boolean generateBatchNo = false;
    boolean generateBarcode = false;
    boolean modifySalePrice = false;
    boolean enableItemDescr = false;
    boolean enable3rdUnit = false;
    boolean priceChangeAllowed = true;
    boolean enableLiveSearch = true;
    boolean enableVolumeCalc = true;
    boolean enableAreaCalc = true;
    boolean userCanChangePrice = false;
    boolean userCanDiscountItem = false;
    boolean userCanDiscountVch = false;
    boolean userCanEditInvoice = false;
    boolean userCanCreateInvoice = false;
    boolean userCanPrintInvoice = false;
    boolean userCanExceedCrLimit = false;
    boolean iAmAdmin = true;

    double creditLImit = 0.0;
    double ledgerBalance = 0.0;

    int schemeId = 0;
    /**
     * Starts at 1, the same value setInvVoucherType uses when the type has no default godown.
     */
    long godownId = 1;
    /**
     * Set once from the constructor's uid argument.
     */
    int uuid = 0;
    BigDecimal ONE_HUNDRED = new BigDecimal("100");

    Ledgers ledger;
    InvVoucherType vchType;
    InvVoucherMaster master;
    ArrayList<InvVoucher> items;
    VchItems_Calc itemCalc;
    VchObserver observer;
    JInternalFrame frame;

}
