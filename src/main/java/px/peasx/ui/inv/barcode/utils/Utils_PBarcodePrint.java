/*
 * Expands a list of barcode records into one field map per printed label and passes them to the
 * inv_barcode Jasper report as the LABELS data source. print either sends the report straight to
 * the printer or opens a preview below the given frame. Without a call to setBarcodeList the list
 * stays empty and no labels are produced.
 */
package px.peasx.ui.inv.barcode.utils;

import com.peasx.desktop.print.preview.ui.PrintPreview;
import com.peasx.desktop.print.preview.ui.PrintSilent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JInternalFrame;

import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import px.peasx.db.models.inv.InvBarcode;

import uiAction.win.WindowOpener;

/**
 * Prints a list of labels on the label template inv_barcode: each label as many times as its
 * quantity, shown in a preview over the frame or sent straight to the label printer.
 */
public class Utils_PBarcodePrint {

    public static final String REPORT = "inv_barcode.jasper";

    JInternalFrame frame;
    /**
     * Starts empty; the list passed to setBarcodeList is kept by reference, not copied.
     */
    ArrayList<InvBarcode> barcodes = new ArrayList<>();

    public Utils_PBarcodePrint(JInternalFrame frame) {
        this.frame = frame;
    }

    public Utils_PBarcodePrint setBarcodeList(ArrayList<InvBarcode> barcodes) {
        this.barcodes = barcodes;
        return this;
    }

    public void print(boolean silent) {
        Map<String, Object> map = new HashMap<>();
        // The template reads its labels from the LABELS parameter as a collection of maps, keyed
        // by the names set in getLabels.
        map.put("LABELS", new JRMapCollectionDataSource(getLabels()));
        if (silent) {
            new PrintSilent().print(REPORT, map, false);
        } else {
            new WindowOpener(frame).OpenDown(new PrintPreview("inv_barcode", REPORT, map, false));
        }
    }

    /** The fields of each label, repeated by its quantity; a blank or non-numeric quantity prints none. */
    private List<Map<String, ?>> getLabels() {
        List<Map<String, ?>> labels = new ArrayList<>();
        for (InvBarcode b : barcodes) {
            int qnty;
            try {
                // Spaces around the quantity are allowed, so " 12 " prints twelve labels; a
                // negative count also prints none, because the loop never runs.
                qnty = Integer.parseInt(b.getQnty().trim());
            } catch (NumberFormatException e) {
                qnty = 0;
            }
            // Map.entry rejects nulls, so every label field must be non-null; the immutable map is
            // then added qnty times as the same instance.
            Map<String, String> label = Map.ofEntries(Map.entry("itemCode", b.getItemCode()),
                    Map.entry("itemName", b.getItemName()), Map.entry("mrp", b.getMrp()),
                    Map.entry("price", b.getPrice()), Map.entry("numCode", b.getNumCode()),
                    Map.entry("packing", b.getPacking()), Map.entry("sizeName", b.getSizeName()),
                    Map.entry("colorName", b.getColorName()), Map.entry("mnf", b.getMnf()),
                    Map.entry("exp", b.getExp()), Map.entry("param1", b.getParam1()),
                    Map.entry("param2", b.getParam2()), Map.entry("param3", b.getParam3()));
            for (int i = 0; i < qnty; i++) labels.add(label);
        }
        return labels;
    }
}
