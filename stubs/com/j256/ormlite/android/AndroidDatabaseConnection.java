/* Stand-in for ORMLite's Android connection: ORMLite's DatabaseConnection over a platform SQLiteDatabase, with its transactions as save points. */
package com.j256.ormlite.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.GeneratedKeyHolder;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.Arrays;
import java.util.List;

public class AndroidDatabaseConnection implements DatabaseConnection {

    private final SQLiteDatabase db;
    private final boolean readWrite;

    public AndroidDatabaseConnection(SQLiteDatabase db, boolean readWrite) {
        this.db = db;
        this.readWrite = readWrite;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public boolean isAutoCommitSupported() {
        return true;
    }

    public boolean isAutoCommit() {
        return !db.inTransaction();
    }

    public void setAutoCommit(boolean autoCommit) {
        if (autoCommit) {
            if (db.inTransaction()) {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } else if (!db.inTransaction()) {
            db.beginTransaction();
        }
    }

    public Savepoint setSavePoint(final String name) {
        db.beginTransaction();
        return new Savepoint() {
            public int getSavepointId() {
                return 0;
            }

            public String getSavepointName() {
                return name;
            }
        };
    }

    public void commit(Savepoint savePoint) {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void rollback(Savepoint savePoint) {
        db.endTransaction();
    }

    public int executeStatement(String statement, int resultFlags) throws SQLException {
        try {
            db.execSQL(statement);
        } catch (android.database.SQLException e) {
            throw new SQLException("Problems executing statement: " + statement, e);
        }
        // Always 0 in this stub. ORMLite instead returns the number of changed rows, read with
        // SELECT CHANGES() after the statement runs.
        return 0;
    }

    public CompiledStatement compileStatement(String statement, StatementType type, FieldType[] argFieldTypes, int resultFlags) {
        return new AndroidCompiledStatement(statement, db, type);
    }

    private static List<Object> argList(Object[] args) {
        return Arrays.asList(args == null ? new Object[0] : args);
    }

    public int insert(String statement, Object[] args, FieldType[] argFieldTypes, GeneratedKeyHolder keyHolder) throws SQLException {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement(statement);
            AndroidSqlArgs.bind(stmt, argList(args));
            long rowId = stmt.executeInsert();
            if (rowId < 0) {
                return 0;
            }
            if (keyHolder != null) {
                keyHolder.addKey(rowId);
            }
            return 1;
        } catch (android.database.SQLException e) {
            throw new SQLException("Inserting with statement failed: " + statement, e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    private int updateOrDelete(String statement, Object[] args) throws SQLException {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement(statement);
            AndroidSqlArgs.bind(stmt, argList(args));
            return stmt.executeUpdateDelete();
        } catch (android.database.SQLException e) {
            throw new SQLException("Problems executing: " + statement, e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    public int update(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        return updateOrDelete(statement, args);
    }

    public int delete(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        return updateOrDelete(statement, args);
    }

    public <T> Object queryForOne(String statement, Object[] args, FieldType[] argFieldTypes, GenericRowMapper<T> rowMapper,
                                  ObjectCache objectCache) throws SQLException {
        Cursor cursor;
        try {
            cursor = db.rawQuery(statement, AndroidSqlArgs.strings(argList(args)));
        } catch (android.database.SQLException e) {
            throw new SQLException("Problems executing query: " + statement, e);
        }
        AndroidDatabaseResults results = new AndroidDatabaseResults(cursor, objectCache);
        try {
            if (!results.first()) {
                return null;
            }
            T first = rowMapper.mapRow(results);
            return results.next() ? MORE_THAN_ONE : first;
        } finally {
            results.close();
        }
    }

    public long queryForLong(String statement) throws SQLException {
        SQLiteStatement stmt = null;
        try {
            stmt = db.compileStatement(statement);
            return stmt.simpleQueryForLong();
        } catch (android.database.SQLException e) {
            throw new SQLException("Problems executing query: " + statement, e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }

    public long queryForLong(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(statement, AndroidSqlArgs.strings(argList(args)));
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (android.database.SQLException e) {
            throw new SQLException("Problems executing query: " + statement, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** The database belongs to its open helper, which closes it. */
    public void close() {
    }

    public void closeQuietly() {
    }

    public boolean isClosed() {
        return !db.isOpen();
    }

    public boolean isTableExists(String tableName) {
        Cursor cursor = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?", new String[]{tableName});
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    boolean isReadWrite() {
        return readWrite;
    }
}
