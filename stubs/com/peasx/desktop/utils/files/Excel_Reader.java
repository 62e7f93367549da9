// Stand-in for the desktop library's spreadsheet reader (Apache POI, .xls and .xlsx).
package com.peasx.desktop.utils.files;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads the given number of columns of one sheet as text, the way the cells show (formulas by
 * their values). Each row of the sheet, the header included, becomes one String[]; empty cells are "".
 */
public class Excel_Reader {

    private final String fileName;
    private final int sheetNo;
    private final int columns;
    private final ArrayList<Object[]> data = new ArrayList<>();

    public Excel_Reader(String fileName, int sheetNo, int columns) {
        this.fileName = fileName;
        this.sheetNo = sheetNo;
        this.columns = columns;
    }

    public void read() {
        data.clear();
        try (Workbook wb = WorkbookFactory.create(new File(fileName), null, true)) {
            Sheet sheet = wb.getSheetAt(sheetNo);
            DataFormatter fmt = new DataFormatter();
            var eval = wb.getCreationHelper().createFormulaEvaluator();
            for (Row row : sheet) {
                String[] cells = new String[columns];
                for (int c = 0; c < columns; c++) {
                    cells[c] = row.getCell(c) == null ? "" : fmt.formatCellValue(row.getCell(c), eval).trim();
                }
                data.add(cells);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + fileName + ": " + e.getMessage(), e);
        }
    }

    public ArrayList<Object[]> getXLData() {
        return data;
    }
}
