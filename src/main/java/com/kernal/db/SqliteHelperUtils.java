/*
 * Wraps one shared SQLiteOpenHelper to run writes, batched writes and raw queries on a local
 * SQLite database. The static helper is built by the first constructor call, so later instances
 * reuse that first name and version. executeData and executeBatch open the writable database, run
 * inside a transaction that commits only when every statement succeeds, then close it. queryData
 * hands back a live cursor for the caller to read and close.
 */
package com.kernal.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class SqliteHelperUtils {
    /**
     * Static, so all instances share one helper; it stays null until a constructor runs, and every
     * method needs that call first.
     */
    private static  SqliteHelper sqliteHelper;
    public SqliteHelperUtils(Context context,String name,int version)
    {
        if(sqliteHelper==null) {
            sqliteHelper = new SqliteHelper(context, name, version);
        }
    }
    /**
     * 执行建表，更新表操作
     */
    public boolean executeData(String sql, Object[] bindArgs) {
        SQLiteDatabase sqliteDatabase = sqliteHelper.getWritableDatabase();
        boolean isOK = false;
        sqliteDatabase.beginTransaction();
        try {
            if (sqliteDatabase != null && sqliteDatabase.isOpen() &&!sqliteDatabase.isReadOnly()) {
                if (bindArgs != null && bindArgs.length > 0) {
                    sqliteDatabase.execSQL(sql, bindArgs);
                } else {
                    sqliteDatabase.execSQL(sql);
                }
                // Reached only if execSQL returned, so a failing statement leaves false and skips
                // setTransactionSuccessful, making endTransaction roll back.
                isOK = true;
                sqliteDatabase.setTransactionSuccessful();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqliteDatabase != null) {
                sqliteDatabase.endTransaction();
                // The database is closed after each call, and the next call reopens it through the
                // helper.
                sqliteDatabase.close();
            }
        }
        return isOK;
    }

    /**
     * 批量操作,或者更新
     */
    public boolean executeBatch(String[] sql, List<Object[]> parameters) {
        boolean isOk = false;
        // A null or empty array counts as success with nothing executed.
        if (sql == null || sql.length <= 0) {
            isOk = true;
            return isOk;
        }
        SQLiteDatabase sqLiteDatabase = sqliteHelper.getWritableDatabase();
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen() || sqLiteDatabase.isReadOnly()) {
            return isOk;
        }
        sqLiteDatabase.beginTransaction();
        try {
            int i=0;
            // The list drives the loop, and the n-th array binds to sql[n]. Two arrays run only
            // sql[0] and sql[1], while a list longer than sql throws, rolls back and returns
            // false.
            if(parameters!=null&&parameters.size()>0){
                for (Object[] strings : parameters) {
                    if (strings != null && strings.length > 0) {
                        sqLiteDatabase.execSQL(sql[i], strings);
                    } else {
                        sqLiteDatabase.execSQL(sql[i]);
                    }
                    i++;
                }
            }else{
                // Without parameters every non-null statement runs in order, and null entries are
                // skipped.
                for(String strings:sql){
                    if(strings!=null){
                        sqLiteDatabase.execSQL(strings);
                    }
                }
            }
            // Reached only when every statement ran, so the batch commits all or nothing.
            sqLiteDatabase.setTransactionSuccessful();
            isOk = true;
        }
        catch (Exception e) {
            // the transaction is rolled back in finally
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
                sqLiteDatabase.close();
            }
        }
        return isOk;
    }

    /**
     * 数据库查询
     */
    public Cursor queryData(String sql, Object[] bindArgs) {
        Cursor cursor = null;
        SQLiteDatabase sqliteDatabase = sqliteHelper.getReadableDatabase();
        if (sqliteDatabase != null && sqliteDatabase.isOpen() && sql != null) {
            sqliteDatabase.beginTransaction();
            try {
                if (bindArgs != null && bindArgs.length > 0) {
                    String[] args = new String[bindArgs.length];
                    for (int i = 0; i < bindArgs.length; i++) {
                        // rawQuery binds only strings, so each argument becomes its toString form;
                        // Integer 5 becomes "5", and null stays null.
                        args[i] = bindArgs[i] == null ? null : bindArgs[i].toString();
                    }
                    cursor = sqliteDatabase.rawQuery(sql, args);
                } else {
                    cursor = sqliteDatabase.rawQuery(sql, null);
                }
                sqliteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                System.out.println("异常");
            } finally {
                if (sqliteDatabase != null) {
                    // The database is left open so the returned cursor stays readable. The result
                    // is null when the database is not open, sql is null, or the query throws.
                    sqliteDatabase.endTransaction();
                }
            }
        }
        return cursor;
    }
    class SqliteHelper extends SQLiteOpenHelper {
        public SqliteHelper(Context context,String name, int version) {
            // A null cursor factory selects the default cursor.
            super(context, name, null,version);
        }
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // IF NOT EXISTS lets these statements run on a file that already holds the tables.
            sqLiteDatabase.execSQL("Create table IF NOT EXISTS doctypetable(" + " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " documentType TEXT,nMainID TEXT)");
            sqLiteDatabase.execSQL("Create table IF NOT EXISTS wt_lsc(" + " _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " wt_content TEXT)");
            sqLiteDatabase.execSQL("Create table IF NOT EXISTS old_lsc("+" _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        " wt_content TEXT)");
            System.out.println("创建表");
        }
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            // Only prints, so raising the version leaves the schema as it is.
            System.out.println("更新了");
        }
    }
}
