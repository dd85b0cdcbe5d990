package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.db.AdDao;
import com.bravaza.mobilehub.launcher.utils.AdModelUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * The splash ad that the start leaves in AdModelUtils.shineAdModel, its file downloaded under
 * files/tzbAd/ad_<autoId>/: a picture is shown, a file of no known type goes straight on to the
 * home screen, a page opened by one of its hotspots is not covered by the home screen while in
 * front, and a video ad leaves nothing running once its screen is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class HomeAdActivityTest {

    /** The next test's process starts with no ad and its own file provider paths. */
    @After
    public void tearDown() throws Exception {
        AdModelUtils.shineAdModel = null;
        Screens.stopProgram();
    }

    /** A downloaded splash ad of the given file, as the gateway's data file holds it. */
    private static ActivityController<HomeAdActivity> start(String fileName, String clickArea) throws Exception {
        AdDao ad = new AdDao();
        ad.autoId = 1;
        ad.advertisementContent = "http://127.0.0.1:8080/files/ads/" + fileName;
        ad.advertisementType = "1";
        ad.isShowCountDown = "true";
        ad.clickArea = clickArea;
        ad.canPass = "2";
        ad.canAutoClose = "4";
        ad.startDate_time = String.valueOf(System.currentTimeMillis() - 60000);
        ad.expirartionDate_time = String.valueOf(System.currentTimeMillis() + 3600000);
        ad.hasDownload = true;
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tzbAd/ad_1");
        folder.mkdirs();
        new File(folder, fileName).createNewFile();
        AdModelUtils.shineAdModel = ad;
        return Robolectric.buildActivity(HomeAdActivity.class).setup();
    }

    @Test
    public void aPictureIsShownAndAFileOfNoTypeGoesHome() throws Exception {
        HomeAdActivity shown = start("splash.png", "[]").get();
        assertFalse(shown.isFinishing());
        assertTrue(shown.findViewById(R.id.adImage).isShown());

        HomeAdActivity noType = start("splash", "[]").get();
        assertTrue(noType.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(noType).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageOpenedByOneOfTwoHotspotsIsNotCoveredWhenTheCountdownWouldEnd() throws Exception {
        ActivityController<HomeAdActivity> controller = start("splash.png", "[{linkType:'1',url:'http://127.0.0.1:8080/a',left2:0.5,top2:0.5},"
                + "{linkType:'2',left1:0.5,top1:0.5,left2:1,top2:1}]");
        HomeAdActivity ad = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RelativeLayout area = ad.findViewById(R.id.adArea);
        area.getChildAt(3).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(TransferActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(ad.isFinishing());

        // back on the ad, its countdown ends it
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void aFinishedVideoAdLeavesNothingPending() throws Exception {
        ActivityController<HomeAdActivity> controller = start("splash.mp4", "[]");
        VideoView video = controller.get().findViewById(R.id.adFullVideo);
        assertTrue(video.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
