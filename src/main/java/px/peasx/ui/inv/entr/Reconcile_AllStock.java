/*
 * Reconciles every inventory item in one run from a small frame. START swaps the button card for a
 * progress card and launches a SwingWorker. The worker loads all items and, for each one, updates
 * its opening value and then reconciles its stock. It reports text through publish/process and a
 * percentage through setProgress, which a property listener forwards to the circular progress
 * control. Closing the frame during a run cancels the worker. done() shows either a success count
 * or the failure cause with the number of items finished.
 */
package px.peasx.ui.inv.entr;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CirclerProgress;
import app.ui.controls.Label;
import app.ui.panels.RootPanel;

import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JInternalFrame;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.db.inv.stock.Stock_Reconciler;
import px.peasx.db.models.inv.ViewInventory;

public class Reconcile_AllStock extends JInternalFrame {
    RootPanel root;
    Card container, footer;
    Card cardHolder, btnCard, progressCard;
    Button btnReconcile;
    CirclerProgress progress;
    CardLayout cardLayout;
    Label l_Progress;

    /**
     * Kept in a field so the close listener can reach the running worker. A new one is created per
     * click because a SwingWorker can execute only once.
     */
    private ReconcileWorker worker;

    public Reconcile_AllStock() {
        initComponent();
        setActions();
    }

    private void initComponent() {
        root = new RootPanel().size(400, 250).header("RECONCILE ALL STOCKS", true).get();
        root.setCloseAction(this);
        container = root.getConentPane();
        footer = root.getFooterPane();

        cardHolder = new Card().bg();
        btnCard = new Card().bg();
        progressCard = new Card().bg();

        btnReconcile = new Button().text("START").bordered();
        progress = new CirclerProgress().indeterminate(true).large();

        l_Progress = new Label("Please wait while reconciling").size16();

        String labelText = "<html><center>This operation will check the runtime errors<br>in stock items and fix them if necessary.</center></html>";
        new LayoutBuilder(btnCard, "fill, insets 12, aligny center, flowy", "[grow]", "[grow][]")
                .addComponent(new Label(labelText).size16(), "growx, growy")
                .addComponent(btnReconcile, "growx");

        new LayoutBuilder(progressCard, "fill, insets 12, align center center, flowy", "[grow]", "[grow][]")
                .addComponent(progress, "align center")
                .addComponent(l_Progress, "align center");

        // Two named cards share cardHolder: BTNCARD shows first because it was added first, and
        // doReconcile() switches to PROGRESS.
        cardLayout = new CardLayout();
        cardHolder.setLayout(cardLayout);
        cardHolder.add(btnCard, "BTNCARD");
        cardHolder.add(progressCard, "PROGRESS");

        new LayoutBuilder(container, "fill, insets 12", "[]", "[]")
                .addComponent(cardHolder, "grow, push");

        setContentPane(root);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }

    private void setActions(){
        btnReconcile.addActionListener(e -> doReconcile());

        addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosing(InternalFrameEvent e) {
                if (worker != null && !worker.isDone()) {
                    worker.cancel(true); // Gracefully stop background process
                }
            }
        });
    }

    private void doReconcile() {
        cardLayout.show(cardHolder, "PROGRESS");

        // Init progress visually to 0
        progress.indeterminate(false);
        progress.value(0).percent();

        worker = new ReconcileWorker();
        // setProgress fires "progress" property changes on the event thread, so the listener can
        // update the control directly. Other properties SwingWorker fires, such as "state", are
        // ignored.
        worker.addPropertyChangeListener(evt -> {
            if ("progress".equals(evt.getPropertyName())) {
                int prog = (Integer) evt.getNewValue();
                progress.indeterminate(false);
                progress.value(prog);
            }
        });
        worker.execute();
    }

    private class ReconcileWorker extends SwingWorker<Void, String> {
        /**
         * reconciledItems counts items whose two calls both returned, so the failure message
         * reports the last fully handled item.
         */
        private int totalItems;
        private int reconciledItems;

        @Override
        protected Void doInBackground() throws Exception {
            publish("Loading inventory...");

            ArrayList<ViewInventory> invList = new InventoryList().all();
            totalItems = invList.size();
            publish(totalItems + " items found to reconcile.");

            int count = 0;
            for (ViewInventory item : invList) {
                // Cancellation is checked here, between items, so the loop stops before starting
                // the next one.
                if (isCancelled())
                    break;

                count++;
                publish("Reconciling item " + count + " of " + totalItems);
                // Each call uses a fresh Stock_Reconciler; the opening value is updated before
                // reconcile runs for the same item id.
                new Stock_Reconciler().updateOpeningValue(item);
                new Stock_Reconciler().reconcile(item.getId());
                reconciledItems = count;

                // Update progress bar (0–100%)
                int progress = (int) ((count / (double) totalItems) * 100);
                // Integer truncation: 3 of 8 items gives 0.375 * 100 = 37.5, stored as 37, and the
                // last item gives 100. An empty list skips the loop entirely, so the division
                // never runs with zero.
                setProgress(progress);
            }

            return null;
        }

        @Override
        protected void process(List<String> chunks) {
            // Show last published message
            String latestMessage = chunks.get(chunks.size() - 1);
            l_Progress.setText(latestMessage);
        }

        @Override
        protected void done() {
            btnReconcile.setEnabled(true);
            // get() is skipped when cancelled because it would throw CancellationException, which
            // this catch does not list. A cancelled run falls through to the lines below with the
            // count reached before the loop stopped.
            if (!isCancelled()) {
                try {
                    get();
                } catch (InterruptedException | ExecutionException ex) {
                    progress.indeterminate(false);
                    // ExecutionException wraps whatever doInBackground threw, so its cause carries
                    // the meaningful message.
                    Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                    l_Progress.setText("Reconcile failed after " + reconciledItems + " items: " + cause.getMessage());
                    return;
                }
            }
            progress.indeterminate(false).value(100).percent();
            l_Progress.setText(reconciledItems + " items reconciled successfully.");
        }

    }

}
