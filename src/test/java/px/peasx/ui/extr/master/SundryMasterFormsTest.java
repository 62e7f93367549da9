/*
 * Drives the sundry-master entry forms as a user would: it fills their public fields, clicks Save,
 * then rereads the stored record through SundryMasterLoader to see what reached the database. Each
 * form takes a listener that receives the saved master, so the tests collect it in a list and take
 * the new id from it. The database is shared and outlives each test, so checks compare counts
 * taken before and after rather than absolute totals.
 */
package px.peasx.ui.extr.master;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import px.peasx.Main;
import px.peasx.db.db.xtra.masters.SundryMasterLoader;
import px.peasx.db.models.xtra.SundryMaster;

class SundryMasterFormsTest {

    @Test
    void saveStoresTrimmedUpperCaseUnderFormTypeAndNotifies() {
        Main.start();
        List<SundryMaster> saved = new ArrayList<>();
        FSN_Colors form = new FSN_Colors(saved::add);
        form.tf_MasterName.setText("  navy blue ");
        form.tf_Description.setText(" dark ");
        form.Btn_Save.doClick();

        SundryMaster m = new SundryMasterLoader().getById(saved.get(0).getId());
        assertEquals("FSN_COLOR", m.getMasterType());
        assertEquals("NAVY BLUE", m.getMasterName());
        assertEquals("DARK", m.getDescription());
        // After a successful save the form is expected to be closed or hidden.
        assertTrue(form.isClosed() || !form.isVisible());
    }

    @Test
    void blankNameIsRefused() {
        Main.start();
        int before = new SundryMasterLoader().getByType("FSN_SIZE").size();
        List<SundryMaster> saved = new ArrayList<>();
        FSN_Sizes form = new FSN_Sizes(saved::add);
        form.tf_MasterName.setText("   ");
        form.Btn_Save.doClick();
        assertEquals("Master name cannot be empty.", form.L_Message.getText());
        assertEquals(java.awt.Color.red, form.L_Message.getForeground());
        assertTrue(saved.isEmpty());
        // A refused save writes nothing, so the FSN_SIZE count still equals the one read before
        // the form was used.
        assertEquals(before, new SundryMasterLoader().getByType("FSN_SIZE").size());
    }

    @Test
    void editLoadsTheRecordAndUpdatesTheSameRow() {
        Main.start();
        List<SundryMaster> saved = new ArrayList<>();
        ITM_Brands add = new ITM_Brands(saved::add);
        add.tf_MasterName.setText("acme");
        add.Btn_Save.doClick();
        long id = saved.get(0).getId();
        int count = new SundryMasterLoader().getByType("ITEM_BRAND").size();

        // With an id and a null listener the form opens on the stored record; its save must update
        // that row, so the ITEM_BRAND count stays as before.
        ITM_Brands edit = new ITM_Brands(id, null);
        assertEquals("ACME", edit.tf_MasterName.getText());
        edit.tf_MasterName.setText("acme tools");
        edit.Btn_Save.doClick();

        assertEquals("ACME TOOLS", new SundryMasterLoader().getById(id).getMasterName());
        assertEquals(count, new SundryMasterLoader().getByType("ITEM_BRAND").size());

        BookPublisher_Add pub = new BookPublisher_Add("BOOK_PUBLISHER", saved::add);
        pub.tf_MasterName.setText("acme press");
        pub.Btn_Save.doClick();
        // Index 1, because the edit form had a null listener and added nothing to the list.
        long pid = saved.get(1).getId();
        new Entr_SMasters(pid) {
            public void setLabels() { }
            public void setHeadline() { }
        }.Btn_Save.doClick();
        // Saving through the base form with empty label and headline overrides keeps the type the
        // publisher form stored.
        assertEquals("BOOK_PUBLISHER", new SundryMasterLoader().getById(pid).getMasterType());
    }
}
