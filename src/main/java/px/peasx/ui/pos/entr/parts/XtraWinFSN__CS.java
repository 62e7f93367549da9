/*
 * Shows an editor for the buyer details and credit term of the voucher held by a POS_Components,
 * beside a read-only summary of its totals. The constructor builds the layout, takes the master
 * from the components, fills the fields and summary from it, and then wires keys and buttons. Save
 * checks field lengths on the Swing thread and runs the write on a background thread. That thread
 * copies the fields into the master, recomputes the due date, has the components recalculate and
 * store the master and items, and closes the window. The isSaving flag keeps Escape from closing
 * the window until that thread's finally block clears it.
 */
package px.peasx.ui.pos.entr.parts;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import px.accounts.v3.models.Ledgers;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.ui.pos.entr.utils.POS_Components;

import uiAction.focus.BtnKeys;
import uiAction.focus.TField;
import uiAction.tfield.TFieldValue;
import uiAction.win.WinKeysAction;

@SuppressWarnings({ "UseOfObsoleteCollectionType", "ClassWithoutLogger" })
public class XtraWinFSN__CS extends JInternalFrame
{
    RootPanel root;
    Card container;
    Card footer;
    Card detailCard, summaryCard;
    Label l_BuyerPhone;
    Label l_BuyerName;
    Label l_BuyerAddr;
    Label l_DelivMode;
    Label l_Note;
    Label l_CrTime;
    Label l_DueDate;
    // Fields
    TextField tf_BuyerPhone;
    TextField tf_BuyerName;
    TextField tf_BuyerAddr;
    TextField tf_DelivMode;
    TextField tf_Note;
    TextField tf_CrTime;
    // Read-only, because in this class the due date is set only by save, from the voucher date
    // plus the credit term.
    TextField tf_DueDate;

    Button btnSave;
    Button btnClose;

    // Footer message line: saveable writes validation errors here in red and clears it in black
    // once input passes.
    Label L_Message;

    // Summary Labels (Value side)
    Label l_BilledAmount;
    Label l_ItemDiscount;
    Label l_ItemTotal;
    Label l_ExtraDiscount;
    Label l_TaxableValue;
    Label l_TaxAmount;
    Label l_OtherCharge;
    Label l_Adjustment;
    Label l_GrandTotal;

    POS_Components pos;
    // The object returned by pos.getMaster(). loadData and setSummary read it and save writes to
    // it.
    InvVoucherMaster master;

    // initComponent runs first because its header reads the voucher type from pos, and because
    // loadDefault writes into the controls it creates, which would still be null otherwise.
    public XtraWinFSN__CS(POS_Components pos)
    {
        this.pos = pos;
        initComponent();
        loadDefault();
    }

    private void initComponent()
    {

        root = new RootPanel()
                .size(950, 500)
                .header(pos.getMaster().getVchType(), true)
                .withFooter()
                .withProgress(true)
                .get();

        root.setCloseAction(this);
        container = root.getConentPane();
        footer = root.getFooterPane();

        detailCard = new Card().bg().bordered();
        summaryCard = new Card().bg().bordered();

        l_BuyerPhone = new Label(" Buyer's Phone").fieldLabel();
        l_BuyerName = new Label(" Buyer Name").fieldLabel();
        l_BuyerAddr = new Label(" Address").fieldLabel();
        l_DelivMode = new Label(" Delivery Mode").fieldLabel();
        l_Note = new Label(" Note").fieldLabel();
        l_CrTime = new Label(" Credit Term (Days)").fieldLabel();
        l_DueDate = new Label(" Due Date").fieldLabel();

        tf_BuyerPhone = new TextField().textType();
        tf_BuyerName = new TextField().textType();
        tf_BuyerAddr = new TextField().textType();
        tf_DelivMode = new TextField().textType();
        tf_Note = new TextField().textType();
        tf_CrTime = new TextField().integer();
        // Credit term accepts integers only, since save reads it as an int to compute the due
        // date.
        tf_DueDate = new TextField().textType().readOnly();

        btnSave = new Button().text("SAVE").bordered();
        btnClose = new Button().text("CLOSE").bordered();

        L_Message = new Label("").size16();

        // Summary value fields (Labels for read-only data)
        l_BilledAmount = new Label("0.00").size18().right();
        l_ItemDiscount = new Label("0.00").size18().right();
        l_ItemTotal = new Label("0.00").size18().right();
        l_ExtraDiscount = new Label("0.00").size18().right();
        l_TaxableValue = new Label("0.00").size18().right();
        l_TaxAmount = new Label("0.00").size18().right();
        l_OtherCharge = new Label("0.00").size18().right();
        l_Adjustment = new Label("0.00").size18().right();
        l_GrandTotal = new Label("0.00").size20().right().bold().primary();

        new LayoutBuilder(detailCard,
                "fillx, insets 12, gap 2, wrap 2, aligny center",
                "[][grow]",
                "")
                .addComponent(new Label("Buyer Details").subtitle2().bold().primary(), "span 2, growx")
                .addField(l_BuyerPhone, tf_BuyerPhone)
                .addField(l_BuyerName, tf_BuyerName)
                .addField(l_BuyerAddr, tf_BuyerAddr)
                .addField(l_DelivMode, tf_DelivMode)
                .addField(l_Note, tf_Note)
                .addField(l_CrTime, tf_CrTime)
                .addField(l_DueDate, tf_DueDate);

        new LayoutBuilder(summaryCard,
                "insets 12, gap 4, wrap 2, aligny center",
                "[][grow]",
                "")
                .addComponent(new Label("Invoice Summary").subtitle2().bold().primary(), "span 2, growx, gap bottom 12")
                .addComponent(new Label("Billed Amount").size16(), "growx").addComponent(l_BilledAmount, "growx")
                .addComponent(new Label("Item Discount").size16(), "growx").addComponent(l_ItemDiscount, "growx")
                .addComponent(new Label("Item Total").size16(), "growx").addComponent(l_ItemTotal, "growx")
                .addComponent(new Label("Extra Discount").size16(), "growx").addComponent(l_ExtraDiscount, "growx")
                .addComponent(new JSeparator(), "span 2, growx, gaptop 8")
                .addComponent(new Label("Taxable Value").size16(), "growx").addComponent(l_TaxableValue, "growx")
                .addComponent(new Label("Tax Amount").size16(), "growx").addComponent(l_TaxAmount, "growx")
                .addComponent(new JSeparator(), "span 2, growx, gaptop 8")
                .addComponent(new Label("Other Charge").size16(), "growx").addComponent(l_OtherCharge, "growx")
                .addComponent(new Label("Adjustment").size16(), "growx").addComponent(l_Adjustment, "growx")
                .addComponent(new JSeparator(), "span 2, growx, gaptop 8")

                .addComponent(new Label("GRAND TOTAL").size18().bold().primary(), "growx")
                .addComponent(l_GrandTotal, "growx");

        // The detail card takes the spare width; the summary card keeps a fixed 280-pixel column
        // and grows only vertically.
        new LayoutBuilder(container,
                "fill, insets 12, gap 12",
                "[grow][280]",
                "[grow]")
                .addComponent(detailCard, "grow, push")
                .addComponent(summaryCard, "growy");

        new LayoutBuilder(footer,
                "fillx, insets 6 12 6 12, gap 12, aligny center",
                "[grow][][]",
                "[]")
                .addComponent(L_Message, "growx")
                .addComponent(btnClose, "")
                .addComponent(btnSave, "");

        setContentPane(root);
        pack();

    }

    private void loadDefault()
    {
        master = pos.getMaster();
        loadData();
        setActions();
    }

    // TField.moveTo chains each field to the next in form order: phone, name, address, delivery
    // mode, note, credit term, then the Save button. The due date field is left out because it is
    // read-only.
    private void setActions()
    {
        new TField(tf_BuyerPhone).moveTo(tf_BuyerName);
        new TField(tf_BuyerName).moveTo(tf_BuyerAddr);
        new TField(tf_BuyerAddr, tf_BuyerName).moveTo(tf_DelivMode);
        new TField(tf_DelivMode, tf_BuyerAddr).moveTo(tf_Note);
        new TField(tf_Note, tf_DelivMode).moveTo(tf_CrTime);
        new TField(tf_CrTime, tf_Note).moveTo(btnSave);

        new BtnKeys(btnSave).setUP(tf_CrTime);

        btnSave.addActionListener(e -> onSave());
        btnClose.addActionListener(e -> doDefaultCloseAction());

        WinKeysAction wKey = new WinKeysAction(this);
        // Escape is ignored while a save runs, so the window cannot close before the background
        // thread finishes updating the voucher.
        wKey.setESCAPE(() ->
        {
            if (!isSaving) {
                doDefaultCloseAction();
            }
        });

    }

    // Copies the buyer fields, credit term and stored due date out of the master, retitles the
    // header as type plus invoice number, then refreshes the summary labels.
    public void loadData()
    {
        tf_BuyerPhone.setText(master.getPhoneNo());
        tf_BuyerName.setText(master.getName());
        tf_BuyerAddr.setText(master.getAddress());
        tf_DelivMode.setText(master.getDeliveryMode());
        tf_Note.setText(master.getOtherNote());
        tf_CrTime.setText(master.getCreditTerm() + "");
        tf_DueDate.setText(new DateTimes().getStrDate(master.getDueDate()));
        root.setHeaderText(master.getVchType() + " | INVOICE NO : " + master.getVchNo());
        setSummary();
    }

    // Each label shows one master total through Decimals.get2. Item discount comes from
    // getSumTreadDiscount and other charge from getSumBillSundry.
    private void setSummary()
    {
        l_BilledAmount.setText(Decimals.get2(master.getSumBilledAmount()));
        l_ItemDiscount.setText(Decimals.get2(master.getSumTreadDiscount()));
        l_ItemTotal.setText(Decimals.get2(master.getSumItemTotal()));
        l_ExtraDiscount.setText(Decimals.get2(master.getCashDiscAmount()));
        l_TaxableValue.setText(Decimals.get2(master.getTaxableValue()));
        l_TaxAmount.setText(Decimals.get2(master.getTaxAmount()));
        l_OtherCharge.setText(Decimals.get2(master.getSumBillSundry()));
        l_Adjustment.setText(Decimals.get2(master.getAdjustment()));
        l_GrandTotal.setText(Decimals.get2(master.getGrandTotal()));
    }

    // Validation runs on the Swing thread, so the message label and focus can change directly;
    // only save itself goes to a background thread.
    private void onSave()
    {
        if (!saveable()) {
            return;
        }

        isSaving = true;

        root.showProgress(true);
        btnSave.setEnabled(false);
        btnSave.setText("PLEASE WAIT");

        // The finally block restores the Save button even if save throws. In that case the window
        // stays open, because the close at the end of save is never reached.
        new Thread(() ->
        {
            try {
                save();
            }
            finally {
                isSaving = false;

                root.showProgress(false);
                // Button changes are queued onto the Swing thread because this code runs on the
                // background thread.
                SwingUtilities.invokeLater(() ->
                {
                    btnSave.setEnabled(true);
                    btnSave.setText("SAVE");
                });
            }
        }).start();
    }

    // Runs on the background thread started by onSave. The buyer name is stored in upper case and
    // the other fields as typed.
    private void save()
    {
        master.setName(tf_BuyerName.getText().toUpperCase());
        master.setPhoneNo(tf_BuyerPhone.getText());
        master.setAddress(tf_BuyerAddr.getText());
        master.setDeliveryMode(tf_DelivMode.getText());
        master.setOtherNote(tf_Note.getText());
        master.setCreditTerm(TFieldValue.getInt(tf_CrTime));

        // Ledger Due Date
        master.setDueDate(master.getLongDate() + (86400000L * master.getCreditTerm()));

        // Totals are recalculated before the master and then the items are written, so the stored
        // values reflect the edited fields.
        pos.calculateAll();
        pos.updateMaster(true, true);
        pos.updateAllItems();

        // Closing is queued to the Swing thread and happens only after all three update calls have
        // returned.
        SwingUtilities.invokeLater(() ->
        {
            doDefaultCloseAction();
        });

    }

    // Checks phone first, then name; the first one over 200 characters gets a red message and
    // focus, and saving stops. A 201-character phone fails here even if the name is also too long,
    // so only one message shows at a time.
    private boolean saveable()
    {
        if (tf_BuyerPhone.getText().length() > 200) {
            L_Message.setForeground(Color.red);
            L_Message.setText("Buyer's phone is too long.");
            tf_BuyerPhone.grabFocus();
            return false;
        }
        if (tf_BuyerName.getText().length() > 200) {
            L_Message.setForeground(Color.red);
            L_Message.setText("Buyer name is too long.");
            tf_BuyerName.grabFocus();
            return false;
        }

        L_Message.setForeground(Color.black);
        L_Message.setText("");
        return true;
    }

    ArrayList<Ledgers> salesP = new ArrayList<>();
    // Written by the Swing thread in onSave and by the background thread in its finally block, and
    // read by the Escape handler.
    boolean isSaving = false;

}
