package com.bravaza.mobilehub.launcher.db;

import static org.junit.Assert.assertEquals;

import com.bravaza.mobilehub.launcher.model.PublicNoticeModel;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserMarketingMsgDaoTest {

    /**
     * The title is derived from the pk: "0.11" gives "title 0.11".
     */
    private static UserMarketingMsgModel msg(String pk, String type) {
        UserMarketingMsgModel m = new UserMarketingMsgModel();
        m.pk = pk;
        m.msgType = type;
        m.title = "title " + pk;
        return m;
    }

    @Test
    public void storedMessagesAreReadBackPerClientOnceEach() {
        UserMarketingMsgDao dao = new UserMarketingMsgDao(RuntimeEnvironment.getApplication());
        // as RecvMsgIntentService stores a pushed message, twice with the same pk
        dao.addUserMarketingMsgBatch(Arrays.asList(msg("0.11", "99"), msg("0.21", "01")), "C001");
        // The same pk for the same client adds no row: C001 still has two messages below.
        dao.addUserMarketingMsgBatch(Collections.singletonList(msg("0.11", "99")), "C001");
        dao.addUserMarketingMsgBatch(Collections.singletonList(msg("0.31", "99")), "C002");

        List<UserMarketingMsgModel> all = dao.queryAll("C001", null);
        assertEquals(2, all.size());
        assertEquals("0.11", all.get(0).pk);
        assertEquals("title 0.11", all.get(0).title);
        assertEquals("C001", all.get(0).clientNo);
        // The dao sets clientNo from the batch argument and stores a new message with flag "0".
        assertEquals("0", all.get(0).flag);
        assertEquals(1, dao.queryMsgByType("01", "C001", null).size());
        // A second client widens the query to both: 2 for C001 plus 1 for C002 gives 3.
        assertEquals(3, dao.queryAll("C001", "C002").size());
    }

    @Test
    public void readFlagIsWrittenToMessageAndNotice() {
        UserMarketingMsgDao dao = new UserMarketingMsgDao(RuntimeEnvironment.getApplication());
        dao.addUserMarketingMsgBatch(Collections.singletonList(msg("0.11", "99")), "C001");
        PublicNoticeModel notice = new PublicNoticeModel();
        notice.autoId = "N1";
        notice.title = "notice";
        // Stored for the tourist client, yet the type "03" query for C001 below still returns it.
        dao.addPublicNoticeBatch(Collections.singletonList(notice), "clientNo_Tourist");

        UserMarketingMsgModel read = msg("0.11", "99");
        read.flag = "1";
        dao.updateReadByMsgId(read);
        // Type "03" with the notice's autoId as pk makes the update set the read flag on the
        // notice rather than on a message.
        UserMarketingMsgModel readNotice = msg("N1", "03");
        readNotice.flag = "1";
        dao.updateReadByMsgId(readNotice);

        assertEquals("1", dao.queryUserMarktingMsgByPk("0.11").get(0).flag);
        List<UserMarketingMsgModel> notices = dao.queryMsgByType("03", "C001", null);
        assertEquals(1, notices.size());
        assertEquals("N1", notices.get(0).pk);
        assertEquals("1", notices.get(0).flag);
    }
}
