/*
 * Builds the filter and sort popup menus for an item-summary frame, collects category, group,
 * brand and supplier keys from a voucher list, and returns that list filtered and sorted. The call
 * order matters: setSortObservers before initComponents, so the check-item groups receive the
 * observers; initComponents before openFilterMenu, which shows the menus it creates; and
 * setFilterKeys before the filter dialogs open, otherwise they show empty lists. sortType and
 * direction are set from outside through their setters and are read on each getFilteredList call.
 */
package px.xrpts.pos.items;

import app.ui.actions.CheckBoxs;
import app.ui.dialogs.Dialogs;
import app.ui.dialogs.FilterSelector;

import com.peasx.desktop.utils.xtra.FilterKey;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import px.peasx.db.models.pos.InvVoucher;

public class Utils_ItemSummary {

	/**
	 * The frame is used to find the parent window for the filter dialogs; the observer is passed
	 * to every dialog and to the clear action.
	 */
	public Utils_ItemSummary(JInternalFrame frame, Dialogs.OnFilterSelect observer) {
		this.frame = frame;
		this.observer = observer;
	}

	public void setSortObservers(CheckBoxs.OnSortSelect sortSelectType, CheckBoxs.OnSortSelect sortSelectDir) {
		this.sortSelectType = sortSelectType;
		this.sortSelectDir = sortSelectDir;
	}

	public void initComponents() {
		menuFilter = new JPopupMenu();
		menuSort = new JPopupMenu();
		filterCats = new JMenuItem("Filter Category");
		filterGroup = new JMenuItem("Filter Group");
		filterBrand = new JMenuItem("Filter Brand");
		filterSupplier = new JMenuItem("Filter Supplier");
		filterClear = new JMenuItem("Clear All Filters");

		chkNone = new JCheckBoxMenuItem("No Sorting");
		chkQnty = new JCheckBoxMenuItem("Quantity");
		chkValue = new JCheckBoxMenuItem("Value");
		asc = new JCheckBoxMenuItem("Lowest First");
		desc = new JCheckBoxMenuItem("Highest First");

		menuFilter.add(filterCats);
		menuFilter.add(filterGroup);
		menuFilter.add(filterBrand);
		menuFilter.add(filterSupplier);
		menuFilter.add(filterClear);

		menuSort.add(chkNone);
		menuSort.add(chkQnty);
		menuSort.add(chkValue);
		menuSort.add(new JSeparator());
		menuSort.add(asc);
		menuSort.add(desc);

		setActions();
	}

	/**
	 * Each filter dialog gets the key list instance held here at click time, so getFilteredList
	 * reads whatever active flags those same FilterKey objects hold afterwards.
	 */
	private void setActions() {

		filterCats.addActionListener(e -> new FilterSelector(SwingUtilities.getWindowAncestor(frame), catList, observer)
				.setVisible(true));

		filterGroup.addActionListener(e -> new FilterSelector(SwingUtilities.getWindowAncestor(frame), grpList, observer)
				.setVisible(true));

		filterBrand.addActionListener(e -> new FilterSelector(SwingUtilities.getWindowAncestor(frame), brndList, observer)
				.setVisible(true));

		filterSupplier.addActionListener(e -> new FilterSelector(SwingUtilities.getWindowAncestor(frame), suppList,
				observer).setVisible(true));

		// Clearing sends null to the observer instead of a key list.
		filterClear.addActionListener(e -> {
			observer.onFilterSelect(null);
		});

		// The sort-type items and the direction items are registered as two separate groups, each
		// with its own observer.
		CheckBoxs.setSingleSelection(sortSelectType, new JCheckBoxMenuItem[] { chkNone, chkQnty, chkValue });
		CheckBoxs.setSingleSelection(sortSelectDir, new JCheckBoxMenuItem[] { asc, desc });

	}

	/**
	 * Each call adds another listener to the buttons; the menus open just below the button's
	 * bottom edge.
	 */
	public void openFilterMenu(JButton btnfltr, JButton btnsort) {

		btnfltr.addActionListener(e -> {
			menuFilter.show(btnfltr, 0, btnfltr.getHeight());
		});

		btnsort.addActionListener(e -> {
			menuSort.show(btnsort, 0, btnsort.getHeight());
		});
	}

	/**
	 * LinkedHashMap removes repeated ids and keeps first-seen order, while a repeated id keeps the
	 * last name seen. For example, category ids 3, 5, 3 give two keys, 3 and 5. The four key lists
	 * are replaced on each call, which discards any earlier active flags.
	 */
	public void setFilterKeys(ArrayList<InvVoucher> list) {

		LinkedHashMap<Long, String> categoryMap = new LinkedHashMap<>();
		LinkedHashMap<Long, String> groupMap = new LinkedHashMap<>();
		LinkedHashMap<Long, String> brandMap = new LinkedHashMap<>();
		LinkedHashMap<Long, String> supplierMap = new LinkedHashMap<>();

		for (InvVoucher stock : list) {
			categoryMap.put(stock.getItemCategoryId(), stock.getItemCategoryName());
			groupMap.put(stock.getItemGroupId(), stock.getItemGroupName());
			brandMap.put(stock.getItemBrandId(), stock.getItemBrandName());
			supplierMap.put(stock.getItemSupplierId(), stock.getItemSupplierName());
		}

		catList = toFilterKeys(categoryMap);
		grpList = toFilterKeys(groupMap);
		brndList = toFilterKeys(brandMap);
		suppList = toFilterKeys(supplierMap);
	}

	/**
	 * Every key starts active.
	 */
	private List<FilterKey> toFilterKeys(Map<Long, String> map) {
		List<FilterKey> list = new ArrayList<>();
		map.entrySet().stream().forEach(entry -> {
			list.add(new FilterKey(entry.getKey(), entry.getValue(), true));
		});

		return list;
	}

	/**
	 * The four filters are combined with AND, and an empty active set puts no limit on its field,
	 * so switching off every key in one field lets all vouchers through on that field. Sort type 1
	 * orders by shipped quantity and type 2 by total including tax; direction 0 sorts ascending
	 * and 1 descending. Any other value keeps the filtered order, and a new list is always
	 * returned.
	 */
	public ArrayList<InvVoucher> getFilteredList(ArrayList<InvVoucher> list) {

		Set<Long> activeSuppliers = getActiveKeys(suppList);
		Set<Long> activeBrands = getActiveKeys(brndList);
		Set<Long> activeGroups = getActiveKeys(grpList);
		Set<Long> activeCategories = getActiveKeys(catList);

		List<InvVoucher> filtered = list.stream().filter(stmt -> {
			boolean matchesCategory = activeCategories.isEmpty() || activeCategories.contains(stmt.getItemCategoryId());
			boolean matchesGroup = activeGroups.isEmpty() || activeGroups.contains(stmt.getItemGroupId());
			boolean matchesSupplier = activeSuppliers.isEmpty() || activeSuppliers.contains(stmt.getItemSupplierId());
			boolean matchesBrand = activeBrands.isEmpty() || activeBrands.contains(stmt.getItemBrandId());

			return matchesCategory && matchesGroup && matchesSupplier && matchesBrand;
		}).collect(Collectors.toList());

		if (sortType == 0) {
			return new ArrayList<>(filtered);
		}

		if (sortType == 1) {
			if (direction == 0) {
				filtered.sort(Comparator.comparingDouble(InvVoucher::getQntyShipped));
			}
			if (direction == 1) {
				filtered.sort(Comparator.comparingDouble(InvVoucher::getQntyShipped).reversed());
			}
		}

		if (sortType == 2) {
			if (direction == 0) {
				filtered.sort(Comparator.comparingDouble(InvVoucher::getItemTotalInclTax));
			}
			if (direction == 1) {
				filtered.sort(Comparator.comparingDouble(InvVoucher::getItemTotalInclTax).reversed());
			}
		}
		return new ArrayList<>(filtered);
	}

	/**
	 * Collects the ids of the keys whose active flag is set.
	 */
	private Set<Long> getActiveKeys(List<FilterKey> filters) {
		return filters.stream().filter(FilterKey::isActive).map(FilterKey::getKey).collect(Collectors.toSet());
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * 0 means no sorting and ascending; any value other than 0, 1 or 2 for the type, or 0 or 1 for
	 * the direction, leaves the order unchanged.
	 */
	private int sortType = 0;
	private int direction = 0;

	CheckBoxs.OnSortSelect sortSelectType;
	CheckBoxs.OnSortSelect sortSelectDir;

	List<FilterKey> catList = new ArrayList<>();
	List<FilterKey> grpList = new ArrayList<>();
	List<FilterKey> brndList = new ArrayList<>();
	List<FilterKey> suppList = new ArrayList<>();

	JCheckBoxMenuItem chkNone;
	JCheckBoxMenuItem chkQnty;
	JCheckBoxMenuItem chkValue;
	JCheckBoxMenuItem asc;
	JCheckBoxMenuItem desc;

	JMenuItem filterCats;
	JMenuItem filterGroup;
	JMenuItem filterBrand;
	JMenuItem filterSupplier;
	JMenuItem filterClear;
	JPopupMenu menuFilter;
	JPopupMenu menuSort;

	JInternalFrame frame;
	Dialogs.OnFilterSelect observer;
}
