/*
 * Tests the Excel import template screen and the import screen together. The template chosen on
 * the table is saved as JSON to a file under info/files, and that file is read back and checked.
 * An .xlsx file built with POI is then loaded through the import screen's file chooser. The table
 * must show only the template's active columns, with one row per data row. Any template file
 * already on disk is backed up and put back afterwards, so the test leaves it as it found it.
 */
package px.peasx.ui.inv.xlimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static px.peasx.ui.inv.pricing.InvItems.frame;
import static px.peasx.ui.inv.pricing.InvItems.key;
import static px.peasx.ui.inv.pricing.InvItems.waitFor;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import px.peasx.MainWindowTest;

class ImportXlTest {

    /**
     * Relative path, so it resolves against the working directory of the test run.
     */
    static final File TPL = new File("info/files/item-xls-export-tpl.json");

    /**
     * Returns the first showing dialog whose title matches exactly, or null when none is open.
     */
    static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog d && d.isShowing() && d.getTitle().equals(title)) return d;
        }
        return null;
    }

    @Test
    void templateChoiceIsSavedAndTheFileShowsUnderItsActiveColumns() throws Exception {
        // The current template, if any, is kept and then removed, so the screen starts from its
        // defaults and the export writes a fresh file.
        byte[] saved = TPL.isFile() ? Files.readAllBytes(TPL.toPath()) : null;
        TPL.delete();
        try {
            ImportXlTpl tpl = (ImportXlTpl) MainWindowTest.open("Barcode & import", "Excel import template");
            // Enter on rows 11, 1, 0 and 13 and then Space leave exactly ITEM_CODE, ITEM_NAME and
            // MRP active in the saved file, as checked below.
            for (int r : new int[]{11, 1, 0, 13}) {
                tpl.table.setRowSelectionInterval(r, r);
                key(tpl.table, KeyEvent.VK_ENTER, 0);
            }
            key(tpl.table, KeyEvent.VK_SPACE, 0);
            // The export shows a message dialog, so the click is queued on the Swing thread rather
            // than made here. The test then waits for the dialog and closes it on that thread.
            SwingUtilities.invokeLater(tpl.btnExport::doClick);
            waitFor(() -> dialog("Message") != null);
            SwingUtilities.invokeAndWait(() -> dialog("Message").dispose());
            // The saved file holds a "columns" array, and a column is active when its "active"
            // value is "Y".
            JSONArray cols = new JSONObject(Files.readString(TPL.toPath())).getJSONArray("columns");
            List<String> active = new ArrayList<>();
            for (int i = 0; i < cols.length(); i++) {
                if (cols.getJSONObject(i).getString("active").equals("Y")) active.add(cols.getJSONObject(i).getString("colName"));
            }
            assertEquals(List.of("ITEM_CODE", "ITEM_NAME", "MRP"), active);

            File xls = File.createTempFile("items", ".xlsx");
            try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
                var sheet = wb.createSheet("items");
                // All cells are written as strings. The header row is not imported, so two rows
                // are expected, and "25.5" stays the text "25.5".
                String[][] rows = {{"CODE", "NAME", "MRP"}, {"X1", "FIRST ITEM", "10"}, {"X2", "SECOND ITEM", "25.5"}};
                for (int r = 0; r < rows.length; r++) {
                    Row row = sheet.createRow(r);
                    for (int c = 0; c < 3; c++) row.createCell(c).setCellValue(rows[r][c]);
                }
                wb.write(out);
            }
            ImportXl imp = (ImportXl) MainWindowTest.open("Barcode & import", "Import items from Excel");
            JDesktopPane desk = imp.getDesktopPane();
            imp.btnBrowse.doClick();
            // The browse button shows a dialog titled "Select File" whose first content component
            // is the chooser. Approving a file there fills the file name field and loads the
            // sheet.
            JFileChooser chooser = (JFileChooser) dialog("Select File").getContentPane().getComponent(0);
            chooser.setSelectedFile(xls);
            chooser.approveSelection();
            assertEquals(xls.getAbsolutePath(), imp.tf_FileName.getText());
            // The headers come from the active template columns, with the underscore shown as a
            // space.
            assertEquals(List.of("ITEM CODE", "ITEM NAME", "MRP"), List.of(imp.table.getColumnName(0),
                    imp.table.getColumnName(1), imp.table.getColumnName(2)));
            assertEquals(2, imp.tModel.getRowCount());
            assertEquals("SECOND ITEM", imp.tModel.getValueAt(1, 1));
            assertEquals("25.5", imp.tModel.getValueAt(1, 2));

            imp.btnSample.doClick();
            // The sample button opens the template screen, whose row 11 still reads "Y" from the
            // choice saved above.
            assertEquals("Y", frame(desk, ImportXlTpl.class).tModel.getValueAt(11, 2));
        } finally {
            if (saved != null) Files.write(TPL.toPath(), saved); else TPL.delete();
        }
    }
}
