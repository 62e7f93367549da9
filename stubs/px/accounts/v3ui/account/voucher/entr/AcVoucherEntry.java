// Stand-in for the accounts library's account voucher entry: a dated voucher of debit and credit ledger lines.
package px.accounts.v3ui.account.voucher.entr;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbObjects;
import com.peasx.desktop.db2.query.DbUpdater;

import px.accounts.v3.db.acvoucher.loader.AcVchSummary;
import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.AcVoucher;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcForm;
import px.accounts.v3ui.account.AcFrame;

/**
 * One voucher group's entry window. A voucher is its serial number (SL NO) within the group: typing
 * a number there and Enter (or OPEN) shows that saved voucher; NEW clears the form. SAVE stores the
 * lines (each a ledger with a debit or a credit; the debits must equal the credits) under the shown
 * serial number, or under the next one for a new voucher.
 */
public abstract class AcVoucherEntry extends JInternalFrame {

    private final int voucherGroup;
    private final String vchType;
    private long slNo;

    protected final JTextField tfSlNo = new JTextField(6);
    protected final JTextField tfDate = new JTextField(10);
    protected final JTextField tfNarration = new JTextField();
    protected final JLabel lTotal = new JLabel(" ");
    protected final JLabel status = new JLabel(" ");
    protected final DefaultTableModel lines = new DefaultTableModel(new Object[] {"LEDGER", "DEBIT", "CREDIT"}, 0);
    protected final JTable table = new JTable(lines);
    private final JComboBox<Ledgers> cbLedger = new JComboBox<>();

    protected AcVoucherEntry(int voucherGroup, String vchType, long slNo) {
        super(vchType, true, true, true, true);
        this.voucherGroup = voucherGroup;
        this.vchType = vchType;
        new LedgerList2().getAll().forEach(cbLedger::addItem);
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(cbLedger));
        table.getColumnModel().getColumn(0).setPreferredWidth(300);
        table.setRowHeight(24);
        table.setName("lines");
        tfSlNo.setName("SL NO");
        tfDate.setName("DATE");
        tfNarration.setName("NARRATION");
        status.setName("status");
        lTotal.setName("total");

        JPanel top = new JPanel(new MigLayout("insets 8"));
        top.add(new JLabel("SL NO"));
        top.add(tfSlNo);
        top.add(button("OPEN", () -> open(parseSlNo())));
        top.add(button("NEW", this::clear));
        top.add(new JLabel("DATE (" + AcFrame.DATE + ")"), "gapleft 20");
        top.add(tfDate);
        top.add(button("ADD LINE", () -> lines.addRow(new Object[] {null, "", ""})), "gapleft 20");
        tfSlNo.addActionListener(e -> open(parseSlNo()));

        JPanel bottom = new JPanel(new MigLayout("insets 8, wrap 2", "[][grow, fill]"));
        bottom.add(new JLabel("NARRATION"));
        bottom.add(tfNarration);
        bottom.add(lTotal, "skip");
        bottom.add(button("SAVE", this::save), "skip, split 2, growx 0");
        bottom.add(status);

        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        setSize(760, 460);
        clear();
        if (slNo > 0) {
            open(slNo);
        }
    }

    private JButton button(String text, Runnable action) {
        JButton b = new JButton(text);
        b.setName(text);
        b.addActionListener(e -> action.run());
        return b;
    }

    private long parseSlNo() {
        try {
            return Long.parseLong(tfSlNo.getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A new voucher dated today with two blank lines. */
    public void clear() {
        slNo = 0;
        tfSlNo.setText("");
        tfDate.setText(AcFrame.date(System.currentTimeMillis()));
        tfNarration.setText("");
        lines.setRowCount(0);
        lines.addRow(new Object[] {null, "", ""});
        lines.addRow(new Object[] {null, "", ""});
        lTotal.setText(" ");
        setTitle(vchType + " : NEW");
    }

    /** Shows the saved voucher with this serial number, if there is one. */
    public void open(long number) {
        ArrayList<AcVoucher> saved = new AcVchSummary().getVoucher(voucherGroup, number);
        if (saved.isEmpty()) {
            clear();
            status.setText("No " + vchType + " with serial number " + number);
            return;
        }
        clear();
        lines.setRowCount(0);
        slNo = number;
        tfSlNo.setText(String.valueOf(number));
        tfDate.setText(AcFrame.date(saved.get(0).getLongDate()));
        tfNarration.setText(saved.get(0).getNarration());
        for (AcVoucher v : saved) {
            lines.addRow(new Object[] {ledger(v.getLedgerId()), amountText(v.getDebit()), amountText(v.getCredit())});
        }
        setTitle(vchType + " : " + number);
        status.setText(" ");
        showTotal();
    }

    private Ledgers ledger(long id) {
        for (int i = 0; i < cbLedger.getItemCount(); i++) {
            if (cbLedger.getItemAt(i).getId() == id) {
                return cbLedger.getItemAt(i);
            }
        }
        return null;
    }

    private static String amountText(double v) {
        return v == 0 ? "" : AcFrame.amount(v);
    }

    private double cell(int row, int col) {
        Object v = lines.getValueAt(row, col);
        return v == null ? 0 : AcForm.number(v.toString());
    }

    private void showTotal() {
        double dr = 0, cr = 0;
        for (int r = 0; r < lines.getRowCount(); r++) {
            dr += cell(r, 1);
            cr += cell(r, 2);
        }
        lTotal.setText("DEBIT " + AcFrame.amount(dr) + "  |  CREDIT " + AcFrame.amount(cr));
    }

    /** Saves the voucher; the status line tells the serial number or what is wrong. */
    public void save() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        long date = AcFrame.parse(tfDate.getText(), false);
        if (date == 0) {
            status.setText("Enter the date as " + AcFrame.DATE);
            return;
        }
        ArrayList<AcVoucher> list = new ArrayList<>();
        double dr = 0, cr = 0;
        for (int r = 0; r < lines.getRowCount(); r++) {
            Object ledger = lines.getValueAt(r, 0);
            double d = cell(r, 1), c = cell(r, 2);
            if (ledger == null && d == 0 && c == 0) {
                continue;
            }
            if (!(ledger instanceof Ledgers) || Double.isNaN(d) || Double.isNaN(c) || d < 0 || c < 0
                    || (d == 0) == (c == 0)) {
                status.setText("Line " + (r + 1) + ": choose a ledger and enter either a debit or a credit");
                return;
            }
            AcVoucher v = new AcVoucher();
            v.setLedgerId(((Ledgers) ledger).getId());
            v.setDebit(d);
            v.setCredit(c);
            list.add(v);
            dr += d;
            cr += c;
        }
        showTotal();
        if (list.size() < 2 || Math.round(dr * 100) != Math.round(cr * 100)) {
            status.setText("A voucher needs two or more lines whose debits equal the credits");
            return;
        }
        DbUpdater db = new DbUpdater();
        if (slNo > 0) {
            db.execute("DELETE FROM ac_voucher WHERE voucherGroup = ? AND slNo = ?", voucherGroup, slNo);
        } else {
            AcVoucher max = new DbObjects(AcVoucher.class).get("SELECT COALESCE(MAX(slNo), 0) + 1 AS slNo"
                    + " FROM ac_voucher WHERE voucherGroup = ?", voucherGroup);
            slNo = max.getSlNo();
        }
        for (AcVoucher v : list) {
            v.setId(AutoIncrement.get().getId());
            v.setVoucherGroup(voucherGroup);
            v.setVchType(vchType);
            v.setSlNo(slNo);
            v.setVchNo(String.valueOf(slNo));
            v.setLongDate(date);
            v.setNarration(tfNarration.getText().trim());
            v.setCreateBy(Application.PEASX_USER_ID);
            db.insert(v);
        }
        tfSlNo.setText(String.valueOf(slNo));
        setTitle(vchType + " : " + slNo);
        status.setText("SAVED AS " + vchType + " " + slNo);
    }
}
