// A small stand-in for the KJFrameLibrary API, written for this app.
package org.kymjs.kjframe;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.kymjs.kjframe.database.annotate.Id;
import org.kymjs.kjframe.ui.KJActivityStack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores objects in an SQLite database of the app. Each class gets a table named after the class
 * (dots become underscores) with one column per field of a plain type (String, numbers, boolean,
 * Date), named as the field. The key is the field marked {@link Id}, else a field named id or _id;
 * an int or long key is assigned by SQLite. Tables are created on first use.
 */
public final class KJDB {

    /**
     * This stub keeps only save, findAll and deleteByWhere; the library's KJDB also has update,
     * findById, findAllByWhere and deleteById.
     */
    private static final String DB_NAME = "KJLibrary.db";

    private static KJDB instance;
    private static Context lastContext;

    private final SQLiteDatabase db;
    private final Set<String> checkedTables = new HashSet<String>();

    private KJDB(Context context) {
        db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /** The app's database, opened once with the application context of context. */
    public static synchronized KJDB create(Context context) {
        lastContext = context.getApplicationContext();
        if (instance == null) {
            instance = new KJDB(lastContext);
        }
        return instance;
    }

    /**
     * The app's database, through the context of an earlier create(Context) or else the top
     * KJActivity.
     */
    public static synchronized KJDB create() {
        if (instance != null) {
            return instance;
        }
        Context context = lastContext != null ? lastContext : KJActivityStack.create().topActivity();
        if (context == null) {
            throw new IllegalStateException("KJDB.create() needs a context: call create(Context) first");
        }
        return create(context);
    }

    /** Inserts entity as a new row. */
    public void save(Object entity) {
        Class<?> cls = entity.getClass();
        checkTable(cls);
        Field idField = idField(cls);
        ContentValues values = new ContentValues();
        for (Field field : columns(cls)) {
            Object value = get(field, entity);
            if (field.equals(idField) && isAutoKey(field)
                    && (value == null || ((Number) value).longValue() == 0)) {
                continue;
            }
            put(values, field.getName(), value);
        }
        db.insertOrThrow(tableName(cls), null, values);
    }

    /** Every row of cls's table, in the order they were saved. */
    public <T> List<T> findAll(Class<T> cls) {
        checkTable(cls);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(tableName(cls), null, null, null, null, null, "rowid");
        try {
            List<Field> fields = columns(cls);
            while (cursor.moveToNext()) {
                T entity = newInstance(cls);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        set(field, entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes the rows of cls's table that match strWhere, a WHERE clause without the keyword,
     * used as given; an empty or null clause deletes every row.
     */
    public void deleteByWhere(Class<?> cls, String strWhere) {
        checkTable(cls);
        if (strWhere == null || strWhere.trim().length() == 0) {
            db.delete(tableName(cls), null, null);
        } else {
            db.delete(tableName(cls), strWhere, null);
        }
    }

    private static String tableName(Class<?> cls) {
        return cls.getName().replace('.', '_');
    }

    private void checkTable(Class<?> cls) {
        String table = tableName(cls);
        if (checkedTables.contains(table)) {
            return;
        }
        Field idField = idField(cls);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                .append("\" (");
        boolean first = true;
        if (idField != null) {
            sql.append('"').append(idField.getName()).append('"');
            sql.append(isAutoKey(idField) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            first = false;
        }
        for (Field field : columns(cls)) {
            if (field.equals(idField)) {
                continue;
            }
            if (!first) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            first = false;
        }
        sql.append(')');
        db.execSQL(sql.toString());
        checkedTables.add(table);
    }

    private static Field idField(Class<?> cls) {
        Field byName = null;
        for (Field field : columns(cls)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
            if (byName == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                byName = field;
            }
        }
        return byName;
    }

    private static boolean isAutoKey(Field field) {
        Class<?> t = field.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    /** The fields of cls and its superclasses that are stored, each made accessible. */
    private static List<Field> columns(Class<?> cls) {
        // The library's @Property column names and @Transient marks are not read here: a field is
        // skipped only for the Java transient or static modifier or an unstored type.
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class
                || t == java.sql.Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short
                || value instanceof Byte) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == char.class || t == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? null : s.charAt(0);
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == short.class || t == Short.class) {
            return cursor.getShort(index);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        if (t == java.sql.Date.class) {
            return new java.sql.Date(cursor.getLong(index));
        }
        return new Date(cursor.getLong(index));
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) {
        if (value == null) {
            return;
        }
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static <T> T newInstance(Class<T> cls) {
        try {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("KJDB needs a no-argument constructor in " + cls.getName(), e);
        }
    }
}
