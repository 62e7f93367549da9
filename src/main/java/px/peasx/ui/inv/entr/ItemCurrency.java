/*
 * Shows a four-row currency table (INR, USD, GBP, EUR) whose values are loaded from the database
 * and written back when SAVE is pressed. The constructor builds the widgets first. A background
 * task then fetches the currency list and fills the value fields, and the value fields are linked
 * in row order. Saving writes the four currency records and reloads currency data through
 * CurrLoader. It then pushes the USD, GBP and EUR values into inventory rows matched by symbol and
 * closes the frame. INR is always saved with value 1, and its field is read-only.
 */
package px.peasx.ui.inv.entr;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.xtra.Decimals;

import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import px.peasx.db.db.inv.currncy.CurrLoader;
import px.peasx.db.db.inv.currncy.CurrSave;
import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.models.data.ListData;
import px.peasx.db.models.inv.InvCurrency;

import uiAction.focus.TField;
import uiAction.tfield.TFieldValue;

public class ItemCurrency extends JInternalFrame {
    RootPanel root;
    Card content, footer;
    /**
     * The symbol fields are display-only; of the value fields, save() reads only USD, GBP and EUR.
     */
    TextField tf_inr, tf_usd, tf_gbp, tf_eur;
    TextField tf_inrVal, tf_usdVal, tf_gbpVal, tf_eurVal;
    Button btnSave;
    Label lMessage;

    public ItemCurrency() {
        initComponent();
        init();
    }

    private void init() {
        setBackground(Application.FRAME_TRANSPARENT);
        loadCurrs();
        setActions();
    }

    private void initComponent() {
        root = new RootPanel().size(500, 340).header("CURRENCY", true).withFooter().get();
        root.setCloseAction(this);
        content = root.getConentPane();
        footer = root.getFooterPane();

        tf_inr = new TextField().textType().text("Rs").readOnly();
        tf_usd = new TextField().textType().text("$").readOnly();
        tf_gbp = new TextField().textType().text("£").readOnly();
        tf_eur = new TextField().textType().text("€").readOnly();

        // tf_inrVal is read-only because save() ignores it and stores 1 for INR whatever it shows.
        tf_inrVal = new TextField().decimal().readOnly();
        tf_usdVal = new TextField().decimal();
        tf_gbpVal = new TextField().decimal();
        tf_eurVal = new TextField().decimal();

        btnSave = new Button().text("SAVE").bordered();
        lMessage = new Label("::").size14().red();

        new LayoutBuilder(content, "fillx, insets 12, gap 2, wrap 3, aligny center", "[100][100][grow]", "[]6[][][][]")
                .addComponent(new Label(" Currency").size12().bold().primary(), "growx, growy")
                .addComponent(new Label(" Symbol").size12().bold().primary(), "growx, growy")
                .addComponent(new Label(" Value").size12().bold().primary(), "growx, growy")
                .addComponent(new Label(" INR").fieldLabel(), "growx, growy")
                .addComponent(tf_inr, "growx")
                .addComponent(tf_inrVal, "growx")
                .addComponent(new Label(" USD").fieldLabel(), "growx, growy")
                .addComponent(tf_usd, "growx")
                .addComponent(tf_usdVal, "growx")
                .addComponent(new Label(" GBP").fieldLabel(), "growx, growy")
                .addComponent(tf_gbp, "growx")
                .addComponent(tf_gbpVal, "growx")
                .addComponent(new Label(" EUR").fieldLabel(), "growx, growy")
                .addComponent(tf_eur, "growx")
                .addComponent(tf_eurVal, "growx");

        new LayoutBuilder(footer, "insets 6 12 6 12, aligny center", "[grow][]", "[]")
                .addComponent(lMessage, "growx, aligny center")
                .addComponent(btnSave, "aligny center");

        btnSave.addActionListener(e -> save());
        // Each time the frame is attached to a showing parent, focus moves to the first value
        // field.
        addAncestorListener(new AncestorListener() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                tf_inrVal.grabFocus();
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }

        });

        // With DISPOSE_ON_CLOSE, the doDefaultCloseAction() call at the end of save() disposes the
        // frame rather than hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setContentPane(root);
        pack();
    }

    private void loadCurrs() {
        // doInBackground stores the fetched list both in this frame's currList and in the shared
        // ListData.currList. done() runs on the event thread only after that, then looks up ids
        // 101 to 104 and formats each value with Decimals.get2. These ids must match the ones
        // save() writes for the same rows.
        SwingWorker<Void, Void> task = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                currList = new CurrLoader().getCurrList();
                ListData.currList = currList;
                return null;
            }

            @Override
            protected void done() {
                double inr = CurrLoader.getCurrById(101L).getCurrValue();
                double usd = CurrLoader.getCurrById(102L).getCurrValue();
                double gbp = CurrLoader.getCurrById(103L).getCurrValue();
                double eur = CurrLoader.getCurrById(104L).getCurrValue();

                tf_inrVal.setText(Decimals.get2(inr));
                tf_usdVal.setText(Decimals.get2(usd));
                tf_gbpVal.setText(Decimals.get2(gbp));
                tf_eurVal.setText(Decimals.get2(eur));
            }

        };

        task.execute();
    }

    private void setActions() {
        tf_inr.setEditable(false);
        tf_usd.setEditable(false);
        tf_gbp.setEditable(false);
        tf_eur.setEditable(false);

        tf_inrVal.setEditable(false);

        // Links the value fields in row order, USD to GBP to EUR, ending at the SAVE button.
        new TField(tf_inrVal).moveTo(tf_usdVal);
        new TField(tf_usdVal).moveTo(tf_gbpVal);
        new TField(tf_gbpVal).moveTo(tf_eurVal);
        new TField(tf_eurVal).moveTo(btnSave);
    }

    // ________________ SAVE
    private void save() {

        // Runs on the event thread from the button listener, so every step below completes before
        // the frame closes. The button is disabled first so it cannot be pressed again during the
        // save.
        btnSave.setEnabled(false);
        lMessage.setText("Please wait...");

        InvCurrency _inr = new InvCurrency();
        InvCurrency _usd = new InvCurrency();
        InvCurrency _gbp = new InvCurrency();
        InvCurrency _eur = new InvCurrency();

        // Ids, symbols and names here are the keys other code reads back: loadCurrs() looks values
        // up by these ids, and the inventory update below matches rows by these symbols.
        _inr.setId(101);
        _inr.setCurrSymbol("Rs");
        _inr.setCurrName("INR");
        _inr.setCurrValue(1);

        _usd.setId(102);
        _usd.setCurrSymbol("$");
        _usd.setCurrName("USD");
        _usd.setCurrValue(TFieldValue.getDouble(tf_usdVal));

        _gbp.setId(103);
        _gbp.setCurrSymbol("£");
        _gbp.setCurrName("GBP");
        _gbp.setCurrValue(TFieldValue.getDouble(tf_gbpVal));

        _eur.setId(104);
        _eur.setCurrSymbol("€");
        _eur.setCurrName("EURO");
        _eur.setCurrValue(TFieldValue.getDouble(tf_eurVal));

        CurrSave save = new CurrSave();
        save.save(_inr);
        save.save(_usd);
        save.save(_gbp);
        save.save(_eur);

        // Called only after all four records are written, so the reload reads the values just
        // saved.
        CurrLoader.loadCurrency();

        // Inventory rows are matched by symbol string, so these must be the same characters saved
        // above. INR has no update call here; its saved value is fixed at 1.
        InventorySave iSave = new InventorySave();
        iSave.updateCurrValue("$", _usd.getCurrValue());
        iSave.updateCurrValue("£", _gbp.getCurrValue());
        iSave.updateCurrValue("€", _eur.getCurrValue());

        doDefaultCloseAction();
    }

    /**
     * Filled by loadCurrs()'s background task with the list returned by CurrLoader.
     */
    ArrayList<InvCurrency> currList = new ArrayList<>();

}
