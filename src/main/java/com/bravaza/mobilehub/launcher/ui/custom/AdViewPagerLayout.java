/*
 * Turns an inflated ViewPager and indicator into an auto-advancing banner carousel. setData builds
 * an adapter from the first content entry's data list, reports clicks through BehavorUtils,
 * attaches the indicator and starts a Handler loop in which message 1 advances one page, wrapping
 * to 0, and each handled message schedules the next after 4000 ms. The loop is first scheduled
 * 2000 ms after setData or after attaching to a window, and all pending messages are cleared on
 * detach. When the view sits inside an Activity, application-wide lifecycle callbacks reset the
 * pager to page 0 and restart the loop on each resume of that Activity, and are unregistered when
 * the indicator detaches.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.NewPagePic2Adapter;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;

import java.util.List;

public class AdViewPagerLayout extends LinearLayout {

    private ViewIndicator indicator;

    private ViewPager mPicViewPager;

    private BlockInfo blockInfo;
    /**
     * Drives the carousel; all its messages go through the callback set in init.
     */
    private Handler handler;

    public AdViewPagerLayout(Context context){
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_ad_veiwpager,this);
        init();
    }

    public AdViewPagerLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_ad_veiwpager,this);
        init();
    }

    public AdViewPagerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_ad_veiwpager,this);
        init();
    }

    private void init(){
        mPicViewPager = findViewById(R.id.pagerPic);
        indicator = findViewById(R.id.indicator1);
        // Created without a Looper argument, so it is bound to the looper of the thread running
        // the constructor.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    // With no adapter or no pages nothing advances, yet the loop still reposts
                    // below.
                    if(mPicViewPager==null||mPicViewPager.getAdapter()==null||mPicViewPager.getAdapter().getCount()<=0){//没轮播的东西
                    }else {
                        int count = mPicViewPager.getAdapter().getCount();
                        // Example: with 3 pages on page 2, current becomes 3, which is not below
                        // 3, so it wraps to 0.
                        int current = mPicViewPager.getCurrentItem() + 1;
                        if (current >= count) {
                            current = 0;
                        }
                        mPicViewPager.setCurrentItem(current);
                    }
                }
                // Reposts for any message, so one message keeps the loop alive until
                // removeCallbacksAndMessages clears it.
                handler.sendEmptyMessageDelayed(1, 4000);
                return false;
            }
        });
    }


    public void setData(BlockInfo blockInfo){
        this.blockInfo = blockInfo;
        // blockInfo must be non-null; a null or empty content list leaves the pager without an
        // adapter, and no loop is scheduled here.
        if(blockInfo.getContentInfo()==null||blockInfo.getContentInfo().isEmpty()){
            //没元素
        }else {
            // Only the first content entry's data list is shown.
            List<DataInfo> dataInfo = blockInfo.getContentInfo().get(0).getDataInfo();
            NewPagePic2Adapter mPicViewPagerAdapter = new NewPagePic2Adapter(dataInfo,getContext());
            mPicViewPagerAdapter.setOnClickResult(new NewPagePic2Adapter.OnClickResult() {
                @Override
                public void click(DataInfo item, int pos, int listSize) {
                    BehavorUtils behavorUtils = new BehavorUtils();
                    // Each click uploads a banner event with the item, the block's template id as
                    // a string, the clicked position and the list size.
                    behavorUtils.bannerBehavior(item, blockInfo!=null?""+blockInfo.getTemplateAutoId():"35",pos,listSize).uploadAll();
                }
            });
            mPicViewPager.setAdapter(mPicViewPagerAdapter);
            indicator.attachToViewPager(mPicViewPager);

            // The carousel starts after 2000 ms; with an Activity, it also restarts from page 0
            // after 2000 ms on every resume of that Activity.
            Activity activity = retrieveActivity(indicator.getContext());
            // The Activity is found by unwrapping the indicator's ContextWrapper chain; null when
            // none is found.
            if (activity != null) {
                final Activity activityAttached = activity;
                final Application application = activityAttached.getApplication();
                // Callbacks registered on the Application receive events from every activity,
                // hence the identity check against the attached one.
                final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {
                    @Override public void onActivityResumed(Activity activity) {
                        if (activity == activityAttached) {
                            if(mPicViewPager.getAdapter()!=null&&mPicViewPager.getAdapter().getCount()>0) {
                                mPicViewPager.setCurrentItem(0);
                            }
                            // Clearing pending messages before scheduling keeps a single loop
                            // running; without it each resume would start another chain and pages
                            // would advance more often.
                            handler.removeCallbacksAndMessages(null);
                            handler.sendEmptyMessageDelayed(1, 2000);
                        }
                    }
                };
                // Each setData call with content registers one more callback, and each is removed
                // only when the indicator detaches.
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(1, 2000);

                // Unregistering is tied to the indicator's detach so the Application stops calling
                // into this view once it leaves the window.
                indicator.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override public void onViewAttachedToWindow(View view) {}

                    @Override public void onViewDetachedFromWindow(View view) {
                        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                    }
                });
            }else{
                // Without an Activity there is no restart on resume; this first schedule is the
                // only start apart from onAttachedToWindow.
                handler.sendEmptyMessageDelayed(1, 2000);
            }

        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after setData has set an adapter, replacing any pending message so a
        // single loop runs.
        if (mPicViewPager.getAdapter() != null) {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so the handler no longer moves pages once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


    /**
     * No-op implementation so the anonymous callback above overrides only onActivityResumed.
     */
    private static class SimpleActivityLifecycleCallbacks
            implements Application.ActivityLifecycleCallbacks {

        @Override public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override public void onActivityStarted(Activity activity) {
        }

        @Override public void onActivityResumed(Activity activity) {
        }

        @Override public void onActivityPaused(Activity activity) {
        }

        @Override public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override public void onActivityDestroyed(Activity activity) {
        }
    }


    /**
     * Recurses through ContextWrapper base contexts until it reaches an Activity; a null context
     * or a non-wrapper ends the search with null.
     */
    private Activity retrieveActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return retrieveActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
