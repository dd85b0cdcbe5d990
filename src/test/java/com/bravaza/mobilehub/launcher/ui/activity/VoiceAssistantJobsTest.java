package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.model.RouterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // a reply the gateway holds for the device: the chat channel says so, the assistant fetches it
        ((EditText) assistant.findViewById(R.id.editText)).setText("有哪些理财产品");
        Screens.later();
        assistant.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> Screens.find(assistant.findViewById(R.id.chatList),
                "在售理财有稳盈90天（业绩比较基准3.2%）和周周盈（业绩比较基准2.6%），可在“理财”页购买。") != null);
    }

    /**
     * The microphone pressed, the microphone allowed: the assistant listens (the wave); the
     * engine hears nothing, so it asks the user to speak (5 s), then offers its menu (10 s) and
     * stops listening (the microphone again).
     */
    @Test
    public void microphoneHearingNothingPromptsThenStops() {
        Activity assistant = openFromMine("智能客服");
        // the screen in front has the window's focus (the microphone's circle animates)
        assistant.onWindowFocusChanged(true);
        // Permissions are granted before the tap, so the tap starts listening instead of asking
        // for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.later();
        assistant.findViewById(R.id.img_circle).performClick();
        // While listening, the wave line shows and the circle hides; the circle's return means
        // listening stopped.
        assertTrue(assistant.findViewById(R.id.rel_line).isShown());
        assertFalse(assistant.findViewById(R.id.rel_circle).isShown());
        waitFor(() -> Screens.find(assistant.findViewById(R.id.chatList), "你说吧，我在听哒～") != null);
        waitFor(() -> assistant.findViewById(R.id.rel_circle).isShown());
        assertFalse(assistant.findViewById(R.id.rel_line).isShown());
        // the menu's entry opens its page
        View entry = Screens.find(assistant.findViewById(R.id.chatList), "查余额");
        // The matched text view may not be clickable itself, so this climbs to the first ancestor
        // that is. The entry must therefore sit inside a clickable row.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        Screens.later();
        entry.performClick();
        // The page to open arrives as the RouterModel extra of the next started screen.
        RouterModel page = (RouterModel) Screens.next(5000).getSerializableExtra("RouterModel");
        assertEquals("/balance", page.router);
    }
}
