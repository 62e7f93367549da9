/*
 * Presents the sale-order user-access preferences as eight YES/NO combo boxes and two decimal
 * limit fields, each bound to a numeric preference key. The constructor builds the form, then
 * loadDefault fills every control from Preference.getValue, decorates the combos and calls
 * setActions to wire focus order and the save button. Saving writes each control back under the
 * key it was read from, calls Preference.loadList and closes the frame, so a key changed in
 * loadDefault must be changed in saveAll as well.
 */
package px.peasx.ui.extr.prefs;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.data.PreferenceNos;

import uiAction.focus.CBox;
import uiAction.focus.TField;

public class UsrAccess_SO extends JInternalFrame implements PreferenceNos {

	RootPanel rootPanel;
	/**
	 * Shared by every combo built in yesNo, so all eight offer the same two options in the same
	 * order.
	 */
	private static final String[] YES_NO = { "YES", "NO" };

	ComboBox<String> cbx_CreateOrder;
	ComboBox<String> cbx_ModifyOrder;
	ComboBox<String> cbx_DeleteOrder;
	ComboBox<String> cbx_Convert;

	ComboBox<String> cbx_ChangePrice;
	ComboBox<String> cbx_CashDisc;
	ComboBox<String> cbx_Adjustment;
	ComboBox<String> cbx_CrLimit;

	TextField tf_DiscP, tf_AdjstV;
	Button btnSave;

	public UsrAccess_SO() {
		// initComponents must run first because loadDefault and setActions use the controls it
		// creates; reversing the calls would reach null fields.
		initComponents();
		loadDefault();
	}

	private void initComponents() {

		rootPanel = new RootPanel().size(520, 600, new Gbc().get()).header("USER ACCESS | SALE ORDER", true).withFooter()
				.get();
		rootPanel.setCloseAction(this);

		cbx_CreateOrder = yesNo();
		cbx_ModifyOrder = yesNo();
		cbx_DeleteOrder = yesNo();
		cbx_Convert = yesNo();

		cbx_ChangePrice = yesNo();
		cbx_CashDisc = yesNo();
		cbx_Adjustment = yesNo();
		cbx_CrLimit = yesNo();

		tf_DiscP = new TextField().decimal();
		tf_AdjstV = new TextField().decimal();

		btnSave = new Button().text("SAVE").bordered();

		// @formatter:off
		new LayoutBuilder(rootPanel.getConentPane(),
				"insets 10, gap 2, wrap 2, aligny center",
				"[grow][100]",
				"")
				
		.addField(" User can create order", cbx_CreateOrder)
		.addField(" User can modify order", cbx_ModifyOrder)
		.addField(" User can delete order", cbx_DeleteOrder)
		.addField(" User can convert to invoice", cbx_Convert)

		.addField(" User can change price", cbx_ChangePrice)
		.addField(" User can give cash discount", cbx_CashDisc)
		.addField(" User can adjust order value", cbx_Adjustment)
		.addField(" User can exceed credit limit", cbx_CrLimit)
	
		.addField(" Max cash discount allowed to user (%)", tf_DiscP)
		.addField(" Max adjustment allowed to user", tf_AdjstV);
		
		
		// The empty growing label fills the left of the footer, which pushes the save button to
		// the right edge.
		new LayoutBuilder(rootPanel.getFooterPane(),
				"insets 12, gap 2, aligny center",
				"[grow][]",
				"[]")
				.addComponent(new Label(""), "growx")
				.addComponent(btnSave, "");

		setContentPane(rootPanel);
		pack();
	}

	private static ComboBox<String> yesNo() {
		return new ComboBox<>(UsrAccess_SO.YES_NO);
	}

	private void loadDefault() {

		setBackground(Application.FRAME_TRANSPARENT);

		// Each control reads the same key that saveAll writes it to, and the pairs must stay
		// identical; for example cbx_Convert uses 2315 in both places, not the next number after
		// cbx_DeleteOrder's 2311.
		cbx_CreateOrder.setSelectedItem( Preference.getValue( 2309 ) );
		cbx_ModifyOrder.setSelectedItem( Preference.getValue( 2310 ) );
		cbx_DeleteOrder.setSelectedItem( Preference.getValue( 2311 ) );
		cbx_Convert.setSelectedItem( Preference.getValue( 2315 ) );
		
		
		cbx_ChangePrice.setSelectedItem( Preference.getValue( 2312 ) );
		cbx_CashDisc.setSelectedItem( Preference.getValue( 2313 ) );
		cbx_Adjustment.setSelectedItem( Preference.getValue( 2314 ) );
		cbx_CrLimit.setSelectedItem( Preference.getValue( 2316 ) );
		
		// The two limits are read as plain text into the decimal fields, with no YES/NO choice
		// involved.
		tf_DiscP.setText( Preference.getValue( 2031 ) );
		tf_AdjstV.setText( Preference.getValue( 2032 ) );
		
		
		AutoCompleteDecorator.decorate(cbx_CreateOrder);
		AutoCompleteDecorator.decorate(cbx_ModifyOrder);
		AutoCompleteDecorator.decorate(cbx_DeleteOrder);
		AutoCompleteDecorator.decorate(cbx_Convert);
		
		AutoCompleteDecorator.decorate(cbx_ChangePrice);
		AutoCompleteDecorator.decorate(cbx_CashDisc);
		AutoCompleteDecorator.decorate(cbx_Adjustment);
		AutoCompleteDecorator.decorate(cbx_CrLimit);
		
		// Runs last, so focus links and the save listener attach to controls that already hold
		// their loaded values and are decorated.
		setActions();
	}

	private void setActions() {

		// Focus passes through the combos in display order, then to the discount and adjustment
		// fields, and finally to the save button.
		new CBox(cbx_CreateOrder).moveTo(cbx_ModifyOrder);
		new CBox(cbx_ModifyOrder).moveTo(cbx_DeleteOrder);
		new CBox(cbx_DeleteOrder).moveTo(cbx_Convert);
		new CBox(cbx_Convert).moveTo(cbx_ChangePrice);
		
		new CBox(cbx_ChangePrice).moveTo(cbx_CashDisc);
		new CBox(cbx_CashDisc).moveTo(cbx_Adjustment);
		new CBox(cbx_Adjustment).moveTo(cbx_CrLimit);
		new CBox(cbx_CrLimit).moveTo(tf_DiscP);
		
		new TField(tf_DiscP).moveTo(tf_AdjstV);
		new TField(tf_AdjstV).moveTo(btnSave);
		
		btnSave.addActionListener( e -> onSave());
	}
	
	private void onSave() {
		saveAll();
		// Called only after saveAll has written every key, so the list is loaded after all the
		// writes.
		Preference.loadList();
		doDefaultCloseAction();
	}
	
	private void saveAll() {
		
		// A blank limit field is set to "0" before saving, so it is stored as "0" and never as an
		// empty string.
		if( tf_DiscP.getText().isEmpty() ) tf_DiscP.setText("0");
		if( tf_AdjstV.getText().isEmpty() ) tf_AdjstV.setText("0");
		
		// One SavePrefs instance handles all ten writes, each taking a control and its key.
		SavePrefs save = new SavePrefs();
		save.save(cbx_CreateOrder, 2309 );
		save.save(cbx_ModifyOrder, 2310 );
		save.save(cbx_DeleteOrder, 2311 );
		save.save(cbx_Convert, 2315 );
		
		save.save(cbx_ChangePrice, 2312 );
		save.save(cbx_CashDisc, 2313 );
		save.save(cbx_Adjustment, 2314 );
		save.save(cbx_CrLimit, 2316 );
		
		save.save(tf_DiscP, 2031 );
		save.save(tf_AdjstV, 2032 );
	}

}
