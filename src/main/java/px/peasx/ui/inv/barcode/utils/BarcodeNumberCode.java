/*
 * Makes the reversed-digit cost code printed on a label.
 */
package px.peasx.ui.inv.barcode.utils;

/**
 * The number code printed on a label in place of the cost, so that staff can read the cost and
 * customers cannot: the digits of the whole cost written backwards, e.g. 149 gives "941" and
 * 1200 gives "0021".
 */
public class BarcodeNumberCode {

    /** The fraction is dropped: 149.99 gives the code of 149. */
    public static String getNumberCode(double cost) {
        // The int cast truncates toward zero and negatives become 0, so -5.5 gives "0" and 2050.75
        // gives "0502".
        return new StringBuilder(String.valueOf(Math.max((int) cost, 0))).reverse().toString();
    }
}
