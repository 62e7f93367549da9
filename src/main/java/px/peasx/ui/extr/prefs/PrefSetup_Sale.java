/*
 * Edits twenty sales settings as combo boxes, each bound to one numeric preference key. Nineteen
 * of the boxes offer YES and NO, and the QR-code box adds WITH-VALUE. The constructor builds and
 * lays out the boxes, then loadDefault selects each stored value from Preference, adds
 * autocompletion and calls setActions. setActions chains the boxes in form order ending at the
 * save button. SAVE writes every box under its key, reloads the preference list and closes the
 * frame, so a box changed in one method must be changed in the other too.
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

public class PrefSetup_Sale extends JInternalFrame implements PreferenceNos {

	private static final String[] YES_NO = { "YES", "NO" };

	RootPanel rootPanel;
	/**
	 * Twenty fields in all. Their order here, in the layout, in loadDefault and in saveAll is not
	 * the same, so match them by name and key, not by position.
	 */
	ComboBox<String> cbx_ItemDiscount, cbx_DiscountPolicy, cbx_ExtraDiscount, cbx_Adjustment, cbx_AllowNegativeStock, cbx_ShippedBilledQnty, cbx_DuplicateItem,
			cbx_RoundOff, cbx_PriceInclusiveTax, cbx_CounterSale, cbx_ItemDescr, cbx_ThirdUnit, cbx_Volume, cbx_Area, cbx_SearchCode, cbx_BarcodeScan,
			cbx_ChangePrice, cbx_PrintOnSave, cbx_ShowConfigBeforePrint,cbx_QrCode;

	Button btnSave;

	/**
	 * initComponents creates every box that loadDefault then fills, so it has to run first.
	 */
	public PrefSetup_Sale() {
		initComponents();
		loadDefault();
	}

	private void initComponents() {
		rootPanel = new RootPanel().size(900, 520, new Gbc().get()).header("CONFIGURATION | SALE", true).withFooter().get();
		rootPanel.setCloseAction(this);

		cbx_ItemDiscount = yesNo();
		cbx_DiscountPolicy = yesNo();
		cbx_ExtraDiscount = yesNo();
		cbx_Adjustment = yesNo();
		cbx_AllowNegativeStock = yesNo();
		cbx_ShippedBilledQnty = yesNo();
		cbx_DuplicateItem = yesNo();
		cbx_RoundOff = yesNo();
		cbx_PriceInclusiveTax = yesNo();
		cbx_CounterSale = yesNo();
		cbx_ItemDescr = yesNo();
		cbx_ThirdUnit = yesNo();
		cbx_Volume = yesNo();
		cbx_Area = yesNo();
		cbx_SearchCode = yesNo();
		cbx_BarcodeScan = yesNo();
		cbx_ChangePrice = yesNo();
		cbx_PrintOnSave = yesNo();
		cbx_ShowConfigBeforePrint = yesNo();
		// This box is built from its own three-entry array instead of yesNo. Because of that,
		// WITH-VALUE can be selected and is saved under key 2022 like any other choice.
		cbx_QrCode = new ComboBox<>(new String[] { "YES", "NO","WITH-VALUE" });

		btnSave = new Button().text("SAVE").bordered();

		// The four columns alternate a growing label column with a 100-wide box column. With wrap
		// 4, two label-and-box pairs share each row, so the twenty settings fill ten rows.
		new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 4, aligny center", "[grow][100][grow][100]", "")
				.addField(" Allow Discount in Items", cbx_ItemDiscount).addField(" Calculate Discount as Percentage", cbx_DiscountPolicy)
				.addField(" Allow extra/special discount", cbx_ExtraDiscount).addField(" Allow Adjustment", cbx_Adjustment)
				.addField(" Allow item entry when out of stock", cbx_AllowNegativeStock).addField(" Allow different shipped and billed qnty", cbx_ShippedBilledQnty)
				.addField(" Allow duplicate item in invoice", cbx_DuplicateItem).addField(" Always round off grand total", cbx_RoundOff)
				.addField(" Sale price is inclusive of Tax", cbx_PriceInclusiveTax).addField(" Enable counter sale", cbx_CounterSale)
				.addField(" Enable Item Description", cbx_ItemDescr).addField(" Show 3rd unit/Packaging unit of item", cbx_ThirdUnit)
				.addField(" Enable calculation of volume", cbx_Volume).addField(" Enable calculation of area", cbx_Area)
				.addField(" Search item by code only", cbx_SearchCode).addField(" Auto add item on barcode scan", cbx_BarcodeScan)
				.addField(" Allow price change during sales", cbx_ChangePrice).addField(" Always print when save", cbx_PrintOnSave)
				.addField(" Show config before print", cbx_ShowConfigBeforePrint).addField(" Print QR Code",cbx_QrCode);

		// The empty label fills the growing column, which pushes btnSave to the right edge of the
		// footer.
		new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]").addComponent(new Label(""), "growx").addComponent(btnSave,
				"");

		this.setContentPane(rootPanel);
		this.pack();

	}

	/**
	 * This factory serves the nineteen two-option boxes; cbx_QrCode is the one box that does not
	 * use it.
	 */
	private static ComboBox<String> yesNo() {
		return new ComboBox<>(YES_NO);
	}

	private void loadDefault() {
		this.setBackground(Application.FRAME_TRANSPARENT);
		// Load order is not key order: DuplicateItem reads 2008 before RoundOff reads 2007, and
		// Volume and Area use 2036 and 2037. Only the pairing of box and key matters, and it must
		// match saveAll.
		cbx_ItemDiscount.setSelectedItem(Preference.getValue(2001));
		cbx_DiscountPolicy.setSelectedItem(Preference.getValue(2002));
		cbx_ExtraDiscount.setSelectedItem(Preference.getValue(2003));
		cbx_Adjustment.setSelectedItem(Preference.getValue(2004));
		cbx_AllowNegativeStock.setSelectedItem(Preference.getValue(2005));
		cbx_ShippedBilledQnty.setSelectedItem(Preference.getValue(2006));
		cbx_DuplicateItem.setSelectedItem(Preference.getValue(2008));
		cbx_RoundOff.setSelectedItem(Preference.getValue(2007));
		cbx_PriceInclusiveTax.setSelectedItem(Preference.getValue(2010));
		cbx_CounterSale.setSelectedItem(Preference.getValue(2009));
		cbx_ItemDescr.setSelectedItem(Preference.getValue(2012));
		cbx_ThirdUnit.setSelectedItem(Preference.getValue(2013));
		cbx_Volume.setSelectedItem(Preference.getValue(2036));
		cbx_Area.setSelectedItem(Preference.getValue(2037));
		cbx_SearchCode.setSelectedItem(Preference.getValue(2014));
		cbx_BarcodeScan.setSelectedItem(Preference.getValue(2015));
		cbx_ChangePrice.setSelectedItem(Preference.getValue(2016));
		cbx_PrintOnSave.setSelectedItem(Preference.getValue(2017));
		cbx_ShowConfigBeforePrint.setSelectedItem(Preference.getValue(2023));
		// cbx_QrCode reads key 2022, and its stored value can be any of its three entries.
		cbx_QrCode.setSelectedItem(Preference.getValue(2022));

		// Decoration comes after every selection, so the autocompletion is attached to boxes that
		// already show their stored values.
		AutoCompleteDecorator.decorate(cbx_ItemDiscount);
		AutoCompleteDecorator.decorate(cbx_DiscountPolicy);
		AutoCompleteDecorator.decorate(cbx_ExtraDiscount);
		AutoCompleteDecorator.decorate(cbx_Adjustment);
		AutoCompleteDecorator.decorate(cbx_AllowNegativeStock);
		AutoCompleteDecorator.decorate(cbx_ShippedBilledQnty);
		AutoCompleteDecorator.decorate(cbx_DuplicateItem);
		AutoCompleteDecorator.decorate(cbx_RoundOff);
		AutoCompleteDecorator.decorate(cbx_PriceInclusiveTax);
		AutoCompleteDecorator.decorate(cbx_CounterSale);
		AutoCompleteDecorator.decorate(cbx_ItemDescr);
		AutoCompleteDecorator.decorate(cbx_ThirdUnit);
		AutoCompleteDecorator.decorate(cbx_Volume);
		AutoCompleteDecorator.decorate(cbx_Area);
		AutoCompleteDecorator.decorate(cbx_SearchCode);
		AutoCompleteDecorator.decorate(cbx_BarcodeScan);
		AutoCompleteDecorator.decorate(cbx_ChangePrice);
		AutoCompleteDecorator.decorate(cbx_PrintOnSave);
		AutoCompleteDecorator.decorate(cbx_ShowConfigBeforePrint);
		AutoCompleteDecorator.decorate(cbx_QrCode);
		setActions();
	}

	private void setActions() {
		// Each box links to the next in grid order, for example ItemDiscount to DiscountPolicy.
		// Inserting a setting means splicing it into this chain at the same place it takes in the
		// layout.
		new CBox(cbx_ItemDiscount).moveTo(cbx_DiscountPolicy);
		new CBox(cbx_DiscountPolicy).moveTo(cbx_ExtraDiscount);
		new CBox(cbx_ExtraDiscount).moveTo(cbx_Adjustment);
		new CBox(cbx_Adjustment).moveTo(cbx_AllowNegativeStock);
		new CBox(cbx_AllowNegativeStock).moveTo(cbx_ShippedBilledQnty);
		new CBox(cbx_ShippedBilledQnty).moveTo(cbx_DuplicateItem);
		new CBox(cbx_DuplicateItem).moveTo(cbx_RoundOff);
		new CBox(cbx_RoundOff).moveTo(cbx_PriceInclusiveTax);
		new CBox(cbx_PriceInclusiveTax).moveTo(cbx_CounterSale);
		new CBox(cbx_CounterSale).moveTo(cbx_ItemDescr);
		new CBox(cbx_ItemDescr).moveTo(cbx_ThirdUnit);
		new CBox(cbx_ThirdUnit).moveTo(cbx_Volume);
		new CBox(cbx_Volume).moveTo(cbx_Area);
		new CBox(cbx_Area).moveTo(cbx_SearchCode);
		new CBox(cbx_SearchCode).moveTo(cbx_BarcodeScan);
		new CBox(cbx_BarcodeScan).moveTo(cbx_ChangePrice);
		new CBox(cbx_ChangePrice).moveTo(cbx_PrintOnSave);
		new CBox(cbx_PrintOnSave).moveTo(cbx_ShowConfigBeforePrint);
		new CBox(cbx_ShowConfigBeforePrint).moveTo(cbx_QrCode);
		// cbx_QrCode is the last box in the chain, so its link goes to btnSave.
		new CBox(cbx_QrCode).moveTo(btnSave);
		btnSave.addActionListener(e -> onSave());
	}

	/**
	 * All twenty values are written before Preference.loadList runs, so the reload follows every
	 * write. doDefaultCloseAction then closes the frame according to its default close operation.
	 */
	private void onSave() {
		saveAll();
		Preference.loadList();
		doDefaultCloseAction();
	}

	/**
	 * Save order differs from loadDefault: ThirdUnit, Volume and Area are written before
	 * ItemDescr. Each box is still written under the key it was read from. When adding a setting,
	 * add it here and in loadDefault with the same key.
	 */
	private void saveAll() {
		SavePrefs save = new SavePrefs();
		save.save(cbx_ItemDiscount, 2001);
		save.save(cbx_DiscountPolicy, 2002);
		save.save(cbx_ExtraDiscount, 2003);
		save.save(cbx_Adjustment, 2004);
		save.save(cbx_AllowNegativeStock, 2005);
		save.save(cbx_ShippedBilledQnty, 2006);
		save.save(cbx_DuplicateItem, 2008);
		save.save(cbx_RoundOff, 2007);
		save.save(cbx_PriceInclusiveTax, 2010);
		save.save(cbx_CounterSale, 2009);
		save.save(cbx_ThirdUnit, 2013);
		save.save(cbx_Volume, 2036);
		save.save(cbx_Area, 2037);
		save.save(cbx_ItemDescr, 2012);
		save.save(cbx_SearchCode, 2014);
		save.save(cbx_BarcodeScan, 2015);
		save.save(cbx_ChangePrice, 2016);
		save.save(cbx_PrintOnSave, 2017);
		save.save(cbx_ShowConfigBeforePrint, 2023);
		save.save(cbx_QrCode, 2022);
	}
}
