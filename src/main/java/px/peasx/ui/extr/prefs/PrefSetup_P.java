/*
 * Shows a purchase-preferences window of sixteen YES/NO combos, each bound to one numeric
 * preference number. The constructor builds and lays out the combos, then loadDefault selects each
 * one from Preference.getValue, decorates it for auto-completion and chains it to the next.
 * Pressing SAVE runs saveAll, which writes every combo back through SavePrefs under the number it
 * was loaded from, then reloads the Preference list and closes the frame. Each number appears
 * twice, in loadDefault and in saveAll, and the two places must agree.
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

public class PrefSetup_P extends JInternalFrame implements PreferenceNos {

    /**
     * The only two choices each combo offers; a stored preference value is shown only if it equals
     * one of these strings exactly.
     */
    private static final String[] YES_NO = {"YES", "NO"};
    RootPanel rootPanel;

    /**
     * One combo per preference; each field is read in loadDefault and written in saveAll under the
     * same preference number.
     */
    ComboBox<String> cbx_ItemDiscount;
    ComboBox<String> cbx_DiscountPolicy;
    ComboBox<String> cbx_ExtraDiscount;
    ComboBox<String> cbx_Adjustment;
    ComboBox<String> cbx_AutoCreateBatch;
    ComboBox<String> cbx_BatchNo;
    ComboBox<String> cbx_Barcode;
    ComboBox<String> cbx_ShippedBilledQnty;
    ComboBox<String> cbx_DuplicateItem;
    ComboBox<String> cbx_ModifySalePrice;
    ComboBox<String> cbx_PriceInclusiveTax;
    ComboBox<String> cbx_RoundOff;
    ComboBox<String> cbx_Volume;
    ComboBox<String> cbx_Area;
    ComboBox<String> cbx_ItemDescr;
    ComboBox<String> cbx_ThirdUnit;

    /**
     * Last stop of the chain built in setActions; clicking it saves, reloads and closes.
     */
    Button btnSave;

    /**
     * initComponents must run first, because loadDefault selects values in, decorates and chains
     * combos that initComponents creates.
     */
    public PrefSetup_P() {
        initComponents();
        loadDefault();
    }

    private void initComponents() {

        rootPanel = new RootPanel()
                .size(900, 480, new Gbc().get())
                .header("PREFERENCES | PURCHASE", true)
                .withFooter().get();
        // Passes this frame to the root panel so the panel's close action acts on this window.
        rootPanel.setCloseAction(this);

        cbx_ItemDiscount = yesNo();
        cbx_DiscountPolicy = yesNo();
        cbx_ExtraDiscount = yesNo();
        cbx_Adjustment = yesNo();

        cbx_AutoCreateBatch = yesNo();
        cbx_BatchNo = yesNo();
        cbx_Barcode = yesNo();

        cbx_ShippedBilledQnty = yesNo();
        cbx_DuplicateItem = yesNo();
        cbx_ModifySalePrice = yesNo();
        cbx_PriceInclusiveTax = yesNo();
        cbx_RoundOff = yesNo();

        cbx_Volume = yesNo();
        cbx_Area = yesNo();

        cbx_ItemDescr = yesNo();
        cbx_ThirdUnit = yesNo();

        // The button is built before the layout so it can be placed in the footer and later
        // reached from the last combo.
        btnSave = new Button().text("SAVE").bordered();

        // wrap 4 ends a row after every fourth cell; the two [grow] columns take the spare width
        // and the two [100] columns stay at 100. Fields are placed in the same order the chain in
        // setActions follows.
        new LayoutBuilder(rootPanel.getConentPane(),
                "insets 10, gap 2, wrap 4, aligny center",
                "[grow][100][grow][100]",
                "")
                .addField(" Allow Discount in Items", cbx_ItemDiscount)
                .addField(" Calculate Discount as Percentage", cbx_DiscountPolicy)
                .addField(" Allow extra/special discount", cbx_ExtraDiscount)
                .addField(" Allow Adjustment", cbx_Adjustment)
                .addField(" Enable creation of batch", cbx_AutoCreateBatch)
                .addField(" Auto generate batch number", cbx_BatchNo)
                .addField(" Generate barcode on new batch", cbx_Barcode)
                .addField(" Allow different shipped and billed qnty", cbx_ShippedBilledQnty)
                .addField(" Allow duplicate item in invoice", cbx_DuplicateItem)
                .addField(" Modify sale price when purchase entry", cbx_ModifySalePrice)
                .addField(" Price is inclusive of Tax", cbx_PriceInclusiveTax)
                .addField(" Always round off grand total", cbx_RoundOff)
                .addField(" Enable volume calculation", cbx_Volume)
                .addField(" Enable area calculation", cbx_Area)
                .addField(" Enable Item Description", cbx_ItemDescr)
                .addField(" Show 3rd unit/Packaging unit of item", cbx_ThirdUnit);

        // The empty growing label fills the first footer column, pushing the save button to the
        // right edge.
        new LayoutBuilder(rootPanel.getFooterPane(),
                "insets 12, gap 2, aligny center",
                "[grow][]",
                "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnSave, "");

        setContentPane(rootPanel);
        // pack sizes the frame from its content, so it has to come after setContentPane.
        pack();

    }

    /**
     * Gives every preference its own combo instance built from the shared YES_NO choices.
     */
    private static ComboBox<String> yesNo() {
        return new ComboBox(YES_NO);
    }

    private void loadDefault() {
        setBackground(Application.FRAME_TRANSPARENT);

        // Under standard JComboBox rules, a stored value that matches neither YES nor NO leaves
        // the combo on its current selection.
        cbx_ItemDiscount.setSelectedItem(Preference.getValue(3001));
        cbx_DiscountPolicy.setSelectedItem(Preference.getValue(3002));
        cbx_ExtraDiscount.setSelectedItem(Preference.getValue(3003));
        cbx_Adjustment.setSelectedItem(Preference.getValue(3004));

        cbx_AutoCreateBatch.setSelectedItem(Preference.getValue(3008));
        cbx_BatchNo.setSelectedItem(Preference.getValue(3035));
        cbx_Barcode.setSelectedItem(Preference.getValue(3036));

        cbx_ShippedBilledQnty.setSelectedItem(Preference.getValue(3005));
        cbx_DuplicateItem.setSelectedItem(Preference.getValue(3007));
        cbx_ModifySalePrice.setSelectedItem(Preference.getValue(3037));
        cbx_PriceInclusiveTax.setSelectedItem(Preference.getValue(3010));
        cbx_RoundOff.setSelectedItem(Preference.getValue(3006));

        cbx_Volume.setSelectedItem(Preference.getValue(2014));
        cbx_Area.setSelectedItem(Preference.getValue(2015));

        cbx_ItemDescr.setSelectedItem(Preference.getValue(3011));
        cbx_ThirdUnit.setSelectedItem(Preference.getValue(3012));

        // Decoration comes after the selections above, so those values were set while each combo
        // was still a plain list.
        AutoCompleteDecorator.decorate(cbx_ItemDiscount);
        AutoCompleteDecorator.decorate(cbx_DiscountPolicy);
        AutoCompleteDecorator.decorate(cbx_ExtraDiscount);
        AutoCompleteDecorator.decorate(cbx_Adjustment);

        AutoCompleteDecorator.decorate(cbx_AutoCreateBatch);
        AutoCompleteDecorator.decorate(cbx_BatchNo);
        AutoCompleteDecorator.decorate(cbx_Barcode);

        AutoCompleteDecorator.decorate(cbx_ShippedBilledQnty);
        AutoCompleteDecorator.decorate(cbx_DuplicateItem);
        AutoCompleteDecorator.decorate(cbx_ModifySalePrice);
        AutoCompleteDecorator.decorate(cbx_PriceInclusiveTax);
        AutoCompleteDecorator.decorate(cbx_RoundOff);

        AutoCompleteDecorator.decorate(cbx_Volume);
        AutoCompleteDecorator.decorate(cbx_Area);

        AutoCompleteDecorator.decorate(cbx_ItemDescr);
        AutoCompleteDecorator.decorate(cbx_ThirdUnit);

        // Chaining is done last, once every combo exists and holds its loaded value.
        setActions();

    }

    private void setActions() {
        // Links each combo to the next in on-screen order, from the first discount toggle down to
        // the third-unit toggle and then to the save button.
        new CBox(cbx_ItemDiscount).moveTo(cbx_DiscountPolicy);
        new CBox(cbx_DiscountPolicy).moveTo(cbx_ExtraDiscount);
        new CBox(cbx_ExtraDiscount).moveTo(cbx_Adjustment);

        new CBox(cbx_Adjustment).moveTo(cbx_AutoCreateBatch);
        new CBox(cbx_AutoCreateBatch).moveTo(cbx_BatchNo);
        new CBox(cbx_BatchNo).moveTo(cbx_Barcode);

        new CBox(cbx_Barcode).moveTo(cbx_ShippedBilledQnty);
        new CBox(cbx_ShippedBilledQnty).moveTo(cbx_DuplicateItem);
        new CBox(cbx_DuplicateItem).moveTo(cbx_ModifySalePrice);
        new CBox(cbx_ModifySalePrice).moveTo(cbx_PriceInclusiveTax);
        new CBox(cbx_PriceInclusiveTax).moveTo(cbx_RoundOff);

        new CBox(cbx_RoundOff).moveTo(cbx_Volume);
        new CBox(cbx_Volume).moveTo(cbx_Area);

        new CBox(cbx_Area).moveTo(cbx_ItemDescr);
        new CBox(cbx_ItemDescr).moveTo(cbx_ThirdUnit);
        new CBox(cbx_ThirdUnit).moveTo(btnSave);

        btnSave.addActionListener(e -> onSave());
    }

    /**
     * Order matters: every value is written before the Preference list is reloaded, and the frame
     * closes only after both steps.
     */
    private void onSave() {
        saveAll();
        Preference.loadList();
        doDefaultCloseAction();
    }

    /**
     * Each save call pairs a combo with the same number loadDefault read it from; for example
     * cbx_Barcode is read from 3036 and written back to 3036.
     */
    private void saveAll() {

        SavePrefs save = new SavePrefs();

        save.save(cbx_ItemDiscount, 3001);
        save.save(cbx_DiscountPolicy, 3002);
        save.save(cbx_ExtraDiscount, 3003);
        save.save(cbx_Adjustment, 3004);

        save.save(cbx_AutoCreateBatch, 3008);
        save.save(cbx_BatchNo, 3035);
        save.save(cbx_Barcode, 3036);

        save.save(cbx_ShippedBilledQnty, 3005);
        save.save(cbx_DuplicateItem, 3007);
        save.save(cbx_ModifySalePrice, 3037);
        save.save(cbx_PriceInclusiveTax, 3010);
        save.save(cbx_RoundOff, 3006);

        save.save(cbx_Volume, 2014);
        save.save(cbx_Area, 2015);

        save.save(cbx_ItemDescr, 3011);
        save.save(cbx_ThirdUnit, 3012);
    }

}
