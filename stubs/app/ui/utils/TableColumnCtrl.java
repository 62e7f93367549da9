// Stand-in for the app.ui toolkit library: one column of a table (model index, title, shown, widths).
package app.ui.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * isActive "Y" shows the column; a fixed column cannot be switched by the user. Widths of -1 (or a
 * max of 0 after a non-zero min) leave that bound open.
 */
public class TableColumnCtrl {

    private final int colNo;
    private final String colName;
    private String isActive;
    private final boolean fixed;
    private final int minWidth, prefWidth, maxWidth;

    public TableColumnCtrl(int colNo, String colName, String isActive, boolean fixed,
            int minWidth, int prefWidth, int maxWidth) {
        this.colNo = colNo;
        this.colName = colName;
        this.isActive = isActive;
        this.fixed = fixed;
        this.minWidth = minWidth;
        this.prefWidth = prefWidth;
        this.maxWidth = maxWidth;
    }

    public int getColNo() { return colNo; }
    public String getColName() { return colName; }
    public String getIsActive() { return isActive; }
    public void setIsActive(String isActive) { this.isActive = isActive; }
    public boolean isFixed() { return fixed; }
    public int getMinWidth() { return minWidth; }
    public int getPrefWidth() { return prefWidth; }
    public int getMaxWidth() { return maxWidth; }

    private TableColumnCtrl copy() {
        return new TableColumnCtrl(colNo, colName, isActive, fixed, minWidth, prefWidth, maxWidth);
    }

    /**
     * The layout file: {@code <name>.json} in the directory of system property peasx.tables.dir
     * (default info/tables); an empty name has no file.
     */
    static Path file(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        String dir = System.getProperty("peasx.tables.dir", "info/tables");
        return Paths.get(dir, name.endsWith(".json") ? name : name + ".json");
    }

    /**
     * Copies of the code's columns, with the shown flag of each non-fixed column taken from the
     * saved layout where it has that column.
     */
    public static ArrayList<TableColumnCtrl> load(String name, List<TableColumnCtrl> defaults) {
        ArrayList<TableColumnCtrl> cols = new ArrayList<>();
        defaults.forEach(c -> cols.add(c.copy()));
        Path path = file(name);
        if (path == null || !Files.isRegularFile(path)) {
            return cols;
        }
        try {
            JSONArray saved = new JSONObject(Files.readString(path, StandardCharsets.UTF_8))
                    .optJSONArray("columns");
            for (int i = 0; saved != null && i < saved.length(); i++) {
                JSONObject o = saved.getJSONObject(i);
                for (TableColumnCtrl c : cols) {
                    if (!c.fixed && c.colNo == o.optInt("colNo", -1)) {
                        c.isActive = o.optString("isActive", c.isActive);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("Table layout " + path + " not read: " + e.getMessage());
        }
        return cols;
    }

    /** Writes the columns (number, title, shown flag) to the layout file. */
    public static void save(String name, List<TableColumnCtrl> cols) throws IOException {
        Path path = file(name);
        if (path == null) {
            return;
        }
        JSONArray arr = new JSONArray();
        for (TableColumnCtrl c : cols) {
            arr.put(new JSONObject().put("colNo", c.colNo).put("colName", c.colName)
                    .put("isActive", c.isActive));
        }
        if (path.getParent() != null) {
            Files.createDirectories(path.getParent());
        }
        Files.writeString(path, new JSONObject().put("columns", arr).toString(2), StandardCharsets.UTF_8);
    }
}
