/*
 * Holds the wiring between a voucher entry screen's fields, its pickers and the item entry layer.
 * The frame is given at construction, and setPOS, setFields and setEntryLayer fill the public
 * fields that the hooks and layer methods read. init calls the subclass hooks for the pickers and
 * focus, binds F4 to addParty and ends with setActions2. showLayer and hideLayer open and close
 * the entry layer through the LayerManager built in setEntryLayer.
 */
package px.peasx.ui.pos.entr.actions;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.pos.entr.itemui.EntryUIController_FSN_P;
import px.peasx.ui.pos.entr.utils.POSObserver;
import px.peasx.ui.pos.entr.utils.POS_Components;

import uiAction.win.LayerManager;
import uiAction.win.WinKeysAction;

/**
 * Joins a voucher screen's party and item fields to the pickers and the item entry layer. The
 * screen sets the voucher, its fields and the entry layer, then calls init; F4 adds a party.
 */
public abstract class UIActions {

    public JInternalFrame frame;
    public POS_Components pos;
    public POSObserver observer;
    public JTextField tf_LedgerName, tf_Address, tf_PhoneNo, tf_ItemSearch;
    public JPanel layerPanel;
    public JLabel L_LayerCloser;
    public LayerManager layerManager;
    public EntryUIController_FSN_P itemEntry;

    public UIActions(JInternalFrame frame) {
        this.frame = frame;
    }

    public void setPOS(POS_Components pos, POSObserver observer) {
        this.pos = pos;
        this.observer = observer;
    }

    public void setFields(JTextField ledgerName, JTextField address, JTextField phoneNo, JTextField itemSearch) {
        tf_LedgerName = ledgerName;
        tf_Address = address;
        tf_PhoneNo = phoneNo;
        tf_ItemSearch = itemSearch;
    }

    /** The layer closes on Escape or a click on its closer. */
    public void setEntryLayer(EntryUIController_FSN_P itemEntry) {
        this.itemEntry = itemEntry;
        layerPanel = itemEntry.getRootPanel();
        L_LayerCloser = itemEntry.getL_LayerCloser();
        // showLayer and hideLayer use this manager, so setEntryLayer must run before either is
        // called.
        layerManager = new LayerManager(frame).build(layerPanel, true);
        L_LayerCloser.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                hideLayer();
            }
        });
    }

    public void init() {
        setLedgerPicker();
        setItemPicker();
        setFocus();
        // F4 is bound after the pickers and focus are set up, and setActions2 runs last.
        new WinKeysAction(frame).setF4(this::addParty);
        setActions2();
    }

    public void showLayer(ViewInventory inv) {
        // The item is handed to the entry layer inside the show callback, so its fields are filled
        // as the layer opens.
        layerManager.showLayer(() -> itemEntry.setItem(inv));
    }

    /** Closes the entry layer and clears the search for the next item. */
    public void hideLayer() {
        // The callback uses tf_ItemSearch, so setFields must have run before the layer is closed.
        layerManager.hideLayer(() -> {
            tf_ItemSearch.setText("");
            tf_ItemSearch.requestFocusInWindow();
        });
    }

    public abstract void setFocus();

    public abstract void setActions2();

    public abstract void setLedgerPicker();

    public abstract void setItemPicker();

    public abstract void openMoreOptions();

    public abstract void addParty();
}
