package com.bravaza.mobilehub.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The privacy dialog inflates its layout from the app's resources and wires the two buttons it looks
 * up: agreeing closes it and reports consent, leaving reports the exit and keeps it open.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyDialogTest {

    /**
     * JUnit builds a new instance per test, so each test sees only its own dialog's listener
     * calls.
     */
    private final List<String> calls = new ArrayList<>();

    private PrivacyPolicyDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
        dialog.setPrivacyPolicyListener(new PrivacyPolicyDialog.OnPrivacyPolicyListener() {
            @Override
            public void onAgree() {
                calls.add("agree");
            }

            @Override
            public void onExit() {
                calls.add("exit");
            }
        });
        // A dialog runs onCreate on its first show, so its views can be found only after this.
        dialog.show();
        return dialog;
    }

    @Test
    public void agreeClosesTheDialogAndReportsConsent() {
        PrivacyPolicyDialog dialog = show();
        assertTrue(dialog.findViewById(R.id.webview) instanceof WebView);

        dialog.findViewById(R.id.btn_agree).performClick();

        assertFalse(dialog.isShowing());
        // Exactly one call: a single click reports once and nothing else fires.
        assertEquals(1, calls.size());
        assertEquals("agree", calls.get(0));
    }

    @Test
    public void exitReportsTheExitAndLeavesTheDialogOpen() {
        PrivacyPolicyDialog dialog = show();

        dialog.findViewById(R.id.btn_exit).performClick();

        // Exit only reports. Closing is left to the listener, so the dialog itself stays shown.
        assertTrue(dialog.isShowing());
        assertEquals(1, calls.size());
        assertEquals("exit", calls.get(0));
    }
}
