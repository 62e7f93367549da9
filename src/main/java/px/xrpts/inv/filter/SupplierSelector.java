/*
 * Supplier picker that passes its key-value list and selector straight to KVFilter; setHeader()
 * sets the header text SELECT SUPPLIER.
 */
package px.xrpts.inv.filter;

import com.peasx.desktop.utils.xtra.KeySelector;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.util.ArrayList;

import uistyle.dialog.ui.KVFilter;

public class SupplierSelector extends KVFilter{
    
    public SupplierSelector(ArrayList<KeyValue> list, KeySelector selector) {
        super(list, selector);
    }

    public void setHeader() {
        setHeader("SELECT SUPPLIER");
    }
    
}
