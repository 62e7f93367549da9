// Stand-in for the desktop library's table print: a preview window that prints a JTable through java.awt.print.
package com.peasx.desktop.print.preview.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;

import javax.print.PrintService;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;
import com.peasx.desktop.print.preview.util.Reports;

/**
 * Shows the pages of the table as it is shown (columns, sort and filter), fitted to the width of
 * an A4 page, under the map's TITLE (else PAGE_TITLE, else the name) and its DATE_FROM/DATE_TO.
 * PRINT sends them to the default printer, or, where there is none, to a PDF under "prints".
 * The template file named by the callers is not needed.
 */
public class Print_JTable extends JInternalFrame {

    private final String name;
    private final JTable table;
    private final String header;
    private int pageCount;
    private final PageFormat page = a4();
    private final JLabel lMessage = new JLabel(" ");

    public Print_JTable(String file, Map<String, ?> map, JTable table) {
        this(Reports.baseName(file), file, map, table);
    }

    public Print_JTable(String name, String file, Map<String, ?> map, JTable table) {
        super("PRINT: " + title(name, map), true, true, true);
        this.name = name;
        this.table = table;
        String dates = map != null && map.get("DATE_FROM") != null
                ? "  (" + map.get("DATE_FROM") + " TO " + map.get("DATE_TO") + ")" : "";
        header = title(name, map) + dates;
        setLayout(new BorderLayout());
        JPanel bar = new JPanel();
        JButton btnPrint = new JButton("PRINT");
        bar.add(btnPrint);
        bar.add(lMessage);
        add(bar, BorderLayout.NORTH);
        JPanel pages = new JPanel();
        pages.setLayout(new BoxLayout(pages, BoxLayout.Y_AXIS));
        try {
            Printable printable = printable();
            for (int i = 0; ; i++) {
                BufferedImage img = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, img.getWidth(), img.getHeight());
                int res = printable.print(g, page, i);
                g.dispose();
                if (res == Printable.NO_SUCH_PAGE) {
                    break;
                }
                JLabel l = new JLabel(new ImageIcon(img));
                l.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 6, 6));
                pages.add(l);
                pageCount++;
            }
        } catch (PrinterException e) {
            lMessage.setText("Cannot show: " + e.getMessage());
        }
        add(new JScrollPane(pages), BorderLayout.CENTER);
        btnPrint.addActionListener(e -> print());
        setSize(700, 700);
    }

    /** Prints the table; returns the PDF written instead where there is no printer, else null. */
    public File print() {
        try {
            PrintService ps = Reports.printer(null);
            if (ps == null) {
                File pdf = Reports.pdfStandIn(name);
                writePdf(pdf);
                lMessage.setText("No printer: saved " + pdf.getPath());
                return pdf;
            }
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setPrintService(ps);
            job.setPrintable(printable(), page);
            job.print();
            lMessage.setText("Sent to printer");
        } catch (PrinterException | IOException e) {
            lMessage.setText("Not printed: " + e.getMessage());
        }
        return null;
    }

    private void writePdf(File pdf) throws IOException, PrinterException {
        float w = (float) page.getWidth();
        float h = (float) page.getHeight();
        Document doc = new Document(new Rectangle(w, h));
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            PdfWriter writer = PdfWriter.getInstance(doc, out);
            doc.open();
            PdfContentByte cb = writer.getDirectContent();
            Printable printable = printable();
            for (int i = 0; i < Math.max(1, pageCount); i++) {
                doc.newPage();
                Graphics2D g = cb.createGraphics(w, h);
                printable.print(g, page, i);
                g.dispose();
            }
            doc.close();
        }
    }

    /** A new printable each time: a table printable only runs through its pages once. */
    private Printable printable() {
        return table.getPrintable(JTable.PrintMode.FIT_WIDTH, new MessageFormat(quote(header)),
                new MessageFormat("Page {0}"));
    }

    private static String title(String name, Map<String, ?> map) {
        Object t = map == null ? null : map.get("TITLE") != null ? map.get("TITLE") : map.get("PAGE_TITLE");
        return t != null ? t.toString() : name;
    }

    private static String quote(String s) {
        return s.replace("'", "''").replace("{", "'{'").replace("}", "'}'");
    }

    private static PageFormat a4() {
        Paper paper = new Paper();
        paper.setSize(595, 842);
        paper.setImageableArea(36, 36, 595 - 72, 842 - 72);
        PageFormat pf = new PageFormat();
        pf.setPaper(paper);
        return pf;
    }
}
