/* Stand-in for mPaaS H5 container (Nebula): the settings of an APWebView. */
package com.alipay.mobile.nebula.webview;

import android.content.Context;

public interface APWebSettings {

    enum TextSize { SMALLEST, SMALLER, NORMAL, LARGER, LARGEST }

    enum ZoomDensity { FAR, MEDIUM, CLOSE }

    enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING }

    enum PluginState { ON, ON_DEMAND, OFF }

    void setSupportZoom(boolean b);

    boolean supportZoom();

    boolean getMediaPlaybackRequiresUserGesture();

    void setMediaPlaybackRequiresUserGesture(boolean require);

    boolean getBuiltInZoomControls();

    void setBuiltInZoomControls(boolean b);

    boolean getDisplayZoomControls();

    void setDisplayZoomControls(boolean b);

    boolean getAllowFileAccess();

    void setAllowFileAccess(boolean allow);

    boolean getAllowContentAccess();

    void setAllowContentAccess(boolean allow);

    boolean getLoadWithOverviewMode();

    void setLoadWithOverviewMode(boolean overview);

    boolean getSaveFormData();

    void setSaveFormData(boolean save);

    boolean getSavePassword();

    void setSavePassword(boolean save);

    int getTextZoom();

    void setTextZoom(int textZoom);

    TextSize getTextSize();

    void setTextSize(TextSize textSize);

    ZoomDensity getDefaultZoom();

    boolean getUseWideViewPort();

    void setUseWideViewPort(boolean use);

    void setSupportMultipleWindows(boolean support);

    boolean supportMultipleWindows();

    LayoutAlgorithm getLayoutAlgorithm();

    void setLayoutAlgorithm(LayoutAlgorithm layoutAlgorithm);

    String getStandardFontFamily();

    void setStandardFontFamily(String font);

    String getFixedFontFamily();

    void setFixedFontFamily(String font);

    String getSansSerifFontFamily();

    void setSansSerifFontFamily(String font);

    String getSerifFontFamily();

    void setSerifFontFamily(String font);

    String getCursiveFontFamily();

    void setCursiveFontFamily(String font);

    String getFantasyFontFamily();

    void setFantasyFontFamily(String font);

    int getMinimumFontSize();

    void setMinimumFontSize(int size);

    int getMinimumLogicalFontSize();

    void setMinimumLogicalFontSize(int size);

    int getDefaultFontSize();

    void setDefaultFontSize(int size);

    int getDefaultFixedFontSize();

    void setDefaultFixedFontSize(int size);

    boolean getLoadsImagesAutomatically();

    void setLoadsImagesAutomatically(boolean flag);

    boolean getBlockNetworkImage();

    void setBlockNetworkImage(boolean flag);

    boolean getJavaScriptEnabled();

    void setJavaScriptEnabled(boolean flag);

    void setGeolocationDatabasePath(String path);

    void setAppCacheEnabled(boolean flag);

    void setAppCachePath(String appCachePath);

    boolean getDatabaseEnabled();

    void setDatabaseEnabled(boolean flag);

    boolean getDomStorageEnabled();

    void setDomStorageEnabled(boolean flag);

    String getDatabasePath();

    void setDatabasePath(String databasePath);

    void setGeolocationEnabled(boolean flag);

    boolean getAllowUniversalAccessFromFileURLs();

    void setAllowUniversalAccessFromFileURLs(boolean flag);

    boolean getAllowFileAccessFromFileURLs();

    void setAllowFileAccessFromFileURLs(boolean flag);

    PluginState getPluginState();

    void setPluginState(PluginState state);

    boolean getJavaScriptCanOpenWindowsAutomatically();

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    String getDefaultTextEncodingName();

    void setDefaultTextEncodingName(String encoding);

    String getUserAgentString();

    void setUserAgentString(String ua);

    String getDefaultUserAgent(Context context);

    void setNeedInitialFocus(boolean flag);

    int getCacheMode();

    void setCacheMode(int mode);

    void setEnableFastScroller(boolean b);

    void setPageCacheCapacity(int i);
}
