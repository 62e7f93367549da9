/*
 * Collects a party's details in a small window, stores them as a new ledger under the group passed
 * in, and hands the new id to the observer before closing. Only the name is required; it is
 * upper-cased, like the GSTIN, and every field is trimmed.
 */
package px.peasx.ui.pos.entr.parts;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import java.awt.Color;

import javax.swing.JInternalFrame;

import px.accounts.v3.models.Ledgers;
import px.peasx.ui.pos.entr.utils.POSObserver;

import uiAction.focus.TField;

/**
 * Creates a party ledger in the given ledger group from the voucher screen; the new ledger's id
 * goes to the observer, which makes it the voucher's party.
 */
public class Add_Party extends JInternalFrame {

    public Add_Party(long groupId, POSObserver observer) {
        this.groupId = groupId;
        this.observer = observer;
        initComponents();
    }

    private void initComponents() {
        root = new RootPanel().size(520, 320).header("ADD PARTY", true).withFooter().get();
        root.setCloseAction(this);
        tf_Name = new TextField().textType();
        tf_Phone = new TextField().textType();
        tf_Address = new TextField().textType();
        tf_State = new TextField().textType();
        tf_Gstn = new TextField().textType();
        l_Message = new Label(" ");
        btnSave = new Button().text("SAVE").bordered();
        new LayoutBuilder(root.getConentPane(), "fillx, insets 12, gap 2, wrap 2", "[][grow]", "")
                .addField(" Name ", tf_Name)
                .addField(" Phone ", tf_Phone)
                .addField(" Address ", tf_Address)
                .addField(" State ", tf_State)
                .addField(" GSTIN ", tf_Gstn);
        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12", "[grow][]", "[]")
                .addComponent(l_Message, "growx")
                .addComponent(btnSave, "");
        // Links the fields in entry order and ends on SAVE; from Phone on, the field before is
        // passed as well.
        new TField(tf_Name).moveTo(tf_Phone);
        new TField(tf_Phone, tf_Name).moveTo(tf_Address);
        new TField(tf_Address, tf_Phone).moveTo(tf_State);
        new TField(tf_State, tf_Address).moveTo(tf_Gstn);
        new TField(tf_Gstn, tf_State).moveTo(btnSave);
        btnSave.addActionListener(e -> save());
        setContentPane(root);
        pack();
    }

    private void save() {
        // isBlank also rejects a name of spaces only. In that case the message turns red, focus
        // returns to the name field and nothing is stored.
        if (tf_Name.getText().isBlank()) {
            l_Message.setForeground(Color.RED);
            l_Message.setText("Enter the name");
            tf_Name.grabFocus();
            return;
        }
        Ledgers l = new Ledgers();
        // The id is taken before the insert so the same value can be handed to the observer
        // afterwards.
        l.setId(AutoIncrement.get().getId());
        l.setLedgerName(tf_Name.getText().trim().toUpperCase());
        l.setGroupId(groupId);
        l.setPhoneNo(tf_Phone.getText().trim());
        l.setAddress(tf_Address.getText().trim());
        l.setState(tf_State.getText().trim());
        l.setGstn(tf_Gstn.getText().trim().toUpperCase());
        new DbUpdater().insert(l);
        // This runs only after the insert, so a screen that reloads the ledger by this id finds
        // it; the window then closes.
        observer.onLedgerChange(l.getId());
        doDefaultCloseAction();
    }

    /**
     * The group the new ledger is filed under, fixed at construction.
     */
    long groupId;
    POSObserver observer;
    RootPanel root;
    TextField tf_Name, tf_Phone, tf_Address, tf_State, tf_Gstn;
    Label l_Message;
    Button btnSave;
}
