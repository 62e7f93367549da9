// Stand-in for the desktop library's print preview window of a JasperReports document.
package com.peasx.desktop.print.preview.ui;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.peasx.desktop.print.preview.util.Reports;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

/**
 * Shows the report {@code file} (e.g. "invoice.jasper", found as {@link Reports} says) filled with
 * the map, with PRINT (to the printer, or to a PDF under "prints" where there is none) and PDF.
 */
public class PrintPreview extends JInternalFrame {

    private final String name;
    private final JLabel lMessage = new JLabel(" ");
    private JasperPrint jasperPrint;

    public PrintPreview(String name, String file, Map<String, ?> map, boolean useDb) {
        super("PRINT PREVIEW: " + name.toUpperCase(), true, true, true);
        this.name = name;
        setLayout(new BorderLayout());
        JPanel bar = new JPanel();
        JButton btnPrint = new JButton("PRINT");
        JButton btnPdf = new JButton("PDF");
        bar.add(btnPrint);
        bar.add(btnPdf);
        bar.add(lMessage);
        add(bar, BorderLayout.NORTH);
        try {
            jasperPrint = Reports.fill(file, map, useDb);
            add(new JRViewer(jasperPrint), BorderLayout.CENTER);
        } catch (JRException e) {
            lMessage.setText("Cannot show " + file + ": " + e.getMessage());
            btnPrint.setEnabled(false);
            btnPdf.setEnabled(false);
        }
        btnPrint.addActionListener(e -> print());
        btnPdf.addActionListener(e -> savePdf());
        setSize(800, 700);
    }

    /** Prints one copy; returns the PDF written instead where there is no printer, else null. */
    public File print() {
        try {
            File pdf = Reports.print(jasperPrint, name, 1);
            lMessage.setText(pdf == null ? "Sent to printer" : "No printer: saved " + pdf.getPath());
            return pdf;
        } catch (JRException e) {
            lMessage.setText("Not printed: " + e.getMessage());
            return null;
        }
    }

    private void savePdf() {
        try {
            File pdf = Reports.pdfStandIn(name);
            JasperExportManager.exportReportToPdfFile(jasperPrint, pdf.getPath());
            lMessage.setText("Saved " + pdf.getPath());
        } catch (JRException e) {
            lMessage.setText("Not saved: " + e.getMessage());
        }
    }
}
