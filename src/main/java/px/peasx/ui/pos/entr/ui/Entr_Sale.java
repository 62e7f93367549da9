/*
 * Builds the voucher screen, then wires it to a POS_Components that owns the voucher and to
 * helpers for item search, printing and Excel import. Typing in the party and receipt fields
 * writes straight into the master through document listeners. The inner Observer writes master
 * values back into the fields, touching a field only when its value differs, so the two directions
 * do not keep re-firing each other. The same class serves other groups through the protected
 * constructor. Group 1 gets sale prices with tax, receipt fields and print-on-save; any other
 * group gets costs without tax and purchase printing.
 */
package px.peasx.ui.pos.entr.ui;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.DatePicker;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.controls.TextField;
import app.ui.panels.Report;
import app.ui.panels.RootPanelFS;
import app.ui.panels.SearchPanel;

import com.peasx.desktop.utils.xtra.Decimals;

import java.util.Date;
import java.util.function.Consumer;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Ledgers;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.db.models.pos.InvVoucherType;
import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.ui.pos.entr.actions.UIActions_FSN;
import px.peasx.ui.pos.entr.itemui.EntryUIController_FSN_P;
import px.peasx.ui.pos.entr.parts.SalesPersons;
import px.peasx.ui.pos.entr.parts.ShareInvoices;
import px.peasx.ui.pos.entr.parts.XtraWinFSN__CS;
import px.peasx.ui.pos.entr.print.POS_Printing;
import px.peasx.ui.pos.entr.utils.POSObserver;
import px.peasx.ui.pos.entr.utils.POS_Components;
import px.peasx.ui.pos.entr.utils.POS_Excel_Import;
import px.peasx.ui.pos.entr.utils.POS_ItemTable;
import px.peasx.ui.pos.entr.utils.POS_Print;
import px.peasx.ui.pos.entr.utils.POS_UI;

import uiAction.table.TableKeysAction;
import uiAction.win.WindowOpener;

/**
 * Sale entry (voucher group 1): pick or add the party, search and add items, then SAVE stores
 * the voucher with its number and moves the stock. A saved voucher stays on screen in edit mode
 * for printing, PDF and sharing (a sale prints at once when preference 2017 "print on save" is
 * YES); NEW clears it. F4 adds a party, F9 and Ctrl+P print silently (with the copies dialog when
 * preference 2023 is YES) and start a new voucher.
 */
@SuppressWarnings("ClassWithoutLogger")
public class Entr_Sale extends JInternalFrame {

    /**
     * Group 1 and serial 0, so the screen opens on a fresh voucher.
     */
    public Entr_Sale() {
        this(1, "SALE", 0);
    }

    /** Opens the saved sale with this serial number. */
    public Entr_Sale(long slNo) {
        this(1, "SALE", slNo);
    }

    /** A screen of the voucher group; slNo above 0 opens that saved voucher. */
    protected Entr_Sale(int vchGroup, String title, long slNo) {
        // vchGroup is set first because initComponent reads it to decide on the receipt fields and
        // the table's name.
        this.vchGroup = vchGroup;
        // The components must exist before loadDef wires them. loadDef must run before
        // loadVoucher, which needs the POS_Components and notifies the Observer.
        initComponent(title);
        loadDef();
        if (slNo > 0 && !pos.loadVoucher(vchGroup, slNo)) {
            l_Message.setText("No " + title + " with serial number " + slNo);
        }
    }

    /** Sale prices with tax on a sale; costs without tax on other vouchers. */
    private void loadDef() {
        // The Observer is created before POS_Components because the components notify it from
        // their first calls, including resetVoucher below.
        observer = new Observer();
        pos = new POS_Components(this, observer);
        pos.setupUI(table);
        pos.setAutoSave(false);
        pos.setLoadSalePrice(vchGroup == 1);
        pos.setInclusiveOfTax(vchGroup == 1);
        pos.setIsEditMode(false);
        // The type is set before setGodowns, which reads its default godown. It is also set before
        // resetVoucher, which reapplies the type and its print name to the fresh master.
        pos.setInvVoucherType(vchGroup, 0);
        pos.setLedgerVchType(0);
        pos.setGodowns();
        // resetVoucher comes last so the new master gets the tax flag set above.
        pos.resetVoucher();

        actions = new UIActions_FSN(this);
        actions.setPOS(pos, observer);
        actions.setFields(tf_Ledger, tf_Address, tf_PhoneNo, tf_ItemSearch);
        actions.setEntryLayer(new EntryUIController_FSN_P(pos));
        actions.init();

        print = new POS_Print(this, pos);
        print.setConfig();
        // Chooses the layout for the shortcut print by group: TAX_INVOICE for a sale,
        // PURCHASE_INVOICE otherwise.
        print.printWithShorcutAndResetVoucher(vchGroup == 1 ? POS_Print.TAX_INVOICE : POS_Print.PURCHASE_INVOICE);

        onText(tf_Address, text -> pos.getMaster().setAddress(text));
        onText(tf_PhoneNo, text -> pos.getMaster().setPhoneNo(text));
        // Each receipt field keeps the other's stored amount, so the total is recomputed from
        // both; cash 500 with bank 250 gives a total of 750.
        onText(tf_RcptCash, text -> setReceipt(amount(text), pos.getMaster().getRcptBank()));
        onText(tf_RcptBank, text -> setReceipt(pos.getMaster().getRcptCash(), amount(text)));
        onText(tf_RcptTrnsNo, text -> pos.getMaster().setRcptTrnsNo(text));
        // Changing the date moves the due date with it, by creditTerm days of 86,400,000 ms each.
        // A term of 30 puts the due date 30 days after the voucher date.
        dtPkr.addChangeListener(e -> {
            InvVoucherMaster m = pos.getMaster();
            m.setLongDate(dtPkr.getDateInMillis());
            m.setDueDate(m.getLongDate() + 86400000L * m.getCreditTerm());
        });

        btnParty.addActionListener(e -> actions.addParty());
        btnDetails.addActionListener(e -> new WindowOpener(this).Open(new XtraWinFSN__CS(pos)));
        btnSalesP.addActionListener(e -> new WindowOpener(this).Open(new SalesPersons(pos)));
        btnExcel.addActionListener(e -> openExcelImport());
        // PREVIEW passes true and PRINT passes false to the same print call for the group.
        btnPreview.addActionListener(e -> {
            if (vchGroup == 1) {
                print.Sale(true);
            } else {
                print.Purchase(true);
            }
        });
        btnPrint.addActionListener(e -> {
            if (vchGroup == 1) {
                print.Sale(false);
            } else {
                print.Purchase(false);
            }
        });
        btnPdf.addActionListener(e -> {
            // PDF and SHARE need a voucher number, which only exists after saving.
            if (isSaved()) {
                print.savePDF();
                l_Message.setText("PDF saved");
            }
        });
        btnShare.addActionListener(e -> {
            if (isSaved()) {
                new WindowOpener(this).Open(new ShareInvoices(pos));
            }
        });
        // NEW drops the voucher on screen without deleting anything stored.
        btnNew.addActionListener(e -> pos.resetVoucher());
        btnSave.addActionListener(e -> save());

        // Only YES (0) deletes the line.
        new TableKeysAction(table).onDELETE(() -> {
            int row = table.getSelectedRow();
            if (row >= 0 && JOptionPane.showConfirmDialog(null, "Delete Item?") == 0) {
                // row is a view row; deleteItem converts it to a model index.
                pos.deleteItem(row);
            }
        });
    }

    private void save() {
        // pos.save also succeeds for a voucher that is already stored, rewriting it, so the
        // message shows the same number again.
        if (pos.save()) {
            l_Message.setText("SAVED AS " + pos.getMaster().getVchNo());
            // Preference 2017 "Print on save" (sale configuration).
            if (vchGroup == 1 && Preference.getValue(2017).equals("YES")) {
                // Prints by the master's id, after save has written the voucher.
                new POS_Printing(pos.getMaster().getId()).printSale();
            }
        } else {
            // save returns false only for a new voucher without lines.
            l_Message.setText("Add an item first");
        }
    }

    /** Cash and bank received against this sale; saved with the voucher. */
    private void setReceipt(double cash, double bank) {
        InvVoucherMaster m = pos.getMaster();
        m.setRcptCash(cash);
        m.setRcptBank(bank);
        m.setRcptTotal(cash + bank);
    }

    /** Blank or non-numeric input counts as 0. */
    private static double amount(String text) {
        try {
            // Leading and trailing spaces are ignored: " 12.5 " gives 12.5, while "abc" gives 0.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean isSaved() {
        // An empty voucher number means save has not yet numbered this voucher.
        if (pos.getMaster().getVchNo().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Please save first");
            return false;
        }
        return true;
    }

    /** A window that turns the rows of an Excel file into lines of this voucher. */
    private void openExcelImport() {
        // The two true arguments make the window resizable and closable.
        JInternalFrame win = new JInternalFrame("IMPORT ITEMS FROM EXCEL", true, true);
        JTable rows = new JTable(new DefaultTableModel(
                new String[] { "CODE", "NAME", "HSN", "TAX %", "PRICE", "QNTY", "UNIT" }, 0));
        Label msg = new Label(" ");
        JProgressBar bar = new JProgressBar();
        TextField tfFile = new TextField().textType().readOnly();
        Button btnImport = new Button().text("IMPORT").bordered();
        Button btnImpSave = new Button().text("SAVE").bordered();
        // The importer gets pos, so it works on the voucher shown on this screen.
        POS_Excel_Import imp = new POS_Excel_Import(win, pos);
        imp.setupUI(rows);
        imp.setupUI(msg, bar);
        imp.setAction(btnImport, tfFile, btnImpSave);
        Card card = new Card().bg();
        new LayoutBuilder(card, "insets 12, gap 6, wrap 3", "[grow][][]", "[][grow][]")
                .addComponent(tfFile, "growx")
                .addComponent(btnImport, "")
                .addComponent(btnImpSave, "")
                .addComponent(new JScrollPane(rows), "span 3, grow, push")
                .addComponent(msg, "span 2, growx")
                .addComponent(bar, "growx");
        win.setContentPane(card);
        win.setSize(800, 450);
        new WindowOpener(this).Open(win);
    }

    /**
     * Every document event hands the whole current text to the consumer. A setText triggers a
     * removal and then an insertion, so the consumer may first see an empty string.
     */
    private static void onText(TextField tf, Consumer<String> onChange) {
        tf.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                onChange.accept(tf.getText());
            }

            public void removeUpdate(DocumentEvent e) {
                onChange.accept(tf.getText());
            }

            public void changedUpdate(DocumentEvent e) {
                onChange.accept(tf.getText());
            }
        });
    }

    private static void setText(TextField tf, String text) {
        // Skipping equal text avoids firing the document listener back into the master and keeps
        // the caret where the user left it.
        if (!tf.getText().equals(text)) {
            tf.setText(text);
        }
    }

    private static void setAmount(TextField tf, double value) {
        // Compares numbers, not text, so typing "12." (amount 12) against a stored 12 leaves the
        // field alone. A value of 0 is shown as an empty field, which reads back as 0.
        if (amount(tf.getText()) != value) {
            tf.setText(value == 0 ? "" : Decimals.get2(value));
        }
    }

    /** Shows the voucher's party, number, date, receipt and total as they change. */
    class Observer implements POSObserver {

        @Override
        public void onMasterUpdate(InvVoucherMaster m) {
            setText(tf_Ledger, m.getLedgerName());
            setText(tf_Address, m.getAddress());
            setText(tf_PhoneNo, m.getPhoneNo());
            setAmount(tf_RcptCash, m.getRcptCash());
            setAmount(tf_RcptBank, m.getRcptBank());
            setText(tf_RcptTrnsNo, m.getRcptTrnsNo());
            // A master date of 0 or less is not shown. An equal date is left alone so no change
            // event sets the due date again.
            if (dtPkr.getDateInMillis() != m.getLongDate() && m.getLongDate() > 0) {
                dtPkr.setValue(new Date(m.getLongDate()));
            }
            l_VchNo.setText(m.getVchNo().isEmpty() ? "NEW" : m.getVchNo());
            rptGt.setValue(Decimals.get2(m.getGrandTotal()));
        }

        /** A party just created becomes the voucher's party. */
        @Override
        public void onLedgerChange(long ledgerId) {
            // The ledger is read back from the database by id; if it is not found, nothing
            // changes.
            Ledgers l = new LedgerLoader().getLedger(ledgerId);
            if (l != null) {
                actions.process(l);
            }
        }

        @Override
        public void onDateChange(long millis) {
        }

        @Override
        public void onVchTypeChange(InvVoucherType type) {
        }

        @Override
        public void onLedgerBalanceChange(double balance, double creditLimit) {
            // Posted to the event thread because the callback may come from another thread; the
            // credit limit is not shown.
            SwingUtilities.invokeLater(() -> l_Balance.setText("Balance: " + Decimals.get2(balance)));
        }

        @Override
        public void updateUI(POS_UI pui) {
        }

        @Override
        public void showAdditional(InvVoucher vch) {
        }

        @Override
        public void resetVoucher() {
            // Clears only the message and the balance; the field contents follow from the
            // onMasterUpdate that resetVoucher sends next.
            l_Message.setText(" ");
            l_Balance.setText(" ");
        }

        @Override
        public void onItemIO() {
            // hideLayer touches Swing components, so off the event thread it is queued there
            // instead of run directly.
            if (SwingUtilities.isEventDispatchThread()) {
                actions.hideLayer();
            } else {
                SwingUtilities.invokeLater(actions::hideLayer);
            }
        }
    }

    private void initComponent(String title) {
        root = new RootPanelFS().header(title).withFooter().get();
        Card container = root.getConentPane();
        SearchPanel pnlSearch = new SearchPanel().text1("Search Item").labelText(" Search ").get();
        Card pnlLedger = new Card().bg().bordered();
        Card card0 = new Card().bg();

        tf_Ledger = new TextField().textType();
        tf_Address = new TextField().textType();
        tf_PhoneNo = new TextField().textType();
        tf_RcptCash = new TextField().decimal();
        tf_RcptBank = new TextField().decimal();
        tf_RcptTrnsNo = new TextField().textType();
        tf_ItemSearch = pnlSearch.getSearchField();
        dtPkr = new DatePicker(this);
        l_VchNo = new Label("NEW").bold().size14();
        l_Balance = new Label(" ");
        l_Message = new Label(" ").bold();
        rptGt = new Report().titleText("GRAND TOTAL").valueText("0").get();

        btnParty = new Button().text("PARTY (F4)").bordered();
        btnDetails = new Button().text("DETAILS").bordered();
        btnSalesP = new Button().text("SALES PERSON").bordered();
        btnExcel = new Button().text("EXCEL").bordered();
        btnPreview = new Button().text("PREVIEW").bordered();
        btnPrint = new Button().text("PRINT").bordered();
        btnPdf = new Button().text("PDF").bordered();
        btnShare = new Button().text("SHARE").bordered();
        btnNew = new Button().text("NEW").bordered();
        btnSave = new Button().text("SAVE").bordered();

        // Four columns hold two label and field pairs per row, and the voucher number shares the
        // heading row.
        LayoutBuilder ledger = new LayoutBuilder(pnlLedger, "fill, insets 12, aligny center", "[100]2[grow]2[100]2[grow]", "[][][]")
                .addComponent(new Label("Party A/c").bold().size14(), "span 2, growx")
                .addComponent(l_VchNo, "span 2, growx, wrap")
                .addField(" Party ", tf_Ledger)
                .addField(" Date ", dtPkr)
                .addField(" Address ", tf_Address)
                .addField(" Phone ", tf_PhoneNo)
                .addComponent(l_Balance, "span 4, growx, wrap");
        // The receipt fields are laid out only for a sale; in other groups they exist and keep
        // their listeners but are never shown.
        if (vchGroup == 1) {
            ledger.addField(" Cash Rcvd ", tf_RcptCash)
                    .addField(" Bank Rcvd ", tf_RcptBank)
                    .addField(" Bank Trns No ", tf_RcptTrnsNo);
        }

        new LayoutBuilder(card0, "insets 6 12 0 12, gap 6, aligny center", "[grow][]", "[][]")
                .addComponent(pnlLedger, "growx, push")
                .addComponent(rptGt, "growy, wrap")
                .addComponent(pnlSearch, "growx, span 2");

        // The table's name includes the group, so sale and purchase tables are built under
        // different names.
        Tables tStyle = new Tables("entr-sale-" + vchGroup).build(new POS_ItemTable().getColumns());
        table = tStyle.get();

        new LayoutBuilder(container, "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(card0, "growx")
                .addComponent(new JScrollPane(table), "grow, push, gapx 12 12, h 400");

        // One growing column for the message, then one column for each of the ten footer buttons.
        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12", "[grow][][][][][][][][][][]", "[]")
                .addComponent(l_Message, "growx")
                .addComponent(btnParty, "")
                .addComponent(btnDetails, "")
                .addComponent(btnSalesP, "")
                .addComponent(btnExcel, "")
                .addComponent(btnPreview, "")
                .addComponent(btnPrint, "")
                .addComponent(btnPdf, "")
                .addComponent(btnShare, "")
                .addComponent(btnNew, "")
                .addComponent(btnSave, "");

        root.setCloseAction(this);
        setContentPane(root);
        pack();
    }

    /**
     * The voucher group this screen enters: 1 for sale, other values from subclasses.
     */
    int vchGroup;
    POSObserver observer;
    POS_Components pos;
    UIActions_FSN actions;
    POS_Print print;
    RootPanelFS root;
    TextField tf_Ledger, tf_Address, tf_PhoneNo, tf_ItemSearch, tf_RcptCash, tf_RcptBank, tf_RcptTrnsNo;
    DatePicker dtPkr;
    Label l_VchNo, l_Balance, l_Message;
    Report rptGt;
    JXTable table;
    Button btnParty, btnDetails, btnSalesP, btnExcel, btnPreview, btnPrint, btnPdf, btnShare, btnNew, btnSave;
}
