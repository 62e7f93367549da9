/*
 * Builds one entry panel, with its fields and footer, and keeps the voucher's POS components.
 * setItem fills the fields from an inventory record. Each key release in quantity, price or
 * discount builds a voucher line from the fields and shows its total. onAdd checks quantity and
 * discount, then builds the line again and hands it to the POS components. A line is never stored:
 * line() makes a fresh one from the current field values each time, so the amount shown and the
 * line added come from the same inputs.
 */
package px.peasx.ui.pos.entr.itemui;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;

import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.pos.entr.utils.POS_Components;
import px.peasx.ui.pos.entr.utils.POS_InvVoucher;

import uiAction.cbox.CBoxKeys;
import uiAction.tfield.TFieldKeys;
import uiAction.tfield.TFieldValue;

/**
 * Entry layer of a sale or purchase line: quantity and unit, price (sale or cost price, with or
 * without tax, as the voucher loads them) and discount %; the amount follows as they are typed,
 * and ADD puts the line on the voucher.
 */
public class EntryUIController_FSN_P {

    public EntryUIController_FSN_P(POS_Components pos) {
        this.pos = pos;
        initComponents();
        setActions();
    }

    private void initComponents() {
        root = new RootPanel().size(760, 230).header("ITEM", false).withFooter().get();
        L_LayerCloser = new Label(" X ").bold().size16();
        tf_itemName = new TextField().textType().readOnly();
        tf_qnty = new TextField().decimal();
        cbxUnit = new ComboBox<>();
        tf_price = new TextField().decimal();
        tf_disc = new TextField().decimal();
        l_Amount = new Label("0.00").size18().bold().right();
        l_Message = new Label(" ");
        btnAdd = new Button().text("ADD").bordered();

        Card container = root.getConentPane();
        // With six cells per row, the name label and the name field spanning five fill the first
        // row; the pairs of label and field follow, and the amount spans the last three cells.
        new LayoutBuilder(container, "insets 12, gap 2, wrap 6", "[][grow][][grow][][grow]", "[][][]")
                .addComponent(new Label("Item Name").fieldLabel(), "growx, growy")
                .addComponent(tf_itemName, "growx, span 5")
                .addField(" Qnty ", tf_qnty)
                .addField(" Unit ", cbxUnit)
                .addField(" Price ", tf_price)
                .addField(" Disc % ", tf_disc)
                .addComponent(new Label(" Amount ").fieldLabel(), "growx, growy")
                .addComponent(l_Amount, "growx, span 3");
        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12, aligny center", "[grow][][]", "[]")
                .addComponent(l_Message, "growx")
                .addComponent(L_LayerCloser, "")
                .addComponent(btnAdd, "");
    }

    private void setActions() {
        // Enter on quantity goes to the unit box only when the item offers a second unit;
        // otherwise it goes straight to the price.
        new TFieldKeys(tf_qnty).setENTER(() -> (cbxUnit.getItemCount() > 1 ? cbxUnit : tf_price).grabFocus());
        new CBoxKeys(cbxUnit).setENTER(() -> tf_price.grabFocus());
        new TFieldKeys(tf_price).setENTER(() -> tf_disc.grabFocus());
        new TFieldKeys(tf_disc).setENTER(() -> btnAdd.grabFocus());
        for (TextField tf : new TextField[] { tf_qnty, tf_price, tf_disc }) {
            // The amount is refreshed on every key release in these three fields, so it follows
            // what is typed.
            new TFieldKeys(tf).onKeyRelease(this::showAmount);
        }
        btnAdd.addActionListener(e -> onAdd());
    }

    /** Shows the item with one unit at the voucher's price and no discount. */
    public void setItem(ViewInventory inv) {
        this.inv = inv;
        tf_itemName.setText(inv.getItemName());
        tf_qnty.setText("1");
        cbxUnit.removeAllItems();
        cbxUnit.addItem(inv.getUnit());
        // The alternate unit is added only when it is not empty and differs from the main unit.
        // For example, a main unit and alternate unit both PCS give one entry, and Enter on
        // quantity then skips the unit box.
        if (!inv.getAltUnit().isEmpty() && !inv.getAltUnit().equals(inv.getUnit())) {
            cbxUnit.addItem(inv.getAltUnit());
        }
        // The voucher chooses the price: sale price when it loads sale prices, cost otherwise,
        // each with or without tax as the voucher is inclusive or not. For example, a voucher that
        // loads cost and is exclusive of tax shows the cost without tax.
        double price = pos.isLoadSalePrice()
                ? (pos.isInclusiveOfTax() ? inv.getPriceWithTax() : inv.getPriceWithoutTax())
                : (pos.isInclusiveOfTax() ? inv.getCostWithTax() : inv.getCostWithoutTax());
        tf_price.setText(String.valueOf(price));
        tf_disc.setText("0");
        l_Message.setText(" ");
        // The amount for the default quantity 1 with no discount is shown at once.
        showAmount();
        // Quantity gets focus with its text selected, so typing replaces the 1.
        tf_qnty.grabFocus();
        tf_qnty.selectAll();
    }

    private POS_InvVoucher line() {
        // The quantity goes in as the text of the parsed number, with "0" as the second value and
        // the selected unit. The price is set from the MRP, the typed price and the voucher's tax
        // flag, then the taxes, then the discount, in that order.
        return new POS_InvVoucher().setInv(inv).setPOS(pos)
                .setQnty(String.valueOf(TFieldValue.getDouble(tf_qnty)), "0", String.valueOf(cbxUnit.getSelectedItem()))
                .setPrice(new BigDecimal(inv.getMRP()), TFieldValue.getBigDecimal(tf_price), pos.isInclusiveOfTax())
                .setTaxes().setDiscount(TFieldValue.getBigDecimal(tf_disc));
    }

    private void showAmount() {
        // Until setItem has run, inv is null and the amount label is left as it is.
        if (inv != null) {
            l_Amount.setText(Decimals.get2(line().getInvVoucher().getTotalAmount()));
        }
    }

    /** A line needs a quantity above zero and a discount of at most 100 %. */
    private void onAdd() {
        // A quantity of 0 or less keeps the layer open, shows a red message and puts focus back on
        // quantity.
        if (TFieldValue.getDouble(tf_qnty) <= 0) {
            l_Message.setForeground(Color.RED);
            l_Message.setText("Enter the quantity");
            tf_qnty.grabFocus();
            return;
        }
        double disc = TFieldValue.getDouble(tf_disc);
        // Both bounds are inclusive: 0 and 100 pass, while -1 and 100.5 are refused.
        if (disc < 0 || disc > 100) {
            l_Message.setForeground(Color.RED);
            l_Message.setText("Discount must be 0 to 100 %");
            tf_disc.grabFocus();
            return;
        }
        // The line is built again here from the fields as they are at the click.
        pos.addItem(line().getInvVoucher());
    }

    public JPanel getRootPanel() {
        return root;
    }

    public JLabel getL_LayerCloser() {
        return L_LayerCloser;
    }

    POS_Components pos;
    ViewInventory inv;
    RootPanel root;
    Label L_LayerCloser, l_Amount, l_Message;
    TextField tf_itemName, tf_qnty, tf_price, tf_disc;
    ComboBox<String> cbxUnit;
    Button btnAdd;
}
