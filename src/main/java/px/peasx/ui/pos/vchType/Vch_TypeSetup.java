/*
 * Edits the stored defaults of one voucher type, chosen by id: prefix, print name, several default
 * ledgers and a default location. The constructor builds the form and reads the type from
 * VoucherSetup straight away. It then wires the keys and starts a delayed background load of the
 * ledger and godown lists. When that load finishes, the event thread fills the combos first and
 * only then shows the type's current values, because selection works by searching the combo items.
 * Saving copies the form back into the same InvVoucherType object and updates it through
 * VoucherSetup_S. On success it reloads VoucherSetup and closes.
 */
package px.peasx.ui.pos.vchType;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.Ledgers;
import px.peasx.db.db.inv.godown.Godowns;
import px.peasx.db.db.xtra.vch.VoucherSetup;
import px.peasx.db.db.xtra.vch.VoucherSetup_S;
import px.peasx.db.models.inv.InvGodown;
import px.peasx.db.models.pos.InvVoucherType;

import uiAction.focus.CBox;
import uiAction.focus.TField;

public class Vch_TypeSetup extends JInternalFrame {
    
    Label L_Message;
    Button btnSave;
    TextField tf_AutoNumber;
    TextField tf_Description;
    TextField tf_PrintName;
    TextField tf_StartNum;
    TextField tf_VchPrefix;
    /**
     * Each ledger combo holds KeyValue items whose long key is a ledger id, with 0 meaning N/A;
     * save() casts the selections back to KeyValue.
     */
    ComboBox cbx_Acc;
    ComboBox cbx_Adj;
    ComboBox cbx_Ext;
    ComboBox cbx_Godown;
    ComboBox cbx_Party;
    ComboBox cbx_Roff;
    ComboBox cbx_Tax;
    
    RootPanel rootPanel;
    
    /**
     * Used when a caller supplies a reloader. It stores the reloader and sets reloadOnSave, then
     * builds the frame the same way as the other constructor.
     */
    public Vch_TypeSetup(VchType_ReLoader reloader, int vchType) {
        this.reloader = reloader;
        this.vchType = vchType;
        this.reloadOnSave = true;
        initComponents();
        loadDef();
        
    }
    
    public Vch_TypeSetup(int vchType) {
        this.vchType = vchType;
        initComponents();
        loadDef();
    }
    
    private void loadDef() {
        setBackground(Application.FRAME_TRANSPARENT);
        // Looked up before the background load starts, so vType is already in place when setData
        // runs from the worker's done().
        vType = VoucherSetup.getVoucherType(vchType);
        loadLedgers();
        setActions();
        
    }
    
    private void loadLedgers() {
        SwingWorker<Void, Void> task = new SwingWorker<>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Each list is fetched by a fixed ledger group id, and the field it lands in
                // decides which combo it feeds.
                salesLedgers = new LedgerList2().getByGroup(10L);
                purchaseLedgers = new LedgerList2().getByGroup(11L);
                taxledger = new LedgerList2().getByGroup(18L);
                expense = new LedgerList2().getByGroup(5L);
                incomes = new LedgerList2().getByGroup(6L);
                debotrs = new LedgerList2().getByGroup(26L);
                creditors = new LedgerList2().getByGroup(25L);
                cash = new LedgerList2().getByGroup(16L);
                godowns = Godowns.getList();
                return null;
            }
            
            @Override
            protected void done() {
                // Combos are filled before setData because setSelectedCbox can only select an item
                // that is already present.
                setCBoxs();
                setData();
            }
        };
        
        // The worker runs as a plain Runnable after 800 ms on a one-thread scheduler.
        // SwingWorker.run still calls doInBackground on that thread and done() on the event
        // thread. Calling shutdown right away does not cancel the task, because a
        // ScheduledThreadPoolExecutor by default still runs delayed tasks queued before shutdown;
        // the thread then ends.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(task, 800, TimeUnit.MILLISECONDS);
        scheduler.shutdown();
    }
    
    private void setCBoxs() {
        // Every combo starts with an N/A entry keyed 0, so a stored id of 0 selects it, and
        // choosing it saves 0.
        cbx_Party.addItem(new KeyValue(0L, "N/A"));
        cbx_Acc.addItem(new KeyValue(0L, "N/A"));
        cbx_Tax.addItem(new KeyValue(0L, "N/A"));
        cbx_Ext.addItem(new KeyValue(0L, "N/A"));
        cbx_Adj.addItem(new KeyValue(0L, "N/A"));
        cbx_Roff.addItem(new KeyValue(0L, "N/A"));
        cbx_Godown.addItem(new KeyValue(0L, "N/A"));
        
        // Party choices are cash ledgers, then debtors, then creditors, in that order.
        cash.stream().forEach(l -> cbx_Party.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        debotrs.stream().forEach(l -> cbx_Party.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        creditors.stream().forEach(l -> cbx_Party.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        
        salesLedgers.stream().forEach(l -> cbx_Acc.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        purchaseLedgers.stream().forEach(l -> cbx_Acc.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        
        taxledger.stream().forEach(l -> cbx_Tax.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        
        // The extra charge, adjustment and round-off combos each get the same items: all expense
        // ledgers followed by all income ledgers.
        expense.stream().forEach(l -> cbx_Ext.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        expense.stream().forEach(l -> cbx_Adj.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        expense.stream().forEach(l -> cbx_Roff.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        incomes.stream().forEach(l -> cbx_Ext.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        incomes.stream().forEach(l -> cbx_Adj.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        incomes.stream().forEach(l -> cbx_Roff.addItem(new KeyValue(l.getId(), l.getLedgerName())));
        
        godowns.stream().forEach(l -> cbx_Godown.addItem(new KeyValue(l.getId(), l.getGodownName())));
        
    }
    
    private void setData() {
        rootPanel.setHeaderText("VOUCHER SETUP : " + vType.getVoucherName());
        tf_AutoNumber.setText(vType.getAutoNum());
        // The start number is turned into text by string concatenation. This field and auto
        // numbering are read-only, and save() does not write them back.
        tf_StartNum.setText("" + vType.getStartNum());
        tf_VchPrefix.setText(vType.getVchPrefix());
        tf_PrintName.setText(vType.getPrintName());
        
        setSelectedCbox(cbx_Party, vType.getPartyLedgerId());
        setSelectedCbox(cbx_Acc, vType.getAcLedgerId());
        setSelectedCbox(cbx_Tax, vType.getTaxLedgerId());
        setSelectedCbox(cbx_Ext, vType.getExtChargeLedgerId());
        setSelectedCbox(cbx_Adj, vType.getAdjustmentLedgerId());
        setSelectedCbox(cbx_Roff, vType.getRoundOffLedgerId());
        setSelectedCbox(cbx_Godown, vType.getDefaultGodown());
        System.out.println("default godown: " + vType.getDefaultGodown());
    }
    
    private void setActions() {
        // Enter moves focus from prefix to print name and through each combo in layout order,
        // ending on Save.
        new TField(tf_VchPrefix).moveTo(tf_PrintName);
        new TField(tf_PrintName).moveTo(cbx_Party);
        new CBox(cbx_Party).moveTo(cbx_Acc);
        new CBox(cbx_Acc).moveTo(cbx_Tax);
        new CBox(cbx_Tax).moveTo(cbx_Ext);
        new CBox(cbx_Ext).moveTo(cbx_Adj);
        new CBox(cbx_Adj).moveTo(cbx_Roff);
        new CBox(cbx_Roff).moveTo(cbx_Godown);
        new CBox(cbx_Godown).moveTo(btnSave);
        AutoCompleteDecorator.decorate(cbx_Party);
        AutoCompleteDecorator.decorate(cbx_Acc);
        AutoCompleteDecorator.decorate(cbx_Tax);
        AutoCompleteDecorator.decorate(cbx_Ext);
        AutoCompleteDecorator.decorate(cbx_Adj);
        AutoCompleteDecorator.decorate(cbx_Roff);
        AutoCompleteDecorator.decorate(cbx_Godown);
        new BtnAction(btnSave).onAction(() -> save());
    }
    
    /**
     * Scans the items in order, selects the first whose key equals id, then stops. If no item
     * matches, the combo's selection is left as it was. For example, a stored godown 0 matches the
     * N/A item at index 0.
     */
    private void setSelectedCbox(JComboBox cbx, long id) {
        for (int i = 0; i < cbx.getItemCount(); i++) {
            KeyValue itm = (KeyValue) cbx.getItemAt(i);
            if (itm.getLong() == id) {
                cbx.setSelectedIndex(i);
                break;
            }
        }
    }
    
    private void initComponents() {
        rootPanel = new RootPanel()
                .header("VOUCHER SETUP", true)
                .size(460, 590, new Gbc().get())
                .withFooter()
                .get();
        rootPanel.setCloseAction(this);
        
        L_Message = new Label().actionLabel();
        btnSave = new Button().text("SAVE");
        
        tf_AutoNumber = new TextField().textType().readOnly();
        tf_Description = new TextField().textType();
        tf_PrintName = new TextField().textType();
        tf_StartNum = new TextField().textType().readOnly();
        tf_VchPrefix = new TextField().textType();
        cbx_Acc = new ComboBox();
        cbx_Adj = new ComboBox();
        cbx_Ext = new ComboBox();
        cbx_Godown = new ComboBox();
        cbx_Party = new ComboBox();
        cbx_Roff = new ComboBox();
        cbx_Tax = new ComboBox();
        
        new LayoutBuilder(rootPanel.getFooterPane(), "insets 10", "[grow]", "[]")
                .addComponent(btnSave, "growx");
        
        new LayoutBuilder(rootPanel.getConentPane(), "insets 10, wrap 2, gap 2, aligny center",
                "[][grow]",
                "")
                .addField(" Auto Numbering ", tf_AutoNumber)
                .addField(" Start Number ", tf_StartNum)
                .addField(" Voucher Prefix ", tf_VchPrefix)
                .addField(" Print Name ", tf_PrintName)
                .addField(" Default Party ", cbx_Party)
                .addField(" Default A/C Ledger ", cbx_Acc)
                .addField(" Default Tax Ledger ", cbx_Tax)
                .addField(" Extra Charge Ledger ", cbx_Ext)
                .addField(" Adjustment Ledger ", cbx_Adj)
                .addField(" Round Off Ledger ", cbx_Roff)
                .addField(" Default Location ", cbx_Godown)
                .addField(" Description ", tf_Description);
        
        setContentPane(rootPanel);
        pack();
        
    }
    
    private void save() {
        // Disabled before any work, so clicks queued while the update runs are ignored.
        btnSave.setEnabled(false);
        KeyValue party = (KeyValue) cbx_Party.getSelectedItem();
        KeyValue acc = (KeyValue) cbx_Acc.getSelectedItem();
        KeyValue tax = (KeyValue) cbx_Tax.getSelectedItem();
        KeyValue ext = (KeyValue) cbx_Ext.getSelectedItem();
        KeyValue adj = (KeyValue) cbx_Adj.getSelectedItem();
        KeyValue rof = (KeyValue) cbx_Roff.getSelectedItem();
        KeyValue god = (KeyValue) cbx_Godown.getSelectedItem();
        
        // Prefix and print name are stored upper-cased. Each ledger and the godown are stored as
        // the long key of the selected item.
        vType.setVchPrefix(tf_VchPrefix.getText().toUpperCase());
        vType.setPrintName(tf_PrintName.getText().toUpperCase());
        vType.setPartyLedgerId(party.getLong());
        vType.setAcLedgerId(acc.getLong());
        vType.setTaxLedgerId(tax.getLong());
        vType.setExtChargeLedgerId(ext.getLong());
        vType.setAdjustmentLedgerId(adj.getLong());
        vType.setRoundOffLedgerId(rof.getLong());
        vType.setDefaultGodown(god.getLong());
        
        // The shared setup list is reloaded and the window closed only when the update reports a
        // changed row. Otherwise the frame stays open with the entered values.
        int rows = new VoucherSetup_S().update(vType);
        if (rows > 0) {
            VoucherSetup.loadAll();
            doDefaultCloseAction();
        }
        
    }
    
    ArrayList<Ledgers> salesLedgers = new ArrayList<>();
    ArrayList<Ledgers> purchaseLedgers = new ArrayList<>();
    ArrayList<Ledgers> taxledger = new ArrayList<>();
    ArrayList<Ledgers> expense = new ArrayList<>();
    ArrayList<Ledgers> incomes = new ArrayList<>();
    ArrayList<Ledgers> debotrs = new ArrayList<>();
    ArrayList<Ledgers> creditors = new ArrayList<>();
    ArrayList<Ledgers> cash = new ArrayList<>();
    ArrayList<InvGodown> godowns = new ArrayList<>();
    /**
     * Voucher type id passed to the constructor and used to look up vType.
     */
    int vchType = 0;
    VchType_ReLoader reloader;
    /**
     * Replaced in loadDef by the type from VoucherSetup; save() edits and writes back that same
     * object.
     */
    InvVoucherType vType = new InvVoucherType();
    boolean reloadOnSave = false;
    
}
