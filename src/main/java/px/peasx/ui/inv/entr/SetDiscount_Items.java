/*
 * Applies one discount percentage to all items through PriceUpdater.updateDiscount2, running the
 * update in a SwingWorker while a progress indicator is shown. When the worker finishes, the
 * result is reported in the footer label, and the frame closes unless an error was shown.
 */
package px.peasx.ui.inv.entr;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CirclerProgress;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;

import px.peasx.db.db.inv.master.PriceUpdater;

public class SetDiscount_Items extends JInternalFrame {

    TextField tfDisc;
    Button btnSave;
    CirclerProgress progress;
    Label lMessage;

    public SetDiscount_Items() {
        initComponent();
    }
    private void initComponent() {

        RootPanel roots = new RootPanel()
                .size(400, 250, new Gbc().top().get())
                .header("SET DISCOUNT", true)
                .withFooter()
                .get();
        roots.setCloseAction(this);
        Card footer = roots.getFooterPane();

        tfDisc = new TextField().decimal().input();

        btnSave = new Button().text("SAVE").bordered();
        progress = new CirclerProgress().small();
        lMessage = new Label("").size16().bold();

        // The progress indicator stays hidden until a save starts, and done() hides it again.
        progress.setVisible(false);

        new LayoutBuilder(roots.getConentPane(),
                "insets 12, wrap 2, gap 2, aligny center",
                "[][grow]",
                "[][]")
                .addComponent(new Label("Set discount to all items").size16().bold(), "span 2, growx")
                .addField("Discount %", tfDisc);

        new LayoutBuilder(footer,
                "insets 6 12 6 12",
                "[grow][][]",
                "[]")
                .addComponent(lMessage, "growx")
                .addComponent(progress, "")
                .addComponent(btnSave, "");

        btnSave.addActionListener(e -> doSave());

        setContentPane(roots);
        pack();
    }

    private void doSave() {

        // The discount is read on the event thread before the worker starts, so the background
        // task never touches the text field.
        double disc = getDiscount();

        btnSave.setEnabled(false);
        progress.setVisible(true);
        lMessage.setText("Saving...");

        SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>() {
            @Override
            protected Boolean doInBackground() {
                // The Boolean returned here becomes the result of get() in done(): true shows
                // "Saved" and false shows "No changes".
                return new PriceUpdater().updateDiscount2(disc);
            }

            @Override
            protected void done() {
                // SwingWorker runs done() on the event dispatch thread, so updating the controls
                // here is allowed.
                progress.setVisible(false);
                try {
                    // get() rethrows any failure from doInBackground wrapped in an
                    // ExecutionException, and its message is shown after "Error: ".
                    boolean ok = get();
                    lMessage.setText(ok ? "Saved" : "No changes");
                } catch (Exception ex) {
                    lMessage.setText("Error: " + ex.getMessage());
                }
                // The button is re-enabled before the close check so the user can retry when the
                // frame stays open after an error.
                btnSave.setEnabled(true);
                // Whether to close is decided from the label text: "Saved" and "No changes" close
                // the frame, while any message containing "Error" keeps it open.
                if(!lMessage.getText().contains("Error")) {
                    doDefaultCloseAction();
                }
            }
        };
        worker.execute();
    }

    /**
     * Empty or non-numeric text gives 0.0, so the worker then applies a 0% discount to all items.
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
