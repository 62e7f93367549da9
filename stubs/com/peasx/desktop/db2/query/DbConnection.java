// Stand-in for the desktop library's database access: one shared embedded H2 connection.
package com.peasx.desktop.db2.query;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The JDBC URL is the system property {@code peasx.db.url}, by default a file database under
 * {@code data/}. The schema ({@code db/schema.sql} on the class path) runs when the first
 * connection opens.
 */
public final class DbConnection {

    private static Connection conn;

    public static synchronized Connection get() {
        try {
            if (conn == null || conn.isClosed()) {
                String url = System.getProperty("peasx.db.url", "jdbc:h2:./data/peasx");
                conn = DriverManager.getConnection(url, "sa", "");
                try (Statement st = conn.createStatement()) {
                    st.execute("SET NON_KEYWORDS VALUE, KEY, YEAR, MONTH, DAY, USER, DATE, TIME, TIMESTAMP");
                    st.execute("RUNSCRIPT FROM 'classpath:/db/schema.sql'");
                }
            }
            return conn;
        } catch (SQLException e) {
            throw new IllegalStateException("Database cannot be opened: " + e.getMessage(), e);
        }
    }
}
