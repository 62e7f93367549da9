// Stand-in for the desktop library's object writer: inserts and updates a model by its fields.
package com.peasx.desktop.db2.query;

import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes a model to the table named after its class (see {@link DbObjects}): every field whose
 * column the table has; {@code id} is the key. Returns the number of rows written.
 */
public class DbUpdater {

    public int insert(Object obj) {
        List<String> cols = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        columns(obj, cols, vals, false);
        String sql = "INSERT INTO " + DbObjects.tableName(obj.getClass()) + " (" + String.join(", ", cols)
                + ") VALUES (" + "?, ".repeat(cols.size() - 1) + "?)";
        return execute(sql, vals.toArray());
    }

    public int update(Object obj) {
        List<String> cols = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        columns(obj, cols, vals, true);
        Object id = vals.remove(vals.size() - 1);
        StringBuilder sql = new StringBuilder("UPDATE " + DbObjects.tableName(obj.getClass()) + " SET ");
        for (int i = 0; i < cols.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(cols.get(i)).append(" = ?");
        }
        vals.add(id);
        return execute(sql + " WHERE ID = ?", vals.toArray());
    }

    public int delete(Object obj) {
        return execute("DELETE FROM " + DbObjects.tableName(obj.getClass()) + " WHERE ID = ?", idOf(obj));
    }

    /** Runs a statement with its values as parameters. */
    public int execute(String sql, Object... params) {
        try (PreparedStatement ps = DbConnection.get().prepareStatement(sql)) {
            DbObjects.bind(ps, params);
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    private static Object idOf(Object obj) {
        try {
            return DbObjects.fieldMap(obj.getClass()).get("id").get(obj);
        } catch (IllegalAccessException | NullPointerException e) {
            throw new IllegalStateException("No id on " + obj.getClass().getSimpleName(), e);
        }
    }

    /** The table's columns that the object has a field for; with skipId, the id goes last. */
    private static void columns(Object obj, List<String> cols, List<Object> vals, boolean skipId) {
        String table = DbObjects.tableName(obj.getClass()).toUpperCase();
        Map<String, Field> fields = DbObjects.fieldMap(obj.getClass());
        try (var rs = DbConnection.get().getMetaData().getColumns(null, null, table, null)) {
            while (rs.next()) {
                String col = rs.getString("COLUMN_NAME");
                Field f = fields.get(DbObjects.norm(col));
                if (f != null && !(skipId && col.equalsIgnoreCase("ID"))) {
                    cols.add('"' + col + '"');
                    vals.add(value(f.get(obj)));
                }
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        if (cols.isEmpty()) {
            throw new IllegalStateException("No table " + table);
        }
        if (skipId) {
            vals.add(idOf(obj));
        }
    }

    private static Object value(Object v) {
        if (v instanceof java.util.Date d && !(v instanceof java.sql.Timestamp) && !(v instanceof java.sql.Date)) {
            return new java.sql.Timestamp(d.getTime());
        }
        return v;
    }
}
