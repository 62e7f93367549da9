/*
 * Declares the one-method callback a brand picker calls with the id of the chosen brand.
 */
package px.xrpts.inv.filter;

/**
 * Callbacks of the filter pickers: what a picker hands back once a row is chosen.
 */
public class Filters {

    /** Gets the id of the brand picked in a BrandSelectr. */
    public interface BrandFiltr {
        void loadByBrand(long brandId);
    }
}
