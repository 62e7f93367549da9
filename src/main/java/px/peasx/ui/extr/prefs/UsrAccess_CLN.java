/*
 * Edits six YES/NO access flags for challans in one internal frame. The constructor builds the
 * boxes and layout, then loadDefault fills each box from Preference, decorates it for typing, and
 * wires focus order and Save. On Save, each box is written under the key it was read from, the
 * Preference list is reloaded, and the frame closes. Keys 4001 to 4006 do not follow the on-screen
 * order, so loadDefault and saveAll must use the same key for each box.
 */
package px.peasx.ui.extr.prefs;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.data.PreferenceNos;

import uiAction.focus.CBox;

public class UsrAccess_CLN extends JInternalFrame implements PreferenceNos {

    /**
     * Every box offers YES first and NO second; this is the pair of values that loadDefault and
     * saveAll move through Preference.
     */
    private static final String[] YES_NO = {"YES", "NO"};

    public UsrAccess_CLN() {
        this.initComponents();
        this.loadDefault();
    }

    private void initComponents() {

        rootPanel = new RootPanel()
                .size(900, 340, new Gbc().get())
                .header("USER ACCESS | CHALLAN", true)
                .withFooter()
                .get();
        rootPanel.setCloseAction(this);

        cbx_CanCreate = yesNo();
        cbx_Discount = yesNo();
        cbx_PriceChange = yesNo();
        cbx_Adjustment = yesNo();
        cbx_ModifyChallan = yesNo();
        cbx_DeleteChallan = yesNo();

        btnSave = new app.ui.controls.Button()
                .text("SAVE")
                .bordered();

        // Fields are added in on-screen order, from create through discount, price, adjustment,
        // modify and delete. This order is separate from the key order.
        new LayoutBuilder(rootPanel.getConentPane(),
                "insets 10, gap 2, wrap 4, aligny center",
                "[grow][100][grow][100]", "")
                .addField(" User can create challan", cbx_CanCreate)
                .addField(" User can discount in challan", cbx_Discount)
                .addField(" User can change price", cbx_PriceChange)
                .addField(" User can adjust invoice value", cbx_Adjustment)
                .addField(" User can modify challan", cbx_ModifyChallan)
                .addField(" User can delete challan", cbx_DeleteChallan);

        // The empty growing label pushes Save to the right of the footer.
        new LayoutBuilder(rootPanel.getFooterPane(),
                "insets 12, gap 2, aligny center", "[grow][]", "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnSave, "");

        setContentPane(rootPanel);
        pack();
    }

    private static ComboBox<String> yesNo() {
        return new ComboBox<>(YES_NO);
    }

    private void loadDefault() {
        setBackground(Application.FRAME_TRANSPARENT);

        // challan access rights are stored as preferences 4001-4006
        cbx_CanCreate.setSelectedItem(Preference.getValue(4001));
        // The keys are out of screen order: discount uses 4006, price change 4004, adjustment
        // 4005, modify 4002 and delete 4003. For example, the second box on screen reads key 4006,
        // not 4002.
        cbx_Discount.setSelectedItem(Preference.getValue(4006));
        cbx_PriceChange.setSelectedItem(Preference.getValue(4004));
        cbx_Adjustment.setSelectedItem(Preference.getValue(4005));
        cbx_ModifyChallan.setSelectedItem(Preference.getValue(4002));
        cbx_DeleteChallan.setSelectedItem(Preference.getValue(4003));

        // Decoration lets a user choose YES or NO by typing its first letters.
        AutoCompleteDecorator.decorate(cbx_CanCreate);
        AutoCompleteDecorator.decorate(cbx_Discount);
        AutoCompleteDecorator.decorate(cbx_PriceChange);
        AutoCompleteDecorator.decorate(cbx_Adjustment);
        AutoCompleteDecorator.decorate(cbx_ModifyChallan);
        AutoCompleteDecorator.decorate(cbx_DeleteChallan);

        // Actions are wired only after every box holds its stored value.
        this.setActions();
    }

    private void setActions() {
        // Focus passes along the on-screen order, and the last box leads to Save.
        new CBox(cbx_CanCreate).moveTo(cbx_Discount);
        new CBox(cbx_Discount).moveTo(cbx_PriceChange);
        new CBox(cbx_PriceChange).moveTo(cbx_Adjustment);
        new CBox(cbx_Adjustment).moveTo(cbx_ModifyChallan);
        new CBox(cbx_ModifyChallan).moveTo(cbx_DeleteChallan);
        new CBox(cbx_DeleteChallan).moveTo(btnSave);

        // Only the Save button stores values; closing the frame by other means discards the edits.
        btnSave.addActionListener((ActionEvent e) -> {
            onSave();
        });

    }

    private void onSave() {
        // Writing comes before Preference.loadList so the reload sees the new values, and the
        // frame closes only after both steps.
        this.saveAll();
        Preference.loadList();
        doDefaultCloseAction();
    }

    private void saveAll() {
        SavePrefs save = new SavePrefs();
        // Each box must be saved under the same key that loadDefault read it from; for example,
        // cbx_Discount uses 4006 in both methods.
        save.save(cbx_CanCreate, 4001);
        save.save(cbx_Discount, 4006);
        save.save(cbx_PriceChange, 4004);
        save.save(cbx_Adjustment, 4005);
        save.save(cbx_ModifyChallan, 4002);
        save.save(cbx_DeleteChallan, 4003);
    }

    RootPanel rootPanel;

    ComboBox<String> cbx_CanCreate;
    ComboBox<String> cbx_Discount;
    ComboBox<String> cbx_PriceChange;
    ComboBox<String> cbx_Adjustment;
    ComboBox<String> cbx_ModifyChallan;
    ComboBox<String> cbx_DeleteChallan;

    app.ui.controls.Button btnSave;
}
