/*
 * Reuses the whole sale screen, changing only the group number and title passed to its protected
 * constructor.
 */
package px.peasx.ui.pos.entr.ui;

/**
 * Purchase entry (voucher group 3): the sale screen for a supplier, at cost prices without tax;
 * saving raises the stock.
 */
@SuppressWarnings("ClassWithoutLogger")
public class Purchase extends Entr_Sale {

    public Purchase() {
        super(3, "PURCHASE", 0);
    }

    /** Opens the saved purchase with this serial number. */
    public Purchase(long slNo) {
        super(3, "PURCHASE", slNo);
    }
}
