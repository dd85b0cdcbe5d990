package com.bravaza.mobilehub.launcher.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bravaza.mobilehub.launcher.model.PublicNoticeModel;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The launcher's local database: chat history, ads and their show records, pushed messages and
 * home notices.
 */
public class ChatDbOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "ChatDbOpenHelper";
    private static final String DATABASE_NAME = "mobilehub_chat.db";
    /**
     * A higher version only runs onUpgrade, which creates missing tables. Existing tables keep
     * their columns, so a new field in a stored class needs its own migration.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * A stored class must be listed here, or its table is never created.
     */
    private static final Class<?>[] TABLES = {
            ChatItem.class, AdDao.class, AdShowRecordDao.class, UserMarketingMsgModel.class, PublicNoticeModel.class
    };

    public ChatDbOpenHelper(Context context) {
        // The application context keeps the helper from holding on to an activity.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                // IfNotExists lets onUpgrade rerun this without failing on tables that already
                // exist.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            // An error ends the loop: tables after the failing one are not created, and only a log
            // line shows it.
            APLogUtil.e(TAG, e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        onCreate(database, connectionSource);
    }
}
