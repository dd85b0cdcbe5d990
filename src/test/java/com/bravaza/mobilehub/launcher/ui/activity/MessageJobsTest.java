package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * 消息中心 from the program's start, logged in through the login screen: the tabs list the data's
 * messages by type with unread counts, a message opens and is marked read, the filter by date
 * finds one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MessageJobsTest extends LoggedInJobs {

    @Test
    public void messagesByTypeOpenMarkedReadAndFoundByDate() {
        click(home.findViewById(R.id.ll_contair), "消息中心");
        NewNoticeActivity centre = (NewNoticeActivity) Screens.follow(5000);
        View page = centre.findViewById(R.id.viewpager_notice);
        // The groups load from the gateway; until 动账通知 shows, the page has nothing to check.
        waitFor(() -> Screens.find(page, "动账通知") != null);
        // the 消息 tab: its groups with their unread counts, the tab's own count; 待办 has one
        TextView tabCount = centre.findViewById(R.id.tab_notice).findViewById(R.id.top_title_count);
        assertEquals("2", tabCount.getText().toString());
        List<String> shown = Screens.texts(page);
        assertTrue(shown.toString(), shown.containsAll(List.of("动账通知", "理财提醒", "留言回复", "视频服务记录")));
        // One unread message in this group, counted on its row.
        assertEquals("1", shownCount(page, "动账通知"));

        click(page, "动账通知");
        Activity list = Screens.follow(5000);
        // Waited for, as the list's messages come from the gateway.
        waitFor(() -> Screens.find(list.getWindow().getDecorView(), "您尾号0001的账户12月10日消费支出120.00元。") != null);
        assertTrue(texts(list).toString().contains("2026-12-10"));
        click(list.getWindow().getDecorView(), "您尾号0001的账户12月10日消费支出120.00元。");
        Activity opened = Screens.follow(5000);
        assertTrue(opened instanceof MyNewsInfoActivity);
        assertTrue(texts(opened).contains("您尾号0001的账户12月10日消费支出120.00元。"));
        // read at the gateway: the group's count is gone when the centre lists it again
        waitFor(() -> shownCount(page, "动账通知") == null);
        // The tab's count drops from 2 to 1 with the one message read.
        assertEquals("1", tabCount.getText().toString());

        // 筛选: one day, 2026-12-10, finds the one message of that day
        click(centre.getWindow().getDecorView(), "筛选");
        Activity filter = Screens.follow(5000);
        // a start after the end is refused on the screen
        ((TextView) filter.findViewById(R.id.tv_startTime_screen)).setText("2026-12-11");
        ((TextView) filter.findViewById(R.id.tv_endTime_screen)).setText("2026-12-10");
        // tv_rightSet confirms the filter and checks the dates first.
        filter.findViewById(R.id.tv_rightSet).performClick();
        assertEquals("截止时间必须大于起始时间", ShadowToast.getTextOfLatestToast());
        ((TextView) filter.findViewById(R.id.tv_startTime_screen)).setText("2026-12-10");
        ((TextView) filter.findViewById(R.id.tv_endTime_screen)).setText("2026-12-10");
        filter.findViewById(R.id.tv_rightSet).performClick();
        Activity found = Screens.follow(5000);
        waitFor(() -> Screens.find(found.getWindow().getDecorView(), "您尾号0001的账户12月10日消费支出120.00元。") != null);
        // A message of another day is left out.
        assertFalse(texts(found).contains("您尾号0001的账户12月01日收入8500.00元。"));
    }

    /** The unread count shown on a group's row, or null when it shows none. */
    private static String shownCount(View page, String group) {
        View row = Screens.find(page, group);
        // Walks up to the first ancestor holding a top_title_count; a group not shown makes row
        // null and this throws.
        while (row.findViewById(R.id.top_title_count) == null) {
            row = (View) row.getParent();
        }
        TextView count = row.findViewById(R.id.top_title_count);
        // A hidden count means no unread messages; its old text is not read.
        return count.isShown() ? count.getText().toString() : null;
    }
}
