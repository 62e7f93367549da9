// Stand-in for the desktop library's table export: writes a JTable's shown rows to an .xlsx file (Apache POI).
package com.peasx.desktop.utils.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * A window with the file to write (by default under the folder of the setting
 * {@code peasx.export.dir}, "exports") and an EXPORT button. The sheet has the given headers in
 * its first row, then, for each row that the table shows (in its sort and filter order), the
 * values of the given model columns; numbers are written as numbers.
 */
public class Table_XLSExport extends JInternalFrame {

    private final JTable table;
    private final String[] headers;
    private final int[] columns;
    private final JTextField tfFile = new JTextField(40);
    private final JButton btnExport = new JButton("EXPORT");
    private final JLabel lMessage = new JLabel(" ");

    public Table_XLSExport(JTable table, String[] headers, int[] columns) {
        super("EXPORT TO EXCEL", false, true);
        this.table = table;
        this.headers = headers;
        this.columns = columns;
        String dir = System.getProperty("peasx.export.dir", "exports");
        tfFile.setText(new File(dir, "export-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".xlsx").getPath());
        setLayout(new MigLayout("insets 12, wrap 2", "[][grow]"));
        add(new JLabel("FILE"));
        add(tfFile, "growx");
        add(btnExport, "skip, split 2");
        add(lMessage);
        btnExport.addActionListener(e -> {
            try {
                lMessage.setText("Saved " + export(new File(tfFile.getText().trim())).getAbsolutePath());
            } catch (IOException ex) {
                lMessage.setText("Not saved: " + ex.getMessage());
            }
        });
    }

    /** Writes the workbook to the file, creating its folder. */
    public File export(File file) throws IOException {
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = wb.createSheet("Sheet1");
            Map<Integer, CellStyle> styles = new HashMap<>();
            Row head = sheet.createRow(0);
            for (int c = 0; c < headers.length; c++) {
                head.createCell(c).setCellValue(headers[c]);
            }
            for (int r = 0; r < table.getRowCount(); r++) {
                Row row = sheet.createRow(r + 1);
                int m = table.convertRowIndexToModel(r);
                for (int c = 0; c < columns.length; c++) {
                    Object v = table.getModel().getValueAt(m, columns[c]);
                    String s = v == null ? "" : v.toString();
                    if (v instanceof Number n) {
                        row.createCell(c).setCellValue(n.doubleValue());
                    } else if (s.matches("-?\\d{1,12}(\\.\\d{1,3})?") && !(s.length() > 1 && s.startsWith("0") && !s.startsWith("0."))) {
                        // a number keeps the decimals it is shown with, "12.50" as 12.5 in format 0.00
                        Cell cell = row.createCell(c);
                        cell.setCellValue(Double.parseDouble(s));
                        int decimals = s.contains(".") ? s.length() - s.indexOf('.') - 1 : 0;
                        cell.setCellStyle(styles.computeIfAbsent(decimals, k -> {
                            CellStyle st = wb.createCellStyle();
                            st.setDataFormat(wb.createDataFormat().getFormat(k == 0 ? "0" : "0." + "0".repeat(k)));
                            return st;
                        }));
                    } else {
                        row.createCell(c).setCellValue(s);
                    }
                }
            }
            wb.write(out);
        }
        return file;
    }
}
