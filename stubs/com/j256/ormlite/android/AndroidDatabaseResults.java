/* Stand-in for ORMLite's Android results: a platform Cursor read as ORMLite DatabaseResults. */
package com.j256.ormlite.android;

import android.database.Cursor;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.support.DatabaseResults;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

public class AndroidDatabaseResults implements DatabaseResults {

    private final Cursor cursor;
    private final ObjectCache objectCache;

    public AndroidDatabaseResults(Cursor cursor, ObjectCache objectCache) {
        this.cursor = cursor;
        this.objectCache = objectCache;
    }

    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    public boolean first() {
        return cursor.moveToFirst();
    }

    public boolean previous() {
        return cursor.moveToPrevious();
    }

    public boolean next() {
        return cursor.moveToNext();
    }

    public boolean last() {
        return cursor.moveToLast();
    }

    public boolean moveRelative(int offset) {
        return cursor.move(offset);
    }

    public boolean moveAbsolute(int position) {
        return cursor.moveToPosition(position);
    }

    public int findColumn(String columnName) throws SQLException {
        int index = cursor.getColumnIndex(columnName);
        if (index < 0 && columnName.length() > 2 && columnName.charAt(0) == '`') {
            index = cursor.getColumnIndex(columnName.substring(1, columnName.length() - 1));
        }
        if (index < 0) {
            throw new SQLException("Unknown field '" + columnName + "'");
        }
        return index;
    }

    public String getString(int column) {
        return cursor.getString(column);
    }

    public boolean getBoolean(int column) {
        return !cursor.isNull(column) && cursor.getLong(column) != 0;
    }

    public char getChar(int column) throws SQLException {
        String s = cursor.getString(column);
        if (s == null || s.isEmpty()) {
            return 0;
        }
        if (s.length() > 1) {
            throw new SQLException("More than 1 character stored in database column: " + column);
        }
        return s.charAt(0);
    }

    public byte getByte(int column) {
        return (byte) cursor.getShort(column);
    }

    public byte[] getBytes(int column) {
        return cursor.getBlob(column);
    }

    public short getShort(int column) {
        return cursor.getShort(column);
    }

    public int getInt(int column) {
        return cursor.getInt(column);
    }

    public long getLong(int column) {
        return cursor.getLong(column);
    }

    public float getFloat(int column) {
        return cursor.getFloat(column);
    }

    public double getDouble(int column) {
        return cursor.getDouble(column);
    }

    /** A timestamp stored as milliseconds or as "yyyy-MM-dd HH:mm:ss[.f]" text. */
    public Timestamp getTimestamp(int column) throws SQLException {
        // This stub reads the timestamp; ORMLite's Android results throw SQLException for any
        // timestamp column.
        if (cursor.isNull(column)) {
            return null;
        }
        if (cursor.getType(column) == Cursor.FIELD_TYPE_INTEGER) {
            return new Timestamp(cursor.getLong(column));
        }
        try {
            return Timestamp.valueOf(cursor.getString(column));
        } catch (IllegalArgumentException e) {
            throw new SQLException("Not a timestamp in column " + column + ": " + cursor.getString(column));
        }
    }

    public InputStream getBlobStream(int column) {
        byte[] blob = cursor.getBlob(column);
        return blob == null ? null : new ByteArrayInputStream(blob);
    }

    public BigDecimal getBigDecimal(int column) throws SQLException {
        // This stub parses the column text; ORMLite's Android results refuse BigDecimal with
        // SQLException.
        String s = cursor.getString(column);
        try {
            return s == null ? null : new BigDecimal(s);
        } catch (NumberFormatException e) {
            throw new SQLException("Not a number in column " + column + ": " + s);
        }
    }

    public boolean wasNull(int column) {
        return cursor.isNull(column);
    }

    public ObjectCache getObjectCache() {
        return objectCache;
    }

    public void close() {
        cursor.close();
    }

    public void closeQuietly() {
        cursor.close();
    }
}
