/*
 * A list implements these two callbacks so that a group or category choice reaches it as an id.
 */
package px.xrpts.inv.filter;

/**
 * A list that the group/category filter (InvGroup_Filtre) narrows: it gets the id of the category
 * or of the group picked.
 */
public interface GroupCatFilter {

    void loadByCat(long id);

    void loadByGrp(long id);
}
