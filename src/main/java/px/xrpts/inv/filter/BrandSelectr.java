/*
 * Abstract brand picker shown as an internal frame, with a search field above a three-column table
 * of id, serial number and brand name. Construction builds the components, then loadDef asks the
 * subclass for data and wires the keys. Subclasses supply loadData and tableActions, and they fill
 * the table through setList. Typing filters the rows already in the table model rather than
 * loading data again. getId reads the id column of the table.
 */
package px.xrpts.inv.filter;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Card;
import app.ui.controls.Tables;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;
import app.ui.panels.TablePanel;
import app.ui.utils.TableColumnCtrl;

import com.peasx.desktop.conf.Application;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import px.peasx.db.models.xtra.SundryMaster;

import uiAction.table.TablexRowFilter;
import uiAction.tfield.TFieldKeys;
import uiAction.win.WinKeysAction;

public abstract class BrandSelectr extends JInternalFrame {

    /**
     * Optional filter handed in by the second constructor; the no-argument constructor leaves it
     * null.
     */
    Filters.BrandFiltr filter;
    
    public BrandSelectr() {
        
        initComponents();
        loadDef();
        
    }

    /**
     * The filter is stored before loadDef runs, so loadData and tableActions overrides called
     * during construction can read it. These overrides run from this constructor, before any
     * fields the subclass initialises itself are set.
     */
    public BrandSelectr(Filters.BrandFiltr filterClsss) {
        filter = filterClsss;
        initComponents();        
        loadDef();
    }
    
    private void loadDef() {        
        
            // Runs once at construction with the uppercased search text. Later typing does not
            // call loadData again; it filters through TablexRowFilter below instead.
            loadData(tfSearch.getText().toUpperCase());
            
            new TFieldKeys(tfSearch)
                    .setDOWN(() -> {
                        table.grabFocus();
                        table.setRowSelectionAllowed(true);
                        table.setRowSelectionInterval(0, 0);
                    });
            
            WinKeysAction wKey = new WinKeysAction(this);
            wKey.setFocusOnSearch(tfSearch);
            wKey.setFocusOnTable(table);
            
            tableActions(table, tfSearch);
            
            // The 2 is the index the BRAND NAME column gets in getColumns.
            new TablexRowFilter(table, model)            
            .filterOnKeyPress(tfSearch, 2);
            
    }
    
    public void setTitlE(String title) {
        rootPanel.getHeaderLabel().setText(title);        
    }
    
    public void setList(ArrayList<SundryMaster> master) {
        this.list = master;
        setTableItem();
    }
        
    /**
     * Rebuilds the table from list: rows are cleared, then each entry adds its id and name as
     * strings plus a serial starting at 1, so three brands give serials 1, 2, 3 in list order. The
     * order of values in each row must stay in step with the columns defined in getColumns.
     */
    private void setTableItem() {
        
        tStyle.clearRows();
        
        int slNo = 1;
        
        for (var sm : list) {
            model.addRow(new Object[]{
                String.valueOf(sm.getId()),
                String.valueOf(slNo),
                sm.getMasterName()                
            });
            slNo++;
        }
        
    }
    
    private void initComponents() {
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(100, 0, 50, 0), 1, 1);
        rootPanel = new RootPanel()
                .size(400, 500, gbc)
                .header("SELECT A BRAND", true)
                .get();
        
        rootPanel.setCloseAction(this);

        container = rootPanel.getConentPane();
        tfSearch = new TextField().textType();
        
        tablePanel = new TablePanel()
                .setTable("group-selector",getColumns())
                .get();
     
        table = tablePanel.getTable();
        
        model = tablePanel.getTblModel();
        
        tStyle = tablePanel.getTblStyle();
        
        new LayoutBuilder(container, "insets 0, flowy", "[]", "[][grow]")
                .addComponent(tfSearch, "growx, gaptop 12, gapleft 12, gapright 12")                
                .addComponent(tablePanel, "growx, growy, push");
        
        this.setBackground(Application.FRAME_TRANSPARENT);
        setLayout(new GridBagLayout());
        getContentPane().add(rootPanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 1, 1));
         
    }
    
    private ArrayList<TableColumnCtrl> getColumns(){
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        
        cols.add(new TableColumnCtrl(0,"ID","N",true,0,0,0));
        cols.add(new TableColumnCtrl(1,"#","Y",true,30,30,30));
        cols.add(new TableColumnCtrl(2,"BRAND NAME","Y",false,200,-1,-1));
     
        return cols;
    }
    
    public abstract void setHeadLine();
    
    public abstract void loadData(String search);
    
    public abstract void tableActions(JTable table, JTextField tfSearch);
      
    /**
     * Reads column 0, which setTableItem fills with the brand id as a string.
     */
    public long getId(){        
        return tStyle.getLong(0);
    }
    
    
  
    ArrayList<SundryMaster> list = new ArrayList<>();
    
    RootPanel rootPanel;
    
    Card container;
    TextField tfSearch;
    TablePanel tablePanel;
    
    JXTable table;
    DefaultTableModel model;
    Tables tStyle;
    
}
