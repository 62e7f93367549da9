/*
 * Groups single-method callback interfaces that one screen implements and another calls after a
 * save or a pick. Each callback passes back only an id, a ViewInventory, or nothing at all.
 */
package px.peasx.db.models.inv;

/**
 * Callbacks between the inventory screens: a group, category, scheme or scheme price was saved,
 * or an item was picked from a list.
 */
public interface InvObserver {

    /**
     * The create callbacks are named setGroup and setCategory, while the update callbacks use on
     * names. An implementer must use each exact name.
     */
    interface OnGroupCreate {
        void setGroup(long groupId);
    }

    interface OnGroupUpdate {
        void onGroupUpdate(long groupId);
    }

    interface OnCategoryCreate {
        void setCategory(long categoryId);
    }

    interface OnCategoryUpdate {
        void onCategoryUpdate(long categoryId);
    }

    interface OnInvSchemeUpdate {
        void onCreateOrUpdate();
    }

    interface OnSchemeItemUpdate {
        void onSchemeItemChange();
    }

    interface OnItemPicked {
        void onItemPicked(ViewInventory item);
    }
}
