/*
 * Edits one existing inventory item in an internal frame. The constructor builds the controls and
 * lays them out according to stored preferences. It then fills the combos through
 * Utils__Inv_Master, wires keys and buttons, and finally loads the record by id and selects the
 * matching combo entries. That order matters, because the selection loops can only match entries
 * that are already loaded. Saving runs Savable, then getInvMaster, which copies the form into the
 * loaded record, then InventorySave.update, and afterSave may open a follow-up window. A
 * preference subscription rebuilds the layout while the frame is open.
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

import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.utils.xtra.KeyValue;

import io.reactivex.rxjava3.disposables.Disposable;

import java.awt.Color;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.db.inv.units.UnitLoader;
import px.peasx.db.db.pos.vchitems.VchItemCount;
import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.data.PrefObserver;
import px.peasx.db.models.inv.InvCategory;
import px.peasx.db.models.inv.InvMaster;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.db.models.xtra.SundryMaster;
import px.peasx.ui.extr.master.ITM_Brands;
import px.peasx.ui.extr.master.SundryMstrObserver;
import px.peasx.ui.inv.category.entr.Inventory_Category_Add;
import px.peasx.ui.inv.category.entr.Inventory_Group_Add;
import px.peasx.ui.inv.master.entr.Update_BillSundryInfo;
import px.peasx.ui.inv.master.entr.Update_FixedAssetInfo;
import px.peasx.ui.inv.master.entr.Utils__Inv_Master;

import uiAction.cbox.CBoxKeys;
import uiAction.tfield.TFieldKeys;
import uiAction.win.WindowOpener;

public class Inventory_Updater extends JInternalFrame {

    /**
     * Replaced by the database copy in Load_toEdit and reused by getInvMaster, so the id and any
     * fields the form does not set keep their loaded values in the update.
     */
    InvMaster master = new InvMaster();

    RootPanel root;
    Card content, footer;
    TextField TF_Code, TF_ItemName, TF_Packing, TF_UnitValue, TF_hsn, tf_ItemDescr;
    ComboBox<String> boxUnit, boxAltUnit, boxItemType;
    ComboBox<KeyValue> cbx_Group, cbx_Cats, cBox_Brand;
    CheckBox chkCode;
    Button btnGroupAdd, btnCategoryAdd, Btn_Save, btnBrand;
    Label l_ItemType, l_brand, L_MOU_Unit, L_MOU_Alt, L_Message_1;

    /**
     * id comes from the constructor and selects the record to edit; groupId and categoryId are
     * refreshed from the record, the add-dialog callbacks and getInvMaster.
     */
    long id = 0, groupId = 0, categoryId = 0;
    /**
     * All flags except itemHasTransaction are reassigned by loadConfig on every layout pass;
     * itemHasTransaction is set only by Load_toEdit when the item appears in vouchers.
     */
    boolean priceIsinclusiveOfTax = false, altUnitIsActive = false, allowPacking = false,
            itemHasTransaction = false, allowItemGroup = false, allowItemCode = false,
            altUnitIsDefaultSalesUnit = false, enableBrand = false;
    String itemType = "GOODS";
    /**
     * Selected positions of the unit combos, saved before those combos are reduced to one entry,
     * so getInvMaster can still look up the unit scale by its original index.
     */
    int unitIndex = 0, altUnitIndex = 0;
    boolean enableItemType = false;
    boolean enableDescription = true;

    /**
     * Order matters: the layout needs the controls, the default lists must be loaded before
     * Load_toEdit matches ids, and Load_toEdit runs last so its unit lock overrides the editable
     * state set during layout.
     */
    public Inventory_Updater(long id) {
        this.id = id;
        initComponent();
        Load_DefaultData();
        setActionx();
        Load_toEdit();
    }

    /**
     * Creates every control once; doComponentLayout can run again later and re-adds these same
     * instances, so typed values survive a relayout.
     */
    private void initComponent() {
        this.TF_Code = new TextField().textType();
        this.TF_ItemName = new TextField().textType();
        this.TF_Packing = new TextField().textType();
        this.TF_UnitValue = new TextField().integer().text("1");
        this.TF_hsn = new TextField().textType();
        this.tf_ItemDescr = new TextField().textType();
        this.boxItemType = new ComboBox();
        this.boxUnit = new ComboBox();
        this.boxAltUnit = new ComboBox();
        this.cbx_Group = new ComboBox();
        this.cbx_Cats = new ComboBox();
        this.cBox_Brand = new ComboBox();
        this.chkCode = new CheckBox("Auto create item code").bordered();
        this.l_ItemType = new Label(" Item Type").fieldLabel();
        this.l_brand = new Label(" Brand/Company").fieldLabel();
        this.L_MOU_Unit = new Label(" 1 Unit Contains").fieldLabel();
        this.L_MOU_Alt = new Label(" Alt Unit").fieldLabel();
        this.L_Message_1 = new Label("ENTER = MOVE TO NEXT").size14().red();
        this.btnGroupAdd = new Button().text("ADD [F4]").bordered();
        this.btnCategoryAdd = new Button().text("ADD [F4]").bordered();
        this.btnBrand = new Button().text("ADD [F4]").bordered();
        this.Btn_Save = new Button().text("SAVE").bordered();
        doComponentLayout();
    }

    /**
     * Reads the preferences and places only the enabled fields. The height starts at 420 and loses
     * 30 for each hidden row: with description and groups both off, 420 - 30 - 30 = 360.
     */
    private void doComponentLayout() {
        loadConfig();
        int width = 880, height = 420;
        if (!enableDescription) {
            height -= 30;
        }
        if (!allowItemGroup) {
            height -= 30;
        }
        // Only the first call creates the root panel; later calls from the preference subscription
        // empty the existing content and footer cards and resize the root instead of building a
        // new one.
        if (root == null) {
            this.root = new RootPanel().size(width, height, new Gbc().get())
                    .header("INVENTORY MASTER | UPDATE ITEM", true).nonBordered().withFooter().get();
            root.setCloseAction(this);
            setContentPane(root);
        } else {
            this.content.removeAll();
            this.footer.removeAll();
            this.root.resizeRoot(width, height);
        }

        this.content = root.getConentPane();
        this.footer = root.getFooterPane();

        Card itemCard = new Card().bg().bordered(), classCard = new Card().bg().bordered();

        LayoutBuilder itemDetails = new LayoutBuilder(itemCard, "insets 10, gap 2, wrap 6, aligny center",
                "[][grow][][grow][][150]", "[]");

        // With item type enabled, the code row also carries the type combo; otherwise the code
        // field is laid out wider next to the auto-code checkbox.
        if (enableItemType) {
            itemDetails.addField(" Item Code", TF_Code);
            itemDetails.addField(l_ItemType, boxItemType);
            itemDetails.addComponent(chkCode, "span 2, growx, growy, aligny center");
        } else {
            itemDetails.addFieldSpan3(" Item Code", TF_Code);
            itemDetails.addComponent(chkCode, "span 2, growx, growy, aligny center");
        }

        if (allowPacking) {
            itemDetails.addFieldSpan3(" Item Name", TF_ItemName);
            itemDetails.addField(" Packing/Size", TF_Packing);
        } else {
            itemDetails.addFieldSpan5(" Item Name", TF_ItemName);
        }

        if (enableDescription) {
            itemDetails.addFieldSpan5(" Description", tf_ItemDescr);
        }

        // Conversion is editable only when the alternate unit preference is on and the item has no
        // transactions; on the first pass itemHasTransaction is still false, and Load_toEdit locks
        // the field afterwards if needed.
        this.TF_UnitValue.setEditable(altUnitIsActive && !itemHasTransaction);

        itemDetails.addField(" Unit", boxUnit).addField(" Secondary Unit", boxAltUnit)
                .addField(" Conversion", TF_UnitValue);

        LayoutBuilder itemInfo = new LayoutBuilder(classCard, "insets 10, gap 2, wrap 6, aligny center",
                "[][grow][][][grow][]", "")
                .addComponent(new Label("CLASSIFICATION").size12().bold().primary(), "span 6, growx, gapbottom 4");

        // When groups are hidden, the group and category combos are still filled and still read by
        // getInvMaster; they are simply not placed on screen.
        if (allowItemGroup) {
            itemInfo.addField(" Group", cbx_Group).addComponent(btnGroupAdd, "growy, aligny center")
                    .addField(" Category", cbx_Cats).addComponent(btnCategoryAdd, "growy, aligny center");
        }

        if (enableBrand) {
            itemInfo.addField(l_brand, cBox_Brand).addComponent(btnBrand, "growy, aligny center")
                    .addFieldSpan2(" HSN/SAC", TF_hsn);
        } else {
            itemInfo.addFieldSpan5(" HSN/SAC", TF_hsn);
        }

        new LayoutBuilder(this.content, "insets 0, gap 6, flowy, aligny center", "[grow]", "[grow][]")
                .addComponent(itemCard, "grow, push")
                .addComponent(classCard, "growx");

        new LayoutBuilder(this.footer, "insets 6 12 6 12, aligny center", "[grow][]", "[]")
                .addComponent(this.L_Message_1, "growx, aligny center")
                .addComponent(this.Btn_Save, "aligny center");

        // Revalidating the root is needed only when this runs as a rebuild on a frame already
        // showing.
        if (isVisible()) {
            root.revalidate();
        }

        getContentPane().invalidate();
        getContentPane().revalidate();
        getContentPane().repaint();
    }

    Utils__Inv_Master utils;

    /**
     * Gives the helper the combos it fills, then loads item types, groups, categories and brands;
     * these lists must exist before Load_toEdit searches them by id.
     */
    private void Load_DefaultData() {

        utils = new Utils__Inv_Master(this);

        utils.setCBox(boxItemType, cbx_Group, cbx_Cats, cBox_Brand);
        utils.setUnits(boxUnit, boxAltUnit);

        utils.loadItemsTypes();
        utils.loadGroupNCategory();
        utils.LoadGroups();
        utils.LoadCategories();
        utils.loadBrands();

    }

    /**
     * Fetches the record by this.id, copies its values into the fields and selects combo entries
     * whose KeyValue key equals the stored id.
     */
    private void Load_toEdit() {
        this.master = (InvMaster) new DbObjects(InvMaster.class).loadById(this.id);
        TF_Code.setText(master.getItemCode());
        TF_ItemName.setText(master.getItemName());
        tf_ItemDescr.setText(master.getDescription());
        TF_hsn.setText(master.getHsnCode());
        boxItemType.setSelectedItem(master.getSupplyType());
        boxUnit.setSelectedItem(master.getUnit());
        boxAltUnit.setSelectedItem(master.getAltUnit());
        TF_Packing.setText(master.getPkgingUnit());

        L_MOU_Unit.setText(" 1 " + master.getUnit() + " contains ");
        L_MOU_Alt.setText(" " + master.getAltUnit());

        TF_UnitValue.setText("" + master.getUnitConversion());

        groupId = master.getGroupId();
        categoryId = master.getCategoryId();

        // Matches by numeric key rather than label; if no entry matches, the combo keeps whatever
        // selection the loaders left.
        for (int i = 0; i < cbx_Group.getItemCount(); i++) {
            KeyValue item = cbx_Group.getItemAt(i);
            if (item.getLong() == groupId) {
                cbx_Group.setSelectedIndex(i);
                break;
            }
        }

        for (int i = 0; i < cbx_Cats.getItemCount(); i++) {
            KeyValue item = cbx_Cats.getItemAt(i);
            if (item.getLong() == categoryId) {
                cbx_Cats.setSelectedIndex(i);
                break;
            }
        }

        for (int i = 0; i < cBox_Brand.getItemCount(); i++) {
            KeyValue item = cBox_Brand.getItemAt(i);
            if (item.getLong() == master.getBrandId()) {
                cBox_Brand.setSelectedIndex(i);
                break;
            }
        }

        // units and conversion are locked once the item is used in vouchers
        int rowCountInVoucher = new VchItemCount().rowCountInVoucher(id);
        // Example: an item used in 3 voucher rows keeps its loaded unit indexes (say 2 and 5),
        // then each unit combo is reduced to the single stored unit. After that reduction the
        // combos' own indexes no longer refer to UnitLoader order, which is why the indexes are
        // saved first.
        if (rowCountInVoucher > 0) {
            itemHasTransaction = true;
            unitIndex = boxUnit.getSelectedIndex();
            altUnitIndex = boxAltUnit.getSelectedIndex();
            boxUnit.removeAllItems();
            boxAltUnit.removeAllItems();
            boxUnit.addItem(master.getUnit());
            boxAltUnit.addItem(master.getAltUnit());
            TF_UnitValue.setEditable(false);
        }

    }

    /**
     * Wires Enter to move focus through the fields in layout order, skipping fields that the
     * current flags hide. F4 on the group, category and brand combos opens the same add windows as
     * their ADD buttons. It also hooks up save and the preference subscription.
     */
    private void setActionx() {

        new TFieldKeys(TF_Code).setENTER(() -> {
            if (enableItemType) {
                boxItemType.grabFocus();
            } else {
                TF_ItemName.grabFocus();
            }
        });

        new CBoxKeys(boxItemType).setENTER(() -> {
            TF_ItemName.grabFocus();
        });

        // Goes to packing when it is shown, else to the description, else straight to the unit
        // combo.
        new TFieldKeys(TF_ItemName).setENTER(() -> {
            if (allowPacking) {
                TF_Packing.grabFocus();
            } else if (enableDescription) {
                tf_ItemDescr.grabFocus();
            } else {
                boxUnit.grabFocus();

            }
        });

        new TFieldKeys(tf_ItemDescr).setENTER(() -> {
            boxUnit.grabFocus();
        });

        new TFieldKeys(TF_Packing).setENTER(() -> {
            boxUnit.grabFocus();
        });

        new CBoxKeys(boxUnit).setENTER(() -> {
            boxAltUnit.grabFocus();
        });

        new CBoxKeys(boxAltUnit).setENTER(() -> {
            TF_UnitValue.grabFocus();
        });

        // After the conversion field, focus goes to the first visible classification control:
        // group, then brand, then HSN.
        new TFieldKeys(TF_UnitValue).setENTER(() -> {
            if (allowItemGroup) {
                cbx_Group.grabFocus();
            } else if (enableBrand) {
                cBox_Brand.grabFocus();
            } else {
                TF_hsn.grabFocus();
            }
        });

        new CBoxKeys(cbx_Group).setENTER(() -> {
            cbx_Cats.grabFocus();
        });

        new CBoxKeys(cbx_Cats).setENTER(() -> {
            if (enableBrand) {
                cBox_Brand.grabFocus();
            } else {
                TF_hsn.grabFocus();
            }
        });

        new CBoxKeys(cBox_Brand).setENTER(() -> {
            TF_hsn.grabFocus();
        });

        new TFieldKeys(TF_hsn).setENTER(() -> {
            Btn_Save.grabFocus();
        });

        // Each add window gets an observer whose callback puts the newly created entry into the
        // matching combo here.
        new CBoxKeys(cbx_Group).setF4(() -> {
            new WindowOpener(this).OpenDown(new Inventory_Group_Add(new OnGroupAdd()));
        });

        new CBoxKeys(cbx_Cats).setF4(() -> {
            new WindowOpener(this).OpenDown(new Inventory_Category_Add(new OnCatAdd()));
        });

        new CBoxKeys(cBox_Brand).setF4(() -> {
            new WindowOpener(this).OpenDown(new ITM_Brands(new OnBrandAdd()));
        });

        // Lets the user type to pick an entry in each combo.
        AutoCompleteDecorator.decorate(boxItemType);
        AutoCompleteDecorator.decorate(cbx_Cats);
        AutoCompleteDecorator.decorate(cbx_Group);
        AutoCompleteDecorator.decorate(boxUnit);
        AutoCompleteDecorator.decorate(boxAltUnit);
        AutoCompleteDecorator.decorate(cBox_Brand);

        Btn_Save.addActionListener(e -> {
            update();
        });

        btnGroupAdd.addActionListener(e -> {
            new WindowOpener(this).OpenDown(new Inventory_Group_Add(new OnGroupAdd()));
        });

        btnCategoryAdd.addActionListener(e -> {
            new WindowOpener(this).OpenDown(new Inventory_Category_Add(new OnCatAdd()));
        });

        btnBrand.addActionListener(e -> {
            new WindowOpener(this).OpenDown(new ITM_Brands(new OnBrandAdd()));
        });

        // rebuild the layout whenever preferences change
        prefSub = PrefObserver.get().getPub().subscribe(pref -> {
            // Preference events can arrive from any thread, so the rebuild is posted to the Swing
            // event thread.
            SwingUtilities.invokeLater(this::doComponentLayout);
        });

        // Disposing on close stops preference changes from rebuilding a frame that is gone.
        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                if (prefSub != null && !prefSub.isDisposed()) {
                    prefSub.dispose();
                }
            }
        });

    }

    Disposable prefSub;

    /**
     * Reads each setting by numeric key; every boolean is true only when the stored value is
     * exactly "YES", and item type selection is enabled only when that setting equals "SELECT". It
     * is called at the start of every layout pass, so changed preferences take effect on rebuild.
     */
    private void loadConfig() {
        itemType = Preference.getValue(1001);
        enableItemType = itemType.equals("SELECT");
        priceIsinclusiveOfTax = Preference.getValue(1010).equals("YES");
        altUnitIsActive = Preference.getValue(1009).equals("YES");
        allowPacking = Preference.getValue(1011).equals("YES");
        allowItemGroup = Preference.getValue(1015).equals("YES");
        allowItemCode = Preference.getValue(1016).equals("YES");
        altUnitIsDefaultSalesUnit = Preference.getValue(1017).equals("YES");
        enableBrand = Preference.getValue(1012).equals("YES");
        enableDescription = Preference.getValue(1208).equals("YES");
    }

    /**
     * Clears the message, validates, then writes the form over the loaded record. Only when at
     * least one row is updated does it open any follow-up window, reset the fields and close the
     * frame; with zero rows the form stays as it was.
     */
    private void update() {
        L_Message_1.setText("");

        if (!Savable()) {
            return;
        }

        // Savable leaves the label red for its errors; this switches to the success colour before
        // saving.
        L_Message_1.setForeground(new Color(0, 102, 102));
        master = getInvMaster();
        int rows = new InventorySave().update(master);

        if (rows > 0) {
            // Uses the loaded record's id, which getInvMaster never changes.
            afterSave(master.getId());
            ResetFields();
            doDefaultCloseAction();
        }

    }

    /**
     * Opens an extra detail window on the desktop for two supply types; the comparison works
     * because getInvMaster uppercases the supply type.
     */
    private void afterSave(long inventoryId) {

        if (master.getSupplyType().equals("BILL-SUNDRY")) {
            new WindowOpener(getDesktopPane()).Open(new Update_BillSundryInfo(inventoryId));
        }

        if (master.getSupplyType().equals("FIXED-ASSETS")) {
            new WindowOpener(getDesktopPane()).Open(new Update_FixedAssetInfo(inventoryId));
        }

    }

    /**
     * Checks run in order and stop at the first failure, which is shown in red. Item names up to
     * 149 characters pass and 150 are rejected. An empty conversion is not an error: it is filled
     * with "1" before saving.
     */
    private boolean Savable() {
        boolean ok = true;

        L_Message_1.setForeground(Color.red);

        if (TF_Code.getText().isEmpty()) {
            L_Message_1.setText("Item code is empty.");
            return false;
        }

        if (TF_ItemName.getText().isEmpty()) {
            L_Message_1.setText("Item name is empty.");
            return false;
        }

        if (TF_ItemName.getText().length() > 149) {
            L_Message_1.setText("Item name is too long.");
            return false;
        }

        if (TF_UnitValue.getText().isEmpty()) {
            TF_UnitValue.setText("1");
        }

        return ok;
    }

    /**
     * Clears the main inputs and ids before the frame closes; description, packing and the combos
     * are left as they are.
     */
    private void ResetFields() {
        TF_Code.setText("");
        TF_ItemName.setText("");
        TF_hsn.setText("");
        TF_UnitValue.setText("1");
        id = 0;
        groupId = 0;
        categoryId = 0;
        TF_Code.grabFocus();
    }

    Inventory_Group_Add addGroup;
    Inventory_Category_Add addCategory;

    /**
     * Copies the form into the loaded master. Code and name are uppercased and trimmed, and supply
     * type and units are uppercased. Stock tracking comes from the group the helper reports as
     * selected. Every classification and unit combo must have a selection, because each selected
     * item is read without a check.
     */
    private InvMaster getInvMaster() {       
        KeyValue gItem = (KeyValue) cbx_Group.getSelectedItem();
        KeyValue cItem = (KeyValue) cbx_Cats.getSelectedItem();
        KeyValue brandItem = (KeyValue) cBox_Brand.getSelectedItem();

        InvCategory group = utils.getSelectedGroup();

        groupId = gItem.getLong();
        categoryId = cItem.getLong();
        master.setItemCode(TF_Code.getText().toUpperCase().trim());
        master.setItemName(TF_ItemName.getText().toUpperCase().trim());
        master.setDescription(tf_ItemDescr.getText());
        master.setSupplyType(boxItemType.getSelectedItem().toString().toUpperCase());
        master.setGroupId(groupId);
        master.setCategoryId(categoryId);
        master.setBrandId(brandItem.getLong());
        master.setBrandName(brandItem.getString());
        master.setGroupName(gItem.getString());
        master.setCategoryName(cItem.getString());
        master.setHsnCode(TF_hsn.getText());
        master.setMaintainStock(group.getMaintainStock());
        master.setUnit(boxUnit.getSelectedItem().toString().toUpperCase());
        master.setAltUnit(boxAltUnit.getSelectedItem().toString().toUpperCase());
        // Empty text falls back to 1.0, matching what Savable writes into the field.
        master.setUnitConversion(TF_UnitValue.getText().isEmpty() ? 1.0 : Double.parseDouble(TF_UnitValue.getText()));
        // The decimal scale comes from the primary unit when both units match, otherwise from the
        // secondary unit, looked up in UnitLoader by each combo's selected index, or by the index
        // held before the combos were reduced for an item used in vouchers.
        master.setUnitDecimalScale(master.getUnit().equals(master.getAltUnit())
                ? UnitLoader.getUnit(itemHasTransaction ? unitIndex : boxUnit.getSelectedIndex()).getUnitScale()
                : UnitLoader.getUnit(itemHasTransaction ? altUnitIndex : boxAltUnit.getSelectedIndex()).getUnitScale());

        master.setPkgingUnit(TF_Packing.getText());
        // Compares the units' text before uppercasing: PCS with PCS gives 1, PCS with BOX gives 0.
        master.setUnitIsSimple(boxUnit.getSelectedItem().toString().equals(boxAltUnit.getSelectedItem().toString()) ? 1 : 0);
        master.setDefaultPurchaseUnit(boxUnit.getSelectedItem().toString().toUpperCase());
        // The purchase unit is always the primary unit; the sales unit is the secondary one only
        // when that preference is on.
        master.setDefaultSalesUnit(altUnitIsDefaultSalesUnit ? boxAltUnit.getSelectedItem().toString().toUpperCase() : boxUnit.getSelectedItem().toString().toUpperCase());

        return master;

    }

    /**
     * Puts a newly saved brand at the top of the brand combo and selects it, so the save that
     * follows picks up its id and name.
     */
    class OnBrandAdd implements SundryMstrObserver {

        @Override
        public void onMasterSave(SundryMaster newMaster) {
            cBox_Brand.insertItemAt(new KeyValue(newMaster.getId(), newMaster.getMasterName()), 0);
            cBox_Brand.setSelectedIndex(0);
            cBox_Brand.grabFocus();
        }

    }

    /**
     * After a group is created, reloads the group list through the helper and selects the new id
     * by key, since the reload replaces the earlier entries.
     */
    class OnGroupAdd implements InvObserver.OnGroupCreate {

        @Override
        public void setGroup(long groupId) {
            Inventory_Updater.this.groupId = groupId;
            System.out.println("Group id added: " + groupId);

            utils.reloadGroup();
            for (int i = 0; i < cbx_Group.getItemCount(); i++) {
                KeyValue item = cbx_Group.getItemAt(i);
                if (item.getLong() == groupId) {
                    cbx_Group.setSelectedIndex(i);
                    break;
                }
            }
            cbx_Group.grabFocus();
        }

    }

    /**
     * Same as the group callback, but for categories: reload, then select the new id by key.
     */
    class OnCatAdd implements InvObserver.OnCategoryCreate {

        @Override
        public void setCategory(long categoryId) {
            Inventory_Updater.this.categoryId = categoryId;
            System.out.println("Category id added: " + categoryId);
            
            utils.reloadCategory();
            for (int i = 0; i < cbx_Cats.getItemCount(); i++) {
                KeyValue item = cbx_Cats.getItemAt(i);
                if (item.getLong() == categoryId) {
                    cbx_Cats.setSelectedIndex(i);
                    break;
                }
            }
            cbx_Cats.grabFocus();
        }

    }

    InvCategory invGroup;

}
