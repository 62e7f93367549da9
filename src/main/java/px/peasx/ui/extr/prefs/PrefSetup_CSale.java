package px.peasx.ui.extr.prefs;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.xtra.UserAccess;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.data.PreferenceNos;

import uiAction.focus.CBox;
import uiAction.win.WindowOpener;

/**
 * Internal frame listing twenty sale preferences as combos: nineteen are YES/NO and one adds a
 * WITH-VALUE choice. Each combo is read from Preference by a number in loadDefault and written
 * back under the same number in saveAll. The constructor builds and lays out all combos before
 * loading, because loadDefault selects items in them and setActions chains focus between them.
 * Pressing SAVE writes everything and reloads the Preference list. When UserAccess.isAdmin() is
 * true it then opens UsrAccess_S through WindowOpener.OpenDown, and finally closes this frame.
 */
public class PrefSetup_CSale extends JInternalFrame implements PreferenceNos {

	/**
	 * Options for the nineteen combos built by yesNo; the QR code combo uses its own three-item
	 * array instead.
	 */
	private static final String[] YES_NO = { "YES", "NO" };
	// FRAME FIELDS
	RootPanel rootPanel;

	// COMBO BOXES
	ComboBox<String> cbx_AutoSaveInvoice;
	ComboBox<String> cbx_ItemDiscount;
	ComboBox<String> cbx_DiscountPolicy;
	ComboBox<String> cbx_ExtraDiscount;
	ComboBox<String> cbx_Adjustment;
	ComboBox<String> cbx_AllowNegativeStock;
	ComboBox<String> cbx_AllowItemDescr;
	ComboBox<String> cbx_DuplicateItem;
	ComboBox<String> cbx_RoundOff;
	ComboBox<String> cbx_PriceInclusiveTax;
	ComboBox<String> cbx_NewSales;
	ComboBox<String> cbx_SearchCode;
	ComboBox<String> cbx_BarcodeScan;
	ComboBox<String> cbx_ChangePrice;
	ComboBox<String> cbx_PrintOnSave;
	ComboBox<String> cbx_CashDrawer;
	ComboBox<String> cbx_PointSystem;
	ComboBox<String> cbx_QrCode;
	ComboBox<String> cbx_LiveSearch;
	ComboBox<String> cbx_PrintConfig;
	Button btnSave;

	public PrefSetup_CSale() {
		initComponents();
		loadDefault();
	}

	private void initComponents() {
		// A 900 by 520 root panel with a header and a footer; the footer pane holds the SAVE
		// button added below.
		rootPanel = new RootPanel().size(900, 520, new Gbc().get()).header("CONFIGURATION | SALE", true).withFooter()
				.get();
		rootPanel.setCloseAction(this);
		cbx_AutoSaveInvoice = yesNo();
		cbx_ItemDiscount = yesNo();
		cbx_DiscountPolicy = yesNo();
		cbx_ExtraDiscount = yesNo();
		cbx_Adjustment = yesNo();
		cbx_AllowNegativeStock = yesNo();
		cbx_AllowItemDescr = yesNo();
		cbx_DuplicateItem = yesNo();
		cbx_RoundOff = yesNo();
		cbx_PriceInclusiveTax = yesNo();
		cbx_NewSales = yesNo();
		cbx_SearchCode = yesNo();
		cbx_BarcodeScan = yesNo();
		cbx_ChangePrice = yesNo();
		cbx_PrintOnSave = yesNo();
		cbx_CashDrawer = yesNo();
		cbx_PointSystem = yesNo();
		// This is the only combo not built by yesNo. The setting read and saved under 2022 is
		// chosen from three strings rather than two.
		cbx_QrCode = new ComboBox<>(new String[] { "YES", "NO", "WITH-VALUE" });
		cbx_LiveSearch=yesNo();
		cbx_PrintConfig=yesNo();
		btnSave = new Button().text("SAVE").bordered();

		// Four columns, alternating growing label space and 100-wide cells, wrapping after four
		// cells; the order of addField calls sets the on-screen order, which setActions follows
		// for focus.
		new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 4, aligny center",
				"[grow][100][grow][100]", "")

				.addField(" Auto save invoice", cbx_AutoSaveInvoice)
				.addField(" Allow Discount in Items", cbx_ItemDiscount)
				.addField(" Calculate Discount as Percentage", cbx_DiscountPolicy)
				.addField(" Allow extra/special discount", cbx_ExtraDiscount)
				.addField(" Allow Adjustment", cbx_Adjustment)
				.addField(" Allow item entry when out of stock", cbx_AllowNegativeStock)
				.addField(" Allow item description", cbx_AllowItemDescr)
				.addField(" Allow duplicate item in invoice", cbx_DuplicateItem)
				.addField(" Always round off grand total", cbx_RoundOff)
				.addField(" Sale price is inclusive of Tax", cbx_PriceInclusiveTax)
				.addField(" Open new sales window after Print", cbx_NewSales)
				.addField(" Search item by code only", cbx_SearchCode)
				.addField(" Auto add item on barcode scan", cbx_BarcodeScan)
				.addField(" Allow price change during sales", cbx_ChangePrice)
				.addField(" Always print when save", cbx_PrintOnSave)
				.addField(" Open cash drawer when save", cbx_CashDrawer)
				.addField(" Enable point system /Loyalty Program", cbx_PointSystem)
				.addField(" Print QR Code", cbx_QrCode)
				.addField(" Enable live search", cbx_LiveSearch)
				.addField(" Show print config before print", cbx_PrintConfig);

		// An empty growing label takes up the spare width, so SAVE sits at the right of the
		// footer.
		new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]")
				.addComponent(new Label(""), "growx").addComponent(btnSave, "");

		setContentPane(rootPanel);
		// pack sizes the frame to the preferred size of the root panel and its children.
		pack(); 
	}

	/**
	 * Each call returns a new combo over the shared YES_NO array.
	 */
	private static ComboBox<String> yesNo() {
		return new ComboBox<>(YES_NO);
	}

	/**
	 * Reads each stored value and selects it in its combo. The numbers are not in numeric order:
	 * 2044 goes to the first combo and 2001 to the second. saveAll must use exactly the same
	 * pairing.
	 */
	private void loadDefault() {

		setBackground(Application.FRAME_TRANSPARENT);

		cbx_AutoSaveInvoice.setSelectedItem(Preference.getValue(2044));
		cbx_ItemDiscount.setSelectedItem(Preference.getValue(2001));
		cbx_DiscountPolicy.setSelectedItem(Preference.getValue(2002));
		cbx_ExtraDiscount.setSelectedItem(Preference.getValue(2003));
		cbx_Adjustment.setSelectedItem(Preference.getValue(2004));
		cbx_AllowNegativeStock.setSelectedItem(Preference.getValue(2005));
		cbx_AllowItemDescr.setSelectedItem(Preference.getValue(2012));
		cbx_DuplicateItem.setSelectedItem(Preference.getValue(2008));
		cbx_RoundOff.setSelectedItem(Preference.getValue(2007));
		cbx_PriceInclusiveTax.setSelectedItem(Preference.getValue(2010));
		cbx_NewSales.setSelectedItem(Preference.getValue(2019));
		cbx_SearchCode.setSelectedItem(Preference.getValue(2014));
		cbx_BarcodeScan.setSelectedItem(Preference.getValue(2015));
		cbx_ChangePrice.setSelectedItem(Preference.getValue(2016));
		cbx_PrintOnSave.setSelectedItem(Preference.getValue(2017));
		// 2045 sits among the 2010s here and in saveAll; keep both lists in step when adding
		// numbers.
		cbx_CashDrawer.setSelectedItem(Preference.getValue(2045));
		cbx_PointSystem.setSelectedItem(Preference.getValue(2020));
		// 2022 is read into the three-choice combo, so a stored WITH-VALUE can be shown here.
		cbx_QrCode.setSelectedItem(Preference.getValue(2022));
		cbx_LiveSearch.setSelectedItem(Preference.getValue(2030));
		cbx_PrintConfig.setSelectedItem(Preference.getValue(2023));

		// SwingX AutoCompleteDecorator adds type-ahead selection to each combo; it runs after the
		// initial selections are set.
		AutoCompleteDecorator.decorate(cbx_AutoSaveInvoice);
		AutoCompleteDecorator.decorate(cbx_ItemDiscount);
		AutoCompleteDecorator.decorate(cbx_DiscountPolicy);
		AutoCompleteDecorator.decorate(cbx_ExtraDiscount);
		AutoCompleteDecorator.decorate(cbx_Adjustment);
		AutoCompleteDecorator.decorate(cbx_AllowNegativeStock);
		AutoCompleteDecorator.decorate(cbx_AllowItemDescr);
		AutoCompleteDecorator.decorate(cbx_DuplicateItem);
		AutoCompleteDecorator.decorate(cbx_RoundOff);
		AutoCompleteDecorator.decorate(cbx_PriceInclusiveTax);
		AutoCompleteDecorator.decorate(cbx_NewSales);
		AutoCompleteDecorator.decorate(cbx_SearchCode);
		AutoCompleteDecorator.decorate(cbx_BarcodeScan);
		AutoCompleteDecorator.decorate(cbx_ChangePrice);
		AutoCompleteDecorator.decorate(cbx_PrintOnSave);
		AutoCompleteDecorator.decorate(cbx_CashDrawer);
		AutoCompleteDecorator.decorate(cbx_PointSystem);
		AutoCompleteDecorator.decorate(cbx_QrCode);
		AutoCompleteDecorator.decorate(cbx_LiveSearch);
		AutoCompleteDecorator.decorate(cbx_PrintConfig);

		setActions();

	}

	/**
	 * Each CBox links one combo to the next in layout order, from cbx_AutoSaveInvoice down to
	 * cbx_PrintConfig, whose link leads to btnSave.
	 */
	private void setActions() {
		new CBox(cbx_AutoSaveInvoice).moveTo(cbx_ItemDiscount);
		new CBox(cbx_ItemDiscount).moveTo(cbx_DiscountPolicy);
		new CBox(cbx_DiscountPolicy).moveTo(cbx_ExtraDiscount);
		new CBox(cbx_ExtraDiscount).moveTo(cbx_Adjustment);
		new CBox(cbx_Adjustment).moveTo(cbx_AllowNegativeStock);
		new CBox(cbx_AllowNegativeStock).moveTo(cbx_AllowItemDescr);
		new CBox(cbx_AllowItemDescr).moveTo(cbx_DuplicateItem);
		new CBox(cbx_DuplicateItem).moveTo(cbx_RoundOff);
		new CBox(cbx_RoundOff).moveTo(cbx_PriceInclusiveTax);
		new CBox(cbx_PriceInclusiveTax).moveTo(cbx_NewSales);
		new CBox(cbx_NewSales).moveTo(cbx_SearchCode);
		new CBox(cbx_SearchCode).moveTo(cbx_BarcodeScan);
		new CBox(cbx_BarcodeScan).moveTo(cbx_ChangePrice);
		new CBox(cbx_ChangePrice).moveTo(cbx_PrintOnSave);
		new CBox(cbx_PrintOnSave).moveTo(cbx_CashDrawer);
		new CBox(cbx_CashDrawer).moveTo(cbx_PointSystem);
		new CBox(cbx_PointSystem).moveTo(cbx_QrCode);
		new CBox(cbx_QrCode).moveTo(cbx_LiveSearch);
		new CBox(cbx_LiveSearch).moveTo(cbx_PrintConfig);
		new CBox(cbx_PrintConfig).moveTo(btnSave);
		// This listener is the only path to onSave in this class; closing the frame any other way
		// writes nothing.
		btnSave.addActionListener(e -> onSave());
	}

	/**
	 * The steps run in order: write, reload, optionally open the user-access window, then close.
	 * Preference.loadList therefore runs only once all twenty values have been written.
	 */
	private void onSave() {
		saveAll();
		Preference.loadList();
		// Only admins get UsrAccess_S opened; other users just see this frame close.
		if (UserAccess.isAdmin()) {
			new WindowOpener(this).OpenDown(new UsrAccess_S());
		}
		doDefaultCloseAction();
	}

	/**
	 * One SavePrefs instance writes each combo under the number loadDefault read it from. For
	 * example, cbx_QrCode goes to 2022 and cbx_CashDrawer to 2045.
	 */
	private void saveAll() {

		SavePrefs save = new SavePrefs();
		save.save(cbx_AutoSaveInvoice, 2044);
		save.save(cbx_ItemDiscount, 2001);
		save.save(cbx_DiscountPolicy, 2002);
		save.save(cbx_ExtraDiscount, 2003);
		save.save(cbx_Adjustment, 2004);
		save.save(cbx_AllowNegativeStock, 2005);
		save.save(cbx_AllowItemDescr, 2012);
		save.save(cbx_DuplicateItem, 2008);
		save.save(cbx_RoundOff, 2007);
		save.save(cbx_PriceInclusiveTax, 2010);
		save.save(cbx_NewSales, 2019);
		save.save(cbx_SearchCode, 2014);
		save.save(cbx_BarcodeScan, 2015);
		save.save(cbx_ChangePrice, 2016);
		save.save(cbx_PrintOnSave, 2017);
		save.save(cbx_CashDrawer, 2045);
		save.save(cbx_PointSystem, 2020);
		save.save(cbx_QrCode, 2022);
		save.save(cbx_LiveSearch, 2030);
		save.save(cbx_PrintConfig, 2023); 
	}

}
