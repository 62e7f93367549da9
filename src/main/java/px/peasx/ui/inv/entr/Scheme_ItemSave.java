/*
 * Edits the scheme prices of one inventory entry at a time and steps through a supplied list of
 * entries. The constructor stores the list, pricing id, scheme id and callback, builds the
 * controls, then finds the entry whose pricing id matches and fills the fields from it. The price
 * incl. tax and price excl. tax fields recompute each other on every key release, using the tax
 * percentage of the current entry. Saving scales both prices when the alternate unit is chosen,
 * writes them through PriceSave, and on success notifies the callback and can move on to the next
 * entry. The fields vInventory and index hold the current entry and are shared by the key handlers
 * and save.
 */
package px.peasx.ui.inv.entr;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.CheckBox;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.xtra.Calculator;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JSeparator;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.inv.price.PriceSave;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.db.models.inv.ViewInventory;

import uiAction.focus.CBox;
import uiAction.tfield.TFieldKeys;
import uiAction.tfield.TFieldValue;
import uiAction.win.WinKeysAction;

public class Scheme_ItemSave extends JInternalFrame {
    RootPanel root;
    Button btnSave;

    CheckBox chkAutoNext;

    TextField TF_ItemName;
    TextField TF_Batch;
    TextField tf_MRP;
    TextField tf_PPrice;
    TextField tf_SPrice;
    TextField tf_PriceWTax;
    TextField tf_PriceWOTax;

    ComboBox<String> cbx_Unit1;
    ComboBox<String> cbx_Unit2;

    /**
     * The fields are assigned before load_Default runs because initItem reads invList and
     * pricingId. initComponents must also run before it, since loadItem writes into the controls
     * that initComponents creates.
     */
    public Scheme_ItemSave(ArrayList<ViewInventory> invList, long pricingId, int schemeId, InvObserver.OnSchemeItemUpdate onUpdate) {
        this.invList = invList;
        this.pricingId = pricingId;
        this.schemeId = schemeId;
        this.onUpdate = onUpdate;
        initComponents();
        load_Default();
    }
    private void load_Default() {
        setBackground(Application.FRAME_TRANSPARENT);
        setupKeys();
        initItem();
    }
    /**
     * This linear scan keeps the last match. If no entry has the given pricingId, index stays 0
     * and the first entry is shown. invList must be non-empty, because loadItem calls
     * invList.get(index).
     */
    private void initItem() {
        for(int i = 0; i < invList.size(); i++) {
            if(pricingId == invList.get(i).getPricingId()) index = i;
        }
        loadItem();
    }
    /**
     * Replaces vInventory with the entry at index. The tax listeners and save read their tax
     * percentage, unit conversion and pricing id from vInventory, so it must always match what the
     * form shows.
     */
    private void loadItem() {
        vInventory = invList.get(index);
        TF_ItemName.setText(vInventory.getItemName());
        TF_Batch.setText(vInventory.getBatchNo());
        tf_MRP.setText(Decimals.get2(vInventory.getMRP()));
        tf_PPrice.setText(Decimals.get2(vInventory.getCostWithTax()));
        tf_SPrice.setText(Decimals.get2(vInventory.getPriceWithTax()));

        // The editable prices come from the scheme-specific overloads keyed by schemeId. The
        // read-only sale price above uses the entry's regular price.
        tf_PriceWTax.setText(Decimals.get2(vInventory.getPriceWithTax(schemeId)));
        tf_PriceWOTax.setText(Decimals.get2(vInventory.getPriceWithoutTax(schemeId)));

        // The combos are cleared first so that units from the previously shown entry do not pile
        // up when paging.
        cbx_Unit1.removeAllItems();
        cbx_Unit2.removeAllItems();

        cbx_Unit1.addItem(vInventory.getUnit());
        cbx_Unit2.addItem(vInventory.getUnit());

        // The base unit is always item 0, and the alternate unit is added only when it differs.
        // save relies on this, treating index 0 as no conversion. With a single unit, ENTER in the
        // incl. tax field skips the combo.
        if(!vInventory.getUnit().equals(vInventory.getAltUnit())){
            cbx_Unit1.addItem(vInventory.getAltUnit());
            cbx_Unit2.addItem(vInventory.getAltUnit());
        }
    }
    private void setupKeys(){
        WinKeysAction wKey = new WinKeysAction(this);
        wKey.setPAGE_UP(() -> {
            // PAGE UP stops at the first entry. PAGE DOWN wraps to the start: with 3 entries,
            // index 2 goes to 0.
            index = index == 0 ? 0 : index - 1;
            loadItem();
        });
        wKey.setPAGE_DOWN(() -> {
            index = index == invList.size()-1 ? 0 : index + 1;
            loadItem();
        });

        new TFieldKeys(tf_PriceWTax).setENTER(() -> {
           if(cbx_Unit1.getItemCount() > 1) {
               cbx_Unit1.grabFocus();
           } else {
               tf_PriceWOTax.grabFocus();
           }
        });
        new TFieldKeys(TF_ItemName).setENTER(() -> tf_PriceWTax.grabFocus());
        new TFieldKeys(tf_PriceWOTax).setENTER(() -> btnSave.grabFocus());
        // cbx_Unit2 is disabled, so it only mirrors the unit choice when ENTER is pressed in
        // cbx_Unit1.
        new CBox(cbx_Unit1).setENTER(() -> {
            cbx_Unit2.setSelectedItem(cbx_Unit1.getSelectedItem().toString());
            btnSave.grabFocus();
        });

        AutoCompleteDecorator.decorate(cbx_Unit1);
        AutoCompleteDecorator.decorate(cbx_Unit2);

    }
    private void initComponents() {

        root = new RootPanel().header("ADD ITEM TO SCHEME", true).withFooter().size(760, 350, new Gbc().get()).get();
        root.setCloseAction(this);

        TF_ItemName = new TextField().textType();
        // Batch, MRP, purchase price and sale price are display-only. Only the two scheme prices
        // and the units can be edited.
        TF_Batch = new TextField().textType().enabled(false);
        tf_MRP = new TextField().decimal().enabled(false);
        tf_PPrice = new TextField().decimal().enabled(false);
        tf_SPrice = new TextField().decimal().enabled(false);
        tf_PriceWTax = new TextField().decimal();
        tf_PriceWOTax = new TextField().decimal();

        cbx_Unit1 = new ComboBox<>();
        cbx_Unit2 = new ComboBox<>();
        cbx_Unit2.setEnabled(false);

        chkAutoNext = new CheckBox("Auto load next item").bordered().selected(Boolean.TRUE);

        btnSave = new Button().text("SAVE").bordered();
        Label l_Footer = new Label("PAGE UP = PREV. ITEM | PAGE DOWN = NEXT ITEM").footerLabel();

        new LayoutBuilder(root.getConentPane(), "insets 12, gap 2, wrap 6, aligny center", "[][grow][][][grow][]", "[][][][][]")
                .addFieldSpan5(" Item Name", TF_ItemName)
                .addFieldSpan2(" Batch No.", TF_Batch)
                .addFieldSpan2(" MRP", tf_MRP)
                .addFieldSpan2(" Purchase Price", tf_PPrice)
                .addFieldSpan2(" Sale Price", tf_SPrice)
                .addComponent(new JSeparator(JSeparator.HORIZONTAL), "growx, span 6, gaptop 10, gapbottom 12")
                .addField(" Price incl. Tax", tf_PriceWTax)
                .addComponent(cbx_Unit1, "growx, aligny center")
                .addField(" Price excl. Tax", tf_PriceWOTax)
                .addComponent(cbx_Unit2, "growx, aligny center");
        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12, gap 8, aligny center", "[grow][][]", "[]")
                .addComponent(l_Footer, "growx")
                .addComponent(chkAutoNext, "")
                .addComponent(btnSave, "");

        // Derives the excl. tax price from the typed incl. tax price and the current entry's tax
        // percentage. setText does not raise key events, so the two listeners do not trigger each
        // other.
        tf_PriceWTax.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                BigDecimal withTax = TFieldValue.getBigDecimal(tf_PriceWTax);
                BigDecimal taxP = new BigDecimal(vInventory.getTaxPercentage());
                BigDecimal taxable = Calculator.getTaxableA(taxP, withTax);
                tf_PriceWOTax.setText(Decimals.get2(taxable));
            }
        });
        // This is the reverse direction: the incl. tax price is derived from the excl. tax price
        // using the same tax percentage.
        tf_PriceWOTax.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                BigDecimal woTax = TFieldValue.getBigDecimal(tf_PriceWOTax);
                BigDecimal taxP = new BigDecimal(vInventory.getTaxPercentage());
                BigDecimal wTax = Calculator.getTaxedA(taxP, woTax);
                tf_PriceWTax.setText(Decimals.get2(wTax));
            }
        });

        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent evt) {
                TF_ItemName.grabFocus();
            }

            @Override
            public void ancestorRemoved(AncestorEvent evt) {

            }

            @Override
            public void ancestorMoved(AncestorEvent evt) {

            }
        });

        new BtnAction(btnSave).onAction(() -> save());

        setContentPane(root);
        pack();
    }

    /**
     * Both prices are read as doubles. The database row is found by the current entry's pricing id
     * together with schemeId.
     */
    private void save() {
        double withTax = TFieldValue.getDouble(tf_PriceWTax);
        double withoutTax = TFieldValue.getDouble(tf_PriceWOTax);
        // A selection other than item 0 means the prices were entered per alternate unit. They are
        // multiplied by the unit conversion before saving, so 5.00 with a conversion of 10 is
        // saved as 50.0.
        if(cbx_Unit1.getSelectedIndex() != 0) {
            withTax *= vInventory.getUnitConversion();
            withoutTax *= vInventory.getUnitConversion();
        }


        int rows = new PriceSave().updateScheme(withTax, withoutTax, schemeId, vInventory.getPricingId());
        // When no row is updated, nothing is notified and the form stays on the same entry.
        if(rows > 0) {
            onUpdate.onSchemeItemChange();
            TF_ItemName.grabFocus();
            if(chkAutoNext.isSelected()){
                // This uses the same wrap-around as PAGE DOWN, so after the last entry the form
                // returns to the first.
                index = index == invList.size()-1 ? 0 : index + 1;
                loadItem();
            }
        }

    }

    long inventoryId = 0l;
    long pricingId = 0l;
    int schemeId = 0;
    /**
     * This is the position in invList of the entry being edited. It is changed by the paging keys
     * and by auto-next after a save.
     */
    int index = 0;
    ViewInventory vInventory;
    ArrayList<ViewInventory> invList = new ArrayList<>();
    InvObserver.OnSchemeItemUpdate onUpdate;
}
