// Stand-in for the desktop library's PDF export of a JasperReports document.
package com.peasx.desktop.print.export;

import java.io.File;
import java.util.Map;

import com.peasx.desktop.print.preview.util.Reports;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;

/** Fills the report (see {@link Reports} for where it is found) and writes it to the PDF file. */
public class PdfExporter {

    private final String reportFile;
    private final String pdfFile;

    public PdfExporter(String reportFile, String pdfFile) {
        this.reportFile = reportFile;
        this.pdfFile = pdfFile;
    }

    /** The written file; with useDb the report's query runs on the database. */
    public File export(Map<String, ?> map, boolean useDb) {
        try {
            File out = new File(pdfFile);
            if (out.getAbsoluteFile().getParentFile() != null) {
                out.getAbsoluteFile().getParentFile().mkdirs();
            }
            JasperExportManager.exportReportToPdfFile(Reports.fill(reportFile, map, useDb), out.getPath());
            return out;
        } catch (JRException e) {
            throw new IllegalStateException("PDF not written: " + e.getMessage(), e);
        }
    }
}
