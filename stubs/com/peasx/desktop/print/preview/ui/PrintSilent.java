// Stand-in for the desktop library's print without preview of a JasperReports document.
package com.peasx.desktop.print.preview.ui;

import java.io.File;
import java.util.Map;

import com.peasx.desktop.print.preview.util.Reports;

import net.sf.jasperreports.engine.JRException;

/** Fills the report and prints the copies at once (with no printer: a PDF under "prints"). */
public class PrintSilent {

    private int copies = 1;

    public PrintSilent setCopy(int copies) {
        this.copies = copies;
        return this;
    }

    /** The PDF written instead where there is no printer, else null. */
    public File print(String reportFile, Map<String, ?> map, boolean useDb) {
        try {
            return Reports.print(Reports.fill(reportFile, map, useDb), Reports.baseName(reportFile), copies);
        } catch (JRException e) {
            throw new IllegalStateException("Not printed: " + e.getMessage(), e);
        }
    }
}
