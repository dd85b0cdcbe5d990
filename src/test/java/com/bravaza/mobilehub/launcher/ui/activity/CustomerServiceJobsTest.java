package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 在线客服 from the Mine tab, logged in through the login screen: a typed question gets the agent's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CustomerServiceJobsTest extends LoggedInJobs {

    @Test
    public void onlineAgentAnswersAQuestion() {
        Activity agent = openFromMine("在线客服");
        assertTrue(agent instanceof CustomerServiceActivity);
        ((EditText) agent.findViewById(R.id.editText)).setText("请问营业时间是几点？");
        // The typed question is sent and the agent's reply is matched by its exact text.
        click(agent.getWindow().getDecorView(), "发送");
        View chat = agent.findViewById(R.id.chatList);
        waitFor(() -> Screens.find(chat, "网点营业时间为周一至周五9:00-17:00，周末9:00-16:00。") != null);
        // The user's own question also appears in the chat list.
        assertTrue(Screens.texts(chat).contains("请问营业时间是几点？"));

        // a question the agent's list does not hold gets its fallback reply
        ((EditText) agent.findViewById(R.id.editText)).setText("可以帮我订机票吗");
        click(agent.getWindow().getDecorView(), "发送");
        // The fallback reply is matched exactly, including the hotline.
        waitFor(() -> Screens.find(chat, "抱歉，这个问题我暂时无法回答，您可以留言或拨打客服热线95371。") != null);
    }
}
