// Stand-in for the accounts library's address form of a ledger.
package px.accounts.v3ui.account.ledger.entr;

import javax.swing.JTextField;

import com.peasx.desktop.db2.query.DbUpdater;

import px.accounts.v3.db.ledger.LedgerLoader;
import px.accounts.v3.models.Ledgers;
import px.accounts.v3ui.account.AcForm;
import px.accounts.v3ui.account.AcFrame;

/** Address, state, phone, GSTIN, birthday and anniversary of a ledger; SAVE saves and closes. */
public class Entr_Address extends AcForm {

    private final Ledgers ledger;
    private final JTextField tfAddress = new JTextField();
    private final JTextField tfState = new JTextField();
    private final JTextField tfPhone = new JTextField();
    private final JTextField tfGstn = new JTextField();
    private final JTextField tfBDay = new JTextField();
    private final JTextField tfADay = new JTextField();

    public Entr_Address(long ledgerId) {
        super("ADDRESS");
        Ledgers l = new LedgerLoader().getLedger(ledgerId);
        ledger = l == null ? new Ledgers() : l;
        setTitle("ADDRESS : " + ledger.getLedgerName());
        field("ADDRESS", tfAddress).setText(ledger.getAddress());
        field("STATE", tfState).setText(ledger.getState());
        field("PHONE NO", tfPhone).setText(ledger.getPhoneNo());
        field("GSTIN", tfGstn).setText(ledger.getGstn());
        field("BIRTHDAY (" + AcFrame.DATE + ")", tfBDay).setText(ledger.getbDay() == 0 ? "" : AcFrame.date(ledger.getbDay()));
        field("ANNIVERSARY (" + AcFrame.DATE + ")", tfADay).setText(ledger.getaDay() == 0 ? "" : AcFrame.date(ledger.getaDay()));
        finish();
    }

    @Override
    protected void save() {
        if (ledger.getId() == 0) {
            status.setText("No such ledger");
            return;
        }
        ledger.setAddress(tfAddress.getText().trim());
        ledger.setState(tfState.getText().trim().toUpperCase());
        ledger.setPhoneNo(tfPhone.getText().trim());
        ledger.setGstn(tfGstn.getText().trim().toUpperCase());
        ledger.setbDay(AcFrame.parse(tfBDay.getText(), false));
        ledger.setaDay(AcFrame.parse(tfADay.getText(), false));
        new DbUpdater().update(ledger);
        status.setText("SAVED");
        doDefaultCloseAction();
    }
}
