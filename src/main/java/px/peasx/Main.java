/*
 * Starts the program in two steps: start() prepares the shared state in Application, and only then
 * does main build the window on the Swing event thread. The window reads Application.COMPANY_NAME
 * when it is built, so start() has to finish first. start() opens the connection, looks up the
 * user's id and derives the fiscal-year label. It then resets the company and asks for it again.
 */
package px.peasx;

import java.time.LocalDate;

import javax.swing.SwingUtilities;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.db2.query.DbConnection;

/**
 * The start: opens the database (the schema is created on first use), signs in the user named by
 * the setting {@code peasx.user} (default the seeded admin), fills {@link Application} and shows
 * the main window.
 */
public class Main {

    public static void main(String[] args) {
        start();
        SwingUtilities.invokeLater(() -> new MainWindow().setVisible(true));
    }

    /** Everything but the window, so that tests start the program the same way. */
    public static void start() {
        DbConnection.get();
        String user = System.getProperty("peasx.user", "admin");
        Long id = userId(user);
        // A user name with no row stops start-up with an exception, so nothing later runs without
        // a user id.
        if (id == null) {
            throw new IllegalStateException("No user " + user);
        }
        Application.PEASX_USER_ID = id;
        LocalDate today = LocalDate.now();
        // The fiscal year begins in April. From April on it starts in the current year; from
        // January to March it starts in the previous year. A start of 2023 gives "2023-24",
        // because substring(2) keeps the last two digits of 2024.
        int fyStart = today.getMonthValue() >= 4 ? today.getYear() : today.getYear() - 1;
        Application.FISCAL_YEAR = fyStart + "-" + String.valueOf(fyStart + 1).substring(2);
        // The company is cleared before getCompany is called, so a company set by an earlier
        // start() is not what gets asked for.
        Application.setCompany(null);
        Application.getCompany();
    }

    private static Long userId(String user) {
        try (var ps = DbConnection.get().prepareStatement("SELECT id FROM app_users WHERE userName = ?")) {
            ps.setString(1, user);
            try (var rs = ps.executeQuery()) {
                // Returns null when no row matches, and start() turns that into its error.
                return rs.next() ? rs.getLong(1) : null;
            }
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
