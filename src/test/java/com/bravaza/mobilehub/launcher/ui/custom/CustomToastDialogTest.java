package com.bravaza.mobilehub.launcher.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.bravaza.mobilehub.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The result dialog that ToastShow shows: its icon follows the status it is given. */
@RunWith(RobolectricTestRunner.class)
public class CustomToastDialogTest {

    private int iconFor(int status) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToastShow.showCustomToastDialog("提示", status, activity);
        ImageView icon = ShadowDialog.getLatestDialog().findViewById(R.id.status_img);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void successShowsTheSuccessIconAndFailureTheErrorIcon() {
        assertEquals(R.drawable.icon_success, iconFor(0));
        assertEquals(R.drawable.icon_error, iconFor(1));
    }
}
