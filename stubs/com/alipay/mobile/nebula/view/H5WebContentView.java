/* Stand-in for mPaaS H5 container (Nebula): a view part of the page the app may supply (H5WebContentView). */
package com.alipay.mobile.nebula.view;

import android.view.View;

public interface H5WebContentView {

    View getContentView();
}
