/*
 * A Swing internal form for entering one new inventory item together with its opening price and
 * opening stock, all written in a single save call. Construction builds the controls, lays them
 * out according to stored preferences, fills the combo boxes through the Utils__Inv_Master helper,
 * and then wires the keys and listeners. Enter moves focus field by field, skipping sections that
 * preferences hide. Edits to the tax class, price, unit conversion or tax-inclusive box recompute
 * the shown price. Saving validates the input, recomputes the price, fills the master, price and
 * stock models under freshly allocated ids, then opens a follow-up window chosen by supply type or
 * preference. A preference subscription rebuilds the layout and is disposed when the window
 * closes.
 */
package px.peasx.ui.inv.entr;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.utils.xtra.KeyValue;

import io.reactivex.rxjava3.disposables.Disposable;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.accounts.v3.models.Statutory;
import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.db.inv.price.InvPriceFactory;
import px.peasx.db.db.inv.units.UnitLoader;
import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.data.PrefObserver;
import px.peasx.db.models.inv.InvCategory;
import px.peasx.db.models.inv.InvMaster;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.db.models.inv.InvPrice;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.xtra.SundryMaster;
import px.peasx.ui.extr.master.ITM_Brands;
import px.peasx.ui.extr.master.SundryMstrObserver;
import px.peasx.ui.inv.category.entr.Inventory_Category_Add;
import px.peasx.ui.inv.category.entr.Inventory_Group_Add;
import px.peasx.ui.inv.master.entr.Update_BatchDetail2;
import px.peasx.ui.inv.master.entr.Update_BillSundryInfo;
import px.peasx.ui.inv.master.entr.Update_FixedAssetInfo;
import px.peasx.ui.inv.master.entr.Utils__Inv_Master;

import uiAction.cbox.CBoxKeys;
import uiAction.focus.BtnKeys;
import uiAction.tfield.TFieldKeys;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.dialog.ui.InfoLayer;

/**
 * The frame reuses one set of mutable models across saves. calculatePrice replaces price with the
 * factory's result each time it runs, and Save then builds master and stock on top of that state.
 */
public class Inventory_Add extends JInternalFrame {

    // top comp
    RootPanel root;
    /**
     * Both are reassigned on every layout pass from root's panes. On a rebuild they are cleared
     * first, so cards are re-added rather than stacked.
     */
    Card content, footer;

    // middle comp
    TextField TF_Code, TF_ItemName, TF_Packing, TF_UnitValue, TF_UnitPrice, TF_Stock, TF_hsn, tf_ItemDescr;
    /**
     * The String boxes hold unit names and item types. Save reads them with toString(), so each
     * needs a selection at that point.
     */
    ComboBox<String> boxUnit, boxAltUnit, boxItemType;
    /**
     * These hold id/text pairs. getInvMaster reads getLong() and getString() from the selected
     * items, so group, category and brand must each have a selection when saving.
     */
    ComboBox<KeyValue> cbx_Group, cbx_Cats, cBox_Brand, cBox_Tax;

    /**
     * chkCode starts selected and disabled, so the user cannot change it.
     */
    CheckBox chkCode, chk_Tax;
    Button btnGroupAdd, btnCategoryAdd, btnBrand, Btn_Save;
    Label l_ItemType, l_brand, L_MOU_Unit, L_PriceUnit, l_PriceWithTax, L_TaxPercentage, L_Cess, L_TaxPrice,
            L_Message_1;

    // variables
    long invId = 0l;
    long pricingId = 0l;
    long stockId = 0l;
    long godownId = 1;
    long groupId = 0l;
    long categoryId = 0l;

    /**
     * These flags are overwritten from preferences in loadConfig on every layout pass.
     * priceIsinclusiveOfTax also follows the Tax Inclusive checkbox.
     */
    boolean priceIsinclusiveOfTax = false;
    boolean altUnitIsActive = false;
    boolean maintainBatch = false;
    boolean standardPrice = false;
    boolean allowPacking = false;
    boolean allowItemGroup = false;
    boolean allowItemCode = false;
    boolean altUnitIsDefaultSalesUnit = false;
    /**
     * Holds preference 1001 as stored. Only the exact value "SELECT" turns on the item type
     * selector.
     */
    String itemType = "GOODS";
    boolean enableItemType = false;
    boolean enableDescription = false;
    boolean enableBrand = false;

    // Initializing classes
    Utils__Inv_Master utils;
    Disposable prefSub;
    Inventory_Group_Add addGroup;
    Inventory_Category_Add addCategory;
    InvCategory invGroup, invCategory;
    Statutory statutory = new Statutory();
    InvStock stock = new InvStock();
    InvMaster master = new InvMaster();
    InvPrice price = new InvPrice();
    /**
     * Formats tax and cess percentages with two decimals, so 18 shows as "18.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Built in Load_DefaultData and shared by both duplicate checks.
     */
    InfoLayer duplicateItem;

    /**
     * Filled by suggestItemName. The Down key walks through it, with selectedName as the cursor.
     */
    List<String> nameList = new ArrayList<>();
    int selectedName = 0;

    /**
     * The order matters. initComponent needs preferences for the layout, Load_DefaultData needs
     * the combos to exist, and setActionx registers the tax item listener only after loadTaxes.
     * That way calculatePrice, which indexes the helper's tax list, never runs before the list is
     * loaded.
     */
    public Inventory_Add() {
        initComponent();
        Load_DefaultData();
        setActionx();
    }

    /**
     * Sets the defaults that ResetFields later restores: unit value 1, price 0 and stock 0.
     */
    private void initComponent() {
        TF_Code = new TextField().textType();
        TF_ItemName = new TextField().textType();
        TF_Packing = new TextField().textType();
        TF_UnitValue = new TextField().decimal().text("1");
        TF_UnitPrice = new TextField().decimal().text("0");
        TF_Stock = new TextField().integer().text("0");
        TF_hsn = new TextField().textType();
        tf_ItemDescr = new TextField().textType();

        boxItemType = new ComboBox<>();
        boxUnit = new ComboBox<>();
        boxAltUnit = new ComboBox<>();
        cbx_Group = new ComboBox<>();
        cbx_Cats = new ComboBox<>();
        cBox_Brand = new ComboBox<>();
        cBox_Tax = new ComboBox<>();

        chkCode = new CheckBox("Auto create item code").bordered();
        chkCode.setSelected(true);
        chkCode.setEnabled(false);
        chk_Tax = new CheckBox("Tax Inclusive").bordered();

        l_ItemType = new Label(" Item Type").fieldLabel();
        l_brand = new Label(" Brand/Company").fieldLabel();

        L_MOU_Unit = new Label(" 1 Unit Contains").fieldLabel();
        L_PriceUnit = new Label(" Price / Unit").fieldLabel();
        l_PriceWithTax = new Label(" Price with tax").body().bold();

        L_TaxPercentage = new Label("0").body().bold().red();
        L_Cess = new Label("N/A").body().bold().red();
        L_TaxPrice = new Label("0.00").body().bold().red();

        L_Message_1 = new Label().text("ENTER = MOVE TO NEXT").actionLabel();

        btnGroupAdd = new Button().text("ADD [F4]").bordered();
        btnCategoryAdd = new Button().text("ADD [F4]").bordered();
        btnBrand = new Button().text("ADD [F4]").bordered();
        Btn_Save = new Button().text("SAVE").bordered();

        doComponentLayout();
    }

    private void doComponentLayout() {
        // Preferences are read first because the height and the choice of rows both depend on
        // them.
        loadConfig();

        // Each hidden section removes 30 pixels of height. With both description and group turned
        // off, the height goes from 520 to 460.
        int width = 880;
        int height = 520;

        if (!enableDescription)
            height -= 30;

        if (!allowItemGroup)
            height -= 30;

        // The first call creates the root panel and installs it as the content pane. Later calls,
        // from preference changes, clear and resize the existing panes instead.
        if (root == null) {
            root = new RootPanel()
                    .size(width, height, new Gbc().get())
                    .header("INVENTORY MASTER | ADD ITEM", true)
                    .nonBordered()
                    .withFooter()
                    .get();

            root.setCloseAction(this);
            this.setContentPane(root);
        } else {
            content.removeAll();
            footer.removeAll();
            root.resizeRoot(width, height);
        }

        content = root.getConentPane();
        footer = root.getFooterPane();

        Card itemCard = new Card().bg().bordered();
        Card classCard = new Card().bg().bordered();
        Card priceCard = new Card().bg().bordered();

        // ================= ITEM DETAILS =================
        LayoutBuilder groupItems = new LayoutBuilder(itemCard, // container
                "insets 10, gap 2, wrap 6, aligny center", // layout constraints
                "[][grow][][grow][][150]", // column constraints
                "[]" // row constraints
        );

        // The grid wraps after 6 cells. Without the type selector, the code field spans 3 columns
        // so the checkbox still lands in the last two.
        if (enableItemType) {
            groupItems.addField(" Item Code", TF_Code)
                    .addField(l_ItemType, boxItemType)
                    .addComponent(chkCode, "span 2, growx, growy, aligny center");
        } else {
            groupItems
                    .addFieldSpan3(" Item Code ", TF_Code)
                    .addComponent(chkCode, "span 2, growx, growy, aligny center");
        }

        // The packing field takes the last cell pair only when packing is enabled. Otherwise the
        // name spans all five columns after its label.
        if (allowPacking) {
            groupItems
                    .addFieldSpan3(" Item Name", TF_ItemName)
                    .addField(" Packing/Size ", TF_Packing);
        } else {
            groupItems.addFieldSpan5(" Item Name ", TF_ItemName);
        }

        if (enableDescription)
            groupItems.addFieldSpan5(" Description ", tf_ItemDescr);

        // The conversion is editable only when the secondary unit preference is on. Otherwise it
        // keeps its current value, 1 by default.
        TF_UnitValue.setEditable(altUnitIsActive);

        groupItems
                .addField(" Unit ", boxUnit)
                .addField(" Secondary Unit ", boxAltUnit)
                .addField(L_MOU_Unit, TF_UnitValue);

        // ================= CATEGORY =================
        LayoutBuilder groupCategory = new LayoutBuilder(classCard, "insets 10, gap 2, wrap 6, aligny center",
                "[][grow][][][grow][]", "").addComponent(
                        new Label("CLASSIFICATION")
                                .size12().bold().primary(),
                        "span 6, growx, gapbottom 4");

        // When this row is hidden, the group and category boxes still hold the selection made in
        // Load_DefaultData, and getInvMaster reads them on save.
        if (allowItemGroup) {
            groupCategory
                    .addField(" Group ", cbx_Group)
                    .addComponent(btnGroupAdd, "growy, aligny center")
                    .addField(" Category ", cbx_Cats)
                    .addComponent(btnCategoryAdd, "growy, aligny center");
        }

        // Without brands, HSN/SAC takes the whole row.
        if (enableBrand) {
            groupCategory
                    .addField(l_brand, cBox_Brand)
                    .addComponent(btnBrand, "growy, aligny center")
                    .addFieldSpan2(" HSN/SAC ", TF_hsn);
        } else {
            groupCategory.addFieldSpan5(" HSN/SAC ", TF_hsn);
        }

        // ================= PRICING =================
        Card taxPanel = new Card().bg();
        // Shows the values that calculatePrice fills in: tax %, cess % and the price on the other
        // side of tax.
        new LayoutBuilder(taxPanel, "insets 0, gap 6", "[][][][][][]", "[]")
                .addComponent(new Label().text(" Tax %").body().bold(), "")
                .addComponent(L_TaxPercentage, "")
                .addComponent(new Label().text(" Cess %").body().bold(), "")
                .addComponent(L_Cess, "")
                .addComponent(l_PriceWithTax, "")
                .addComponent(L_TaxPrice, "");

        LayoutBuilder groupPricing = new LayoutBuilder(priceCard, "insets 10, gap 2, wrap 7, aligny center",
                "[][grow][][grow][][][grow]", "").addComponent(
                        new Label("PRICING").size12().bold().primary(),
                        "span 7, growx, gapbottom 4");

        groupPricing
                .addField(" Tax Class ", cBox_Tax)
                .addField(L_PriceUnit, TF_UnitPrice)
                .addComponent(chk_Tax, "growy, aligny center")
                .addField(" Opening Stock ", TF_Stock)
                .addComponent(taxPanel, "growx, aligny center, span 7");

        // ================= FINAL LAYOUT =================
        new LayoutBuilder(content, "insets 0, gap 6, flowy, aligny center", "[grow]", "[][][]")
                .addComponent(itemCard, "growx")
                .addComponent(classCard, "growx")
                .addComponent(priceCard, "growx");

        new LayoutBuilder(footer, "insets 6 12 6 12, aligny center", "[grow][]", "[]")
                .addComponent(L_Message_1, "growx, aligny center")
                .addComponent(Btn_Save, "aligny center");

        // Rebuilds caused by a preference change happen while the frame is showing, so the root is
        // revalidated to pick up the new components.
        if (this.isVisible())
            root.revalidate();
        getContentPane().invalidate();
        getContentPane().revalidate();
        getContentPane().repaint();
    }

    private void Load_DefaultData() {

        // The helper is given the combos first; every load call after that fills the boxes it was
        // given.
        utils = new Utils__Inv_Master(this);
        utils.setCBox(boxItemType, cbx_Group, cbx_Cats, cBox_Brand);
        utils.setCBox(cBox_Tax);
        utils.setUnits(boxUnit, boxAltUnit);
        utils.loadItemsTypes();
        utils.loadGroupNCategory();
        utils.LoadGroups();
        utils.LoadCategories();
        utils.loadBrands();
        utils.loadTaxes();
        // Passes the fixed ids 2 and 3 to the helper as the initial group and category.
        utils.setSelectedGroup(2L);
        utils.setSelectedCategory(3L);

        duplicateItem = new InfoLayer(this, true).build("Item with same name/code already exist".toUpperCase());
    }

    private void setActionx() {

        // ================= FIELD NAVIGATION =================
        new TFieldKeys(TF_Code).setENTER(() -> {
            // An empty code is replaced by the current time in tens of seconds. For example,
            // 1,700,000,000,000 ms / 10000 gives 170000000, so the value only changes every ten
            // seconds.
            if (TF_Code.getText().isEmpty()) {
                long time = System.currentTimeMillis() / 10000;
                TF_Code.setText("" + time);
            }
            // The check runs after a delay on another thread, so focus moves on without waiting
            // for it.
            checkDuplicateCode();
            if (enableItemType)
                boxItemType.grabFocus();
            else
                TF_ItemName.grabFocus();
        });

        new CBoxKeys(boxItemType).setENTER(() -> TF_ItemName.grabFocus());

        new TFieldKeys(TF_ItemName).setENTER(() -> {
            // As with the code, the duplicate check is scheduled and focus moves on at once.
            checkDuplicateItemName();
            if (allowPacking)
                TF_Packing.grabFocus();
            else if (enableDescription)
                tf_ItemDescr.grabFocus();
            else
                boxUnit.grabFocus();
        });

        new TFieldKeys(TF_Packing).setENTER(() -> {
            if (enableDescription)
                tf_ItemDescr.grabFocus();
            else
                boxUnit.grabFocus();
        });

        new TFieldKeys(tf_ItemDescr).setENTER(() -> boxUnit.grabFocus());

        new CBoxKeys(boxUnit).setENTER(() -> {
            // Choosing the primary unit copies it into the secondary box, so a single-unit item
            // needs no second choice.
            boxAltUnit.setSelectedItem(boxUnit.getSelectedItem());
            setLabels();
            boxAltUnit.grabFocus();
        });

        new CBoxKeys(boxAltUnit).setENTER(() -> {
            setLabels();
            TF_UnitValue.grabFocus();
        });

        new TFieldKeys(TF_UnitValue).setENTER(() -> {
            if (allowItemGroup)
                cbx_Group.grabFocus();
            else if (enableBrand)
                cBox_Brand.grabFocus();
            else
                TF_hsn.grabFocus();
        });

        new CBoxKeys(cbx_Group).setENTER(() -> cbx_Cats.grabFocus());

        new CBoxKeys(cbx_Cats).setENTER(() -> {
            if (enableBrand)
                cBox_Brand.grabFocus();
            else
                TF_hsn.grabFocus();
        });

        new CBoxKeys(cBox_Brand).setENTER(() -> TF_hsn.grabFocus());

        new TFieldKeys(TF_hsn).setENTER(() -> cBox_Tax.grabFocus());

        new CBoxKeys(cBox_Tax).setENTER(() -> TF_UnitPrice.grabFocus());

        new TFieldKeys(TF_UnitPrice).setENTER(() -> TF_Stock.grabFocus());

        new TFieldKeys(TF_Stock).setENTER(() -> Btn_Save.grabFocus());

        // ================= BACKWARD NAVIGATION =================
        new TFieldKeys(TF_ItemName).setUP(TF_Code);
        new TFieldKeys(TF_Packing).setUP(TF_ItemName);
        new TFieldKeys(TF_UnitPrice).setUP(TF_hsn);
        new TFieldKeys(TF_Stock).setUP(TF_UnitPrice);
        new BtnKeys(Btn_Save).setUP(TF_Stock);

        // ================= NAME SUGGESTIONS & CALCULATIONS =================
        new TFieldKeys(TF_ItemName)
                .setCtrlSPACE(() -> suggestItemName());
        // Down steps forward through the suggestions and stops at the last one. A new Ctrl+Space
        // search starts again from the first.
        new TFieldKeys(TF_ItemName)
                .setDOWN(() -> {
                    if (selectedName + 1 < nameList.size()) {
                        selectedName++;
                        TF_ItemName.setText(nameList.get(selectedName));
                    }
                });
        // The price is recomputed on every key release in the conversion or price field, on a tax
        // class change, and on a checkbox toggle.
        new TFieldKeys(TF_UnitValue).onKeyRelease(() -> calculatePrice());
        new TFieldKeys(TF_UnitPrice).onKeyRelease(() -> calculatePrice());
        cBox_Tax.addItemListener(e -> calculatePrice());

        chk_Tax.addItemListener(e -> {
            // The flag is copied before recomputing, because calculatePrice reads the field and
            // not the checkbox.
            priceIsinclusiveOfTax = chk_Tax.isSelected();
            calculatePrice();
        });

        // ================= F4 QUICK ADD =================
        new CBoxKeys(cbx_Group)
                .setF4(() -> new WindowOpener(this).OpenDown(new Inventory_Group_Add(new OnGroupAdd())));

        new CBoxKeys(cbx_Cats)
                .setF4(() -> new WindowOpener(this).OpenDown(new Inventory_Category_Add(new OnCatAdd())));

        new CBoxKeys(cBox_Brand)
                .setF4(() -> new WindowOpener(this).OpenDown(new ITM_Brands(new OnBrandAdd())));

        // ================= AUTO COMPLETE =================
        AutoCompleteDecorator.decorate(boxItemType);
        AutoCompleteDecorator.decorate(cBox_Tax);
        AutoCompleteDecorator.decorate(cbx_Group);
        AutoCompleteDecorator.decorate(cbx_Cats);
        AutoCompleteDecorator.decorate(boxUnit);
        AutoCompleteDecorator.decorate(boxAltUnit);
        AutoCompleteDecorator.decorate(cBox_Brand);

        // ================= ACTIONS =================
        Btn_Save.addActionListener(e -> Save());

        btnGroupAdd.addActionListener(e -> new WindowOpener(this).OpenDown(new Inventory_Group_Add(new OnGroupAdd())));
        btnCategoryAdd
                .addActionListener(e -> new WindowOpener(this).OpenDown(new Inventory_Category_Add(new OnCatAdd())));
        btnBrand.addActionListener(e -> new WindowOpener(this).OpenDown(new ITM_Brands(new OnBrandAdd())));

        // ================= PREF CHANGE =================
        prefSub = PrefObserver.get().getPub()
                .subscribe(prefs -> SwingUtilities.invokeLater(this::doComponentLayout));

        // ================= CLEANUP =================
        new WinKeysAction(this).setOnCloseAction(() -> {
            if (prefSub != null && !prefSub.isDisposed())
                prefSub.dispose();
        });
    }

    // ==========================================
    // Load Configurations
    // ==========================================
    private void loadConfig() {
        itemType = Preference.getValue(1001);
        enableItemType = itemType.equals("SELECT");
        // Each flag is true only when the stored value equals "YES". Any other value makes it
        // false.
        priceIsinclusiveOfTax = Preference.getValue(1010).equals("YES") ? true : false;
        altUnitIsActive = Preference.getValue(1009).equals("YES") ? true : false;
        maintainBatch = Preference.getValue(1003).equals("YES") ? true : false;
        standardPrice = Preference.getValue(1006).equals("YES") ? true : false;
        allowPacking = Preference.getValue(1011).equals("YES") ? true : false;
        allowItemGroup = Preference.getValue(1015).equals("YES") ? true : false;
        allowItemCode = Preference.getValue(1016).equals("YES") ? true : false;
        altUnitIsDefaultSalesUnit = Preference.getValue(1017).equals("YES") ? true
                : false;
        enableBrand = Preference.getValue(1012).equals("YES") ? true : false;

        enableDescription = Preference.getValue(1208).equals("YES") ? true : false;

        // On rebuilds after setActionx, a change of state here fires the checkbox listener, which
        // updates the flag and recomputes the price.
        chk_Tax.setSelected(priceIsinclusiveOfTax);

        L_Message_1.setText(priceIsinclusiveOfTax ? "Price is inclusive of taxes." : "Price is exclusive of taxes.");
    }

    /**
     * With the secondary unit turned off, it is forced to match the primary unit. For unit "BOX"
     * the captions become " 1 BOX contains " and " Price/BOX".
     */
    private void setLabels() {
        if (!altUnitIsActive)
            boxAltUnit.setSelectedItem(boxUnit.getSelectedItem());
        String unit = (String) boxUnit.getSelectedItem();
        L_MOU_Unit.setText(" 1 " + unit + " contains ");
        L_PriceUnit.setText(" Price/" + unit);
    }

    /**
     * Searches with the upper-cased text of the name field. The query runs in doInBackground, and
     * done() runs on the event thread to show the first match, resetting the Down cursor to 0.
     */
    private void suggestItemName() {

        SwingWorker<Void, Void> task = new SwingWorker<>() {
            @Override
            protected Void doInBackground() throws Exception {
                nameList = new InventoryLoader()
                        .getNameList(TF_ItemName.getText().toUpperCase());
                return null;
            }

            @Override
            protected void done() {
                selectedName = 0;
                if (!nameList.isEmpty())
                    TF_ItemName.setText(nameList.get(selectedName));
            }
        };

        task.execute();
    }

    private void calculatePrice() {

        // The selected index is used directly on the helper's tax list, so the combo and the list
        // must be in the same order.
        statutory = utils.getTaxList().get(cBox_Tax.getSelectedIndex());

        L_TaxPercentage.setText(df.format(statutory.getIntegratedTax()));
        L_Cess.setText(df.format(statutory.getCess()));

        // An empty price counts as 0 and an empty conversion as 1. Other non-numeric text makes
        // the parse throw.
        BigDecimal stdPrice = TF_UnitPrice.getText().isEmpty() ? BigDecimal.ZERO : new BigDecimal(TF_UnitPrice.getText());
        double suVal = (TF_UnitValue.getText().isEmpty()) ? 1 : Double.parseDouble(TF_UnitValue.getText().trim());

        // The price model takes the current time as its apply-from time, the tax data of the
        // selected class, and the entered price as MRP.
        price.setApplyFrom(System.currentTimeMillis());
        price.setTaxClass(statutory.getId());
        price.setTaxPercentage(statutory.getIntegratedTax());
        price.setCessPercentage(statutory.getCess());
        price.setIsGSTRcm(statutory.getIsReverseCharge());
        price.setMrp(stdPrice.doubleValue());

        // calculating prices
        InvPriceFactory pf = new InvPriceFactory(suVal, this.priceIsinclusiveOfTax)
                .setPrice(price);

        pf.calculateCost(stdPrice);
        pf.calculatePrice(stdPrice);

        // price now refers to the factory's result, which Save and getInvStock read.
        price = pf.getPrice();

        // The label shows the other side of tax: the price without tax when the entered price
        // includes it, and the price with tax otherwise.
        L_TaxPrice.setText(priceIsinclusiveOfTax ? "" + price.getPriceWithoutTax() : "" + price.getPriceWithTax());

        L_Message_1.setText(priceIsinclusiveOfTax ? "Price is inclusive of tax" : "Price is exclusive of tax");
        l_PriceWithTax.setText(priceIsinclusiveOfTax ? " Price without tax" : " Price with tax");
    }

    // saving data
    private void Save() {
        // The message is cleared first, so after a save that writes no rows it stays empty and the
        // entries remain for another try.
        L_Message_1.setText("");
        if (!Savable())
            return;
        L_Message_1.setForeground(new Color(0, 102, 102));
        // Recomputed so the price matches the current inputs even if no key event fired after the
        // last edit.
        calculatePrice();
        master = getInvMaster();
        stock = getInvStock();

        // setting up id to every models
        invId = AutoIncrement.get().getId();
        pricingId = AutoIncrement.get().getId();
        stockId = AutoIncrement.get().getId();
        // Item Master
        master.setId(invId);

        // pricing
        price.setId(pricingId);
        price.setInvId(invId);
        price.setBarcode(master.getItemCode());// barcode is same as item code

        // stock
        stock.setId(stockId);
        stock.setInvId(invId);
        stock.setPricingId(pricingId);
        stock.setBatchNO(price.getBatchNO());
        stock.setItemCode(master.getItemCode());
        stock.setItemName(master.getItemName());
        stock.setDescription(master.getDescription());
        // Opening stock always goes to location 1, "MAIN-LOCATION".
        stock.setGodownId(1l);
        stock.setGodownName("MAIN-LOCATION");

        // sending data for saving
        InventorySave save = new InventorySave();
        // createNew returns a row count. Only a positive count triggers the follow-up and the
        // reset.
        int rows = save.createNew(master, price, stock);

        if (rows > 0) {
            L_Message_1.setText("Data saved successfully.");
            // afterSave runs before the reset and reads the supply type from master. ResetFields
            // then returns focus to the code field.
            afterSave(invId, price.getBatchNO());
            ResetFields();
        }
    }

    // checking the data it is suitable for saving
    private boolean Savable() {
        // The checks run in order and the first failure shows a red message and returns false. ok
        // is never changed, so passing all of them returns true.
        boolean ok = true;
        L_Message_1.setForeground(Color.red);

        if (TF_Code.getText().isEmpty()) { // CODE
            L_Message_1.setText("Item code is empty.");
            return false;
        }

        else if (TF_ItemName.getText().isEmpty()) { // NAME
            L_Message_1.setText("Item name is empty.");
            return false;
        }

        else if (TF_ItemName.getText().length() > 149) {
            L_Message_1.setText("Item name is too long.");
            return false;
        }

        else if (TF_UnitValue.getText().isEmpty()) // ALT MOU
            TF_UnitValue.setText("1");

        if (TF_Stock.getText().isEmpty())
            TF_Stock.setText("0");

        return ok;

    }

    /**
     * Only codes, name, packing, HSN, numbers and tax labels are cleared. Description, combo
     * selections and the tax checkbox carry over to the next item.
     */
    private void ResetFields() {
        TF_Code.setText(""); // CODE
        TF_ItemName.setText(""); // NAME

        TF_Packing.setText("");

        TF_hsn.setText("");
        TF_UnitValue.setText("1");

        TF_Stock.setText("0");
        TF_UnitPrice.setText("0");

        L_Cess.setText("N/A");
        L_TaxPercentage.setText("0");
        L_TaxPrice.setText("0");

        invId = 0l;
        stockId = 0l;
        pricingId = 0l;
        groupId = 0l;
        categoryId = 0l;

        TF_Code.grabFocus();
    }

    private void afterSave(long inventoryId, String batchNo) {

        // The follow-up depends on the saved supply type. Bill sundries and fixed assets open
        // their detail window on the desktop pane; otherwise the standard-price preference opens
        // the batch detail window for the new item and batch.
        if (master.getSupplyType().equals("BILL-SUNDRY")) {
            new WindowOpener(getDesktopPane())
                    .Open(new Update_BillSundryInfo(inventoryId));
        } else if (master.getSupplyType().equals("FIXED-ASSETS")) {
            new WindowOpener(getDesktopPane())
                    .Open(new Update_FixedAssetInfo(inventoryId));
        } else if (this.standardPrice)
            new WindowOpener(this).Open(new Update_BatchDetail2(inventoryId, batchNo, false, true));
        else
            TF_Code.grabFocus();
    }

    // saving master data - item data
    private InvMaster getInvMaster() {
        // The group model from the helper supplies the maintain-stock flag, while the group id and
        // name come from the combo's selected pair.
        InvCategory group = utils.getSelectedGroup();

        KeyValue groupItem = (KeyValue) cbx_Group.getSelectedItem();
        KeyValue categoryItem = (KeyValue) cbx_Cats.getSelectedItem();
        KeyValue brandItem = (KeyValue) cBox_Brand.getSelectedItem();

        groupId = groupItem.getLong();
        categoryId = categoryItem.getLong();

        // Code, name, description, type and units are stored upper-cased. HSN and packing are
        // stored as typed.
        master.setItemCode(TF_Code.getText().toUpperCase().trim());
        master.setItemName(TF_ItemName.getText().toUpperCase().trim());
        master.setDescription(tf_ItemDescr.getText().toUpperCase());
        master.setSupplyType(boxItemType.getSelectedItem().toString().toUpperCase());
        master.setGroupId(groupId);
        master.setGroupName(groupItem.getString());
        master.setCategoryId(categoryId);
        master.setCategoryName(categoryItem.getString());
        master.setBrandId(brandItem.getLong());
        master.setBrandName(brandItem.getString());
        master.setHsnCode(TF_hsn.getText());
        master.setMaintainStock(group.getMaintainStock());
        master.setUnit(boxUnit.getSelectedItem().toString().toUpperCase());
        master.setAltUnit(boxAltUnit.getSelectedItem().toString().toUpperCase());

        master.setUnitConversion(TF_UnitValue.getText().isEmpty() ? 1.0
                : Double.parseDouble(TF_UnitValue.getText()));

        // The decimal scale comes from the primary unit when both units match and from the
        // secondary unit otherwise. It is looked up by combo index in UnitLoader, so both lists
        // must share an order.
        master.setUnitDecimalScale(master.getUnit().equals(master.getAltUnit())
                ? UnitLoader.getUnit(boxUnit.getSelectedIndex()).getUnitScale()
                : UnitLoader.getUnit(boxAltUnit.getSelectedIndex()).getUnitScale());

        master.setPkgingUnit(TF_Packing.getText());
        // Stored as 1 when both unit names are equal and as 0 otherwise. The comparison is on the
        // names before upper-casing.
        master
                .setUnitIsSimple(
                        boxUnit.getSelectedItem().toString().equals(boxAltUnit.getSelectedItem().toString()) ? 1 : 0);
        master.setDefaultPurchaseUnit(boxUnit.getSelectedItem().toString().toUpperCase());
        // Purchases always default to the primary unit. Sales use the secondary unit only when
        // preference 1017 says so.
        master
                .setDefaultSalesUnit(
                        altUnitIsDefaultSalesUnit ? boxAltUnit.getSelectedItem().toString().toUpperCase()
                                : boxUnit.getSelectedItem().toString().toUpperCase());
        return master;
    }

    // saving stock data
    private InvStock getInvStock() {
        // OPENING STOCK SETTINGS
        double unitStock = Double.parseDouble(TF_Stock.getText());
        double unitValue = Double.parseDouble(TF_UnitValue.getText());

        double subUnitStock = unitStock * unitValue;

        stock.setOpeningStock(subUnitStock);
        stock.setClosingStock(subUnitStock);

        // VALUES
        double opValue = price.getCostWithoutTax();
        stock.setOpeningValue(opValue * unitStock);
        stock.setClosingValue(opValue * unitStock);

        return stock;
    }

    // check duplicate code - allowed to execute query after 1 sec
    private void checkDuplicateCode() {
        // A new single-thread scheduler is made on each call. Calling shutdown right after
        // schedule still lets the delayed task run under the executor's default policy, and the
        // thread ends after it.
        ScheduledExecutorService scheduler = Executors
                .newSingleThreadScheduledExecutor();
        scheduler
                .schedule(new Runnable() {
                    @Override
                    public void run() {
                        // The code is read when the task runs, one second after Enter, not at the
                        // moment Enter was pressed.
                        boolean alreadyExits = new InventoryLoader().itemCodeExists(TF_Code.getText().toUpperCase());
                        if (alreadyExits)
                            duplicateItem.showLayer();
                    }
                }, 1, TimeUnit.SECONDS);
        scheduler.shutdown();
    }

    // check duplicate itemname - allowed to execute query after 1 sec
    private void checkDuplicateItemName() {
        // Works like checkDuplicateCode, but queries the upper-cased item name.
        ScheduledExecutorService scheduler = Executors
                .newSingleThreadScheduledExecutor();
        scheduler
                .schedule(new Runnable() {
                    @Override
                    public void run() {
                        boolean alreadyExits = new InventoryLoader()
                                .itemNameExists(TF_ItemName.getText().toUpperCase());
                        if (alreadyExits)
                            duplicateItem.showLayer();
                    }
                }, 1, TimeUnit.SECONDS);
        scheduler.shutdown();
    }

    // ===============================================================================
    // observer pattern for getting newly added brand, group and category
    class OnBrandAdd implements SundryMstrObserver {

        @Override
        public void onMasterSave(SundryMaster newMaster) {
            cBox_Brand.insertItemAt(new KeyValue(newMaster.getId(), newMaster.getMasterName()), 0);
            cBox_Brand.setSelectedIndex(0);
            cBox_Brand.grabFocus();
        }
    }

    /**
     * Stores the new id, has the helper reload the groups, and selects the entry whose id matches.
     * If none matches, the selection stays wherever the reload left it.
     */
    class OnGroupAdd implements InvObserver.OnGroupCreate {

        @Override
        public void setGroup(long groupId) {
            Inventory_Add.this.groupId = groupId;
            System.out.println("Group id added: " + groupId);

            utils.reloadGroup();
            for (int i = 0; i < cbx_Group.getItemCount(); i++) {
                KeyValue item = cbx_Group.getItemAt(i);
                if (item.getLong() == groupId) {
                    cbx_Group.setSelectedIndex(i);
                    break;
                }
            }
            Inventory_Add.this.cbx_Group.grabFocus();
        }

    }

    /**
     * Works like OnGroupAdd, but with the category list and categoryId.
     */
    class OnCatAdd implements InvObserver.OnCategoryCreate {

        @Override
        public void setCategory(long categoryId) {
            Inventory_Add.this.categoryId = categoryId;

            System.out.println("Category id added: " + categoryId);

            Inventory_Add.this.utils.reloadCategory();
            for (int i = 0; i < cbx_Cats.getItemCount(); i++) {
                KeyValue item = cbx_Cats.getItemAt(i);
                if (item.getLong() == categoryId) {
                    cbx_Cats.setSelectedIndex(i);
                    break;
                }
            }
            Inventory_Add.this.cbx_Cats.grabFocus();
        }
    }
}
