/*
 * Builds the list of navigation choices offered for a destination. Each choice is a display name
 * plus a launch URL for a map app that is installed on the device. getNavList scans every
 * installed package and adds an entry only for two known package names. The list order therefore
 * follows the package manager's order, and the list is empty when neither app is installed.
 */
package com.bravaza.mobilehub.launcher.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class NavModel {
    public String navName;//导航名称
    public String url;

    public NavModel(String navName, String url) {
        this.navName = navName;
        this.url = url;
    }

    /**
     * 根据已安装的地图应用生成导航列表
     * @return 导航列表配置
     */
    public static List<NavModel> getNavList(Context context, String title, double lat, double lon) {

        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for basic package info only, which is enough because only packageName is
        // read.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//所有安装的应用包
        List<NavModel> lstApp = new ArrayList<>();
        for (int i = 0, size = packageInfos.size(); i < size; i++) {//遍历已安装的应用
            PackageInfo packageInfo = packageInfos.get(i);
            String packageName = packageInfo.packageName;
            String url = null;
            if ("com.baidu.BaiduMap".equals(packageName)) {//百度地图
                // lat and lon are appended in Double's default text form. For example, 31.2 and
                // 121.5 give "31.2,121.5", followed by the title.
                url = "baidumap://map/direction?coord_type=gcj02&src=LeoPumpOpera&origin=&destination=latlng:" + lat + "," + lon + "|navName:" + title;
                lstApp.add(new NavModel("百度地图", url));
            } else if ("com.autonavi.minimap".equals(packageName)) {//高德地图
                // This URL scheme takes latitude and longitude as separate parameters, with the
                // title as the point name.
                url = "androidamap://navi?sourceApplication=LeoPumpOpera&poiname=" + title + "&lat=" + lat + "&lon=" + lon + "&dev=0&style=0";
                lstApp.add(new NavModel("高德地图", url));
            }
        }
        return lstApp;
    }
}
