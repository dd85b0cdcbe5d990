/* Stand-in for the video-teller SDK's BaseActivity: finds views and texts by name through FHResource and swaps the call screen's fragments in fh_fl_video. */
package com.altevan.phoneui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.altevan.FHResource;

public abstract class BaseActivity extends FragmentActivity {

    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
    }

    public abstract void destroy();

    protected View getView(String name) {
        return findViewById(FHResource.getInstance().getId(activity, "id", name));
    }

    protected String getResString(String name) {
        int id = FHResource.getInstance().getId(activity, "string", name);
        return id == 0 ? "" : getString(id);
    }

    private int containerId() {
        return FHResource.getInstance().getId(activity, "id", "fh_fl_video");
    }

    protected void addFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            ft.hide(f);
        }
        ft.add(containerId(), fragment).commitAllowingStateLoss();
    }

    protected void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != fragment) {
                ft.hide(f);
            }
        }
        ft.show(fragment).commitAllowingStateLoss();
    }

    protected void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
