/*
 * Shows inventory user-access settings as YES/NO combo boxes, fills each one from the Preference
 * store by a numeric key, and writes the editable ones back when SAVE is pressed. The constructor
 * builds the widgets before loadDefault runs, because loadDefault selects, decorates and wires
 * fields that only exist after initComponents. Saving goes through SavePrefs, then the preference
 * list is reloaded and the frame closes. Each combo must use the same key in loadDefault and in
 * saveAll, or a setting will be read from one preference and written to another.
 */
package px.peasx.ui.extr.prefs;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.data.PreferenceNos;

import uiAction.focus.CBox;

public class UsrAccess_INV extends JInternalFrame implements PreferenceNos {

    /**
     * One shared item list; yesNo hands this same array to every new combo, so each combo offers
     * exactly YES and NO.
     */
    private static final String[] YES_NO = {"YES", "NO"};

    RootPanel rootPanel;
    ComboBox<String> cbx_ItemCreate, cbx_ItemModify, cbx_ItemDelete;
    ComboBox<String> cbx_PriceCreate, cbx_PriceModify;
    ComboBox<String> cbx_CatsCreate, cbx_CatsModify, cbx_CatsDelete;
    ComboBox<String> cbx_StockUpdate;
    Button btnSave;

    public UsrAccess_INV() {
        initComponents();
        loadDefault();
    }

    private void initComponents() {

        rootPanel = new RootPanel().size(520, 560, new Gbc().get())
                .header("USER ACCESS | INVENTORY", true).withFooter().get();
        rootPanel.setCloseAction(this);

        cbx_ItemCreate = yesNo();
        cbx_ItemModify = yesNo();
        cbx_ItemDelete = yesNo();

        cbx_PriceCreate = yesNo();
        cbx_PriceModify = yesNo();

        cbx_CatsCreate = yesNo();
        cbx_CatsModify = yesNo();
        cbx_CatsDelete = yesNo();

        cbx_StockUpdate = yesNo();

        btnSave = new Button().text("SAVE").bordered();

        // category access is shown but cannot be edited or saved here
        Label lblCatsCreate = new Label(" Create category").fieldLabel().enabled(false);
        Label lblCatsModify = new Label(" Modify category").fieldLabel().enabled(false);
        Label lblCatsDelete = new Label(" Delete category").fieldLabel().enabled(false);

        cbx_CatsCreate.setEnabled(false);
        cbx_CatsModify.setEnabled(false);
        cbx_CatsDelete.setEnabled(false);

        // With columns [grow][100] and wrap 2, each label and combo pair takes one row, with the
        // label stretching on the left and the 100-wide combo on the right, so nine settings give
        // nine rows.
        new LayoutBuilder(rootPanel.getConentPane(),
                "insets 10, gap 2, wrap 2, aligny center", "[grow][100]", "")
                .addField(" Create item", cbx_ItemCreate)
                .addField(" Modify item", cbx_ItemModify)
                .addField(" Delete item", cbx_ItemDelete)
                .addField(" Create pricing", cbx_PriceCreate)
                .addField(" Modify pricing", cbx_PriceModify)
                .addField(lblCatsCreate, cbx_CatsCreate)
                .addField(lblCatsModify, cbx_CatsModify)
                .addField(lblCatsDelete, cbx_CatsDelete)
                .addField(" Change opening stock", cbx_StockUpdate);

        // The empty label takes the growing column and absorbs the spare footer width, which
        // pushes the save button to the right edge.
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
        // The pricing keys run opposite to screen order: create reads 1205 and modify reads 1204,
        // and saveAll keeps the same pairing.
        cbx_ItemCreate.setSelectedItem(Preference.getValue(1201));
        cbx_ItemModify.setSelectedItem(Preference.getValue(1202));
        cbx_ItemDelete.setSelectedItem(Preference.getValue(1203));
        cbx_PriceCreate.setSelectedItem(Preference.getValue(1205));
        cbx_PriceModify.setSelectedItem(Preference.getValue(1204));
        // The disabled category combos still get their stored values, so they show the current
        // setting even though the user cannot change it.
        cbx_CatsCreate.setSelectedItem(Preference.getValue(1209));
        cbx_CatsModify.setSelectedItem(Preference.getValue(1210));
        cbx_CatsDelete.setSelectedItem(Preference.getValue(1211));
        cbx_StockUpdate.setSelectedItem(Preference.getValue(1206));

        AutoCompleteDecorator.decorate(cbx_ItemCreate);
        AutoCompleteDecorator.decorate(cbx_ItemModify);
        AutoCompleteDecorator.decorate(cbx_ItemDelete);
        AutoCompleteDecorator.decorate(cbx_PriceCreate);
        AutoCompleteDecorator.decorate(cbx_PriceModify);
        AutoCompleteDecorator.decorate(cbx_CatsCreate);
        AutoCompleteDecorator.decorate(cbx_CatsModify);
        AutoCompleteDecorator.decorate(cbx_CatsDelete);
        AutoCompleteDecorator.decorate(cbx_StockUpdate);
        setActions();
    }

    /**
     * CBox.moveTo links each combo to the next one in screen order, skipping the three disabled
     * category combos, and the last link goes to the save button.
     */
    private void setActions() {
        new CBox(cbx_ItemCreate).moveTo(cbx_ItemModify);
        new CBox(cbx_ItemModify).moveTo(cbx_ItemDelete);
        new CBox(cbx_ItemDelete).moveTo(cbx_PriceCreate);
        new CBox(cbx_PriceCreate).moveTo(cbx_PriceModify);
        new CBox(cbx_PriceModify).moveTo(cbx_StockUpdate);
        new CBox(cbx_StockUpdate).moveTo(btnSave);

        btnSave.addActionListener(e -> {
            onSave();
        });
    }

    /**
     * Writing comes first so that the reload that follows includes the new values, and the frame
     * closes only after both steps have run.
     */
    private void onSave() {
        saveAll();
        Preference.loadList();
        this.doDefaultCloseAction();
    }

    /**
     * Writes six keys, each from the combo's current selection under the same key that loadDefault
     * read it from. Keys 1209 to 1211 are loaded above but are not written here.
     */
    private void saveAll() {
        SavePrefs save = new SavePrefs();
        save.save(cbx_ItemCreate, 1201);
        save.save(cbx_ItemModify, 1202);
        save.save(cbx_ItemDelete, 1203);
        save.save(cbx_PriceCreate, 1205);
        save.save(cbx_PriceModify, 1204);
        save.save(cbx_StockUpdate, 1206);

    }
}
