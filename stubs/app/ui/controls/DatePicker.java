// Stand-in for the app.ui toolkit library: a date field (spinner, dd-MM-yyyy), today by default.
package app.ui.controls;

import java.awt.Component;
import java.util.Date;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import java.util.Calendar;

public class DatePicker extends JSpinner {

    /** The owner is the window the field sits in. */
    public DatePicker(Component owner) {
        super(new SpinnerDateModel(new Date(), null, null, Calendar.DAY_OF_MONTH));
        setEditor(new JSpinner.DateEditor(this, "dd-MM-yyyy"));
    }

    public long getDateInMillis() {
        return ((Date) getValue()).getTime();
    }
}
