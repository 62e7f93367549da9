/*
 * Presents the sale-return user-access preferences as eight YES/NO combo boxes, each bound to a
 * numeric preference key. The constructor builds the form, then loadDefault selects each combo's
 * stored value, decorates the combos and wires focus and saving through setActions. On save every
 * combo is written back under the same key, Preference.loadList runs, and the frame closes, so the
 * key pairs in loadDefault and saveAll must match one for one.
 */
package px.peasx.ui.extr.prefs;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.data.PreferenceNos;

import uiAction.focus.CBox;

public class UsrAccess_SR extends JInternalFrame implements PreferenceNos {

	RootPanel rootPanel;
	/**
	 * Shared by every combo built in yesNo, so all eight offer the same two options in the same
	 * order.
	 */
	private static final String[] YES_NO = { "YES", "NO" };

	ComboBox<String> cbx_Create;
	ComboBox<String> cbx_ModifyReturn;
	ComboBox<String> cbx_DeleteReturn;
	ComboBox<String> cbx_RePrint;

	ComboBox<String> cbx_ChangePrice;
	ComboBox<String> cbx_ItemDisc;
	ComboBox<String> cbx_CashDisc;
	ComboBox<String> cbx_Adjustment;
	
	Button btnSave;

	public UsrAccess_SR() {
		// initComponents must precede loadDefault, which reads and decorates the combos it
		// creates.
		initComponents();
		loadDefault();
	}

	private void initComponents() {

		rootPanel = new RootPanel().size(520, 500, new Gbc().get()).header("USER ACCESS | SALE RETURN", true).withFooter()
				.get();
		rootPanel.setCloseAction(this);

		cbx_Create = yesNo();
		cbx_ModifyReturn = yesNo();
		cbx_DeleteReturn = yesNo();
		cbx_RePrint = yesNo();

		cbx_ChangePrice = yesNo();
		cbx_ItemDisc = yesNo();
		cbx_CashDisc = yesNo();
		cbx_Adjustment = yesNo();
		
		btnSave = new Button().text("SAVE").bordered();

		// @formatter:off
		new LayoutBuilder(rootPanel.getConentPane(),
				"insets 10, gap 2, wrap 2, aligny center",
				"[grow][100]",
				"")
				
		.addField(" User can create sale return", cbx_Create)
		.addField(" User can modify sale return", cbx_ModifyReturn)
		.addField(" User can delete sale return", cbx_DeleteReturn)
		.addField(" User can re-print sale return", cbx_RePrint)

		.addField(" User can change price", cbx_ChangePrice)
		.addField(" User can discount in item", cbx_ItemDisc)
		.addField(" User can give cash discount", cbx_CashDisc)
		.addField(" User can adjust invoice value", cbx_Adjustment);
	
		
		// The empty growing label takes up the footer's free width and keeps the save button at
		// the right.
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
		return new ComboBox<>(UsrAccess_SR.YES_NO);
	}

	private void loadDefault() {

		setBackground(Application.FRAME_TRANSPARENT);

		// Keys do not follow display order: cbx_RePrint uses 2420 while the next four rows use
		// 2416 to 2419, and saveAll must use the same pairing.
		cbx_Create.setSelectedItem( Preference.getValue( 2413 ) );
		cbx_ModifyReturn.setSelectedItem( Preference.getValue( 2414 ) );
		cbx_DeleteReturn.setSelectedItem( Preference.getValue( 2415 ) );
		cbx_RePrint.setSelectedItem( Preference.getValue( 2420 ) );
		
		cbx_ChangePrice.setSelectedItem( Preference.getValue( 2416 ) );
		cbx_ItemDisc.setSelectedItem( Preference.getValue( 2417 ) );
		cbx_CashDisc.setSelectedItem( Preference.getValue( 2418 ) );
		cbx_Adjustment.setSelectedItem( Preference.getValue( 2419 ) );
	
		AutoCompleteDecorator.decorate(cbx_Create);
		AutoCompleteDecorator.decorate(cbx_ModifyReturn);
		AutoCompleteDecorator.decorate(cbx_DeleteReturn);
		AutoCompleteDecorator.decorate(cbx_RePrint);
		
		AutoCompleteDecorator.decorate(cbx_ChangePrice);
		AutoCompleteDecorator.decorate(cbx_ItemDisc);
		AutoCompleteDecorator.decorate(cbx_CashDisc);
		AutoCompleteDecorator.decorate(cbx_Adjustment);
	
		// Runs after values are loaded and combos decorated, so the listeners attach to fully
		// set-up controls.
		setActions();
	}

	private void setActions() {

		// Focus passes down the combos in display order and ends on the save button.
		new CBox(cbx_Create).moveTo(cbx_ModifyReturn);
		new CBox(cbx_ModifyReturn).moveTo(cbx_DeleteReturn);
		new CBox(cbx_DeleteReturn).moveTo(cbx_RePrint);
		new CBox(cbx_RePrint).moveTo(cbx_ChangePrice);
		
		new CBox(cbx_ChangePrice).moveTo(cbx_ItemDisc);
		new CBox(cbx_ItemDisc).moveTo(cbx_CashDisc);
		new CBox(cbx_CashDisc).moveTo(cbx_Adjustment);
		new CBox(cbx_Adjustment).moveTo(btnSave);
		
		btnSave.addActionListener( e -> onSave());
	}
	
	private void onSave() {
		saveAll();
		// Runs only after saveAll has written all eight keys, so the list is loaded after the
		// writes.
		Preference.loadList();
		doDefaultCloseAction();
	}
	
	/**
	 * Unlike the sale-order form there are no free-text fields here, so no empty-value defaulting
	 * is needed before writing.
	 */
	private void saveAll() {
		
		SavePrefs save = new SavePrefs();
		save.save(cbx_Create, 2413);
		save.save(cbx_ModifyReturn, 2414 );
		save.save(cbx_DeleteReturn, 2415 );
		save.save(cbx_RePrint, 2420 );
		
		save.save(cbx_ChangePrice, 2416 );
		save.save(cbx_ItemDisc, 2417 );
		save.save(cbx_CashDisc, 2418 );
		save.save(cbx_Adjustment, 2419 );
	}

}
