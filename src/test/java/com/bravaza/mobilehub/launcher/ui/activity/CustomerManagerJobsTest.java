package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravaza.mobilehub.launcher.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 专属客户经理 from the Mine tab, logged in: the screen shows the user's manager from the gateway. */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagerJobsTest extends LoggedInJobs {

    @Test
    public void managerScreenShowsTheUsersManager() {
        Activity manager = openFromMine("专属客户经理");
        // The manager's name marks the gateway's answer as shown, so the phone check waits for it.
        waitFor(() -> Screens.find(manager.getWindow().getDecorView(), "李经理") != null);
        assertTrue(texts(manager).contains("13900000101"));
    }
}
