/*
 * Computes re-order levels and daily demand for sold items over a window of 7, 14 or 30 days.
 * Three check boxes act as a single choice that sets leadDays. CALCULATE disables the controls and
 * starts a SwingWorker. The worker fetches voucher items for the period ending now, derives
 * per-item figures, saves each through InventorySave.updateROL and publishes a running count.
 * done() restores the controls and reports success or failure.
 */
package px.peasx.ui.inv.entr;

import app.ui.actions.CheckBoxs;
import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.CheckBox;
import app.ui.controls.Label;
import app.ui.controls.Progress;
import app.ui.panels.RootPanel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import px.peasx.db.db.inv.master.InventorySave;
import px.peasx.db.db.pos.vchitems.VchItemList;
import px.peasx.db.models.inv.ViewInventory;
import px.peasx.db.models.pos.InvVoucher;

public class Reconcile_ROL extends JInternalFrame {

    Progress progress;
    CheckBox chk7, chk14, chk30;
    Label l_Message;
    Button btnDo;

    public Reconcile_ROL() {
        initComponent();
    }

    private void initComponent() {
        RootPanel roots = new RootPanel().size(430, 300, new Gbc().get()).header("RE-ORDER AND DAILY DEMAND", true).get();

        progress = new Progress().horizontal();

        chk7 = new CheckBox().text("7 Days").bordered().selected(true);
        chk14 = new CheckBox().text("14 Days").bordered().selected(false);
        chk30 = new CheckBox().text("30 Days").bordered().selected(false);

        l_Message = new Label().text(" ").actionLabel().center();

        btnDo = new Button().text("CALCULATE").bordered();
        btnDo.addActionListener(a -> runReconcile());

        // Maps the selected check box index to leadDays; chk7 starts selected to match the field's
        // initial value of 7.
        CheckBoxs.setSingleSelection(i -> {
            switch (i) {
                case 0:
                    leadDays = 7;
                    break;
                case 1:
                    leadDays = 14;
                    break;
                case 2:
                    leadDays = 30;
                    break;
                default:
                    leadDays = 7;
                    break;
            }
        }, chk7, chk14, chk30);

        new LayoutBuilder(roots.getConentPane(),
                "insets 12, wrap 3, align center center, gap 6",
                "[grow][grow][grow]",
                "[grow][][][][]")
                .addComponent(new Label().text("Select lead days").size16().center(), "span 3, growx, aligny center, alignx cente")
                .addComponent(chk7, "growx")
                .addComponent(chk14, "growx")
                .addComponent(chk30, "growx")
                .addComponent(l_Message, "span 3, growx")
                .addComponent(progress, "growx, span 3, alignx center, aligny center")
                .addComponent(btnDo, "span 3, growx");

        roots.setCloseAction(this);
        setContentPane(roots);
        pack();
        // Hidden after packing; isRunning(true) shows it for the duration of a run.
        progress.setVisible(false);
    }

    volatile boolean inProgress = false;

    /**
     * Posts the UI change to the event thread with invokeLater, so both the click handler and
     * done() can call it. Disabling the check boxes keeps leadDays fixed while a run reads it.
     */
    private void isRunning(boolean running) {
        SwingUtilities.invokeLater(() -> {
            progress.setVisible(running);
            if (running) {
                progress.setIndeterminate(true);
                progress.noText();
            }
            btnDo.setEnabled(!running);
            chk7.setEnabled(!running);
            chk14.setEnabled(!running);
            chk30.setEnabled(!running);
        });
    }

    private void runReconcile() {
        // Start progress
        isRunning(true);
        SwingWorker<Void, Integer> task = new SwingWorker<Void, Integer>() {

            @Override
            protected Void doInBackground() throws Exception {
                long to = System.currentTimeMillis();
                // The long literal keeps the product in long arithmetic: 30 days is 2,592,000,000
                // ms, which is above the int maximum.
                long from = System.currentTimeMillis() - leadDays * 86400000L;
                long[] period = new long[]{from, to};

                soldList = new VchItemList().getVchItemsForRol(1, period);

                int total = soldList.size();
                progress.range(0, total);
                progress.percent();

                InventorySave save = new InventorySave();

                for (int i = 0; i < total; i++) {
                    InvVoucher vch = soldList.get(i);

                    // Shipped quantity is rounded up to a whole unit, e.g. 17.2 becomes 18.
                    BigDecimal qnty = new BigDecimal(vch.getQntyShipped())
                            .setScale(0, RoundingMode.CEILING);

                    BigDecimal days = new BigDecimal(leadDays);
                    // Daily demand is rounded half-even to a whole number: 18 over 7 days is 2.57,
                    // giving 3.
                    BigDecimal demand = qnty.divide(days, 0, RoundingMode.HALF_EVEN);
                    ViewInventory master = new ViewInventory();
                    master.setItemId(vch.getItemId());
                    master.setRolDays(leadDays);
                    master.setRolMaxQnty(qnty.intValue());
                    // leadDays / 2 is integer division: for 7 days it is 3, so demand 3 gives a
                    // re-order quantity of 9 next to a max of 18. For 14 and 30 days it is 7 and
                    // 15.
                    master.setRolQnty(demand.intValue() * (leadDays / 2));
                    master.setRolDemand(demand.intValue());

                    save.updateROL(master);

                    // Publishes the 1-based count of handled vouchers; process() keeps only the
                    // newest value of each batch for the progress bar.
                    publish(i + 1);
                }

                return null;
            }

            @Override
            protected void process(List<Integer> chunks) {
                if (!chunks.isEmpty()) {
                    progress.value(chunks.get(chunks.size() - 1));
                }
            }

            @Override
            protected void done() {
                isRunning(false);
                try {
                    get();
                    l_Message.text("Daily demand calculated!");
                } catch (Exception e) {
                    e.printStackTrace();
                    l_Message.text("Calculation failed!");
                }
            }

        };

        task.execute();
    }

    int leadDays = 7;
    ArrayList<ViewInventory> itemList = new ArrayList<>();
    ArrayList<InvVoucher> soldList = new ArrayList<>();
}
