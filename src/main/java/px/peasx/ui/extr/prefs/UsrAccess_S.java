/*
 * Shows sale user-access settings: nine YES/NO combo boxes plus two decimal text fields for
 * limits, one setting per row. Every control is filled from the Preference store by a numeric key
 * and saved back under the same key on SAVE. The constructor must build the controls before
 * loadDefault fills, decorates and wires them. Before writing, saveAll replaces blank limit fields
 * with "0", then onSave reloads the preference list and closes the frame.
 */
package px.peasx.ui.extr.prefs;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.data.PreferenceNos;

import uiAction.focus.CBox;
import uiAction.focus.TField;

public class UsrAccess_S extends JInternalFrame implements PreferenceNos {

    /**
     * Every combo made by yesNo shares this array, so each flag offers only YES or NO.
     */
    private static final String[] YES_NO = {"YES", "NO"};

    RootPanel rootPanel;
    ComboBox<String> cbx_CreateInvoice, cbx_ModifyInvoice, cbx_DeleteInvoice, cbx_PrintInvoice;
    ComboBox<String> cbx_ChangePrice, cbx_ItemDisc, cbx_CashDisc, cbx_Adjustment, cbx_CrLimit;
    /**
     * The two decimal fields hold the cash discount cap in percent and the adjustment cap. Their
     * text is read from and written to preferences in the same way as the combos.
     */
    TextField tf_DiscP, tf_AdjstV;
    Button btnSave;

    public UsrAccess_S() {
        initComponents();
        loadDefault();
    }

    private void initComponents() {

        rootPanel = new RootPanel().size(520, 620, new Gbc().get())
                .header("USER ACCESS | SALE", true).withFooter().get();
        rootPanel.setCloseAction(this);

        cbx_CreateInvoice = yesNo();
        cbx_ModifyInvoice = yesNo();
        cbx_DeleteInvoice = yesNo();
        cbx_PrintInvoice = yesNo();

        cbx_ChangePrice = yesNo();
        cbx_ItemDisc = yesNo();
        cbx_CashDisc = yesNo();
        cbx_Adjustment = yesNo();
        cbx_CrLimit = yesNo();

        tf_DiscP = new TextField().decimal();
        tf_AdjstV = new TextField().decimal();

        btnSave = new Button().text("SAVE").bordered();

        // With columns [grow][100] and wrap 2, each of the eleven label and control pairs takes
        // its own row.
        new LayoutBuilder(rootPanel.getConentPane(),
                "insets 10, gap 2, wrap 2, aligny center", "[grow][100]", "")
                .addField(" User can create sale", cbx_CreateInvoice)
                .addField(" User can modify invoice", cbx_ModifyInvoice)
                .addField(" User can delete invoice", cbx_DeleteInvoice)
                .addField(" User can print invoice", cbx_PrintInvoice)
                .addField(" User can change price", cbx_ChangePrice)
                .addField(" User can discount in item", cbx_ItemDisc)
                .addField(" User can give cash discount", cbx_CashDisc)
                .addField(" User can adjust invoice value", cbx_Adjustment)
                .addField(" User can exceed credit limit", cbx_CrLimit)
                .addField(" Max cash discount allowed to user (%)", tf_DiscP)
                .addField(" Max adjustment allowed to user", tf_AdjstV);

        new LayoutBuilder(rootPanel.getFooterPane(),
                "insets 12, gap 2, aligny center", "[grow][]", "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnSave, "");

        this.setContentPane(rootPanel);
        pack();
    }

    private static ComboBox<String> yesNo() {
        return new ComboBox(YES_NO);
    }

    private void loadDefault() {
        this.setBackground(Application.FRAME_TRANSPARENT);
        cbx_CreateInvoice.setSelectedItem(Preference.getValue(2034));
        cbx_ModifyInvoice.setSelectedItem(Preference.getValue(2025));
        cbx_DeleteInvoice.setSelectedItem(Preference.getValue(2029));
        cbx_PrintInvoice.setSelectedItem(Preference.getValue(2035));
        cbx_ChangePrice.setSelectedItem(Preference.getValue(2026));
        cbx_ItemDisc.setSelectedItem(Preference.getValue(2027));
        cbx_CashDisc.setSelectedItem(Preference.getValue(2033));
        cbx_Adjustment.setSelectedItem(Preference.getValue(2028));
        cbx_CrLimit.setSelectedItem(Preference.getValue(2046));
        // The text fields get the raw stored string. Only the combos are passed to
        // AutoCompleteDecorator.
        tf_DiscP.setText(Preference.getValue(2031));
        tf_AdjstV.setText(Preference.getValue(2032));
        AutoCompleteDecorator.decorate(cbx_CreateInvoice);
        AutoCompleteDecorator.decorate(cbx_ModifyInvoice);
        AutoCompleteDecorator.decorate(cbx_DeleteInvoice);
        AutoCompleteDecorator.decorate(cbx_PrintInvoice);
        AutoCompleteDecorator.decorate(cbx_ChangePrice);
        AutoCompleteDecorator.decorate(cbx_ItemDisc);
        AutoCompleteDecorator.decorate(cbx_CashDisc);
        AutoCompleteDecorator.decorate(cbx_Adjustment);
        AutoCompleteDecorator.decorate(cbx_CrLimit);
        setActions();
    }

    private void setActions() {
        new CBox(cbx_CreateInvoice).moveTo(cbx_ModifyInvoice);
        new CBox(cbx_ModifyInvoice).moveTo(cbx_DeleteInvoice);
        new CBox(cbx_DeleteInvoice).moveTo(cbx_PrintInvoice);
        new CBox(cbx_PrintInvoice).moveTo(cbx_ChangePrice);
        new CBox(cbx_ChangePrice).moveTo(cbx_ItemDisc);
        new CBox(cbx_ItemDisc).moveTo(cbx_CashDisc);
        new CBox(cbx_CashDisc).moveTo(cbx_Adjustment);
        new CBox(cbx_Adjustment).moveTo(cbx_CrLimit);
        // The chain passes from the last combo to the discount field, then uses TField for the two
        // text fields before ending on the save button.
        new CBox(cbx_CrLimit).moveTo(tf_DiscP);
        new TField(tf_DiscP).moveTo(tf_AdjstV);
        new TField(tf_AdjstV).moveTo(btnSave);

        btnSave.addActionListener(e -> {
            onSave();
        });
    }

    private void onSave() {
        saveAll();
        Preference.loadList();
        this.doDefaultCloseAction();
    }

    /**
     * An exactly empty field becomes "0" before saving. For example, a cleared discount field is
     * stored as "0" rather than blank. A field that holds only spaces is not empty, so it is saved
     * as it is.
     */
    private void saveAll() {

        if (tf_DiscP.getText().isEmpty()) {
            tf_DiscP.setText("0");
        }

        if (tf_AdjstV.getText().isEmpty()) {
            tf_AdjstV.setText("0");
        }

        SavePrefs save = new SavePrefs();
        // Each key matches the one loadDefault used for the same control. Their order here does
        // not follow the key numbers.
        save.save(cbx_CreateInvoice, 2034);
        save.save(cbx_ModifyInvoice, 2025);
        save.save(cbx_DeleteInvoice, 2029);
        save.save(cbx_PrintInvoice, 2035);
        save.save(cbx_ChangePrice, 2026);
        save.save(cbx_ItemDisc, 2027);
        save.save(cbx_CashDisc, 2033);
        save.save(cbx_Adjustment, 2028);
        save.save(cbx_CrLimit, 2046);
        // The same SavePrefs.save call name is used for the two text fields, under keys 2031 and
        // 2032.
        save.save(tf_DiscP, 2031);
        save.save(tf_AdjstV, 2032);

    }
}
