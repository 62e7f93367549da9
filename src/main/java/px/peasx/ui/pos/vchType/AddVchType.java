/*
 * Lets the user add a new voucher type under an existing voucher group, then opens its setup
 * window. The constructor builds the form, wires keyboard focus and loads the groups in a
 * SwingWorker. That worker fills the vchMasters list and the group combo in the same order, so a
 * combo index is also an index into the list. Saving checks the name and inserts a VoucherMaster
 * row. If that insert succeeds, it also inserts a matching InvVoucherType row, refreshes
 * VoucherSetup and opens Vch_TypeSetup for the new id before closing this frame.
 */
package px.peasx.ui.pos.vchType;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.DbUpdater;

import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.xtra.vch.VchMasterLoadr;
import px.peasx.db.db.xtra.vch.VoucherSetup;
import px.peasx.db.models.pos.InvVoucherType;
import px.peasx.db.models.xtra.VoucherMaster;

import uiAction.cbox.CBoxKeys;
import uiAction.focus.TField;
import uiAction.win.WindowOpener;

public class AddVchType extends JInternalFrame {

    RootPanel rootPanel;
    private Button BtnSave;
    private TextField TF_VchName;
    private TextField TF_Description;
    private ComboBox cBox_VchType;
    VoucherMaster vchMaster;

    public AddVchType() {
        initComponents();
        loadDefault();
    }

    private void loadDefault() {
        setBackground(Application.FRAME_TRANSPARENT);
        setActions();
        loadVoucher();
    }

    private void setActions() {
        // Enter on the group combo moves to the name field, then to the description, then to Save,
        // so the whole form can be filled from the keyboard.
        new CBoxKeys(cBox_VchType).setENTER(() -> TF_VchName.grabFocus());
        new TField(TF_VchName).moveTo(TF_Description);
        new TField(TF_Description).moveTo(BtnSave);
        new BtnAction(BtnSave)
                .onAction(() -> save());
        AutoCompleteDecorator.decorate(cBox_VchType);
    }

    private void loadVoucher() {
        SwingWorker<Void, Void> task = new SwingWorker<>() {
            @Override
            protected Void doInBackground() throws Exception {
                vchMasters = new VchMasterLoadr().getVchGroups();
                return null;
            }

            @Override
            protected void done() {
                // Old items are cleared before names are added in list order, which keeps each
                // combo index equal to the matching vchMasters index that save() relies on.
                cBox_VchType.removeAllItems();
                for (VoucherMaster v : vchMasters) {
                    cBox_VchType.addItem(v.getVoucherName());
                }
            }
        };
        task.execute();
    }

    private void initComponents() {
        rootPanel = new RootPanel()
                .header("VOUCHER TYPE", true)
                .withFooter()
                .size(440, 320, new Gbc().get()).get();

        BtnSave = new Button().text("SAVE").bordered();
        TF_VchName = new TextField().textType();
        TF_Description = new TextField().textType();
        cBox_VchType = new ComboBox();

        new LayoutBuilder(rootPanel.getFooterPane(), "insets 10",
                "[grow]",
                "[]")
                .addComponent(BtnSave, "growx");

        new LayoutBuilder(rootPanel.getConentPane(), "insets 10, wrap 2, gap 2, aligny center",
                "[][grow]",
                "[][][]")
                .addField(" Voucher Group ", cBox_VchType)
                .addField(" Voucher Name ", TF_VchName)
                .addField(" Description ", TF_Description);

        rootPanel.setCloseAction(this);
        setContentPane(rootPanel);
        pack();
    }

    private boolean isSavable() {
        // The length check runs first and on the raw text. For example, an 11-character name is
        // refused as too long, while a 10-character one goes on to the duplicate check.
        if (TF_VchName.getText().length() > 10) {
            JOptionPane.showMessageDialog(null, "Voucher name is too long");
            TF_VchName.grabFocus();
            return false;
        } else if (TF_VchName.getText().isEmpty()) {
            JOptionPane.showMessageDialog(null, "Voucher name is empty");
            TF_VchName.grabFocus();
            return false;
        }
        // The name is upper-cased here, as it is in save(), so typing sales finds an existing
        // SALES and is refused.
        boolean isDuplicate = new VchMasterLoadr().getVchNameExists(TF_VchName.getText().toUpperCase());
        if (isDuplicate) {
            JOptionPane.showMessageDialog(null, "Voucher name already exists");
            TF_VchName.grabFocus();
            return false;
        }

        return true;
    }

    private void save() {

        if (!isSavable()) {
            return;
        }

        int id = new VchMasterLoadr().getMaxVchId();

        // The parent is picked by the combo's selected index, which lines up with vchMasters
        // because both were filled in the same loop. The new voucher copies the parent's
        // parentType.
        VoucherMaster parent = vchMasters.get(cBox_VchType.getSelectedIndex());
        long pid = parent.getId();

        vchMaster = new VoucherMaster();
        vchMaster.setId(id);
        vchMaster.setParentId(pid);
        vchMaster.setParentType(parent.getParentType());
        vchMaster.setVoucherName(TF_VchName.getText().toUpperCase());
        vchMaster.setDescription(TF_Description.getText());
        int rows = new DbUpdater().insert(vchMaster);
        // The InvVoucherType row is written only after the master insert reports at least one row.
        // It reuses the master id for both its id and voucherId, and stores the parent id cast to
        // int as its group.
        if (rows > 0) {

            InvVoucherType vchType = new InvVoucherType();
            vchType.setId(vchMaster.getId());
            vchType.setVoucherId(vchMaster.getId());
            vchType.setGroupId((int) pid);
            new DbUpdater().insert(vchType);
            // Reloads the shared voucher setup before Vch_TypeSetup, which looks the type up
            // through VoucherSetup.getVoucherType, is opened with the same id.
            VoucherSetup.loadAll();

            new WindowOpener(this).Open(new Vch_TypeSetup(id));
            doDefaultCloseAction();
        }

    }

    ArrayList<VoucherMaster> vchMasters = new ArrayList<>();

}
