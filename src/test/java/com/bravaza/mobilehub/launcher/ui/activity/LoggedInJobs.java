package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The jobs of a user logged in through the login screen (zhangsan), from the program's start to its home screen. */
abstract class LoggedInJobs {
    Activity home;

    /**
     * Every test starts from the home screen with the user already logged in, so subclasses go
     * straight to logged-in screens.
     */
    @Before
    public void setUp() {
        home = Screens.startToHome();
        Screens.login(home, "zhangsan", "Test1234");
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    /**
     * Runs the app's threads and main looper, its clock going on as the wall clock does (the next
     * frame lays out what changed), until the condition holds (RPC answers arrive on other threads).
     */
    static void waitFor(BooleanSupplier condition) {
        assertTrue(Screens.waitFor(() -> {
            // Each 50 ms step moves the main looper's clock on before the condition is read, so
            // posted layout and callbacks run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        }));
    }

    /** A click on the visible text, later than the app's guards against a second click (1 s, NoMoreClickUtils) and start. */
    static void click(View root, String text) {
        // 1100 ms is past the 1 s guard against a second click, so a click soon after the previous
        // one is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // the click guard reads the wall clock
        Screens.later();
        Screens.click(root, text);
    }

    static List<String> texts(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /** From the home screen's 我的中心 tab, the menu item with the text: the screen it opens. */
    Activity openFromMine(String item) {
        click(home.findViewById(R.id.bottom_home), "我的中心");
        Screens.idle();
        // The first visible fragment is taken as the page of the tab just opened.
        click(Screens.visibleFragments((HomeActivity) home).get(0).getView(), item);
        return Screens.follow(5000);
    }
}
