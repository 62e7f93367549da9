/*
 * Opens the preference screens, changes combo boxes and text fields, saves, and checks both the
 * value stored under each preference number and what a freshly opened screen shows. Every value a
 * test touches is first recorded in old, and restore writes them all back, resets the user id and
 * reloads the preference list, so later tests start from the same settings. flip is the usual way
 * to change a YES/NO box: it records the old value and selects the opposite one.
 */
package px.peasx.ui.extr.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.DbUpdater;

import px.peasx.Main;
import px.peasx.db.db.xtra.prefs.Preference;

class PrefScreensTest {

    /** Values the test changes, put back afterwards (all tests share one database). */
    private final Map<Integer, String> old = new LinkedHashMap<>();

    @BeforeEach
    void start() {
        Main.start();
    }

    @AfterEach
    void restore() {
        Application.PEASX_USER_ID = 1;
        // Writes each recorded value back in the order it was recorded, then reloads the list so
        // getValue sees the restored values.
        old.forEach(Preference::save);
        Preference.loadList();
    }

    private String flip(JComboBox<String> box, int prefNo) {
        old.put(prefNo, Preference.getValue(prefNo));
        // Anything other than YES becomes YES, so an unset box and a NO box both flip to YES.
        String changed = "YES".equals(box.getSelectedItem()) ? "NO" : "YES";
        box.setSelectedItem(changed);
        return changed;
    }

    @Test
    void saveStoresEachBoxUnderItsNumberAndReopeningShowsIt() {
        PrefSetup_Sale sale = new PrefSetup_Sale();
        assertEquals(Preference.getValue(2022), sale.cbx_QrCode.getSelectedItem());
        old.put(2022, Preference.getValue(2022));
        sale.cbx_QrCode.setSelectedItem("WITH-VALUE");
        sale.btnSave.doClick();
        assertEquals("WITH-VALUE", Preference.getValue(2022));
        assertEquals("WITH-VALUE", new PrefSetup_Sale().cbx_QrCode.getSelectedItem());
    }

    @Test
    void proformaAndPurchaseOrderShareTheirNumbers() {
        PrefSetup_PI pi = new PrefSetup_PI();
        String area = flip(pi.cbx_Area, 7012);
        pi.btnSave.doClick();
        // The proforma and purchase-order screens read and write the same numbers, 7012 and 7013,
        // so a save on one shows on the other.
        assertEquals(area, new PrefSetup_PO().cbx_Area.getSelectedItem());

        PrefSetup_PO po = new PrefSetup_PO();
        String roundOff = flip(po.cbx_RoundOff, 7013);
        po.btnSave.doClick();
        assertEquals(roundOff, new PrefSetup_PI().cbx_RoundOff.getSelectedItem());
    }

    @Test
    void saleAccessStoresDecimalLimitsAndAnEmptyLimitAsZero() {
        UsrAccess_S s = new UsrAccess_S();
        old.put(2031, Preference.getValue(2031));
        old.put(2032, Preference.getValue(2032));
        String create = flip(s.cbx_CreateInvoice, 2034);
        s.tf_DiscP.setText("12.5");
        s.tf_AdjstV.setText("");
        s.btnSave.doClick();
        assertEquals(create, Preference.getValue(2034));
        assertEquals("12.5", Preference.getValue(2031));
        // The emptied adjustment limit is stored as "0" rather than as an empty string.
        assertEquals("0", Preference.getValue(2032));
        assertEquals("12.5", new UsrAccess_S().tf_DiscP.getText());
    }

    @Test
    void saleOrderUserRightsAreSavedOnlyByAnAdmin() {
        // MERGE keyed on id inserts the clerk once and reuses the same row on later runs.
        new DbUpdater().execute("MERGE INTO app_users (id, userName, userType) KEY (id) VALUES (?, ?, ?)",
                900302L, "so_prefs_clerk", "USER");
        Application.PEASX_USER_ID = 900302L;
        PrefSetup_SO so = new PrefSetup_SO();
        String itemDisc = flip(so.cbx_ItemDisc, 2301);
        String before = Preference.getValue(2312);
        flip(so.cbx_UserPrice, 2312);
        so.btnSave.doClick();
        assertEquals(itemDisc, Preference.getValue(2301));
        // Saved as a plain USER, the ordinary setting 2301 is stored while the user-rights setting
        // 2312 keeps its earlier value.
        assertEquals(before, Preference.getValue(2312));
    }
}
