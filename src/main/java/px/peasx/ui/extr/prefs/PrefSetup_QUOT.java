/*
 * Edits the quotation preferences as eleven YES/NO combo boxes in an internal frame. The
 * constructor builds the form, then loadDefault selects each box's stored value from
 * Preference.getValue by a numeric key in the 6000 range, decorates the boxes and wires focus and
 * saving. On SAVE every box is written back through SavePrefs under the key it was loaded from,
 * Preference.loadList is called and the frame closes. Each key appears once in loadDefault and
 * once in saveAll, and the two lists must stay in step.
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

public class PrefSetup_QUOT extends JInternalFrame implements PreferenceNos {

//	UI
	private static final String[] YES_NO = { "YES", "NO" };
	RootPanel rootPanel;

	/**
	 * The box objects are handed straight to SavePrefs.save, which receives the whole box along
	 * with its key.
	 */
	ComboBox<String> cbx_ItemDisc, cbx_DiscInP, cbx_Expired, cbx_FreeQty, cbx_Stock, cbx_DuplicateItem, cbx_TaxInclPrice,
			cbx_RoundOff, cbx_ItemDescr, cbx_Volume, cbx_Area;
	Button btnSave;

	/**
	 * The call order matters: loadDefault works on the boxes that initComponents creates, so it
	 * cannot run before them.
	 */
	public PrefSetup_QUOT() {
		initComponents();
		loadDefault();
	}

//	UI Handling

	private void initComponents() {
		rootPanel = new RootPanel().size(900, 400, new Gbc().get()).header("CONFIGURATION | QUOTATION", true)
				.withFooter().get();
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

		// Four column specs with wrap 4 give four cells per row, a growing cell next to a 100-wide
		// one, twice; the add order here is also the focus order used in setActions.
		new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 4, aligny center", "[grow][100][grow][100]",
				"").addField(" Allow Discount in Items", cbx_ItemDisc).addField(" Calculate Discount as Percentage",
						cbx_DiscInP)
				.addField(" Allow expired item entry", cbx_Expired).addField(" Allow free quantity", cbx_FreeQty)
				.addField(" Allow item entry when out of stock", cbx_Stock)
				.addField(" Allow duplicate item in invoice", cbx_DuplicateItem)
				.addField(" Price is inclusive of Tax", cbx_TaxInclPrice).addField(" Round off grand total", cbx_RoundOff)
				.addField(" Allow description of items", cbx_ItemDescr)
				.addField(" Enable calculation of volume", cbx_Volume).addField(" Enable calculation of area", cbx_Area);

		// The empty growing label fills the left column so the save button sits at the right end
		// of the footer.
		new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]")
				.addComponent(new Label(""), "growx").addComponent(btnSave, "");

		this.setContentPane(rootPanel);
		this.pack();

	}

	private static ComboBox<String> yesNo() {
		return new ComboBox<String>(YES_NO);
	}

//	UI Logic

	private void loadDefault() {
		this.setBackground(Application.FRAME_TRANSPARENT);

		// Keys are matched to boxes by hand and not in numeric order: cbx_Stock reads 6007 and
		// cbx_DuplicateItem reads 6003. saveAll uses exactly these pairs.
		cbx_ItemDisc.setSelectedItem(Preference.getValue(6001));
		cbx_DiscInP.setSelectedItem(Preference.getValue(6002));
		cbx_Expired.setSelectedItem(Preference.getValue(6006));
		cbx_FreeQty.setSelectedItem(Preference.getValue(6004));
		cbx_Stock.setSelectedItem(Preference.getValue(6007));
		cbx_DuplicateItem.setSelectedItem(Preference.getValue(6003));
		cbx_TaxInclPrice.setSelectedItem(Preference.getValue(6005));
		cbx_RoundOff.setSelectedItem(Preference.getValue(6013));
		cbx_ItemDescr.setSelectedItem(Preference.getValue(6010));
		cbx_Volume.setSelectedItem(Preference.getValue(6011));
		cbx_Area.setSelectedItem(Preference.getValue(6012));

		// Decoration comes after the stored values are selected and lets typed text complete to
		// YES or NO.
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

	private void setActions() {

		// Focus moves from each box to the next in layout order and ends on btnSave; a field added
		// to the form needs its own link here.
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

	private void onSave() {
		// Preference.loadList is called only after every write in saveAll, and the frame is closed
		// last.
		saveAll();
		Preference.loadList();
		doDefaultCloseAction();
	}

	private void saveAll() {
		SavePrefs save = new SavePrefs();
		save.save(cbx_ItemDisc, 6001);
		save.save(cbx_DiscInP, 6002);
		save.save(cbx_Expired, 6006);
		save.save(cbx_FreeQty, 6004);
		save.save(cbx_Stock, 6007);
		save.save(cbx_DuplicateItem, 6003);
		save.save(cbx_TaxInclPrice, 6005);
		save.save(cbx_RoundOff, 6013);		
		save.save(cbx_ItemDescr, 6010);
		save.save(cbx_Volume, 6011);
		save.save(cbx_Area, 6012);
	}

}
