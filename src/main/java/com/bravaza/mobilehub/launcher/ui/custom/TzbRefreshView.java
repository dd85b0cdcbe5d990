/*
 * Pull-to-refresh header for tkrefreshlayout that shows a turning logo and a refreshing label. The
 * refresh layout calls the IHeaderView methods: pulls change the label by threshold and turn the
 * logo, startAnim spins the logo, onFinish hands control back at once, and reset makes the logo
 * visible and restores the pull text. The setters only replace label fields that later callbacks
 * read.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class TzbRefreshView extends FrameLayout implements IHeaderView {

    private TextView refreshTextView;

    private String pullDownStr = "正在刷新中...";
    private String releaseRefreshStr = "正在刷新中...";
    private String refreshingStr = "正在刷新中...";
    private ImageView refreshLogo;


    public TzbRefreshView(Context context) {
        this(context, null);
    }

    public TzbRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TzbRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs after super, so the child views exist before the layout uses any callback.
        init();
    }

    private void init() {
        View root = View.inflate(getContext(), R.layout.view_refresh_header, null);
        refreshLogo = (ImageView) root.findViewById(R.id.iv_logo);
        refreshTextView = (TextView) root.findViewById(R.id.tv);

        // The logo image is set through ThemeUtils from two drawables before the inflated root is
        // added to this frame.
        ThemeUtils.getInstance().setImageIcon(refreshLogo, R.drawable.logo_loading, R.drawable.logo_2);

        addView(root);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // The label follows the threshold: pull text below 1 and release text above 1. At exactly
        // 1 the label stays unchanged.
        if (fraction < 1) {
            refreshTextView.setText(pullDownStr);
        }
        if (fraction > 1) {
            refreshTextView.setText(releaseRefreshStr);
        }
        // The rotation grows with both fraction and height ratio: fraction 0.8 with 40 of 80 shown
        // gives 0.8*0.5*180 = 72 degrees.
        refreshLogo.setRotation(fraction * headHeight / maxHeadHeight * 180);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // While the header returns, the view changes only under the threshold, and the logo is
        // shown again if it was GONE.
        if (fraction < 1) {
            refreshTextView.setText(pullDownStr);
            refreshLogo.setRotation(fraction * headHeight / maxHeadHeight * 180);
            if (refreshLogo.getVisibility() == GONE) {
                refreshLogo.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshTextView.setText(refreshingStr);
        // The linear interpolator replaces the resource's own, so the spin runs at an even speed.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        refreshLogo.startAnimation(animation);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        refreshLogo.setVisibility(VISIBLE);
        refreshTextView.setText(pullDownStr);
    }


    //custom
    public void setTextColor(int res) {
        refreshTextView.setTextColor(res);
    }

    public void setPullDownStr(String pullDownStr) {
        this.pullDownStr = pullDownStr;
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    public void setReleaseRefreshStr(String releaseRefreshStr) {
        this.releaseRefreshStr = releaseRefreshStr;
    }

    public void setArrowResource(int resId) {
        refreshLogo.setImageResource(resId);
    }


}
