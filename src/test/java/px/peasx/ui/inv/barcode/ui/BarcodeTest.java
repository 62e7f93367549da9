/*
 * Tests barcode labels: the number code derived from an item's cost, the single-label screen that
 * looks an item up by barcode and fills its fields, and the multi-label screen that lists stock
 * rows with quantities and shared parameters. Items are created with InvItems.add and named with a
 * nanoTime tag so runs on the shared database do not collide. printDir points printing at a fresh
 * temporary folder through a system property, which lets a test count the files a print produced;
 * defaultPrintDir removes the property after every test.
 */
package px.peasx.ui.inv.barcode.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.peasx.ui.inv.pricing.InvItems.add;
import static px.peasx.ui.inv.pricing.InvItems.frame;
import static px.peasx.ui.inv.pricing.InvItems.key;
import static px.peasx.ui.inv.pricing.InvItems.press;
import static px.peasx.ui.inv.pricing.InvItems.waitFor;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import javax.swing.JDesktopPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.print.preview.ui.PrintPreview;
import com.peasx.desktop.utils.xtra.DateTimes;

import px.peasx.MainWindowTest;
import px.peasx.ui.inv.barcode.utils.BarcodeNumberCode;

class BarcodeTest {

    static final String TAG = "" + System.nanoTime();

    /** Labels go to PDF files in a folder of their own where there is no printer. */
    static File printDir() throws Exception {
        File dir = Files.createTempDirectory("labels").toFile();
        System.setProperty("peasx.print.dir", dir.getPath());
        return dir;
    }

    @AfterEach
    void defaultPrintDir() {
        System.clearProperty("peasx.print.dir");
    }

    @Test
    void numberCodeIsTheWholeCostWrittenBackwards() {
        // The whole part of the cost written backwards: 149.99 keeps 149 and gives 941, 1200 gives
        // 0021 with its zeros kept, and a negative cost gives 0.
        assertEquals("941", BarcodeNumberCode.getNumberCode(149.99));
        assertEquals("0021", BarcodeNumberCode.getNumberCode(1200));
        assertEquals("0", BarcodeNumberCode.getNumberCode(-5.0));
    }

    @Test
    void oneLabelIsFilledFromTheItemThenPreviewedAndPrinted() throws Exception {
        File dir = printDir();
        long[] a = add("LBL A" + TAG, 2, 3, 0, 0, 149.99, 200, 0, 3);
        BarcodeLabel l = (BarcodeLabel) MainWindowTest.open("Barcode & import", "Barcode label");
        JDesktopPane desk = l.getDesktopPane();
        // Opened with no item, the screen reports that none was found.
        assertEquals("Item not found.", l.L_Message.getText());

        l.tf_Code.setText("BC" + a[1]);
        press(l.tf_Code, KeyEvent.VK_ENTER);
        assertEquals("LBL A" + TAG, l.tf_ItemName.getText());
        assertEquals("200.00", l.tf_Price.getText());
        assertEquals("210.00", l.tf_MRP.getText());
        // 941 is the number code of this item's cost, 149.99.
        assertEquals("941", l.tf_NumCode.getText());
        assertEquals(new DateTimes().getStrDate(1893456000000L), l.tf_Exp.getText());
        // by stock id, and an id that is no stock id read as a price id
        assertEquals("LBL A" + TAG, new PBarcode(a[2]).tf_ItemName.getText());
        assertEquals("BC" + a[1], new PBarcodeFSN(a[1]).tf_Code.getText());

        l.tf_ItemName.setText("EDITED" + TAG);
        l.tf_Qnty.setText("0");
        l.btnPrint.doClick();
        // A quantity of zero is refused with a message.
        assertEquals("Quantity should be greater than zero.", l.L_Message.getText());
        l.tf_Qnty.setText("2");
        l.btnPreview.doClick();
        frame(desk, PrintPreview.class);
        l.btnPrint.doClick();
        // Printing two labels produces a single file in the fresh folder.
        assertEquals(1, dir.list().length);
    }

    @Test
    void manyLabelsTakeQuantitiesAndParametersAndPrintTogether() throws Exception {
        File dir = printDir();
        long[] a = add("LBL M" + TAG, 2, 3, 0, 0, 80, 100, 0, 2);
        long[] b = add("LBL N" + TAG, 2, 3, 0, 0, 90, 110, 0, 3);
        PBarcode_FSNPrint p = (PBarcode_FSNPrint) MainWindowTest.open("Barcode & import", "Barcode labels");
        JDesktopPane desk = p.getDesktopPane();
        Set<String> mine = Set.of("" + a[2], "" + b[2]);
        // Deletes every row whose stock id is not one of this test's two; i advances only past
        // kept rows, because a deletion moves the next row up into index i.
        for (int i = 0; p.table.getRowCount() > 2; ) {
            if (mine.contains(p.tblStyle.getString(i, 0))) { i++; continue; }
            p.table.setRowSelectionInterval(i, i);
            key(p.table, KeyEvent.VK_DELETE, 0);
        }
        // The two kept rows may be listed in either order.
        int ra = p.tblStyle.getString(0, 0).equals("" + a[2]) ? 0 : 1;
        assertEquals("2", p.tblStyle.getString(ra, 11));
        // Column 10 holds the number code: the cost 80 written backwards is 08.
        assertEquals("08", p.tblStyle.getString(ra, 10));
        p.table.setRowSelectionInterval(ra, ra);
        // The plus key raises the selected row's quantity from 2 to 3.
        key(p.table, KeyEvent.VK_ADD, 0);
        assertEquals("3", p.tblStyle.getString(ra, 11));

        p.btnParams.doClick();
        PBarcode_Param params = frame(desk, PBarcode_Param.class);
        params.tf_Param1.setText("sale");
        params.tf_Param2.setText(" x ");
        params.btnSave.doClick();
        waitFor(params::isClosed);
        for (int i = 0; i < 2; i++) {
            assertEquals("SALE", p.tblStyle.getString(i, 12));
            // Both parameters come back trimmed and upper-cased on every row.
            assertEquals("X", p.tblStyle.getString(i, 13));
        }

        // With preview off, save prints straight to the folder.
        p.chkPreview.setSelected(false);
        p.btnSave.doClick();
        assertEquals(1, dir.list().length);
    }
}
