// Stand-in for the desktop library's id source: unique ids from a database sequence.
package com.peasx.desktop.db2.query;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class AutoIncrement {

    private static final AutoIncrement INSTANCE = new AutoIncrement();

    public static AutoIncrement get() {
        return INSTANCE;
    }

    public long getId() {
        try (Statement st = DbConnection.get().createStatement();
                ResultSet rs = st.executeQuery("SELECT NEXT VALUE FOR AUTO_ID")) {
            rs.next();
            return rs.getLong(1);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
