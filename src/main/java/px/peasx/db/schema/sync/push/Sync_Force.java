/*
 * Builds one JSON snapshot of the open company's database and posts it to a sync URL. payload()
 * gathers the company id and name, the fiscal year, the send time in epoch milliseconds and the H2
 * SCRIPT output. forceSync() encodes that as UTF-8 and sends it in a single POST, and reports
 * success only for a 2xx status.
 */
package px.peasx.db.schema.sync.push;

import app.http.LocalReceiver;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.conf.Company;
import com.peasx.desktop.db2.query.DbConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.json.JSONObject;

/**
 * Pushes the whole company database to the online server: one POST of a JSON object with the
 * company, the fiscal year and the database as an H2 SCRIPT. The URL is the system property
 * {@code peasx.sync.url}, by default the local receiver's /sync.
 */
public class Sync_Force {

    /** Returns true when the server answered 2xx. */
    public boolean forceSync() {
        try {
            // The payload is built before any connection is opened, so a database failure lands in
            // the catch without touching the network.
            byte[] body = payload().toString().getBytes(StandardCharsets.UTF_8);
            // The system property, when set, wins over the local receiver, so the push can be
            // pointed at another server without code changes.
            String url = System.getProperty("peasx.sync.url") != null ? System.getProperty("peasx.sync.url")
                    : LocalReceiver.baseUrl() + "/sync";
            HttpURLConnection con = (HttpURLConnection) URI.create(url).toURL().openConnection();
            con.setRequestMethod("POST");
            con.setConnectTimeout(5000);
            con.setReadTimeout(30000);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(body);
            }
            // Asking for the status completes the request; a non-2xx status returns false without
            // the body being read.
            int code = con.getResponseCode();
            con.disconnect();
            return code >= 200 && code < 300;
        } catch (IOException | SQLException e) {
            System.err.println("Sync failed: " + e.getMessage());
            return false;
        }
    }

    JSONObject payload() throws SQLException {
        Company company = Application.getCompany();
        StringBuilder script = new StringBuilder();
        // H2's SCRIPT query returns the database as SQL statements, one per row in the first
        // column; they are joined with newlines and held in memory as one string.
        try (Statement st = DbConnection.get().createStatement(); ResultSet rs = st.executeQuery("SCRIPT")) {
            while (rs.next()) {
                script.append(rs.getString(1)).append('\n');
            }
        }
        return new JSONObject()
                .put("companyId", company.getId())
                .put("companyName", company.getCompanyName())
                .put("fiscalYear", Application.FISCAL_YEAR)
                .put("syncTime", System.currentTimeMillis())
                .put("script", script.toString());
    }
}
