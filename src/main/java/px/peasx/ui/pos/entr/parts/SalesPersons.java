/*
 * Lets a POS user assign sales persons to the voucher's items, either one person for every item or
 * a person per item. The constructor builds the UI, fills the item table from the voucher's item
 * list and loads employee ledgers on a SwingWorker into both a table and a combo box. A YES/NO
 * combo switches a CardLayout between the per-item panel and the whole-voucher table. Per-item
 * assignment walks itemList by itemIndex, saving each item in turn and closing after the last.
 * Whole-voucher assignment confirms, rewrites every item and the master, saves, and closes.
 */
package px.peasx.ui.pos.entr.parts;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.Tables;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.utils.xtra.KeyValue;

import java.awt.CardLayout;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.ledger.entr.SalesPerson;
import px.peasx.db.db.pos.vchitems.VchItem_Save;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.ui.pos.entr.utils.POS_Components;
import px.peasx.ui.pos.entr.utils.POS_SalesPersonObserver;

import uiAction.cbox.CBoxKeys;
import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldFocus;
import uiAction.tfield.TFieldKeys;
import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

import uistyle.table.style.TableStyle;

public class SalesPersons extends JInternalFrame
		implements POS_SalesPersonObserver {

	/**
	 * init must run before initDef, because initDef fills and wires the tables and combo boxes
	 * that init creates.
	 */
	public SalesPersons(POS_Components pos) {
		this.pos = pos;
		this.itemList = pos.getPosItems().getItemList();
		init();
		initDef();
	}

	private void init() {
		Gbc gbc = new Gbc().hFill().margin(70, 0, 0, 10);
		root = new RootPanel().size(530, 600, gbc.get()).header("SALES PERSON", true).withFooter().get();
		root.setCloseAction(this);

		container = root.getConentPane();
		footer = root.getFooterPane();

		choosePanel = new Card().bg().bordered();
		cardHolder = new Card().bg().bordered();
		spPanel = new Card().bg();
		itemPanel = new Card().bg();

		// The option matching pos.isIncentiveInItem() comes first, so it is the combo's initial
		// selection.
		String[] arr = pos.isIncentiveInItem() ?
				new String[] { "YES", "NO" } :
				new String[] { "NO", "YES" };
		cbxOnItem = new ComboBox<>(arr);

		new LayoutBuilder(choosePanel, "fillx, insets 12, gap 1, wrap 2, aligny center", "[][grow]", "[][]")
				.addComponent(new Label("Choose Type").size16().bold(), "span 2")
				.addComponent(new Label(" Set On Item ? ").fieldLabel(), "growx, growy")
				.addComponent(cbxOnItem, "growx, growy");

		ArrayList<TableColumnCtrl> salesPColList = new ArrayList<>();
		salesPColList.add(new TableColumnCtrl(0, "ID", "N", true, 0, 0, 0));
		salesPColList.add(new TableColumnCtrl(1, "#", "Y", false, 50, 50, 50));
		salesPColList.add(new TableColumnCtrl(2, "SALES PERSON", "Y", false, 200, -1, -1));

		ArrayList<TableColumnCtrl> itemColList = new ArrayList<>();
		itemColList.add(new TableColumnCtrl(0, "#", "N", true, 0, 0, 0));
		itemColList.add(new TableColumnCtrl(1, "ITEM NAME", "Y", false, 150, -1, -1));
		itemColList.add(new TableColumnCtrl(2, "SALES PERSON", "Y", false, 150, -1, -1));

		tsItem = new Tables("zpvot2").build(itemColList);
		tsSp = new Tables("zpvot1").build(salesPColList);
		tableItem = tsItem.get();
		tableSalePerson = tsSp.get();
		cbxSalesPerson = new ComboBox<>();
		tf_itemName = new TextField().textType();
		btnSetOnItem = new Button().text("SET SALES PERSON").bordered();
		btnSave = new Button().text("SAVE").bordered();

		JScrollPane scroll1 = new JScrollPane();
		JScrollPane scroll2 = new JScrollPane();
		scroll1.setViewportView(tableItem);
		scroll2.setViewportView(tableSalePerson);

		new LayoutBuilder(itemPanel, "insets 12, gap 1, wrap 2",
				"[][grow]",
				"[][][][grow]")
				.addField(" Item Name ", tf_itemName)
				.addField(" Sales Person ", cbxSalesPerson)
				.addComponent(btnSetOnItem, "span 2, growx")
				.addComponent(scroll1, "span 2, grow, push, gaptop 12");

		new LayoutBuilder(spPanel,
				"fill, insets 12, gap 1, flowy",
				"[grow]",
				"[][][][grow]")
				.addComponent(scroll2, "grow, push");

		// The card names "YES" and "NO" equal the cbxOnItem strings, so the ENTER handler can show
		// a card by the selected text; CardLayout shows the first card added, so the add order
		// keeps the initial card in step with the combo.
		cardHolder.setLayout(new CardLayout());

		if (pos.isIncentiveInItem()) {
			cardHolder.add(itemPanel, "YES");
			cardHolder.add(spPanel, "NO");
		} else {
			cardHolder.add(spPanel, "NO");
			cardHolder.add(itemPanel, "YES");
		}

		new LayoutBuilder(container, "fill, insets 12, flowy", "[grow]", "[][grow]")
				.addComponent(choosePanel, "growx")
				.addComponent(cardHolder, "growx, pushy");

		setContentPane(root);
		pack();
	}

	private void initDef() {
		setItemsTable();
		loadPersonsTable();
		setActions();
	}

	private void loadPersonsTable() {

		// Ledgers are fetched off the event thread; done() runs on the event thread, where the
		// combo and the table are rebuilt.
		SwingWorker<Void, Void> worker = new SwingWorker<>() {
			@Override
			protected Void doInBackground() throws Exception {
				ledgers = new LedgerList2().getEmployees();
				return null;
			}

			@Override
			protected void done() {
				System.out.println("Sales Person Name: " + pos.getMaster().getSalesPersonName());
				cbxSalesPerson.removeAllItems();
				// Entry 0 is always "N/A" with id 0, so the k-th employee lands at combo index k.
				cbxSalesPerson.addItem(new KeyValue(0L, "N/A"));

				tsSp.clearRows();
				// count is incremented before use, so it is both the 1-based row number and the
				// combo index. Example: if the master's person is the third employee, index ends
				// at 3 and that entry is selected; with no match index stays 0 and "N/A" is
				// selected.
				int index = 0, count = 0;
				for (Ledgers ledger : ledgers) {

					count++;
					cbxSalesPerson.addItem(new KeyValue(ledger.getId(), ledger.getLedgerName()));
					if (ledger.getId() == pos.getMaster().getSalesPersonId())
						index = count;

					tsSp.getTableModel().addRow(new Object[] { String.valueOf(ledger.getId()), String.valueOf(count),
							ledger.getLedgerName() });
				}
				cbxSalesPerson.setSelectedIndex(index);
			}
		};
		worker.execute();
	}

	private void setItemsTable() {

		tsItem.clearRows();
		for (InvVoucher vch : itemList) {
			tsItem.getTableModel().addRow(new Object[] { String.valueOf(vch.getId()),
					vch.getItemName(), vch.getSalesPName() });
		}
	}

	private void setActions() {

		// For NO, the first person row is selected so that ENTER on the table can save at once.
		new CBoxKeys(cbxOnItem).setENTER(() -> {
			String str = cbxOnItem.getSelectedItem().toString();
			CardLayout layout = (CardLayout) cardHolder.getLayout();
			layout.show(cardHolder, str);
			if ("YES".equals(str)) {
				tf_itemName.grabFocus();
			} else {

				if (tableSalePerson.getRowCount() > 0) {
					tableSalePerson.grabFocus();
					tableSalePerson.setRowSelectionAllowed(true);
					tableSalePerson.setRowSelectionInterval(0, 0);
				}
			}
		});

		// Each time the item field gains focus it shows the name of the item at itemIndex, so when
		// setSalePersonOnItem sends focus back here the next item appears.
		new TFieldFocus(tf_itemName).onGain(() -> {
			if (!itemList.isEmpty())
				tf_itemName.setText(itemList.get(itemIndex).getItemName());
		});

		new TFieldKeys(tf_itemName).setENTER(() -> cbxSalesPerson.grabFocus());
		new CBoxKeys(cbxSalesPerson).setENTER(() -> btnSetOnItem.grabFocus());
		// F4 opens the new sales person form; its callback reloads the persons so a new ledger
		// shows up in the table and the combo.
		new CBoxKeys(cbxSalesPerson).setF4(() -> createNewSalesPerson());
		new CBoxKeys(cbxOnItem).setF4(() -> createNewSalesPerson());

		btnSetOnItem.addActionListener(e -> setSalePersonOnItem());

		AutoCompleteDecorator.decorate(cbxOnItem);
		AutoCompleteDecorator.decorate(cbxSalesPerson);

		TableKeysAction tKey = new TableKeysAction(tableSalePerson);
		tKey.onENTER(() -> saveSalesPersons());
		tKey.onBACKSPACE(() -> cbxOnItem.grabFocus());

		WinKeysAction wKey = new WinKeysAction(this);
		wKey.setF4(() -> createNewSalesPerson());
	}

	private void createNewSalesPerson() {
		new WindowOpener(this).OpenDown(new SalesPerson(ledger -> {
			loadPersonsTable();
		}));
	}

	/**
	 * Assigns the combo's person to the item at itemIndex in the list, the table and storage, with
	 * the incentive base set to the item's total excluding tax, then advances. After the last
	 * item, e.g. the third of three, itemIndex equals the size and the window closes; otherwise
	 * focus returns to the item field, which loads the next item. At least one item must exist,
	 * since itemList.get(itemIndex) runs before any size check.
	 */
	private void setSalePersonOnItem() {

		KeyValue kv = (KeyValue) cbxSalesPerson.getSelectedItem();
		itemList.get(itemIndex).setSalesPId(kv.getLong());
		itemList.get(itemIndex).setSalesPName(kv.getString());
		itemList.get(itemIndex).setSalesPIncentiveBase(itemList.get(itemIndex).getTotalAmountExclTax());

		tsItem.getTableModel().setValueAt(String.valueOf(kv.getLong()), itemIndex, 0);
		tsItem.getTableModel().setValueAt(kv.getString(), itemIndex, 2);

		new VchItem_Save().updateSalesPersons(itemList.get(itemIndex));

		itemIndex++;

		if (itemIndex == itemList.size()) {
			doDefaultCloseAction();
			return;
		}

		tf_itemName.grabFocus();
	}

	/**
	 * Applies the selected person to every item: incentive base and percent become 0 and the
	 * incentive amount becomes the item's total excluding tax. Items and the master's person are
	 * then set on pos and saved, and the master is updated only when its id is above 0.
	 */
	private void saveSalesPersons() {

		long spId = tsSp.getLong(0);
		String spName = tsSp.getString(2);

		// showConfirmDialog returns 0 for Yes; No, Cancel or closing the dialog leaves everything
		// unchanged.
		int resp = JOptionPane.showConfirmDialog(null, spName + "\n will be saved as Sales Person. Proceed?");
		if (resp != 0)
			return;

		ArrayList<InvVoucher> list = new ArrayList<>();
		for (int i = 0; i < itemList.size(); i++) {
			InvVoucher vch = itemList.get(i);
			vch.setSalesPId(spId);
			vch.setSalesPName(spName);

			vch.setSalesPIncentiveBase(0.0);
			vch.setSalesPIncentiveP(0.0);
			vch.setSalesPIncentiveA(vch.getItemTotalExclTax());

			list.add(vch);
		}

		btnSave.setEnabled(false);
		pos.getPosItems().setItemList(list);
		pos.getMaster().setSalesPersonId(spId);
		pos.getMaster().setSalesPersonName(spName);
		btnSave.setEnabled(true);

		new VchItem_Save().updateSalesPersons(list);
		if (pos.getMaster().getId() > 0L)
			pos.updateMaster(true, false);

		doDefaultCloseAction();
	}

	/**
	 * Replaces the item at index with vch, keeping list order, then rebuilds the whole item table.
	 */
	@Override
	public void onSalesPersonChange(int index, InvVoucher vch) {
		itemList.remove(index);
		itemList.add(index, vch);
		setItemsTable();
	}

	RootPanel root;
	Card container;
	Card footer;

	Card choosePanel;
	Card cardHolder;
	Card spPanel;
	Card itemPanel;

	ComboBox<String> cbxOnItem;

	ComboBox<KeyValue> cbxSalesPerson;
	TextField tf_itemName;

	Tables tsItem;
	Tables tsSp;

	JXTable tableItem;
	JXTable tableSalePerson;
	Button btnSetOnItem;
	Button btnSave;

	int itemIndex = 0;
	ArrayList<Ledgers> ledgers = new ArrayList<>();
	ArrayList<InvVoucher> itemList = new ArrayList<>();
	TableStyle tStyle;
	DefaultTableModel tModel;
	POS_Components pos;
	boolean onItem = false;

}
