// Stand-in for the desktop library's report engine access: JasperReports load, compile, fill, print.
package com.peasx.desktop.print.preview.util;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

import com.peasx.desktop.db2.query.DbConnection;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

/**
 * A report named "x.jasper" (any folder, e.g. "info/print//invoice.jasper" or "invoice.jasper") is
 * looked for as that file, then under info/print/ of the working directory, then under info/print/
 * on the class path; where only x.jrxml is found it is compiled (once per run). Printing goes to the
 * printer chosen in {@code PrinterSetup} for the report, else the default printer; where there is
 * no printer (or no display), a PDF is written instead under the folder of the setting
 * {@code peasx.print.dir} ("prints").
 */
public final class Reports {

    private static final Map<String, JasperReport> COMPILED = new HashMap<>();

    /** The base name of a report file: "info/print//invoice.jasper" gives "invoice". */
    public static String baseName(String file) {
        String name = new File(file).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static synchronized JasperReport load(String file) throws JRException {
        String base = baseName(file);
        String dir = new File(file).getParent();
        for (String d : new String[]{dir, "info/print"}) {
            File jasper = new File(d, base + ".jasper");
            if (jasper.isFile()) {
                return (JasperReport) JRLoader.loadObject(jasper);
            }
            File jrxml = new File(d, base + ".jrxml");
            if (jrxml.isFile()) {
                String key = jrxml.getAbsolutePath() + jrxml.lastModified();
                if (!COMPILED.containsKey(key)) {
                    COMPILED.put(key, JasperCompileManager.compileReport(jrxml.getPath()));
                }
                return COMPILED.get(key);
            }
        }
        InputStream jasper = Reports.class.getResourceAsStream("/info/print/" + base + ".jasper");
        if (jasper != null) {
            return (JasperReport) JRLoader.loadObject(jasper);
        }
        String key = "classpath:" + base;
        if (!COMPILED.containsKey(key)) {
            InputStream jrxml = Reports.class.getResourceAsStream("/info/print/" + base + ".jrxml");
            if (jrxml == null) {
                throw new JRException("No report " + base + " (.jasper or .jrxml) in info/print/");
            }
            COMPILED.put(key, JasperCompileManager.compileReport(jrxml));
        }
        return COMPILED.get(key);
    }

    /** Fills the report with the map; with useDb the report's query runs on the database, else on one empty row. */
    public static JasperPrint fill(String file, Map<String, ?> map, boolean useDb) throws JRException {
        Map<String, Object> params = new HashMap<>();
        if (map != null) {
            params.putAll(map);
        }
        JasperReport report = load(file);
        return useDb ? JasperFillManager.fillReport(report, params, DbConnection.get())
                : JasperFillManager.fillReport(report, params, new JREmptyDataSource());
    }

    /** The printer to use, or null where none is to be had (no printer installed, or no display). */
    public static PrintService printer(String reportName) {
        if (GraphicsEnvironment.isHeadless()) {
            return null;
        }
        String chosen = reportName == null ? "" : com.peasx.desktop.print.preview.ui.PrinterSetup.getPrinter(reportName);
        for (PrintService ps : PrintServiceLookup.lookupPrintServices(null, null)) {
            if (ps.getName().equals(chosen)) {
                return ps;
            }
        }
        return PrintServiceLookup.lookupDefaultPrintService();
    }

    /** Prints the copies; with no printer, writes the PDF stand-in and returns it (else null). */
    public static File print(JasperPrint jp, String reportName, int copies) throws JRException {
        PrintService ps = printer(reportName);
        if (ps == null) {
            File pdf = pdfStandIn(reportName);
            JasperExportManager.exportReportToPdfFile(jp, pdf.getPath());
            return pdf;
        }
        HashPrintRequestAttributeSet attrs = new HashPrintRequestAttributeSet();
        attrs.add(new Copies(Math.max(1, copies)));
        SimplePrintServiceExporterConfiguration conf = new SimplePrintServiceExporterConfiguration();
        conf.setPrintService(ps);
        conf.setPrintRequestAttributeSet(attrs);
        conf.setDisplayPrintDialog(false);
        conf.setDisplayPageDialog(false);
        JRPrintServiceExporter exporter = new JRPrintServiceExporter();
        exporter.setExporterInput(new SimpleExporterInput(jp));
        exporter.setConfiguration(conf);
        exporter.exportReport();
        return null;
    }

    /** A new file in the print folder for a print that had no printer. */
    public static File pdfStandIn(String name) {
        File dir = new File(System.getProperty("peasx.print.dir", "prints"));
        dir.mkdirs();
        String safe = (name == null || name.isBlank() ? "print" : name).replaceAll("[^A-Za-z0-9_-]+", "_");
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
        return new File(dir, safe + "-" + stamp + ".pdf");
    }
}
