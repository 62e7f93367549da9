// Stand-in for the accounts library's ledger form: name, group and opening balance.
package px.accounts.v3ui.account.ledger.entr;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.LedgerGroup;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcForm;

/** Edits the ledger with this id (id 0: a new ledger) and saves it with SAVE, then closes. */
public class Entr_Ledger extends AcForm {

    private final Ledgers ledger;
    private final JTextField tfName = new JTextField();
    private final JComboBox<LedgerGroup> cbGroup = new JComboBox<>();
    private final JTextField tfOpening = new JTextField();
    private final JComboBox<String> cbSide = new JComboBox<>(new String[] {"Dr", "Cr"});

    public Entr_Ledger(long ledgerId) {
        super("LEDGER");
        Ledgers l = new LedgerLoader().getLedger(ledgerId);
        ledger = l == null ? new Ledgers() : l;
        new LedgerList2().getGroups().forEach(cbGroup::addItem);
        field("LEDGER NAME", tfName).setText(ledger.getLedgerName());
        field("GROUP", cbGroup);
        for (int i = 0; i < cbGroup.getItemCount(); i++) {
            if (cbGroup.getItemAt(i).getId() == ledger.getGroupId()) {
                cbGroup.setSelectedIndex(i);
            }
        }
        field("OPENING BALANCE", tfOpening).setText(String.format("%.2f", Math.abs(ledger.getOpeningBalance())));
        field("DR / CR", cbSide).setSelectedIndex(ledger.getOpeningBalance() < 0 ? 1 : 0);
        finish();
    }

    @Override
    protected void save() {
        double opening = number(tfOpening.getText());
        if (tfName.getText().isBlank() || cbGroup.getSelectedItem() == null || Double.isNaN(opening)) {
            status.setText("Enter a name, a group and a number as opening balance");
            return;
        }
        ledger.setLedgerName(tfName.getText().trim().toUpperCase());
        ledger.setGroupId(((LedgerGroup) cbGroup.getSelectedItem()).getId());
        ledger.setOpeningBalance(cbSide.getSelectedIndex() == 1 ? -Math.abs(opening) : Math.abs(opening));
        if (ledger.getId() == 0) {
            ledger.setId(AutoIncrement.get().getId());
            new DbUpdater().insert(ledger);
        } else {
            new DbUpdater().update(ledger);
        }
        status.setText("SAVED");
        doDefaultCloseAction();
    }
}
