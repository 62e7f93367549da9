/*
 * Internal frame showing eleven challan preferences as YES/NO combos. Each combo is read from
 * Preference by its number in loadDefault and written back under the same number in saveAll. The
 * constructor builds and lays out every combo before loadDefault runs, because loadDefault selects
 * items in them and then chains focus between them. SAVE writes all eleven values, reloads the
 * Preference list and closes the frame. The number-to-combo pairing appears twice, so both lists
 * must change together.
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

public class PrefSetup_CLN extends JInternalFrame implements PreferenceNos {

	/**
	 * Shared by every combo built through yesNo, so all eleven offer the same two choices.
	 */
	private static final String[] YES_NO = { "YES", "NO" };
	// FRAME FIELDS
	RootPanel rootPanel;

	// COMBO BOXES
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

	public PrefSetup_CLN() {
		initComponents();
		loadDefault();
	}

	private void initComponents() {
		// A 900 by 520 style root panel here is 900 by 400, with a header and a footer; the footer
		// pane holds the SAVE button added below.
		rootPanel = new RootPanel().size(900, 400, new Gbc().get()).header("CONFIGURATION | CHALLAN", true).withFooter()
				.get();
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

		// The constraint strings give four columns, alternating growing label space and 100-wide
		// cells, and wrap after four cells; the order of addField calls is the on-screen order
		// that setActions follows for focus.
		new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 4, aligny center",
				"[grow][100][grow][100]", "").addField(" Allow Discount in Items", cbx_ItemDisc)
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

		// An empty growing label takes up the spare width, so SAVE sits at the right of the
		// footer.
		new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]")
				.addComponent(new Label(""), "growx").addComponent(btnSave, "");

		setContentPane(rootPanel); 
		pack();
	}

	/**
	 * Each call returns a new combo over the shared YES_NO array.
	 */
	private static ComboBox<String> yesNo() {
		return new ComboBox<>(YES_NO);
	}

	/**
	 * The numbers are not in numeric order. For example, 4013 loads into cbx_Expired before 4011
	 * loads into cbx_FreeQty. saveAll must keep the same pairing.
	 */
	private void loadDefault() {

		setBackground(Application.FRAME_TRANSPARENT);

		cbx_ItemDisc.setSelectedItem(Preference.getValue(4008));
		cbx_DiscInP.setSelectedItem(Preference.getValue(4009));
		cbx_Expired.setSelectedItem(Preference.getValue(4013));
		cbx_FreeQty.setSelectedItem(Preference.getValue(4011));
		cbx_Stock.setSelectedItem(Preference.getValue(4014));
		cbx_DuplicateItem.setSelectedItem(Preference.getValue(4010));
		cbx_TaxInclPrice.setSelectedItem(Preference.getValue(4012));
		cbx_RoundOff.setSelectedItem(Preference.getValue(4020));
		cbx_ItemDescr.setSelectedItem(Preference.getValue(4017));
		cbx_Volume.setSelectedItem(Preference.getValue(4019));
		cbx_Area.setSelectedItem(Preference.getValue(4018));

		// SwingX AutoCompleteDecorator adds type-ahead selection to each combo; it runs after the
		// initial selections are set.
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

	/**
	 * Each CBox links one combo to the next in layout order, from cbx_ItemDisc down to cbx_Area,
	 * whose link leads to btnSave.
	 */
	private void setActions() {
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
		// This listener is the only path to onSave in this class; closing the frame any other way
		// writes nothing.
		btnSave.addActionListener(e -> onSave());
	}

	/**
	 * Preference.loadList runs only after all eleven values have been written, and the frame
	 * closes last.
	 */
	private void onSave() {
		saveAll();
		Preference.loadList();
		doDefaultCloseAction();
	}

	/**
	 * One SavePrefs instance writes each combo under the number loadDefault read it from, for
	 * example cbx_Area under 4018.
	 */
	private void saveAll() {

		SavePrefs save = new SavePrefs();
		save.save(cbx_ItemDisc, 4008);
		save.save(cbx_DiscInP, 4009);
		save.save(cbx_Expired, 4013);
		save.save(cbx_FreeQty, 4011);
		save.save(cbx_Stock, 4014);
		save.save(cbx_DuplicateItem, 4010);
		save.save(cbx_TaxInclPrice, 4012);
		save.save(cbx_RoundOff, 4020);
		save.save(cbx_ItemDescr, 4017);
		save.save(cbx_Volume, 4019);
		save.save(cbx_Area, 4018);

	}

}
