/*
 * A small frame where the user picks an item group and types a discount. SAVE reads the group's
 * inventory rows, updates the discount once per distinct item through PriceUpdater, and reports
 * the item count in the footer. The group combo is filled once, when the frame is built, from the
 * CategoryList groups, so a group added later shows only in a new frame.
 */
package px.peasx.ui.inv.master.entr;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.utils.xtra.KeyValue;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JInternalFrame;

import px.peasx.db.db.inv.category.CategoryList;
import px.peasx.db.db.inv.master.InventoryList;
import px.peasx.db.db.inv.master.PriceUpdater;
import px.peasx.db.models.inv.InvCategory;
import px.peasx.db.models.inv.ViewInventory;

/**
 * Sets one sale discount percentage on every batch of the items of the chosen group.
 */
public class Update_DiscountInGrup extends JInternalFrame {

    ComboBox<KeyValue> cbxGroup;
    TextField tfDisc;
    Button btnSave;
    Label lMessage;

    public Update_DiscountInGrup() {
        initComponent();
    }

    private void initComponent() {
        RootPanel roots = new RootPanel()
                .size(430, 250, new Gbc().top().get())
                .header("SET DISCOUNT TO GROUP", true)
                .withFooter()
                .get();
        roots.setCloseAction(this);

        cbxGroup = new ComboBox<>();
        // Each entry carries the group id as its key and the group name as its text; save reads
        // the id back with getLong.
        for (InvCategory g : new CategoryList().loadGroup().getList()) {
            cbxGroup.addItem(new KeyValue(g.getId(), g.getCategoryName()));
        }
        tfDisc = new TextField().decimal().input();
        btnSave = new Button().text("SAVE").bordered();
        lMessage = new Label(" ").size16().bold();

        new LayoutBuilder(roots.getConentPane(), "insets 12, wrap 2, gap 2, aligny center", "[][grow]", "[][]")
                .addField("Group", cbxGroup)
                .addField("Discount %", tfDisc);
        new LayoutBuilder(roots.getFooterPane(), "insets 6 12 6 12", "[grow][]", "[]")
                .addComponent(lMessage, "growx")
                .addComponent(btnSave, "");

        btnSave.addActionListener(e -> save());
        setBackground(Application.FRAME_TRANSPARENT);
        setContentPane(roots);
        pack();
    }

    /** Blank or non-numeric input saves 0. */
    private void save() {
        KeyValue group = (KeyValue) cbxGroup.getSelectedItem();
        // Nothing is saved when no group is selected, for example when there are no groups to
        // choose.
        if (group == null) return;
        double disc;
        // Double.parseDouble throws on an empty string, so a cleared field lands in the catch and
        // saves 0; "12.5" saves 12.5.
        try {
            disc = Double.parseDouble(tfDisc.getText().trim());
        } catch (NumberFormatException e) {
            disc = 0.0;
        }
        // If the view returns several rows for one item, the set keeps each item id once. Rows for
        // items 7, 7 and 9 give two updates and "Saved for 2 items", and LinkedHashSet keeps the
        // order of the rows.
        Set<Long> items = new LinkedHashSet<>();
        for (ViewInventory v : new InventoryList().byGroup(group.getLong())) items.add(v.getItemId());
        for (long id : items) new PriceUpdater().updateDiscount2(disc, id);
        lMessage.setText("Saved for " + items.size() + " items");
    }
}
