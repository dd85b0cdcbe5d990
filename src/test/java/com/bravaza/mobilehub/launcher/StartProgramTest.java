package com.bravaza.mobilehub.launcher;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.custom.BottomView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import bankgateway.BankGateway;

/**
 * The program's start (README, "Start the program"): the bank's gateway stand-in starts on this
 * machine at the app's gateway setting, the manifest's launcher activity is launched as Android
 * does, and the first run goes through the screens with a user's clicks (privacy consent, the
 * welcome guide, the privacy page, the splash, the ad) to the home screen, whose four tabs are
 * clicked one by one. Then the app is started again, as a user who has agreed already: splash, ad,
 * and the home screen with the tabs of the home config the gateway sent on the first run. Each
 * screen is printed: its class and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgramTest {
    static {
        // ORMLite's own logger (the app's database) writes every statement at DEBUG otherwise
        System.setProperty("com.j256.ormlite.logger.level", "WARNING");
    }

    /**
     * Clicks each bottom tab in order and prints the fragments visible after the click. next gives
     * the tab 2000 ms, and its result is ignored.
     */
    private static void printTabs(Activity home) {
        Screens.print(home);
        BottomView tabs = home.findViewById(R.id.bottom_home);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            Screens.step("click tab " + tab.getText());
            tab.performClick();
            Screens.next(2000);
            for (Fragment fragment : Screens.visibleFragments((FragmentActivity) home)) {
                Screens.print(fragment);
            }
        }
    }

    @Test
    public void start() {
        Screens.printing = true;
        // start returns the port the gateway listens on. The address is printed with its path.
        System.out.println("bank gateway on http://127.0.0.1:" + BankGateway.start() + BankGateway.PATH);
        try {
            Activity home = Screens.firstRunToHome();
            assertTrue(home instanceof HomeActivity);
            // Gives the home screen 3000 ms before its tabs are read; the result is not used.
            Screens.next(3000);
            printTabs(home);

            // The home screen saved the gateway's home config; a later start builds its tabs from it.
            Screens.step("leave the app and start it again (consent already given)");
            // Finishing home before the second launch leaves one home screen to follow, the one
            // the new start builds.
            home.finish();
            Screens.print(Screens.launch());
            home = Screens.splashToHome();
            assertTrue(home instanceof HomeActivity);
            Screens.next(3000);
            Screens.print(home);
        } finally {
            BankGateway.stop();
            Screens.printing = false;
        }
    }
}
