/*
 * Callback contract for item pickers; the caller chooses the method by how the pick was made, or
 * by a key pressed with no match.
 */
package px.peasx.ui.pos.entr.parts;

import px.peasx.db.models.inv.ViewInventory;

/**
 * What an item picker hands the picked item to: process for a direct pick, processUi for a pick
 * that opens the entry layer, onBlankHit when a key is pressed with nothing found.
 */
public interface OnItemPicked {

    void process(ViewInventory vInventory);

    void processUi(ViewInventory vInventory);

    void onBlankHit(int key, String text);
}
