package px.peasx;

import java.awt.Dimension;
import java.util.function.Supplier;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import com.peasx.desktop.conf.Application;

import px.peasx.ui.extr.master.BookLanguage_Add;
import px.peasx.ui.extr.master.BookPublisher_Add;
import px.peasx.ui.extr.master.FSN_Brands;
import px.peasx.ui.extr.master.FSN_Colors;
import px.peasx.ui.extr.master.FSN_Design;
import px.peasx.ui.extr.master.FSN_SalesP;
import px.peasx.ui.extr.master.FSN_Sizes;
import px.peasx.ui.extr.master.ITM_Brands;
import px.peasx.ui.extr.master.MdxDoctor_Add;
import px.peasx.ui.extr.master.MdxGeneric_Add;
import px.peasx.ui.extr.master.MnfCompany_Add;
import px.peasx.ui.pos.crm.points.ui.Point_Config_List;
import px.peasx.ui.pos.vchType.Vch_TypeSetup0;
import uiAction.win.WindowOpener;

/**
 * The main window: a desktop pane for the screens and a menu bar whose items open them.
 */
public class MainWindow extends JFrame {

    public final JDesktopPane desktop = new JDesktopPane();

    public MainWindow() {
        super(Application.COMPANY_NAME);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setContentPane(desktop);
        setPreferredSize(new Dimension(1280, 800));
        WindowOpener.setDesktop(desktop);

        JMenuBar bar = new JMenuBar();
        bar.add(masters());
        bar.add(settings());
        bar.add(data());
        bar.add(vouchers());
        bar.add(inventory());
        bar.add(pos());
        setJMenuBar(bar);
        pack();
        setLocationRelativeTo(null);
    }

    private JMenu masters() {
        JMenu m = new JMenu("Masters");
        item(m, "Item brands", () -> new ITM_Brands(null));
        item(m, "Book publishers", () -> new BookPublisher_Add("BOOK_PUBLISHER", null));
        item(m, "Book languages", () -> new BookLanguage_Add("BOOK_LANGUAGE", null));
        item(m, "Fashion brands", () -> new FSN_Brands(null));
        item(m, "Colours", () -> new FSN_Colors(null));
        item(m, "Designs", () -> new FSN_Design(null));
        item(m, "Sizes", () -> new FSN_Sizes(null));
        item(m, "Sales persons", () -> new FSN_SalesP("FSN_SALES_PERSON", null));
        item(m, "Doctors", () -> new MdxDoctor_Add("MEDX_DOCTOR", null));
        item(m, "Generic names", () -> new MdxGeneric_Add("MEDX_GENERIC", null));
        item(m, "Manufacturers", () -> new MnfCompany_Add("MNF_COMPANY", null));
        return m;
    }

    private JMenu settings() {
        JMenu m = new JMenu("Settings");
        item(m, "Preferences", px.peasx.ui.extr.prefs.PreferenceHome::new);
        item(m, "User access", px.peasx.ui.extr.prefs.User_Access::new);
        item(m, "User access: purchase return", px.peasx.ui.extr.prefs.UsrAccess_PR::new);
        return m;
    }

    private JMenu vouchers() {
        JMenu m = new JMenu("Vouchers");
        item(m, "Loyalty points", Point_Config_List::new);
        item(m, "Voucher types", Vch_TypeSetup0::new);
        return m;
    }

    private JMenu data() {
        JMenu m = new JMenu("Data");
        item(m, "Backup", px.peasx.ui.extr.backup.DbBackup::new);
        return m;
    }

    private JMenu pos() {
        JMenu m = new JMenu("POS");
        item(m, "Stock adjustment", px.peasx.ui.pos.entr.ui.Entr_Adjustment::new);
        return m;
    }

    private JMenu inventory() {
        JMenu m = new JMenu("Inventory");
        item(m, "New item", px.peasx.ui.inv.entr.Inventory_Add::new);
        item(m, "Item group", px.peasx.ui.inv.category.entr.Inventory_Group_Add::new);
        item(m, "Item category", px.peasx.ui.inv.category.entr.Inventory_Category_Add::new);
        item(m, "Edit item groups", () -> new px.peasx.ui.extr.master.GroupCategoryEdit(true));
        item(m, "Edit item categories", () -> new px.peasx.ui.extr.master.GroupCategoryEdit(false));
        item(m, "Currencies", px.peasx.ui.inv.entr.ItemCurrency::new);
        item(m, "Reconcile all stock", px.peasx.ui.inv.entr.Reconcile_AllStock::new);
        item(m, "Re-order levels", px.peasx.ui.inv.entr.Reconcile_ROL::new);
        item(m, "Map suppliers", px.peasx.ui.inv.entr.Reconcile_Vendors::new);
        return m;
    }

    /** Adds a menu item that opens the frame the supplier makes. */
    JMenuItem item(JMenu menu, String text, Supplier<JInternalFrame> frame) {
        JMenuItem mi = new JMenuItem(text);
        mi.addActionListener(e -> new WindowOpener(desktop).Open(frame.get()));
        menu.add(mi);
        return mi;
    }
}
