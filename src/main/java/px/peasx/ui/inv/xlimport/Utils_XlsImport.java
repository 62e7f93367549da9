/*
 * Declares an empty public class with no fields or methods.
 */
package px.peasx.ui.inv.xlimport;

public class Utils_XlsImport {

}
