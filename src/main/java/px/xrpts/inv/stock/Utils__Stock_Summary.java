/*
 * Helper that drives a stock summary JTable owned by another internal frame. It styles the table,
 * loads InvStock lists through Stock_ListLoader, fills the model, totals the values into labels,
 * and opens the print, Excel export and item-editing windows. Callers must give it the table
 * through setupTable and the search field and checkbox through setupUI before calling LoadAll,
 * search or Shortcuts, since those read the stored fields. Each load replaces sList and
 * repopulates the table, and calculateTotal sums sList rather than the table rows.
 */
package px.xrpts.inv.stock;

import com.peasx.desktop.print.preview.ui.Print_JTable;
import com.peasx.desktop.utils.files.Table_XLSExport;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import px.peasx.db.db.inv.stock.Stock_ListLoader;
import px.peasx.db.models.inv.InvStock;
import px.peasx.db.models.inv.StockFactory;
import px.peasx.ui.extr.uistyle.TableCell_NegativeStockHighlighter;
import px.peasx.ui.extr.uistyle.TableCell_NegativeValueHighlighter;
import px.peasx.ui.inv.entr.Inventory_Updater;
import px.peasx.ui.inv.entr.Update_OpStock;

import uiAction.table.TableKeysAction;
import uiAction.tfield.TFieldKeys;
import uiAction.win.WindowOpener;

import uistyle.table.style.TableStyle;

public class Utils__Stock_Summary {
    /**
     * Running totals, reset to zero at the start of each calculateTotal.
     */
    BigDecimal openingValue = new BigDecimal("0");
    BigDecimal inwardValue = new BigDecimal("0");
    BigDecimal outwardValue = new BigDecimal("0");
    BigDecimal closingValue = new BigDecimal("0");
    
    
    /**
     * Two-decimal pattern used for table cells and total labels alike.
     */
    DecimalFormat df = new DecimalFormat("0.00");
   
    JInternalFrame frame;
    JTable table;
    JTextField tfSearch;
    JCheckBox ckBox;
    ArrayList<InvStock> sList;
    
    public Utils__Stock_Summary(JInternalFrame frame)
    {
        this.frame = frame;
    }
    
    /**
     * Column 0 is hidden but still holds the inventory id that getSelectedId parses; columns 3 to
     * 9 are right-aligned.
     */
    public void setupTable(JTable table)
    {
        this.table = table;
        TableStyle ts = new TableStyle(table);
        ts.changeHeader();
        ts.HideColumn(0);
        ts.cellAlign(3, TableStyle.CELL_ALIGN_RIGHT);
        ts.cellAlign(4, TableStyle.CELL_ALIGN_RIGHT);
        ts.cellAlign(5, TableStyle.CELL_ALIGN_RIGHT);
        ts.cellAlign(6, TableStyle.CELL_ALIGN_RIGHT);
        ts.cellAlign(7, TableStyle.CELL_ALIGN_RIGHT);
        ts.cellAlign(8, TableStyle.CELL_ALIGN_RIGHT);
        ts.cellAlign(9, TableStyle.CELL_ALIGN_RIGHT);
        ts.autoResize();
    }
    
    public void setupUI(JTextField tf, JCheckBox ckBox)
    {
        this.tfSearch = tf;
        this.ckBox = ckBox;
    }
    
    /**
     * The checkbox state is handed to the loader, which decides what it changes in the result.
     */
    public void LoadAll()
    {
        sList = new Stock_ListLoader().loadSummary(ckBox.isSelected());
        populateTable();
    }
    
    /**
     * The loader receives the id together with the flag saying whether it is a category id.
     */
    public void LoadwithFilter(long id, boolean isCategory)
    {
        sList = new Stock_ListLoader().loadSummary(id, isCategory);
        populateTable();
    }
       
    /**
     * Empty text leaves the current rows in place; otherwise the upper-cased text is sent to the
     * loader. Shortcuts calls this on every key release.
     */
    public void search()
    {
        if(tfSearch.getText().isEmpty())
        {
            return;
        }
        sList = new Stock_ListLoader().loadSummary(tfSearch.getText().toUpperCase());
        populateTable();
    }
    
    /**
     * Sums every item in the last loaded sList, so it needs a prior load because sList starts
     * null. It reflects that whole list, not any later row filtering.
     */
    public void calculateTotal(JLabel L_OpValue, JLabel L_InValue, JLabel L_OutValue, JLabel L_ClValue)
    {
        openingValue = new BigDecimal("0");
        inwardValue = new BigDecimal("0");
        outwardValue = new BigDecimal("0");
        closingValue = new BigDecimal("0");
        
        for(InvStock stk : sList)
        {
            
            openingValue = openingValue.add(new BigDecimal(stk.getOpeningValue()));
            inwardValue = inwardValue.add(new BigDecimal(stk.getInwardValue()));
            outwardValue = outwardValue.add(new BigDecimal(stk.getOutwardValue()));
            closingValue = closingValue.add(new BigDecimal(stk.getClosingValue()));
        }
          
       L_OpValue.setText(df.format(openingValue));
       L_InValue.setText(df.format(inwardValue));
       L_OutValue.setText(df.format(outwardValue));
       L_ClValue.setText(df.format(closingValue));
    }
    
   
    
    /**
     * Clears the rows first; an empty list returns early, so the renderers below are installed
     * only once rows exist. Each row has 11 values with the id first.
     */
    public void populateTable()
    {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        new TableStyle(table).ClearRows();
        if(sList.isEmpty()) return;
        
        for(InvStock stk : sList)
        {
            model.addRow(new Object[]{
                stk.getInvId(),
                stk.getItemCode(),
                stk.getItemName(),
                StockFactory.getOpeningStock(stk),
                df.format(stk.getOpeningValue()),
                StockFactory.getInwardStock(stk),
                df.format(stk.getInwardValue()),
                StockFactory.getOutwardStock(stk),
                df.format(stk.getOutwardValue()),
                StockFactory.getClosingStock(stk),
                df.format(stk.getClosingValue())
            });
        }
        
        
        // Each highlighter receives its own column index, alternating between stock and value
        // renderers across columns 5 to 10.
        table.getColumnModel().getColumn(5).setCellRenderer(new TableCell_NegativeStockHighlighter(5));
        table.getColumnModel().getColumn(6).setCellRenderer(new TableCell_NegativeValueHighlighter(6));
        table.getColumnModel().getColumn(7).setCellRenderer(new TableCell_NegativeStockHighlighter(7));
        table.getColumnModel().getColumn(8).setCellRenderer(new TableCell_NegativeValueHighlighter(8));
        table.getColumnModel().getColumn(9).setCellRenderer(new TableCell_NegativeStockHighlighter(9)); 
        table.getColumnModel().getColumn(10).setCellRenderer(new TableCell_NegativeValueHighlighter(10));
        model.fireTableDataChanged();
    }
    
   
    /**
     * O opens the opening-stock editor and Ctrl+Enter opens Inventory_Updater, both for the
     * selected item id.
     */
    public void Shortcuts()
    {
        TableKeysAction tKey = new TableKeysAction(table);
        
        tKey.onO(()->{
            new WindowOpener(frame).OpenDown(new Update_OpStock(getSelectedId()));
        });
        tKey.onCtrlEnter(()->{
            new WindowOpener(frame).OpenDown(new Inventory_Updater(getSelectedId()));
        });
        tKey.onEnter(()->{
            
        });
        new TFieldKeys(tfSearch).onKeyRelease(()->{
           search();
        });
    }
    
    /**
     * Needs a selected row: getSelectedRow returns -1 when none is selected, and getValueAt is
     * then given an invalid row.
     */
    private long getSelectedId()
    {
        return Long.parseLong(table.getValueAt(table.getSelectedRow(), 0).toString());
    }
    
    /**
     * Maps the names of the first 11 columns to COLUMN_0 to COLUMN_10 for the named jasper report.
     */
    public void print()
    {
        String fileName = "inv_stock_summary.jasper";
        
        Map<String, String> hm = new HashMap<>();
        
        hm.put("PAGE_TITLE", "STOCK SUMMARY");
        
        for (int i = 0; i < 11; i++) {
            hm.put(table.getColumnName(i), "COLUMN_"+i);
        }
        
        Print_JTable PT = new Print_JTable(fileName, hm, table);
        new WindowOpener(frame).Open(PT);
   
    }
    
    /**
     * Exports model columns 1 to 10 under its own headers and leaves out the hidden id column 0.
     */
    public void exportToXL()
    {
        String[] header ={"ITEM CODE", "ITEM NAME", "OPENING QNTY", "OPENING VALUE", 
                            "INWARD QNTY", "INWARD VALUE", "OUTWARD QNTY", "OUTWARD VALUE", 
                            "CLOSING QNTY", "CLOSING VALUE"};
        
        int[] columns = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        new WindowOpener(frame).Open(new Table_XLSExport(table, header, columns));
        
    }

}
