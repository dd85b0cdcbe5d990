/* Stand-in for TwinklingRefreshLayout's OnAnimEndListener: the header tells the layout its finish animation is over. */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
