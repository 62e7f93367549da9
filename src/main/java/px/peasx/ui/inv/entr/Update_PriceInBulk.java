/*
 * Rewrites the cost and sale price of every inventory item from its voucher history. Two groups of
 * four check boxes each allow one choice, and the chosen index is kept in idx_Cost or idx_Price,
 * where index 0 means leave unchanged. The item list loads in the background after a short delay
 * and then enables the apply button. Applying walks the list on a separate thread, updating price
 * then cost for each item and showing progress in the footer.
 */
package px.peasx.ui.inv.entr;

import app.ui.actions.BtnAction;
import app.ui.actions.CheckBoxs;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;

import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.db.inv.master.PriceUpdater;
import px.peasx.db.db.pos.vchitems.VchItem;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;

public class Update_PriceInBulk extends JInternalFrame {

	public Update_PriceInBulk() {
		initComponents();
		loadDef();
	}

	private void loadDef() {
		this.setBackground(Application.FRAME_TRANSPARENT);
		// Each callback receives the index of the selected box within its array, and the switch
		// statements in updatePrice and updateCost map that index to a voucher source.
		CheckBoxs.setSingleSelection((CheckBoxs.OnCheckBoxSelect) i -> idx_Cost = i, cBoxCost);
		CheckBoxs.setSingleSelection((CheckBoxs.OnCheckBoxSelect) i -> idx_Price = i, cBoxPrice);
		loadItems();
	}

	private void loadItems() {
		SwingWorker<Void, Void> loader = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				list = new InventoryList().all();
				return null;
			}

			@Override
			protected void done() {
				// Runs after the list has loaded, so a run started after this covers every loaded
				// item.
				btnApply.setEnabled(true);
			}
		};
		// SwingWorker is a Runnable, so the executor starts it after 300 ms. Calling shutdown
		// right after scheduling still lets this delayed task run, and the executor thread ends
		// once it has.
		ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
		service.schedule(loader, 300, TimeUnit.MILLISECONDS);
		service.shutdown();
	}

	private void initComponents() {
		root = new RootPanel()
				.header("UPDATE PRICE", true)
				.size(520, 340, new Gbc().get())
				.withFooter()
				.get();
		
		cBoxCost = new CheckBox[] { new CheckBox("None"), new CheckBox("Last Purchase Price"),
				new CheckBox("First Purchase Price"), new CheckBox("Avg Purchase Price") };
		
		cBoxPrice = new CheckBox[] { new CheckBox("None"), new CheckBox("Last Sale Price"),
				new CheckBox("First Sale Price"), new CheckBox("Avg Sale Price") };
		
		btnApply = new Button().text("UPDATE PRICE");
		L_Message = new Label().text(" ").footerLabel();
		
		new BtnAction(btnApply).onAction(() -> applyPrice());
		
		Card costCard = buildCard("Update Cost", cBoxCost);
		Card priceCard = buildCard("Update Price", cBoxPrice);
		
		new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12, gap 2", "[grow][]", "[]")
			.addComponent(L_Message, "growx")
			.addComponent(btnApply, "");
		
		new LayoutBuilder(root.getConentPane(), "fill, insets 10, gap 6, align center center", "[grow][grow]", "[grow]")
			.addComponent(costCard, "grow, push")
			.addComponent(priceCard, "grow, push");
		
		setContentPane(root);
		root.setCloseAction(this);
		pack();
	}
	
	/**
	 * Expects at least four boxes; indexes 0 to 3 are laid out under the title, matching the
	 * indexes that the selection callbacks report.
	 */
	private Card buildCard(String title, CheckBox[] items) {
		Card card = new Card().bg().bordered();
		
		new LayoutBuilder(card, "fillx, insets 12, gap 2, wrap 1", "[grow]", "[][][][][]")
			.addComponent(new Label(title).subtitle().bold().primary(), "growx, gapbottom 4")
			.addComponent(items[0], "growx")
			.addComponent(items[1], "growx")
			.addComponent(items[2], "growx")
			.addComponent(items[3], "growx");
		
		return card;
	}

	private void applyPrice() {
		Runnable r = () -> {
			// num counts from 1, so the footer reads, for example, Updated 1 of 250 after the
			// first item.
			int num = 1;
			btnApply.setEnabled(false);
			// Items are processed one at a time, each with its own voucher lookups and update
			// calls, and the button stays disabled for the run so a second pass cannot start
			// alongside it.
			for (ViewInventory inv : list) {
				updatePrice(inv);
				updateCost(inv);
				L_Message.setText("Updated " + num + " of " + list.size());
				num++;
			}
			btnApply.setEnabled(true);
		};
		new Thread(r).start();
	}

	private void updatePrice(ViewInventory inv) {
		InvVoucher sale = new InvVoucher();
		// Copied to a local so the switch and the later check use one value even if the selection
		// changes during the run.
		int idx_Price = this.idx_Price;
		switch (idx_Price) {
		case 0 -> sale = new InvVoucher();
		case 1 -> sale = new VchItem().getLastSale(inv.getPricingId());
		case 2 -> sale = new VchItem().getFirstSale(inv.getPricingId());
		default -> sale = new InvVoucher();
		}
		// Nothing is written when None is chosen or no voucher is found (id not above 0).
		// Alternate-unit prices are the unit price divided by the conversion; for example, 240
		// with 12 per unit gives 20.
		if (idx_Price > 0 && sale.getId() > 0) {
			inv.setPriceWithoutTax(sale.getPriceExclTax());
			inv.setPriceWithTax(sale.getPriceInclTax());
			inv.setPriceWithoutTaxSU(sale.getPriceExclTax() / inv.getUnitConversion());
			inv.setPriceWithTaxSU(sale.getPriceInclTax() / inv.getUnitConversion());
			new PriceUpdater().updatePrice(inv);
		}
	}

	private void updateCost(ViewInventory inv) {
		InvVoucher purchase = new InvVoucher();
		int idx_Cost = this.idx_Cost;
		switch (idx_Cost) {
		case 0 -> purchase = new InvVoucher();
		case 1 -> purchase = new VchItem().getLastPurchase(inv.getPricingId());
		case 2 -> purchase = new VchItem().getFirstPurchase(inv.getPricingId());
		case 3 -> purchase = new VchItem().getLastPurchase(inv.getPricingId());
		default -> purchase = new InvVoucher();
		}
		// Cost uses the purchase's discounted prices. As with price, the item is written only for
		// a chosen source with a found voucher, and the per-alternate-unit cost divides by the
		// conversion.
		if (idx_Cost > 0 && purchase.getId() > 0) {
			inv.setCostWithoutTax(purchase.getDiscPriceExclTax());
			inv.setCostWithTax(purchase.getDiscPriceInclTax());
			inv.setCostWithoutTaxSU(purchase.getDiscPriceExclTax() / inv.getUnitConversion());
			inv.setCostwithtaxSU(purchase.getDiscPriceInclTax() / inv.getUnitConversion());
			new PriceUpdater().updateCost(inv);
		}
	}
	
	RootPanel root;
	Label L_Message;
	Button btnApply;
	CheckBox[] cBoxCost;
	CheckBox[] cBoxPrice;
	
	/**
	 * Indexes of the chosen box in cBoxCost and cBoxPrice, where 0 is None.
	 */
	int idx_Cost = 0;
	int idx_Price = 0;
	ArrayList<ViewInventory> list = new ArrayList<>();
}
