package com.bravaza.mobilehub.launcher.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.ui.activity.TestFinanceHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The test screen (TestFinanceHomeActivity, which the finance list's hidden 测试 button opens): the
 * live URL typed there is saved by 保存直播地址.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanceTestFragmentTest {
    private final String liveUrl = AppConstants.liveUrl;

    @After
    public void tearDown() throws Exception {
        AppConstants.liveUrl = liveUrl;
        Screens.stopProgram();
    }

    @Test
    public void savesTheTypedLiveUrl() {
        Screens.startToHome();
        Activity test = Screens.open(new Intent(RuntimeEnvironment.getApplication(), TestFinanceHomeActivity.class));
        ((EditText) test.findViewById(R.id.et_live_url)).setText("http://127.0.0.1:8080/liveroom");
        Screens.click(test.getWindow().getDecorView(), "保存直播地址");
        assertEquals("http://127.0.0.1:8080/liveroom", AppConstants.liveUrl);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
