/*
 * Defines the column layout of the POS item grid, with index constants that match the order of the
 * columns.
 */
package px.peasx.ui.pos.entr.utils;

import app.ui.utils.TableColumnCtrl;

import java.util.ArrayList;

public class POS_ItemTable {

	public static final int SL_NO = 0;
	public static final int ITEM_CODE = 1;
	public static final int ITEM_NAME = 2;
	public static final int BATCH_NO = 3;
	public static final int SIZE = 4;
	public static final int QNTY = 5;
	public static final int MRP = 6;
	public static final int PRICE = 7;
	public static final int DISC = 8;
	public static final int TAXP = 9;
	public static final int TOTAL = 10;

	ArrayList<TableColumnCtrl> columns;

	/**
	 * Builds a new list on every call, so callers can change it freely. ITEM NAME passes 250
	 * followed by -1 twice, while every other column passes one fixed width three times.
	 */
	public ArrayList<TableColumnCtrl> getColumns() {

		columns = new ArrayList<TableColumnCtrl>();

		columns.add(new TableColumnCtrl(SL_NO, "SL NO", "Y", false, 50, 50, 50));
		columns.add(new TableColumnCtrl(ITEM_CODE, "ITEM CODE", "Y", false, 120, 120, 120));
		columns.add(new TableColumnCtrl(ITEM_NAME, "ITEM NAME", "Y", false, 250, -1, -1));
		columns.add(new TableColumnCtrl(BATCH_NO, "BATCH NO", "Y", false, 100, 100, 100));
		columns.add(new TableColumnCtrl(SIZE, "SIZE", "Y", false, 100, 100, 100));
		columns.add(new TableColumnCtrl(QNTY, "QNTY", "Y", false, 100, 100, 100));
		columns.add(new TableColumnCtrl(MRP, "MRP", "Y", false, 80, 80, 80));
		columns.add(new TableColumnCtrl(PRICE, "PRICE", "Y", false, 80, 80, 80));
		columns.add(new TableColumnCtrl(DISC, "DISC", "Y", false, 80, 80, 80));
		columns.add(new TableColumnCtrl(TAXP, "TAX %", "Y", false, 60, 60, 60));
		columns.add(new TableColumnCtrl(TOTAL, "TOTAL", "Y", false, 90, 90, 90));

		return columns;
	}

}
