// Stand-in for the desktop library's print callbacks.
package com.peasx.desktop.print.preview.util;

public class OnPrint {

    /** Called with the number of copies chosen in the copies dialog. */
    public interface OnPrintQnty {
        void onPrint(int qnty);
    }
}
