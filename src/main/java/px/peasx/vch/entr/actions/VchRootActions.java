/*
 * Wires the keyboard flow of a voucher entry frame across the ledger field, the item search field,
 * the item table and an overlay layer that holds the item entry panel. The setters hand in the
 * panes, pickers, voucher component and item UI, and setVchActions must run after all of them
 * because its handlers read those fields. Picking a ledger stores it on the voucher component and
 * moves focus to item search. Picking an item opens the entry layer with that item, and the item
 * table's keys edit or remove lines by model index. Escape inside the entry layer, or a call to
 * hideEntryLayer, closes the layer and returns focus to an emptied item search field.
 */
package px.peasx.vch.entr.actions;

import app.ui.controls.TextField;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.jdesktop.swingx.JXTable;

import px.peasx.vch.entr.itemui.ItemUI;
import px.peasx.vch.entr.layers.ItemPkr;
import px.peasx.vch.entr.layers.LedgerPkr;
import px.peasx.vch.entr.parts.Vch_Pane01;
import px.peasx.vch.entr.parts.Vch_Pane02;
import px.peasx.vch.entr.parts.Vch_Tables;
import px.peasx.vch.entr.utils.VchComponent;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;
import uiAction.win.LayerManager;
import uiAction.win.WinKeysAction;

public class VchRootActions {

    /**
     * The frame is the owner passed to the window key bindings, the pickers and the layer manager.
     */
    public VchRootActions(JInternalFrame frame) {
        this.frame = frame;
    }

    public void setVchComponent(VchComponent vchC) {
        this.vchC = vchC;
    }

    /**
     * Caches the ledger and phone fields from the first pane so the handlers in setVchActions can
     * reach them.
     */
    public void setVch_Pane01(Vch_Pane01 pan01) {
        this.pan01 = pan01;
        this.tf_Ledger = pan01.getTfLedger();
        this.tf_PhoneNo = pan01.getTfPhone();

    }

    /**
     * The search field and item table taken here are the targets of the picker, Ctrl+Space and
     * table key handlers.
     */
    public void setVch_Pane02(Vch_Pane02 pan02) {
        this.pan02 = pan02;
        this.tf_ItemSearch = pan02.getTfItem();
        this.itemTable = pan02.getItemTable();
    }

    public void setLedgerPkr(LedgerPkr pkrs) {
        this.ledgerPkr = pkrs;
    }

    public void setItemPkr(ItemPkr pkrs) {
        this.itemPkr = pkrs;
    }

    public void setEntryUI(ItemUI entryUi) {
        this.entryUi = entryUi;
        JPanel panel = entryUi.get();
        // entryLayer must exist before setVchActions runs, because the item picker and table Enter
        // handlers call showLayer on it.
        entryLayer = new LayerManager(frame).build(panel, true);
        // Binding in the panel's ancestor-of-focused map makes Escape work from whichever control
        // inside the entry panel has focus.
        panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
        panel.getActionMap().put("ESCAPE", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                hideEntryLayer();
            }
        });
    }

    public void setVchActions() {

        WinKeysAction wKey = new WinKeysAction(frame);
        wKey.setCTRL_SPACE(() -> {
            // The guard is needed because selecting row 0 of an empty table throws an
            // IllegalArgumentException.
            if (itemTable.getRowCount() > 0) {
                itemTable.grabFocus();
                itemTable.setRowSelectionInterval(0, 0);
            }
        });

        new TFieldKeys(tf_Ledger).setENTER(() -> tf_ItemSearch.grabFocus());

        ledgerPkr.setActions(tf_Ledger, frame, l -> {
            tf_ItemSearch.grabFocus();
            vchC.setLedger(l);
        });

        itemPkr.setActions(tf_ItemSearch, frame, i -> {
            entryLayer.showLayer();
            entryUi.setItem(i);
        });

        // Enter opens the selected line in the entry layer for editing; Delete removes it.
        new TableKeysAction(itemTable)
                .onENTER(() -> {
                    // getSelectedRow returns -1 when nothing is selected, and the row is converted
                    // so that the model index, not the sorted or filtered view index, reaches
                    // setEdit and removeItem.
                    if (itemTable.getSelectedRow() >= 0) {
                        entryLayer.showLayer();
                        entryUi.setEdit(itemTable.convertRowIndexToModel(itemTable.getSelectedRow()));
                    }
                })
                .onDELETE(() -> {
                    if (itemTable.getSelectedRow() >= 0) {
                        vchC.removeItem(itemTable.convertRowIndexToModel(itemTable.getSelectedRow()));
                    }
                });

    }

    public void hideEntryLayer() {
        // The callback runs once the layer is hidden; it empties the search text so the next
        // lookup starts fresh, then both requests and grabs focus to put the cursor back in that
        // field.
        entryLayer.hideLayer(() -> {
            tf_ItemSearch.setText("");
            tf_ItemSearch.requestFocusInWindow();
            tf_ItemSearch.grabFocus();
        });
    }

    JXTable itemTable;
    TextField tf_Ledger, tf_PhoneNo, tf_ItemSearch;
    VchComponent vchC;
    JInternalFrame frame;
    Vch_Pane01 pan01;
    Vch_Pane02 pan02;
    Vch_Tables vchTbl;
    LedgerPkr ledgerPkr;
    ItemPkr itemPkr;
    ItemUI entryUi;
    LayerManager entryLayer;
}
