/*
 * Single-method callback; implementers receive the saved label parameters as one string array.
 */
package px.peasx.ui.inv.barcode.utils;

/**
 * Gets the three label parameters set in PBarcode_Param.
 */
public interface OnBarcodeParams {

    void onParamSave(String[] params);
}
