/* Stand-in for ORMLite's Android database type: SQLite as the platform provides it (no JDBC driver). */
package com.j256.ormlite.android;

import com.j256.ormlite.db.BaseSqliteDatabaseType;

public class SqliteAndroidDatabaseType extends BaseSqliteDatabaseType {

    @Override
    protected String getDriverClassName() {
        return null;
    }

    @Override
    public void loadDriver() {
        // the platform's SQLite needs no driver
    }

    @Override
    public boolean isDatabaseUrlThisType(String url, String dbTypePart) {
        return true;
    }

    @Override
    public String getDatabaseName() {
        return "Android SQLite";
    }

    @Override
    public boolean isNestedSavePointsSupported() {
        return false;
    }

    @Override
    public boolean isBatchUseTransaction() {
        return true;
    }
}
