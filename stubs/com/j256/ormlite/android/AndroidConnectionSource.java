/* Stand-in for ORMLite's Android connection source: connections on an open helper's writable database (or on the database being created or upgraded). */
package com.j256.ormlite.android;

import android.database.sqlite.SQLiteOpenHelper;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.logger.LoggerFactory;
import com.j256.ormlite.support.BaseConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;

public class AndroidConnectionSource extends BaseConnectionSource {

    private final SQLiteOpenHelper helper;
    private final DatabaseType databaseType = new SqliteAndroidDatabaseType();
    private AndroidDatabaseConnection connection;
    private volatile boolean open = true;

    public AndroidConnectionSource(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public DatabaseConnection getReadOnlyConnection() throws SQLException {
        return getReadWriteConnection();
    }

    public synchronized DatabaseConnection getReadWriteConnection() throws SQLException {
        DatabaseConnection saved = getSavedConnection();
        if (saved != null) {
            return saved;
        }
        if (connection == null || connection.isClosed()) {
            try {
                connection = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
            } catch (android.database.SQLException e) {
                throw new SQLException("Getting a writable database from helper failed", e);
            }
        }
        return connection;
    }

    public void releaseConnection(DatabaseConnection connection) {
        // the one connection stays open with the helper
    }

    public boolean saveSpecialConnection(DatabaseConnection connection) throws SQLException {
        return saveSpecial(connection);
    }

    public void clearSpecialConnection(DatabaseConnection connection) {
        clearSpecial(connection, LoggerFactory.getLogger(AndroidConnectionSource.class));
    }

    public void close() {
        open = false;
    }

    public void closeQuietly() {
        close();
    }

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    public boolean isOpen() {
        return open;
    }
}
