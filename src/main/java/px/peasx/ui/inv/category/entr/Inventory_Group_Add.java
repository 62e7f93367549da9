/*
 * Dialog for creating or editing an inventory group, stored as an InvCategory whose parent id is
 * always 1 and shown as under "Primary". The constructors choose who is told about the result: an
 * Inv__Masters screen, a create callback, or, with an id, an update callback that turns on edit
 * mode. Stock and supply-type defaults come from Preference, and in edit mode the stored values
 * replace them. Save checks the name, writes the record, copies changes to inventory records on
 * update, notifies listeners and resets the form.
 */
package px.peasx.ui.inv.category.entr;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import java.awt.Color;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.inv.category.CategoryLoader;
import px.peasx.db.db.inv.category.CategorySave;
import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.inv.InvCategory;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.ui.inv.master.entr.Inv__Masters;

import uiAction.focus.BtnKeys;
import uiAction.focus.CBox;
import uiAction.focus.TField;
import uiAction.labls.LabelSetter;

public class Inventory_Group_Add extends JInternalFrame {

	/*
	 * Instance Variable Declaration
	 */
	RootPanel roots;
	Card container, footer;
	Button btnSave;
	Label L_Message_1;
	TextField TF_GroupName, TF_under;
	ComboBox<String> boxStock, boxSupplyType;

	/*
	 * Constructor Section
	 */
	public Inventory_Group_Add() {
		initComponent();
		LoadDefault();
	}

	public Inventory_Group_Add(Inv__Masters invMasters) {
		this.invMasters = invMasters;
		initComponent();
		LoadDefault();
	}

	public Inventory_Group_Add(InvObserver.OnGroupCreate onGroupCreate) {
		this.onGroupCreate = onGroupCreate;
		initComponent();
		LoadDefault();
	}

	/**
	 * Edit mode must be set before LoadDefault so the header changes, and LoadforEdit runs after
	 * it so the stored values replace the preference defaults.
	 */
	public Inventory_Group_Add(long id, InvObserver.OnGroupUpdate onGroupUpdate) {
		this.id = id;
		this.isEditMode = true;
		this.onGroupUpdate = onGroupUpdate;
		initComponent();
		LoadDefault();
		LoadforEdit();
	}

	/*
	 * Initial Componnet
	 */
	private void initComponent() {

		roots = new RootPanel().header("ITEM GROUP", true).size(600, 300).withFooter().get();
		roots.setCloseAction(this);
		container = roots.getConentPane();
		footer = roots.getFooterPane();

		TF_GroupName = new TextField();
		// The Under field is disabled and only shows the fixed parent. Save never reads it and
		// always uses parent id 1.
		TF_under = new TextField("Primary").enabled(false);
		boxStock = new ComboBox<String>().items(new String[]{"YES", "NO"});
		boxSupplyType = new ComboBox<String>()
				.items(new String[]{"GOODS", "SERVICE", "BILL-SUNDRY", "RAW MATERIAL", "FIXED ASSETS"});
		L_Message_1 = new Label("").size16();
		btnSave = new Button().text("SAVE").bordered();

		btnSave.addActionListener(e -> Save());

		new LayoutBuilder(container, "insets 12, gap 2, wrap 4, aligny center", "[][grow][][grow]", "[][][]")
				.addFieldSpan3(" Group Name", TF_GroupName)
				.addFieldSpan3(" Under", TF_under)
				.addField(" Maintain Stock ?", boxStock)
				.addField(" Supply Type", boxSupplyType);

		new LayoutBuilder(footer, "fillx, insets 0 12 6 12", "[grow][]", "[]")
				.addComponent(L_Message_1, "growx, aligny center")
				.addComponent(btnSave, "");

		setContentPane(roots);
		pack();

	}

	private void LoadDefault() {
		if (isEditMode) {
			roots.setHeaderText("EDIT ITEM GROUP");
		}
		// These two preference keys supply the default maintain-stock and supply-type text that is
		// preselected in the combos.
		String maintainStock = Preference.getValue(1002);
		String supplyType = Preference.getValue(1001);

		boxStock.setSelectedItem(maintainStock);
		boxSupplyType.setSelectedItem(supplyType);
		L_Message_1.setText("");
		setFocus();
		upKeys();
	}

	private void upKeys() {
		new BtnKeys(btnSave).setUP(TF_GroupName);
	}

	private void LoadforEdit() {

		category = new CategoryLoader().getById(id).get();
		TF_GroupName.setText(category.getCategoryName());
		TF_under.setText("PRIMARY");
		boxStock.setSelectedItem(category.getMaintainStock());
		boxSupplyType.setSelectedItem(category.getSupplyType());

	}

	private void setFocus() {
		// Focus goes from the name straight to the stock box, skipping the disabled Under field,
		// then to supply type and the save button.
		new TField(TF_GroupName).moveTo(boxStock);
		new CBox(boxStock).moveTo(boxSupplyType);
		new CBox(boxSupplyType).moveTo(btnSave);

		AutoCompleteDecorator.decorate(boxStock);
		AutoCompleteDecorator.decorate(boxSupplyType);
	}

	private void Save() {

		if (!Savable()) {
			return;
		}
		// The button stays disabled for the whole save. Only ResetFields enables it again.
		btnSave.setEnabled(false);
		
		category.setPid(1);
		category.setCategoryName(TF_GroupName.getText().toUpperCase());
		category.setMaintainStock(boxStock.getSelectedItem().toString());
		category.setSupplyType(boxSupplyType.getSelectedItem().toString());

		if (isEditMode) {

			new LabelSetter(L_Message_1).setInfoText("Please wait...");
			btnSave.setEnabled(false);

			int rows = new CategorySave(category).update();

			if (rows > 0) {
				// A successful update also rewrites the group's name, supply type and
				// maintain-stock value on the inventory records tied to this id.
				new InventorySave().updateGroupName(id, category.getCategoryName(),
						category.getSupplyType(), category.getMaintainStock());
				if (onGroupUpdate != null) {
					onGroupUpdate.onGroupUpdate(id);
				}
				doDefaultCloseAction();
				ResetFields();
			}
			return;
		} else {
			id = new CategorySave(category).insert();
			if (id > 0) {
				// If both listeners were given, both are notified. With neither, the dialog stays
				// open and ResetFields readies it for another group.
				if (invMasters != null) {
					invMasters.onGroupAdd(id);
					doDefaultCloseAction();
				}

				if (onGroupCreate != null) {
					onGroupCreate.setGroup(id);
					doDefaultCloseAction();
				}
			} else {
				return;
			}
			ResetFields();
		}

	}

	private boolean Savable() {

		// Only an empty name fails. Text made of spaces passes and is saved in uppercase.
		L_Message_1.setForeground(Color.red);

		if (TF_GroupName.getText().isEmpty()) {
			String msg = "Group name cannot be empty.";
			L_Message_1.setText(msg);
			return false;
		}
		L_Message_1.setForeground(Color.black);
		return true;
	}

	/**
	 * Clearing id and isEditMode returns the form to create mode, so the next Save inserts instead
	 * of updating.
	 */
	private void ResetFields() {

		TF_GroupName.grabFocus();
		TF_GroupName.setText("");
		TF_under.setText("");
		id = 0;
		isEditMode = false;
		btnSave.setEnabled(true);

	}

	/*
	 * Variable Declaration
	 */
	boolean isEditMode = false;
	long id = 0;

	Inv__Masters invMasters;
	InvObserver.OnGroupCreate onGroupCreate;
	InvObserver.OnGroupUpdate onGroupUpdate;
	InvCategory category = new InvCategory();
}
