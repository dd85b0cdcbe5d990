/*
 * Pull-to-refresh header for tkrefreshlayout, built on the margin variant of the header layout.
 * Through the IHeaderView callbacks, a pull changes the label by threshold and turns the logo in
 * step with the distance. startAnim shows the refreshing text and spins the logo. onFinish reports
 * the end at once, and reset makes the logo visible and puts the pull text back. The label strings
 * are fields that the setters replace and that later callbacks read.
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

public class TzbRefreshMarginView extends FrameLayout implements IHeaderView {

    private TextView refreshTextView;

    private String pullDownStr = "正在加载...";
    private String releaseRefreshStr = "正在加载...";
    private String refreshingStr = "正在加载...";
    private ImageView refreshLogo;


    public TzbRefreshMarginView(Context context) {
        this(context, null);
    }

    public TzbRefreshMarginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TzbRefreshMarginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs last in the constructor chain, so refreshLogo and refreshTextView are set
        // before the layout can call any callback.
        init();
    }

    private void init() {
        // The margin layout must still contain iv_logo and tv, because the casts below expect an
        // ImageView and a TextView.
        View root = View.inflate(getContext(), R.layout.view_refresh_header_margin, null);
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
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // Below 1 the pull text shows and above 1 the release text shows. At exactly 1 neither
        // branch runs, so the label keeps its last value.
        if (fraction < 1) {
            refreshTextView.setText(pullDownStr);
        }
        if (fraction > 1) {
            refreshTextView.setText(releaseRefreshStr);
        }
        // The rotation is applied on every pull event: fraction 1.5 with 90 of 100 shown gives
        // 1.5*0.9*180 = 243 degrees.
        refreshLogo.setRotation(fraction * headHeight / maxHeadHeight * 180);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // While the header springs back, only positions under the threshold change the view; a
        // GONE logo is made visible again.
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
        // The linear interpolator overrides the resource's interpolator so the spin keeps a
        // constant speed.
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
