/*
 * Edits the opening stock of one inventory item for a chosen batch and godown. The constructor
 * builds the form. A SwingWorker then loads the item's stock rows, price rows, item details and
 * active godowns, and on completion it fills the combos, wires key handling and shows the stock
 * for the current selection. Each key release in the two quantity fields recomputes the new
 * opening and closing quantities and values. Save runs on a separate thread: it re-reads the
 * selection, recomputes, writes the stock row and refreshes the item totals.
 */
package px.peasx.ui.inv.entr;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JSeparator;
import javax.swing.SwingWorker;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.inv.godown.GodownLoader;
import px.peasx.db.db.inv.master.InventoryLoader;
import px.peasx.db.db.inv.price.PriceList;
import px.peasx.db.db.inv.stock.Stock_ListLoader;
import px.peasx.db.db.inv.stock.Stock_Updater0;
import px.peasx.db.models.inv.InvGodown;
import px.peasx.db.models.inv.InvPrice;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;
import px.peasx.db.models.inv.ViewInventory;

import uiAction.focus.BtnKeys;
import uiAction.focus.CBox;
import uiAction.focus.TField;
import uiAction.tfield.TFieldKeys;
import uiAction.tfield.TFieldValue;
import uiAction.win.AdminAccess;

public class Update_OpStock extends JInternalFrame {

	/**
	 * initComponent must run before loadDef, because loadData's done() writes into the controls it
	 * creates.
	 */
	public Update_OpStock(long invId) {
		this.inventoryId = invId;
		initComponent();
		loadDef();
	}

	private void loadDef() {
		this.setBackground(Application.FRAME_TRANSPARENT);
		loadData();
	}

	private void initComponent() {
	    root = new RootPanel()
	            .size(550, 400, new Gbc().get())
	            .header("CHANGE OPENING STOCK", true)
	            .withFooter()
	            .get();
	    root.setCloseAction(this);
	    content = root.getConentPane();
	    footer = root.getFooterPane();
	    tf_ItemName = new TextField().textType().readOnly();
	    tf_OpStock = new TextField().decimal().readOnly();
	    tf_CurStock = new TextField().decimal().readOnly();
	    tf_OpStock_Unit = new TextField().decimal();
	    tf_OpStock_SubUnit = new TextField().decimal();
	    cbox_batchNo = new ComboBox<>();
	    cbox_godown = new ComboBox<>();
	    btnSave = new Button().text("SAVE").bordered();
	    l_Unit = new Label(" Stock in").fieldLabel();
	    l_AltUnit = new Label(" Stock in").fieldLabel();
	    l_Message = new Label("Closing Stock").size14();
	    l_MessageNew = new Label("New Stock (Opening Only)").size16().bold().primary();
	    
	    new LayoutBuilder(content, "insets 12, gap 2, wrap 4, aligny center", "[][grow][][grow]", "[][][][][]")
	        .addFieldSpan3(" Item Name", tf_ItemName)
	        .addFieldSpan3(" Batch No", cbox_batchNo)
	        .addFieldSpan3(" Godown", cbox_godown)
	        .addField(" Current Opening", tf_OpStock)
	        .addField(" Current Closing", tf_CurStock)
	        .addComponent(new JSeparator(JSeparator.HORIZONTAL), "growx, gap top 12, gap bottom 12, span 4")
	        .addComponent(l_MessageNew, "span 4, growx, gapbottom 4")
	        .addField(l_Unit, tf_OpStock_Unit)
	        .addField(l_AltUnit, tf_OpStock_SubUnit);
	    
	    new LayoutBuilder(footer, "insets 6 12 6 12, aligny center", "[grow][]", "[]")
	        .addComponent(l_Message, "growx, aligny center")
	        .addComponent(btnSave, "aligny center");
	    
	    btnSave.addActionListener(e -> btnSaveActionPerformed());
	    setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
	    setContentPane(root);
	    pack();
	}
	
	private void loadData() {
		SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				// All four loads run off the event thread, and these fields keep their empty
				// defaults until they finish, so nothing may read them as loaded data before
				// done() runs.
				stockList = new Stock_ListLoader().getByInvId(inventoryId);
				priceList = new PriceList().byInv(inventoryId).get();
				vInventory = new InventoryLoader().getInventory(inventoryId);
				godownList = new GodownLoader().getActiveGodowns();
				return null;
			}

			@Override
			protected void done() {
				// The order matters. loadUI fills both combos and sets unit, subUnit and untValue.
				// setActions reads the units for the focus flow, and loadStock reads the combo
				// selections. The save button is then gated by admin access.
				loadUI();
				setActions();
				loadStock();
				new AdminAccess().requires(btnSave);
			}
		};
		task.execute();
	}
	
    private void loadUI() {
		this.unit = vInventory.getUnit();
		this.subUnit = vInventory.getAltUnit();
		this.untValue = vInventory.getUnitConversion();
		batchList = new ArrayList<>();
		// The batch combo gets one entry per price row in priceList order, so a batch name found
		// in two rows appears twice and loadStock picks the first matching row.
		for(InvPrice ip : priceList) {
			batchList.add(ip.getBatchNO());
		}
		cbox_godown.removeAllItems();
		// Godown names are added in godownList order, and loadStock and save rely on this to map
		// the combo's selected index back to the godown object.
		for(InvGodown god : godownList) {
			cbox_godown.addItem(god.getGodownName());
		}
		cbox_batchNo.removeAllItems();
		for(String batch : batchList) {
			cbox_batchNo.addItem(batch);
		}
		tf_ItemName.setText(vInventory.getItemName());
		l_Unit.setText(" Stock in " + unit);
		l_AltUnit.setText(" Stock in " + subUnit);
		AutoCompleteDecorator.decorate(cbox_batchNo);
		AutoCompleteDecorator.decorate(cbox_godown);
		
		// Disable SubUnit if units are same
		boolean isSameUnit = unit.equals(subUnit);
		tf_OpStock_SubUnit.setEnabled(!isSameUnit);
		l_AltUnit.setEnabled(!isSameUnit);
	}
	
	private void setActions() {
		new BtnKeys(btnSave).setUP(tf_OpStock_Unit);
		
		new TField(tf_ItemName).moveTo(cbox_batchNo);
		// The runnables passed to the two combos call loadStock, so the Current Opening and
		// Current Closing fields follow the chosen batch and godown.
		new CBox(cbox_batchNo).moveTo(cbox_godown,new Runnable() {
			public void run() {
				loadStock();
			}
		});
		new CBox(cbox_godown).moveTo(tf_OpStock_Unit,new Runnable() {
			public void run() {
				loadStock();
			}
		});
		// Both quantity fields recompute on every key release, so openingStockNew, closingStock
		// and the two values track the typed text.
		new TFieldKeys(tf_OpStock_Unit).onKeyRelease(new Runnable() {
			public void run() {
				calculateNewStock();
			}
		});
		new TFieldKeys(tf_OpStock_SubUnit).onKeyRelease(new Runnable() {
			public void run() {
				calculateNewStock();
			}
		});
		// Setup focus navigation
		if (unit.equals(subUnit)) {
			// Disable SubUnit field and skip to Save
			tf_OpStock_SubUnit.setEnabled(false);
			l_AltUnit.setEnabled(false);
			new TField(tf_OpStock_Unit).moveTo(btnSave);
		} else {
			// Normal flow: Unit -> SubUnit -> Save
			tf_OpStock_SubUnit.setEnabled(true);
			l_AltUnit.setEnabled(true);
			new TField(tf_OpStock_Unit).moveTo(tf_OpStock_SubUnit);
			new TField(tf_OpStock_SubUnit).moveTo(btnSave);
		}
		
	}
	
    private void loadStock() {
    	// Returns without change until both combos have a selection, as before loadUI fills them
    	// or when either list is empty.
    	if(cbox_batchNo.getSelectedItem()==null||cbox_godown.getSelectedIndex()<0) {
    		return;
    	}
    	String batchNo = cbox_batchNo.getSelectedItem().toString();
    	InvGodown god = godownList.get(cbox_godown.getSelectedIndex());
    	// The batch is matched by name to the first price row; with no match a blank InvPrice is
    	// used and its id becomes the pricing id.
    	invPrice = priceList.stream().filter(ip -> ip.getBatchNO().equals(batchNo)).findFirst().orElse(new InvPrice());
	    // A stock row must match both the pricing id and the godown id. If none does, a fresh
	    // InvStock is used, and save() inserts it when its id is 0 rather than updating.
	    invStock = stockList
				.stream()
				.filter(is -> is.getPricingId()==invPrice.getId() &&  god.getId()==is.getGodownId())
				.findFirst()
				.orElse(new InvStock());
	    // Set even on matched rows so that a fresh row carries the item and price it belongs to.
	    invStock.setInvId(inventoryId);
		invStock.setPricingId(invPrice.getId());
		
		loadStockUI();
	}
	
	private void loadStockUI() {
		// Inward and outward quantities are cached here because calculateNewStock derives the new
		// closing stock from them.
		openingStock = invStock.getOpeningStock();
		inwardStock = invStock.getInwardStock();
		outwardStock = invStock.getOutwardStock();
		closingStock = invStock.getClosingStock();
		productValue = invStock.getProductValue();
		tf_OpStock.setText(StockFactory.getOpeningStock(invStock));
		tf_CurStock.setText(StockFactory.getClosingStock(invStock));
	}
	
	/**
	 * Read and written on both the event thread and the save thread, hence volatile; it blocks a
	 * second save while one runs.
	 */
	volatile boolean saveInProgress = false;
	RootPanel root;
    Card content;  
    Card footer;
	TextField tf_ItemName;
	TextField tf_OpStock;
	TextField tf_CurStock;
	TextField tf_OpStock_Unit;
	TextField tf_OpStock_SubUnit;
	ComboBox<String> cbox_batchNo;
	ComboBox<String> cbox_godown;
	Button btnSave;
	Label l_Unit;
	Label l_AltUnit;
	Label l_Message;
	Label l_MessageNew;
	private void btnSaveActionPerformed() {
		// The flag is set before the thread starts, so a quick second click is ignored instead of
		// starting a parallel save.
		if (saveInProgress) {
			return;
		}
		saveInProgress = true;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				saveInProgress = true;
				btnSave.setEnabled(false);
				btnSave.setText("Please wait");
				save();
				btnSave.setEnabled(true);
				btnSave.setText("SAVE");
				saveInProgress = false;
			}
		};
		// save() runs on its own thread so the database writes do not block the event thread, and
		// the button is restored only after save() returns.
		new Thread(r).start();

	}
	
	private void calculateNewStock() {
	    // 1. Get user input values
	    BigDecimal _unit = TFieldValue.getBigDecimal(tf_OpStock_Unit);
	    BigDecimal _altUnit = TFieldValue.getBigDecimal(tf_OpStock_SubUnit);
	    
	    // 2. Convert to alternate units
	    BigDecimal conversion = new BigDecimal(untValue == 0 ? 1 : untValue);
	    // Quantities are held in alternate units: whole units times the conversion plus loose
	    // alternate units. With untValue 12, entering 2 and 5 gives 2 × 12 + 5 = 29, and a
	    // conversion of 0 is treated as 1.
	    BigDecimal totalAlt = _unit.multiply(conversion).add(_altUnit);
	    
	    // 3. Set opening stock
	    this.openingStockNew = totalAlt.doubleValue();
	    
	    // 4. Calculate closing stock
	    this.closingStock = openingStockNew + inwardStock - outwardStock;
	    
	    // 5. Calculate values
	    if (invPrice != null && vInventory != null) {
	        
	        // Get conversion rate (alternate units per unit)
	        BigDecimal unitConv = new BigDecimal(
	            vInventory.getUnitConversion() == 0 ? 1 : vInventory.getUnitConversion()
	        );
	        
	        // Cost per alternate unit
	        BigDecimal costExcl = BigDecimal.ZERO;
	        // Cost is per whole unit, so it is divided by the conversion and rounded half-even to
	        // 2 places. Continuing the example with inward 10 and outward 4, closing is 29 + 10 -
	        // 4 = 35. A cost of 120 gives 10.00 per alternate unit, so the opening value is 290.00
	        // and the closing value is 350.00. A zero cost leaves both values at zero.
	        if (invPrice.getCostWithoutTax() != 0) {
	            costExcl = new BigDecimal(invPrice.getCostWithoutTax())
	                .divide(unitConv, 2, RoundingMode.HALF_EVEN);
	        }
	        
	        // 6. Calculate values: Rate per Alt Unit × Stock in Alt Units
	        BigDecimal _op_val = costExcl.multiply(
	            new BigDecimal(String.valueOf(openingStockNew))
	        );
	        // String.valueOf gives BigDecimal the short decimal form of the double rather than its
	        // exact binary expansion.
	        BigDecimal _cl_val = costExcl.multiply(
	            new BigDecimal(String.valueOf(closingStock))
	        );
	        
	        // 7. Set values
	        this.openingValue = _op_val.doubleValue();
	        this.closingValue = _cl_val.doubleValue();
	        
	    } else {
	        // Without a price row or item details there is no cost to apply, so both values are
	        // zero.
	        this.openingValue = 0;
	        this.closingValue = 0;
	    }
	}
	
	private void save() {
	    // Re-reads the selection and recomputes from the current text, so the saved row matches
	    // the form. This also replaces invStock with the stored row or a fresh one.
	    loadStock();
	    calculateNewStock();
	    
	    // With no godown selected nothing is written and the frame stays open.
	    if(cbox_godown.getSelectedIndex() < 0) {
	        return;
	    }
	    
	    InvGodown god = godownList.get(cbox_godown.getSelectedIndex());
	    
	    invStock.setOpeningStock(openingStockNew);
	    invStock.setOpeningValue(openingValue);
	    invStock.setClosingStock(closingStock);
	    invStock.setClosingValue(closingValue);
	    // The godown is written onto the row here, which binds a fresh row to the selected godown.
	    invStock.setGodownName(god.getGodownName());
	    invStock.setGodownId(god.getId());
	    
	    int rows = 0;
	    
	    // An id of 0 marks a row that is not yet stored: it gets a new id and is inserted, and
	    // otherwise the matched row is updated. Either way updateInventoryDetail then runs for the
	    // item.
	    if(invStock.getId() == 0) {
	        invStock.setId(AutoIncrement.get().getId());
	        rows = new DbUpdater().insert(invStock);
	        rows += new Stock_Updater0().updateInventoryDetail(inventoryId);
	        
	    } else {
	        rows = new DbUpdater().update(invStock);
	        rows += new Stock_Updater0().updateInventoryDetail(inventoryId);
	    }
	    
	    // The frame closes only when at least one write reports affected rows; otherwise it stays
	    // open with the entered values.
	    if(rows > 0) {
	        doDefaultCloseAction();
	    }
	}
	
	long inventoryId = 0l;
	/**
	 * Defaults that loadUI overwrites from the item's details.
	 */
	String unit = "CASE";
	String subUnit = "BTL";
	/**
	 * Alternate units per whole unit; 0 is treated as 1 in the calculations.
	 */
	double untValue = 0d;
	double openingStock = 0d;
	/**
	 * The typed opening quantity in alternate units, kept apart from openingStock, which holds the
	 * value read from the stored row.
	 */
	double openingStockNew = 0d;
	double inwardStock = 0d;
	double outwardStock = 0d;
	double closingStock = 0d;
	double openingValue = 0d;
	double closingValue = 0d;
	double productValue = 0d;
	/**
	 * Replaced by loadData on the worker thread; they start empty so that early reads find no
	 * items.
	 */
	ArrayList<InvGodown> godownList = new ArrayList<>();
	ArrayList<InvStock> stockList = new ArrayList<>();
	ArrayList<InvPrice> priceList = new ArrayList<>();
	List<String> batchList = new ArrayList<>();
	ViewInventory vInventory = new ViewInventory();
	InvStock invStock = new InvStock();
	InvPrice invPrice = new InvPrice();
}
