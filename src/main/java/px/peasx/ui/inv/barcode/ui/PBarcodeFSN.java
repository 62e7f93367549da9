/*
 * Opens the barcode label form by stock id, with the price-id fallback.
 */
package px.peasx.ui.inv.barcode.ui;

public class PBarcodeFSN extends BarcodeLabel {

	public PBarcodeFSN(long stockId) {
		super(stockId, LOAD_BY_STOCK);

	}

}
