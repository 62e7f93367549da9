// Stand-in for the accounts library's new sales person form.
package px.accounts.v3ui.account.ledger.entr;

import java.util.function.Consumer;

import javax.swing.JTextField;

import com.peasx.desktop.db2.query.AutoIncrement;
import com.peasx.desktop.db2.query.DbUpdater;

import px.accounts.v3.db.ledger.LedgerList2;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcForm;

/** Saves a new sales person ledger (group 27), hands it to onSave and closes. */
public class SalesPerson extends AcForm {

    private final Consumer<Ledgers> onSave;
    private final JTextField tfName = new JTextField();
    private final JTextField tfPhone = new JTextField();
    private final JTextField tfAddress = new JTextField();

    public SalesPerson(Consumer<Ledgers> onSave) {
        super("NEW SALES PERSON");
        this.onSave = onSave;
        field("NAME", tfName);
        field("PHONE NO", tfPhone);
        field("ADDRESS", tfAddress);
        finish();
    }

    @Override
    protected void save() {
        if (tfName.getText().isBlank()) {
            status.setText("Enter the name");
            return;
        }
        Ledgers l = new Ledgers();
        l.setId(AutoIncrement.get().getId());
        l.setLedgerName(tfName.getText().trim().toUpperCase());
        l.setGroupId(LedgerList2.SALES_PERSONS);
        l.setPhoneNo(tfPhone.getText().trim());
        l.setAddress(tfAddress.getText().trim());
        new DbUpdater().insert(l);
        status.setText("SAVED");
        onSave.accept(l);
        doDefaultCloseAction();
    }
}
