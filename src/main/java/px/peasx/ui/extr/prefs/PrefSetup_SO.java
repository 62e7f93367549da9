/*
 * Edits the sales-order preferences as ten YES/NO combo boxes in an internal frame. The
 * constructor builds the form, then loadDefault selects each box's stored value from
 * Preference.getValue by a numeric key in the 2300 range, decorates the boxes and wires focus and
 * saving. On SAVE seven boxes are always written through SavePrefs; the three user-permission
 * boxes are written only when UserAccess.isAdmin is true. Preference.loadList is then called and
 * the frame closes. Each key appears in loadDefault and saveAll, and the two must stay in step.
 */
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

public class PrefSetup_SO extends JInternalFrame implements PreferenceNos {

//	UI
	private static final String[] YES_NO = { "YES", "NO" };
	RootPanel rootPanel;

	/**
	 * cbx_FreeQty is labelled "Allow different shipped and billed qnty" on this form and is stored
	 * under key 2305.
	 */
	ComboBox<String> cbx_ItemDisc, cbx_DiscInP, cbx_NegativeStock, cbx_FreeQty, cbx_DuplicateItem, cbx_TaxInclPrice,
			cbx_RoundOff, cbx_UserPrice, cbx_ModifyOrder, cbx_Delete;
	Button btnSave;

	/**
	 * loadDefault needs the boxes that initComponents creates, so the two calls must stay in this
	 * order.
	 */
	public PrefSetup_SO() {
		initComponents();
		loadDefault();
	}

//	UI Handling

	private void initComponents() {
		rootPanel = new RootPanel().size(900, 380, new Gbc().get()).header("CONFIGURATION | SALES ORDER", true)
				.withFooter().get();
		rootPanel.setCloseAction(this);

		cbx_ItemDisc = yesNo();
		cbx_DiscInP = yesNo();
		cbx_NegativeStock = yesNo();
		cbx_FreeQty = yesNo();
		cbx_DuplicateItem = yesNo();
		cbx_TaxInclPrice = yesNo();
		cbx_RoundOff = yesNo();
		cbx_UserPrice = yesNo();
		cbx_ModifyOrder = yesNo();
		cbx_Delete = yesNo();

		btnSave = new Button().text("SAVE").bordered();

		// Four column specs with wrap 4 give four cells per row; the ten fields are added in the
		// same order as the focus chain in setActions.
		new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 4, aligny center", "[grow][100][grow][100]",
				"").addField(" Allow Discount in Items", cbx_ItemDisc).addField(" Calculate Discount as Percentage", cbx_DiscInP)
				.addField(" Allow item entry when out of stock", cbx_NegativeStock)
				.addField(" Allow different shipped and billed qnty", cbx_FreeQty)
				.addField(" Allow duplicate item in invoice", cbx_DuplicateItem)
				.addField(" Price is inclusive of Tax", cbx_TaxInclPrice)
				.addField(" Round off grand total", cbx_RoundOff)
				.addField(" User can modify price", cbx_UserPrice)
				.addField(" User can modify sales order", cbx_ModifyOrder)
				.addField(" User can delete sales order", cbx_Delete)
				;

		// The empty growing label pushes the save button to the right end of the footer.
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

		// Keys are paired by hand, not in field order: cbx_NegativeStock reads 2304, cbx_FreeQty
		// 2305 and cbx_DuplicateItem 2303. saveAll must repeat these pairs.
		cbx_ItemDisc.setSelectedItem(Preference.getValue(2301));
		cbx_DiscInP.setSelectedItem(Preference.getValue(2302));
		cbx_NegativeStock.setSelectedItem(Preference.getValue(2304));
		cbx_FreeQty.setSelectedItem(Preference.getValue(2305));
		cbx_DuplicateItem.setSelectedItem(Preference.getValue(2303));
		cbx_TaxInclPrice.setSelectedItem(Preference.getValue(2306));
		cbx_RoundOff.setSelectedItem(Preference.getValue(2307));
		// The three permission boxes are filled from stored values for every user, whether or not
		// they are an administrator.
		cbx_UserPrice.setSelectedItem(Preference.getValue(2312));
		cbx_ModifyOrder.setSelectedItem(Preference.getValue(2310));
		cbx_Delete.setSelectedItem(Preference.getValue(2311));

		// Decoration after selection lets typed text complete to YES or NO in each box.
		AutoCompleteDecorator.decorate(cbx_ItemDisc);
		AutoCompleteDecorator.decorate(cbx_DiscInP);
		AutoCompleteDecorator.decorate(cbx_NegativeStock);
		AutoCompleteDecorator.decorate(cbx_FreeQty);
		AutoCompleteDecorator.decorate(cbx_DuplicateItem);
		AutoCompleteDecorator.decorate(cbx_TaxInclPrice);
		AutoCompleteDecorator.decorate(cbx_RoundOff);
		AutoCompleteDecorator.decorate(cbx_UserPrice);
		AutoCompleteDecorator.decorate(cbx_ModifyOrder);
		AutoCompleteDecorator.decorate(cbx_Delete);

		setActions();

	}

	private void setActions() {

		// Focus passes from box to box in layout order and ends on btnSave, so a new field needs
		// its own link here.
		new CBox(cbx_ItemDisc).moveTo(cbx_DiscInP);
		new CBox(cbx_DiscInP).moveTo(cbx_NegativeStock);
		new CBox(cbx_NegativeStock).moveTo(cbx_FreeQty);
		new CBox(cbx_FreeQty).moveTo(cbx_DuplicateItem);
		new CBox(cbx_DuplicateItem).moveTo(cbx_TaxInclPrice);
		new CBox(cbx_TaxInclPrice).moveTo(cbx_RoundOff);
		new CBox(cbx_RoundOff).moveTo(cbx_UserPrice);
		new CBox(cbx_UserPrice).moveTo(cbx_ModifyOrder);
		new CBox(cbx_ModifyOrder).moveTo(cbx_Delete);
		new CBox(cbx_Delete).moveTo(btnSave);
		
		btnSave.addActionListener(e -> onSave());
	}

	private void onSave() {
		// saveAll runs before the reload and the close, so even a non-admin save still reloads
		// preferences and closes the frame.
		saveAll();
		Preference.loadList();
		doDefaultCloseAction();
	}

	private void saveAll() {
		SavePrefs save = new SavePrefs();
		save.save(cbx_ItemDisc, 2301);
		save.save(cbx_DiscInP, 2302);
		save.save(cbx_NegativeStock, 2304);
		save.save(cbx_FreeQty, 2305);
		save.save(cbx_DuplicateItem, 2303);
		save.save(cbx_TaxInclPrice, 2306);
		save.save(cbx_RoundOff, 2307);
		// user permission settings are saved only by an administrator
		if (UserAccess.isAdmin()) {
			// When isAdmin is false, changes to these three boxes are dropped without any message,
			// while the other seven values are still written.
			save.save(cbx_UserPrice, 2312);
			save.save(cbx_ModifyOrder, 2310);
			save.save(cbx_Delete, 2311);			
		}
	}

}
