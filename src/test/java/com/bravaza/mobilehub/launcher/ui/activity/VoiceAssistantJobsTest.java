package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 智能客服 (AIVoiceActivity) from the Mine tab, logged in: a typed sentence goes to the gateway and its reply arrives on the chat channel. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantJobsTest extends LoggedInJobs {

    @Test
    public void typedSentenceGetsTheReply() {
        Activity assistant = openFromMine("智能客服");
        assertTrue(assistant instanceof AIVoiceActivity);
        // The speech engine initialises, so neither the recogniser nor the synthesizer complains.
        assertFalse(ShadowToast.showedToast("初始化监听器失败"));
        ((EditText) assistant.findViewById(R.id.editText)).setText("挂失怎么办理");
        Screens.later();
        assistant.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> Screens.find(assistant.findViewById(R.id.chatList), "您可在首页“账户挂失”中办理挂失，或拨打客服热线95371。") != null);
    }
}
