/* Stand-in for mPaaS H5 container (Nebula): APWebSettings over Android's WebSettings. */
package com.alipay.mobile.nebulacore.android;

import android.content.Context;
import android.webkit.WebSettings;

import com.alipay.mobile.nebula.webview.APWebSettings;

@SuppressWarnings("deprecation")
class AndroidWebSettings implements APWebSettings {

    private final WebSettings s;

    AndroidWebSettings(WebSettings s) {
        this.s = s;
    }

    @Override
    public void setSupportZoom(boolean b) {
        s.setSupportZoom(b);
    }

    @Override
    public boolean supportZoom() {
        return s.supportZoom();
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        return s.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        s.setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return s.getBuiltInZoomControls();
    }

    @Override
    public void setBuiltInZoomControls(boolean b) {
        s.setBuiltInZoomControls(b);
    }

    @Override
    public boolean getDisplayZoomControls() {
        return s.getDisplayZoomControls();
    }

    @Override
    public void setDisplayZoomControls(boolean b) {
        s.setDisplayZoomControls(b);
    }

    @Override
    public boolean getAllowFileAccess() {
        return s.getAllowFileAccess();
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        s.setAllowFileAccess(allow);
    }

    @Override
    public boolean getAllowContentAccess() {
        return s.getAllowContentAccess();
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        s.setAllowContentAccess(allow);
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return s.getLoadWithOverviewMode();
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        s.setLoadWithOverviewMode(overview);
    }

    @Override
    public boolean getSaveFormData() {
        return s.getSaveFormData();
    }

    @Override
    public void setSaveFormData(boolean save) {
        s.setSaveFormData(save);
    }

    @Override
    public boolean getSavePassword() {
        return s.getSavePassword();
    }

    @Override
    public void setSavePassword(boolean save) {
        s.setSavePassword(save);
    }

    @Override
    public int getTextZoom() {
        return s.getTextZoom();
    }

    @Override
    public void setTextZoom(int textZoom) {
        s.setTextZoom(textZoom);
    }

    @Override
    public APWebSettings.TextSize getTextSize() {
        return s.getTextSize() == null ? null : TextSize.valueOf(s.getTextSize().name());
    }

    @Override
    public void setTextSize(APWebSettings.TextSize textSize) {
        if (textSize != null) {
            s.setTextSize(WebSettings.TextSize.valueOf(textSize.name()));
        }
    }

    @Override
    public APWebSettings.ZoomDensity getDefaultZoom() {
        return s.getDefaultZoom() == null ? null : ZoomDensity.valueOf(s.getDefaultZoom().name());
    }

    @Override
    public boolean getUseWideViewPort() {
        return s.getUseWideViewPort();
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        s.setUseWideViewPort(use);
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        s.setSupportMultipleWindows(support);
    }

    @Override
    public boolean supportMultipleWindows() {
        return s.supportMultipleWindows();
    }

    @Override
    public APWebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        return s.getLayoutAlgorithm() == null ? null : LayoutAlgorithm.valueOf(s.getLayoutAlgorithm().name());
    }

    @Override
    public void setLayoutAlgorithm(APWebSettings.LayoutAlgorithm layoutAlgorithm) {
        if (layoutAlgorithm != null) {
            s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(layoutAlgorithm.name()));
        }
    }

    @Override
    public String getStandardFontFamily() {
        return s.getStandardFontFamily();
    }

    @Override
    public void setStandardFontFamily(String font) {
        s.setStandardFontFamily(font);
    }

    @Override
    public String getFixedFontFamily() {
        return s.getFixedFontFamily();
    }

    @Override
    public void setFixedFontFamily(String font) {
        s.setFixedFontFamily(font);
    }

    @Override
    public String getSansSerifFontFamily() {
        return s.getSansSerifFontFamily();
    }

    @Override
    public void setSansSerifFontFamily(String font) {
        s.setSansSerifFontFamily(font);
    }

    @Override
    public String getSerifFontFamily() {
        return s.getSerifFontFamily();
    }

    @Override
    public void setSerifFontFamily(String font) {
        s.setSerifFontFamily(font);
    }

    @Override
    public String getCursiveFontFamily() {
        return s.getCursiveFontFamily();
    }

    @Override
    public void setCursiveFontFamily(String font) {
        s.setCursiveFontFamily(font);
    }

    @Override
    public String getFantasyFontFamily() {
        return s.getFantasyFontFamily();
    }

    @Override
    public void setFantasyFontFamily(String font) {
        s.setFantasyFontFamily(font);
    }

    @Override
    public int getMinimumFontSize() {
        return s.getMinimumFontSize();
    }

    @Override
    public void setMinimumFontSize(int size) {
        s.setMinimumFontSize(size);
    }

    @Override
    public int getMinimumLogicalFontSize() {
        return s.getMinimumLogicalFontSize();
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
        s.setMinimumLogicalFontSize(size);
    }

    @Override
    public int getDefaultFontSize() {
        return s.getDefaultFontSize();
    }

    @Override
    public void setDefaultFontSize(int size) {
        s.setDefaultFontSize(size);
    }

    @Override
    public int getDefaultFixedFontSize() {
        return s.getDefaultFixedFontSize();
    }

    @Override
    public void setDefaultFixedFontSize(int size) {
        s.setDefaultFixedFontSize(size);
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        return s.getLoadsImagesAutomatically();
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        s.setLoadsImagesAutomatically(flag);
    }

    @Override
    public boolean getBlockNetworkImage() {
        return s.getBlockNetworkImage();
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        s.setBlockNetworkImage(flag);
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return s.getJavaScriptEnabled();
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        s.setJavaScriptEnabled(flag);
    }

    @Override
    public void setGeolocationDatabasePath(String path) {
        s.setGeolocationDatabasePath(path);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
    }

    @Override
    public void setAppCachePath(String appCachePath) {
    }

    @Override
    public boolean getDatabaseEnabled() {
        return s.getDatabaseEnabled();
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        s.setDatabaseEnabled(flag);
    }

    @Override
    public boolean getDomStorageEnabled() {
        return s.getDomStorageEnabled();
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        s.setDomStorageEnabled(flag);
    }

    @Override
    public String getDatabasePath() {
        return s.getDatabasePath();
    }

    @Override
    public void setDatabasePath(String databasePath) {
        s.setDatabasePath(databasePath);
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        s.setGeolocationEnabled(flag);
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        return s.getAllowUniversalAccessFromFileURLs();
    }

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        s.setAllowUniversalAccessFromFileURLs(flag);
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        return s.getAllowFileAccessFromFileURLs();
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        s.setAllowFileAccessFromFileURLs(flag);
    }

    @Override
    public APWebSettings.PluginState getPluginState() {
        return s.getPluginState() == null ? null : PluginState.valueOf(s.getPluginState().name());
    }

    @Override
    public void setPluginState(APWebSettings.PluginState state) {
        if (state != null) {
            s.setPluginState(WebSettings.PluginState.valueOf(state.name()));
        }
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return s.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        s.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public String getDefaultTextEncodingName() {
        return s.getDefaultTextEncodingName();
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        s.setDefaultTextEncodingName(encoding);
    }

    @Override
    public String getUserAgentString() {
        return s.getUserAgentString();
    }

    @Override
    public void setUserAgentString(String ua) {
        s.setUserAgentString(ua);
    }

    @Override
    public String getDefaultUserAgent(Context context) {
        return s.getDefaultUserAgent(context);
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
        s.setNeedInitialFocus(flag);
    }

    @Override
    public int getCacheMode() {
        return s.getCacheMode();
    }

    @Override
    public void setCacheMode(int mode) {
        s.setCacheMode(mode);
    }

    @Override
    public void setEnableFastScroller(boolean b) {
    }

    @Override
    public void setPageCacheCapacity(int i) {
    }
}
