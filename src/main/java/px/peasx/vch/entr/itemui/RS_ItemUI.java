/*
 * Panel for entering one inventory line of a voucher: quantity, unit, price, discounts and total.
 * setItem starts a new line from a catalogue record, and setEdit reloads an existing line by its
 * index in the voucher component's items. editIndex, which is -1 for a new line, decides whether
 * setPrice overwrites the price and whether onSave adds or updates. Each key release in the
 * quantity, price or discount fields reruns calculator, which builds the line through VchItem_Calc
 * and keeps the result in invVch for onSave. Enter moves focus field by field toward the save
 * button, skipping the steps that the voucher's settings turn off.
 */
package px.peasx.vch.entr.itemui;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JPanel;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.vch.entr.utils.VchComponent;
import px.peasx.vch.entr.utils.VchItem_Calc;
import px.xrpts.inv.itemio.IO_LatestHistory;

import uiAction.cbox.CBoxKeys;
import uiAction.tfield.TFieldFocus;
import uiAction.tfield.TFieldKeys;
import uiAction.tfield.TFieldValue;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class RS_ItemUI extends JPanel implements ItemUI {

    /**
     * The controls are built first because setActions attaches handlers to them.
     */
    public RS_ItemUI(VchComponent vchC) {
        this.vchC = vchC;
        inituis();
        setActions();
    }

    @Override
    public JPanel get() {
        return this;
    }

    @Override
    public void setItem(ViewInventory i) {
        this.inventory = i;
        // Resetting to -1 before setPrice lets the catalogue price be written into tf_Price;
        // setEdit restores its own index afterwards.
        this.editIndex = -1;
        tf_Qnty.grabFocus();
        tf_Qnty.selectAll();
        tf_ItemName.setText(inventory.getItemName());
        tf_Mrp.setText(Decimals.get2(inventory.getMRP()));
        // Replaces the SALE text given to the header at construction with the voucher type's name.
        rootP.setHeaderText(vchC.getVchType().getVoucherName());
        // Units are filled before setPrice, which reads the combo's selected index, and before
        // calculator, which reads the selected unit.
        setUnits();
        setPrice();
        calculator();
    }

    private void setUnits() {
        // The primary unit is always index 0 and the alternate unit is added only when it differs,
        // so the combo holds one or two entries and index 1 means the alternate unit.
        cbxUnit.removeAllItems();
        cbxUnit.addItem(inventory.getUnit());
        if (!inventory.getUnit().equals(inventory.getAltUnit())) {
            cbxUnit.addItem(inventory.getAltUnit());
            if (vchC.isLoadSalePrice()) {
                cbxUnit.setSelectedIndex(1);
            }
        }
    }

    private void setPrice() {
        BigDecimal priceInclTax = new BigDecimal(inventory.getPriceWithTax());
        BigDecimal priceExclTax = new BigDecimal(inventory.getPriceWithoutTax());

        // The scheme's price pair replaces the default pair only when a scheme is set and its
        // inclusive price is positive; a scheme price of 0 falls back to the default.
        if (vchC.getSchemeId() > 0 && inventory.getPriceWithTax(vchC.getSchemeId()) > 0) {
            priceInclTax = new BigDecimal(inventory.getPriceWithTax(vchC.getSchemeId()));
            priceExclTax = new BigDecimal(inventory.getPriceWithoutTax(vchC.getSchemeId()));
        }

        // alternate unit selected: convert the price per unit
        if (cbxUnit.getSelectedIndex() > 0) {
            // Example: an inclusive price of 120 with a conversion of 12 gives 10.000000 per
            // alternate unit; six places keep precision until the value is formatted for the
            // field.
            priceInclTax = priceInclTax.divide(new BigDecimal(inventory.getUnitConversion()), 6, RoundingMode.HALF_EVEN);
            priceExclTax = priceExclTax.divide(new BigDecimal(inventory.getUnitConversion()), 6, RoundingMode.HALF_EVEN);
        }

        // For a line being edited the fields are left as they are, so the line's own price
        // survives when price focus or the unit Enter calls this again.
        if (editIndex < 0) {
            tf_Mrp.setText(Decimals.get2(inventory.getMRP()));
            tf_Price.setText(Decimals.get2(vchC.isInclusiveOfTax() ? priceInclTax : priceExclTax));
        }
    }

    @Override
    public void setEdit(int index) {
        // Loads the line's item as for a new line, then keeps the line's own figures.
        InvVoucher line = vchC.getItems().get(index);
        // setItem fills in catalogue values and sets editIndex to -1; the lines after it then
        // replace those values with the saved line's figures.
        setItem(new InventoryLoader().getInventoryByPriceId(line.getPricingId()));
        // Set after setItem so that later setPrice calls keep the restored price and onSave
        // updates this index instead of adding a line.
        this.editIndex = index;
        tf_Qnty.setText(line.getQntyStrBilled());
        cbxUnit.setSelectedItem(line.getUnit());
        tf_Price.setText(Decimals.get2(line.getPrice()));
        tf_DiscP.setText(Decimals.get2(line.getTreadDiscPercent()));
        tf_DiscA.setText(Decimals.get2(line.getTreadDiscAmount()));
        // Recomputes the total and the derived discount field from the restored figures.
        calculator();
    }

    @Override
    public void onSave() {

        // invVch comes from the most recent calculator run, so the saved line reflects the fields
        // as last computed.
        if (this.editIndex < 0) {
            vchC.addItem(invVch);
            return;
        }
        vchC.updateItem(invVch, editIndex);

    }

    private void setActions() {

    	new TFieldKeys(tf_Qnty).setENTER(() -> {
            // More than one entry means an alternate unit exists, so Enter goes to the unit choice
            // first.
            if (cbxUnit.getItemCount() > 1) {
                cbxUnit.grabFocus();
            } else {
                if (vchC.isPriceChangeAllowed()) {
                    tf_Price.grabFocus();
                    setPrice();
                    tf_Price.selectAll();
                } else {
                    btnSave.grabFocus();
                }
            }
        });

        // The chosen unit changes the price per unit, so the price is recomputed when Enter leaves
        // the combo.
        new CBoxKeys(cbxUnit).setENTER(() -> {
            tf_Price.grabFocus();
            setPrice();
            tf_Price.selectAll();
        });

        new TFieldKeys(tf_Price).setENTER(() -> {
            // Only one discount field is focused for input, chosen by isItemDiscInP; calculator
            // derives the other one.
            if (vchC.isItemDiscAllowed()) {
                if (vchC.isItemDiscInP()) {
                    tf_DiscP.grabFocus();
                    tf_DiscP.selectAll();
                } else {
                    tf_DiscA.grabFocus();
                    tf_DiscA.selectAll();
                }
            } else {
                btnSave.grabFocus();
            }
        });
        new BtnAction(btnSave).onAction(() -> onSave());

        new TFieldKeys(tf_DiscP).setENTER(() -> btnSave.grabFocus());

        new TFieldKeys(tf_DiscA).setENTER(() -> btnSave.grabFocus());

        new TFieldKeys(tf_Total).setENTER(() -> btnSave.grabFocus());

        // Each time the price field gains focus, the catalogue price is written back for a new
        // line and selected, so typing replaces it.
        new TFieldFocus(tf_Price).onGain(() -> { setPrice(); tf_Price.selectAll(); });
        // An empty quantity becomes 1 when focus leaves the field, and the line is recomputed with
        // it.
        new TFieldFocus(tf_Qnty).onLost(() -> {
            if (tf_Qnty.getText().isEmpty()) {
                tf_Qnty.setText("1");
                calculator();
            }
        });

        // Key release is used so the field text already includes the typed character when
        // calculator reads it.
        new TFieldKeys(tf_Qnty).onKeyRelease(() -> calculator());
        new TFieldKeys(tf_DiscP).onKeyRelease(() -> calculator());
        new TFieldKeys(tf_DiscA).onKeyRelease(() -> calculator());
        new TFieldKeys(tf_Price).onKeyRelease(() -> calculator());

        AutoCompleteDecorator.decorate(cbxUnit);

        WinKeysAction wKey = new WinKeysAction(vchC.getFrame());
        // Ctrl+F9 opens the item's history for the voucher's ledger; it reads inventory, so it
        // relies on setItem having run.
        wKey.setCTRL_F9(() -> new WindowOpener(vchC.getFrame()).Open(new IO_LatestHistory(inventory.getItemId(), vchC.getMaster().getLedgerId())));

    }

    /**
     * Reads the current field values and voucher settings, passes them to VchItem_Calc, and writes
     * the results to tf_Total and to whichever discount field is not the one being typed into.
     */
    private void calculator() {

        BigDecimal mrp = new BigDecimal(inventory.getMRP());
        BigDecimal price = TFieldValue.getBigDecimal(tf_Price);
        BigDecimal igst = new BigDecimal(inventory.getTaxPercentage());
        BigDecimal cess = new BigDecimal(inventory.getCessPercentage());

        BigDecimal discP = TFieldValue.getBigDecimal(tf_DiscP);
        BigDecimal discA = TFieldValue.getBigDecimal(tf_DiscA);
        BigDecimal cashDisc = new BigDecimal(vchC.getMaster().getCashDiscPercentage());

        boolean inclTax = vchC.isInclusiveOfTax();
        boolean discInP = vchC.isItemDiscInP();
        boolean itemDescr = vchC.isEnableItemDescr();

        if (inventory.getIsGSTOnPrice().equals("Y")) {
            // Do Nothing
        }

        // Quantity is passed as text together with the selected unit, so a quantity in the
        // alternate unit is interpreted in that unit.
        VchItem_Calc itemCalc = new VchItem_Calc()
                .setVchC(vchC)
                .setInv(inventory)
                .setQnty(tf_Qnty.getText(), "", cbxUnit.getSelectedItem().toString())
                .setPrice(mrp, price, inclTax)
                .setDiscPolicy(discInP, true)
                .setDiscounts(discP, discA, cashDisc, BigDecimal.ZERO)
                .setTaxes(igst, cess);

        itemCalc.calculate();
        invVch = itemCalc.getInvVoucher();
        // The voucher's godown and the description are set after the calculation; the description
        // is the upper-cased item name when item descriptions are enabled, and empty otherwise.
        invVch.setGodownId(vchC.getGodownId());
        invVch.setDescription(itemDescr ? tf_ItemName.getText().toUpperCase() : "");
        // rs pos default
        invVch.setPkgingQnty(0.0);
        invVch.setPkgingStrQnty("");
        invVch.setHasAdditionalInfo("N");

        // The total shown follows the voucher's tax mode, matching how the price was entered.
        if (inclTax) {
            tf_Total.setText(Decimals.get2(invVch.getTotalAmountInclTax()));
        } else {
            tf_Total.setText(Decimals.get2(invVch.getTotalAmountExclTax()));
        }

        // With percent discounts the amount field is refreshed from the result; otherwise the
        // percent field is.
        if (discInP) {
            tf_DiscA.setText(Decimals.get2(invVch.getTreadDiscAmount()));
        } else {
            tf_DiscP.setText(Decimals.get2(invVch.getTreadDiscPercent()));
        }

    }

    private void inituis() {

    	setOpaque(false);

        // The root panel is a fixed 950 by 260 frame with a header and a footer; the header text
        // is replaced in setItem.
        rootP = new RootPanel()
                .header("SALE", true)
                .size(950, 260, new Gbc().get())
                .withFooter()
                .get();

        // Initialization
        tf_ItemName = new TextField().textType();
        tf_Mrp = new TextField().decimal();
        tf_Qnty = new TextField().textType();
        tf_Price = new TextField().decimal();
        tf_DiscP = new TextField().decimal();
        tf_DiscA = new TextField().decimal();
        tf_Total = new TextField().decimal();
        cbxUnit = new ComboBox<>();
        l_Msg = new Label().text(" ").footerLabel();

        btnSave = new Button().text("SAVE").bordered();

        // In the footer, the message label's column grows so the save button sits at the right.
        new LayoutBuilder(rootP.getFooterPane(), "insets 6 12 6 12", "[grow][]", "[]")
                .addComponent(l_Msg, "growx")
                .addComponent(btnSave, "");

        // The unit combo and the discount amount field are added without labels, so they sit
        // beside the quantity and discount percent fields in the ten-column grid.
        new LayoutBuilder(rootP.getConentPane(),
                "fillx, insets 12, gap 2, wrap 10, aligny center",
                "[][grow][grow][][grow][][grow][grow][][grow]",
                "[][]")
                .addFieldSpan7(" Item Name ", tf_ItemName)
                .addField(" MRP ", tf_Mrp)
                .addField(" Qnty ", tf_Qnty)
                .addComponent(cbxUnit, "growx, aligny center")
                .addField(" Price ", tf_Price)
                .addField(" Disc % ", tf_DiscP)
                .addComponent(tf_DiscA, "growx, aligny center")
                .addField(" Total ", tf_Total);

        // Closing the root panel notifies the voucher's observer through onItemIO.
        rootP.setCloseAction(() -> vchC.getObserver().onItemIO());

        setLayout(new GridBagLayout());
        add(rootP, new Gbc().get());

    }

    /**
     * -1 marks a new line; any other value is the index in vchC.getItems() of the line being
     * edited.
     */
    int editIndex = -1;

    ViewInventory inventory;
    /**
     * Holds the result of the last calculator run, which onSave passes to the voucher component.
     */
    InvVoucher invVch;

    VchComponent vchC;
    RootPanel rootP;
    TextField tf_ItemName;
    TextField tf_Mrp;
    TextField tf_Qnty;
    TextField tf_Price;
    TextField tf_DiscP;
    TextField tf_DiscA;
    TextField tf_Total;
    ComboBox<String> cbxUnit;
    Button btnSave;
    Label l_Msg;

}
