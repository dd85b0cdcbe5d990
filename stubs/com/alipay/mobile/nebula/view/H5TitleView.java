/* Stand-in for mPaaS H5 container (Nebula): the title bar of a page. */
package com.alipay.mobile.nebula.view;

import android.view.View;

import com.alipay.mobile.h5container.api.H5Page;

public interface H5TitleView {

    View getContentView();

    void setH5Page(H5Page page);

    void setTitle(String title);

    void showBackButton(boolean show);

    void showCloseButton(boolean show);

    void showOptionMenu(boolean show);

    void releaseViewList();
}
