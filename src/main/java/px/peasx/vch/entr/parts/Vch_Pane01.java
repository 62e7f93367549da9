/*
 * Top panel of the voucher entry screen, showing the chosen ledger's details beside a grand-total
 * box. The constructor lays out nested cards with placeholder text, and setUIData() later copies
 * values from the shared VchComponent's master record and ledger into the fields and labels. It
 * must be called again whenever those values change, since nothing here refreshes on its own.
 * Getters expose the fields and total labels so other code can read or update them directly.
 */
package px.peasx.vch.entr.parts;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.TextField;

import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import javax.swing.JPanel;

import px.accounts.v3.models.Ledgers;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.vch.entr.utils.VchComponent;

public class Vch_Pane01 extends JPanel {

    Card card0, card1, card2;
    TextField tfLedger, tfPhoneNo, tfDate;
    Label l_Balance, l_GrandTotal, l_itemCount, l_Descr;
    VchComponent vCom;

    public Vch_Pane01(VchComponent vcom) {
        vCom = vcom;
        initui();
    }

    /**
     * card1 holds the ledger block in four columns, card2 stacks the total labels vertically, and
     * card0 sets them side by side, with card2 fixed at 180 wide and the row at 100 high, before
     * card0 goes into this panel.
     */
    private void initui() {
        card0 = new Card().bg();
        card1 = new Card().bg().bordered();
        card2 = new Card().bg().bordered();

        tfLedger = new TextField().textType();
        tfPhoneNo = new TextField().textType();
        tfDate = new TextField().textType();
        l_GrandTotal = new Label().title().text("0.00");
        l_itemCount = new Label().size14().text("0 ITEM").bold();
        l_Balance = new Label().size16().text("A/c Balance: 0.00").bold().right();

        // Placeholder text; setUIData replaces it with the ledger's address line.
        l_Descr = new Label().size12().text("Phone No: ").bold();

        // Left panel: Ledger details
        new LayoutBuilder(card1, "insets 12, gap 2, wrap 4, aligny center",
                "[100][grow][100][150]", "[][]")
                .addComponent(new Label("Ledger Detail").size16().bold(), "growx, span 2, gapbottom 4")
                .addComponent(l_Balance, "growx, span 2, gapbottom 4")
                .addField(" Ledger Name ", tfLedger)
                .addField(" Date ", tfDate)
                .addComponent(l_Descr, "growx, span 2, gaptop 4");

        // Right panel: Grand total and item count
        new LayoutBuilder(card2, "insets 0 12 0 12, gap 2, flowy, aligny center",
                "[grow]", "[][][]")
                .addComponent(new Label("Grand Total").size14(), "growx")
                .addComponent(l_GrandTotal, "growx")
                .addComponent(l_itemCount, "growx");

        // Main layout for card0
        new LayoutBuilder(card0, "insets 0 12 0 12, gap 6", "[grow][180]", "[100]")
                .addComponent(card1, "growx, growy")
                .addComponent(card2, "growx, growy");

        // Main panel
        new LayoutBuilder(this, "insets 0", "[grow]", "[]")
                .addComponent(card0, "growx");
    }

    // Getters for controls
    public TextField getTfLedger() {
        return tfLedger;
    }

    public TextField getTfPhone() {
        return tfPhoneNo;
    }

    public Label getL_GrandTotal() {
        return l_GrandTotal;
    }

    public Label getL_itemCount() {
        return l_itemCount;
    }

    // UI Data setter
    public void setUIData() {
        InvVoucherMaster master = vCom.getMaster();
        Ledgers ledger = vCom.getLedger();

        l_GrandTotal.setText(Decimals.get2(master.getGrandTotal()));
        // Fewer than two gives the singular: counts 0 and 1 read 0 ITEM and 1 ITEM, while 2 reads
        // 2 ITEMS.
        l_itemCount.setText(master.getItemCount() < 2
                ? master.getItemCount() + " ITEM"
                : master.getItemCount() + " ITEMS");

        tfLedger.setText(master.getLedgerName());
        tfPhoneNo.setText(master.getPhoneNo());
        tfDate.setText(new DateTimes().getStrDate(master.getLongDate()));

        // Starts from the address and adds the phone and GSTIN parts only when they are non-empty;
        // an address with a phone but no GSTIN gives "address | Phone No. : number". Phone and
        // GSTIN must not be null, since isEmpty is called on them.
        StringBuilder builder = new StringBuilder(ledger.getAddress());
        if (!ledger.getPhoneNo().isEmpty()) {
            builder.append(" | Phone No. : ").append(ledger.getPhoneNo());
        }
        if (!ledger.getGstn().isEmpty()) {
            builder.append(" | GSTIN : ").append(ledger.getGstn());
        }
        l_Descr.setText(builder.toString());
    }

}
