package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.TabBean;
import com.bravaza.mobilehub.launcher.ui.custom.BottomView;
import com.bravaza.mobilehub.launcher.ui.fragment.NewBusinessFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.NewHomeFragment;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * With no home config saved yet, the home screen builds its tabs from the bundled tab_white.json:
 * home, the config's two tabs (life circle, business circle) and mine; the default is saved, and
 * the home tab shows the default's home blocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class HomeActivityDefaultTabsTest {

    @Test
    public void tabsComeFromTheBundledDefault() {
        // Nothing is saved before this start, so the tabs come from the bundled default.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        BottomView bottomView = activity.findViewById(R.id.bottom_home);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < bottomView.getChildCount(); i++) {
            tabs.append(((TextView) bottomView.getChildAt(i)).getText()).append('|');
        }
        // Four tabs, read in order. Each text is followed by '|', so the string ends with one.
        assertEquals("首页|生活圈|生意圈|我的中心|", tabs.toString());

        // The default is saved under "tabBean" during start.
        TabBean saved = PreferencesService.getBean(activity, TabBean.class, "tabBean");
        assertEquals("51000001", saved.getTabInfo().getPageModuleId().get(0).getH5Backage());
        // 1105 is the business circle's code, used below as the tab tag.
        assertEquals("1105", saved.getTabInfo().getPageModuleId().get(1).getH5Backage());

        // The home tab's fragment has the tag "-1".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("-1") instanceof NewHomeFragment);
        // The home tab shows the default's home blocks as one child of the container.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ll_contair)).getChildCount());

        bottomView.setChecked("1105");
        // The tab switch only takes effect after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("1105") instanceof NewBusinessFragment);
    }
}
