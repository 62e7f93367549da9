/*
 * Builds a full-screen stock adjustment entry from two inventory vouchers, an outward one in group
 * 17 and an inward one in group 16, which share a parent id drawn once in the constructor. Each
 * voucher has its own master, POS_Components, observer and item table, shown side by side. The
 * ledger picker sets one ledger on both components, and the date picker updates both masters.
 * Picking an item opens an entry layer built over both components, and an item change reported by
 * either observer hides that layer and returns focus to an emptied search field. The UI is built
 * before the vouchers, whose setup reads the date picker and tables, and both components exist
 * before the entry layer and pickers are created.
 */
package px.peasx.ui.pos.entr.ui;

import app.ui.actions.BtnAction;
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
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;

import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.db.models.pos.InvVoucherType;
import px.peasx.ui.pos.entr.itemui.ItemEntryUI_Adjst;
import px.peasx.ui.pos.entr.itemui.ItemEntryUI_Reset;
import px.peasx.ui.pos.entr.layers.Glass_AdjstItemPkrs;
import px.peasx.ui.pos.entr.parts.Glass_LedgerPicker;
import px.peasx.ui.pos.entr.parts.OnItemPicked;
import px.peasx.ui.pos.entr.utils.POSObserver;
import px.peasx.ui.pos.entr.utils.POS_Components;
import px.peasx.ui.pos.entr.utils.POS_ItemTable;
import px.peasx.ui.pos.entr.utils.POS_UI;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldFocus;
import uiAction.tfield.TFieldKeys;
import uiAction.win.GlassManager;
import uiAction.win.LayerManager;

@SuppressWarnings("ClassWithoutLogger")
public class Entr_Adjustment extends JInternalFrame
{

    /**
     * The parent id is drawn first so initOut and initIn can stamp both masters with it.
     * initComponent must then run before loadDef, which reads the dtPkr and tables it creates.
     */
    public Entr_Adjustment()
    {
        stockJournalId = AutoIncrement.get().getId();
        initComponent();
        loadDef();
    }

    /**
     * initOut and initIn create posOut and posIn, which initXtra then passes to the entry layer
     * and the ledger callback; in any other order those would still be null.
     */
    private void loadDef()
    {
        initOut();
        initIn();
        initXtra();
        setActions();
    }

    private void initXtra()
    {
        // Both components go to one entry layer, which the LayerManager mounts on this frame.
        entryUi = new ItemEntryUI_Adjst(posIn, posOut);
        layerManager = new LayerManager(this).build(entryUi, true);
        ledgerPkr = new Glass_LedgerPicker(tf_Ledger, this);

        // A picked ledger moves focus to item search, shows its name, and is set on both
        // components, so the inward and outward vouchers carry the same ledger.
        ledgerPkr.AddAction((ledger) ->
        {
            tf_ItemSearch.requestFocus();
            tf_ItemSearch.requestFocusInWindow();
            tf_ItemSearch.grabFocus();
            tf_Ledger.setText(ledger.getLedgerName());
            posIn.setLedger(ledger);
            posOut.setLedger(ledger);
        });

        // A changed date goes to both vouchers too, as their date and due date.
        dtPkr.addChangeListener(e ->
        {
            masterIn.setLongDate(dtPkr.getDateInMillis());
            masterIn.setDueDate(dtPkr.getDateInMillis());
            masterOut.setLongDate(dtPkr.getDateInMillis());
            masterOut.setDueDate(dtPkr.getDateInMillis());
        });

        // Picked items reach the screen through processUi, which opens the entry layer loaded with
        // the chosen item.
        itemPkr = new Glass_AdjstItemPkrs(tf_ItemSearch, this,
                new OnItemPicked()
        {
            @Override
            public void process(ViewInventory vInventory)
            {
            }

            @Override
            public void processUi(ViewInventory vInventory)
            {
                showLayer(vInventory);
            }

            @Override
            public void onBlankHit(int key, String text)
            {
            }

        });

        // Enter on the ledger field closes any open entry layer and hands focus to item search.
        new TFieldKeys(tf_Ledger).setENTER(() ->
        {
            hideLayer();
            tf_ItemSearch.grabFocus();

        });

        new TFieldKeys(tf_ItemSearch).setENTER(() ->
        {

        });

        // Focusing the search field hides the layer, and hideLayer also clears the search text.
        new TFieldFocus(tf_ItemSearch).onGain(() ->
        {
            hideLayer();
        });

        // Each click builds a new ItemEntryUI_Reset over both components and shows it as a glass
        // over this frame.
        new BtnAction(btnReset).onAction(() ->
        {
            ItemEntryUI_Reset itemui = new ItemEntryUI_Reset(posIn, posOut);
            GlassManager glass = new GlassManager(this, itemui);
            glass.show();
        });

    }

    /**
     * Outward voucher. It starts on ledger 1, "CASH", until a ledger is picked, and takes its date
     * and due date from the picker at construction and on each change. Each Acid field takes its
     * own fresh id, so no id is shared between fields or between the two masters.
     */
    private void initOut()
    {
        masterOut.setLedgerId(1L);
        masterOut.setLedgerName("CASH");
        masterOut.setVchGroup(17);
        masterOut.setLongDate(dtPkr.getDateInMillis());
        masterOut.setPrintName("ADJUSTMENT OUT");
        masterOut.setInventoryIO("O");
        masterOut.setTaxIO("N/A");
        masterOut.setId(AutoIncrement.get().getId());
        masterOut.setParentId(stockJournalId);
        masterOut.setfYear(Application.FISCAL_YEAR);
        masterOut.setIsInterstate("NO");
        masterOut.setDueDate(dtPkr.getDateInMillis());
        masterOut.setIsGSTRegistered("NO");
        masterOut.setAcidParty(AutoIncrement.get().getId());
        masterOut.setAcidAccount(AutoIncrement.get().getId());
        masterOut.setAcidTax(AutoIncrement.get().getId());
        masterOut.setAcidExtCharge(AutoIncrement.get().getId());
        masterOut.setAcidAdjustment(AutoIncrement.get().getId());
        masterOut.setAcidRoff(AutoIncrement.get().getId());
        masterOut.setIsInclusiveOfTax("NO");

        outObserver = new OutObserver();
        posOut = new POS_Components(this, outObserver);
        posOut.setupUI(tableOut);
        posOut.setMaster(masterOut);
        // Voucher type 17 matches the group set on the master above. Sale prices are loaded for
        // outward items, while initIn turns this off.
        posOut.setInvVoucherType(17, 0);
        posOut.setLedgerVchType(0);
        posOut.setLoadSalePrice(true);
        posOut.setIsEditMode(false);
        posOut.setCounterSale(false);
        posOut.setGodowns();

    }

    /**
     * Mirror of initOut for the inward voucher: group and type 16, inventory direction I, the same
     * parent id, the CASH ledger and the picker date, and its own fresh id and Acid ids.
     */
    private void initIn()
    {
        masterIn.setLedgerId(1L);
        masterIn.setLedgerName("CASH");
        masterIn.setVchGroup(16);
        masterIn.setLongDate(dtPkr.getDateInMillis());
        masterIn.setPrintName("ADJUSTMENT IN");
        masterIn.setInventoryIO("I");
        masterIn.setTaxIO("N/A");
        masterIn.setParentId(stockJournalId);
        masterIn.setId(AutoIncrement.get().getId());
        masterIn.setfYear(Application.FISCAL_YEAR);
        masterIn.setIsInterstate("NO");
        masterIn.setDueDate(dtPkr.getDateInMillis());
        masterIn.setIsGSTRegistered("NO");
        masterIn.setAcidParty(AutoIncrement.get().getId());
        masterIn.setAcidAccount(AutoIncrement.get().getId());
        masterIn.setAcidTax(AutoIncrement.get().getId());
        masterIn.setAcidExtCharge(AutoIncrement.get().getId());
        masterIn.setAcidAdjustment(AutoIncrement.get().getId());
        masterIn.setAcidRoff(AutoIncrement.get().getId());
        masterIn.setIsInclusiveOfTax("NO");

        inObserver = new InObserver();
        posIn = new POS_Components(this, inObserver);
        posIn.setupUI(tableIn);
        posIn.setMaster(masterIn);
        posIn.setInvVoucherType(16, 0);
        posIn.setLedgerVchType(0);
        // Unlike the outward side, inward items do not load sale prices.
        posIn.setLoadSalePrice(false);
        posIn.setIsEditMode(false);
        posIn.setCounterSale(false);
        posIn.setGodowns();

    }

    /**
     * Delete on either table asks for confirmation and removes the row through that table's own
     * components.
     */
    private void setActions()
    {
        TableKeysAction itKey = new TableKeysAction(tableIn);
        TableKeysAction otKey = new TableKeysAction(tableOut);

        itKey.onDELETE(() ->
        {
            // The row is read before the dialog opens, so the row selected at the key press is the
            // one deleted.
            int row = tableIn.getSelectedRow();
            int ans = JOptionPane.showConfirmDialog(null, "Delete Item?");
            // showConfirmDialog returns 0 for Yes; No, Cancel and closing the dialog (-1) all
            // leave the row in place.
            if (ans != 0) {
                return;
            }
            posIn.deleteItem(row);
        });

        otKey.onDELETE(() ->
        {
            int row = tableOut.getSelectedRow();
            int ans = JOptionPane.showConfirmDialog(null, "Delete Item?");
            if (ans != 0) {
                return;
            }
            posOut.deleteItem(row);
        });
    }

    /**
     * Observer for posOut. It reacts only to item changes, hiding the entry layer and resetting
     * the search field.
     */
    class OutObserver implements POSObserver
    {
        @Override
        public void onMasterUpdate(InvVoucherMaster vch)
        {

        }

        @Override
        public void onLedgerChange(long ledgerId)
        {

        }

        @Override
        public void onDateChange(long millis)
        {

        }

        @Override
        public void onVchTypeChange(InvVoucherType type)
        {

        }

        @Override
        public void onLedgerBalanceChange(double balance, double creditLimit)
        {

        }

        @Override
        public void updateUI(POS_UI pui)
        {

        }

        @Override
        public void showAdditional(InvVoucher vch)
        {

        }

        @Override
        public void resetVoucher()
        {

        }

        @Override
        public void onItemIO()
        {
            hideLayer();
        }

    }

    /**
     * Observer for posIn, with the same behaviour as OutObserver.
     */
    class InObserver implements POSObserver
    {

        @Override
        public void onMasterUpdate(InvVoucherMaster vch)
        {

        }

        @Override
        public void onLedgerChange(long ledgerId)
        {

        }

        @Override
        public void onDateChange(long millis)
        {

        }

        @Override
        public void onVchTypeChange(InvVoucherType type)
        {

        }

        @Override
        public void onLedgerBalanceChange(double balance, double creditLimit)
        {

        }

        @Override
        public void updateUI(POS_UI pui)
        {

        }

        @Override
        public void showAdditional(InvVoucher vch)
        {

        }

        @Override
        public void resetVoucher()
        {

        }

        @Override
        public void onItemIO()
        {
            hideLayer();
        }
    }

    private void initComponent()
    {
        root = new RootPanelFS()
                .header("STOCK ADJUSTMENT")
                .withFooter()
                .get();
        container = root.getConentPane();
        pnlSearch = new SearchPanel()
                .text1("Search Item")
                .labelText(" Search ")
                .get();

        pnlLedger = new Card().bg().bordered();
        card0 = new Card().bg();
        card1 = new Card().bg();

        tf_Ledger = new TextField().textType();
        tf_ItemSearch = pnlSearch.getSearchField();
        dtPkr = new DatePicker(this);

        btnReset = new Button().text("RESET STOCK").bordered();

        Report rptGt = new Report()
                .titleText("GRAND TOTAL")
                .valueText("0")
                .get();

        new LayoutBuilder(pnlLedger,
                "fill, insets 12, aligny center",
                "[120]2[grow]2[120]2[150]", "[][]")
                .addComponent(new Label("Ledger A/c").bold().size14(), "span 2, growx, wrap")
                .addField(" Ledger ", tf_Ledger)
                .addField(" Date ", dtPkr);

        new LayoutBuilder(card0,
                "insets 6 12 0 12, gap 6, aligny center",
                "[grow][]", "[][]")
                .addComponent(pnlLedger, "growx, push")
                .addComponent(rptGt, "growy, wrap")
                .addComponent(pnlSearch, "growx, span 2");

        // One column list, with item code, batch, size, MRP, price, discount and tax percent
        // switched off, is built into both tables under the separate keys entr-adjst-i and
        // entr-adjst-o.
        ArrayList<TableColumnCtrl> cols = new POS_ItemTable().getColumns();
        cols.get(POS_ItemTable.ITEM_CODE).setIsActive("N");
        cols.get(POS_ItemTable.BATCH_NO).setIsActive("N");
        cols.get(POS_ItemTable.SIZE).setIsActive("N");
        cols.get(POS_ItemTable.MRP).setIsActive("N");
        cols.get(POS_ItemTable.PRICE).setIsActive("N");
        cols.get(POS_ItemTable.DISC).setIsActive("N");
        cols.get(POS_ItemTable.TAXP).setIsActive("N");

        tStyleIn = new Tables("entr-adjst-i").build(cols);
        tStyleOut = new Tables("entr-adjst-o").build(cols);
        tableIn = tStyleIn.get();
        tableOut = tStyleOut.get();
        JScrollPane scroll1 = new JScrollPane();
        JScrollPane scroll2 = new JScrollPane();

        // The inward table sits on the left and the outward on the right, each in its own scroll
        // pane, growing equally.
        scroll1.setViewportView(tableIn);
        scroll2.setViewportView(tableOut);

        new LayoutBuilder(card1,
                "insets 0 12 0 12, gap 6",
                "[grow][grow]", "[grow]")
                .addComponent(scroll1, "grow, push")
                .addComponent(scroll2, "grow, push");

        // Vertical flow: the ledger, total and search card sits on top, and the tables fill the
        // rest.
        new LayoutBuilder(container,
                "insets 0, flowy", "[grow]",
                "[][grow]")
                .addComponent(card0, "growx")
                .addComponent(card1, "grow, push");

        // A blank growing label pushes the reset button to the right end of the footer.
        new LayoutBuilder(root.getFooterPane(),
                "insets 6 12 6 12", "[grow][]", "[]")
                .addComponent(new Label().text(" "), "growx")
                .addComponent(btnReset, "");

        root.setCloseAction(this);
        setContentPane(root);
        pack();
    }

    /**
     * The item is handed to the entry layer through the callback given to showLayer.
     */
    private void showLayer(ViewInventory inventory)
    {
        layerManager.showLayer(() ->
        {
            entryUi.setItem(inventory);
        });
    }

    /**
     * After hiding, the search field is emptied and focused with three separate focus calls, ready
     * for the next item.
     */
    private void hideLayer()
    {
        layerManager.hideLayer(() ->
        {
            tf_ItemSearch.setText("");
            tf_ItemSearch.requestFocusInWindow();
            tf_ItemSearch.requestFocus();
            tf_ItemSearch.grabFocus();
        });
    }

    /**
     * Parent id shared by both masters, set in the constructor before either voucher is built.
     */
    long stockJournalId = 0;
    /**
     * Both masters are created at field initialisation, which runs before the constructor body, so
     * initOut and initIn can fill them directly.
     */
    InvVoucherMaster masterOut = new InvVoucherMaster();
    InvVoucherMaster masterIn = new InvVoucherMaster();
    POSObserver inObserver;
    POSObserver outObserver;
    POS_Components posOut;
    POS_Components posIn;
    ItemEntryUI_Adjst entryUi;
    Glass_LedgerPicker ledgerPkr;
    Glass_AdjstItemPkrs itemPkr;
    LayerManager layerManager;
    RootPanelFS root;
    Card container;
    Card footer;
    Card pnlLedger, searchPanel, card0, card1;
    SearchPanel pnlSearch;
    Button btnReset;
    TextField tf_Ledger;
    TextField tf_ItemSearch;
    DatePicker dtPkr;
    JXTable tableIn;
    JXTable tableOut;
    Tables tStyleIn;
    Tables tStyleOut;

}
