/*
 * Shows six YES/NO combo boxes for the sales-person settings, fills each from Preference and
 * writes them back when SAVE is pressed. The constructor builds the widgets in initComponents.
 * loadDefault then selects the stored values, adds autocompletion and calls setActions to chain
 * the boxes to the save button. onSave writes every box, reloads the preference list and closes
 * the frame.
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

public class PrefSetup_SPerson extends JInternalFrame implements PreferenceNos {

	private static final String[] YES_NO = { "YES", "NO" };

	RootPanel rootPanel;
	ComboBox<String> cbx_SalesP, cbx_OnItem, cbx_OnProduct, cbx_DuringSales, cbx_UsrCanSetP, cbx_UsrCanModify;

	Button btnSave;

	/**
	 * initComponents must run first, because loadDefault uses the combo fields, and those stay
	 * null until initComponents creates them.
	 */
	public PrefSetup_SPerson() {
		initComponents();
		loadDefault();
	}

	private void initComponents() {
		rootPanel = new RootPanel().size(480, 440, new Gbc().get()).header("CONFIGURATION | SALES PERSON", true).withFooter().get();
		rootPanel.setCloseAction(this);

		cbx_SalesP = yesNo();
		cbx_OnItem = yesNo();
		cbx_OnProduct = yesNo();
		cbx_DuringSales = yesNo();
		cbx_UsrCanSetP = yesNo();
		cbx_UsrCanModify = yesNo();

		btnSave = new Button().text("SAVE").bordered();

		// The column spec gives a growing label column and a 100-wide box column, so wrap 2 puts
		// one setting on each row.
		new LayoutBuilder(rootPanel.getConentPane(), "insets 10, gap 2, wrap 2, aligny center", "[grow][100]", "").addField(" Enable sales person", cbx_SalesP)
				.addField(" Calculate incentive on items", cbx_OnItem)
				.addField(" Calculate incentive on item total", cbx_OnProduct)
				.addField(" Calculate incentive during sales entry", cbx_DuringSales)
				.addField(" User can set incentive percentage", cbx_UsrCanSetP).addField(" User can modify incentive", cbx_UsrCanModify);

		// The empty label fills the growing column, which pushes the save button to the right end
		// of the footer.
		new LayoutBuilder(rootPanel.getFooterPane(), "insets 12, gap 2, aligny center", "[grow][]", "[]").addComponent(new Label(""), "growx").addComponent(btnSave,
				"");

		this.setContentPane(rootPanel);
		this.pack();
	}

	private static ComboBox<String> yesNo() {
		return new ComboBox<>(YES_NO);
	}

	private void loadDefault() {
		this.setBackground(Application.FRAME_TRANSPARENT);
		// Each box is tied to one numeric key, and saveAll must use the same key for that box, or
		// a setting would be shown from one key and saved to another.
		cbx_SalesP.setSelectedItem(Preference.getValue(2038));
		cbx_OnItem.setSelectedItem(Preference.getValue(2039));
		cbx_OnProduct.setSelectedItem(Preference.getValue(2040));
		cbx_DuringSales.setSelectedItem(Preference.getValue(2041));
		cbx_UsrCanSetP.setSelectedItem(Preference.getValue(2042));
		cbx_UsrCanModify.setSelectedItem(Preference.getValue(2043));
		AutoCompleteDecorator.decorate(cbx_SalesP);
		AutoCompleteDecorator.decorate(cbx_OnItem);
		AutoCompleteDecorator.decorate(cbx_OnProduct);
		AutoCompleteDecorator.decorate(cbx_DuringSales);
		AutoCompleteDecorator.decorate(cbx_UsrCanSetP);
		AutoCompleteDecorator.decorate(cbx_UsrCanModify);
		setActions();
	}

	private void setActions() {
		new CBox(cbx_SalesP).moveTo(cbx_OnItem);
		new CBox(cbx_OnItem).moveTo(cbx_OnProduct);
		new CBox(cbx_OnProduct).moveTo(cbx_DuringSales);
		new CBox(cbx_DuringSales).moveTo(cbx_UsrCanSetP);
		new CBox(cbx_UsrCanSetP).moveTo(cbx_UsrCanModify);
		new CBox(cbx_UsrCanModify).moveTo(btnSave);
		btnSave.addActionListener(e -> onSave());
	}

	/**
	 * Values are written before Preference.loadList runs, so the reload comes after every write.
	 * doDefaultCloseAction then applies the frame's default close operation.
	 */
	private void onSave() {
		saveAll();
		Preference.loadList();
		doDefaultCloseAction();
	}

	private void saveAll() {
		SavePrefs save = new SavePrefs();
		save.save(cbx_SalesP, 2038);
		save.save(cbx_OnItem, 2039);
		save.save(cbx_OnProduct, 2040);
		save.save(cbx_DuringSales, 2041);
		save.save(cbx_UsrCanSetP, 2042);
		save.save(cbx_UsrCanModify, 2043);
	}
}
