/*
 * Edits or creates the batch and pricing record of one inventory item in an internal frame. The
 * constructors store ids and flags, then `initComponents` builds the layout from two preferences.
 * `loadData` loads the price record, the inventory master and the tax list in a background worker,
 * and `done()` fills the controls and wires the listeners. Typing in a cost, sale or margin field
 * runs `setCost`, `setPrice` or `setMargin`, which recompute main-unit and alternate-unit figures
 * and write them straight into `price`. The save button calls `save` (insert) or `update`, both
 * gated by `savable`. The fields `price`, `master`, `tList` and `statutory` stay null until the
 * worker has run.
 */
package px.peasx.ui.inv.entr;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.utils.xtra.Calculator;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.accounts.v3.db.tax.TaxList;
import px.accounts.v3.models.Statutory;
import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.db.inv.price.PriceLoader;
import px.peasx.db.db.inv.price.PriceSave;
import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.inv.InvPrice;
import px.peasx.db.models.inv.ViewInventory;

import uiAction.focus.BtnKeys;
import uiAction.focus.CBox;
import uiAction.focus.TField;
import uiAction.tfield.TFieldFocus;
import uiAction.tfield.TFieldKeys;
import uiAction.tfield.TFieldValue;
import uiAction.win.AdminAccess;

public class Update_Pricing extends JInternalFrame {

    private Button BtnSave;
    private JLabel L_Headline;
    private TextField TF_CessPercentage;
    private TextField TF_Exp;
    private TextField TF_TaxPercentage;
    private ComboBox<String> cboxMRP;
    private ComboBox<String> cbxMargin;
    private ComboBox<String> cbxPPrice;
    /**
     * Unit combos for the exclusive-of-tax cost and sale fields; `setCost` and `setPrice` copy the
     * selected index between each of these and its inclusive partner, `cbxPPrice` or `cbxSPrice`,
     * so both combos always show the same unit.
     */
    private ComboBox<String> cbxPPrice1;
    private ComboBox<String> cbxSPrice;
    private ComboBox<String> cbxSPrice1;
    private ComboBox<String> cbx_Tax;
    private Label l_Message;
    private TextField tf_Barcode;
    private TextField tf_BatchNo;
    private TextField tf_MRP;
    private TextField tf_Margin;
    private TextField tf_PPriceExcl;
    private TextField tf_PPrice_Incl;
    private TextField tf_SPriceExcl;
    private TextField tf_SPriceIncl;
    RootPanel root;
    Card content, footer;

    /**
     * Opens an existing record: a nonzero `priceId` loads that exact price row, while `priceId` 0
     * loads the item's price by `invId`. `firstEntry` true lets the save button skip the
     * admin-access check in `setActions`.
     */
    public Update_Pricing(long invId, long priceId, boolean firstEntry) {
        this.invId = invId;
        this.priceId = priceId;
        this.createNew = false;
        this.isFirstEntry = firstEntry;
        System.out.println("invid"+invId);
        initComponents();
        loadDef();
    }

    /**
     * With `createNew` true, `priceId` stays 0, so the worker builds a blank `InvPrice` for
     * `invId` and saving inserts a new batch. With `createNew` false it loads the item's price by
     * `invId`, as in the other constructor.
     */
    public Update_Pricing(long invId, boolean createNew) {
        this.invId = invId;
        this.createNew = createNew;
        initComponents();
        loadDef();
    }

    private void loadDef() {
        loadData();
    }

    /**
     * Database reads run in `doInBackground` off the event thread; every control update waits for
     * `done()`, which runs on the event thread.
     */
    private void loadData() {

        SwingWorker<Void, Void> worker = new SwingWorker<>() {
            @Override
            protected Void doInBackground() throws Exception {
                // Record source: `priceId` wins if nonzero; otherwise `createNew` chooses between
                // a blank record and the item's stored price.
                if (priceId == 0) {
                    if (createNew) {
                        price = new InvPrice();
                        price.setInvId(invId);
                    } else {
                        price = new PriceLoader().getPriceByInvId(invId);
                    }
                } else {
                    price = new PriceLoader().getPrice(priceId);
                }

                master = new InventoryLoader().getInventory(invId);
                tList = new TaxList().all().get();
                return null;
            }

            @Override
            protected void done() {
                // Order matters here. `setTaxCbox` fills the tax combo before `setActions`
                // attaches its item listener, so adding items cannot trigger `setCost`/`setPrice`
                // while fields are still empty. `setBatch` runs before `setPriceUI`, which reads
                // `price`.
                setTaxCbox();
                setBatch();
                setPriceUI();
                setActions();
            }
        };

        worker.execute();
    }

    private void setBatch() {
        if (createNew) {
            L_Headline.setText("CREATE NEW BATCH");
            price = new InvPrice();
            price.setInvId(invId);
        }
    }

    /**
     * Items are added in list order, so combo index i always names `tList` entry i. `setCost`,
     * `setPrice`, `save` and `update` depend on this when they call
     * `tList.get(cbx_Tax.getSelectedIndex())`. When no tax id equals the master's tax class,
     * `statutory` keeps its earlier value.
     */
    private void setTaxCbox() {
        for (int i = 0; i < tList.size(); i++) {
            cbx_Tax.addItem(tList.get(i).getTaxName());
            if (master.getTaxClass() == tList.get(i).getId()) {
                cbx_Tax.setSelectedIndex(i);
                statutory = tList.get(i);
            }
        }
    }

    /**
     * Unit combos are cleared and refilled so index 0 is the main unit and index 1 is the
     * alternate unit, which is only present when the conversion exceeds 1. The stored purchase and
     * sales units are these indexes, and they pick which stored figure is shown. For example,
     * sales unit 1 shows `getPriceWithTaxSu` rather than `getPriceWithTax`.
     */
    private void setPriceUI() {
        cboxMRP.removeAllItems();
        cbxPPrice.removeAllItems();
        cbxSPrice.removeAllItems();
        cbxPPrice1.removeAllItems();
        cbxSPrice1.removeAllItems();
        tf_BatchNo.setText(!createNew ? price.getBatchNO() : "");
        // An expiry of 0 means none, shown as an empty field; an empty stored barcode falls back
        // to the item code.
        TF_Exp.setText(price.getExpDate() == 0 ? "" : new DateTimes().getStrDate(price.getExpDate()));
        tf_Barcode.setText(price.getBarcode().isEmpty() ? master.getItemCode() : price.getBarcode());
        tf_MRP.setText(df.format(price.getMrp()));
        TF_TaxPercentage.setText(df.format(price.getTaxPercentage()));
        TF_CessPercentage.setText(df.format(price.getCessPercentage()));
        cboxMRP.addItem(master.getUnit());
        cbxPPrice.addItem(master.getUnit());
        cbxSPrice.addItem(master.getUnit());
        cbxPPrice1.addItem(master.getUnit());
        cbxSPrice1.addItem(master.getUnit());
        if (master.getUnitConversion() > 1) {
            cboxMRP.addItem(master.getAltUnit());
            cbxPPrice.addItem(master.getAltUnit());
            cbxSPrice.addItem(master.getAltUnit());
            cbxPPrice1.addItem(master.getAltUnit());
            cbxSPrice1.addItem(master.getAltUnit());
        }
        cbxPPrice.setSelectedIndex(price.getPurchaseUnit());
        cbxSPrice.setSelectedIndex(price.getSalesUnit());
        cbxPPrice1.setSelectedIndex(price.getPurchaseUnit());
        cbxSPrice1.setSelectedIndex(price.getSalesUnit());
        String tfPriceIncl = price.getSalesUnit() == 0 ? Decimals.get2(price.getPriceWithTax()) : Decimals.get2(price.getPriceWithTaxSu());
        String tfPriceExcl = price.getSalesUnit() == 0 ? Decimals.get2(price.getPriceWithoutTax()) : Decimals.get2(price.getPriceWithoutTaxSu());
        String tfCostIncl = price.getPurchaseUnit() == 0 ? Decimals.get2(price.getCostWithTax()) : Decimals.get2(price.getCostWithTaxSu());
        String tfCostExcl = price.getPurchaseUnit() == 0 ? Decimals.get2(price.getCostWithoutTax()) : Decimals.get2(price.getCostWithoutTaxSu());
        tf_PPrice_Incl.setText(tfCostIncl);
        tf_SPriceIncl.setText(tfPriceIncl);
        tf_PPriceExcl.setText(tfCostExcl);
        tf_SPriceExcl.setText(tfPriceExcl);
        // The margin field shows the master's minimum margin percentage when it is nonzero,
        // otherwise the margin computed from the master's own prices.
        tf_Margin.setText(master.getMinMarginP() == 0 ? Decimals.get6(getMargin()) : Decimals.get6(master.getMinMarginP()));
    }

    // Margin of the sale price over the cost, as a percentage of the cost.
    private double getMargin() {

        // Either price being zero returns 0, which also keeps the divide below from hitting a zero
        // cost. Example: sale 120, cost 100 gives 20 / 100 = 0.200000 at scale 6, times 100 =
        // 20.0.
        if (master.getCostWithTax() == 0) {
            return 0;
        }

        if (master.getPriceWithTax() == 0) {
            return 0;
        }

        BigDecimal sPrice = new BigDecimal(master.getPriceWithTax());
        BigDecimal pPrice = new BigDecimal(master.getCostWithTax());
        BigDecimal diff = sPrice.subtract(pPrice);
        BigDecimal percent = diff.divide(pPrice, 6, RoundingMode.HALF_EVEN).multiply(new BigDecimal("100"));

        return percent.doubleValue();
    }

    private void setActions() {

        // A new batch while batch maintenance is off shows a message and closes the frame.
        if (!maintainBatch && createNew) {
            JOptionPane.showMessageDialog(null, "Batch and expiry is not enabled in preference");
            doDefaultCloseAction();
        }

        if (inclusiveTax) {
            l_Message.setText("Price is inclusive of taxes");
        }

        new BtnKeys(BtnSave).setUP(tf_SPriceIncl);
        // Each `TField(...).moveTo(next)` pairs a field with the component that follows it; the
        // MRP field leads to whichever cost field the inclusive-tax preference treats as the
        // input.
        new TField(tf_BatchNo).moveTo(TF_Exp);
        new TField(TF_Exp).moveTo(tf_Barcode);
        new TField(tf_Barcode).moveTo(cbx_Tax);
        new TField(tf_MRP).moveTo(inclusiveTax ? tf_PPrice_Incl : tf_PPriceExcl);
        new TField(tf_Margin, tf_MRP).moveTo(tf_SPriceIncl);
        // With an alternate unit, each price field links to its unit combo; with a single unit the
        // combos hold one item, so the links go straight to the next price field or the save
        // button.
        if (master.getUnitConversion() > 1) {
            new TField(tf_PPrice_Incl, tf_MRP).moveTo(cbxPPrice);
            new TField(tf_SPriceIncl, tf_Margin).moveTo(cbxSPrice);
            new TField(tf_PPriceExcl, tf_MRP).moveTo(cbxPPrice1);
            new TField(tf_SPriceExcl, tf_PPriceExcl).moveTo(cbxSPrice1);
        } else {
            new TField(tf_PPrice_Incl, tf_MRP).moveTo(tf_SPriceIncl);
            new TField(tf_SPriceIncl, tf_Margin).moveTo(BtnSave);
            new TField(tf_PPriceExcl, tf_MRP).moveTo(tf_SPriceExcl);
            new TField(tf_SPriceExcl, tf_PPriceExcl).moveTo(BtnSave);
        }

        // The callback makes the chosen tax class current and shows its integrated tax and cess
        // percentages in the read-only fields.
        new CBox(cbx_Tax).moveTo(tf_MRP, () -> {
            statutory = tList.get(cbx_Tax.getSelectedIndex());
            TF_TaxPercentage.setText(df.format(statutory.getIntegratedTax()));
            TF_CessPercentage.setText(df.format(statutory.getCess()));
        });
        // A new tax class, picked by key or by mouse, recomputes the cost and price figures.
        cbx_Tax.addItemListener(e -> {
            // `inclusiveTax` decides which side is treated as entered, so the inclusive or
            // exclusive figures are kept and the other side is recalculated with the new rate.
            setCost(inclusiveTax, cbxPPrice, cbxPPrice1);
            setPrice(inclusiveTax, cbxSPrice, cbxSPrice1);
        });

        // Changing either purchase unit combo copies its index to the partner and recomputes from
        // the inclusive cost field. The argument order is what makes the changed combo the source.
        new CBox(cbxPPrice).moveTo(tf_SPriceIncl, () -> {
            setCost(true, cbxPPrice, cbxPPrice1);
        });
        new CBox(cbxPPrice1).moveTo(tf_SPriceExcl, () -> {
            setCost(true, cbxPPrice1, cbxPPrice);
        });

        new CBox(cbxSPrice).moveTo(BtnSave, () -> {
            setPrice(true, cbxSPrice, cbxSPrice1);
        });

        new CBox(cbxSPrice1).moveTo(BtnSave, () -> {
            setPrice(true, cbxSPrice1, cbxSPrice);
        });

        // Each keystroke recomputes from the field just edited; `isIncl` says which side is input,
        // and the exclusive fields pass their own unit combo as the source.
        new TFieldKeys(tf_PPrice_Incl).onKeyRelease(() -> setCost(true, cbxPPrice, cbxPPrice1));
        new TFieldKeys(tf_PPriceExcl).onKeyRelease(() -> setCost(false, cbxPPrice1, cbxPPrice));
        new TFieldKeys(tf_SPriceIncl).onKeyRelease(() -> setPrice(true, cbxSPrice, cbxSPrice1));
        new TFieldKeys(tf_SPriceExcl).onKeyRelease(() -> setPrice(false, cbxSPrice1, cbxSPrice));
        new TFieldKeys(tf_Margin).onKeyRelease(() -> setMargin());
        // Leaving the barcode empty restores the item code, matching the default used in
        // `setPriceUI`.
        new TFieldFocus(tf_Barcode).onLost(()-> {
            if(tf_Barcode.getText().isEmpty()){
                tf_Barcode.setText(master.getItemCode());
            }
        });

        // Without batch maintenance the batch, expiry and barcode fields are read-only, so saving
        // keeps the loaded values.
        if (!maintainBatch) {
            tf_BatchNo.setEditable(false);
            TF_Exp.setEditable(false);
            tf_Barcode.setEditable(false);
        }

        // Editing an existing batch that is not a first entry puts the save button behind
        // `AdminAccess`.
        if (!createNew && !isFirstEntry) {
            new AdminAccess().requires(BtnSave);
        }

        new BtnAction(BtnSave).onAction(() -> {
            // `createNew` picks insert versus update; the returned row count is not used here.
            int i = createNew ? save() : update();
        });

        // SwingX's `AutoCompleteDecorator` makes each combo editable with type-ahead completion
        // against its items.
        AutoCompleteDecorator.decorate(cbx_Tax);
        AutoCompleteDecorator.decorate(cboxMRP);
        AutoCompleteDecorator.decorate(cbxMargin);
        AutoCompleteDecorator.decorate(cbxPPrice);
        AutoCompleteDecorator.decorate(cbxSPrice);
        AutoCompleteDecorator.decorate(cbxPPrice1);
        AutoCompleteDecorator.decorate(cbxSPrice1);
    }

    private void setCost(boolean isIncl, JComboBox source, JComboBox target) {

        statutory = tList.get(cbx_Tax.getSelectedIndex());
        target.setSelectedIndex(source.getSelectedIndex());
        BigDecimal INPUT = isIncl ? TFieldValue.getBigDecimal(tf_PPrice_Incl) : TFieldValue.getBigDecimal(tf_PPriceExcl);
        BigDecimal taxP = new BigDecimal(statutory.getIntegratedTax());
        BigDecimal conv = new BigDecimal(master.getUnitConversion());
        BigDecimal INPUT_U = BigDecimal.ZERO, INPUT_SU = BigDecimal.ZERO,
                COST = BigDecimal.ZERO, COST_SU = BigDecimal.ZERO,
                COST_WITH_TAX = BigDecimal.ZERO, COST_WITH_TAX_SU = BigDecimal.ZERO;

        // Converts the input to both units. With a conversion of 12, entering 120 per main unit
        // (index 0) gives 120 and 120 / 12 = 10.000000. Entering 10 per alternate unit (index 1)
        // gives 10 × 12 = 120 and 10.
        if (cbxPPrice.getSelectedIndex() == 0) {
            INPUT_U = INPUT;
            INPUT_SU = INPUT.divide(conv, 6, RoundingMode.HALF_EVEN);
        } else {
            INPUT_U = INPUT.multiply(conv);
            INPUT_SU = INPUT;
        }

        // The entered side is rounded to 2 places half-even. The other side comes from
        // `Calculator.getTaxableA` (removing tax) or `getTaxedA` (adding tax) at the current
        // integrated tax rate, also rounded to 2 places.
        if (isIncl) {
            COST_WITH_TAX = INPUT_U.setScale(2, RoundingMode.HALF_EVEN);
            COST_WITH_TAX_SU = INPUT_SU.setScale(2, RoundingMode.HALF_EVEN);
            COST = Calculator.getTaxableA(taxP, COST_WITH_TAX).setScale(2, RoundingMode.HALF_EVEN);
            COST_SU = Calculator.getTaxableA(taxP, COST_WITH_TAX_SU).setScale(2, RoundingMode.HALF_EVEN);
        } else {
            COST = INPUT_U.setScale(2, RoundingMode.HALF_EVEN);
            COST_SU = INPUT_SU.setScale(2, RoundingMode.HALF_EVEN);
            COST_WITH_TAX = Calculator.getTaxedA(taxP, INPUT_U).setScale(2, RoundingMode.HALF_EVEN);
            COST_WITH_TAX_SU = Calculator.getTaxedA(taxP, INPUT_SU).setScale(2, RoundingMode.HALF_EVEN);
        }

        price.setCostWithTax(COST_WITH_TAX.doubleValue());
        price.setCostWithTaxSu(COST_WITH_TAX_SU.doubleValue());
        price.setCostWithoutTax(COST.doubleValue());
        price.setCostWithoutTaxSu(COST_SU.doubleValue());

        // Only the opposite field is rewritten, in the unit `cbxPPrice` shows, so the field being
        // typed in is left untouched.
        String displayCost = isIncl ? cbxPPrice.getSelectedIndex() == 0 ? Decimals.get2(price.getCostWithoutTax()) : Decimals.get2(price.getCostWithoutTaxSu())
                : cbxPPrice.getSelectedIndex() == 0 ? Decimals.get2(price.getCostWithTax()) : Decimals.get2(price.getCostWithTaxSu());
        if (isIncl) {
            tf_PPriceExcl.setText(displayCost);
        } else {
            tf_PPrice_Incl.setText(displayCost);
        }

    }

    private void setPrice(boolean isIncl, JComboBox source, JComboBox target) {
        statutory = tList.get(cbx_Tax.getSelectedIndex());
        target.setSelectedIndex(source.getSelectedIndex());
        BigDecimal INPUT = isIncl ? TFieldValue.getBigDecimal(tf_SPriceIncl) : TFieldValue.getBigDecimal(tf_SPriceExcl);
        BigDecimal taxP = new BigDecimal(statutory.getIntegratedTax());
        BigDecimal conv = new BigDecimal(master.getUnitConversion());
        BigDecimal INPUT_U = BigDecimal.ZERO, INPUT_SU = BigDecimal.ZERO,
                PRICE = BigDecimal.ZERO, PRICE_SU = BigDecimal.ZERO,
                PRICE_WITH_TAX = BigDecimal.ZERO, PRICE_WITH_TAX_SU = BigDecimal.ZERO;

        if (cbxSPrice.getSelectedIndex() == 0) {
            INPUT_U = INPUT;
            INPUT_SU = INPUT.divide(conv, 6, RoundingMode.HALF_EVEN);
        } else {
            INPUT_U = INPUT.multiply(conv);
            INPUT_SU = INPUT;
        }

        if (isIncl) {
            PRICE_WITH_TAX = INPUT_U.setScale(2, RoundingMode.HALF_EVEN);
            PRICE_WITH_TAX_SU = INPUT_SU.setScale(2, RoundingMode.HALF_EVEN);
            PRICE = Calculator.getTaxableA(taxP, PRICE_WITH_TAX).setScale(2, RoundingMode.HALF_EVEN);
            PRICE_SU = Calculator.getTaxableA(taxP, PRICE_WITH_TAX_SU).setScale(2, RoundingMode.HALF_EVEN);
        } else {
            PRICE = INPUT_U.setScale(2, RoundingMode.HALF_EVEN);
            PRICE_SU = INPUT_SU.setScale(2, RoundingMode.HALF_EVEN);
            PRICE_WITH_TAX = Calculator.getTaxedA(taxP, INPUT_U).setScale(2, RoundingMode.HALF_EVEN);
            PRICE_WITH_TAX_SU = Calculator.getTaxedA(taxP, INPUT_SU).setScale(2, RoundingMode.HALF_EVEN);
        }

        price.setPriceWithTax(PRICE_WITH_TAX.doubleValue());
        price.setPriceWithTaxSu(PRICE_WITH_TAX_SU.doubleValue());
        price.setPriceWithoutTax(PRICE.doubleValue());
        price.setPriceWithoutTaxSu(PRICE_SU.doubleValue());

        // Rewrites only the opposite sale field, in the unit shown by `cbxSPrice`.
        if (isIncl) {
            tf_SPriceExcl.setText(cbxSPrice.getSelectedIndex() == 0 ? Decimals.get2(price.getPriceWithoutTax()) : Decimals.get2(price.getPriceWithoutTaxSu()));
        } else {
            tf_SPriceIncl.setText(cbxSPrice.getSelectedIndex() == 0 ? Decimals.get2(price.getPriceWithTax()) : Decimals.get2(price.getPriceWithTaxSu()));
        }

    }

    /**
     * Builds the inclusive sale price as cost plus margin percent of cost, then lets `setPrice`
     * fill the exclusive side and the stored figures. Example: cost 100, margin 20 gives 20 × 0.01
     * × 100 = 20, so 120 is written. The cost is read in whatever unit `cbxPPrice` shows.
     */
    private void setMargin() {
        BigDecimal cost = TFieldValue.getBigDecimal(tf_PPrice_Incl);
        BigDecimal marginP = TFieldValue.getBigDecimal(tf_Margin);

        BigDecimal margin = marginP.multiply(new BigDecimal("0.01")).multiply(cost);
        BigDecimal sPrice = margin.add(cost);

        tf_SPriceIncl.setText(Decimals.get2(sPrice));

        setPrice(true, cbxSPrice, cbxSPrice1);
    }

    private void initComponents() {
        // Both flags are true only when the preference value is exactly "YES". They are read
        // before any layout because `maintainBatch` sets the frame height and whether the batch
        // panel is added.
        inclusiveTax = Preference.getValue(1010).equals("YES");
        maintainBatch = Preference.getValue(1003).equals("YES");

        int height = maintainBatch ? 450 : 350;
        root = new RootPanel()
                .size(800, height, new Gbc().get())
                .header("UPDATE BATCH AND PRICE", true)
                .nonBordered()
                .withFooter()
                .get();
        content = root.getConentPane();
        footer = root.getFooterPane();
        L_Headline = root.getHeaderLabel();

        Card batchPanel = new Card().bg().bordered();
        Card pricePanel = new Card().bg().bordered();

        tf_MRP = new TextField().decimal();

        tf_PPrice_Incl = new TextField().decimal();
        tf_SPriceIncl = new TextField().decimal();

        tf_PPriceExcl = new TextField().decimal();
        tf_SPriceExcl = new TextField().decimal();

        tf_Margin = new TextField().decimal();

        tf_BatchNo = new TextField().textType();
        tf_Barcode = new TextField().textType();
        TF_Exp = new TextField().date();
        TF_TaxPercentage = new TextField().decimal().enabled(false);
        TF_CessPercentage = new TextField().decimal().enabled(false);

        cbx_Tax = new ComboBox<>();
        cboxMRP = new ComboBox<>();

        cbxPPrice = new ComboBox<>();
        cbxSPrice = new ComboBox<>();

        cbxPPrice1 = new ComboBox<>();
        cbxSPrice1 = new ComboBox<>();

        cbxMargin = new ComboBox<>(new String[]{"%"});

        BtnSave = new Button().text("SAVE").bordered();
        l_Message = new Label().text("::").foreground(new Color(255, 51, 0));

        new LayoutBuilder(
                batchPanel,
                "fillx, insets 12, gap 2, wrap 6, aligny center",
                "[][grow][][grow][][grow]",
                "[][]"
        )
                .addComponent(new Label("Batch Detail").actionLabel().primary(), "span 6, growx, gapbottom 4")
                .addComponent(new Label(" Batch No.").fieldLabel(), "growx, growy")
                .addComponent(tf_BatchNo, "growx")
                .addComponent(new Label(" Exp. Date").fieldLabel(), "growx, growy")
                .addComponent(TF_Exp, "growx")
                .addComponent(new Label(" Barcode").fieldLabel(), "growx, growy")
                .addComponent(tf_Barcode, "growx");

        new LayoutBuilder(
                pricePanel,
                "fillx, insets 12, gap 2, wrap 6, aligny center",
                "[][grow][][][grow][grow]",
                "[][][][][]"
        )
                .addComponent(new Label(" Tax Class").fieldLabel(), "growx, growy")
                .addComponent(cbx_Tax, "span 2, growx")
                .addComponent(new Label(" Tax % + Cess %").fieldLabel(), "growx, growy")
                .addComponent(TF_TaxPercentage, "growx")
                .addComponent(TF_CessPercentage, "growx")
                .addComponent(new Label(" MRP").fieldLabel(), "growx, growy")
                .addComponent(tf_MRP, "growx")
                .addComponent(cboxMRP, "growx")
                .addComponent(new Label(" Profit Margin ").fieldLabel(), "growx, growy")
                .addComponent(tf_Margin, "growx")
                .addComponent(cbxMargin, "growx")
                .addComponent(new Label("Cost & Price (Inclusive of Tax)").actionLabel().primary(), "span 3, growx, gaptop 10")
                .addComponent(new Label("Cost & Price (Exclusive of Tax)").actionLabel().primary(), "span 3, growx, gaptop 10")
                .addComponent(new Label(" Purchase Price").fieldLabel(), "growx, growy")
                .addComponent(tf_PPrice_Incl, "growx")
                .addComponent(cbxPPrice, "growx")
                .addComponent(new Label(" Purchase Price").fieldLabel(), "growx, growy")
                .addComponent(tf_PPriceExcl, "growx")
                .addComponent(cbxPPrice1, "growx")
                .addComponent(new Label(" Sale Price").fieldLabel(), "growx, growy")
                .addComponent(tf_SPriceIncl, "growx")
                .addComponent(cbxSPrice, "growx")
                .addComponent(new Label(" Sale Price").fieldLabel(), "growx, growy")
                .addComponent(tf_SPriceExcl, "growx")
                .addComponent(cbxSPrice1, "growx");

        // The batch panel is only placed in the content area when batch maintenance is on;
        // otherwise only the price panel fills it.
        if (maintainBatch) {
            new LayoutBuilder(content, "fill, insets 0, flowy, gap 6", "[grow]", "[][grow]")
                    .addComponent(batchPanel, "growx")
                    .addComponent(pricePanel, "grow, push");
        } else {
            new LayoutBuilder(content, "fill, insets 0, flowy, gap 6", "[grow]", "[grow]")
                    .addComponent(pricePanel, "grow, push");
        }

        new LayoutBuilder(footer, "insets 6 12 6 12, aligny center", "[grow][]", "[]")
                .addComponent(l_Message, "growx, aligny center")
                .addComponent(BtnSave, "aligny center");

        root.setCloseAction(this);
        setContentPane(root);
        pack();

    }

    /**
     * Writes the edited record back through `PriceSave.update`, returning the affected row count,
     * or 0 when validation fails. The save button is disabled before the write to stop repeat
     * clicks, and the frame closes only when a row was written.
     */
    public int update() {

        if (!savable()) {
            return 0;
        }

        BtnSave.setEnabled(false);
        DateTimes ds = new DateTimes();
        long exp = TF_Exp.getText().isEmpty() ? 0 : ds.getLongDate(TF_Exp.getText());

        // Tax details are copied from the tax class selected at save time, not from the one
        // loaded, so changing the combo changes the stored class, type, reverse-charge flag and
        // rates.
        statutory = tList.get(cbx_Tax.getSelectedIndex());
        price.setTaxClass(statutory.getId());
        price.setTaxType(statutory.getTaxType());
        price.setIsGSTRcm(statutory.getIsReverseCharge());
        price.setTaxPercentage(statutory.getIntegratedTax());
        price.setCessPercentage(statutory.getCess());

        price.setSalesUnit(cbxSPrice.getSelectedIndex());
        price.setPurchaseUnit(cbxPPrice.getSelectedIndex());

        price.setExpDate(exp);
        price.setBatchNO(tf_BatchNo.getText().isEmpty() ? "N/A" : tf_BatchNo.getText().toUpperCase());
        price.setBarcode(tf_Barcode.getText());

        // MRP is stored in both units. With a conversion of 12, 240 entered per main unit stores
        // 240 and 240 / 12 = 20. Entering 20 per alternate unit stores 20 × 12 = 240 and 20.
        price.setMrp(cboxMRP.getSelectedIndex() == 0 ? TFieldValue.getDouble(tf_MRP) : TFieldValue.getDouble(tf_MRP) * master.getUnitConversion());
        price.setMrpSu(cboxMRP.getSelectedIndex() == 0 ? TFieldValue.getDouble(tf_MRP) / master.getUnitConversion() : TFieldValue.getDouble(tf_MRP));

        int row = new PriceSave(price).update();

        if (row > 0) {
            l_Message.setText("Saved successfully");
            doDefaultCloseAction();
        }

        return row;

    }

    /**
     * Same field copying as `update`, but inserts a new row through `PriceSave.insert` and closes
     * on success without setting a message.
     */
    public int save() {

        if (!savable()) {
            return 0;
        }

        BtnSave.setEnabled(false);
        DateTimes ds = new DateTimes();
        long exp = TF_Exp.getText().isEmpty() ? 0 : ds.getLongDate(TF_Exp.getText());

        statutory = tList.get(cbx_Tax.getSelectedIndex());
        price.setTaxClass(statutory.getId());
        price.setTaxType(statutory.getTaxType());
        price.setIsGSTRcm(statutory.getIsReverseCharge());
        price.setTaxPercentage(statutory.getIntegratedTax());
        price.setCessPercentage(statutory.getCess());

        price.setSalesUnit(cbxSPrice.getSelectedIndex());
        price.setPurchaseUnit(cbxPPrice.getSelectedIndex());

        price.setExpDate(exp);
        price.setBatchNO(tf_BatchNo.getText().isEmpty() ? "N/A" : tf_BatchNo.getText().toUpperCase());
        price.setBarcode(tf_Barcode.getText());

        price.setMrp(cboxMRP.getSelectedIndex() == 0 ? TFieldValue.getDouble(tf_MRP) : TFieldValue.getDouble(tf_MRP) * master.getUnitConversion());
        price.setMrpSu(cboxMRP.getSelectedIndex() == 0 ? TFieldValue.getDouble(tf_MRP) / master.getUnitConversion() : TFieldValue.getDouble(tf_MRP));

        int row = new PriceSave(price).insert();

        if (row > 0) {
            doDefaultCloseAction();
        }

        return row;

    }

    /**
     * Checks run in order and stop at the first failure, setting a message in the footer. A
     * non-empty expiry that `getLongDate` turns into 0 counts as invalid. Then the batch number
     * must be non-empty. For new batches it must not already exist for the item, compared in upper
     * case as it is stored. Finally cost with tax may equal but not exceed sale price with tax.
     */
    private boolean savable() {
        DateTimes ds = new DateTimes();
        if (!TF_Exp.getText().isEmpty()) {
            long d = ds.getLongDate(TF_Exp.getText());
            if (d == 0) {
                TF_Exp.grabFocus();
                l_Message.setText("Invalid date format");
                return false;
            }
        }

        if (tf_BatchNo.getText().isEmpty()) {
            tf_BatchNo.grabFocus();
            l_Message.setText("Batch No cannot be empty");
            return false;
        }

        if (createNew) {
            boolean batchExists = new PriceLoader().isDuplicateBatch(invId, tf_BatchNo.getText().toUpperCase());
            if (batchExists) {
                l_Message.setText("Duplicate Batch No");
                return false;
            }

        }

        // Compares the figures already stored in `price` by `setCost`/`setPrice`, per main unit;
        // for example, cost 130 against price 120 is rejected.
        if (price.getCostWithTax() > price.getPriceWithTax()) {
            l_Message.setText("Purchase price is greater than sale price");
            return false;

        }

        return true;
    }

    long invId = 0, priceId = 0;
    boolean createNew = false, isFirstEntry = false;
    /**
     * The record under edit; the price calculations write into it directly and `save`/`update`
     * persist it.
     */
    InvPrice price;
    /**
     * Inventory master supplying the unit names, unit conversion, item code, default tax class and
     * fallback margin figures.
     */
    ViewInventory master;
    /**
     * Tax class in use for calculations, reloaded from the tax combo before each calculation and
     * save.
     */
    Statutory statutory;
    String Unit, SubUnit;
    double SubUnitValue = 1.0;
    /**
     * These defaults are replaced by the preference values in `initComponents` before anything
     * reads them.
     */
    boolean inclusiveTax = true, maintainBatch = true;
    /**
     * Two-decimal pattern for tax and MRP fields, for example 5 becomes "5.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Tax classes loaded by the worker, index-aligned with `cbx_Tax`.
     */
    ArrayList<Statutory> tList;

}
