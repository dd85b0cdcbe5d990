/*
 * Footer shown while a tkrefreshlayout list loads more content. It inflates a logo-and-text layout
 * into itself, and the refresh layout then drives it through the IBottomView callbacks. While a
 * pull-up is released, the logo turns with the pull distance and the pull text shows. startAnim
 * switches to the loading text and spins the logo; reset makes the logo visible again and puts the
 * pull text back. The labels are plain fields, so a setter only changes what the next callback
 * reads.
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

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 底部加载页 View
 */

public class TzbBottomView extends FrameLayout implements IBottomView {

    private TextView refreshTextView;

    private String pullDownStr = "正在加载...";
    private String releaseRefreshStr = "正在加载...";
    private String refreshingStr = "正在加载...";
    private ImageView refreshLogo;


    public TzbBottomView(Context context) {
        this(context, null);
    }

    public TzbBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TzbBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from the three-argument constructor, which the other two chain to, so the logo and
     * text fields are set before any callback can touch them.
     */
    private void init() {
        View root = View.inflate(getContext(), R.layout.view_refresh_header, null);
        refreshLogo = (ImageView) root.findViewById(R.id.iv_logo);
        refreshTextView = (TextView) root.findViewById(R.id.tv);

        ThemeUtils.getInstance().setImageIcon(refreshLogo, R.drawable.logo_loading, R.drawable.logo_2);

        addView(root);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        // The label and rotation change only below the full footer height (fraction under 1); at 1
        // or more the view stays as it was. Rotation is fraction times the height ratio times 180:
        // fraction 0.5 with 60 of 120 shown gives 0.5*0.5*180 = 45 degrees.
        if (fraction < 1) {
            refreshTextView.setText(pullDownStr);
            refreshLogo.setRotation(fraction * bottomHeight / maxBottomHeight * 180);
            // A GONE logo is made visible again, so a hidden logo comes back as soon as the footer
            // springs back.
            if (refreshLogo.getVisibility() == GONE) {
                refreshLogo.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        refreshTextView.setText(refreshingStr);
        // Setting a LinearInterpolator overrides any interpolator the animation resource declares,
        // so the logo spins at a constant speed.
        Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.img_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        refreshLogo.startAnimation(animation);
    }

    @Override
    public void onFinish() {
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

    /**
     * Replaces the logo drawable that init set through ThemeUtils.
     */
    public void setArrowResource(int resId) {
        refreshLogo.setImageResource(resId);
    }


}
