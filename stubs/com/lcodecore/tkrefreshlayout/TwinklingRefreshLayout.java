/* Stand-in for TwinklingRefreshLayout: pull the content down past the header height to refresh, or up at its end to load more; the layout shows its header/bottom view and calls the listener until finishRefreshing/finishLoadmore. */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private static final int IDLE = 0, PULLING_DOWN = 1, REFRESHING = 2, PULLING_UP = 3, LOADING = 4;

    private final FrameLayout headerContainer;
    private final FrameLayout bottomContainer;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private View targetView;
    private RefreshListenerAdapter listener;
    private float headerHeight;
    private float maxHeadHeight;
    private float bottomHeight;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore = false;
    private boolean enableOverScroll = true;
    private boolean overScrollRefreshShow = true;
    private int state = IDLE;
    private float downY;
    private float offset;
    private final int touchSlop;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = 80 * density;
        maxHeadHeight = 120 * density;
        bottomHeight = 60 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        bottomContainer = new FrameLayout(context);
        addView(headerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(bottomContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (targetView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerContainer && child != bottomContainer) {
                    targetView = child;
                    break;
                }
            }
        }
        headerContainer.bringToFront();
        bottomContainer.bringToFront();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Header height in dp. */
    public void setHeaderHeight(float dp) {
        headerHeight = dp * getResources().getDisplayMetrics().density;
        maxHeadHeight = Math.max(maxHeadHeight, headerHeight * 1.5f);
    }

    public void setHeaderView(IHeaderView header) {
        headerView = header;
        headerContainer.removeAllViews();
        if (header != null) {
            headerContainer.addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setBottomView(IBottomView bottom) {
        bottomView = bottom;
        bottomContainer.removeAllViews();
        if (bottom != null) {
            bottomContainer.addView(bottom.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setTargetView(View view) {
        targetView = view;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
    }

    /**
     * This stub only stores the flag and nothing reads it; TwinklingRefreshLayout itself uses it
     * to let the content bounce past its edges after a fling.
     */
    public void setEnableOverScroll(boolean enable) {
        enableOverScroll = enable;
    }

    /**
     * This stub only stores the flag and nothing reads it; TwinklingRefreshLayout itself uses it
     * to decide whether the header or bottom view shows during an overscroll bounce.
     */
    public void setOverScrollRefreshShow(boolean show) {
        overScrollRefreshShow = show;
    }

    /** Shows the header at full height and calls onRefresh, as if the user had pulled. */
    public void startRefresh() {
        if (state == REFRESHING || !enableRefresh) {
            return;
        }
        state = REFRESHING;
        setOffset(headerHeight);
        if (headerView != null) {
            headerView.startAnim(maxHeadHeight, headerHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (state == LOADING || !enableLoadmore) {
            return;
        }
        state = LOADING;
        setOffset(-bottomHeight);
        if (bottomView != null) {
            bottomView.startAnim(bottomHeight * 1.5f, bottomHeight);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (state != REFRESHING) {
            return;
        }
        if (headerView != null) {
            headerView.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    collapse();
                }
            });
        } else {
            collapse();
        }
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        if (state != LOADING) {
            return;
        }
        if (bottomView != null) {
            bottomView.onFinish();
        }
        collapse();
        if (listener != null) {
            listener.onFinishLoadMore();
        }
    }

    private void collapse() {
        state = IDLE;
        setOffset(0);
        if (headerView != null) {
            headerView.reset();
        }
        if (bottomView != null) {
            bottomView.reset();
        }
    }

    /** Positive: the header shows that many px and the content moves down; negative: the bottom view shows. */
    private void setOffset(float value) {
        offset = value;
        headerContainer.getLayoutParams().height = (int) Math.max(0, value);
        bottomContainer.getLayoutParams().height = (int) Math.max(0, -value);
        headerContainer.requestLayout();
        bottomContainer.requestLayout();
        if (targetView != null) {
            targetView.setTranslationY(value);
        }
    }

    private boolean canChildScrollUp() {
        return targetView != null && targetView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return targetView != null && targetView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == REFRESHING || state == LOADING) {
                    break;
                }
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !canChildScrollUp()) {
                    state = PULLING_DOWN;
                    return true;
                }
                if (dy < -touchSlop && enableLoadmore && !canChildScrollDown()) {
                    if (autoLoadMore) {
                        startLoadMore();
                        return false;
                    }
                    state = PULLING_UP;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == PULLING_DOWN) {
                    float pulled = Math.max(0, Math.min(maxHeadHeight, dy / 2));
                    setOffset(pulled);
                    if (headerView != null) {
                        headerView.onPullingDown(pulled / headerHeight, maxHeadHeight, headerHeight);
                    }
                } else if (state == PULLING_UP) {
                    float pulled = Math.max(0, Math.min(bottomHeight * 1.5f, -dy / 2));
                    setOffset(-pulled);
                    if (bottomView != null) {
                        bottomView.onPullingUp(pulled / bottomHeight, bottomHeight * 1.5f, bottomHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING_DOWN) {
                    if (headerView != null) {
                        headerView.onPullReleasing(offset / headerHeight, maxHeadHeight, headerHeight);
                    }
                    if (offset >= headerHeight) {
                        state = IDLE;
                        startRefresh();
                    } else {
                        collapse();
                    }
                } else if (state == PULLING_UP) {
                    if (bottomView != null) {
                        bottomView.onPullReleasing(-offset / bottomHeight, bottomHeight * 1.5f, bottomHeight);
                    }
                    if (-offset >= bottomHeight) {
                        state = IDLE;
                        startLoadMore();
                    } else {
                        collapse();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
