/*
 * Tests the point configuration screens: Point_Config_List lists, searches, prints and exports
 * configurations, and the Point_Config form inserts or updates one. Each test calls Main.start()
 * first and tags its names with System.nanoTime(), so its rows can be told apart from others in
 * the same database. The form's fields and buttons are package-visible and are driven directly,
 * and stored results are checked through PointConfigLoadr.
 */
package px.peasx.ui.pos.crm.points.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;

import px.peasx.Main;
import px.peasx.db.db.pos.points.PointConfigLoadr;
import px.peasx.db.models.pos.InvVoucherPointConfig;
import uiAction.win.WindowOpener;

class PointConfigTest {

    /**
     * Polls up to 100 times, 50 ms apart, with an empty invokeAndWait so queued event work runs;
     * after about five seconds it asserts the condition, failing the test if it still does not
     * hold.
     */
    static void waitUntil(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertTrue(c.getAsBoolean());
    }

    static <T> T frame(JDesktopPane d, Class<T> type) {
        // First internal frame of the type on the desktop; orElseThrow fails the test when none is
        // open.
        return type.cast(Arrays.stream(d.getAllFrames()).filter(type::isInstance).findFirst().orElseThrow());
    }

    static void keyUp(JComponent c) {
        // A synthetic release of VK_0 sent straight to every key listener, so listeners that act
        // on release run without focus.
        KeyEvent e = new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0');
        Arrays.stream(c.getKeyListeners()).forEach(k -> k.keyReleased(e));
    }

    /** Rows of the shown table whose name ends with the tag. */
    private static long rows(Point_Config_List l, String tag) {
        return java.util.stream.IntStream.range(0, l.model.getRowCount())
                .filter(r -> String.valueOf(l.model.getValueAt(r, l.TCOL_NAME)).endsWith(tag)).count();
    }

    /**
     * Fills and saves one configuration; keyUp on the score point field runs before the save, and
     * the minimum redeem is always 10.
     */
    private static void fill(Point_Config pc, String name, String point, String per) {
        pc.TF_ConfigName.setText(name);
        pc.TF_ScorePoint.setText(point);
        pc.TF_PointPerValue.setText(per);
        keyUp(pc.TF_ScorePoint);
        pc.TF_MinRedeemPoint.setText("10");
        pc.Btn_Save.doClick();
    }

    @Test
    void listCreateEditFilterPrintAndExport() throws Exception {
        Main.start();
        String tag = " T" + System.nanoTime();
        JDesktopPane desk = new JDesktopPane();
        Point_Config_List list = new Point_Config_List();
        new WindowOpener(desk).Open(list);

        list.btnAddNew.doClick();
        Point_Config pc = frame(desk, Point_Config.class);
        fill(pc, "gold" + tag, "2", "100");
        // A successful save reports a message and clears the name, so the same form takes the next
        // entry.
        assertEquals("Data Successfully Saved", pc.L_Message.getText());
        assertEquals("", pc.TF_ConfigName.getText());
        fill(pc, "silver" + tag, "1", "1000");
        pc.doDefaultCloseAction();

        // Rows arrive after loadAll returns, so the test waits for both tagged rows.
        list.loadAll();
        waitUntil(() -> rows(list, tag) == 2);
        // The report panel's value shows the number of model rows.
        assertEquals("" + list.model.getRowCount(), list.rptpanel.getValue());

        // Names are stored upper-case, so the search uses GOLD, and the filter leaves one row.
        list.rptpanel.getSearchField().setText("GOLD" + tag);
        keyUp(list.rptpanel.getSearchField());
        assertEquals(1, list.getTable().getRowCount());
        list.getTable().setRowSelectionInterval(0, 0);
        JComponent t = list.getTable();
        // Runs the action bound to ENTER in the table's focused input map, which opens the edit
        // form for the selected row.
        t.getActionMap().get(t.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0))).actionPerformed(null);
        Point_Config edit = frame(desk, Point_Config.class);
        assertEquals("GOLD" + tag, edit.TF_ConfigName.getText());
        // 2 points per 100 gives a point value of 0.02.
        assertEquals("0.02", edit.TF_PointValue.getText());
        edit.TF_ScorePoint.setText("5");
        edit.Btn_Save.doClick();
        // Saving an edit closes the form, unlike saving a new entry.
        assertTrue(edit.isClosed());

        list.loadAll();
        // The point column is read as text through tblStyle, so the stored 5 shows as 5.0.
        waitUntil(() -> "5.0".equals(list.tblStyle.getString(0, list.TCOL_POINT)));
        assertEquals(1, list.getTable().getRowCount());

        list.btnPrint.doClick();
        frame(desk, Print_JTable.class);
        list.btnExport.doClick();
        File f = File.createTempFile("points", ".xlsx");
        // The export is written straight to a temp file instead of going through a chooser.
        frame(desk, Table_XLSExport.class).export(f);
        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(f))) {
            // getLastRowNum is zero-based: 1 means a header row plus the single filtered row.
            assertEquals(1, wb.getSheetAt(0).getLastRowNum());
            assertEquals("GOLD" + tag, wb.getSheetAt(0).getRow(1).getCell(0).getStringCellValue());
        }
    }

    @Test
    void newFormInsertsEditFormUpdatesAndBlankNameIsRefused() {
        Main.start();
        String tag = " U" + System.nanoTime();
        Point_Config add = new Point_Config();
        add.TF_ConfigName.setText("");
        add.Btn_Save.doClick();
        // A blank name is refused before anything is stored.
        assertEquals("Check empty fields.", add.L_Message.getText());
        int before = new PointConfigLoadr().getList().size();

        fill(add, "plain" + tag, "1", "50");
        // Exactly one more row, found by its upper-cased name; 1 point per 50 gives 0.02.
        assertEquals(before + 1, new PointConfigLoadr().getList().size());
        InvVoucherPointConfig saved = new PointConfigLoadr().getList().stream()
                .filter(c -> c.getConfigName().equals("PLAIN" + tag)).findFirst().orElseThrow();
        assertEquals(0.02, saved.getPointValue(), 1e-9);

        // Opening by id edits that row: the count stays the same, the new name is upper-cased and
        // the minimum redeem of 10 is kept.
        Point_Config edit = new Point_Config(saved.getId());
        edit.TF_ConfigName.setText("renamed" + tag);
        edit.Btn_Save.doClick();
        assertEquals(before + 1, new PointConfigLoadr().getList().size());
        assertEquals("RENAMED" + tag, new PointConfigLoadr().getById(saved.getId()).getConfigName());
        assertEquals(10, new PointConfigLoadr().getById(saved.getId()).getMinRedeemPoint());
    }

    @Test
    void defaultPointAndPerSaveTheirPointValue() {
        Main.start();
        String tag = " D" + System.nanoTime();
        Point_Config add = new Point_Config();
        add.TF_ConfigName.setText("default" + tag);
        // Saved with only a name, the other fields keep their defaults, which give a point value
        // of 0.001.
        add.Btn_Save.doClick();
        InvVoucherPointConfig saved = new PointConfigLoadr().getList().stream()
                .filter(c -> c.getConfigName().equals("DEFAULT" + tag)).findFirst().orElseThrow();
        assertEquals(0.001, saved.getPointValue(), 1e-9);
    }
}
