/*
 * A form that loads one item by id when it is built, shows its four re-order figures in integer
 * fields and writes them back on SAVE. The loaded ViewInventory is kept for the frame's whole
 * life. It is the same object that save changes and then hands to InventorySave.updateROL.
 */
package px.peasx.ui.inv.master.entr;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import javax.swing.JInternalFrame;

import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.models.inv.ViewInventory;
import uiAction.tfield.TFieldValue;

/**
 * Edits the re-order figures of one item: re-order days, maximum quantity, re-order level and
 * daily demand (inv_master rolDays, rolMaxQnty, rolQnty, rolDemand).
 */
public class Update_ROL extends JInternalFrame {

    /**
     * Loaded once in the constructor; save sets the typed figures on this same object before it is
     * stored.
     */
    final ViewInventory item;
    TextField tf_Item = new TextField().textType().readOnly();
    TextField tf_Days = new TextField().integer();
    TextField tf_MaxQnty = new TextField().integer();
    TextField tf_Level = new TextField().integer();
    TextField tf_Demand = new TextField().integer();
    Label l_Message = new Label(" ").size14().red();
    Button btnSave = new Button().text("SAVE").bordered();

    public Update_ROL(long invId) {
        item = new InventoryLoader().getInventory(invId);
        RootPanel root = new RootPanel().size(480, 300).header("RE-ORDER LEVEL", true).withFooter().get();
        root.setCloseAction(this);
        // The fields start with the stored values, so saving without any edit writes the same
        // figures back.
        tf_Item.setText(item.getItemName());
        tf_Days.setText(String.valueOf(item.getRolDays()));
        tf_MaxQnty.setText(String.valueOf(item.getRolMaxQnty()));
        tf_Level.setText(String.valueOf(item.getRolQnty()));
        tf_Demand.setText(String.valueOf(item.getRolDemand()));
        new LayoutBuilder(root.getConentPane(), "insets 12, gap 2, wrap 2, aligny center", "[][grow]", "")
                .addField(" Item", tf_Item)
                .addField(" Re-order days", tf_Days)
                .addField(" Maximum qnty", tf_MaxQnty)
                .addField(" Re-order level", tf_Level)
                .addField(" Daily demand", tf_Demand);
        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12, aligny center", "[grow][]", "[]")
                .addComponent(l_Message, "growx, aligny center")
                .addComponent(btnSave, "aligny center");
        btnSave.addActionListener(e -> save());
        setContentPane(root);
        pack();
    }

    /** Stores the figures and closes; an unknown item is refused. */
    void save() {
        // An item id of 0 is taken to mean no item was loaded for the given id; the message shows
        // and nothing is written.
        if (item.getItemId() == 0) {
            l_Message.setText("Item not found.");
            return;
        }
        item.setRolDays(TFieldValue.getInt(tf_Days));
        item.setRolMaxQnty(TFieldValue.getInt(tf_MaxQnty));
        item.setRolQnty(TFieldValue.getInt(tf_Level));
        item.setRolDemand(TFieldValue.getInt(tf_Demand));
        // The frame closes only when updateROL returns more than zero; otherwise it stays open
        // with the typed values.
        if (new InventorySave().updateROL(item) > 0) {
            doDefaultCloseAction();
        }
    }
}
