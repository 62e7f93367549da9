/*
 * Shows the rows of a user-picked Excel workbook in a table whose columns come from the saved
 * column template. Choosing a file calls loadFile, which reads the template JSON written by
 * ImportXlTpl and keeps only the columns marked active. It rebuilds the table model from their
 * display names, and then setTable reads the workbook into it. buildTable must run before setTable
 * because it replaces metalist, tModel and tblStyle, which setTable then uses.
 */
package px.peasx.ui.inv.xlimport;

import app.ui.actions.BtnAction;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.Progress;
import app.ui.controls.Tables;
import app.ui.controls.TextField;
import app.ui.dialogs.FilePicker;
import app.ui.panels.RootPanelFS;

import com.peasx.desktop.utils.files.Excel_Reader;
import com.peasx.desktop.utils.files.JsonReadr;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.db.models.inv.InvImportTpl;

import uiAction.win.WindowOpener;

public class ImportXl extends JInternalFrame {

	RootPanelFS root;
	Card card1;
	Tables tblStyle;
	JXTable table;
	DefaultTableModel tModel;
	JScrollPane scroll;
	TextField tf_FileName;
	Progress progress;
	Button btnBrowse;
	Button btnSample;
	Button btnImport;
	Label l_Msg;
	
	JSONArray jsons;
	
	public ImportXl() {
		initUIs();
		loadDefault();
	}

	private void loadDefault() {
			setActions();
		
	}

	private void setActions() {
		new BtnAction(btnSample).onAction(() -> new WindowOpener(this).OpenDown(new ImportXlTpl()));
		new BtnAction(btnBrowse).onAction(() -> fileSelect());
	}

	
	/**
	 * The callback shows the chosen absolute path in the read-only field and then loads that same
	 * path; the load does not read the field's text.
	 */
	private void fileSelect() {
		FilePicker fpicker = new FilePicker(this).buildXLFileChooser();
		fpicker.pickFile(file -> {
			String fileName = file.getAbsolutePath();
			tf_FileName.setText(fileName);
			loadFile(fileName);
		});
	}

	private void loadFile(String fileName) {
		// This is the same path ImportXlTpl.exports writes, so a template saved there is what this
		// load sees.
		JsonReadr reader = new JsonReadr("info/files/item-xls-export-tpl.json");
		JSONObject json = reader.getJObject();
		JSONArray jarr = json.optJSONArray("columns");
		
		// A missing or empty columns array stops here, before the old table is replaced, so the
		// previous file's rows stay on screen.
		if(jarr == null || jarr.length() == 0) {
			JOptionPane.showMessageDialog(
				null, "No Export template found. \nGenerate template first from EXPORT SAMPLE");
			return;
		}
		
		buildTable(jarr);
		setTable(fileName);
		
	}

	private void buildTable(JSONArray arr) {
		
		// A fresh list on each load keeps columns from an earlier template from carrying over.
		metalist = new ArrayList<>();
		
		for(int i = 0; i < arr.length(); i++) {
			JSONObject j = arr.getJSONObject(i);
			// Only entries whose active flag is exactly "Y" become columns. A missing flag
			// defaults to "N", and a missing id falls back to the array index. For example, 18
			// entries with only ITEM CODE and MRP set to "Y" give a two-column table headed ITEM
			// CODE, MRP.
			if(j.optString("active", "N").equals("Y")) {
				metalist.add(new InvImportTpl(j.optInt("id",i), j.optString("colName",""), j.optString("displayName",""), j.optString("active","N")));
			}
		}
		
		String[] cols = new String[metalist.size()];
		for(int i = 0; i < metalist.size(); i++) {
			cols[i] = metalist.get(i).getDisplayName();
		}
		
		tModel = new DefaultTableModel(cols, 0);
		
		tblStyle = new Tables().build(tModel);
		table = tblStyle.get();
		scroll.setViewportView(table);
	}

	private void setTable(String fileName) {
		// The third argument is the active-column count, the same width the model was built with,
		// so each row array lines up with the headers.
		Excel_Reader reader = new Excel_Reader(fileName, 0, metalist.size());
		reader.read();
		ArrayList<Object[]> csvList = reader.getXLData();
		// first row holds the column headers
		csvList.remove(0);
		
		
		// The header row was dropped just above; an empty result from the reader makes that
		// removal throw before any rows are cleared.
		tblStyle.clearRows();
		for(Object[] str: csvList)tModel.addRow(str);

		
	}

	private void initUIs() {
		
		root = new RootPanelFS().header("IMPORT EXCEL FILE").withFooter().get();
		card1 = new Card().bg().bordered();
		scroll = new JScrollPane();
		
		l_Msg = new Label().footerLabel().text(" ");
		tf_FileName = new TextField().textType().readOnly();
		btnImport = new Button().text("IMPORT").bordered();
		btnBrowse = new Button().text("BROWSE FILE").bordered();
		btnSample = new Button().text("EXPORT SAMPLE").bordered();
		progress = new Progress().horizontal().small().bar(Color.RED);
		
		new LayoutBuilder(card1, 
				"insets 12 12 12 12, gap 2, wrap 4, aligny center", 
				"[][grow][][]", "[]")
				.addComponent(new Label().body().text("Supported file types are .xls and .xlsx"), "growx, span 4") 
				.addField("File Name ", tf_FileName)
				.addComponent(btnBrowse, "growy")
				.addComponent(btnSample, "growy");
		
		new LayoutBuilder(root.getFooterPane(), 
				"insets 0 12 6 12, aligny center", 
				"[grow][]", "[]")
		.addComponent(l_Msg, "growx")
		.addComponent(btnImport, "");
		
		
		new LayoutBuilder(root.getConentPane(), 
				"insets 0 12 0 12, flowy", 
				"[grow]", "[][][grow]")
		.addComponent(card1, "growx")
		.addComponent(progress, "growx")
		.addComponent(scroll, "grow, push");

		setContentPane(root);
		root.setCloseAction(this);
		
		pack();
		
	}

	private void setMessage(boolean isErr, String text) {
		SwingUtilities.invokeLater(()-> {
			l_Msg.setForeground(isErr? Color.red : new Color(0,102,102));
			l_Msg.setText(text);
		});
		
	}

	/**
	 * Holds the active template columns in table order; buildTable sets it and setTable reads its
	 * size.
	 */
	List<InvImportTpl> metalist = new ArrayList<>();

	
}
