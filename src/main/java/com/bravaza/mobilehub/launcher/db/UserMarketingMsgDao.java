package com.bravaza.mobilehub.launcher.db;

import android.content.Context;
import android.text.TextUtils;

import com.bravaza.mobilehub.launcher.model.PublicNoticeModel;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's local store: pushed and fetched messages (UserMarketingMsgModel, keyed by
 * pk) and home notices (PublicNoticeModel, keyed by autoId). A notice reads as a message of type
 * "03" whose pk is its autoId. Queries return an empty list, never null; database errors are
 * logged.
 */
public class UserMarketingMsgDao {
    private static final String TAG = "UserMarketingMsgDao";
    private static final String NOTICE_TYPE = "03";

    private Dao<UserMarketingMsgModel, Integer> msgDao;
    private Dao<PublicNoticeModel, Integer> noticeDao;

    /**
     * A new open helper per DAO. If getDao fails, the fields stay null and later calls throw
     * NullPointerException, which the SQLException catches below do not handle.
     */
    public UserMarketingMsgDao(Context context) {
        ChatDbOpenHelper helper = new ChatDbOpenHelper(context);
        try {
            msgDao = helper.getDao(UserMarketingMsgModel.class);
            noticeDao = helper.getDao(PublicNoticeModel.class);
        } catch (SQLException e) {
            APLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * Stores the messages not stored yet (by pk); a message without a client number gets clientNo.
     */
    public void addUserMarketingMsgBatch(List<UserMarketingMsgModel> list, String clientNo) {
        try {
            for (UserMarketingMsgModel model : list) {
                // This writes into the caller's objects, so the list passed in is changed too.
                if (TextUtils.isEmpty(model.clientNo)) {
                    model.clientNo = clientNo;
                }
                // One query per message. A pk already stored is skipped, so the stored copy is
                // never replaced by a newer one.
                if (msgDao.queryBuilder().where().eq("pk", new SelectArg(model.pk)).query().isEmpty()) {
                    msgDao.create(model);
                }
            }
        } catch (SQLException e) {
            // An error ends the batch, and the messages stored before it stay stored.
            APLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * Stores new notices and refreshes the stored ones (by autoId), keeping their read flag.
     */
    public void addPublicNoticeBatch(List<PublicNoticeModel> list, String clientNo) {
        try {
            for (PublicNoticeModel model : list) {
                if (TextUtils.isEmpty(model.clientNo)) {
                    model.clientNo = clientNo;
                }
                List<PublicNoticeModel> old = noticeDao.queryBuilder().where().eq("autoId", new SelectArg(model.autoId)).query();
                if (old.isEmpty()) {
                    noticeDao.create(model);
                } else {
                    // id is the table key, so copying it makes update hit the stored row. Copying
                    // flag keeps a refreshed notice read: if notice 7 was read and arrives again,
                    // its row is updated and stays read.
                    model.id = old.get(0).id;
                    model.flag = old.get(0).flag;
                    noticeDao.update(model);
                }
            }
        } catch (SQLException e) {
            APLogUtil.e(TAG, e.toString());
        }
    }

    /**
     * Messages and notices of the personal and the company client number, oldest first.
     */
    public List<UserMarketingMsgModel> queryAll(String clientNo, String companyClientNo) {
        // A null type means every type, notices included.
        return query(null, clientNo, companyClientNo);
    }

    public List<UserMarketingMsgModel> queryMsgByType(String msgType, String clientNo, String companyClientNo) {
        return query(msgType, clientNo, companyClientNo);
    }

    /**
     * Empty when no message has this pk or when the query fails.
     */
    public List<UserMarketingMsgModel> queryUserMarktingMsgByPk(String pk) {
        try {
            return msgDao.queryBuilder().where().eq("pk", new SelectArg(pk)).query();
        } catch (SQLException e) {
            APLogUtil.e(TAG, e.toString());
            return new ArrayList<>();
        }
    }

    /**
     * Writes the model's read flag to the stored message or notice with its pk.
     */
    public void updateReadByMsgId(UserMarketingMsgModel model) {
        try {
            UpdateBuilder<UserMarketingMsgModel, Integer> msgUpdate = msgDao.updateBuilder();
            // Both tables are updated because a notice shown in the list carries its autoId as pk
            // (see toMessage). If no row in a table matches, that table is unchanged.
            msgUpdate.updateColumnValue("flag", new SelectArg(model.flag));
            msgUpdate.where().eq("pk", new SelectArg(model.pk));
            msgUpdate.update();

            UpdateBuilder<PublicNoticeModel, Integer> noticeUpdate = noticeDao.updateBuilder();
            noticeUpdate.updateColumnValue("flag", new SelectArg(model.flag));
            noticeUpdate.where().eq("autoId", new SelectArg(model.pk));
            noticeUpdate.update();
        } catch (SQLException e) {
            APLogUtil.e(TAG, e.toString());
        }
    }

    private List<UserMarketingMsgModel> query(String msgType, String clientNo, String companyClientNo) {
        List<UserMarketingMsgModel> result = new ArrayList<>();
        try {
            Where<UserMarketingMsgModel, Integer> msgWhere = msgDao.queryBuilder().orderBy("id", true).where()
                    .in("clientNo", nonNull(clientNo, companyClientNo));
            if (msgType != null) {
                msgWhere.and().eq("msgType", new SelectArg(msgType));
            }
            result.addAll(msgWhere.query());

            // Notices are added only for all-type or "03" queries; queryMsgByType("01", ...)
            // returns messages only.
            if (msgType == null || NOTICE_TYPE.equals(msgType)) {
                Where<PublicNoticeModel, Integer> noticeWhere = noticeDao.queryBuilder().orderBy("id", true).where()
                        .in("clientNo", nonNull(clientNo, companyClientNo, "clientNo_Tourist"));
                for (PublicNoticeModel notice : noticeWhere.query()) {
                    result.add(toMessage(notice));
                }
            }
        } catch (SQLException e) {
            APLogUtil.e(TAG, e.toString());
        }
        return result;
    }

    // Values go to the SQL as arguments; ORMLite refuses nulls in an IN clause.
    private static List<SelectArg> nonNull(String... values) {
        // nonNull("A", null) gives one argument, "A"; all nulls give an empty list.
        List<SelectArg> list = new ArrayList<>();
        for (String value : values) {
            if (value != null) {
                list.add(new SelectArg(value));
            }
        }
        return list;
    }

    private static UserMarketingMsgModel toMessage(PublicNoticeModel notice) {
        UserMarketingMsgModel model = new UserMarketingMsgModel();
        // Setting pk to autoId is what lets updateReadByMsgId find the notice again.
        model.pk = notice.autoId;
        model.msgType = NOTICE_TYPE;
        model.title = notice.title;
        model.infoContent = notice.titleMessage;
        model.actionType = notice.actionType;
        model.onclickUrl = notice.onclickUrl;
        model.flag = notice.flag;
        model.clientNo = notice.clientNo;
        model.setCreateTime(notice.getCreateTime());
        return model;
    }
}
