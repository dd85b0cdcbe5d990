package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 设置 as a user reaches it: from the program's start, the Mine tab's 设置, then a row tapped by
 * the word it shows opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    @Test
    public void aRowOfSetUpOpensItsScreenByItsWord() {
        HomeActivity home = Screens.startToHome();

        Screens.click(home.findViewById(R.id.bottom_home), "我的中心");
        Screens.idle();
        Screens.click(Screens.visibleFragments(home).get(0).getView(), "设置");
        Activity setUp = Screens.follow(5000);
        assertTrue(setUp instanceof SetUpActivity);

        Screens.click(setUp.getWindow().getDecorView(), "关于");
        Activity opened = Screens.follow(5000);
        assertTrue(opened instanceof CheckVersionActivity);
        assertEquals("关于", ((TextView) opened.findViewById(R.id.tv_title)).getText().toString());
    }
}
