/*
 * Builds a goods-receipt-note entry window around one VchComponent created for voucher group 4,
 * which holds the voucher and its lines and is shared by every pane, picker and item editor made
 * in initUis. The constructor must run initUis before loadDef, because initVoucher and setActions
 * use the fields that initUis creates. loadDef picks the voucher type, gives the master fresh ids
 * and hands all parts to VchRootActions to wire. The window is also the component's VchObserver,
 * so each line change comes back here to reload the item table, voucher number and customer pane.
 */
package px.peasx.vch.entr.uis;

import app.ui.actions.BtnAction;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Label;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.print.preview.ui.PrintPreview;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.ui.pos.entr.utils.POS_PrintMap;
import px.peasx.ui.pos.vchType.Vch_TypeSetup0;
import px.peasx.vch.entr.actions.VchRootActions;
import px.peasx.vch.entr.itemui.ItemUI;
import px.peasx.vch.entr.itemui.RS_ItemUI;
import px.peasx.vch.entr.layers.Glass_VchItemPkr;
import px.peasx.vch.entr.layers.Glass_VchLedgerPkr;
import px.peasx.vch.entr.layers.ItemPkr;
import px.peasx.vch.entr.layers.LedgerPkr;
import px.peasx.vch.entr.parts.VchRoot;
import px.peasx.vch.entr.parts.Vch_ActionMenu;
import px.peasx.vch.entr.parts.Vch_FooterBtns;
import px.peasx.vch.entr.parts.Vch_Pane01;
import px.peasx.vch.entr.parts.Vch_Pane02;
import px.peasx.vch.entr.utils.VchComponent;
import px.peasx.vch.entr.utils.VchObserver;

import uiAction.win.WindowOpener;

public class EntrVch_GRN extends JInternalFrame implements VchObserver {

    long vchId;

    /**
     * The one state object passed to every part, so they all read and write the same master and
     * item list.
     */
    VchComponent vchComponent;

    VchRoot vchRoot;
    Vch_Pane01 pCustomer;
    Vch_Pane02 pActions;
    Vch_ActionMenu actionMenu;
    Vch_FooterBtns fButtons;

    LedgerPkr ledgerPkr;
    ItemPkr itemPkr;
    ItemUI itemUI;

    VchRootActions actions;

    public EntrVch_GRN() {
        initUis();
        loadDef();
    }

    private void loadDef() {
        initVoucher();
        setActions();
    }

    /**
     * Selects the first voucher type of group 4, then fills the master with the current fiscal
     * year, the current time and ids drawn from AutoIncrement for the master and its six account
     * ids.
     */
    private void initVoucher() {
        // Group 4 matches the number given to VchComponent in initUis; this copies that type's
        // prefix, ledgers and stock direction into the master.
        vchComponent.setVchType(4);
        vchComponent.getMaster().setId(AutoIncrement.get().getId());
        vchComponent.getMaster().setfYear(Application.FISCAL_YEAR);
        vchComponent.getMaster().setLongDate(System.currentTimeMillis());
        vchComponent.getMaster().setAcidParty(AutoIncrement.get().getId());
        vchComponent.getMaster().setAcidAccount(AutoIncrement.get().getId());
        vchComponent.getMaster().setAcidTax(AutoIncrement.get().getId());
        vchComponent.getMaster().setAcidExtCharge(AutoIncrement.get().getId());
        vchComponent.getMaster().setAcidAdjustment(AutoIncrement.get().getId());
        vchComponent.getMaster().setAcidRoff(AutoIncrement.get().getId());
    }

    private void setActions() {
        // The actions object gets the same component and parts that initUis built, and
        // setVchActions is called only after every setter has run.
        actions = new VchRootActions(this);
        actions.setVchComponent(vchComponent);
        actions.setVch_Pane01(pCustomer);
        actions.setVch_Pane02(pActions);
        actions.setLedgerPkr(ledgerPkr);
        actions.setItemPkr(itemPkr);
        actions.setEntryUI(itemUI);
        actions.setVchActions();

        // The menu opens at y equal to the button height, so it appears just under the button's
        // lower edge; the More button below shows the same menu the same way.
        new BtnAction(pActions.getBtnAction())
                .onAction(() -> actionMenu.show(pActions.getBtnAction(), 0, pActions.getBtnAction().getHeight()));
        actionMenu.onVchSetup(() -> new WindowOpener(this).OpenDown(new Vch_TypeSetup0()));
        actionMenu.onItemTbl(() -> pActions.getVchTableHolder().openColumnCtrlr());

        new BtnAction(fButtons.getBtnMore())
                .onAction(() -> actionMenu.show(fButtons.getBtnMore(), 0, fButtons.getBtnMore().getHeight()));
        new BtnAction(fButtons.getBtnPrint()).onAction(() -> print());

    }

    /** Previews the stored voucher in the GRN layout; it is stored once it has a number. */
    private void print() {
        InvVoucherMaster master = vchComponent.getMaster();
        // The number is filled only by VchComponent.createVchNo, which runs on the first
        // recalculation with autoSave on, so a voucher with no lines yet cannot be printed.
        if (master.getVchNo().isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please save first");
            return;
        }
        // The report gets its data from POS_PrintMap, keyed by the master id.
        new WindowOpener(this).OpenDown(new PrintPreview("grn", "info/print/grn.jasper", new POS_PrintMap(master.getId()).getMap(), true));
    }

    private void initUis() {
        // This window is both the frame and the observer; 4 is kept as the component's uuid.
        vchComponent = new VchComponent(this, this, 4);
        vchRoot = new VchRoot()
                .header("GOODS RECEIPT NOTE")
                .withFooter()
                .withSummary()
                .get();
        fButtons = new Vch_FooterBtns().build();

        pCustomer = new Vch_Pane01(vchComponent);
        pActions = new Vch_Pane02(vchComponent);
        ledgerPkr = new Glass_VchLedgerPkr(vchComponent);
        itemPkr = new Glass_VchItemPkr(vchComponent);
        itemUI = new RS_ItemUI(vchComponent);
        actionMenu = new Vch_ActionMenu(vchComponent);

        // Four columns: a blank label in the growing first column pushes More, Print and Share to
        // the right.
        new LayoutBuilder(vchRoot.getFooterPane(), "insets 0 12 6 12", "[grow][][][]", "[]")
                .addComponent(new Label().text(" "), "growx")
                .addComponent(fButtons.getBtnMore(), "")
                .addComponent(fButtons.getBtnPrint(), "")
                .addComponent(fButtons.getBtnShare(), "");

        // flowy stacks the customer pane above the actions pane, which takes the growing second
        // row.
        new LayoutBuilder(vchRoot.getConentPane(), "insets 0, flowy", "[grow]", "[][grow]")
                .addComponent(pCustomer, "growx")
                .addComponent(pActions, "grow, push");

        setContentPane(vchRoot);
        pack();
    }

    @Override
    public void onMaster(InvVoucherMaster master) {
        vchRoot.setVchNo(master.getVchNo());
        pCustomer.setUIData();
    }

    @Override
    public void onItemIO() {
        actions.hideEntryLayer();
        pActions.getVchTableHolder().loadItems();
    }

    @Override
    public void onVchReset() {

    }

}
