/*
 * Edits ten sales-return settings, each a YES/NO combo box bound to one numeric preference key.
 * The constructor runs initComponents to build the boxes and lay them out in a four-column grid.
 * It then runs loadDefault, which selects each stored value through Preference.getValue, adds
 * autocompletion and calls setActions. setActions chains the boxes in form order up to the save
 * button. Pressing SAVE writes every box back under its key, reloads the preference list and
 * closes the frame.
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

public class PrefSetup_SR extends JInternalFrame implements PreferenceNos {

	private static final String[] YES_NO = { "YES", "NO" };

	RootPanel rootPanel;
	/**
	 * There is one field per setting. Each is paired with a label in initComponents and with a
	 * single key that loadDefault and saveAll must share.
	 */
	ComboBox<String> cbx_ItemDisc, cbx_DiscInP, cbx_Expired, cbx_FreeQty, cbx_DuplicateItem, cbx_TaxInclPrice, cbx_RoundOff, cbx_ItemDescr, cbx_Volume,
			cbx_Area;

	Button btnSave;

	/**
	 * loadDefault depends on the boxes that initComponents creates, so the two calls cannot be
	 * swapped.
	 */
	public PrefSetup_SR() {
		initComponents();
		loadDefault();
	}

	private void initComponents() {
		rootPanel = new RootPanel().size(900, 360, new Gbc().get()).header("CONFIGURATION | SALES RETURN", true).withFooter().get();
		rootPanel.setCloseAction(this);

		cbx_ItemDisc = yesNo();
		cbx_DiscInP = yesNo();
		cbx_Expired = yesNo();
		cbx_FreeQty = yesNo();
		cbx_DuplicateItem = yesNo();
		cbx_TaxInclPrice = yesNo();
		cbx_RoundOff = yesNo();
		cbx_ItemDescr = yesNo();
		cbx_Volume = yesNo();
		cbx_Area = yesNo();

		btnSave = new Button().text("SAVE").bordered();

		// The column spec alternates a growing label column with a 100-wide box column, twice
		// across. With wrap 4, each row therefore holds two label-and-box pairs.
		new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 4, aligny center", "[grow][100][grow][100]", "")
				.addField(" Allow Discount in Items", cbx_ItemDisc).addField(" Calculate Discount as Percentage", cbx_DiscInP)
				.addField(" Allow expired item entry", cbx_Expired).addField(" Allow free quantity", cbx_FreeQty)
				.addField(" Allow duplicate item in invoice", cbx_DuplicateItem).addField(" Price is inclusive of Tax", cbx_TaxInclPrice)
				.addField(" Round off grand total", cbx_RoundOff).addField(" Allow description of items", cbx_ItemDescr)
				.addField(" Enable calculation of volume", cbx_Volume).addField(" Enable calculation of area", cbx_Area);

		// The empty label in the growing footer column takes the spare width, which keeps the save
		// button at the right.
		new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]").addComponent(new Label(""), "growx").addComponent(btnSave,
				"");

		this.setContentPane(rootPanel);
		this.pack();
	}

	/**
	 * Every box on this form is built from the same two-entry YES_NO array.
	 */
	private static ComboBox<String> yesNo() {
		return new ComboBox<>(YES_NO);
	}

	private void loadDefault() {
		this.setBackground(Application.FRAME_TRANSPARENT);
		// Keys are not in form order: Expired reads 2406, FreeQty 2404 and DuplicateItem 2403.
		// What counts is that each box uses the same key here and in saveAll.
		cbx_ItemDisc.setSelectedItem(Preference.getValue(2401));
		cbx_DiscInP.setSelectedItem(Preference.getValue(2402));
		cbx_Expired.setSelectedItem(Preference.getValue(2406));
		cbx_FreeQty.setSelectedItem(Preference.getValue(2404));
		cbx_DuplicateItem.setSelectedItem(Preference.getValue(2403));
		cbx_TaxInclPrice.setSelectedItem(Preference.getValue(2405));
		cbx_RoundOff.setSelectedItem(Preference.getValue(2412));
		cbx_ItemDescr.setSelectedItem(Preference.getValue(2409));
		cbx_Volume.setSelectedItem(Preference.getValue(2410));
		cbx_Area.setSelectedItem(Preference.getValue(2411));
		// Autocompletion is attached only after the stored values are selected. Each box therefore
		// already shows its setting when decoration begins.
		AutoCompleteDecorator.decorate(cbx_ItemDisc);
		AutoCompleteDecorator.decorate(cbx_DiscInP);
		AutoCompleteDecorator.decorate(cbx_Expired);
		AutoCompleteDecorator.decorate(cbx_FreeQty);
		AutoCompleteDecorator.decorate(cbx_DuplicateItem);
		AutoCompleteDecorator.decorate(cbx_TaxInclPrice);
		AutoCompleteDecorator.decorate(cbx_RoundOff);
		AutoCompleteDecorator.decorate(cbx_ItemDescr);
		AutoCompleteDecorator.decorate(cbx_Volume);
		AutoCompleteDecorator.decorate(cbx_Area);
		setActions();
	}

	private void setActions() {
		// Each link goes from a box to the next one in grid order, and the last link goes to
		// btnSave. If fields are reordered in the layout, the same change belongs here.
		new CBox(cbx_ItemDisc).moveTo(cbx_DiscInP);
		new CBox(cbx_DiscInP).moveTo(cbx_Expired);
		new CBox(cbx_Expired).moveTo(cbx_FreeQty);
		new CBox(cbx_FreeQty).moveTo(cbx_DuplicateItem);
		new CBox(cbx_DuplicateItem).moveTo(cbx_TaxInclPrice);
		new CBox(cbx_TaxInclPrice).moveTo(cbx_RoundOff);
		new CBox(cbx_RoundOff).moveTo(cbx_ItemDescr);
		new CBox(cbx_ItemDescr).moveTo(cbx_Volume);
		new CBox(cbx_Volume).moveTo(cbx_Area);
		new CBox(cbx_Area).moveTo(btnSave);
		btnSave.addActionListener(e -> onSave());
	}

	/**
	 * saveAll runs before Preference.loadList, so the reload follows every write.
	 * doDefaultCloseAction then closes the frame according to its default close operation.
	 */
	private void onSave() {
		saveAll();
		Preference.loadList();
		doDefaultCloseAction();
	}

	/**
	 * A single SavePrefs instance receives all ten boxes, each with the key it was loaded from in
	 * loadDefault.
	 */
	private void saveAll() {
		SavePrefs save = new SavePrefs();
		save.save(cbx_ItemDisc, 2401);
		save.save(cbx_DiscInP, 2402);
		save.save(cbx_Expired, 2406);
		save.save(cbx_FreeQty, 2404);
		save.save(cbx_DuplicateItem, 2403);
		save.save(cbx_TaxInclPrice, 2405);
		save.save(cbx_RoundOff, 2412);
		save.save(cbx_ItemDescr, 2409);
		save.save(cbx_Volume, 2410);
		save.save(cbx_Area, 2411);
	}
}
