/*
 * Shares the current POS voucher as a PDF over WhatsApp with the phone number on the voucher
 * master. sendSMS runs a SwingWorker that saves the PDF and uploads it, and only if the upload
 * succeeds sends a document template naming the document type and company. done() then reports the
 * outcome and closes.
 */
package px.peasx.ui.pos.entr.parts;

import app.http.share.SendDocument;
import app.http.wapp.WhatsappSender;

import com.peasx.desktop.conf.Application;

import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import px.peasx.db.models.pos.InvVoucherMaster;
import px.peasx.ui.pos.entr.utils.POS_Components;
import px.peasx.ui.pos.entr.utils.POS_Print;

public class ShareInvoices extends SendDocument {

	public ShareInvoices(POS_Components pos) {
		this.pos = pos;
		this.master = pos.getMaster();
		setReceipient();
	}

	private void setReceipient() {
		setPhoneNo(pos.getMaster().getPhoneNo());
	}

	public void sendSMS() {

		// doInBackground returns 1 when the upload succeeded and the template was sent, 0 when the
		// upload failed; done() reads this to choose the message.
		SwingWorker<Integer, Void> task = new SwingWorker<>() {
			@Override
			protected Integer doInBackground() throws Exception {

				inProgress(true);
				savePdf();
				boolean uploaded = uploadDocument();
				if (uploaded) {
					sendTpls();
					return 1;
				}
				return 0;
			}

			@Override
			protected void done() {
				try {
					// get() rethrows a failure from doInBackground as ExecutionException. That
					// path prints it, shows the failure dialog and closes.
					int success = get();
					if (success == 1)
						JOptionPane.showMessageDialog(null, "Successfully sent.");
					else
						JOptionPane.showMessageDialog(null, "Faild to send message.");

					doDefaultCloseAction();
				} catch (InterruptedException | ExecutionException ex) {
					System.out.println("Error: " + ex.toString());
					JOptionPane.showMessageDialog(null, "Faild to send message.");
					doDefaultCloseAction();
				}
			}
		};
		task.execute();

	}

	private void savePdf() {
		POS_Print print = new POS_Print(this, pos);
		print.savePDF();
		setRemoteFile();
	}

	private void sendTpls() {

		// The template header carries the uploaded file's link and name, and the body fills two
		// values: the document type and the company name.
		String sendTo = getPhoneNo();
		String doctype = getDocumentType();
		String company = Application.COMPANY_NAME;
		String remoteFile = getRemoteFile();
		String link = "https://files.example/docfiles/" + remoteFile;

		String body[] = new String[] { doctype, company };

		WhatsappSender sender = new WhatsappSender(sendTo)
				.templateName("px_document_notifications", "UTILITY")
				.docHeader(link, remoteFile)
				.body(body)
				.buildTemplate();
		sender.send();
	}

	/**
	 * Maps the master's voucher group to a label for the message body; a group not listed, such as
	 * 2, falls back to "Invoice".
	 */
	private String getDocumentType() {
		String doctype = "Invoice";
		switch (master.getVchGroup()) {
			case 1:
				doctype = "Invoice";
				break;
			case 8:
				doctype = "Proforma";
				break;
			case 7:
				doctype = "Challan";
				break;
			case 25:
				doctype = "Quotation";
				break;
			case 9:
				doctype = "Sales Order";
				break;
			case 10:
				doctype = "Purchase Order";
				break;
		}
		return doctype;
	}

	POS_Components pos;
	InvVoucherMaster master;
}
