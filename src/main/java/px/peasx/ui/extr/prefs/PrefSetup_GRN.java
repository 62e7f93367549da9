/*
 * Builds a frame for the GR NOTE preferences, made of eleven YES/NO combo boxes that are each
 * bound to a numeric preference key. The constructor lays out the boxes first. Then loadDefault
 * selects each box's stored value through Preference.getValue, adds auto-completion, and links the
 * boxes in a chain that ends at the Save button. Pressing Save writes every box back through
 * SavePrefs under the same key it was read from, calls Preference.loadList and closes the frame.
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

public class PrefSetup_GRN extends JInternalFrame
		implements
			PreferenceNos {

	/**
	 * Option list passed to every box that yesNo() builds, so each box here offers exactly YES and
	 * NO.
	 */
	private static final String[] YES_NO = {
			"YES", "NO"
	};

	RootPanel rootPanel;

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
	 * initComponents must run first, because loadDefault dereferences every combo box and btnSave;
	 * swapping the two calls would throw a NullPointerException.
	 */
	public PrefSetup_GRN() {
		initComponents();
		loadDefault();
	}

	private void initComponents() {
		rootPanel = new RootPanel()
				.size(900, 400, new Gbc().get())
				.header("CONFIGURATION | GR NOTE", true)
				.withFooter()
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

		// The column spec alternates growing columns with 100-wide ones, and 'wrap 4' starts a new
		// row every four cells. The order of addField calls sets the on-screen order, and
		// setActions follows that same order.
		new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 4, aligny center",
				"[grow][100][grow][100]", "")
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
				.addField(" Enable calculation of area", cbx_Area)

		;

		// The empty label fills the only growing column, taking all spare width so that the Save
		// button sits at the right edge of the footer.
		new LayoutBuilder(rootPanel.getFooterPane(),
				"insets 12, gap 2, aligny center",
				"[grow][]", "[]")
						.addComponent(new Label(""), "growx")
						.addComponent(btnSave, "");

		// pack() runs after the content pane is set, so the frame is sized from rootPanel.
		setContentPane(rootPanel);
		this.pack();
	}

	/**
	 * Each call returns a separate ComboBox instance built over YES_NO.
	 */
	private static ComboBox<String> yesNo() {
		return new ComboBox(YES_NO);
	}

	private void loadDefault() {
		this.setBackground(Application.FRAME_TRANSPARENT);

		// Each box is tied to a fixed key, and saveAll must use the same key for it; for example,
		// cbx_RoundOff reads 5013 here and writes 5013 there. A mismatch would make a box load
		// from one entry and save to another. The calls run in a different order from the layout,
		// but each one touches only its own box.
		cbx_ItemDisc.setSelectedItem(Preference.getValue(5001));
		cbx_DiscInP.setSelectedItem(Preference.getValue(5002));
		cbx_Expired.setSelectedItem(Preference.getValue(5006));
		cbx_FreeQty.setSelectedItem(Preference.getValue(5004));
		cbx_Stock.setSelectedItem(Preference.getValue(5007));
		cbx_DuplicateItem.setSelectedItem(Preference.getValue(5003));
		cbx_TaxInclPrice.setSelectedItem(Preference.getValue(5005));
		cbx_RoundOff.setSelectedItem(Preference.getValue(5013));
		cbx_ItemDescr.setSelectedItem(Preference.getValue(5010));
		cbx_Volume.setSelectedItem(Preference.getValue(5011));
		cbx_Area.setSelectedItem(Preference.getValue(5012));

		// SwingX auto-completion lets YES or NO be chosen by typing its leading characters.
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
	 * setActions is called only from loadDefault, which the constructor runs once, so the Save
	 * listener is added once per frame. Each CBox links a box to the next one in layout order, and
	 * the last box links to btnSave.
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

		btnSave.addActionListener(e -> onSave());
	}

	/**
	 * Saving comes first, so Preference.loadList runs only after every key is written. After that,
	 * the frame closes through its default close action.
	 */
	private void onSave() {
		saveAll();
		Preference.loadList();
		doDefaultCloseAction();
	}

	/**
	 * One SavePrefs instance writes each box's current selection under its key. The key pairs
	 * match loadDefault one-for-one.
	 */
	private void saveAll() {

		SavePrefs save = new SavePrefs();

		save.save(cbx_ItemDisc, 5001);
		save.save(cbx_DiscInP, 5002);
		save.save(cbx_Expired, 5006);
		save.save(cbx_FreeQty, 5004);
		save.save(cbx_Stock, 5007);
		save.save(cbx_DuplicateItem, 5003);
		save.save(cbx_TaxInclPrice, 5005);
		save.save(cbx_RoundOff, 5013);
		save.save(cbx_ItemDescr, 5010);
		save.save(cbx_Volume, 5011);
		save.save(cbx_Area, 5012);

	}
}
