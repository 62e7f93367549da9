/*
 * Loads item rows from a chosen Excel workbook into a table, checks and prices each row, then adds
 * the priced items to the POS voucher. Call both setupUI methods before setAction, because
 * setAction and its handlers use the table, model, style, label and progress bar they store. A
 * load or a row delete runs prepareItem, which parses the rows into invVouchers and then prices
 * them into vchItems. Save is enabled only after every row has parsed. Save then runs insert on a
 * new thread, which feeds vchItems to POS_Components.
 */
package px.peasx.ui.pos.entr.utils;

import app.ui.dialogs.FilePicker;
import app.ui.dialogs.OnFilePick;

import com.peasx.desktop.utils.files.Excel_Reader;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;

import uiAction.table.OnTableKey;
import uiAction.table.TableKeysAction;

import uistyle.table.style.TableStyle;

public class POS_Excel_Import {

	/**
	 * Keeps the frame, which insert closes after a full import, and the POS components that priced
	 * items are looked up against and added to.
	 */
	public POS_Excel_Import(JInternalFrame frame, POS_Components posComp) {
		this.frame = frame;
		this.posComp = posComp;
	}

	/**
	 * The table's model must be a DefaultTableModel, since it is cast here and rows are later
	 * added and removed through it.
	 */
	public void setupUI(JTable table) {
		this.table = table;
		tModel = (DefaultTableModel) table.getModel();
		ts = new TableStyle(table);
		ts.changeHeader();
		ts.autoResize();

	}

	/**
	 * The progress bar starts hidden and is shown only while a load or check runs.
	 */
	public void setupUI(JLabel lMesssage, JProgressBar pBar) {
		this.pBar = pBar;
		lMessage = lMesssage;
		pBar.setVisible(false);

	}

	/**
	 * Save starts disabled so nothing can be saved before prepareItem accepts the rows. Pressing
	 * Save disables both buttons and runs insert off the event thread, so the same items cannot be
	 * added twice by another click.
	 */
	public void setAction(JButton btnImport, JTextField tf_fileName, JButton btnSave) {
		this.btnSave = btnSave;
		this.btnSave.setEnabled(false);
		btnImport.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				FilePicker picker = new FilePicker(frame).buildXLFileChooser();
				picker.pickFile(new OnFilePick() {

					@Override
					public void run(File file) {
						String fileName = file.getAbsolutePath();
						tf_fileName.setText(fileName);
						loadFile(fileName);

					}
				});

			}

		});

		btnSave.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				btnSave.setEnabled(false);
				Runnable r = new Runnable() {
					public void run() {
						btnImport.setEnabled(false);
						insert();
					}
				};

				new Thread(r).start();

			}
		});

		// Needs the table stored by setupUI(JTable) before this call.
		TableKeysAction tKeys = new TableKeysAction(table);

		/* PRESS DELETE KEY IN TABLE */
		tKeys.runOnKey(KeyEvent.VK_DELETE, new OnTableKey() {
			@Override
			public void run() {
				pBar.setVisible(true);
				pBar.setIndeterminate(true);
				// After the selected row is removed, prepareItem runs again so both lists and the
				// Save state match the rows that remain.
				tModel.removeRow(table.getSelectedRow());
				tModel.fireTableDataChanged();
				prepareItem();
				pBar.setVisible(false);
			}
		});

	}

	private void loadFile(String fileName) {
		pBar.setVisible(true);
		pBar.setIndeterminate(true);
		Excel_Reader reader = new Excel_Reader(fileName, 0, 7);

		reader.read();
		csvList = reader.getXLData();
		// The first sheet row is dropped as the header. The COL_ constants index the rows that
		// remain.
		csvList.remove(0);
		// Clears earlier rows, so loading a second file replaces the grid instead of adding to it.
		ts.clearRows();

		for (Object str[] : csvList) {
			tModel.addRow(str);
		}

		tModel.fireTableDataChanged();
		prepareItem();
		pBar.setVisible(false);
	}

	private void prepareItem() {
		lMessage.setText("Checking items");
		pBar.setVisible(true);
		pBar.setIndeterminate(true);

		// Both lists are rebuilt on each call, so items from an earlier load or a deleted row do
		// not remain.
		invVouchers = new ArrayList<InvVoucher>();
		vchItems = new ArrayList<InvVoucher>();
		long groupId = 0l;
		long catId = 0l;
		for (int i = 0; i < table.getRowCount(); i++) {
			try {
				lMessage.setText("Checking item  " + (i + 1));
				InvVoucher vi = new InvVoucher();
				String code = table.getValueAt(i, COL_CODE).toString().toUpperCase();
				String name = table.getValueAt(i, COL_NAME).toString().toUpperCase();
				String hsn = table.getValueAt(i, COL_HSN).toString().toUpperCase();
				// Tax loses its percent sign, so "18%" becomes 18.0. Cost loses thousands commas,
				// so "1,250.50" becomes 1250.5. Stock and unit stay as text.
				String tax = table.getValueAt(i, COL_TAX).toString().replace("%", "");
				String cost = table.getValueAt(i, COL_PPRICE).toString().toUpperCase().replace(",", "");
				String stock = table.getValueAt(i, COL_STOCK).toString().toUpperCase();
				String unit = table.getValueAt(i, COL_UNIT).toString().toUpperCase();

				vi.setItemCode(code);
				vi.setItemName(name);
				vi.setItemHSNCode(hsn);
				vi.setUnit(unit);
				vi.setQntyStrBilled(stock);
				vi.setPrice(Double.parseDouble(cost));
				vi.setTaxPercentage(Double.parseDouble(tax));

				invVouchers.add(vi);

			} catch (Exception e) {
				lMessage.setText("Error in preparing item: Row: " + i);
				table.setRowSelectionAllowed(true);
				table.setRowSelectionInterval(i, i);
				break;
			}
		}
		// A partial parse returns before pricing, so vchItems stays empty and Save is not enabled
		// here.
		if (invVouchers.size() != table.getRowCount()) {
			return;
		}

		for (InvVoucher vch : invVouchers) {
			// Each item is looked up by its code. MRP and cess come from stored inventory, while
			// price and tax come from the sheet.
			ViewInventory inv = new InventoryLoader().getInventory(vch.getItemCode(), 1);
			BigDecimal mrp = new BigDecimal(inv.getMRP());
			BigDecimal pri = new BigDecimal(vch.getPrice());
			BigDecimal tax = new BigDecimal(vch.getTaxPercentage());
			BigDecimal cess = new BigDecimal(inv.getCessPercentage());
			POS_InvVoucher posiv = new POS_InvVoucher().setPOS(posComp).setInv(inv)
					.setPrice(mrp, pri, posComp.isInclusiveOfTax()).setTaxes(tax, cess)
					.setQnty(vch.getQntyStrBilled(), "0", vch.getUnit());
			posiv.calculate();
			vchItems.add(posiv.getInvVoucher());

		}

		lMessage.setForeground(Color.black);
		lMessage.setText("Items are ready to import");
		pBar.setVisible(true);
		btnSave.setEnabled(true);

	}

	/**
	 * Walks vchItems in table order, selecting row n while adding item n. The frame closes only
	 * when the number added equals the table's row count.
	 */
	public void insert() {
		int row = 0;

		for (InvVoucher inv : vchItems) {
			table.setRowSelectionInterval(row, row);
			lMessage.setText("Saving.. " + (row + 1) + " of " + vchItems.size());
			posComp.addItem(inv);
			row++;
		}

		if (row == table.getRowCount()) {
			frame.doDefaultCloseAction();
		}
	}

	/**
	 * Raw sheet rows as returned by Excel_Reader, with the header removed.
	 */
	ArrayList<Object[]> csvList;
	ArrayList<InvVoucher> invVouchers = new ArrayList<InvVoucher>();
	ArrayList<InvVoucher> vchItems = new ArrayList<InvVoucher>();
	POS_Components posComp;
	JInternalFrame frame;
	JTable table;
	DefaultTableModel tModel;
	JProgressBar pBar;
	JLabel lMessage;
	TableStyle ts;
	JButton btnSave;

	/**
	 * After the header is removed, sheet columns must come in this order: code, name, HSN, tax,
	 * cost, stock, unit.
	 */
	private static final int COL_CODE = 0;
	private static final int COL_NAME = 1;
	private static final int COL_HSN = 2;
	private static final int COL_TAX = 3;
	private static final int COL_PPRICE = 4;
	private static final int COL_STOCK = 5;
	private static final int COL_UNIT = 6;

}
