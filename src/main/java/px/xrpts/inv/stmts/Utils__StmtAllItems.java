/*
 * Builds the filter and sort popup menus for the statement frame and links them to the shared
 * ItemStmtLoader. Filter items open a selection dialog over one of the loader's lists and report
 * the choice to the observer. Sort items are handed, as two groups, to callbacks that set the sort
 * field and the direction. Calls must go in this order: constructor, setObservers, initComponents,
 * then openFilterMenu.
 */
package px.xrpts.inv.stmts;

import app.ui.actions.CheckBoxs;
import app.ui.dialogs.Dialogs;
import app.ui.dialogs.FilterSelector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import px.peasx.db.db.inv.stock.ItemStmtLoader;

/**
 * Holds no statement data; the menus act through the loader and the callbacks passed in.
 */
public class Utils__StmtAllItems {

    /**
     * Part of the sort-field group, together with the nine field items below it.
     */
    JCheckBoxMenuItem none;

    JCheckBoxMenuItem opQ;
    JCheckBoxMenuItem opV;
    JCheckBoxMenuItem inQ;
    JCheckBoxMenuItem inV;
    JCheckBoxMenuItem ouQ;
    JCheckBoxMenuItem ouV;
    JCheckBoxMenuItem clQ;
    JCheckBoxMenuItem clV;
    JCheckBoxMenuItem avgCost;

    /**
     * Direction items are grouped on their own, apart from the field items, so a field and a
     * direction can be chosen independently.
     */
    JCheckBoxMenuItem asc;
    JCheckBoxMenuItem desc;

    JMenuItem filterCats;
    JMenuItem filterGroup;
    JMenuItem filterBrand;
    JMenuItem filterSupplier;
    JMenuItem filterClear;

    JPopupMenu menuFilter;
    JPopupMenu menuSort;

    /**
     * The frame is used only to find the window that owns the filter dialogs.
     */
    JInternalFrame frame;
    ItemStmtLoader loader;
    Dialogs.OnFilterSelect observer;
    CheckBoxs.OnSortSelect sortType;
    CheckBoxs.OnSortSelect direction;

    public Utils__StmtAllItems(JInternalFrame frame, ItemStmtLoader loader, Dialogs.OnFilterSelect observer) {
        this.frame = frame;
        this.loader = loader;
        this.observer = observer;
    }

    /**
     * Must be called before initComponents, because setActions passes the current callback
     * references, and a later change here would not reach the menus.
     */
    public void setObservers(CheckBoxs.OnSortSelect sortType, CheckBoxs.OnSortSelect direction) {
        this.sortType = sortType;
        this.direction = direction;
    }

    /**
     * Creates every menu item before setActions attaches listeners to them.
     */
    public void initComponents() {
        menuFilter = new JPopupMenu();

        menuSort = new JPopupMenu();

        filterCats = new JMenuItem("Filter Category");
        filterGroup = new JMenuItem("Filter Group");
        filterBrand = new JMenuItem("Filter Brand");
        filterSupplier = new JMenuItem("Filter Supplier");
        filterClear = new JMenuItem("Clear All Filters");

        none = new JCheckBoxMenuItem("No Sorting");

        opQ = new JCheckBoxMenuItem("Opening Quantity");
        opV = new JCheckBoxMenuItem("Opening Value");
        inQ = new JCheckBoxMenuItem("Inward Quantity");
        inV = new JCheckBoxMenuItem("Inward Value");
        ouQ = new JCheckBoxMenuItem("Outward Quantity");
        ouV = new JCheckBoxMenuItem("Outward Value");
        clQ = new JCheckBoxMenuItem("Stock in Hand");
        clV = new JCheckBoxMenuItem("Stock Value");
        avgCost = new JCheckBoxMenuItem("Average Cost");

        asc = new JCheckBoxMenuItem("Lowest First");
        desc = new JCheckBoxMenuItem("Highest First");

        menuFilter.add(filterCats);
        menuFilter.add(filterGroup);
        menuFilter.add(filterBrand);
        menuFilter.add(filterSupplier);
        menuFilter.add(filterClear);

        menuSort.add(none);
        menuSort.add(opQ);
        menuSort.add(opV);
        menuSort.add(inQ);
        menuSort.add(inV);
        menuSort.add(ouQ);
        menuSort.add(ouV);
        menuSort.add(clQ);
        menuSort.add(clV);
        menuSort.add(avgCost);
        // The separator divides the sort-field items from the direction items in the same popup.
        menuSort.add(new JSeparator());
        menuSort.add(asc);
        menuSort.add(desc);
        setActions();
    }

    private void setActions() {
        // Each filter opens a dialog over the matching loader list, owned by the internal frame's
        // top-level window, and that dialog reports to the observer.
        filterCats.addActionListener(e -> new FilterSelector(SwingUtilities.getWindowAncestor(frame), loader.getCategories(), observer).setVisible(true));
        filterGroup.addActionListener(e -> new FilterSelector(SwingUtilities.getWindowAncestor(frame), loader.getGroups(), observer).setVisible(true));
        filterBrand.addActionListener(e -> new FilterSelector(SwingUtilities.getWindowAncestor(frame), loader.getBrands(), observer).setVisible(true));
        filterSupplier.addActionListener(e -> new FilterSelector(SwingUtilities.getWindowAncestor(frame), loader.getSuppliers(), observer).setVisible(true));
        // Resets the loader's filters, then calls the observer directly so the table is recomputed
        // without a dialog. The list passed is the categories list.
        filterClear.addActionListener(e -> {
            loader.resetAllFilters();
            observer.onFilterSelect(loader.getCategories());
        });
        // The ten sort-field items form one group tied to the sortType callback, and the two
        // direction items below form a second group tied to the direction callback.
        CheckBoxs.setSingleSelection(
                sortType,
                new JCheckBoxMenuItem[]{
                    none,
                    opQ,
                    opV,
                    inQ,
                    inV,
                    ouQ,
                    ouV,
                    clQ,
                    clV,
                    avgCost
                }
        );
        CheckBoxs.setSingleSelection(
                direction,
                new JCheckBoxMenuItem[]{
                    asc,
                    desc
                }
        );
    }

    /**
     * Each popup opens directly below its button's bottom-left corner. The x offset is 0 and the y
     * offset is the button height.
     */
    public void openFilterMenu(JButton btnfltr, JButton btnsort) {
        btnfltr.addActionListener(e -> menuFilter.show(btnfltr, 0, btnfltr.getHeight()));
        btnsort.addActionListener(e -> menuSort.show(btnsort, 0, btnsort.getHeight()));
    }
}
