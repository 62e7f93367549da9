/*
 * Holds one voucher header as a plain mutable bean: numbering and dates, party and ledger ids,
 * customer, delivery, reference and transport text, item and money totals, the receipt split,
 * loyalty points and audit stamps. Every field is read and written only through its own getter and
 * setter. Each of these is a direct read or assignment, with no validation, copying or
 * calculation. Whatever fills an instance therefore decides every value, and whether related
 * fields agree. Strings that are never set stay empty and numbers that are never set stay zero.
 */
package px.peasx.db.models.pos;

/**
 * Header of an inventory voucher (table inv_voucher_master); invoiceCount is filled only by summaries.
 */
public class InvVoucherMaster {

    /**
     * Starts at 0 like every long field here. The class itself cannot tell a row that has been
     * stored from one that has not; only the value a caller sets makes that difference.
     */
    private long id;
    /**
     * Kept as a bare number, with no reference to another InvVoucherMaster object. parentId,
     * parentVchNo and childVchNo are set independently of one another. They stay consistent only
     * if the caller updates them together.
     */
    private long parentId;
    private int slNo;
    /**
     * The long-form dates sit beside text dates such as billDate and orderDate, and no conversion
     * happens between the two forms. dueDate is not worked out from longDate and creditTerm; it
     * holds exactly what setDueDate was given.
     */
    private long longDate;
    private long dueDate;
    private long ledgerId;
    private long customerId;
    private int vchGroup;
    /**
     * Every String field starts as "". A getter therefore returns null only after its setter was
     * handed null, and calling equals or length on an untouched field cannot throw.
     */
    private String fYear = "";
    private String prefix = "";
    private String vchType = "";
    private String vchNo = "";
    private String ledgerName = "";
    private String printName = "";
    /**
     * The direction and yes/no markers from here to vchStatus are free text rather than enums or
     * booleans. Any spelling a caller stores is kept unchanged. A String.equals test on them
     * matches only the exact characters, with case included.
     */
    private String inventoryIO = "";
    private String taxIO = "";
    private String isInterstate = "";
    private String isGSTRegistered = "";
    private String isInclusiveOfTax = "";
    private String vchStatus = "";
    /**
     * The *Ledger ids and the acid* ids are two separate sets of long fields. Setting acLedger
     * does not change acidAccount, nor the other way round, so code that reads one set must make
     * sure that set was filled.
     */
    private long acLedger;
    private long taxLedger;
    private long extraChargeLedger;
    private long adjustmentLedger;
    private long roundOffLedger;
    private long acidParty;
    private long acidAccount;
    private long acidTax;
    private long acidExtCharge;
    private long acidAdjustment;
    private long acidRoff;
    /**
     * Contact, delivery and GSTN text is stored as separate copies rather than looked up from
     * customerId or ledgerId. Changing customerId leaves these strings exactly as they were.
     */
    private String name = "";
    private String phoneNo = "";
    private String address = "";
    private String buyerGSTN = "";
    private String deliveryAddr = "";
    private String deliveryMode = "";
    private String otherNote = "";
    /**
     * Reference numbers and their dates are all plain strings. No date format is enforced, so ""
     * is the only marker of an unfilled entry.
     */
    private String billNo = "";
    private String billDate = "";
    private String orderNo = "";
    private String orderDate = "";
    private String challanNo1 = "";
    private String challanDate1 = "";
    private String refBy = "";
    private String refNo = "";
    private String refDate = "";
    private String mdxDoctorName = "";
    private String mdxDoctorPhone = "";
    private String mdxPatientName = "";
    private String mdxPatientPhone = "";
    private String mdxPrescriptionNo = "";
    private String mdxPrescriptionDt = "";
    private String ewayBillNo = "";
    private String ewayBillDate = "";
    private String vehicleNo = "";
    private String transporter = "";
    private String parentVchNo = "";
    private String childVchNo = "";
    /**
     * salesPersonName is not derived from salesPersonId. Each changes only through its own setter,
     * so the two can disagree if only one is updated.
     */
    private long salesPersonId;
    private String salesPersonName = "";
    private int creditTerm;
    /**
     * Both counts are int. A quantity such as 2.5 cannot be held in totalQnty; the caller has to
     * round or truncate it before calling setTotalQnty.
     */
    private int itemCount;
    private int totalQnty;
    /**
     * All money fields are binary doubles, so sums can pick up tiny errors: 0.1 + 0.2 evaluates to
     * 0.30000000000000004. Code that compares or prints these totals should round first or allow a
     * small tolerance.
     */
    private double sumMRP;
    private double sumBilledAmount;
    private double sumBilledAmountInclTax;
    private double sumTreadDiscount;
    private double sumTreadDiscountInclTax;
    private double cashDiscPercentage;
    private double cashDiscAmount;
    private double cashDiscAmountInclTax;
    /**
     * Stored, not derived. Setting sumTreadDiscount to 10 and cashDiscAmount to 5 leaves
     * totalDiscAmount at 0 until setTotalDiscAmount is called.
     */
    private double totalDiscAmount;
    private double totalDiscAmountInclTax;
    private double sumItemTotal;
    private double sumBillSundry;
    private double taxableValue;
    private double taxAmount;
    private double totalAmount;
    /**
     * None of these fields restricts its sign, so a negative adjustment or roundOff is stored
     * exactly as given.
     */
    private double adjustment;
    private double extraCharge;
    private double roundOff;
    private double grandTotal;
    private double rcptCash;
    /**
     * The receipt split and its total are independent fields. Setting rcptCash to 100 and rcptBank
     * to 50 leaves rcptTotal at 0 until setRcptTotal is called.
     */
    private double rcptBank;
    private double rcptTotal;
    private String rcptTrnsNo = "";
    private double pointCollected;
    private double pointRedeemed;
    /**
     * No setter stamps these audit fields automatically. An update path that never calls
     * setModifyOn or setModifyBy keeps whatever values the instance already held.
     */
    private long createBy;
    private long createOn;
    private long modifyBy;
    private long modifyOn;
    private int invoiceCount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getSlNo() {
        return slNo;
    }

    public void setSlNo(int slNo) {
        this.slNo = slNo;
    }

    public long getLongDate() {
        return longDate;
    }

    public void setLongDate(long longDate) {
        this.longDate = longDate;
    }

    public long getDueDate() {
        return dueDate;
    }

    public void setDueDate(long dueDate) {
        this.dueDate = dueDate;
    }

    public long getLedgerId() {
        return ledgerId;
    }

    public void setLedgerId(long ledgerId) {
        this.ledgerId = ledgerId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public int getVchGroup() {
        return vchGroup;
    }

    public void setVchGroup(int vchGroup) {
        this.vchGroup = vchGroup;
    }

    /**
     * The lowercase f matters for JavaBeans introspection. getfYear yields the property name
     * "fYear", which matches the field; renaming it to getFYear would expose the property as
     * "FYear" instead.
     */
    public String getfYear() {
        return fYear;
    }

    public void setfYear(String fYear) {
        this.fYear = fYear;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getVchType() {
        return vchType;
    }

    public void setVchType(String vchType) {
        this.vchType = vchType;
    }

    public String getVchNo() {
        return vchNo;
    }

    public void setVchNo(String vchNo) {
        this.vchNo = vchNo;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public String getPrintName() {
        return printName;
    }

    public void setPrintName(String printName) {
        this.printName = printName;
    }

    public String getInventoryIO() {
        return inventoryIO;
    }

    public void setInventoryIO(String inventoryIO) {
        this.inventoryIO = inventoryIO;
    }

    public String getTaxIO() {
        return taxIO;
    }

    public void setTaxIO(String taxIO) {
        this.taxIO = taxIO;
    }

    /**
     * The getter uses the get prefix, so JavaBeans introspection exposes the property as
     * "isInterstate". The same holds for the other is-named String getters, because the is prefix
     * is recognised only for boolean getters.
     */
    public String getIsInterstate() {
        return isInterstate;
    }

    public void setIsInterstate(String isInterstate) {
        this.isInterstate = isInterstate;
    }

    public String getIsGSTRegistered() {
        return isGSTRegistered;
    }

    public void setIsGSTRegistered(String isGSTRegistered) {
        this.isGSTRegistered = isGSTRegistered;
    }

    public String getIsInclusiveOfTax() {
        return isInclusiveOfTax;
    }

    public void setIsInclusiveOfTax(String isInclusiveOfTax) {
        this.isInclusiveOfTax = isInclusiveOfTax;
    }

    public String getVchStatus() {
        return vchStatus;
    }

    public void setVchStatus(String vchStatus) {
        this.vchStatus = vchStatus;
    }

    public long getAcLedger() {
        return acLedger;
    }

    public void setAcLedger(long acLedger) {
        this.acLedger = acLedger;
    }

    public long getTaxLedger() {
        return taxLedger;
    }

    public void setTaxLedger(long taxLedger) {
        this.taxLedger = taxLedger;
    }

    public long getExtraChargeLedger() {
        return extraChargeLedger;
    }

    public void setExtraChargeLedger(long extraChargeLedger) {
        this.extraChargeLedger = extraChargeLedger;
    }

    public long getAdjustmentLedger() {
        return adjustmentLedger;
    }

    public void setAdjustmentLedger(long adjustmentLedger) {
        this.adjustmentLedger = adjustmentLedger;
    }

    public long getRoundOffLedger() {
        return roundOffLedger;
    }

    public void setRoundOffLedger(long roundOffLedger) {
        this.roundOffLedger = roundOffLedger;
    }

    public long getAcidParty() {
        return acidParty;
    }

    public void setAcidParty(long acidParty) {
        this.acidParty = acidParty;
    }

    public long getAcidAccount() {
        return acidAccount;
    }

    public void setAcidAccount(long acidAccount) {
        this.acidAccount = acidAccount;
    }

    public long getAcidTax() {
        return acidTax;
    }

    public void setAcidTax(long acidTax) {
        this.acidTax = acidTax;
    }

    public long getAcidExtCharge() {
        return acidExtCharge;
    }

    public void setAcidExtCharge(long acidExtCharge) {
        this.acidExtCharge = acidExtCharge;
    }

    public long getAcidAdjustment() {
        return acidAdjustment;
    }

    public void setAcidAdjustment(long acidAdjustment) {
        this.acidAdjustment = acidAdjustment;
    }

    public long getAcidRoff() {
        return acidRoff;
    }

    public void setAcidRoff(long acidRoff) {
        this.acidRoff = acidRoff;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuyerGSTN() {
        return buyerGSTN;
    }

    public void setBuyerGSTN(String buyerGSTN) {
        this.buyerGSTN = buyerGSTN;
    }

    public String getDeliveryAddr() {
        return deliveryAddr;
    }

    public void setDeliveryAddr(String deliveryAddr) {
        this.deliveryAddr = deliveryAddr;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getOtherNote() {
        return otherNote;
    }

    public void setOtherNote(String otherNote) {
        this.otherNote = otherNote;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getChallanNo1() {
        return challanNo1;
    }

    public void setChallanNo1(String challanNo1) {
        this.challanNo1 = challanNo1;
    }

    public String getChallanDate1() {
        return challanDate1;
    }

    public void setChallanDate1(String challanDate1) {
        this.challanDate1 = challanDate1;
    }

    public String getRefBy() {
        return refBy;
    }

    public void setRefBy(String refBy) {
        this.refBy = refBy;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getRefDate() {
        return refDate;
    }

    public void setRefDate(String refDate) {
        this.refDate = refDate;
    }

    public String getMdxDoctorName() {
        return mdxDoctorName;
    }

    public void setMdxDoctorName(String mdxDoctorName) {
        this.mdxDoctorName = mdxDoctorName;
    }

    public String getMdxDoctorPhone() {
        return mdxDoctorPhone;
    }

    public void setMdxDoctorPhone(String mdxDoctorPhone) {
        this.mdxDoctorPhone = mdxDoctorPhone;
    }

    public String getMdxPatientName() {
        return mdxPatientName;
    }

    public void setMdxPatientName(String mdxPatientName) {
        this.mdxPatientName = mdxPatientName;
    }

    public String getMdxPatientPhone() {
        return mdxPatientPhone;
    }

    public void setMdxPatientPhone(String mdxPatientPhone) {
        this.mdxPatientPhone = mdxPatientPhone;
    }

    public String getMdxPrescriptionNo() {
        return mdxPrescriptionNo;
    }

    public void setMdxPrescriptionNo(String mdxPrescriptionNo) {
        this.mdxPrescriptionNo = mdxPrescriptionNo;
    }

    public String getMdxPrescriptionDt() {
        return mdxPrescriptionDt;
    }

    public void setMdxPrescriptionDt(String mdxPrescriptionDt) {
        this.mdxPrescriptionDt = mdxPrescriptionDt;
    }

    public String getEwayBillNo() {
        return ewayBillNo;
    }

    public void setEwayBillNo(String ewayBillNo) {
        this.ewayBillNo = ewayBillNo;
    }

    public String getEwayBillDate() {
        return ewayBillDate;
    }

    public void setEwayBillDate(String ewayBillDate) {
        this.ewayBillDate = ewayBillDate;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getTransporter() {
        return transporter;
    }

    public void setTransporter(String transporter) {
        this.transporter = transporter;
    }

    public String getParentVchNo() {
        return parentVchNo;
    }

    public void setParentVchNo(String parentVchNo) {
        this.parentVchNo = parentVchNo;
    }

    public String getChildVchNo() {
        return childVchNo;
    }

    public void setChildVchNo(String childVchNo) {
        this.childVchNo = childVchNo;
    }

    public long getSalesPersonId() {
        return salesPersonId;
    }

    public void setSalesPersonId(long salesPersonId) {
        this.salesPersonId = salesPersonId;
    }

    public String getSalesPersonName() {
        return salesPersonName;
    }

    public void setSalesPersonName(String salesPersonName) {
        this.salesPersonName = salesPersonName;
    }

    public int getCreditTerm() {
        return creditTerm;
    }

    public void setCreditTerm(int creditTerm) {
        this.creditTerm = creditTerm;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getTotalQnty() {
        return totalQnty;
    }

    public void setTotalQnty(int totalQnty) {
        this.totalQnty = totalQnty;
    }

    public double getSumMRP() {
        return sumMRP;
    }

    public void setSumMRP(double sumMRP) {
        this.sumMRP = sumMRP;
    }

    public double getSumBilledAmount() {
        return sumBilledAmount;
    }

    public void setSumBilledAmount(double sumBilledAmount) {
        this.sumBilledAmount = sumBilledAmount;
    }

    public double getSumBilledAmountInclTax() {
        return sumBilledAmountInclTax;
    }

    public void setSumBilledAmountInclTax(double sumBilledAmountInclTax) {
        this.sumBilledAmountInclTax = sumBilledAmountInclTax;
    }

    public double getSumTreadDiscount() {
        return sumTreadDiscount;
    }

    public void setSumTreadDiscount(double sumTreadDiscount) {
        this.sumTreadDiscount = sumTreadDiscount;
    }

    public double getSumTreadDiscountInclTax() {
        return sumTreadDiscountInclTax;
    }

    public void setSumTreadDiscountInclTax(double sumTreadDiscountInclTax) {
        this.sumTreadDiscountInclTax = sumTreadDiscountInclTax;
    }

    public double getCashDiscPercentage() {
        return cashDiscPercentage;
    }

    public void setCashDiscPercentage(double cashDiscPercentage) {
        this.cashDiscPercentage = cashDiscPercentage;
    }

    public double getCashDiscAmount() {
        return cashDiscAmount;
    }

    public void setCashDiscAmount(double cashDiscAmount) {
        this.cashDiscAmount = cashDiscAmount;
    }

    public double getCashDiscAmountInclTax() {
        return cashDiscAmountInclTax;
    }

    public void setCashDiscAmountInclTax(double cashDiscAmountInclTax) {
        this.cashDiscAmountInclTax = cashDiscAmountInclTax;
    }

    public double getTotalDiscAmount() {
        return totalDiscAmount;
    }

    public void setTotalDiscAmount(double totalDiscAmount) {
        this.totalDiscAmount = totalDiscAmount;
    }

    public double getTotalDiscAmountInclTax() {
        return totalDiscAmountInclTax;
    }

    public void setTotalDiscAmountInclTax(double totalDiscAmountInclTax) {
        this.totalDiscAmountInclTax = totalDiscAmountInclTax;
    }

    public double getSumItemTotal() {
        return sumItemTotal;
    }

    public void setSumItemTotal(double sumItemTotal) {
        this.sumItemTotal = sumItemTotal;
    }

    public double getSumBillSundry() {
        return sumBillSundry;
    }

    public void setSumBillSundry(double sumBillSundry) {
        this.sumBillSundry = sumBillSundry;
    }

    public double getTaxableValue() {
        return taxableValue;
    }

    public void setTaxableValue(double taxableValue) {
        this.taxableValue = taxableValue;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getAdjustment() {
        return adjustment;
    }

    public void setAdjustment(double adjustment) {
        this.adjustment = adjustment;
    }

    public double getExtraCharge() {
        return extraCharge;
    }

    public void setExtraCharge(double extraCharge) {
        this.extraCharge = extraCharge;
    }

    public double getRoundOff() {
        return roundOff;
    }

    public void setRoundOff(double roundOff) {
        this.roundOff = roundOff;
    }

    /**
     * Returns the stored figure as set. It is never recomputed from taxableValue, taxAmount,
     * adjustment, extraCharge or roundOff.
     */
    public double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public double getRcptCash() {
        return rcptCash;
    }

    public void setRcptCash(double rcptCash) {
        this.rcptCash = rcptCash;
    }

    public double getRcptBank() {
        return rcptBank;
    }

    public void setRcptBank(double rcptBank) {
        this.rcptBank = rcptBank;
    }

    public double getRcptTotal() {
        return rcptTotal;
    }

    public void setRcptTotal(double rcptTotal) {
        this.rcptTotal = rcptTotal;
    }

    public String getRcptTrnsNo() {
        return rcptTrnsNo;
    }

    public void setRcptTrnsNo(String rcptTrnsNo) {
        this.rcptTrnsNo = rcptTrnsNo;
    }

    public double getPointCollected() {
        return pointCollected;
    }

    public void setPointCollected(double pointCollected) {
        this.pointCollected = pointCollected;
    }

    public double getPointRedeemed() {
        return pointRedeemed;
    }

    public void setPointRedeemed(double pointRedeemed) {
        this.pointRedeemed = pointRedeemed;
    }

    public long getCreateBy() {
        return createBy;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public long getCreateOn() {
        return createOn;
    }

    public void setCreateOn(long createOn) {
        this.createOn = createOn;
    }

    public long getModifyBy() {
        return modifyBy;
    }

    public void setModifyBy(long modifyBy) {
        this.modifyBy = modifyBy;
    }

    public long getModifyOn() {
        return modifyOn;
    }

    public void setModifyOn(long modifyOn) {
        this.modifyOn = modifyOn;
    }

    /**
     * Zero unless a caller sets it. No other field reads or updates it.
     */
    public int getInvoiceCount() {
        return invoiceCount;
    }

    public void setInvoiceCount(int invoiceCount) {
        this.invoiceCount = invoiceCount;
    }
}
