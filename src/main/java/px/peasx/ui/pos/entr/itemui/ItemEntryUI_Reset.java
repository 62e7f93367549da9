/*
 * Resets stock for the whole inventory: after a yes/no confirmation, a SwingWorker walks every
 * inventory item off the event thread. For each tracked item with nonzero stock it adds a voucher
 * line of the same size in the opposite direction, with positive stock going out through posOut
 * and negative stock coming in through posIn. Progress text and percentages flow from the worker
 * to the label and the progress bar. The reset button stays disabled until done has run.
 */
package px.peasx.ui.pos.entr.itemui;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.ui.pos.entr.utils.POS_Components;
import px.peasx.ui.pos.entr.utils.POS_InvVoucher;

public class ItemEntryUI_Reset extends JPanel{
	
	public ItemEntryUI_Reset(POS_Components posIn, POS_Components posOut) {
		this.posIn = posIn;
		this.posOut = posOut;
		initUis();
		setActions();
	}
	
	private void initUis() {
		
		setOpaque(false);
		
		roots = new RootPanel().header("RESET STOCK", true)
				.size(450, 240, new Gbc().get())
				.get();
		
		btnReset = new Button().text("RESET").bordered();
		l_Msg = new Label().text("Reset your current stock to zero").size16().center().bold();
		progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(true);
		progressBar.setVisible(false);
		
		new LayoutBuilder(roots.getConentPane(), "insets 12, align center center, flowy", "[grow]", "[][][]")
				.addComponent(l_Msg, "growx")
				.addComponent(progressBar, "growx")
				.addComponent(btnReset, "growx");
		
		setLayout(new GridBagLayout());
		add(roots, new Gbc().get());
		
	}
	
	private void setActions() {
		
		new BtnAction(btnReset).onAction(()->{
			
			int ans = JOptionPane.showConfirmDialog(
					this,
					"Reset ALL stock to zero?",
					"Reset Stock",
					JOptionPane.YES_NO_OPTION);
			// Any answer other than Yes, including closing the dialog, cancels the reset.
			if (ans != JOptionPane.YES_OPTION)
				return;
			resetStock();
			
		});
		
	}
	
	private void resetStock() {
		
		// Disabling the button prevents a second run from starting; it is turned back on in done's
		// finally block.
		btnReset.setEnabled(false);
		l_Msg.setText("Loading items...");
		// The bar stays indeterminate while the item list loads, until the first progress event
		// gives it a value.
		progressBar.setIndeterminate(true);
		progressBar.setVisible(true);

		SwingWorker<Void, String> worker = new SwingWorker<Void, String>() {

			// These counters are written by the background loop and read in done only after the
			// background work has finished.
			int total = 0;
			int counter = 0;
			int outCount = 0;
			int inCount = 0;
			int skipCount = 0;
			
			@Override
			protected Void doInBackground() {

				ArrayList<ViewInventory> items = new InventoryList().all();
				total = items.size();

				for (ViewInventory inv : items) {
					counter++;
					double stock = inv.getCurrentStock();

					// Items with zero stock, or whose maintain-stock flag is "NO", are skipped but
					// still advance the progress.
					if (stock == 0 || "NO".equals(inv.getMaintainStock())) {
						skipCount++;
						updateProgress();
						continue;
					}

					// For example, stock 5 becomes an out line of 5.0 and stock -2 becomes an in
					// line of 2.0, both in the item's alternate unit.
					POS_Components targetPos = (stock > 0) ? posOut : posIn;
					double qnty = Math.abs(stock);
					
					InvVoucher vch = new POS_InvVoucher().setInv(inv).setPOS(targetPos)
							.setQnty(String.valueOf(qnty), "0", inv.getAltUnit())
							.setPrice(new BigDecimal(inv.getMRP()), new BigDecimal(inv.getCostWithTax()), true)
							.setTaxes().getInvVoucher();

					targetPos.addItem(vch);
					if (stock > 0) outCount++;
					else inCount++;
					
					updateProgress();
				}
				return null;
			}

			private void updateProgress() {
				publish("Adding item " + counter + " of " + total + " ...");
				if (total > 0) {
					// Integer percentage, for example item 3 of 8 gives 300 / 8 = 37; the total
					// check avoids dividing by zero.
					setProgress((counter * 100) / total);
				}
			}

			@Override
			protected void process(List<String> chunks) {
				// Published messages can arrive in batches, so only the newest one is shown.
				l_Msg.setText(chunks.get(chunks.size() - 1));
			}

			@Override
			protected void done() {

				// get rethrows any exception from doInBackground as an ExecutionException, so a
				// failed load shows the failure text instead of the counts.
				try {
					
					get();
					progressBar.setIndeterminate(false);
					progressBar.setValue(100);
					l_Msg.setText("Adjusted Out: " + outCount + "  |  Adjusted In: " + inCount + "  |  Skipped: " + skipCount);
					
				} catch (InterruptedException | ExecutionException ex) {
					l_Msg.setText("Reset failed: " + ex.getMessage());
				} finally {
					// On both success and failure the bar stops spinning and the button is enabled
					// again.
					progressBar.setIndeterminate(false);
					btnReset.setEnabled(true);
				}
			}
		};

		worker.addPropertyChangeListener(evt -> {
			// SwingWorker fires progress changes on the event thread, so the bar can be updated
			// directly here.
			if ("progress".equals(evt.getPropertyName())) {
				progressBar.setIndeterminate(false);
				progressBar.setValue((Integer) evt.getNewValue());
			}
		});

		worker.execute();
		
	}
	
	
	RootPanel roots;
	Button btnReset;
	Label l_Msg;
	JProgressBar progressBar;
	POS_Components posIn,posOut;

}
