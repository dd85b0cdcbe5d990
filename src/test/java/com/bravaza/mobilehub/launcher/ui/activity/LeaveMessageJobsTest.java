package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 留言建议 from the Mine tab, logged in: the gateway's leave types are offered, a message without
 * text is refused on the screen, one with text is saved (the gateway keeps it as the user's
 * message of group 13, 留言回复).
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessageJobsTest extends LoggedInJobs {

    @Test
    public void leaveMessageOfAChosenTypeIsSaved() {
        Activity leave = openFromMine("留言建议");
        TextView type = leave.findViewById(R.id.tv_tytpe);
        // The gateway's first leave type becomes the shown type, so waiting for it means the types
        // have arrived.
        waitFor(() -> "意见建议".equals(type.getText().toString()));
        ((EditText) leave.findViewById(R.id.et_phoneNum)).setText("13800000001");
        click(leave.getWindow().getDecorView(), "提交");
        // A message without text is refused on the screen with a toast.
        assertEquals("请填写留言建议", ShadowToast.getTextOfLatestToast());

        ((EditText) leave.findViewById(R.id.et_message)).setText("希望增加夜间客服");
        click(leave.getWindow().getDecorView(), "提交");
        // The screen finishes only once the gateway has saved the message.
        waitFor(leave::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
