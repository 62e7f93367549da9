/*
 * Checks that three Vouchers menu items (Loyalty points, Voucher types and Goods receipt) each
 * open the right screen, identified by the frame's simple class name.
 */
package px.peasx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VouchersMenuTest {

    @Test
    void vouchersMenuOpensItsScreens() {
        assertEquals("Point_Config_List", MainWindowTest.open("Vouchers", "Loyalty points").getClass().getSimpleName());
        assertEquals("Vch_TypeSetup0", MainWindowTest.open("Vouchers", "Voucher types").getClass().getSimpleName());
        assertEquals("EntrVch_GRN", MainWindowTest.open("Vouchers", "Goods receipt").getClass().getSimpleName());
    }
}
