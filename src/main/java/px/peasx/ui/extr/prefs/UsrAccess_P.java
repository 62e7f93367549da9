/*
 * Shows four purchase user-access settings as YES/NO combo boxes, two settings per row, fills them
 * from the Preference store, and saves them back on SAVE. initComponents must run before
 * loadDefault, since loadDefault selects, decorates and wires the fields that initComponents
 * creates. onSave writes through SavePrefs, reloads the preference list and closes the frame.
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

public class UsrAccess_P extends JInternalFrame implements PreferenceNos {

    /**
     * The same array is passed to each combo made by yesNo, giving every setting the two choices
     * YES and NO.
     */
    private static final String[] YES_NO = {"YES", "NO"};

    RootPanel rootPanel;
    ComboBox<String> cbx_Create, cbx_Pricing, cbx_ModifyInvoice, cbx_DeleteInvoice;
    Button btnSave;

    public UsrAccess_P() {
        initComponents();
        loadDefault();
    }

    private void initComponents() {

        rootPanel = new RootPanel().size(900, 300, new Gbc().get())
                .header("USER ACCESS | PURCHASE", true).withFooter().get();
        rootPanel.setCloseAction(this);

        cbx_Create = yesNo();
        cbx_Pricing = yesNo();
        cbx_ModifyInvoice = yesNo();
        cbx_DeleteInvoice = yesNo();

        btnSave = new Button().text("SAVE").bordered();

        // The four columns [grow][100][grow][100] with wrap 4 place two label and combo pairs side
        // by side, so the four settings fill two rows.
        new LayoutBuilder(rootPanel.getConentPane(),
                "insets 10, gap 2, wrap 4, aligny center", "[grow][100][grow][100]", "")
                .addField(" User can create purchase invoice", cbx_Create)
                .addField(" User can change default pricing", cbx_Pricing)
                .addField(" User can modify invoice", cbx_ModifyInvoice)
                .addField(" User can delete invoice", cbx_DeleteInvoice);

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
        // The keys do not follow screen order: pricing uses 3034 and the modify and delete pair
        // use 3032 and 3033. saveAll repeats this pairing, and the two must stay in step.
        cbx_Create.setSelectedItem(Preference.getValue(3031));
        cbx_Pricing.setSelectedItem(Preference.getValue(3034));
        cbx_ModifyInvoice.setSelectedItem(Preference.getValue(3032));
        cbx_DeleteInvoice.setSelectedItem(Preference.getValue(3033));
        AutoCompleteDecorator.decorate(cbx_Create);
        AutoCompleteDecorator.decorate(cbx_Pricing);
        AutoCompleteDecorator.decorate(cbx_ModifyInvoice);
        AutoCompleteDecorator.decorate(cbx_DeleteInvoice);
        setActions();
    }

    /**
     * Focus follows the screen order of create, pricing, modify and delete, then moves to the save
     * button.
     */
    private void setActions() {
        new CBox(cbx_Create).moveTo(cbx_Pricing);
        new CBox(cbx_Pricing).moveTo(cbx_ModifyInvoice);
        new CBox(cbx_ModifyInvoice).moveTo(cbx_DeleteInvoice);
        new CBox(cbx_DeleteInvoice).moveTo(btnSave);

        btnSave.addActionListener(e -> {
            onSave();
        });
    }

    /**
     * The reload runs after saveAll so it picks up the values just written, and the frame closes
     * last.
     */
    private void onSave() {
        saveAll();
        Preference.loadList();
        this.doDefaultCloseAction();
    }

    private void saveAll() {
        SavePrefs save = new SavePrefs();
        save.save(cbx_Create, 3031);
        save.save(cbx_Pricing, 3034);
        save.save(cbx_ModifyInvoice, 3032);
        save.save(cbx_DeleteInvoice, 3033);
    }
}
