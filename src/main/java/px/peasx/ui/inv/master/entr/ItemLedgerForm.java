/*
 * Form that sets which ledger an item is linked to. Subclasses supply the header and the ledger
 * choices; the constructor loads the item name and fills the combo box. save writes the chosen
 * ledger's id and name into the item row, and closes the form once a row has changed.
 */
package px.peasx.ui.inv.master.entr;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.db2.query.DbUpdater;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.util.ArrayList;

import javax.swing.JInternalFrame;

import px.accounts.v3.models.Ledgers;
import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.models.inv.ViewInventory;

/**
 * Links an item to the accounts ledger its voucher rows post to (inv_master ledgerId, ledgerName).
 */
abstract class ItemLedgerForm extends JInternalFrame {

    /**
     * The item row that save updates; it is fixed for the life of the form.
     */
    final long invId;
    TextField tf_Item = new TextField().textType().readOnly();
    ComboBox<KeyValue> cbx_Ledger = new ComboBox<>();
    Label l_Message = new Label(" ").size14().red();
    Button btnSave = new Button().text("SAVE").bordered();

    ItemLedgerForm(long invId, String header, ArrayList<Ledgers> ledgers) {
        this.invId = invId;
        RootPanel root = new RootPanel().size(480, 200).header(header, true).withFooter().get();
        root.setCloseAction(this);
        ViewInventory item = new InventoryLoader().getInventory(invId);
        tf_Item.setText(item.getItemName());
        for (Ledgers l : ledgers) {
            // Each choice keeps the ledger id as its key and the name as its text, so save can
            // store both without a second lookup.
            cbx_Ledger.addItem(new KeyValue(l.getId(), l.getLedgerName()));
        }
        new LayoutBuilder(root.getConentPane(), "insets 12, gap 2, wrap 2, aligny center", "[][grow]", "[][]")
                .addField(" Item", tf_Item)
                .addField(" Ledger", cbx_Ledger);
        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12, aligny center", "[grow][]", "[]")
                .addComponent(l_Message, "growx, aligny center")
                .addComponent(btnSave, "aligny center");
        btnSave.addActionListener(e -> save());
        setContentPane(root);
        // pack after setContentPane sizes the frame to the root panel.
        pack();
    }

    void save() {
        KeyValue kv = (KeyValue) cbx_Ledger.getSelectedItem();
        if (kv == null) {
            l_Message.setText("Select a ledger.");
            return;
        }
        // Parameters bind in order: ledger id, ledger name, item id.
        int rows = new DbUpdater().execute("UPDATE inv_master SET ledgerId = ?, ledgerName = ? WHERE id = ?",
                kv.getLong(), kv.getString(), invId);
        // If no row matched invId, the form stays open and the message line is left unchanged.
        if (rows > 0) {
            doDefaultCloseAction();
        }
    }
}
