/*
 * Lets the user fill in and print one barcode label for an inventory record. The constructor picks
 * a lookup by item id or by stock id, with a price-id fallback in the stock case, and copies the
 * found record's fields into editable text fields. Print and preview both check the code and
 * quantity, build a single InvBarcode from the trimmed field text and hand it to
 * Utils_PBarcodePrint. Status and errors appear in the footer label instead of dialogs. Subclasses
 * only pick the lookup mode through the constructor.
 */
package px.peasx.ui.inv.barcode.ui;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.print.preview.ui.PrinterSetup;
import com.peasx.desktop.utils.xtra.DateTimes;
import com.peasx.desktop.utils.xtra.Decimals;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JInternalFrame;

import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.models.inv.InvBarcode;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.ui.inv.barcode.utils.BarcodeNumberCode;
import px.peasx.ui.inv.barcode.utils.Utils_PBarcodePrint;

import uiAction.focus.BtnKeys;
import uiAction.focus.TField;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class BarcodeLabel extends JInternalFrame {

	/**
	 * Lookup modes read by loadDefault; any other value loads nothing, but focus and button
	 * actions are still wired.
	 */
	public static final int LOAD_BY_ITEM = 0;
	public static final int LOAD_BY_STOCK = 1;

	RootPanel root;
	Card container, footer;

	TextField tf_Code, tf_ItemName;
	TextField tf_Group, tf_Cats, tf_Brand, tf_Size, tf_Color, tf_Design;
	TextField tf_MRP, tf_Price, tf_PPrice;
	TextField tf_Packing, tf_NumCode, tf_Mnf, tf_Exp;
	TextField tf_Qnty;
	TextField tf_Param1, tf_Param2, tf_Param3;

	Button btnPrint, btnPreview, btnPrinter, btnSave, btnClose;

	Label L_Message;

	long id = 0;
	int loadBy = LOAD_BY_STOCK;

	/**
	 * A single id is treated as an item id; stock-based lookups go through the two-argument
	 * constructor.
	 */
	public BarcodeLabel(long itemId) {
		this(itemId, LOAD_BY_ITEM);
	}

	public BarcodeLabel(long id, int loadBy) {
		this.id = id;
		this.loadBy = loadBy;
		// The form must exist before loadDefault, because loadItem writes straight into the text
		// fields.
		initComponent();
		loadDefault();
	}

	private void initComponent() {

		root = new RootPanel().size(880, 440, new Gbc().top().get()).header("PRINT BARCODE", true).withFooter().get();
		root.setCloseAction(this);

		container = root.getConentPane();
		footer = root.getFooterPane();

		tf_Code = new TextField().textType();
		tf_ItemName = new TextField().textType();

		tf_Group = new TextField().textType();
		tf_Cats = new TextField().textType();
		tf_Brand = new TextField().textType();
		tf_Size = new TextField().textType();
		tf_Color = new TextField().textType();
		tf_Design = new TextField().textType();

		tf_MRP = new TextField().decimal();
		tf_Price = new TextField().decimal();
		tf_PPrice = new TextField().decimal();

		tf_Packing = new TextField().textType();
		tf_NumCode = new TextField().textType();
		tf_Mnf = new TextField().textType();
		tf_Exp = new TextField().textType();

		tf_Qnty = new TextField().integer().text("1");

		tf_Param1 = new TextField().textType();
		tf_Param2 = new TextField().textType();
		tf_Param3 = new TextField().textType();

		btnPrint = new Button().text("PRINT NOW [CTRL + P]").bordered();
		btnPreview = new Button().text("PREVIEW").bordered();
		btnPrinter = new Button().text("PRINTER").bordered();
		btnSave = new Button().text("SAVE").bordered();
		btnClose = new Button().text("CLOSE").bordered();

		L_Message = new Label("").size16();

		// @formatter:off
	new LayoutBuilder(container,
			 "insets 12, gap 2, wrap 6, aligny center",
			 "[][grow][][grow][][grow]",
			 "")
			 
			 .addFieldSpan3( " Item Code", tf_Code )
			 .addField( " Qnty", tf_Qnty )
			 
			 .addFieldSpan3( " Item Name", tf_ItemName )
			 .addField( " Packing", tf_Packing )
			 
			 .addField( " Group", tf_Group )
			 .addField( " Category", tf_Cats )
			 .addField( " Brand", tf_Brand )
			 .addField( " Size", tf_Size )
			 .addField( " Color", tf_Color )
			 .addField( " Design", tf_Design )
			 
			 .addField( " MRP", tf_MRP )
			 .addField( " Price", tf_Price )
			 .addField( " P Price", tf_PPrice )
			 .addField( " Num Code", tf_NumCode )
			 .addField( " MNF", tf_Mnf )
			 .addField( " EXP", tf_Exp )
			 
			 .addField( " Param 1", tf_Param1 )
			 .addField( " Param 2", tf_Param2 )
			 .addField( " Param 3 (Descr)", tf_Param3 );

	new LayoutBuilder(footer,
			 "fillx, insets 6 12 6 12, gap 12, aligny center",
			 "[grow][][][]",
			 "[]")
		.addComponent(L_Message, "growx")
		.addComponent(btnPrinter, "")
		.addComponent(btnPreview, "")
		.addComponent(btnPrint, "");

		setContentPane(root);
		pack();

	}

	private void loadDefault() {

		if (loadBy == LOAD_BY_ITEM) {
			loadItem(new InventoryLoader().getInventory(id));

		} else if (loadBy == LOAD_BY_STOCK) {

			ViewInventory master = new InventoryLoader().getInventoryByStockId(id);

			// the id may also be a price id
			if (!found(master)) {
				master = new InventoryLoader().getInventoryByPriceId(id);
			}

			// If neither the stock nor the price lookup found a record, loadItem shows "Item not
			// found." and leaves the fields as they were.
			loadItem(master);

		}
		setActions();
	}

	private void setActions() {

		// Besides linking focus to quantity, leaving the code field runs loadByCode, so typing a
		// new code replaces the loaded fields.
		new TField(tf_Code).moveTo(tf_Qnty, () -> loadByCode());
		new TField(tf_ItemName).moveTo(tf_MRP);
		new TField(tf_MRP).moveTo(tf_Price);
		new TField(tf_Price).moveTo(tf_PPrice);

		new TField(tf_PPrice).moveTo(tf_Packing);
		new TField(tf_Packing).moveTo(tf_NumCode);
		new TField(tf_NumCode).moveTo(tf_Mnf);
		new TField(tf_Mnf).moveTo(tf_Exp);
		new TField(tf_Exp).moveTo(tf_Qnty);

		new TField(tf_Qnty).moveTo(tf_Param1);
		new TField(tf_Param1).moveTo(tf_Param2);
		new TField(tf_Param2).moveTo(tf_Param3);
		new TField(tf_Param3).moveTo(btnPrint);

		new BtnKeys(btnPrint).setUP(tf_Code);

		// Both buttons run the same checks and build the same label, differing only in the flag
		// passed to print.
		btnPrint.addActionListener(e -> print(true));
		btnPreview.addActionListener(e -> print(false));
		btnPrinter.addActionListener(e -> new WindowOpener(this).Open(new PrinterSetup("inv_barcode")));
		btnSave.addActionListener(e -> save());
		btnClose.addActionListener(e -> doDefaultCloseAction());

		new WinKeysAction(this);
	}

	private void loadByCode() {
		String code = tf_Code.getText().trim();
		// An empty code stops the lookup with a message and returns focus to the code field
		// instead of loading anything.
		if (code.isEmpty()) {
			setMessage("Enter item code.", true);
			tf_Code.grabFocus();
			return;
		}

		loadItem(new InventoryLoader().getInventory(code, 1L));
	}

	private boolean found(ViewInventory master) {
		// A record counts as found when it exists and has a positive id or item id; a returned
		// object with both at zero is treated as missing.
		return master != null && (master.getId() > 0 || master.getItemId() > 0);
	}

	private void loadItem(ViewInventory master) {
		if (!found(master)) {
			setMessage("Item not found.", true);
			return;
		}

		// Returns early above, so a failed lookup never blanks fields the user has already filled
		// in.
		tf_Code.setText(code(master));
		tf_ItemName.setText(str(master.getItemName()));

		tf_Group.setText(str(master.getGroupName()));
		tf_Cats.setText(str(master.getCategoryName()));
		tf_Brand.setText(str(master.getBrandName()));
		tf_Size.setText(str(master.getSizeName()));
		tf_Color.setText(str(master.getColorName()));
		tf_Design.setText(str(master.getDesignName()));

		tf_MRP.setText(Decimals.get2(master.getMRP()));
		tf_Price.setText(Decimals.get2(master.getPriceWithTax()));
		tf_PPrice.setText(Decimals.get2(master.getCostWithTax()));

		tf_Packing.setText(packing(master));
		// The cost is cast to int before conversion, so a cost of 149.75 is passed as 149.
		tf_NumCode.setText(BarcodeNumberCode.getNumberCode((int) master.getCostWithTax()));
		// The manufacture field always starts as today's date; the user can edit it before
		// printing.
		tf_Mnf.setText(new DateTimes().getStrDate(System.currentTimeMillis()));
		// An expiry of 0 leaves the field blank instead of formatting zero as a date.
		tf_Exp.setText(master.getExpDate() == 0 ? "" : new DateTimes().getStrDate(master.getExpDate()));
		tf_Param3.setText(str(master.getDescription()));

		setMessage("", false);
	}

	private String code(ViewInventory master) {
		// Prefers the barcode and falls back to the item code only when the barcode is null or
		// blank.
		String barcode = str(master.getBarcode()).trim();
		return barcode.isEmpty() ? str(master.getItemCode()) : barcode;
	}

	private String packing(ViewInventory master) {
		// Uses the packing text, or the packaging unit when packing is null or blank; both are
		// trimmed.
		String packing = str(master.getPacking()).trim();
		if (packing.isEmpty()) {
			packing = str(master.getPkgingUnit()).trim();
		}
		return packing;
	}

	private String str(String value) {
		// Turns null into "" so setText and the trim calls in code and packing always receive a
		// string.
		return value == null ? "" : value;
	}

	private void setMessage(String message, boolean error) {
		L_Message.setText(message);
		// Red marks an error; an empty message with black clears a previous error.
		L_Message.setForeground(error ? Color.RED : Color.BLACK);
	}

	private boolean valid() {
		if (tf_Code.getText().trim().isEmpty()) {
			setMessage("Item code is required.", true);
			tf_Code.grabFocus();
			return false;
		}

		int qnty = 0;
		// Empty or non-numeric text, or a number too large for an int, throws here and is treated
		// as 0, so "abc" and "" are rejected below while "3" passes.
		try {
			qnty = Integer.parseInt(tf_Qnty.getText().trim());
		} catch (NumberFormatException ex) {
			qnty = 0;
		}

		if (qnty <= 0) {
			setMessage("Quantity should be greater than zero.", true);
			tf_Qnty.grabFocus();
			return false;
		}

		setMessage("", false);
		return true;
	}

	private void print(boolean silent) {
		if (!valid()) {
			return;
		}

		// The list always holds exactly one label built from the current fields.
		ArrayList<InvBarcode> barcodes = new ArrayList<>();
		barcodes.add(buildBarcode());

		new Utils_PBarcodePrint(this).setBarcodeList(barcodes).print(silent);
	}

	private void save() {
		if (!valid()) {
			return;
		}
		// Runs the same checks as print and closes the frame only when they pass.
		doDefaultCloseAction();
	}

	/**
	 * Every value is taken as trimmed text, including prices and quantity; print calls valid()
	 * first, so by then quantity is a positive integer string.
	 */
	protected InvBarcode buildBarcode() {
		InvBarcode ib = new InvBarcode();
		ib.setItemCode(tf_Code.getText().trim());
		ib.setItemName(tf_ItemName.getText().trim());
		ib.setGroupName(tf_Group.getText().trim());
		ib.setCatName(tf_Cats.getText().trim());
		ib.setBrandName(tf_Brand.getText().trim());
		ib.setSizeName(tf_Size.getText().trim());
		ib.setDesignName(tf_Design.getText().trim());
		ib.setColorName(tf_Color.getText().trim());
		ib.setMrp(tf_MRP.getText().trim());
		ib.setPrice(tf_Price.getText().trim());
		ib.setpPrice(tf_PPrice.getText().trim());
		ib.setPacking(tf_Packing.getText().trim());
		ib.setNumCode(tf_NumCode.getText().trim());
		ib.setMnf(tf_Mnf.getText().trim());
		ib.setExp(tf_Exp.getText().trim());
		ib.setQnty(tf_Qnty.getText().trim());
		ib.setParam1(tf_Param1.getText().trim());
		ib.setParam2(tf_Param2.getText().trim());
		ib.setParam3(tf_Param3.getText().trim());
		return ib;
	}

}
