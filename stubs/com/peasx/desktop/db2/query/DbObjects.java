// Stand-in for the desktop library's object loader: maps rows onto model objects by column name.
package com.peasx.desktop.db2.query;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A model class maps to the table named after it in snake case ({@code SundryMaster} to
 * {@code sundry_master}); each non-static field is the column of the same name, the key is
 * {@code id}. Result columns are matched to fields ignoring case and underscores.
 */
public class DbObjects {

    private final Class<?> type;

    public DbObjects(Class<?> type) {
        this.type = type;
    }

    public Object loadById(long id) {
        return get("SELECT * FROM " + tableName(type) + " WHERE ID = ?", id);
    }

    /** The first row of the query as an object of this type, or a new empty one. */
    @SuppressWarnings("unchecked")
    public <T> T get(String sql, Object... params) {
        ArrayList<T> list = list(sql, params);
        if (!list.isEmpty()) {
            return list.get(0);
        }
        try {
            return (T) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> list(String sql, Object... params) {
        ArrayList<T> list = new ArrayList<>();
        try (PreparedStatement ps = DbConnection.get().prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                Map<String, Field> fields = fieldMap(type);
                while (rs.next()) {
                    Object obj = type.getDeclaredConstructor().newInstance();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        Field f = fields.get(norm(md.getColumnLabel(i)));
                        if (f != null) {
                            setValue(obj, f, rs.getObject(i));
                        }
                    }
                    list.add((T) obj);
                }
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return list;
    }

    static void bind(PreparedStatement ps, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
    }

    static String tableName(Class<?> c) {
        return c.getSimpleName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    static String norm(String name) {
        return name.replace("_", "").toLowerCase();
    }

    static Map<String, Field> fieldMap(Class<?> c) {
        Map<String, Field> map = new HashMap<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !map.containsKey(norm(f.getName()))) {
                    f.setAccessible(true);
                    map.put(norm(f.getName()), f);
                }
            }
        }
        return map;
    }

    static void setValue(Object obj, Field f, Object v) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (v == null) {
            if (!t.isPrimitive()) {
                f.set(obj, null);
            }
            return;
        }
        if (t == long.class || t == Long.class) {
            f.set(obj, ((Number) v).longValue());
        } else if (t == int.class || t == Integer.class) {
            f.set(obj, ((Number) v).intValue());
        } else if (t == double.class || t == Double.class) {
            f.set(obj, ((Number) v).doubleValue());
        } else if (t == float.class || t == Float.class) {
            f.set(obj, ((Number) v).floatValue());
        } else if (t == BigDecimal.class) {
            f.set(obj, v instanceof BigDecimal b ? b : new BigDecimal(v.toString()));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(obj, v instanceof Boolean b ? b : "Y".equalsIgnoreCase(v.toString()) || "true".equalsIgnoreCase(v.toString()));
        } else if (t == String.class) {
            f.set(obj, v.toString());
        } else if (t == java.util.Date.class && v instanceof java.util.Date d) {
            f.set(obj, new java.util.Date(d.getTime()));
        } else if (t.isInstance(v)) {
            f.set(obj, v);
        }
    }
}
