/*
 * Lists item groups or categories that match the search text and opens the selected one in its
 * edit form. Searches run in a SwingWorker, and only the newest worker may fill the list. The form
 * gets this frame as its observer, so a save calls onGroupUpdate or onCategoryUpdate, which
 * repeats the current search.
 */
package px.peasx.ui.extr.master;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import java.util.ArrayList;

import px.peasx.db.db.inv.category.CatsLoader;
import px.peasx.db.db.inv.category.GrpsLoader;
import px.peasx.db.models.inv.InvCategory;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.ui.inv.category.entr.Inventory_Category_Add;
import px.peasx.ui.inv.category.entr.Inventory_Group_Add;

import uiAction.table.TableKeysAction;
import uiAction.win.WindowOpener;

/**
 * Picks an item group (or category) by name; ENTER opens it in its edit form, and the list is
 * reloaded when that form saves.
 */
public class GroupCategoryEdit extends GroupCategorySelector
        implements InvObserver.OnGroupUpdate, InvObserver.OnCategoryUpdate {

    boolean groups, ready;
    private SwingWorker<?, ?> latestSearch;

    public GroupCategoryEdit(boolean groups) {
        super();
        this.groups = groups;
        // Set only after groups is assigned; the loadData("") call below fills the list for the
        // first time.
        this.ready = true;
        setHeadLine();
        loadData("");
    }

    @Override
    public void setHeadLine() {
        setTitlE(groups ? "EDIT ITEM GROUP" : "EDIT ITEM CATEGORY");
    }

    /** Runs off the event thread; the call from the super constructor, before groups is set, is skipped. */
    @Override
    public void loadData(String str) {
        if (!ready) {
            return;
        }
        // groups is copied to a local so the background thread reads the value fixed at call time.
        boolean grp = groups;
        latestSearch = new SwingWorker<ArrayList<InvCategory>, Void>() {
            @Override
            protected ArrayList<InvCategory> doInBackground() {
                return grp ? new GrpsLoader().search(str).getList() : new CatsLoader().search(str).getList();
            }

            @Override
            protected void done() {
                // Each call replaces latestSearch, so an older search that finishes late is
                // dropped instead of overwriting newer results.
                if (this != latestSearch) {
                    return;
                }
                try {
                    setList(get());
                } catch (Exception e) {
                    // A failed load is rethrown unchecked on the event thread, and the list keeps
                    // its old rows because setList is not reached.
                    throw new IllegalStateException(e);
                }
            }
        };
        latestSearch.execute();
    }

    @Override
    public void tableActions(JTable table, JTextField searchField) {
        new TableKeysAction(table).onENTER(() -> {
            if (table.getSelectedRow() < 0) {
                return;
            }
            new WindowOpener(this).OpenDown(groups
                    ? new Inventory_Group_Add(getId(), this)
                    : new Inventory_Category_Add(getId(), this));
        });
    }

    @Override
    public void onGroupUpdate(long groupId) {
        // Repeats the current search, upper-cased, so the list reflects the saved change.
        loadData(TF_Search.getText().toUpperCase());
    }

    @Override
    public void onCategoryUpdate(long categoryId) {
        loadData(TF_Search.getText().toUpperCase());
    }
}
