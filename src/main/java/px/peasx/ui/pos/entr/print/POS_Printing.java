/*
 * Prints the voucher whose id is given at construction, filling the invoice.jasper report from
 * POS_PrintMap and sending it through PrintSilent.
 */
package px.peasx.ui.pos.entr.print;

import com.peasx.desktop.print.preview.ui.PrintSilent;

import px.peasx.ui.pos.entr.utils.POS_PrintMap;

public class POS_Printing
{

    public POS_Printing(long vchId)
    {
        this.id = vchId;
    }

    public void printSale()
    {
        String fileName = "info/print/invoice.jasper";
        new PrintSilent().print(fileName, new POS_PrintMap(id).getMap(), true);
    }

    long id = 0;
}
