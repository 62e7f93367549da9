/*
 * Base form, shown as an internal frame, that adds or edits one SundryMaster record with a name
 * and two descriptions. Each constructor builds the Swing layout first, then runs the subclass
 * heading and label hooks, wires keyboard focus and, in edit mode, loads the stored record into
 * the fields. Saving checks the name, writes upper-cased field text into the held record, inserts
 * it under a new id or updates it, tells the optional observer and closes the frame.
 */
package px.peasx.ui.extr.master;

import app.ui.actions.BtnAction;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.AutoIncrement;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import px.peasx.db.db.xtra.masters.SundryMasterLoader;
import px.peasx.db.db.xtra.masters.SundryMasterSave;
import px.peasx.db.models.xtra.SundryMaster;

import uiAction.focus.BtnKeys;
import uiAction.focus.TField;

public abstract class Entr_SMasters extends JInternalFrame {

    //UI
    RootPanel roots;
    Card container;
    Card footer;
    public JButton Btn_Save;
    public JLabel L_Message, lTitle;
    private Label l_Description, l_Description2, l_MasterName;

    public JTextField tf_Description, tf_Description2, tf_MasterName;

    /**
     * Used when a constructor passes no type; the id-based constructor takes the loaded record's type.
     */
    String masterType = "MEDX_SALT";
    /**
     * Zero means no stored record; load4Edit fetches only when this is non-zero in edit mode.
     */
    long masterId = 0;
    /**
     * Decides insert versus update in savE; only the id constructor sets it.
     */
    boolean isEditMode = false;
    /**
     * savE writes into whichever record is held here, so edit mode and setMaster change which
     * record is saved.
     */
    SundryMaster master = new SundryMaster();

    /**
     * Told about each saved record when non-null; the id constructor leaves it null.
     */
    SundryMstrObserver mstr;

    public Entr_SMasters(String masterType, SundryMstrObserver mstr) {
        this.masterType = masterType;
        this.mstr = mstr;
        initComponent();
        loadDef();
    }

    /**
     * Builds in edit mode; the record is fetched during loadDef, after the components exist.
     */
    public Entr_SMasters(long id) {
        this.masterId = id;
        this.isEditMode = true;
        initComponent();
        loadDef();
    }

    /**
     * Lays out a 600 by 300 panel: three label and field rows in two columns, and a footer with
     * the message label growing to the left of Save.
     */
    private void initComponent() {
        roots = new RootPanel()
                .header("SUNDRY MASTERS", true)
                .size(600, 300)
                .withFooter()
                .get();

        roots.setCloseAction(this);

        container = roots.getConentPane();
        footer = roots.getFooterPane();

        lTitle = roots.getHeaderLabel();

        l_MasterName = new Label(" Master Name").fieldLabel();
        l_Description = new Label(" Description").fieldLabel();
        l_Description2 = new Label(" Description").fieldLabel();

        tf_MasterName = new TextField().textType();
        tf_Description = new TextField().textType();
        tf_Description2 = new TextField().textType();

        L_Message = new Label("").size16();

        Btn_Save = new Button().text("SAVE").bordered();

        new LayoutBuilder(
                container,
                "insets 12, gap 2, wrap 2, aligny center",
                "[][grow]",
                "[][][]")
                .addField(
                        l_MasterName,
                        tf_MasterName)
                .addField(
                        l_Description,
                        tf_Description)
                .addField(
                        l_Description2,
                        tf_Description2)
                ;

        new LayoutBuilder(
                footer,
                "fillx, insets 0 12 6 12, gap 6",
                "[grow][]",
                "[]")
                .addComponent(
                        L_Message,
                        "growx, aligny center")
                .addComponent(
                        Btn_Save,
                        "")
        ;

        new BtnAction(Btn_Save).onAction(this::savE);

        setContentPane(roots);
        pack();
    }

    /**
     * The hooks run inside the base constructor, before any subclass field is initialised, so they
     * can rely only on literals and inherited members; load4Edit runs after the components and
     * labels exist.
     */
    private void loadDef() {
        setHeadline();
        setLabels();
        setActions();
        load4Edit();
    }

    /**
     * Chains focus in the order name, description, second description, Save; setUP on Save sends
     * focus back to the name field.
     */
    private void setActions() {
        new TField(tf_MasterName).moveTo(tf_Description);
        new TField(tf_Description).moveTo(tf_Description2);
        new TField(tf_Description2).moveTo(Btn_Save);

        new BtnKeys(Btn_Save).setUP(tf_MasterName);

        // Frame transparent
        this.setBackground(Application.FRAME_TRANSPARENT);
    }

    private void load4Edit() {
        if (isEditMode && masterId != 0) {

            master = new SundryMasterLoader()
                    .getById(masterId);
            masterType = master.getMasterType();

            setTFieldData();
        }
    }

    /**
     * A name that is blank after trimming stops the save with a red message and puts focus back on
     * the name field.
     */
    private void savE() {
        if (tf_MasterName.getText().trim().isEmpty()) {
            L_Message.setForeground(Color.red);
            L_Message.setText("Master name cannot be empty.");
            tf_MasterName.grabFocus();
            return;
        }

        L_Message.setForeground(Color.black);
        L_Message.setText("");

        //set values
        master.setMasterType(masterType);
        // Values are trimmed and upper-cased, so ' rice bran ' is stored as 'RICE BRAN'.
        master.setMasterName(tf_MasterName.getText().trim().toUpperCase());
        master.setDescription(tf_Description.getText().trim().toUpperCase());
        master.setDescription2(tf_Description2.getText().trim().toUpperCase());

        //save or edit
        if (!isEditMode) {
            // New records get their id from AutoIncrement just before the insert.
            master.setId(AutoIncrement.get().getId());
            new SundryMasterSave(master).insert();

            // EXternal updates
            if (mstr != null) {
                mstr.onMasterSave(master);
            }

            // The observer runs before the frame closes.
            doDefaultCloseAction();
        } else {

            // Updates by the id of the loaded record.
            new SundryMasterSave(master).update();

            // EXternal updates
            if (mstr != null) {
                mstr.onMasterSave(master);
            }

            doDefaultCloseAction();
        }

    }

    /**
     * Swaps the record savE will write; call setTFieldData to show its values.
     */
    public void setMaster(SundryMaster master) {
        this.master = master;
    }

    public void setTFieldData() {
        this.tf_MasterName.setText(master.getMasterName());
        this.tf_Description.setText(master.getDescription());
        this.tf_Description2.setText(master.getDescription2());
    }

    /**
     * Adds the same leading space the default label texts carry.
     */
    public void setLbls(String str1, String str2, String str3) {
        l_MasterName.setText(" " + str1);
        l_Description.setText(" " + str2);
        l_Description2.setText(" " + str3);
    }

    public void setHeadLinE(String headLin) {
        lTitle.setText(headLin);
    }

    ////////// Abstracts
    public abstract void setLabels();

    public abstract void setHeadline();
}
