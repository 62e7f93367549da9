/*
 * Builds distinct category, group, brand and supplier filter keys from a loaded stock or item
 * list, opens FilterSelector dialogs on those key lists, and returns the rows that pass every
 * dimension. setStockList or setItemList must be called first. Each call replaces all four key
 * lists, so stock and item modes share them and the latest load wins. getStockList and getItemList
 * turn active keys into id sets and keep only the rows that match all four sets. Only the stock
 * path sorts, using the package fields sortType and sortDir.
 */
package px.xrpts.inv.filter;

import app.ui.dialogs.Dialogs;
import app.ui.dialogs.FilterSelector;

import com.peasx.desktop.utils.xtra.FilterKey;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.ViewInventory;

public class FilterManager {
    
    int sortType;//0=default,1=mrp,2=productcost,3=qty,4=stockval
    
    public FilterManager(JInternalFrame frame) {
        this.frame = frame;
    }
    
    /**
     * Each open method passes its key list object, not a copy, to FilterSelector, with the window
     * that holds the internal frame as owner. getStockList and getItemList read isActive from the
     * FilterKey objects in these same lists.
     */
    public void openCatsFilter(Dialogs.OnFilterSelect observer) {
        new FilterSelector(SwingUtilities.getWindowAncestor(frame), catsFilter, observer).setVisible(true);
    }
    
    public void openGroupFilter(Dialogs.OnFilterSelect observer) {
        new FilterSelector(SwingUtilities.getWindowAncestor(frame), grpsFilter, observer).setVisible(true);
    }
    
    public void openBrandFilter(Dialogs.OnFilterSelect observer) {
        new FilterSelector(SwingUtilities.getWindowAncestor(frame), branFilter, observer).setVisible(true);
    }
    
    public void openSupplFilter(Dialogs.OnFilterSelect observer) {
        new FilterSelector(SwingUtilities.getWindowAncestor(frame), supplFilter, observer).setVisible(true);
    }
    
    /**
     * Keying by id removes duplicates: ten rows of one brand give a single brand key, named from
     * the last such row. Every key is rebuilt with true as its third argument, so selections from
     * a previous load are not carried over. Because the keys come from a HashMap, the key lists
     * come out in no particular order.
     */
    public void setStockList(ArrayList<InvStock> _list) {
        this.stockList = _list;
        
        Map<Long, FilterKey> catsMap = new HashMap<>();
        Map<Long, FilterKey> grpsMap = new HashMap<>();
        Map<Long, FilterKey> brndMap = new HashMap<>();
        Map<Long, FilterKey> supplMap = new HashMap<>();
        
        for (InvStock stk : stockList) {
            catsMap.put(stk.getCategoryId(), new FilterKey(stk.getCategoryId(), stk.getCategoryName(), true));
            grpsMap.put(stk.getGroupId(), new FilterKey(stk.getGroupId(), stk.getGroupName(), true));
            brndMap.put(stk.getBrandId(), new FilterKey(stk.getBrandId(), stk.getBrandName(), true));
            supplMap.put(stk.getSupplierId(), new FilterKey(stk.getSupplierId(), stk.getSupplierName(), true));
        }
        
        this.catsFilter = new ArrayList<>(catsMap.values());
        this.grpsFilter = new ArrayList<>(grpsMap.values());
        this.branFilter = new ArrayList<>(brndMap.values());
        this.supplFilter = new ArrayList<>(supplMap.values());
    }
    
    /**
     * Builds keys the same way as setStockList, but over ViewInventory rows; calling it overwrites
     * the keys derived from any stock list.
     */
    public void setItemList(ArrayList<ViewInventory> _list) {
        this.itemList = _list;
        
        Map<Long, FilterKey> catsMap = new HashMap<>();
        Map<Long, FilterKey> grpsMap = new HashMap<>();
        Map<Long, FilterKey> brndMap = new HashMap<>();
        Map<Long, FilterKey> supplMap = new HashMap<>();
        
        for (ViewInventory stk : itemList) {
            catsMap.put(stk.getCategoryId(), new FilterKey(stk.getCategoryId(), stk.getCategoryName(), true));
            grpsMap.put(stk.getGroupId(), new FilterKey(stk.getGroupId(), stk.getGroupName(), true));
            brndMap.put(stk.getBrandId(), new FilterKey(stk.getBrandId(), stk.getBrandName(), true));
            supplMap.put(stk.getSupplierId(), new FilterKey(stk.getSupplierId(), stk.getSupplierName(), true));
        }
        
        this.catsFilter = new ArrayList<>(catsMap.values());
        this.grpsFilter = new ArrayList<>(grpsMap.values());
        this.branFilter = new ArrayList<>(brndMap.values());
        this.supplFilter = new ArrayList<>(supplMap.values());
    }
    
    public ArrayList<InvStock> getStockList() {
        
        // Only keys whose isActive is true contribute ids; a dimension with none active yields an
        // empty set.
        Set<Long> activeCats = catsFilter.stream()
                .filter(FilterKey::isActive)
                .map(FilterKey::getKey)
                .collect(Collectors.toSet());
        
        Set<Long> activeGrps = grpsFilter.stream()
                .filter(FilterKey::isActive)
                .map(FilterKey::getKey)
                .collect(Collectors.toSet());
        
        Set<Long> activeBrnd = branFilter.stream()
                .filter(FilterKey::isActive)
                .map(FilterKey::getKey)
                .collect(Collectors.toSet());
        
        Set<Long> activeSupp = supplFilter.stream()
                .filter(FilterKey::isActive)
                .map(FilterKey::getKey)
                .collect(Collectors.toSet());
        
        List<InvStock> filtered = stockList.stream()
                .filter(stk -> {
                    // An empty set lets every row through, so turning off all brands shows the
                    // same rows as turning them all on. With brands 1 and 2 active and brand 3
                    // off, a brand-3 row is dropped even if its category matches.
                    boolean matchesCategory = activeCats.isEmpty() || activeCats.contains(stk.getCategoryId());
                    boolean matchesGroup = activeGrps.isEmpty() || activeGrps.contains(stk.getGroupId());
                    boolean matchesBrand = activeBrnd.isEmpty() || activeBrnd.contains(stk.getBrandId());
                    boolean matcheSupp = activeSupp.isEmpty() || activeSupp.contains(stk.getSupplierId());
                    
                    return matchesCategory && matchesGroup && matchesBrand && matcheSupp; // AND logic

                })
                .collect(Collectors.toList()); // Collect filtered data into a list
        
        // The rows are copied into a new ArrayList so the sort below works on a list known to be
        // mutable and leaves stockList in its loaded order. The copy is also kept in filtrList.
        filtrList = new ArrayList<>(filtered);
        
            // A sortType of 0, or any value outside 1 to 4 through the default branch, returns the
            // rows in stockList order.
            if(sortType == 0)return filtrList;
            
            Comparator<InvStock> comparator;
            
                switch (sortType) {
                    case 1:
                        comparator = Comparator.comparingDouble(InvStock::getMrpValue);
                        break;
                    case 2:
                        comparator = Comparator.comparingDouble(InvStock::getProductValue);
                        break;
                    case 3:
                        comparator = Comparator.comparingDouble(InvStock::getClosingStock);
                        break;
                    case 4:
                        comparator = Comparator.comparingDouble(InvStock::getClosingValue);
                        break;
                    default:
                        return filtrList;
                }
            
            // The comparators sort ascending and sortDir 1 reverses them. Closing stocks of 5, 2
            // and 9 under sortType 3 come out 2, 5, 9, or 9, 5, 2 when descending.
            if (sortDir == 1) {
                comparator = comparator.reversed();
            }
        
            filtrList.sort(comparator);
        
        return filtrList;
        
    }
    
    /**
     * Applies the same active-set AND filtering as getStockList to itemList, but without sorting;
     * sortType and sortDir have no effect here.
     */
    public ArrayList<ViewInventory> getItemList() {
        
        Set<Long> activeCats = catsFilter.stream()
                .filter(FilterKey::isActive)
                .map(FilterKey::getKey)
                .collect(Collectors.toSet());
        
        Set<Long> activeGrps = grpsFilter.stream()
                .filter(FilterKey::isActive)
                .map(FilterKey::getKey)
                .collect(Collectors.toSet());
        
        Set<Long> activeBrnd = branFilter.stream()
                .filter(FilterKey::isActive)
                .map(FilterKey::getKey)
                .collect(Collectors.toSet());
        
        Set<Long> activeSupp = supplFilter.stream()
                .filter(FilterKey::isActive)
                .map(FilterKey::getKey)
                .collect(Collectors.toSet());
        
        List<ViewInventory> filtered = itemList.stream()
                .filter(item -> {
                    boolean matchesCategory = activeCats.isEmpty() || activeCats.contains(item.getCategoryId());
                    boolean matchesGroup = activeGrps.isEmpty() || activeGrps.contains(item.getGroupId());
                    boolean matchesBrand = activeBrnd.isEmpty() || activeBrnd.contains(item.getBrandId());
                    boolean matcheSupp = activeSupp.isEmpty() || activeSupp.contains(item.getSupplierId());
                    
                    return matchesCategory && matchesGroup && matchesBrand && matcheSupp; // AND logic

                })
                .collect(Collectors.toList()); // Collect filtered data into a list
        
        filtredItems = new ArrayList<>(filtered);
        
        return filtredItems;
        
    }
    
    int sortDir = 0;//0=asc,1=desc
    
    /**
     * These four key lists start empty and are replaced wholesale by setStockList and setItemList.
     * Before any load the source lists are also empty, so both getters return an empty list.
     */
    List<FilterKey> catsFilter = new ArrayList<>();
    List<FilterKey> grpsFilter = new ArrayList<>();
    List<FilterKey> branFilter = new ArrayList<>();
    List<FilterKey> supplFilter = new ArrayList<>();
    
    /**
     * Source rows from the last setStockList call. getStockList reads them on every call and never
     * modifies them.
     */
    ArrayList<InvStock> stockList = new ArrayList<>();
    ArrayList<InvStock> filtrList = new ArrayList<>();
    
    ArrayList<ViewInventory> itemList = new ArrayList<>();
    ArrayList<ViewInventory> filtredItems = new ArrayList<>();
    
    Dialogs.OnFilterSelect observer;
    
    JInternalFrame frame;
    
}
