/*
 * Small dialog that collects three extra barcode parameters as text and hands them to a callback.
 * Saving trims and upper-cases each field, passes the three strings in a fixed order to the
 * callback if one was given, and then closes the window. Focus moves from field to field and on to
 * the save button, and Escape closes the window without saving.
 */
package px.peasx.ui.inv.barcode.ui;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import javax.swing.JInternalFrame;

import px.peasx.ui.inv.barcode.utils.OnBarcodeParams;

import uiAction.focus.BtnKeys;
import uiAction.focus.TField;
import uiAction.win.WinKeysAction;

public class PBarcode_Param extends JInternalFrame {

    RootPanel roots;
    Card container;
    Card footer;

    TextField tf_Param1;
    TextField tf_Param2;
    TextField tf_Param3;

    Label L_Message;

    Button btnSave;

    /**
     * Receiver of the saved values; it may be null, in which case saving only closes the window.
     */
    OnBarcodeParams onParam;

    public PBarcode_Param(OnBarcodeParams onParam) {
        this.onParam = onParam;
        initComponent();
        loadDef();
    }

    private void initComponent() {

        roots = new RootPanel()
                .size(480, 290, new Gbc().top().get())
                .header("BARCODE EXTRA PARAMETER", true)
                .withFooter()
                .get();

        roots.setCloseAction(this);
        container = roots.getConentPane();
        footer = roots.getFooterPane();

        tf_Param1 = new TextField().textType();
        tf_Param2 = new TextField().textType();
        tf_Param3 = new TextField().textType();

        L_Message = new Label(" ").size16();

        btnSave = new Button().text("SET PARAMETERS").bordered();

        new LayoutBuilder(container, "insets 12, gap 2, wrap 2, aligny center",
                "[][grow]", "[][][]")
                .addField(" Parameter 1", tf_Param1)
                .addField(" Parameter 2", tf_Param2)
                .addField(" Parameter 3", tf_Param3);

        new LayoutBuilder(footer, "fillx, insets 0 12 6 12, gap 6",
                "[grow][]", "[]")
                .addComponent(L_Message, "growx, aligny center")
                .addComponent(btnSave, "");

        btnSave.addActionListener(e -> save());

        setContentPane(roots);
        pack();
    }

    private void loadDef() {
        setActions();
        setBackground(Application.FRAME_TRANSPARENT);
    }

    /**
     * Chains focus from the first field to the third and then to the save button, and links the
     * button back to the first field so the inputs can be gone through again.
     */
    private void setActions() {

        new TField(tf_Param1).moveTo(tf_Param2);
        new TField(tf_Param2).moveTo(tf_Param3);
        new TField(tf_Param3).moveTo(btnSave);

        new BtnKeys(btnSave).setUP(tf_Param1);

        new WinKeysAction(this).setESCAPE(() -> doDefaultCloseAction());

        tf_Param1.grabFocus();
    }

    /**
     * A blank field becomes an empty string, so the receiver always gets exactly three entries;
     * for example " abc " is sent as "ABC". The window closes whether or not a receiver was given.
     */
    private void save() {
        
        String p1 = tf_Param1.getText().trim().toUpperCase();
        String p2 = tf_Param2.getText().trim().toUpperCase();
        String p3 = tf_Param3.getText().trim().toUpperCase();
        
        if(onParam != null){
            onParam.onParamSave(new String[]{p1, p2, p3});
        }
        
        doDefaultCloseAction();

    }

}
