/*
 * Abstract group and category picker frame, with a search field over a table of id, serial and
 * name built from InvCategory rows. The constructor builds the components, then loadDef calls
 * setHeadLine, loads data for the current search text and wires the keys. Subclasses implement the
 * three abstract hooks and push rows through setList. Every key release in the search field calls
 * loadData again with the uppercased text, so narrowing the list is left to the subclass's
 * loadData.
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

import px.peasx.db.models.inv.InvCategory;

import uiAction.tfield.TFieldKeys;

public abstract class GroupCatSelector extends JInternalFrame {

    /**
     * setHeadLine, loadData and tableActions run from this constructor, before any fields the
     * subclass initialises itself are set.
     */
    public GroupCatSelector() {
        initComponent();
        loadDef();
    }

    private void loadDef() {

        setHeadLine();

        loadData(tfSearch.getText().toUpperCase());

        // Two TFieldKeys are attached to the same field, one for key release and one for the down
        // arrow.
        new TFieldKeys(tfSearch).onKeyRelease(() -> {
            loadData(tfSearch.getText().toUpperCase());
        });

        new TFieldKeys(tfSearch)
                .setDOWN(() -> {
                    table.grabFocus();
                    table.setRowSelectionAllowed(true);
                    table.setRowSelectionInterval(0, 0);
                });

        tableActions(table, tfSearch);

    }
    
    /**
     * Clears the table, then adds each category's id and name with a serial starting at 1, so a
     * list of two gives rows numbered 1 and 2. The order of values in each row must match the
     * columns defined in getColumns.
     */
    private void setTableItem() {
        
        tStyle.clearRows();
        
        int slNo = 1;
        
        for (InvCategory sm : list) {
            model.addRow(new Object[]{
                String.valueOf(sm.getId()),
                String.valueOf(slNo),
                sm.getCategoryName()
            });
            slNo++;
        }
        
    }
    
    /**
     * Replaces the SELECT GROUP / CATEGORY header text set in initComponent.
     */
    public void setTitlE(String title) {
        rootPanel.getHeaderLabel().setText(title);
    }
    
    /**
     * Stores the caller's list and redraws the table from it at once.
     */
    public void setList(ArrayList<InvCategory> master) {
        this.list = master;
        setTableItem();
    }
    
    private void initComponent() {
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(100, 0, 50, 0), 1, 1);
        rootPanel = new RootPanel()
                .size(400, 500, gbc)
                .header("SELECT GROUP / CATEGORY", true)
                .get();

        container = rootPanel.getConentPane();
        tfSearch = new TextField().textType();

        tablePanel = new TablePanel()
                .setTable("group-selector", getColumns())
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

    private ArrayList<TableColumnCtrl> getColumns() {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();

        cols.add(new TableColumnCtrl(0, "ID", "N", true, 0, 0, 0));
        cols.add(new TableColumnCtrl(1, "#", "Y", true, 50, 50, 50));
        cols.add(new TableColumnCtrl(2, "GROUP/CATEGORY", "Y", false, 200, -1, -1));

        return cols;
    }

    /**
     * Reads column 0, which setTableItem fills with the category id as a string.
     */
    public long getId() {
        return tStyle.getLong(0);
    }

    public abstract void setHeadLine();

    public abstract void loadData(String search);

    public abstract void tableActions(JTable table, JTextField tfSearch);

    ArrayList<InvCategory> list = new ArrayList<>();

    RootPanel rootPanel;

    Card container;
    TextField tfSearch;
    TablePanel tablePanel;

    JXTable table;
    DefaultTableModel model;
    Tables tStyle;

}
