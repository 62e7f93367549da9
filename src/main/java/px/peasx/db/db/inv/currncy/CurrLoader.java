/*
 * Keeps one static list of currencies shared by all callers. It is filled on first look-up or on
 * demand and replaced whole on each reload. Look-ups never return null.
 */
package px.peasx.db.db.inv.currncy;

import java.util.ArrayList;

import com.peasx.desktop.db2.query.DbObjects;

import px.peasx.db.models.inv.InvCurrency;

/**
 * The currencies (101 INR, 102 USD, 103 GBP, 104 EURO), kept in memory for look-ups by id.
 */
public class CurrLoader {

    /**
     * Null until the first load; all instances and threads share it through the synchronized
     * static methods.
     */
    private static ArrayList<InvCurrency> currencies;

    /** Reads the currencies again, for instance after their rates were saved. */
    public static synchronized void loadCurrency() {
        // Replaces the whole list, so rates saved since the last read show up in later look-ups.
        currencies = new DbObjects(InvCurrency.class).list("SELECT * FROM inv_currency ORDER BY id");
    }

    /** The currency with the id, or an empty one with rate 0. */
    public static synchronized InvCurrency getCurrById(long id) {
        if (currencies == null) {
            loadCurrency();
        }
        // An unknown id gives a new InvCurrency, not null, so callers can read its rate without
        // checking.
        return currencies.stream().filter(c -> c.getId() == id).findFirst().orElse(new InvCurrency());
    }

    /**
     * Always reads the table again and returns a copy, so changes to the returned list leave the
     * shared cache alone.
     */
    public ArrayList<InvCurrency> getCurrList() {
        loadCurrency();
        return new ArrayList<>(currencies);
    }
}
