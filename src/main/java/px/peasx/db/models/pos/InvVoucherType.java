/*
 * Holds one voucher type's settings as a plain mutable bean: its numbering choices, print name,
 * default ledger ids and default godown. Each getter and setter reads or assigns one field
 * directly, with no validation. Any link between voucherId, groupId and the name, parent type or
 * direction is made by whatever code fills the object.
 */
package px.peasx.db.models.pos;

/**
 * Settings of one voucher type (table inv_voucher_type). Its name and parent type come from its
 * voucher_master row, its inventory direction (I, O or N/A) from its group.
 */
public class InvVoucherType {

    private long id;
    /**
     * voucherId and groupId are int while id is long. A value copied into them from a long must
     * fit the int range, or the cast wraps it.
     */
    private int voucherId;
    private int groupId;
    private String voucherName = "";
    private String parentType = "";
    private String ioType = "";
    /**
     * autoNum is a string flag and startNum is a long. Neither setter checks the other's value,
     * and no counter is advanced here.
     */
    private String autoNum = "";
    private long startNum;
    private String vchPrefix = "";
    private String printName = "";
    /**
     * Each default ledger id is an independent long starting at 0. Setting one never fills the
     * others.
     */
    private long partyLedgerId;
    private long acLedgerId;
    private long taxLedgerId;
    private long extChargeLedgerId;
    private long adjustmentLedgerId;
    private long roundOffLedgerId;
    private long defaultGodown;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(int voucherId) {
        this.voucherId = voucherId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getParentType() {
        return parentType;
    }

    public void setParentType(String parentType) {
        this.parentType = parentType;
    }

    /**
     * JavaBeans introspection keeps the two leading capitals of getIOType, so the bean property is
     * named "IOType" even though the field is ioType. Tools that match by property name see that
     * spelling.
     */
    public String getIOType() {
        return ioType;
    }

    public void setIOType(String ioType) {
        this.ioType = ioType;
    }

    public String getAutoNum() {
        return autoNum;
    }

    public void setAutoNum(String autoNum) {
        this.autoNum = autoNum;
    }

    public long getStartNum() {
        return startNum;
    }

    public void setStartNum(long startNum) {
        this.startNum = startNum;
    }

    public String getVchPrefix() {
        return vchPrefix;
    }

    public void setVchPrefix(String vchPrefix) {
        this.vchPrefix = vchPrefix;
    }

    public String getPrintName() {
        return printName;
    }

    public void setPrintName(String printName) {
        this.printName = printName;
    }

    public long getPartyLedgerId() {
        return partyLedgerId;
    }

    public void setPartyLedgerId(long partyLedgerId) {
        this.partyLedgerId = partyLedgerId;
    }

    public long getAcLedgerId() {
        return acLedgerId;
    }

    public void setAcLedgerId(long acLedgerId) {
        this.acLedgerId = acLedgerId;
    }

    public long getTaxLedgerId() {
        return taxLedgerId;
    }

    public void setTaxLedgerId(long taxLedgerId) {
        this.taxLedgerId = taxLedgerId;
    }

    public long getExtChargeLedgerId() {
        return extChargeLedgerId;
    }

    public void setExtChargeLedgerId(long extChargeLedgerId) {
        this.extChargeLedgerId = extChargeLedgerId;
    }

    public long getAdjustmentLedgerId() {
        return adjustmentLedgerId;
    }

    public void setAdjustmentLedgerId(long adjustmentLedgerId) {
        this.adjustmentLedgerId = adjustmentLedgerId;
    }

    public long getRoundOffLedgerId() {
        return roundOffLedgerId;
    }

    public void setRoundOffLedgerId(long roundOffLedgerId) {
        this.roundOffLedgerId = roundOffLedgerId;
    }

    public long getDefaultGodown() {
        return defaultGodown;
    }

    public void setDefaultGodown(long defaultGodown) {
        this.defaultGodown = defaultGodown;
    }
}
