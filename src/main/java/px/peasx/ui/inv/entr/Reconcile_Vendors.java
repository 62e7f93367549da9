/*
 * Assigns a supplier to every inventory item from a small frame. MAP SUPPLIERS starts a background
 * thread that loads all items, looks up a vendor for each through VchItem.getVendor, and stores
 * that supplier id and name on the item. While it runs, the button is hidden, the circular
 * progress is shown, and the label counts items as they are handled.
 */
package px.peasx.ui.inv.entr;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.CirclerProgress;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import java.util.ArrayList;

import javax.swing.JInternalFrame;

import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.db.pos.vchitems.VchItem;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;

public class Reconcile_Vendors extends JInternalFrame {

    CirclerProgress progress;
    Label l_Message;
    Button btnDo;

    public Reconcile_Vendors() {
        initComponent();
    }

    private void initComponent() {
        RootPanel roots = new RootPanel().size(400, 250, new Gbc().get()).header("SUPPLIER AUTO MAPPING", true).get();

        progress = new CirclerProgress().large();
        l_Message = new Label().text("This operation will check the suppliers").size16().center();
        btnDo = new Button().text("MAP SUPPLIERS").bordered();
        btnDo.addActionListener(a -> startReconcile());

        new LayoutBuilder(roots.getConentPane(), "insets 12, flowy, align center center", "[grow]", "[grow][][]")
                .addComponent(progress, "alignx center, aligny center")
                .addComponent(l_Message, "growx")
                .addComponent(btnDo, "growx");

        setContentPane(roots);
        pack();
        progress.setVisible(false);
    }

    volatile boolean inProgress = false;

    private void startReconcile() {
        // The runnable resets visibility and clears inProgress only after RunReconcile() returns,
        // so the button stays hidden for the whole run.
        Runnable r = () -> {
            inProgress = true;
            btnDo.setVisible(false);
            progress.setVisible(true);
            RunReconcile();
            progress.setVisible(false);
            btnDo.setVisible(true);
            inProgress = false;
        };

        // inProgress is set here, before the thread starts, so a second click arriving before the
        // thread sets it itself does not start another run.
        if (!inProgress) {
            inProgress = true;
            new Thread(r).start();
        }
    
    }

    private void RunReconcile() {
        l_Message.setText("Please wait..");
        ArrayList<ViewInventory> invList = new InventoryList().all();

        int total_item = invList.size();

        l_Message.setText(total_item + " Item found to reconcile.");

        int reconciled = 0;
        for (ViewInventory item : invList) {
            reconciled++;
            l_Message.setText("Reconciling item: " + reconciled + " of " + total_item);
            doTheJob(item.getItemId());
        }

        // The loop has no break, so this holds whenever every item was processed, including an
        // empty list, which reports 0 items.
        if (reconciled == total_item) {
            l_Message.setText(total_item + " Items fixed");
        }

    }

    private void doTheJob(long itemId) {
        InvVoucher vendor = new VchItem().getVendor(itemId);
        // Id and name fall back independently: a ledger id of 0 or less becomes 1, and an empty
        // ledger name becomes CASH.
        long supplerId = vendor.getLedgerId() > 0 ? vendor.getLedgerId() : 1;
        String supplerName = vendor.getLedgerName().isEmpty() ? "CASH" : vendor.getLedgerName();
        new InventorySave().updateSupplier(itemId, supplerId, supplerName);
    }
}
