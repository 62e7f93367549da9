/*
 * Internal frame for creating a scheme or renaming an existing one. A schemeId above zero puts it
 * in edit mode: loadScheme fetches the stored record on a background worker and fills the name
 * field. save checks the name, uppercases it, marks the scheme active, and then either updates and
 * closes or inserts, clears the field and stays open for the next entry. Both branches notify the
 * observer callback, and the schems field is shared between the loader and save.
 */
package px.peasx.ui.inv.entr;

import app.ui.actions.BtnAction;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import px.peasx.db.db.inv.price.SchemeLoader;
import px.peasx.db.db.inv.price.SchemeSave;
import px.peasx.db.models.inv.InvObserver;
import px.peasx.db.models.inv.InvSchemes;

import uiAction.focus.TField;

public class Entr_SchemeMaster extends JInternalFrame {

    public Entr_SchemeMaster(long schemeId, InvObserver.OnInvSchemeUpdate onUpdate) {
        this.schemeId = schemeId;
        this.onUpdate = onUpdate;
        // An id of zero or below means a new scheme is being created.
        this.isEditMode = (schemeId > 0);

        initComponents();
        // Must follow initComponents, because loadDef writes to the message label and the name
        // field that it builds.
        loadDef();

    }

    private void loadDef() {

        setBackground(Application.FRAME_TRANSPARENT);

        if (isEditMode) {
            L_Message.text("Updating scheme").primary();
            loadScheme();
        }

        // Queued on the event thread, so the focus request runs after construction has returned.
        SwingUtilities.invokeLater(() -> tf_SchemeName.grabFocus());

    }

    private void loadScheme() {

        SwingWorker<Void, Void> task = new SwingWorker<>() {

            @Override
            protected Void doInBackground() {
                // Runs off the event thread and replaces the default empty model, so a later save
                // updates this loaded record.
                schems = new SchemeLoader().getMasterById(schemeId);
                return null;
            }

            @Override
            protected void done() {

                // done runs on the event dispatch thread, so the Swing field is updated there.
                tf_SchemeName.setText(schems.getSchemeName());

            }
        };

        task.execute();

    }

    private void initComponents() {

        root = new RootPanel()
                .header("SCHEME MASTER", true)
                .withFooter()
                .size(470, 300, new Gbc().top().get())
                .get();

        root.setCloseAction(this);

        tf_SchemeName = new TextField().textType().input();
        // Both date fields are shown disabled with "0", and save never reads them.
        tf_ApplyFrom = new TextField().text("0").enabled(false);
        tf_ValidTill = new TextField().text("0").enabled(false);
        btnSave = new Button().text("SAVE").bordered();
        L_Message = new Label(" ").footerLabel().primary();

        new LayoutBuilder(root.getConentPane(), "insets 12, gap 2, wrap 4, aligny center", "[][grow][][grow]", "[][]")
                .addFieldSpan3(" Scheme Name", tf_SchemeName)
                .addField(" Apply From", tf_ApplyFrom)
                .addField(" Valid Till", tf_ValidTill);

        new LayoutBuilder(root.getFooterPane(), "insets 6 12 6 12, gap 2", "[grow][]", "[]")
                .addComponent(L_Message, "growx")
                .addComponent(btnSave, "");

        new TField(tf_SchemeName)
                .moveTo(btnSave);

        new BtnAction(btnSave).onAction(this::save);

        setContentPane(root);
        pack();

    }

    private void save() {

        String name = tf_SchemeName.getText().trim();

        // A name of only spaces, such as "   ", trims to empty, so it shows a red message and
        // saves nothing.
        if (name.isEmpty()) {
            L_Message.text("Scheme name cannot be empty.").red();
            tf_SchemeName.grabFocus();
            return;
        }

        schems.setSchemeName(name.toUpperCase());
        schems.setIsActive("Y");

        if (isEditMode) {
            // Sets the constructor's id so the update targets the scheme being edited.
            schems.setId(schemeId);
            schems.setModifyBy(Application.PEASX_USER_ID);
            schems.setModifyOn(System.currentTimeMillis());
            new SchemeSave().updateMaster(schems);
            onUpdate.onCreateOrUpdate();
            doDefaultCloseAction();
        } else {
            schems.setCreateBy(Application.PEASX_USER_ID);
            schems.setCreateOn(System.currentTimeMillis());
            new SchemeSave().insertMaster(schems);
            // Create mode keeps the frame open and clears the name so another scheme can be
            // entered.
            clearFields();
            onUpdate.onCreateOrUpdate();
        }

    }

    private void clearFields() {
        tf_SchemeName.setText("");
        L_Message.text("Scheme saved.").green();
        tf_SchemeName.grabFocus();
    }

    RootPanel root;

    Label L_Message;
    Button btnSave;
    TextField tf_SchemeName;
    TextField tf_ApplyFrom;
    TextField tf_ValidTill;

    long schemeId = 0;
    InvObserver.OnInvSchemeUpdate onUpdate;
    boolean isEditMode = false;
    /**
     * Starts as an empty model used for inserts and is replaced in edit mode by the loaded record.
     */
    InvSchemes schems = new InvSchemes();
}
