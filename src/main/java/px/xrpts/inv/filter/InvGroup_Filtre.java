/*
 * Passes the GroupCatFilter list straight to GroupCatSelect, and adds no behaviour of its own on
 * top of that.
 */
package px.xrpts.inv.filter;

import px.peasx.ui.inv.filter.GroupCatSelect;

/**
 * The group/category filter of the item lists: ENTER on a group or a category narrows the list
 * that opened it and closes the filter.
 */
public class InvGroup_Filtre extends GroupCatSelect {

    public InvGroup_Filtre(GroupCatFilter list) {
        super(list);
    }
}
