/* Stand-in for ORMLite's Android compiled statement: an SQL string with its bound arguments, run on a platform SQLiteDatabase. */
package com.j256.ormlite.android;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AndroidCompiledStatement implements CompiledStatement {

    private final String sql;
    private final SQLiteDatabase db;
    private final StatementType type;
    private final List<Object> args = new ArrayList<>();
    private Cursor cursor;
    private int maxRows = -1;

    public AndroidCompiledStatement(String sql, SQLiteDatabase db, StatementType type) {
        this.sql = sql;
        this.db = db;
        this.type = type;
    }

    private String querySql() {
        return maxRows > 0 ? sql + " LIMIT " + maxRows : sql;
    }

    private Cursor cursor() throws SQLException {
        if (cursor == null) {
            try {
                cursor = db.rawQuery(querySql(), AndroidSqlArgs.strings(args));
            } catch (android.database.SQLException e) {
                throw new SQLException("Problems executing query: " + sql, e);
            }
        }
        return cursor;
    }

    public int getColumnCount() throws SQLException {
        return cursor().getColumnCount();
    }

    public String getColumnName(int column) throws SQLException {
        return cursor().getColumnName(column);
    }

    public int runUpdate() throws SQLException {
        if (!type.isOkForUpdate()) {
            throw new IllegalArgumentException("Cannot call update on a " + type + " statement");
        }
        SQLiteStatement statement = null;
        try {
            statement = db.compileStatement(sql);
            AndroidSqlArgs.bind(statement, args);
            return statement.executeUpdateDelete();
        } catch (android.database.SQLException e) {
            throw new SQLException("Problems executing update: " + sql, e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    public DatabaseResults runQuery(ObjectCache objectCache) throws SQLException {
        if (!type.isOkForQuery()) {
            throw new IllegalArgumentException("Cannot call query on a " + type + " statement");
        }
        return new AndroidDatabaseResults(cursor(), objectCache);
    }

    public int runExecute() throws SQLException {
        if (!type.isOkForExecute()) {
            throw new IllegalArgumentException("Cannot call execute on a " + type + " statement");
        }
        try {
            db.execSQL(sql, args.toArray());
        } catch (android.database.SQLException e) {
            throw new SQLException("Problems executing statement: " + sql, e);
        }
        // Always 0 in this stub. ORMLite's Android statement instead returns the number of changed
        // rows, which it reads with SELECT CHANGES() after the statement runs.
        return 0;
    }

    public void close() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
    }

    public void closeQuietly() {
        close();
    }

    public void cancel() {
        // platform queries run to the end
    }

    public void setObject(int parameterIndex, Object obj, SqlType sqlType) {
        while (args.size() <= parameterIndex) {
            args.add(null);
        }
        args.set(parameterIndex, obj);
    }

    public void setMaxRows(int max) {
        maxRows = max;
    }

    public void setQueryTimeout(long millis) {
        // platform queries have no timeout
    }
}
