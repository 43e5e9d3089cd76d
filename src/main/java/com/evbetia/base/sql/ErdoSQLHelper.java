/*
 * Base class for SQLite stores that map entity objects to table rows by reflection over fields
 * marked with SqlSet. getDatabase() opens a database file under FilePath.getDataPath() the first
 * time it is called. On every call it runs onConfigure and then the version check. It also runs
 * onCreate, onUpgrade or onDowngrade inside one transaction when the stored version differs from
 * the requested one, and then calls onOpen. The protected row helpers insert, update, delete and
 * page rows, building values and WHERE clauses from the field whose isKey is set. Reflection and
 * database errors are mostly logged through F.out and not thrown.
 */
package com.evbetia.base.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evbetia.bass.tool.F;
import com.evbetia.bass.tool.FilePath;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class ErdoSQLHelper {
    /**
     * onCreate(db, tableName, class) fills in both placeholders by plain string replacement.
     * Because of "if not exists", repeated calls do no harm.
     */
    protected static final String CREATE_SQL = "create table if not exists $tableName$($tableContent$)";

    /**
     * getDatabase() sets this field the first time it is called, and close() resets it. Both
     * methods synchronize on this helper.
     */
    private SQLiteDatabase db = null;
    private String fileName = null;
    /**
     * This is the version the subclass requested. It is compared with SQLite's stored version on
     * every getDatabase() call.
     */
    private int version;

    public ErdoSQLHelper(String mFileName, int mVersion) {
        fileName = mFileName;
        version = mVersion;
    }

    public synchronized void close() {
        if (db != null) {
            if (db.isOpen()) {
                db.close();
            }
            // Clearing the field lets the next getDatabase() call reopen the file.
            db = null;
        }
    }

    protected final synchronized SQLiteDatabase getDatabase() {
        try {
            if (db == null) {
                File file = new File(FilePath.getDataPath());
                // A plain file that sits at the data path is deleted and replaced by a directory.
                if (!file.exists()) {
                    file.mkdirs();
                } else if (!file.isDirectory()) {
                    file.delete();
                    file.mkdirs();
                }

                // The path is built by plain concatenation, with no separator added between the
                // data path and the file name.
                File db_file = new File(FilePath.getDataPath() + fileName);

                db = SQLiteDatabase.openOrCreateDatabase(db_file, null);
            }

            // onConfigure, the version check and onOpen run on every call, not only when the file
            // is first opened, so they must tolerate being repeated.
            onConfigure(db);

            final int oldVersion = db.getVersion();
            // For example, with version 3 a new file reports 0, so onCreate runs. A file at 2 gets
            // onUpgrade(db, 2, 3), and a file at 5 gets onDowngrade(db, 5, 3). In each case
            // setVersion(3) commits together with the schema changes.
            if (oldVersion != version) {
                db.beginTransaction();
                try {
                    if (oldVersion == 0) {
                        onCreate(db);
                    } else {
                        if (oldVersion > version) {
                            onDowngrade(db, oldVersion, version);
                        } else {
                            onUpgrade(db, oldVersion, version);
                        }
                    }
                    db.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    // If a callback throws, setTransactionSuccessful is skipped and endTransaction
                    // rolls back. The stored version stays unchanged, so the step is tried again
                    // on the next call. The outer catch logs the error, onOpen is skipped, and the
                    // open db is still returned.
                    db.endTransaction();
                }
            }

            onOpen(db);
        } catch (Exception e) {
            F.out(e);
        }
        // This is null when opening the file failed. The row helpers below treat a null db as a
        // reason to do nothing.
        return db;
    }


    protected void onConfigure(SQLiteDatabase db) {
    }

    protected abstract void onCreate(SQLiteDatabase db);

    /**
     * For example, fields annotated with (id, INTEGER, isKey) and (title, TEXT) produce "create
     * table if not exists notes(id INTEGER primary key,title TEXT)".
     */
    protected <T> void onCreate(SQLiteDatabase db, String tableName, Class<T> aClass) {
        String sql = CREATE_SQL.replace("$tableName$", tableName).replace("$tableContent$", getCreateSQLText(aClass));
        db.execSQL(sql);
    }

    protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

    protected void onOpen(SQLiteDatabase db) {
    }


    /*************************************************** db 操作 ********************************************************************/

    protected void putObject(SQLiteDatabase db, String name, Object item) {
        // -2 means the insert was skipped because the db was null, closed or read-only.
        // SQLiteDatabase.insert itself returns -1 when it fails.
        long rawID = -2;
        if (db != null && db.isOpen() && !db.isReadOnly()) {
            // "id" is the nullColumnHack, which is used only when the values are empty. The key
            // field is included in the values here.
            rawID = db.insert(name, "id", getSQLValues(item));
        }
        F.out("rawID=" + rawID);
    }

    protected void delete(SQLiteDatabase db, String name, Object item) {
        if (db != null && db.isOpen() && !db.isReadOnly()) {
            // The clause comes from the item's key field. When the item has no public key field,
            // the clause is empty and, as with null, applies to every row.
            db.delete(name, getKeyString(item), null);
        }
    }

    protected <T> void deleteList(SQLiteDatabase db, String name, ArrayList<T> list) {
        if (db != null && db.isOpen() && !db.isReadOnly()) {
            // The IN list is built from the class of the first element, so every element must have
            // that same key field.
            String whereSQL = getDeleteListString(list);
            F.out("whereSQL=" + whereSQL);
            db.delete(name, whereSQL, null);
        }
    }

    protected <T> void deleteAll(SQLiteDatabase db, String name) {
        if (db != null && db.isOpen() && !db.isReadOnly()) {
            // A null where clause deletes every row of the table.
            db.delete(name, null, null);
        }
    }

    protected void modify(SQLiteDatabase db, String name, Object item) {
        if (db != null && db.isOpen() && !db.isReadOnly()) {
            // The values leave out the key column, so the key never changes. getKeyString(item)
            // locates the row.
            db.update(name, getSQLValues(item, true), getKeyString(item), null);
        }
    }

    /**
     * Rows are appended to the list passed in, which is also returned. They come in descending key
     * order: size rows starting at offset start. For example, size 20 and start 40 gives the third
     * page. Even a read needs a writable db, so a read-only db leaves the list unchanged.
     */
    protected <T> ArrayList<T> getList(SQLiteDatabase db, String name, ArrayList<T> list, Class<T> aClass, int size, int start) {
        if (db != null && db.isOpen() && !db.isReadOnly()) {
            String orderby = getKeyName(aClass);
            // Limit and offset travel inside the orderBy argument. Both are ints, so only digits
            // enter the SQL text.
            Cursor cursor = db.query(name, null, null, null, null, null, orderby + " DESC limit " + size + " offset " + start);
            try {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    // aClass needs an accessible no-argument constructor. A failure stops the
                    // reading, but rows already added stay in the list.
                    T t = aClass.cast(initItemBySQL(aClass.newInstance(), cursor));
                    list.add(t);
                }
            } catch (Exception e) {
                F.out(e);
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    protected <T> T getItem(SQLiteDatabase db, String name, Class<T> aClass, String key) {
        // The result stays null when nothing matched, the db could not be used, or instantiation
        // failed. When several rows share the key, the object built from the last row is returned.
        T obj = null;
        if (db != null && db.isOpen() && !db.isReadOnly()) {
            String keyname = getKeyName(aClass);
            // the key is bound as an argument instead of being written into the SQL text
            Cursor cursor = db.query(name, null, keyname + "=?", new String[] { String.valueOf(key) }, null, null, keyname + " DESC");
            try {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    obj = aClass.newInstance();
                    initItemBySQL(obj, cursor);
                }
            } catch (Exception e) {
                F.out(e);
            } finally {
                cursor.close();
            }
        }
        return obj;
    }


    /*************************************************** db 操作 ********************************************************************/


    private static <T> String getCreateSQLText(Class<T> cls) {
        StringBuilder sqlSB = new StringBuilder();
        // getDeclaredFields sees the private fields of cls itself but no inherited ones. The row
        // helpers read only public fields, including inherited ones, through getFields.
        Field[] fields = cls.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                SqlSet sqlSet = field.getAnnotation(SqlSet.class);
                if (sqlSet != null) {
                    String name = sqlSet.name();
                    String type = sqlSet.type();
                    sqlSB.append(name).append(' ').append(type);
                    boolean key = sqlSet.isKey();
                    if (key) {
                        sqlSB.append(' ').append("primary key");
                    }
                    sqlSB.append(',');
                }
            }
            int len = sqlSB.length();
            // This removes the trailing comma. cls must have at least one annotated field, because
            // with an empty builder delete(-1, 0) throws StringIndexOutOfBoundsException.
            sqlSB.delete(len - 1, len);
        }
        return sqlSB.toString();
    }

    /**
     * For example, a key column id of type INTEGER with values 3 and 7 gives "id IN (3,7)". TEXT
     * keys are quoted and escaped, and BLOB keys become X'..' hex literals.
     */
    private static <T> String getDeleteListString(ArrayList<T> list) {
        String whereSQL = "$name$ IN ($ids$)";

        StringBuilder ids = new StringBuilder();
        // A null or empty list, or a class without a public key field, leaves both placeholders
        // unfilled in the returned text.
        Class<?> clz = list != null && list.size() > 0 ? list.get(0).getClass() : null;
        Field[] fields = clz != null ? clz.getFields() : null;
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                SqlSet sqlSet = field.getAnnotation(SqlSet.class);
                if (sqlSet != null) {
                    String name = sqlSet.name();
                    String type = sqlSet.type();
                    boolean key = sqlSet.isKey();
                    if (key) {
                        whereSQL = whereSQL.replace("$name$", name);

                        try {
                            field.setAccessible(true);
                            for (int i = 0; i < list.size(); i++) {
                                T t = list.get(i);
                                if (type.equals(SqlType.TEXT)) {
                                    String val = (String) field.get(t);
                                    // String.valueOf turns a null key into the text "null" before
                                    // it is quoted.
                                    ids.append(DatabaseUtils.sqlEscapeString(String.valueOf(val)));
                                } else if (type.equals(SqlType.INT)) {
                                    int val = field.getInt(t);
                                    ids.append(val);
                                } else if (type.equals(SqlType.FLOAT)) {
                                    float val = field.getFloat(t);
                                    ids.append(val);
                                } else if (type.equals(SqlType.LONG)) {
                                    long val = field.getLong(t);
                                    ids.append(val);
                                } else if (type.equals(SqlType.BYTES)) {
                                    byte[] val = (byte[]) field.get(t);
                                    ids.append(blobLiteral(val));
                                }
                                ids.append(',');
                            }
                            int len = ids.length();
                            // This drops the comma that follows the last value.
                            ids.delete(len - 1, len);
                        } catch (Exception e) {
                            F.out(e);
                        }
                        whereSQL = whereSQL.replace("$ids$", ids.toString());
                        // Only the first key field found is used.
                        break;
                    }
                }
            }
        }
        return whereSQL;
    }

    /**
     * This builds "name=value" from the first public key field. For example, a LONG key named id
     * with value 42 gives "id=42". It returns "" when there is no key field or when the type
     * matches none of SqlType's constants.
     */
    private static String getKeyString(Object obj) {
        String whereSQL = "";
        Field[] fields = obj.getClass().getFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                SqlSet sqlSet = field.getAnnotation(SqlSet.class);
                if (sqlSet != null) {
                    String name = sqlSet.name();
                    String type = sqlSet.type();
                    boolean key = sqlSet.isKey();
                    if (key) {
                        try {
                            field.setAccessible(true);
                            if (type.equals(SqlType.TEXT)) {
                                String val = (String) field.get(obj);
                                whereSQL = name + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(val));
                            } else if (type.equals(SqlType.INT)) {
                                int val = field.getInt(obj);
                                whereSQL = name + "=" + val;
                            } else if (type.equals(SqlType.FLOAT)) {
                                float val = field.getFloat(obj);
                                whereSQL = name + "=" + val;
                            } else if (type.equals(SqlType.LONG)) {
                                long val = field.getLong(obj);
                                whereSQL = name + "=" + val;
                            } else if (type.equals(SqlType.BYTES)) {
                                byte[] val = (byte[]) field.get(obj);
                                whereSQL = name + "=" + blobLiteral(val);
                            }
                            // The loop ends at the first key field, whatever its type.
                            break;
                        } catch (Exception e) {
                            F.out(e);
                            break;
                        }
                    }
                }
            }
        }
        return whereSQL;
    }

    /**
     * Each byte becomes two lowercase hex digits. %02x prints a negative byte unsigned, so the
     * bytes {10, -1} give X'0aff'.
     */
    private static String blobLiteral(byte[] val) {
        StringBuilder sb = new StringBuilder("X'");
        for (byte b : val) {
            sb.append(String.format("%02x", b));
        }
        return sb.append('\'').toString();
    }

    /**
     * This returns the column of the first public key field, or "" when there is none. getFields
     * returns fields in no particular order, so a class should mark only one key.
     */
    private static <T> String getKeyName(Class<T> cls) {
        String keyname = "";
        Field[] fields = cls.getFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                SqlSet sqlSet = field.getAnnotation(SqlSet.class);
                if (sqlSet != null) {
                    String name = sqlSet.name();
                    boolean key = sqlSet.isKey();
                    if (key) {
                        keyname = name;
                        break;
                    }
                }
            }
        }
        return keyname;
    }

    private static ContentValues getSQLValues(Object obj) {
        return getSQLValues(obj, false);
    }

    /**
     * When withoutkey is true the key field is skipped, which is the update case. When it is
     * false, every annotated public field is included. Fields whose type matches none of SqlType's
     * constants are left out without notice.
     */
    private static ContentValues getSQLValues(Object obj, boolean withoutkey) {
        ContentValues values = new ContentValues();
        Field[] fields = obj.getClass().getFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                SqlSet sqlSet = field.getAnnotation(SqlSet.class);
                if (sqlSet != null) {
                    String name = sqlSet.name();
                    String type = sqlSet.type();
                    boolean key = sqlSet.isKey();
                    if (!key || !withoutkey) {
                        try {
                            field.setAccessible(true);
                            if (type.equals(SqlType.TEXT)) {
                                String val = (String) field.get(obj);
                                values.put(name, val);
                            } else if (type.equals(SqlType.INT)) {
                                // getInt, getFloat and getLong need primitive fields, though a
                                // widening conversion is allowed. A boxed field throws, the error
                                // is logged, and that column is omitted.
                                int val = field.getInt(obj);
                                values.put(name, val);
                            } else if (type.equals(SqlType.FLOAT)) {
                                float val = field.getFloat(obj);
                                values.put(name, val);
                            } else if (type.equals(SqlType.LONG)) {
                                long val = field.getLong(obj);
                                values.put(name, val);
                            } else if (type.equals(SqlType.BYTES)) {
                                byte[] val = (byte[]) field.get(obj);
                                values.put(name, val);
                            }
                        } catch (Exception e) {
                            F.out(e);
                        }
                    }
                }
            }
        }
        return values;
    }

    /**
     * This fills each annotated public field from the cursor's current row, looking the column up
     * by name. If reading a field fails, the error is logged and the field keeps the value the
     * constructor gave it.
     */
    private static Object initItemBySQL(Object obj, Cursor cursor) {
        Field[] fields = obj.getClass().getFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                SqlSet sqlSet = field.getAnnotation(SqlSet.class);
                if (sqlSet != null) {
                    String name = sqlSet.name();
                    String type = sqlSet.type();
                    try {
                        field.setAccessible(true);
                        int index = cursor.getColumnIndex(name);
                        if (type.equals(SqlType.TEXT)) {
                            String val = cursor.getString(index);
                            // Field.set unboxes the value from the cursor, and a wider primitive
                            // field also accepts it.
                            field.set(obj, val);
                        } else if (type.equals(SqlType.INT)) {
                            int val = cursor.getInt(index);
                            field.set(obj, val);
                        } else if (type.equals(SqlType.FLOAT)) {
                            float val = cursor.getFloat(index);
                            field.set(obj, val);
                        } else if (type.equals(SqlType.LONG)) {
                            long val = cursor.getLong(index);
                            field.set(obj, val);
                        } else if (type.equals(SqlType.BYTES)) {
                            byte[] val = cursor.getBlob(index);
                            field.set(obj, val);
                        }
                    } catch (Exception e) {
                        F.out(e);
                    }
                }
            }
        }
        return obj;
    }
}
