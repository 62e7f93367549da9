/*
 * Keeps a static map from preference number to value. The map is filled from the preference table
 * on the first getValue and refilled by loadList. save writes straight to the table, and loadList
 * then reloads the map and publishes true through PrefObserver.
 */
package px.peasx.db.db.xtra.prefs;

import com.peasx.desktop.db2.query.DbConnection;
import com.peasx.desktop.db2.query.DbUpdater;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import px.peasx.db.models.data.PrefObserver;

/**
 * Numbered preferences (table preference: id, value). The values are read once into memory;
 * {@link #loadList()} reads them again after a save. An unknown number reads as "".
 */
public class Preference {

    private static final Map<Integer, String> VALUES = new HashMap<>();

    public static synchronized String getValue(int prefNo) {
        // An empty map is taken to mean not yet read, so while the table is empty every call reads
        // it again.
        if (VALUES.isEmpty()) {
            read();
        }
        return VALUES.getOrDefault(prefNo, "");
    }

    /** Reads all values again and tells the open screens. */
    public static void loadList() {
        synchronized (Preference.class) {
            read();
        }
        // Publishes only after the lock is released, so subscribers that call getValue see the map
        // just read.
        PrefObserver.get().getPub().onNext(true);
    }

    /** Stores one value; it is seen by getValue after the next loadList. */
    public static int save(int prefNo, String value) {
        // MERGE with KEY (id) inserts the number or overwrites its value, so saving the same
        // number twice still leaves one row.
        return new DbUpdater().execute("MERGE INTO preference (id, value) KEY (id) VALUES (?, ?)", prefNo, value);
    }

    private static void read() {
        // Cleared first, so numbers removed from the table stop returning their old values.
        VALUES.clear();
        try (PreparedStatement ps = DbConnection.get().prepareStatement("SELECT id, value FROM preference");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                VALUES.put(rs.getInt(1), rs.getString(2) == null ? "" : rs.getString(2));
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
