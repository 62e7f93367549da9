/*
 * Edits twenty-one YES/NO access flags for account vouchers, laid out as seven rows (Ledger,
 * Payment, Receipt, Journal, Credit Note, Debit Note, Contra) by three columns (Create, Modify,
 * Delete). The constructor builds the grid and then loadDefault fills each box from Preference,
 * decorates it for typing, and wires focus order and the Save button. On Save, each box is written
 * under the same key it was read from, the Preference list is reloaded, and the frame closes.
 * loadDefault and saveAll must agree on every key.
 */
package px.peasx.ui.extr.prefs;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.xtra.prefs.Preference;
import px.peasx.db.models.data.PreferenceNos;

import uiAction.focus.CBox;

public class UsrAccess_ACC extends JInternalFrame implements PreferenceNos {

    /**
     * Every box gets these two choices in this order, so the stored values can be matched against
     * "YES" or "NO".
     */
    private static final String[] YES_NO = {"YES", "NO"};

    public UsrAccess_ACC() {
        this.initComponents();
        this.loadDefault();
    }

    private void initComponents() {

        rootPanel = new RootPanel()
                .size(600, 520, new Gbc().get())
                .header("USER ACCESS | ACCOUNTS", true)
                .withFooter()
                .get();
        rootPanel.setCloseAction(this);

        // Each call to yesNo builds a new box, so each of the twenty-one fields is its own
        // component, even though they share the same choice array.
        cbx_LedgerCreate = yesNo();
        cbx_LedgerModify = yesNo();
        cbx_LedgerDelete = yesNo();
        cbx_PaymentCreate = yesNo();
        cbx_PaymentModify = yesNo();
        cbx_PaymentDelete = yesNo();
        cbx_ReceiptCreate = yesNo();
        cbx_ReceiptModify = yesNo();
        cbx_ReceiptDelete = yesNo();
        cbx_JournalCreate = yesNo();
        cbx_JournalModify = yesNo();
        cbx_JournalDelete = yesNo();
        cbx_CrNoteCreate = yesNo();
        cbx_CrNoteModify = yesNo();
        cbx_CrNoteDelete = yesNo();
        cbx_DrNoteCreate = yesNo();
        cbx_DrNoteModify = yesNo();
        cbx_DrNoteDelete = yesNo();
        cbx_ContraCreate = yesNo();
        cbx_ContraModify = yesNo();
        cbx_ContraDelete = yesNo();

        btnSave = new app.ui.controls.Button()
                .text("SAVE")
                .bordered();

        // With wrap 4 and four column specs, a line ends after every fourth component: one label
        // column that grows and three 100-wide columns for the boxes.
        LayoutBuilder grid = new LayoutBuilder(rootPanel.getConentPane(),
                "insets 10, gap 2, wrap 4, aligny center",
                "[grow][100][100][100]", "");

        // The empty label fills the first cell of the header line, so Create, Modify and Delete
        // sit above the three columns of boxes.
        grid.addComponent(new Label(""), "growx");
        grid.addComponent(new Label("Create").bold().center(), "growx");
        grid.addComponent(new Label("Modify").bold().center(), "growx");
        grid.addComponent(new Label("Delete").bold().center(), "growx");

        // Each addRow adds exactly four components, which fills one wrapped line and keeps the
        // boxes under their headers.
        addRow(grid, " Ledger", cbx_LedgerCreate, cbx_LedgerModify, cbx_LedgerDelete);
        addRow(grid, " Payment", cbx_PaymentCreate, cbx_PaymentModify, cbx_PaymentDelete);
        addRow(grid, " Receipt", cbx_ReceiptCreate, cbx_ReceiptModify, cbx_ReceiptDelete);
        addRow(grid, " Journal", cbx_JournalCreate, cbx_JournalModify, cbx_JournalDelete);
        addRow(grid, " Credit Note", cbx_CrNoteCreate, cbx_CrNoteModify, cbx_CrNoteDelete);
        addRow(grid, " Debit Note", cbx_DrNoteCreate, cbx_DrNoteModify, cbx_DrNoteDelete);
        addRow(grid, " Contra", cbx_ContraCreate, cbx_ContraModify, cbx_ContraDelete);

        // The empty growing label takes up the spare footer width and pushes Save to the right
        // edge.
        new LayoutBuilder(rootPanel.getFooterPane(),
                "insets 12, gap 2, aligny center", "[grow][]", "[]")
                .addComponent(new Label(""), "growx")
                .addComponent(btnSave, "");

        setContentPane(rootPanel);
        pack();
    }

    /**
     * This method must keep adding exactly four components; any other count would shift all later
     * rows against the wrap 4 grid.
     */
    private static void addRow(LayoutBuilder grid, String label,
            ComboBox<String> create,
            ComboBox<String> modify,
            ComboBox<String> delete) {

        // The label also grows vertically, so it stays centered on the line next to the boxes.
        grid.addComponent(new Label(label).fieldLabel(), "growx, growy, aligny center");
        grid.addComponent(create, "growx, aligny center");
        grid.addComponent(modify, "growx, aligny center");
        grid.addComponent(delete, "growx, aligny center");
    }

    private static ComboBox<String> yesNo() {
        return new ComboBox<>(YES_NO);
    }

    private void loadDefault() {
        setBackground(Application.FRAME_TRANSPARENT);

        // account access rights are stored as preferences 9001-9021
        cbx_LedgerCreate.setSelectedItem(Preference.getValue(9001));
        // The keys follow the grid, with key = 9001 + 3 × row + column, where rows count from 0
        // (Ledger) and columns are 0 Create, 1 Modify, 2 Delete; for example, Journal Delete is
        // 9001 + 9 + 2 = 9012.
        cbx_LedgerModify.setSelectedItem(Preference.getValue(9002));
        cbx_LedgerDelete.setSelectedItem(Preference.getValue(9003));
        cbx_PaymentCreate.setSelectedItem(Preference.getValue(9004));
        cbx_PaymentModify.setSelectedItem(Preference.getValue(9005));
        cbx_PaymentDelete.setSelectedItem(Preference.getValue(9006));
        cbx_ReceiptCreate.setSelectedItem(Preference.getValue(9007));
        cbx_ReceiptModify.setSelectedItem(Preference.getValue(9008));
        cbx_ReceiptDelete.setSelectedItem(Preference.getValue(9009));
        cbx_JournalCreate.setSelectedItem(Preference.getValue(9010));
        cbx_JournalModify.setSelectedItem(Preference.getValue(9011));
        cbx_JournalDelete.setSelectedItem(Preference.getValue(9012));
        cbx_CrNoteCreate.setSelectedItem(Preference.getValue(9013));
        cbx_CrNoteModify.setSelectedItem(Preference.getValue(9014));
        cbx_CrNoteDelete.setSelectedItem(Preference.getValue(9015));
        cbx_DrNoteCreate.setSelectedItem(Preference.getValue(9016));
        cbx_DrNoteModify.setSelectedItem(Preference.getValue(9017));
        cbx_DrNoteDelete.setSelectedItem(Preference.getValue(9018));
        cbx_ContraCreate.setSelectedItem(Preference.getValue(9019));
        cbx_ContraModify.setSelectedItem(Preference.getValue(9020));
        cbx_ContraDelete.setSelectedItem(Preference.getValue(9021));

        // Decorating lets a user type the start of YES or NO in a box to select it, instead of
        // opening the list.
        AutoCompleteDecorator.decorate(cbx_LedgerCreate);
        AutoCompleteDecorator.decorate(cbx_LedgerModify);
        AutoCompleteDecorator.decorate(cbx_LedgerDelete);
        AutoCompleteDecorator.decorate(cbx_PaymentCreate);
        AutoCompleteDecorator.decorate(cbx_PaymentModify);
        AutoCompleteDecorator.decorate(cbx_PaymentDelete);
        AutoCompleteDecorator.decorate(cbx_ReceiptCreate);
        AutoCompleteDecorator.decorate(cbx_ReceiptModify);
        AutoCompleteDecorator.decorate(cbx_ReceiptDelete);
        AutoCompleteDecorator.decorate(cbx_JournalCreate);
        AutoCompleteDecorator.decorate(cbx_JournalModify);
        AutoCompleteDecorator.decorate(cbx_JournalDelete);
        AutoCompleteDecorator.decorate(cbx_CrNoteCreate);
        AutoCompleteDecorator.decorate(cbx_CrNoteModify);
        AutoCompleteDecorator.decorate(cbx_CrNoteDelete);
        AutoCompleteDecorator.decorate(cbx_DrNoteCreate);
        AutoCompleteDecorator.decorate(cbx_DrNoteModify);
        AutoCompleteDecorator.decorate(cbx_DrNoteDelete);
        AutoCompleteDecorator.decorate(cbx_ContraCreate);
        AutoCompleteDecorator.decorate(cbx_ContraModify);
        AutoCompleteDecorator.decorate(cbx_ContraDelete);

        // Focus wiring and the Save listener are added last, after every box has its stored value
        // and its decoration.
        this.setActions();
    }

    private void setActions() {
        // Each CBox links one box to the next, in reading order: across a row, then to the first
        // box of the next row. The last box leads to Save.
        new CBox(cbx_LedgerCreate).moveTo(cbx_LedgerModify);
        new CBox(cbx_LedgerModify).moveTo(cbx_LedgerDelete);
        new CBox(cbx_LedgerDelete).moveTo(cbx_PaymentCreate);
        new CBox(cbx_PaymentCreate).moveTo(cbx_PaymentModify);
        new CBox(cbx_PaymentModify).moveTo(cbx_PaymentDelete);
        new CBox(cbx_PaymentDelete).moveTo(cbx_ReceiptCreate);
        new CBox(cbx_ReceiptCreate).moveTo(cbx_ReceiptModify);
        new CBox(cbx_ReceiptModify).moveTo(cbx_ReceiptDelete);
        new CBox(cbx_ReceiptDelete).moveTo(cbx_JournalCreate);
        new CBox(cbx_JournalCreate).moveTo(cbx_JournalModify);
        new CBox(cbx_JournalModify).moveTo(cbx_JournalDelete);
        new CBox(cbx_JournalDelete).moveTo(cbx_CrNoteCreate);
        new CBox(cbx_CrNoteCreate).moveTo(cbx_CrNoteModify);
        new CBox(cbx_CrNoteModify).moveTo(cbx_CrNoteDelete);
        new CBox(cbx_CrNoteDelete).moveTo(cbx_DrNoteCreate);
        new CBox(cbx_DrNoteCreate).moveTo(cbx_DrNoteModify);
        new CBox(cbx_DrNoteModify).moveTo(cbx_DrNoteDelete);
        new CBox(cbx_DrNoteDelete).moveTo(cbx_ContraCreate);
        new CBox(cbx_ContraCreate).moveTo(cbx_ContraModify);
        new CBox(cbx_ContraModify).moveTo(cbx_ContraDelete);
        new CBox(cbx_ContraDelete).moveTo(btnSave);

        // Save is the only path that writes anything; closing the frame any other way leaves the
        // stored preferences unchanged.
        btnSave.addActionListener((ActionEvent e) -> {
            onSave();
        });

    }

    private void onSave() {
        // Values are written before Preference.loadList, so the reload picks up the new values.
        // The frame closes only after both steps.
        this.saveAll();
        Preference.loadList();
        doDefaultCloseAction();
    }

    private void saveAll() {
        SavePrefs save = new SavePrefs();
        // Each key here must match the key that loadDefault used for the same box; otherwise a box
        // would show one preference and save over another.
        save.save(cbx_LedgerCreate, 9001);
        save.save(cbx_LedgerModify, 9002);
        save.save(cbx_LedgerDelete, 9003);
        save.save(cbx_PaymentCreate, 9004);
        save.save(cbx_PaymentModify, 9005);
        save.save(cbx_PaymentDelete, 9006);
        save.save(cbx_ReceiptCreate, 9007);
        save.save(cbx_ReceiptModify, 9008);
        save.save(cbx_ReceiptDelete, 9009);
        save.save(cbx_JournalCreate, 9010);
        save.save(cbx_JournalModify, 9011);
        save.save(cbx_JournalDelete, 9012);
        save.save(cbx_CrNoteCreate, 9013);
        save.save(cbx_CrNoteModify, 9014);
        save.save(cbx_CrNoteDelete, 9015);
        save.save(cbx_DrNoteCreate, 9016);
        save.save(cbx_DrNoteModify, 9017);
        save.save(cbx_DrNoteDelete, 9018);
        save.save(cbx_ContraCreate, 9019);
        save.save(cbx_ContraModify, 9020);
        save.save(cbx_ContraDelete, 9021);
    }

    /**
     * Built in initComponents; setCloseAction and the content pane both depend on it.
     */
    RootPanel rootPanel;

    ComboBox<String> cbx_LedgerCreate;
    ComboBox<String> cbx_LedgerModify;
    ComboBox<String> cbx_LedgerDelete;

    ComboBox<String> cbx_PaymentCreate;
    ComboBox<String> cbx_PaymentModify;
    ComboBox<String> cbx_PaymentDelete;

    ComboBox<String> cbx_ReceiptCreate;
    ComboBox<String> cbx_ReceiptModify;
    ComboBox<String> cbx_ReceiptDelete;

    ComboBox<String> cbx_JournalCreate;
    ComboBox<String> cbx_JournalModify;
    ComboBox<String> cbx_JournalDelete;

    ComboBox<String> cbx_CrNoteCreate;
    ComboBox<String> cbx_CrNoteModify;
    ComboBox<String> cbx_CrNoteDelete;

    ComboBox<String> cbx_DrNoteCreate;
    ComboBox<String> cbx_DrNoteModify;
    ComboBox<String> cbx_DrNoteDelete;

    ComboBox<String> cbx_ContraCreate;
    ComboBox<String> cbx_ContraModify;
    ComboBox<String> cbx_ContraDelete;

    app.ui.controls.Button btnSave;
}
