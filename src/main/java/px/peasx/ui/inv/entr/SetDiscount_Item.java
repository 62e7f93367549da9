/*
 * Sets a discount percentage through PriceUpdater, either for every item or only for the item
 * given by invId. Saving locks the inputs and runs the update on a new thread, and that thread
 * closes the frame once the update returns.
 */
package px.peasx.ui.inv.entr;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import javax.swing.JInternalFrame;

import px.peasx.db.db.inv.master.PriceUpdater;

public class SetDiscount_Item extends JInternalFrame {

    long invId;
    TextField tfDisc;
    CheckBox chkAll;
    Button btnSave;
    Label lMessage;

    public SetDiscount_Item(long invId) {
        this.invId = invId;
        initComponent();
    }
    private void initComponent() {

        RootPanel roots = new RootPanel()
                .size(430, 250, new Gbc().top().get())
                .header("SET ITEM DISCOUNT", true)
                .withFooter()
                .get();
        roots.setCloseAction(this);
        Card footer = roots.getFooterPane();

        tfDisc = new TextField().decimal().input();

        chkAll = new CheckBox("Apply to all items").size16();

        btnSave = new Button().text("SAVE").bordered();

        lMessage = new Label(" ").size16().bold();

        new LayoutBuilder(roots.getConentPane(),
                "insets 12, wrap 2, gap 2, aligny center",
                "[][grow]",
                "[][][]")
                .addComponent(new Label("Set item discount").size16().bold(), "span 2, growx")
                .addField("Discount %", tfDisc)
                .addComponent(chkAll, "span 2, growx");

        new LayoutBuilder(footer,
                "insets 6 12 6 12",
                "[grow][]",
                "[]")
                .addComponent(lMessage, "growx")
                .addComponent(btnSave, "");

        btnSave.addActionListener(e -> doSave());

        setContentPane(roots);
        pack();
    }

    /**
     * The button and field are disabled so that no second update can start. They are not
     * re-enabled, because the frame is closed after the update.
     */
    private void doSave() {

        btnSave.setEnabled(false);
        tfDisc.setEnabled(false);

        // setDiscount runs before the close call inside the same runnable, so the frame closes
        // only after PriceUpdater has returned.
        Runnable r = () -> {
            setDiscount();
            this.doDefaultCloseAction();
        };

        new Thread(r).start();

    }

    private void setDiscount() {

        double discP = getDiscount();

        // When the checkbox is ticked, updateDiscount(discP) is used and invId is ignored.
        // Otherwise updateDiscount2 limits the change to invId.
        if(chkAll.isSelected()) {
            new PriceUpdater().updateDiscount(discP);
        } else {
            new PriceUpdater().updateDiscount2(discP, invId);
        }
    }

    /**
     * Empty or non-numeric text gives 0.0. For example, "abc" saves a 0% discount instead of
     * failing.
     */
    public double getDiscount() {
        try {
            return Double.parseDouble(tfDisc.getText().trim());
        }catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public void setMessage(String msg) {
        lMessage.setText(msg);
    }
}
