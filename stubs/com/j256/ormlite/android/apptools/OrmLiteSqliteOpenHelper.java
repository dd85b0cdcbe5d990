/* Stand-in for ORMLite's OrmLiteSqliteOpenHelper: a platform SQLiteOpenHelper whose create/upgrade hooks and DAOs work through an ORMLite ConnectionSource. */
package com.j256.ormlite.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public abstract class OrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

    protected AndroidConnectionSource connectionSource = new AndroidConnectionSource(this);

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    /** Runs a create/upgrade hook with the database being opened as the connection (opening it again would recurse). */
    private interface Hook {
        void run(ConnectionSource cs);
    }

    private void withDatabase(SQLiteDatabase db, Hook hook) {
        AndroidDatabaseConnection conn = new AndroidDatabaseConnection(db, true);
        boolean saved = false;
        try {
            saved = connectionSource.saveSpecialConnection(conn);
        } catch (SQLException e) {
            throw new IllegalStateException("Could not save special connection", e);
        }
        try {
            hook.run(connectionSource);
        } finally {
            if (saved) {
                connectionSource.clearSpecialConnection(conn);
            }
        }
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        withDatabase(db, new Hook() {
            public void run(ConnectionSource cs) {
                onCreate(db, cs);
            }
        });
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        withDatabase(db, new Hook() {
            public void run(ConnectionSource cs) {
                onUpgrade(db, cs, oldVersion, newVersion);
            }
        });
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    @Override
    public void close() {
        super.close();
        connectionSource.close();
        Log.i("OrmLiteSqliteOpenHelper", "closed " + getDatabaseName());
    }
}
