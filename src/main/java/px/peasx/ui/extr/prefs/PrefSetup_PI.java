/*
 * Shows a proforma-invoice configuration window of eleven YES/NO combos, each bound to one numeric
 * preference number. The constructor builds and lays out the combos, then loadDefault selects each
 * from Preference.getValue, decorates it for auto-completion and chains it to the next. SAVE runs
 * saveAll, writing each combo back through SavePrefs under the number it was loaded from, then
 * reloads the Preference list and closes the frame.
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

public class PrefSetup_PI extends JInternalFrame implements PreferenceNos {

    /**
     * The two choices every combo offers; a stored value is shown only when it equals one of them.
     */
    private static final String[] YES_NO = {"YES", "NO"};
    RootPanel rootPanel;

    /**
     * Each combo is loaded and saved under one fixed preference number; the pairs in loadDefault
     * and saveAll must match.
     */
    ComboBox<String> cbx_ItemDisc;
    ComboBox<String> cbx_DiscInP;
    ComboBox<String> cbx_Expired;
    ComboBox<String> cbx_FreeQty;
    ComboBox<String> cbx_Stock;
    ComboBox<String> cbx_DuplicateItem;
    ComboBox<String> cbx_TaxInclPrice;
    ComboBox<String> cbx_RoundOff;
    ComboBox<String> cbx_ItemDescr;
    ComboBox<String> cbx_Volume;
    ComboBox<String> cbx_Area;

    Button btnSave;

    /**
     * Components are created before loadDefault fills, decorates and chains them.
     */
    public PrefSetup_PI() {
        initComponents();
        loadDefault();
    }

    private void initComponents() {

        rootPanel = new RootPanel()
                .size(900, 400, new Gbc().get())
                .header("CONFIGURATION | PROFORMA INVOICE", true)
                .withFooter().get();
        rootPanel.setCloseAction(this);

        cbx_ItemDisc = yesNo();
        cbx_DiscInP = yesNo();
        cbx_Expired = yesNo();
        cbx_FreeQty = yesNo();
        cbx_Stock = yesNo();

        cbx_DuplicateItem = yesNo();
        cbx_TaxInclPrice = yesNo();
        cbx_RoundOff = yesNo();

        cbx_ItemDescr = yesNo();
        cbx_Volume = yesNo();
        cbx_Area = yesNo();

        btnSave = new Button().text("SAVE").bordered();

        // wrap 4 closes a row after every fourth cell; fields go in the same order as the chain in
        // setActions.
        new LayoutBuilder(rootPanel.getConentPane(),
                "insets 10, gap 2, wrap 4, aligny center",
                "[grow][100][grow][100]",
                "")
                .addField(" Allow Discount in Items", cbx_ItemDisc)
                .addField(" Calculate Discount as Percentage", cbx_DiscInP)
                .addField(" Allow expired item entry", cbx_Expired)
                .addField(" Allow free quantity", cbx_FreeQty)
                .addField(" Allow item entry when out of stock", cbx_Stock)
                .addField(" Allow duplicate item in invoice", cbx_DuplicateItem)
                .addField(" Price is inclusive of Tax", cbx_TaxInclPrice)
                .addField(" Round off grand total", cbx_RoundOff)
                .addField(" Allow description of items", cbx_ItemDescr)
                .addField(" Enable calculation of volume", cbx_Volume)
                .addField(" Enable calculation of area", cbx_Area);

        // An empty growing label pushes the save button to the right end of the footer.
        new LayoutBuilder(rootPanel.getFooterPane(),
                "insets 12, gap 2, aligny center",
                "[grow][]",
                "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnSave, "");

        setContentPane(rootPanel);
        // pack sizes the frame from the root panel set just above.
        pack();

    }

    private static ComboBox<String> yesNo() {
        return new ComboBox(YES_NO);
    }

    private void loadDefault() {
        setBackground(Application.FRAME_TRANSPARENT);

        // Under standard JComboBox rules, a value other than YES or NO leaves the combo's
        // selection unchanged.
        cbx_ItemDisc.setSelectedItem(Preference.getValue(7001));
        cbx_DiscInP.setSelectedItem(Preference.getValue(7002));
        cbx_Expired.setSelectedItem(Preference.getValue(7006));
        cbx_FreeQty.setSelectedItem(Preference.getValue(7004));
        cbx_Stock.setSelectedItem(Preference.getValue(7007));

        cbx_DuplicateItem.setSelectedItem(Preference.getValue(7003));
        cbx_TaxInclPrice.setSelectedItem(Preference.getValue(7005));
        cbx_RoundOff.setSelectedItem(Preference.getValue(7013));

        cbx_ItemDescr.setSelectedItem(Preference.getValue(7010));
        cbx_Volume.setSelectedItem(Preference.getValue(7011));
        cbx_Area.setSelectedItem(Preference.getValue(7012));

        // Decorating happens after the selections, so they were made on plain, non-editable lists.
        AutoCompleteDecorator.decorate(cbx_ItemDisc);
        AutoCompleteDecorator.decorate(cbx_DiscInP);
        AutoCompleteDecorator.decorate(cbx_Expired);
        AutoCompleteDecorator.decorate(cbx_FreeQty);
        AutoCompleteDecorator.decorate(cbx_Stock);

        AutoCompleteDecorator.decorate(cbx_DuplicateItem);
        AutoCompleteDecorator.decorate(cbx_TaxInclPrice);
        AutoCompleteDecorator.decorate(cbx_RoundOff);

        AutoCompleteDecorator.decorate(cbx_ItemDescr);
        AutoCompleteDecorator.decorate(cbx_Volume);
        AutoCompleteDecorator.decorate(cbx_Area);
        setActions();
    }

    private void setActions() {

        // Links each combo to the next in layout order, ending at the save button.
        new CBox(cbx_ItemDisc).moveTo(cbx_DiscInP);
        new CBox(cbx_DiscInP).moveTo(cbx_Expired);
        new CBox(cbx_Expired).moveTo(cbx_FreeQty);
        new CBox(cbx_FreeQty).moveTo(cbx_Stock);
        new CBox(cbx_Stock).moveTo(cbx_DuplicateItem);

        new CBox(cbx_DuplicateItem).moveTo(cbx_TaxInclPrice);
        new CBox(cbx_TaxInclPrice).moveTo(cbx_RoundOff);
        new CBox(cbx_RoundOff).moveTo(cbx_ItemDescr);

        new CBox(cbx_ItemDescr).moveTo(cbx_Volume);
        new CBox(cbx_Volume).moveTo(cbx_Area);
        new CBox(cbx_Area).moveTo(btnSave);

        btnSave.addActionListener(e -> onSave());
    }

    /**
     * Writes every value, then reloads the Preference list, then closes; reloading before saving
     * would miss the new values.
     */
    private void onSave() {
        saveAll();
        Preference.loadList();
        doDefaultCloseAction();
    }

    /**
     * Each number here matches the one loadDefault reads for the same combo, for example
     * cbx_RoundOff uses 7013 in both places.
     */
    private void saveAll() {

        SavePrefs save = new SavePrefs();

        save.save(cbx_ItemDisc, 7001);
        save.save(cbx_DiscInP, 7002);
        save.save(cbx_Expired, 7006);
        save.save(cbx_FreeQty, 7004);
        save.save(cbx_Stock, 7007);

        save.save(cbx_DuplicateItem, 7003);
        save.save(cbx_TaxInclPrice, 7005);
        save.save(cbx_RoundOff, 7013);

        save.save(cbx_ItemDescr, 7010);
        save.save(cbx_Volume, 7011);
        save.save(cbx_Area, 7012);
    }

}
