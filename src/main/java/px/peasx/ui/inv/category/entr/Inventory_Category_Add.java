/*
 * Dialog for creating or editing an inventory category, which is an item grouped under an existing
 * group. The constructor chosen sets the mode: plain, with a create callback, or with an id and
 * update callback for editing. loadGroups fills the parent combo from grpList in list order, so
 * Save uses the combo's selected index directly as a grpList index. Save checks the name, copies
 * the supply type and stock flag from the chosen parent, then inserts or updates and notifies any
 * callback.
 */
package px.peasx.ui.inv.category.entr;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.utils.xtra.KeyValue;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.inv.category.CategoryList;
import px.peasx.db.db.inv.category.CategoryLoader;
import px.peasx.db.db.inv.category.CategorySave;
import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.models.inv.InvCategory;
import px.peasx.db.models.inv.InvObserver;

import uiAction.focus.BtnKeys;
import uiAction.focus.CBox;
import uiAction.focus.TField;
import uiAction.labls.LabelSetter;

public class Inventory_Category_Add extends JInternalFrame {

	RootPanel roots;
	Card container, footer;
	Button Btn_Save;
	Label L_Message_1;
	TextField TF_CategoryName;
	ComboBox<KeyValue> cbxParent;
	long id;

	public Inventory_Category_Add() {

		initComponent();
		loadDefault();
	}

	public Inventory_Category_Add(InvObserver.OnCategoryCreate onCreate) {
		this.onCreate = onCreate;
		initComponent();
		loadDefault();
	}

	/**
	 * Edit mode is set before loadDefault so the edit header appears, and LoadForEdit runs last
	 * because it needs grpList filled by loadDefault.
	 */
	public Inventory_Category_Add(long id, InvObserver.OnCategoryUpdate onUpdate) {
		this.id = id;
		this.isEditMode = true;
		this.onUpdate = onUpdate;
		initComponent();
		loadDefault();
		LoadForEdit();
	}

	private void initComponent() {

		roots = new RootPanel().header("ITEM CATEGORY", true).size(430, 280).withFooter().get();
		roots.setCloseAction(this);
		container = roots.getConentPane();
		footer = roots.getFooterPane();

		TF_CategoryName = new TextField();
		cbxParent = new ComboBox<>();
		L_Message_1 = new Label("").size16();
		Btn_Save = new Button().text("SAVE").bordered();

		Btn_Save.addActionListener(e -> Save());

		new LayoutBuilder(container, "insets 12, gap 2, wrap 2, aligny center", "[][grow]", "[][]")
				.addField(" Category", TF_CategoryName)
				.addField(" Under", cbxParent);

		new LayoutBuilder(footer, "fillx, insets 0 12 6 12", "[grow][]", "[]")
				.addComponent(L_Message_1, "growx, aligny center")
				.addComponent(Btn_Save, "");

		setContentPane(roots);
		pack();
	}

	private void loadDefault() {
		if (isEditMode) {
			roots.setHeaderText("EDIT ITEM CATEGORY");
		}
		msgSetter = new LabelSetter(L_Message_1);
		new TField(TF_CategoryName).moveTo(cbxParent);
		new CBox(cbxParent).moveTo(Btn_Save);
		L_Message_1.setText("");
		loadGroups();
		upKeys();
	}

	private void upKeys() {
		new BtnKeys(Btn_Save).setUP(TF_CategoryName);
	}

	private void LoadForEdit() {
		category = new CategoryLoader().getById(id).get();
		TF_CategoryName.setText(category.getCategoryName());
		// This is a linear scan for the grpList position whose id equals the stored parent id;
		// that position is also the combo index, since both were filled in the same order. If
		// nothing matches, the combo keeps its default selection.
		int count = 0;
		for (InvCategory cat : grpList) {
			if (cat.getId() == category.getPid()) {
				cbxParent.setSelectedIndex(count);
				break;
			}
			count++;
		}
	}

	private void loadGroups() {
		grpList = new CategoryList().loadGroup().getList();
		for (InvCategory cat : grpList) {
			KeyValue kv = new KeyValue(cat.getId(), cat.getCategoryName());
			cbxParent.addItem(kv);
		}
		AutoCompleteDecorator.decorate(cbxParent);
	}

	private void Save() {

		if (!Savable()) {
			return;
		}

		L_Message_1.setForeground(new Color(0, 102, 102));
		// The category inherits its supply type and maintain-stock value from the parent group, so
		// this form never asks for them.
		InvCategory parent = grpList.get(cbxParent.getSelectedIndex());
		category.setPid(parent.getId());
		category.setCategoryName(TF_CategoryName.getText().toUpperCase());
		category.setSupplyType(parent.getSupplyType());
		category.setMaintainStock(parent.getMaintainStock());

		// Id 1 is the parent id that Inventory_Group_Add gives every group, so it cannot be a
		// parent here. This check runs after the fields above are copied, so the object changes
		// but nothing is saved.
		if (parent.getId() == 1) {
			msgSetter.setErrText("Invalid group.");
			return;
		}

		if (isEditMode) {

			new LabelSetter(L_Message_1).setInfoText("Please wait...");
			int rows = new CategorySave(category).update();

			if (rows > 0) {

				// Once the row has changed, the same uppercase name is written to the inventory
				// records keyed by this category id.
				new InventorySave().updateCategoryName(id, TF_CategoryName.getText().toUpperCase());

				if (onUpdate != null) {
					onUpdate.onCategoryUpdate(id);
				}
				doDefaultCloseAction();
			}

		} else {

			// Only a positive id from insert counts as saved, and it overwrites the id field.
			// Otherwise nothing happens.
			id = new CategorySave(category).insert();
			if (id > 0) {
				if (onCreate != null) {
					onCreate.setCategory(id);
					doDefaultCloseAction();
				} else {
					TF_CategoryName.setText("");
					TF_CategoryName.grabFocus();
					L_Message_1.setText("Category saved successfully");
				}
			}

		}
	}

	private boolean Savable() {

		// Red is set first so a failure message shows as an error. A name made only of spaces
		// passes, because only an empty string is rejected.
		L_Message_1.setForeground(Color.red);

		if (this.TF_CategoryName.getText().isEmpty()) {
			L_Message_1.setText("Category cannot be empty.");
			TF_CategoryName.grabFocus();
			return false;
		}

		L_Message_1.setForeground(new Color(0, 102, 102));
		return true;
	}

	/*
	 * variable declarations
	 */
	boolean isEditMode = false;
	ArrayList<InvCategory> grpList;
	InvCategory category = new InvCategory();
	InvObserver.OnCategoryCreate onCreate;
	InvObserver.OnCategoryUpdate onUpdate;
	LabelSetter msgSetter;

}
