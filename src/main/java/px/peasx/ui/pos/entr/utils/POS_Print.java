/*
 * Prints, previews or exports to PDF the current voucher through a Jasper report chosen by
 * document type. Each public entry point sets fileType, then calls printWithPreview or
 * printSilent. setFileName turns fileType into a .jasper path under filePath. getMap builds the
 * report parameters from the voucher master's id. The fields fileType, printed and defaultQnty are
 * shared across calls, and keyboard shortcuts are registered on the frame.
 */
package px.peasx.ui.pos.entr.utils;

import com.peasx.desktop.print.export.PdfExporter;
import com.peasx.desktop.print.preview.ui.PrintPreview;
import com.peasx.desktop.print.preview.ui.PrintQnty;
import com.peasx.desktop.print.preview.ui.PrintSilent;
import com.peasx.desktop.print.preview.util.OnPrint;

import java.io.File;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import px.peasx.db.db.xtra.prefs.Preference;

import uiAction.win.WinKeysAction;
import uiAction.win.WindowOpener;

public class POS_Print {

	/**
	 * Each value is a report file's base name. setFileName appends ".jasper" to it.
	 */
	public static String TAX_INVOICE = "invoice";
	public static String POS_INVOICE = "pos_invoice";
	public static String PURCHASE_INVOICE = "purchase";
	public static String SALE_RETURN = "sale_return";
	public static String PURCHASE_RETURN = "purchase_return";
	public static String SALE_ORDER = "sale_order";
	public static String PURCHASE_ORDER = "purchase_order";
	public static String CHALLAN = "challan";
	public static String PROFORMA = "proforma";
	public static String QUOTATION = "quotation";
	public static String DR_NOTES = "inv_dr_notes";
	public static String CR_NOTES = "inv_cr_notes";
	public static String GRN = "grn";
	public static String JOB_ORDER = "job_order";
	public static String DISPATCH_CHALLAN = "dispatch_challan";

	POS_Components posComponent;

	public POS_Print(JInternalFrame frame, POS_Components posComponent) {
		this.frame = frame;
		this.posComponent = posComponent;
	}

	/**
	 * askConfig is true only when the preference value equals "YES" exactly. The shortcut handlers
	 * read it at key press, so this must run before that press.
	 */
	public void setConfig() {
		askConfig = Preference.getValue(2023).equals("YES");
	}

	// CTRL+P prints silently without resetting the voucher
	public void printWithShortcut(String FileType) {

		fileType = FileType;
		WinKeysAction wKey = new WinKeysAction(frame);
		wKey.setCTRL_P(() -> {

			printSilent();

		});

	}

	/**
	 * CTRL+P and F9 behave the same. With askConfig set, a quantity dialog opens first and onp
	 * prints. The voucher resets only if printSilent got as far as printing.
	 */
	public void printWithShorcutAndResetVoucher(String FileType) {

		fileType = FileType;

		// The chosen quantity stays in defaultQnty, so later silent prints use the same number of
		// copies.
		OnPrint.OnPrintQnty onp = qnty -> {
			defaultQnty = qnty;
			printSilent();
			if (printed) {
				posComponent.resetVoucher();
			}
		};

		WinKeysAction wKey = new WinKeysAction(frame);

		wKey.setCTRL_P(() -> {

			if (askConfig) {
				new WindowOpener(frame).Open(new PrintQnty(onp));
				return;
			}

			printSilent();
			if (printed) {
				posComponent.resetVoucher();
			}

		});

		wKey.setF9(() -> {

			if (askConfig) {
				new WindowOpener(frame).Open(new PrintQnty(onp));
				return;
			}

			printSilent();
			if (printed) {
				posComponent.resetVoucher();
			}

		});

	}

	/**
	 * Only Sale and dispatchChallan reset the voucher, and only after a successful silent print.
	 * The preview path never resets.
	 */
	public void Sale(boolean showPreview) {
		fileType = TAX_INVOICE;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
			if (printed) {
				posComponent.resetVoucher();
			}
		}

	}

	public void dispatchChallan(boolean showPreview) {
		fileType = DISPATCH_CHALLAN;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
			if (printed) {
				posComponent.resetVoucher();
			}
		}

	}

	public void SaleOrder(boolean showPreview) {
		fileType = SALE_ORDER;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
		}

	}

	public void Purchase(boolean showPreview) {
		fileType = PURCHASE_INVOICE;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
		}

	}

	public void PurchaseOrder(boolean showPreview) {
		fileType = PURCHASE_ORDER;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
		}

	}

	public void PurchaseReturn(boolean showPreview) {
		fileType = PURCHASE_RETURN;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
		}

	}

	public void SaleReturn(boolean showPreview) {
		fileType = SALE_RETURN;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
		}

	}

	public void Challan(boolean showPreview) {
		fileType = CHALLAN;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
		}

	}

	public void Proforma(boolean showPreview) {
		fileType = PROFORMA;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
		}

	}

	public void Quotation(boolean showPreview) {
		fileType = QUOTATION;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
		}

	}

	public void DrNote(boolean showPreview) {
		fileType = DR_NOTES;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
		}

	}

	public void CrNote(boolean showPreview) {
		fileType = CR_NOTES;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
		}

	}

	public void Grn(boolean showPreview) {
		fileType = GRN;
		if (showPreview) {
			printWithPreview();
		} else {
			printSilent();
		}
	}

	/**
	 * fType is used directly as the report's base name.
	 */
	public void printPreview(String fType) {
		fileType = fType;
		printWithPreview();
	}

	public void printSilent(String fType) {
		fileType = fType;
		printSilent();
	}

	private void printWithPreview() {

		// An empty voucher number marks an unsaved voucher, which has no data to print.
		if (posComponent.getMaster().getVchNo().isEmpty()) {
			JOptionPane.showMessageDialog(null, "Please save first");
			return;
		}

		setFileName();

		PrintPreview preview = new PrintPreview(fileType, fileName, getMap(), true);

		new WindowOpener(frame).OpenDown(preview);

	}

	private void printSilent() {

		// Cleared first so that callers see false after any early return.
		printed = false;

		if (posComponent.getMaster().getVchNo().isEmpty()) {
			JOptionPane.showMessageDialog(null, "Please save first");
			return;
		}

		setFileName();

		if (!absoluteFileName.contains(".jasper")) {
			JOptionPane.showMessageDialog(null, "No Default format found");
			return;
		}

		// Prints defaultQnty copies, which is 1 unless the quantity dialog changed it.
		new PrintSilent().setCopy(defaultQnty).print(absoluteFileName, getMap(), true);
		printed = true;

	}

	/**
	 * Picks the type from the voucher group rather than from the caller and writes "document.pdf".
	 * Unlike the print paths, it does not check that the voucher is saved.
	 */
	public void savePDF() {
		setFileType();
		setFileName();
		PdfExporter exporter = new PdfExporter(absoluteFileName, "document.pdf");
		exporter.export(getMap(), true);

	}

	/**
	 * For example, fileType "pos_invoice" gives fileName "pos_invoice.jasper", and
	 * absoluteFileName joins filePath, the platform separator and that name.
	 */
	private void setFileName() {
		fileName = fileType + ".jasper";
		absoluteFileName = filePath + File.separator + fileName;
		System.out.println("file name: " + absoluteFileName);

	}

	private Map getMap() {

		return new POS_PrintMap(posComponent.getMaster().getId()).getMap();
	}

	/**
	 * Maps group 1 to invoice, 2 to sale return, 9 to sale order, 3 to purchase, 5 to purchase
	 * return, 10 to purchase order, 8 to proforma, 25 to quotation, 28 to debit notes, 29 to
	 * credit notes and 30 to job order. Any other group leaves fileType as it was.
	 */
	private void setFileType() {

		if (posComponent.getMaster().getVchGroup() == 1) {
			fileType = TAX_INVOICE;
		}

		if (posComponent.getMaster().getVchGroup() == 2) {
			fileType = SALE_RETURN;
		}

		if (posComponent.getMaster().getVchGroup() == 9) {
			fileType = SALE_ORDER;
		}

		if (posComponent.getMaster().getVchGroup() == 3) {
			fileType = PURCHASE_INVOICE;
		}

		if (posComponent.getMaster().getVchGroup() == 5) {
			fileType = PURCHASE_RETURN;
		}

		if (posComponent.getMaster().getVchGroup() == 10) {
			fileType = PURCHASE_ORDER;
		}

		if (posComponent.getMaster().getVchGroup() == 8) {
			fileType = PROFORMA;
		}

		if (posComponent.getMaster().getVchGroup() == 25) {
			fileType = QUOTATION;
		}

		if (posComponent.getMaster().getVchGroup() == 28) {
			fileType = DR_NOTES;
		}

		if (posComponent.getMaster().getVchGroup() == 29) {
			fileType = CR_NOTES;
		}

		if (posComponent.getMaster().getVchGroup() == 30) {
			fileType = JOB_ORDER;
		}

	}

	/**
	 * A relative path, so it resolves against the process working directory.
	 */
	String filePath = "info/print/";
	String fileType = "";
	String fileName = "";
	String absoluteFileName = "";
	JInternalFrame frame;
	boolean askConfig = false;
	boolean printed = false;
	int defaultQnty = 1;

}
