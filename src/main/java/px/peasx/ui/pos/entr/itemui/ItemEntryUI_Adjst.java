/*
 * Builds a stock-adjustment panel that shows one item's system stock, takes a typed physical count
 * and, on save, turns the difference into an inventory voucher line added to one of two POS
 * components. setItem must run before any key or focus action reaches calculateAdjst or onSave,
 * because both read the inv field. The physical-stock field drives the flow: each key release
 * recalculates the shown adjustment, and Enter moves focus toward Save. onSave sends a positive
 * difference to posIn and a negative one to posOut.
 */
package px.peasx.ui.pos.entr.itemui;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import java.awt.GridBagLayout;
import java.math.BigDecimal;

import javax.swing.JPanel;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;
import px.peasx.ui.pos.entr.utils.POS_Components;
import px.peasx.ui.pos.entr.utils.POS_InvVoucher;

import uiAction.cbox.CBoxKeys;
import uiAction.tfield.TFieldFocus;
import uiAction.tfield.TFieldKeys;
import uiAction.tfield.TFieldValue;

public class ItemEntryUI_Adjst extends JPanel{

	
	
	/**
	 * posIn receives the voucher line when the physical count is above system stock, and posOut
	 * when it is below.
	 */
	POS_Components posIn;
	POS_Components posOut;
	/**
	 * Item last passed to setItem; null until then, so calculateAdjst and onSave need setItem to
	 * have run first.
	 */
	ViewInventory inv;
	
	public ItemEntryUI_Adjst(POS_Components posIn,POS_Components posOut) {
		this.posIn = posIn;
		this.posOut = posOut;
		initComponents();
		loadDefault();
	}

	private void initComponents() {
		
		setOpaque(false);
		root = new RootPanel().
				size(800, 250, new Gbc().get())
				.header("STOCK ADJUSTMENT", true).
				withFooter()
				.get();
		
		container = root.getConentPane();
		footer = root.getFooterPane();
		
		tf_itemName = new TextField().textType();
		tf_currStk = new TextField().decimal();
		tf_physicalStock = new TextField().decimal();
		tf_adjustedStock = new TextField().decimal();
		cbxUnit = new ComboBox<>();
		l_adjUnit = new Label().fieldLabel();
		l_Message = new Label().text(" ").subtitle2().bold();
		btnSave= new Button().text("SAVE").bordered();
		
		new LayoutBuilder(container, 
				"insets 12, gap 2, wrap 8, align center center", 
				"[][grow][][grow][][][grow][]",
				"[][]")
		.addComponent(new Label("Item Name").fieldLabel(), "growx, growy")
		.addComponent(tf_itemName,"growx, span 7")
		.addComponent(new Label(" System Stock ").fieldLabel(), "growx, growy")
		.addComponent(tf_currStk,"growx")
		.addComponent(new Label(" Physical Stock ").fieldLabel(), "growx, growy")
		.addComponent(tf_physicalStock,"growx")
		.addComponent(cbxUnit,"growx")
		.addComponent(new Label(" Adjusted ").fieldLabel(), "growx, growy")
		.addComponent(tf_adjustedStock,"growx, growy")
		.addComponent(l_adjUnit,"growx, growy")
		;
		
		new LayoutBuilder(footer,
				"insets 6 12 6 12, aligny center",
				"[grow][]",
				"[]")
		.addComponent(l_Message,"growx, aligny center")
		.addComponent(btnSave,"aligny center");
		
		setLayout(new GridBagLayout());
		add(root,new Gbc().bothFill().get());
		
	}

	private void loadDefault() {
		
		// Only the physical-stock field is typed into; the name, system stock and adjusted
		// quantity are display-only.
		tf_itemName.setEditable(false);
		tf_currStk.setEditable(false);
		tf_adjustedStock.setEditable(false);
		
		new TFieldFocus(tf_physicalStock).onGain(()->{
			tf_physicalStock.selectAll();
		});
		
		// Refreshing on focus keeps the adjusted figure in step with the physical count even if no
		// key release fired.
		new TFieldFocus(tf_adjustedStock).onGain(()->{
			calculateAdjst();
		});
		
		new TFieldKeys(tf_currStk).setENTER(()->{
			tf_physicalStock.grabFocus();
		});
		
		new TFieldKeys(tf_physicalStock).setENTER(()->{
			// setItem loads a single unit, so with one entry Enter skips the combo and goes
			// straight to Save.
			if(cbxUnit.getItemCount()>1) {
				cbxUnit.grabFocus();
			}else {
				btnSave.grabFocus();
			}
		});
		
		new TFieldKeys(tf_physicalStock).onKeyRelease(()->{
			calculateAdjst();
		});
		
		new TFieldKeys(tf_adjustedStock).setENTER(()->{
			btnSave.grabFocus();
		});
		
		new CBoxKeys(cbxUnit).setENTER(()->{
			tf_adjustedStock.grabFocus();
		});
		
		btnSave.addActionListener(e->{
			onSave();
		});
		
		AutoCompleteDecorator.decorate(cbxUnit);
		
	}
	
	/**
	 * Shows only the size of the difference, with the sign dropped, for example system 10 and
	 * physical 7 give -3, shown as 3.0; onSave decides the direction separately.
	 */
	private void calculateAdjst() {
		
		double physical = TFieldValue.getDouble(tf_physicalStock);
		double system = inv.getCurrentStock();
		
		double diff = physical-system;
		
		tf_adjustedStock.setText(
					String.valueOf(((diff<0))?diff * -1:diff));
		
	}
	
	public void setItem(ViewInventory inv) {
		
		this.inv = inv;
		tf_itemName.setText(inv.getItemName());
		tf_currStk.setText(String.valueOf(inv.getCurrentStock()));
		// Clearing physical stock and resetting the adjustment to "0" stops the previous item's
		// figures from carrying over.
		tf_physicalStock.setText("");
		tf_adjustedStock.setText("0");
		
		// The unit combo holds only the item's alternate unit, while the label beside the adjusted
		// field shows its base unit.
		cbxUnit.removeAllItems();
		cbxUnit.addItem(inv.getAltUnit());
		
		l_adjUnit.setText(inv.getUnit());
		tf_physicalStock.grabFocus();
	}

	private void onSave() {
		
		double physical = TFieldValue.getDouble(tf_physicalStock);
		double system = inv.getCurrentStock();
		double diff = physical - system;

		// Equal counts create no voucher; the message is the only feedback.
		if (diff == 0) {
			l_Message.setText("No change in stock.");
			return;
		}

		// For example, system 10 and physical 12 send quantity 2.0 to posIn, and physical 7 sends
		// quantity 3.0 to posOut.
		POS_Components targetPos = (diff > 0) ? posIn : posOut;
		double qnty = Math.abs(diff);

		// The quantity goes in as text in the unit currently selected in the combo, priced from
		// the item's MRP and cost with tax.
		InvVoucher vch = new POS_InvVoucher().setInv(inv).setPOS(targetPos)
				.setQnty(String.valueOf(qnty), "0", cbxUnit.getSelectedItem().toString())
				.setPrice(new BigDecimal(inv.getMRP()), new BigDecimal(inv.getCostWithTax()), true)
				.setTaxes().getInvVoucher();

		targetPos.addItem(vch);
		
	}
	
	
	// UiComponents
	
	RootPanel root;
	Card container,footer;
	
	TextField tf_itemName,tf_currStk,tf_physicalStock,
	tf_adjustedStock;
	
	ComboBox<String> cbxUnit;
	
	Label l_Message,l_adjUnit;
	
	Button btnSave;
	
}
