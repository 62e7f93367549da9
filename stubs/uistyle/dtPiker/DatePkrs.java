// Stand-in for the desktop library's date-picker helpers: the picked date as dd-MM-yyyy text.
package uistyle.dtPiker;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JSpinner;

import org.jdesktop.swingx.JXDatePicker;

public class DatePkrs {

    /**
     * The date of a picker (a date spinner or a JXDatePicker) as "dd-MM-yyyy"; an empty string
     * when it holds no date.
     */
    public static String getStrDate(JComponent picker) {
        Object value = null;
        if (picker instanceof JSpinner) {
            value = ((JSpinner) picker).getValue();
        } else if (picker instanceof JXDatePicker) {
            value = ((JXDatePicker) picker).getDate();
        }
        return value instanceof Date ? new SimpleDateFormat("dd-MM-yyyy").format((Date) value) : "";
    }
}
