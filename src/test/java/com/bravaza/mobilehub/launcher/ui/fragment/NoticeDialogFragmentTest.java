package com.bravaza.mobilehub.launcher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NoticeScreenActivity;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's dialogs: the confirm dialog it builds for "mark all read" shows its title,
 * text and two buttons and reports the second button; the "+" menu sends a logged-out user to the
 * login screen instead of the SMS-notice settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class NoticeDialogFragmentTest {

    private Activity startActivity() {
        // A plain host activity, set up through resume so a dialog can be shown on it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void confirmDialogShowsItsViewsAndReportsTheSecondButton() {
        Activity activity = startActivity();
        final List<String> clicks = new ArrayList<>();
        CommonDialogFragment fragment = CommonDialogFragment.build(activity);
        fragment.setTitle("提示");
        fragment.setType(2);
        fragment.setConent("是否确认将未读消息标为已读？");
        fragment.setFirstBtnString("否");
        fragment.setSecondBtnString("是");
        fragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
            @Override
            public void onFirstClick(View v) {
                clicks.add("first");
            }

            @Override
            public void onSecondClick(View v) {
                clicks.add("second");
            }
        });
        // The fragment's show is committed asynchronously. Until the main looper is idled,
        // getDialog() can still be null.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = fragment.getDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(R.id.common_title_tv);
        TextView content = (TextView) dialog.findViewById(R.id.common_content_tv);
        Button first = (Button) dialog.findViewById(R.id.common_first_btn);
        Button second = (Button) dialog.findViewById(R.id.common_second_btn);
        assertEquals("提示", title.getText().toString());
        assertEquals("是否确认将未读消息标为已读？", content.getText().toString());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());

        second.performClick();
        // Let the dismiss that follows the click run before isShowing() is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one report, and only from the second button.
        assertEquals(1, clicks.size());
        assertEquals("second", clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noticeMenuSendsALoggedOutUserToLogin() {
        // The flag is cleared before the menu is built, so the menu sees a logged-out user.
        UserUtils.getInstance().setLogin(false);
        Activity activity = startActivity();
        NoticeDialogFragment fragment = NoticeDialogFragment.build(activity);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = (ViewGroup) fragment.getDialog().getWindow().getDecorView();
        // For a logged-out user, the SMS-notice entry goes to login instead of its settings.
        findText(root, "余额变动短信通知").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MergeLoginActivity.class.getName(), started.getComponent().getClassName());

        // A fresh menu is built for the second entry.
        fragment = NoticeDialogFragment.build(activity);
        shadowOf(Looper.getMainLooper()).idle();
        root = (ViewGroup) fragment.getDialog().getWindow().getDecorView();
        // The message filter opens its own screen even for a logged-out user.
        findText(root, "消息筛选").performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeScreenActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one exactly. It
     * returns null when there is none, so a missing entry fails at performClick.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
