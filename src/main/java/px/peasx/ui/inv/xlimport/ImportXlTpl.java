/*
 * Lets the user mark which item columns are active in the import template and saves that choice as
 * JSON. On open, the rows come from the saved template file. When that file has no columns, they
 * come from a built-in list of 18 columns, all set to "N". Y, Space and Enter flip the ACTIVE cell
 * of the selected row, and EXPORT writes the file that ImportXl reads to pick its table columns.
 * Export takes ids and names from the built-in list by row position and takes only the active flag
 * from the table.
 */
package px.peasx.ui.inv.xlimport;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Tables;
import app.ui.panels.RootPanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.utils.files.JsonReadr;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;
import org.json.JSONArray;
import org.json.JSONObject;

import px.peasx.db.models.inv.InvImportTpl;

import uiAction.table.TableKeysAction;

public class ImportXlTpl extends JInternalFrame {

	RootPanel root;
	Button btnExport;
	JScrollPane scroll;
	Tables tblStyle;
	JXTable table;
	DefaultTableModel tModel;
	
	public ImportXlTpl() {
		initUis();
		loadDef();
	}

	private void loadDef() {
		setActions();
		setTableItems();
		
	}

	private void setActions() {
		new BtnAction(btnExport).onAction(()-> exports());
		
		TableKeysAction tKey = new TableKeysAction(table);
		tKey.onY(()-> toogleYN());
		tKey.onSPACE_BAR(()-> toogleYN());
		tKey.onENTER(()-> toogleYN());
		
	}
	
	private void toogleYN() {
		// Column 2 is ACTIVE. "Y" becomes "N", and any other value, including an empty or null
		// cell, becomes "Y".
		String yn = tblStyle.getString(2);
		tModel.setValueAt("Y".equals(yn) ? "N" : "Y", table.getSelectedRow(), 2);
	}



	private void setTableItems() {
		
		List<InvImportTpl> metalist = new ArrayList<>();
		
		JsonReadr reader = new JsonReadr("info/files/item-xls-export-tpl.json");
		JSONObject json = reader.getJObject();
		JSONArray jarr = json.optJSONArray("columns");
		
		// A null or empty columns array falls back to the built-in defaults. Otherwise, missing
		// ids take the array index and missing flags default to "N".
		if(jarr != null && jarr.length() != 0) {
			
			for(int i = 0; i < jarr.length(); i++) {
				JSONObject o = jarr.getJSONObject(i);
				metalist.add(new InvImportTpl(
						o.optInt("id", i), 
						o.optString("colName", ""), 
						o.optString("displayName", ""), 
						o.optString("active","N")));
			}
		}else {
			metalist = getMetaList();
		}
		
		// Each row holds id, display name and active flag, matching the three columns from
		// getCols; toogleYN and exports both use column 2.
		metalist.forEach(l -> tModel.addRow(new Object[] {
				l.getId(), l.getDisplayName(), l.isActive()
		}));
		
	}


	/**
	 * Builds a fresh list on every call, so exports can set active flags on its copy without
	 * affecting setTableItems.
	 */
	private List<InvImportTpl > getMetaList(){
		List<InvImportTpl> meta = new ArrayList<>();
		meta.add(new InvImportTpl(0, "ITEM_CODE", "ITEM CODE", "N"));
		meta.add(new InvImportTpl(1, "ITEM_NAME","ITEM NAME", "N"));
		meta.add(new InvImportTpl(2, "HSN","HSN", "N"));
		meta.add(new InvImportTpl(3, "TAX_PERCENT","TAX%", "N"));
		meta.add(new InvImportTpl(4, "GROUP","GROUP", "N"));
		meta.add(new InvImportTpl(5, "CATEGORY","CATEGORY", "N"));
		meta.add(new InvImportTpl(6, "BRAND","BRAND", "N"));
		meta.add(new InvImportTpl(7, "BATCH","BATCH", "N"));
		meta.add(new InvImportTpl(8, "EXPIRY","EXPIRY", "N"));
		meta.add(new InvImportTpl(9, "SIZE","SIZE", "N"));
		meta.add(new InvImportTpl(10, "COLOR","COLOR", "N"));
		meta.add(new InvImportTpl(11, "MRP","MRP", "N"));
		meta.add(new InvImportTpl(12, "PURCHASE_PRICE","PURCHASE PRICE", "N"));
		meta.add(new InvImportTpl(13, "SALE_PRICE","SALE PRICE", "N"));
		meta.add(new InvImportTpl(14, "UNIT","UNIT", "N"));
		meta.add(new InvImportTpl(15, "ALT_UNIT","ALT-UNIT", "N"));
		meta.add(new InvImportTpl(16, "CONVERSION","CONVERSION", "N"));
		meta.add(new InvImportTpl(17,"STOCK", "STOCK", "N"));
		
		return meta;
	}
	
	private void exports() {
		
		// Row i is paired with built-in entry i, so the saved id, colName and displayName always
		// come from this list. For example, row 3 set to "Y" saves id 3, TAX_PERCENT, TAX%.
		List<InvImportTpl> mlist = getMetaList();
		
		JSONArray jarr = new JSONArray();
		
		for(int i = 0; i < tModel.getRowCount(); i++) {
			
			InvImportTpl tpl = mlist.get(i);
			// String.valueOf turns the cell into text, and a null cell becomes the text "null".
			tpl.setActive(String.valueOf(tModel.getValueAt(i, 2)));
			
			JSONObject o = new JSONObject();
			o.put("id", tpl.getId());
			o.put("colName", tpl.getColName());
			o.put("displayName", tpl.getDisplayName());
			o.put("active", tpl.isActive());
			jarr.put(o);
		}
		
		JSONObject json = new JSONObject();
		json.put("columns", jarr);
		
		try {
			// The path is relative, so it resolves against the working directory; the parent
			// folders are created first so the write works when the folder does not yet exist.
			File file = new File("info/files/item-xls-export-tpl.json");
			file.getParentFile().mkdirs();
			// The file is written as UTF-8 with four-space indentation and replaces any earlier
			// template. An IOException is reported in a dialog instead of being thrown.
			Files.write(file.toPath(), json.toString(4).getBytes(StandardCharsets.UTF_8));
			JOptionPane.showMessageDialog(this, "Export template saved");
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(this, "Failed to save template: " + ex.getMessage());
		}
		
	}
	

	private void initUis() {
		
		root = new RootPanel().header("EXPORT TEMPLATE", true).withFooter().nonBordered()
				.size(400, 500, new Gbc().hFill().margin(30, 0, 30, 0).get()).get();
		btnExport = new Button().bordered().text("EXPORT");
		tblStyle = new Tables("item-xls-import.json").build(getCols());
		table = tblStyle.get();
		// Rows are added to this model, the one held by this Tables instance, so they show in this
		// table.
		tModel = tblStyle.getTableModel();
		scroll = new JScrollPane();
		scroll.setViewportView(table);
		
		new LayoutBuilder(root.getConentPane(), 
				"insets 0", "[grow]", 
				"[grow]")
		.addComponent(scroll, "grow, push");
		
		new LayoutBuilder(root.getFooterPane(),
				"insets 6 12 6 12", "[grow]", "[]")
		.addComponent(btnExport, "growx");
		
		root.setCloseAction(this);
		
		setContentPane(root);
	}
	
	private ArrayList<TableColumnCtrl> getCols(){
		
		ArrayList<TableColumnCtrl> cols = new ArrayList<>();
		cols.add(new TableColumnCtrl(0, "#", "N", true, 0,0,0));
		cols.add(new TableColumnCtrl(1, "COLUMN", "Y", false, 200,-1,-1));
		// ACTIVE is the column that toogleYN flips and exports reads.
		cols.add(new TableColumnCtrl(2, "ACTIVE", "Y", false, 60,60,60));
		
		return cols;
	}
	

}
