/*
 * Builds the main frame: a JDesktopPane as content pane and a menu bar of fourteen menus. Each
 * menu item holds a supplier that makes an internal frame. The shared helper item(...) wires each
 * entry so that a click creates a fresh frame and hands it to WindowOpener on this desktop.
 * Application.COMPANY_NAME must already be set when the constructor runs, because it becomes the
 * title.
 */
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
import px.peasx.vch.entr.uis.EntrVch_GRN;
import uiAction.win.AdminAccess;
import uiAction.win.WindowOpener;

/**
 * The main window: a desktop pane for the screens and a menu bar whose items open them.
 */
public class MainWindow extends JFrame {

    /**
     * Public so that code holding the window can reach the pane the screens are opened on.
     */
    public final JDesktopPane desktop = new JDesktopPane();

    public MainWindow() {
        // The title is read once here, so a later change of company name does not retitle the
        // window.
        super(Application.COMPANY_NAME);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setContentPane(desktop);
        setPreferredSize(new Dimension(1280, 800));
        // The desktop is registered with WindowOpener before any menu exists. That way frames
        // opened through the static path also land on this pane.
        WindowOpener.setDesktop(desktop);

        // Menus appear in the bar in the order they are added below, so this order is the one the
        // user sees from left to right.
        JMenuBar bar = new JMenuBar();
        bar.add(masters());
        bar.add(settings());
        bar.add(data());
        bar.add(accounts());
        bar.add(vouchers());
        bar.add(inventory());
        bar.add(pos());
        bar.add(pricing());
        bar.add(barcodeImport());
        bar.add(inventoryReports());
        bar.add(salesByDate());
        bar.add(customers());
        bar.add(stockMovement());
        bar.add(salesReports());
        setJMenuBar(bar);
        // pack() sizes the frame to the preferred 1280 by 800 set above. Passing null to
        // setLocationRelativeTo then centres it on the screen.
        pack();
        setLocationRelativeTo(null);
    }

    private JMenu masters() {
        JMenu m = new JMenu("Masters");
        // The string passed to several master screens names the masterType their rows carry;
        // "BOOK_PUBLISHER" is also the type BkPubList filters sundry_master on.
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
        // Each method reference must produce a JInternalFrame, because item takes a
        // Supplier<JInternalFrame>. A screen class that is not an internal frame will not compile
        // here.
        item(m, "Preferences", px.peasx.ui.extr.prefs.PreferenceHome::new);
        item(m, "User access", px.peasx.ui.extr.prefs.User_Access::new);
        // item returns the JMenuItem it added, and that is how this entry can be handed straight
        // to AdminAccess.requires.
        new AdminAccess().requires(item(m, "User access: purchase return", px.peasx.ui.extr.prefs.UsrAccess_PR::new));
        return m;
    }

    private JMenu vouchers() {
        JMenu m = new JMenu("Vouchers");
        item(m, "Loyalty points", Point_Config_List::new);
        item(m, "Voucher types", Vch_TypeSetup0::new);
        item(m, "Goods receipt", EntrVch_GRN::new);
        return m;
    }

    private JMenu accounts() {
        JMenu m = new JMenu("Accounts");
        item(m, "All ledgers", px.peasx.ui.acc.ledger.Ledger_ViewAll::new);
        item(m, "Debtors and creditors", px.peasx.ui.acc.ledger.Ledger_DebtorNCreditor::new);
        item(m, "Ledger groups", px.peasx.ui.acc.groups.LedgerGroup_List::new);
        item(m, "Group summary", px.peasx.ui.acc.groups.LedgerGroup_Summary::new);
        m.addSeparator();
        // Every accounting voucher screen is built with 0 as its argument.
        item(m, "Payment", () -> new px.accounts.v3ui.account.voucher.entr.Ac_Payment(0));
        item(m, "Receipt", () -> new px.accounts.v3ui.account.voucher.entr.Ac_Receipt(0));
        item(m, "Journal", () -> new px.accounts.v3ui.account.voucher.entr.Ac_Journal(0));
        item(m, "Contra", () -> new px.accounts.v3ui.account.voucher.entr.Ac_Contra(0));
        item(m, "Credit note", () -> new px.accounts.v3ui.account.voucher.entr.Ac_CreditNote(0));
        item(m, "Debit note", () -> new px.accounts.v3ui.account.voucher.entr.Ac_DebitNote(0));
        return m;
    }

    private JMenu data() {
        JMenu m = new JMenu("Data");
        item(m, "Backup", px.peasx.ui.extr.backup.DbBackup::new);
        return m;
    }

    private JMenu pricing() {
        JMenu m = new JMenu("Pricing");
        item(m, "Schemes", px.xrpts.inv.pricing.Price_Scheme::new);
        item(m, "Item discounts", px.xrpts.inv.pricing.Price_ItemDiscount::new);
        item(m, "Bulk price update", px.peasx.ui.inv.entr.Update_PriceInBulk::new);
        item(m, "Price list", px.peasx.ui.inv.pricing.PriceListAllItems::new);
        // These three entries call static methods of PriceListAllItems instead of its constructor.
        // Each method must return a JInternalFrame to fit the supplier.
        item(m, "Price list by group / category", px.peasx.ui.inv.pricing.PriceListAllItems::byGroupCat);
        item(m, "Price list by brand", px.peasx.ui.inv.pricing.PriceListAllItems::byBrand);
        item(m, "Price list by supplier", px.peasx.ui.inv.pricing.PriceListAllItems::bySupplier);
        return m;
    }

    private JMenu barcodeImport() {
        JMenu m = new JMenu("Barcode & import");
        item(m, "Barcode label", () -> new px.peasx.ui.inv.barcode.ui.PBarcode(0L));
        // The inventory list is read only when the entry is clicked, not when the menu is built,
        // because the supplier runs inside the click handler. It holds every active batch and
        // stock row.
        item(m, "Barcode labels", () -> new px.peasx.ui.inv.barcode.ui.PBarcode_FSNPrint(
                new px.peasx.db.db.inv.master.InventoryList().all(), true));
        item(m, "Excel import template", px.peasx.ui.inv.xlimport.ImportXlTpl::new);
        item(m, "Import items from Excel", px.peasx.ui.inv.xlimport.ImportXl::new);
        return m;
    }

    private JMenu pos() {
        JMenu m = new JMenu("POS");
        item(m, "Sale", px.peasx.ui.pos.entr.ui.Entr_Sale::new);
        item(m, "Purchase", px.peasx.ui.pos.entr.ui.Purchase::new);
        item(m, "Stock adjustment", px.peasx.ui.pos.entr.ui.Entr_Adjustment::new);
        return m;
    }

    private JMenu inventory() {
        JMenu m = new JMenu("Inventory");
        item(m, "New item", px.peasx.ui.inv.entr.Inventory_Add::new);
        // the item list opens the chosen item's update (CTRL+ENTER), opening stock (O) and price (P) forms
        item(m, "Update item (from list)", px.peasx.ui.inv.lists.ListOfItems::new);
        // Each of these three entries builds its own new item list on every click.
        item(m, "Opening stock (from list)", px.peasx.ui.inv.lists.ListOfItems::new);
        item(m, "Batch and price (from list)", px.peasx.ui.inv.lists.ListOfItems::new);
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

    private JMenu inventoryReports() {
        JMenu m = new JMenu("Inventory reports");
        // This is the same list screen the Inventory menu opens, reached from a second menu.
        item(m, "List of items", px.peasx.ui.inv.lists.ListOfItems::new);
        item(m, "List of all batches", px.peasx.ui.inv.lists.ListOfBatches::new);
        item(m, "Brands", px.peasx.ui.inv.lists.ListOfItmBrands::new);
        item(m, "Publishers", px.peasx.ui.inv.lists.ListOfPublishers::new);
        item(m, "Groups", px.peasx.ui.inv.grps.ListOfGroups::new);
        item(m, "Categories", px.peasx.ui.inv.grps.ListOfCategories::new);
        item(m, "Closing stock of items", px.peasx.ui.inv.stock.ClosingStocksOfItems::new);
        item(m, "Closing stock by group", px.peasx.ui.inv.stock.ClosingStocksOfGroups::new);
        item(m, "Closing stock by category", px.peasx.ui.inv.stock.ClosingStocksOfCategories::new);
        item(m, "Closing stock by brand", px.peasx.ui.inv.stock.ClosingStocksOfBrands::new);
        item(m, "Closing stock by supplier", px.peasx.ui.inv.stock.ClosingStocksOfSuppliers::new);
        item(m, "Zero and negative stock", px.peasx.ui.inv.stock.NegativeStocks::new);
        item(m, "Stock summary", px.peasx.ui.inv.stock.SummaryOfItems::new);
        item(m, "Re-order level", px.xrpts.inv.rol.ui.Reorder_Level::new);
        item(m, "Re-order quantity", px.xrpts.inv.rol.ui.Reorder_Qnty::new);
        return m;
    }

    private JMenu salesByDate() {
        JMenu m = new JMenu("Sales by date");
        item(m, "Daily summary", px.peasx.ui.pos.cmn.SaleDailySummary::new);
        item(m, "Vouchers by date", px.peasx.ui.pos.cmn.SaleDatewise::new);
        item(m, "Monthly summary", px.peasx.ui.pos.cmn.SaleMonthlySum::new);
        item(m, "Receipts from sale", px.peasx.ui.pos.cmn.RcptFromSale::new);
        return m;
    }

    private JMenu customers() {
        JMenu m = new JMenu("Customers");
        item(m, "Customer list", px.peasx.ui.pos.party.Customers::new);
        item(m, "Points summary", px.peasx.ui.pos.party.CustomerPointsSummary::new);
        item(m, "Party summary", px.peasx.ui.pos.party.PartySaleSummary::new);
        return m;
    }

    /** Item rows open the item's in/out by date, and from there its months. */
    private JMenu stockMovement() {
        // The suppliers here only build the top-level lists; the deeper screens are opened from
        // those lists.
        JMenu m = new JMenu("Stock movement");
        item(m, "Inward and outward of items", px.peasx.ui.inv.stockio.StockIOAllItems::new);
        item(m, "Inward and outward by brand", px.peasx.ui.inv.stockio.StockIOBrandList::new);
        item(m, "Inward and outward by category", px.peasx.ui.inv.stockio.StockIOCatList::new);
        item(m, "Inward and outward by group", px.peasx.ui.inv.stockio.StockIOGroupList::new);
        item(m, "Inward and outward by supplier", px.peasx.ui.inv.stockio.StockIOSupplier::new);
        item(m, "Statement of all items", px.peasx.ui.inv.stmts.StatementAllItems::new);
        return m;
    }

    private JMenu salesReports() {
        JMenu m = new JMenu("Sales reports");
        item(m, "Sales by brand", px.peasx.ui.pos.brand.SaleBrandSummary::new);
        item(m, "Sales by category", px.peasx.ui.pos.cats.SaleCatSummary::new);
        item(m, "Sales by group", px.peasx.ui.pos.grups.SaleGroupSummary::new);
        item(m, "Sales by item", px.peasx.ui.pos.items.SaleItemSummary::new);
        item(m, "Day book", px.peasx.ui.pos.dbook.DayBook_Statistics::new);
        return m;
    }

    /** Adds a menu item that opens the frame the supplier makes. */
    JMenuItem item(JMenu menu, String text, Supplier<JInternalFrame> frame) {
        // The returned item lets a caller decorate the entry after it is added, as settings()
        // does.
        JMenuItem mi = new JMenuItem(text);
        // The supplier runs on every click, so each click builds a new frame, with a new
        // WindowOpener bound to this window's desktop, rather than reusing one made earlier.
        mi.addActionListener(e -> new WindowOpener(desktop).Open(frame.get()));
        menu.add(mi);
        return mi;
    }
}
