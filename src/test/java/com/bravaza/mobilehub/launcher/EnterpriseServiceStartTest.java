package com.bravaza.mobilehub.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.enterprisebundle.ui.EnterpriseImpl;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.EnterpriseHomeFragment;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * At start the enterprise bundle's service is registered, so the launcher finds it the way
 * HomeActivity does for its enterprise tab; the fragment it hands back inflates the bundle's 0x7a
 * layout and shows in an activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class EnterpriseServiceStartTest {

    @Test
    public void launcherFindsEnterpriseServiceAndShowsItsHomeFragment() {
        EnterpriseService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(EnterpriseService.class.getName());
        // Finding it by interface name works only if the bundle registered its EnterpriseImpl at
        // start.
        assertTrue(service instanceof EnterpriseImpl);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Theme 2 and the session C001/T001 are passed here. They are read back below from the
        // stored settings, not from the fragment.
        Fragment fragment = service.getFragment(activity, 2, "C001", "T001");
        assertTrue(fragment instanceof EnterpriseHomeFragment);

        // getFragment hands the theme and the personal session to the bundle's stored settings.
        EnterpriseSettingModel setting = service.getEnterpriseSettingModel(activity);
        assertEquals("2", setting.getThemeCode());
        assertEquals("C001", setting.getClientSeqNo());
        assertEquals("T001", setting.getToken());

        // commitNow adds the fragment synchronously, so its view exists for the finds below
        // without idling the looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.isAdded());
        View view = fragment.getView();
        // These ids are the bundle's R. A view found with the expected type shows that the layout
        // came from the bundle's resources.
        assertTrue(view.findViewById(R.id.rv_home) instanceof RecyclerView);
        assertTrue(view.findViewById(R.id.ll_baner) instanceof LinearLayout);
        assertTrue(view.findViewById(R.id.layout_login_enter) instanceof RelativeLayout);
        assertTrue(view.findViewById(R.id.tv_login) instanceof TextView);
        assertTrue(view.findViewById(R.id.title_bar) != null);
    }
}
