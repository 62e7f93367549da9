/*
 * Single-method callback; the argument is the saved group's id.
 */
package px.peasx.ui.inv.master.entr;

/**
 * A screen that Inventory_Group_Add tells about a newly saved group.
 */
public interface Inv__Masters {

    void onGroupAdd(long groupId);
}
