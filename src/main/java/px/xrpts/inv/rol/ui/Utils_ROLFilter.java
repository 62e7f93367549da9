package px.xrpts.inv.rol.ui;

import app.ui.dialogs.Dialogs;
import app.ui.dialogs.FilterSelector;

import com.peasx.desktop.utils.xtra.FilterKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import px.peasx.db.models.inv.InvReOrder;

/**
 * Utils_ROLFilter provides filtering logic for a list of InvReOrder items.
 * Supports filtering by Category, Group, Brand, and Supplier.
 */
public class Utils_ROLFilter {

	JInternalFrame frame;

	/**
	 * The frame is used only to find the parent window for the filter dialogs.
	 */
	public Utils_ROLFilter(JInternalFrame frame) {
		this.frame = frame;
	}

	/**
	 * Sets the master list of inventory reorder items. Extracts unique filter
	 * keys for cats, groups, brands, and suppliers, marking all as active by
	 * default.
	 *
	 * @param _list list of fetched inventory items
	 */
	public void setItemList(ArrayList<InvReOrder> _list) {

		// Keeps a reference to the given list, not a copy. The old keys are cleared, so any
		// earlier selection is lost.
		itemList = _list;
		catsFilter.clear();
		grpsFilter.clear();
		brndFilter.clear();
		supplFilter.clear();

		for (InvReOrder item : itemList) {

			// An id of 0 or less gets no key. Such items are not filtered out by that kind.
			if (item.getCategoryId() > 0) {
				// Linear check keeps one key per id in first-seen order.
				boolean exists = catsFilter.stream().anyMatch(f -> f.getKey() == item.getCategoryId());
				if (!exists) {
					catsFilter.add(new FilterKey(item.getCategoryId(), item.getCategoryName(), true));
				}
			}

			if (item.getGroupId() > 0) {
				boolean exists = grpsFilter.stream().anyMatch(f -> f.getKey() == item.getGroupId());
				if (!exists) {
					grpsFilter.add(new FilterKey(item.getGroupId(), item.getGroupName(), true));
				}
			}

			if (item.getBrandId() > 0) {
				boolean exists = brndFilter.stream().anyMatch(f -> f.getKey() == item.getBrandId());
				if (!exists) {
					brndFilter.add(new FilterKey(item.getBrandId(), item.getBrandName(), true));
				}
			}

			if (item.getSupplierId() > 0) {
				boolean exists = supplFilter.stream().anyMatch(f -> f.getKey() == item.getSupplierId());
				if (!exists) {
					supplFilter.add(new FilterKey(item.getSupplierId(), item.getSupplierName(), true));
				}
			}

		}

	}

	/**
	 * Returns the filtered list of items based on the currently active filters
	 * for category, group, brand, and supplier.
	 *
	 * @return filtered list of reorder items
	 */
	public ArrayList<InvReOrder> getItemList() {

		// Fast lookups
		Set<Long> activeCats = catsFilter.stream()
				.filter(FilterKey::isActive)
				.map(FilterKey::getKey)
				.collect(Collectors.toSet());

		// Same active-key collection as for categories, applied to groups.
		Set<Long> activeGrps = grpsFilter.stream()
				.filter(FilterKey::isActive)
				.map(FilterKey::getKey)
				.collect(Collectors.toSet());

		// Same active-key collection as for categories, applied to brands.
		Set<Long> activeBrnd = brndFilter.stream()
				.filter(FilterKey::isActive)
				.map(FilterKey::getKey)
				.collect(Collectors.toSet());

		// Same active-key collection as for categories, applied to suppliers.
		Set<Long> activeSuppl = supplFilter.stream()
				.filter(FilterKey::isActive)
				.map(FilterKey::getKey)
				.collect(Collectors.toSet());

		// Kinds are combined with AND. An empty active set lets every item through for that kind,
		// so deselecting every category shows all items rather than none.
		List<InvReOrder> filtered = itemList.stream()
				.filter(item -> {

					boolean matchesCategory
					= activeCats.isEmpty() || item.getCategoryId() <= 0 || activeCats.contains(item.getCategoryId());

					boolean matchesGroup
					= activeGrps.isEmpty() || item.getGroupId() <= 0 || activeGrps.contains(item.getGroupId());

					boolean matchesBrand
					= activeBrnd.isEmpty() || item.getBrandId() <= 0 || activeBrnd.contains(item.getBrandId());

					boolean matchesSupplier
					= activeSuppl.isEmpty() || item.getSupplierId() <= 0 || activeSuppl.contains(item.getSupplierId());

					return matchesCategory && matchesGroup && matchesBrand && matchesSupplier;
				})
				.collect(Collectors.toList());

		// The list is new, but it holds the same InvReOrder objects as itemList.
		return new ArrayList<>(filtered);
	}

	/**
	 * Opens the filter selection dialog for categories.
	 *
	 * @param observer callback triggered when filter selection changes
	 */
	public void openCatsFilter(Dialogs.OnFilterSelect observer) {
		// The dialog gets the same key list that getItemList reads. The observer should call
		// getItemList again to see the new selection.
		new FilterSelector(
				SwingUtilities.getWindowAncestor(frame),
				catsFilter, observer)
				.setVisible(true);
	}

	/**
	 * Opens the filter selection dialog for groups.
	 *
	 * @param observer callback triggered when filter selection changes
	 */
	public void openGroupFilter(Dialogs.OnFilterSelect observer) {
		new FilterSelector(
				SwingUtilities.getWindowAncestor(frame),
				grpsFilter, observer)
				.setVisible(true);
	}

	/**
	 * Opens the filter selection dialog for brands.
	 *
	 * @param observer callback triggered when filter selection changes
	 */
	public void openBrandFilter(Dialogs.OnFilterSelect observer) {
		new FilterSelector(
				SwingUtilities.getWindowAncestor(frame),
				brndFilter, observer)
				.setVisible(true);
	}

	/**
	 * Opens the filter selection dialog for suppliers.
	 *
	 * @param observer callback triggered when filter selection changes
	 */
	public void openSupplierFilter(Dialogs.OnFilterSelect observer) {
		new FilterSelector(
				SwingUtilities.getWindowAncestor(frame),
				supplFilter, observer)
				.setVisible(true);
	}

	/**
	 * Resets all active filters to true.
	 */
	public void clearFilters() {
		// Marks every existing key active. No keys are added or removed.
		catsFilter.forEach(f -> f.setActive(true));
		grpsFilter.forEach(f -> f.setActive(true));
		brndFilter.forEach(f -> f.setActive(true));
		supplFilter.forEach(f -> f.setActive(true));
	}

	/**
	 * Starts empty, so getItemList before setItemList returns an empty list.
	 */
	ArrayList<InvReOrder> itemList = new ArrayList<>();

	List<FilterKey> catsFilter = new ArrayList<>();
	List<FilterKey> grpsFilter = new ArrayList<>();
	List<FilterKey> brndFilter = new ArrayList<>();
	List<FilterKey> supplFilter = new ArrayList<>();
}
