/*
 * Callback a tab page implements so the tab bar can ask it to refresh.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

/*
 *
 * 实现tabbar刷新功能
 * */
public interface FragmentRefreshListenter {
    void onRefresh();
}
