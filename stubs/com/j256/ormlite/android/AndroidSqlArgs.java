/* Stand-in helper of ORMLite's Android layer: binds ORMLite's SQL arguments to platform SQLite statements and queries. */
package com.j256.ormlite.android;

import android.database.sqlite.SQLiteStatement;

import java.util.List;

final class AndroidSqlArgs {

    private AndroidSqlArgs() {
    }

    /** Binds the arguments in order (SQLite indexes start at 1). */
    static void bind(SQLiteStatement statement, List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            Object arg = args.get(i);
            int index = i + 1;
            if (arg == null) {
                statement.bindNull(index);
            } else if (arg instanceof Boolean) {
                statement.bindLong(index, ((Boolean) arg) ? 1 : 0);
            } else if (arg instanceof Float || arg instanceof Double) {
                statement.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                statement.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof byte[]) {
                statement.bindBlob(index, (byte[]) arg);
            } else {
                statement.bindString(index, arg.toString());
            }
        }
    }

    /** The arguments as the strings rawQuery takes (booleans as 1/0). */
    static String[] strings(List<Object> args) {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object arg = args.get(i);
            if (arg instanceof Boolean) {
                out[i] = ((Boolean) arg) ? "1" : "0";
            } else {
                out[i] = arg == null ? null : arg.toString();
            }
        }
        return out;
    }
}
