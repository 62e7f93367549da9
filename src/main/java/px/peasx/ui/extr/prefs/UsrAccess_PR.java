/*
 * Shows eight user-access settings for the purchase-return screen as YES/NO combo boxes, two
 * settings per row. Each combo is filled from the Preference store by a numeric key and written
 * back under the same key when SAVE is pressed. The constructor order matters, because loadDefault
 * selects, decorates and wires fields created by initComponents. onSave writes through SavePrefs,
 * reloads the preference list and closes the frame.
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

public class UsrAccess_PR extends JInternalFrame implements PreferenceNos {

    /**
     * Shared by every combo built in yesNo, so each setting offers only YES or NO.
     */
    private static final String[] YES_NO = {"YES", "NO"};
    
    RootPanel rootPanel;
    ComboBox<String> cbx_Create, cbx_ModifyReturn, cbx_DeleteReturn, cbx_RePrint, cbx_ChangePrice, cbx_ItemDisc, cbx_CashDisc, cbx_Adjustment;
    Button btnSave;
    
    public UsrAccess_PR() {
        initComponents();
        loadDefault();
    }

    private void initComponents() {

        rootPanel = new RootPanel().size(900, 360, new Gbc().get())
                .header("USER ACCESS | PURCHASE RETURN", true).withFooter().get();
        rootPanel.setCloseAction(this);

        cbx_Create = yesNo();
        cbx_ModifyReturn = yesNo();
        cbx_DeleteReturn = yesNo();
        cbx_RePrint = yesNo();
        cbx_ChangePrice = yesNo();
        cbx_ItemDisc = yesNo();
        cbx_CashDisc = yesNo();
        cbx_Adjustment = yesNo();

        btnSave = new Button().text("SAVE").bordered();

        // With four columns and wrap 4, two label and combo pairs fit on each row, so these eight
        // settings take four rows.
        new LayoutBuilder(rootPanel.getConentPane(),
                "insets 10, gap 2, wrap 4, aligny center", "[grow][100][grow][100]", "")
                .addField(" User can create sale return", cbx_Create )
                .addField(" User can modify sale return", cbx_ModifyReturn)
                .addField(" User can delete sale return", cbx_DeleteReturn)
                .addField(" User can re-print sale return", cbx_RePrint)
                .addField(" User can change price", cbx_ChangePrice)
                .addField(" User can discount in item", cbx_ItemDisc)
                .addField(" User can give cash discount", cbx_CashDisc)
                .addField(" User can adjust invoice value", cbx_Adjustment);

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
        // The keys run from 3414 to 3421, but re-print is shown fourth and uses the last key,
        // 3421. Change price through adjustment use 3417 to 3420.
        cbx_Create.setSelectedItem(Preference.getValue(3414));
        cbx_ModifyReturn.setSelectedItem(Preference.getValue(3415));
        cbx_DeleteReturn.setSelectedItem(Preference.getValue(3416));
        cbx_RePrint.setSelectedItem(Preference.getValue(3421));
        cbx_ChangePrice.setSelectedItem(Preference.getValue(3417));
        cbx_ItemDisc.setSelectedItem(Preference.getValue(3418));
        cbx_CashDisc.setSelectedItem(Preference.getValue(3419));
        cbx_Adjustment.setSelectedItem(Preference.getValue(3420));
        AutoCompleteDecorator.decorate(cbx_Create);
        AutoCompleteDecorator.decorate(cbx_ModifyReturn);
        AutoCompleteDecorator.decorate(cbx_DeleteReturn);
        AutoCompleteDecorator.decorate(cbx_RePrint);
        AutoCompleteDecorator.decorate(cbx_ChangePrice);
        AutoCompleteDecorator.decorate(cbx_ItemDisc);
        AutoCompleteDecorator.decorate(cbx_CashDisc);
        AutoCompleteDecorator.decorate(cbx_Adjustment);
        setActions();
    }

    /**
     * The focus chain follows the screen order through all eight combos and ends on the save
     * button.
     */
    private void setActions() {
        new CBox(cbx_Create).moveTo(cbx_ModifyReturn);
        new CBox(cbx_ModifyReturn).moveTo(cbx_DeleteReturn);
        new CBox(cbx_DeleteReturn).moveTo(cbx_RePrint);
        new CBox(cbx_RePrint).moveTo(cbx_ChangePrice);
        new CBox(cbx_ChangePrice).moveTo(cbx_ItemDisc);
        new CBox(cbx_ItemDisc).moveTo(cbx_CashDisc);
        new CBox(cbx_CashDisc).moveTo(cbx_Adjustment);
        new CBox(cbx_Adjustment).moveTo(btnSave);
        
        btnSave.addActionListener(e -> {
            onSave();
        });
    }

    /**
     * Writes happen before the reload so the refreshed list holds the new values, and only then
     * does the frame close.
     */
    private void onSave() {
        saveAll();
        Preference.loadList();
        this.doDefaultCloseAction();
    }

    /**
     * Mirrors loadDefault key for key. Adding a setting needs a new field, a yesNo call, a layout
     * entry, a load line, a decorate call, a focus link and a save line here, all using the same
     * key.
     */
    private void saveAll() {
        SavePrefs save = new SavePrefs();
        save.save(cbx_Create, 3414);
        save.save(cbx_ModifyReturn, 3415);
        save.save(cbx_DeleteReturn, 3416);
        save.save(cbx_RePrint, 3421);
        save.save(cbx_ChangePrice, 3417);
        save.save(cbx_ItemDisc, 3418);
        save.save(cbx_CashDisc, 3419);
        save.save(cbx_Adjustment, 3420);
    }
}
