// Stand-in for the desktop library's number reader for text fields: blank or invalid text is 0.
package uiAction.tfield;

import java.math.BigDecimal;

import javax.swing.text.JTextComponent;

/** Reads a number from a field's text; thousands separators are ignored. */
public class TFieldValue {

    public static BigDecimal getBigDecimal(JTextComponent field) {
        String text = field.getText() == null ? "" : field.getText().trim().replace(",", "");
        if (text.isEmpty()) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static double getDouble(JTextComponent field) {
        return getBigDecimal(field).doubleValue();
    }

    /** The whole part of the number, e.g. "12.7" reads as 12. */
    public static int getInt(JTextComponent field) {
        return getBigDecimal(field).intValue();
    }
}
