/*
 * Builds the inventory preferences frame with eighteen combo boxes. Sixteen of them offer YES/NO,
 * one offers a supply type and one a default tax. Construction lays out the boxes and then loads
 * each one's stored selection from Preference.getValue by numeric key. It then adds
 * auto-completion and chains the boxes through CBox in layout order, ending at the Save button.
 * Save writes every box back under the same key through SavePrefs, calls Preference.loadList, and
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

public class PrefSetup_Inv extends JInternalFrame
		implements
			PreferenceNos {

	/**
	 * Shared option list for the sixteen yes/no boxes. The supply-type and tax boxes build their
	 * own lists instead.
	 */
	private static final String[] YES_NO = {
			"YES", "NO"
	};

	RootPanel rootPanel;

	ComboBox<String> cbx_DefaultSupplyType;
	ComboBox<String> cbx_DefaultTax;
	ComboBox<String> cbx_MaintainStock;
	ComboBox<String> cbx_ItemCode;
	ComboBox<String> cbx_ItemName;
	ComboBox<String> cbx_MaintainBatch;
	ComboBox<String> cbx_MultipleGodown;
	ComboBox<String> cbx_ItemGroup;
	ComboBox<String> cbx_EnableCompany;
	ComboBox<String> cbx_HasPrice;
	ComboBox<String> cbx_ItemDescr;
	ComboBox<String> cbx_DifferentPricing;
	ComboBox<String> cbx_ApplyTax;
	ComboBox<String> cbx_EnablePackaging;
	ComboBox<String> cbx_UseSecondaryUnit;
	ComboBox<String> cbx_InclusiveTax;
	ComboBox<String> cbx_EnableSlNo;
	ComboBox<String> cbx_EnableRack;

	Button btnSave;

	/**
	 * loadDefault depends on the components that initComponents creates, so this order must stay.
	 */
	public PrefSetup_Inv() {
		initComponents();
		loadDefault();
	}

	private void initComponents() {
		rootPanel = new RootPanel()
				.size(900, 500, new Gbc().get())
				.header("PREFERENCES | INVENTORY", true)
				.withFooter()
				.get();

		rootPanel.setCloseAction(this);
		// These two boxes use their own option lists. The value stored under key 1001 is selected
		// here, and key 1008 is used the same way for cbx_DefaultTax. A stored value that is
		// outside GOODS/SERVICE/SELECT, or outside GST/VAT, has no matching entry in its list.
		cbx_DefaultSupplyType = new ComboBox(new String[]{
				"GOODS", "SERVICE", "SELECT"
		});
		cbx_DefaultTax = new ComboBox(new String[]{
				"GST", "VAT"
		});
		cbx_MaintainStock = yesNo();
		cbx_ItemCode = yesNo();
		cbx_ItemName = yesNo();
		cbx_MaintainBatch = yesNo();
		cbx_MultipleGodown = yesNo();
		cbx_ItemGroup = yesNo();
		cbx_EnableCompany = yesNo();
		cbx_HasPrice = yesNo();
		cbx_ItemDescr = yesNo();
		cbx_DifferentPricing = yesNo();
		cbx_ApplyTax = yesNo();
		cbx_EnablePackaging = yesNo();
		cbx_UseSecondaryUnit = yesNo();
		cbx_InclusiveTax = yesNo();
		cbx_EnableSlNo = yesNo();
		cbx_EnableRack = yesNo();

		btnSave = new Button().text("SAVE").bordered();

		// The layout order differs from the field declaration order: cbx_EnableCompany is placed
		// eighth and cbx_DefaultTax comes right after cbx_ApplyTax. The CBox chain in setActions
		// follows this layout order, not the declarations.
		new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 4, aligny center",
				"[grow][100][grow][100]", "")
						.addField(" Default supply type", cbx_DefaultSupplyType)
						.addField(" Maintain stock ?", cbx_MaintainStock)
						.addField(" Allow duplicate item code?", cbx_ItemCode)
						.addField(" Allow duplicate item name?", cbx_ItemName)
						.addField(" Maintain batch and expiry ?", cbx_MaintainBatch)
						.addField(" Multiple location/godown", cbx_MultipleGodown)
						.addField(" Enable item grouping", cbx_ItemGroup)
						.addField(" Maintain Brand of items", cbx_EnableCompany)
						.addField(" Item has price", cbx_HasPrice)
						.addField(" Enable Item Description", cbx_ItemDescr)
						.addField(" Different sale/purchase Price", cbx_DifferentPricing)
						.addField(" Enable item tax", cbx_ApplyTax)
						.addField(" Default tax in inventory", cbx_DefaultTax)
						.addField(" Enable packaging in Items", cbx_EnablePackaging)
						.addField(" Use secondary 'Unit of Measure'", cbx_UseSecondaryUnit)
						.addField(" Inventory prices are inclusive of tax", cbx_InclusiveTax)
						.addField(" Enable serial number tracking", cbx_EnableSlNo)
						.addField(" Enable rack /inhouse location", cbx_EnableRack);

		// The empty label takes the growing column and pushes the Save button to the right end of
		// the footer.
		new LayoutBuilder(rootPanel.getFooterPane(),
				"insets 12, gap 2, aligny center",
				"[grow][]", "[]")
						.addComponent(new Label(""), "growx")
						.addComponent(btnSave, "");

		setContentPane(rootPanel);
		this.pack();
	}

	/**
	 * Returns a new ComboBox over YES_NO on each call, so no two fields share a box.
	 */
	private static ComboBox<String> yesNo() {
		return new ComboBox(YES_NO);
	}

	private void loadDefault() {
		this.setBackground(Application.FRAME_TRANSPARENT);

		// Each box reads the same key that saveAll writes for it. For example, cbx_ItemDescr uses
		// 1208 in both places and cbx_EnableCompany uses 1012. Here cbx_EnableCompany is loaded
		// last even though it appears eighth on screen; the order of these calls does not matter,
		// since each one sets only its own box.
		cbx_DefaultSupplyType.setSelectedItem(Preference.getValue(1001));
		cbx_MaintainStock.setSelectedItem(Preference.getValue(1002));
		cbx_ItemCode.setSelectedItem(Preference.getValue(1022));
		cbx_ItemName.setSelectedItem(Preference.getValue(1021));
		cbx_MaintainBatch.setSelectedItem(Preference.getValue(1003));
		cbx_MultipleGodown.setSelectedItem(Preference.getValue(1004));
		cbx_ItemGroup.setSelectedItem(Preference.getValue(1015));
		cbx_HasPrice.setSelectedItem(Preference.getValue(1005));
		cbx_ItemDescr.setSelectedItem(Preference.getValue(1208));
		cbx_DifferentPricing.setSelectedItem(Preference.getValue(1006));
		cbx_ApplyTax.setSelectedItem(Preference.getValue(1007));
		cbx_DefaultTax.setSelectedItem(Preference.getValue(1008));
		cbx_EnablePackaging.setSelectedItem(Preference.getValue(1011));
		cbx_UseSecondaryUnit.setSelectedItem(Preference.getValue(1009));
		cbx_InclusiveTax.setSelectedItem(Preference.getValue(1010));
		cbx_EnableSlNo.setSelectedItem(Preference.getValue(1014));
		cbx_EnableRack.setSelectedItem(Preference.getValue(1013));
		cbx_EnableCompany.setSelectedItem(Preference.getValue(1012));

		// Decoration follows the same box list as the loads, so every one of the eighteen boxes
		// gets SwingX auto-completion.
		AutoCompleteDecorator.decorate(cbx_DefaultSupplyType);
		AutoCompleteDecorator.decorate(cbx_MaintainStock);
		AutoCompleteDecorator.decorate(cbx_ItemCode);
		AutoCompleteDecorator.decorate(cbx_ItemName);
		AutoCompleteDecorator.decorate(cbx_MaintainBatch);
		AutoCompleteDecorator.decorate(cbx_MultipleGodown);
		AutoCompleteDecorator.decorate(cbx_ItemGroup);
		AutoCompleteDecorator.decorate(cbx_HasPrice);
		AutoCompleteDecorator.decorate(cbx_ItemDescr);
		AutoCompleteDecorator.decorate(cbx_DifferentPricing);
		AutoCompleteDecorator.decorate(cbx_ApplyTax);
		AutoCompleteDecorator.decorate(cbx_DefaultTax);
		AutoCompleteDecorator.decorate(cbx_EnablePackaging);
		AutoCompleteDecorator.decorate(cbx_UseSecondaryUnit);
		AutoCompleteDecorator.decorate(cbx_InclusiveTax);
		AutoCompleteDecorator.decorate(cbx_EnableSlNo);
		AutoCompleteDecorator.decorate(cbx_EnableRack);
		AutoCompleteDecorator.decorate(cbx_EnableCompany);

		// setActions runs last, once every box holds its stored selection.
		setActions();
	}

	private void setActions() {

		// Each box is linked to the one that follows it on screen. Adding or reordering a field
		// means editing both the addField call and this chain.
		new CBox(cbx_DefaultSupplyType).moveTo(cbx_MaintainStock);
		new CBox(cbx_MaintainStock).moveTo(cbx_ItemCode);
		new CBox(cbx_ItemCode).moveTo(cbx_ItemName);
		new CBox(cbx_ItemName).moveTo(cbx_MaintainBatch);
		new CBox(cbx_MaintainBatch).moveTo(cbx_MultipleGodown);
		new CBox(cbx_MultipleGodown).moveTo(cbx_ItemGroup);
		new CBox(cbx_ItemGroup).moveTo(cbx_EnableCompany);
		new CBox(cbx_EnableCompany).moveTo(cbx_HasPrice);
		new CBox(cbx_HasPrice).moveTo(cbx_ItemDescr);
		new CBox(cbx_ItemDescr).moveTo(cbx_DifferentPricing);
		new CBox(cbx_DifferentPricing).moveTo(cbx_ApplyTax);
		new CBox(cbx_ApplyTax).moveTo(cbx_DefaultTax);
		new CBox(cbx_DefaultTax).moveTo(cbx_EnablePackaging);
		new CBox(cbx_EnablePackaging).moveTo(cbx_UseSecondaryUnit);
		new CBox(cbx_UseSecondaryUnit).moveTo(cbx_InclusiveTax);
		new CBox(cbx_InclusiveTax).moveTo(cbx_EnableSlNo);
		new CBox(cbx_EnableSlNo).moveTo(cbx_EnableRack);
		// The chain ends at btnSave, the only non-combo link.
		new CBox(cbx_EnableRack).moveTo(btnSave);

		// The listener is added once, because setActions is only called from loadDefault during
		// construction.
		btnSave.addActionListener(e -> onSave());
	}

	/**
	 * All keys are written before Preference.loadList is called, and then the frame closes through
	 * its default close action.
	 */
	private void onSave() {
		saveAll();
		Preference.loadList();
		doDefaultCloseAction();
	}

	/**
	 * One SavePrefs instance saves all eighteen boxes. The keys must stay identical to those in
	 * loadDefault; for example, cbx_DefaultTax uses 1008 in both methods, so a value saved here is
	 * the one selected when the frame next opens.
	 */
	private void saveAll() {

		SavePrefs save = new SavePrefs();

		save.save(cbx_DefaultSupplyType, 1001);
		save.save(cbx_MaintainStock, 1002);
		save.save(cbx_ItemCode, 1022);
		save.save(cbx_ItemName, 1021);
		save.save(cbx_MaintainBatch, 1003);
		save.save(cbx_MultipleGodown, 1004);
		save.save(cbx_ItemGroup, 1015);
		save.save(cbx_HasPrice, 1005);
		save.save(cbx_ItemDescr, 1208);
		save.save(cbx_DifferentPricing, 1006);
		save.save(cbx_ApplyTax, 1007);
		save.save(cbx_DefaultTax, 1008);
		save.save(cbx_EnablePackaging, 1011);
		save.save(cbx_UseSecondaryUnit, 1009);
		save.save(cbx_InclusiveTax, 1010);
		save.save(cbx_EnableSlNo, 1014);
		save.save(cbx_EnableRack, 1013);
		save.save(cbx_EnableCompany, 1012);

	}
}
