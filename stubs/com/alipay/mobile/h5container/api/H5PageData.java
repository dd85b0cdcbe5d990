/* Stand-in for mPaaS H5 container (Nebula): the load figures of one page (times, sizes, counts, codes), filled in as the page loads. */
package com.alipay.mobile.h5container.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class H5PageData {

    public static long walletServiceStart = System.currentTimeMillis();
    public static long swFirstJsApiCallTime;

    private final Map<String, Object> extras = new HashMap<String, Object>();
    private final Map<String, H5JsCallData> jsapiInfo = new HashMap<String, H5JsCallData>();
    private long mCreate;
    private long mAppear;
    private long mAppearFromNative;
    private long mComplete;
    private long mContainerVisible;
    private long mStart;
    private long mFirstByte;
    private long mPageNetLoad;
    private long mNetJsTime;
    private long mNetOtherTime;
    private long mSrcClick;
    private long mHtmlSize;
    private long mPageSize;
    private long mHtmlLoadSize;
    private long mPageLoadSize;
    private long mCssSize;
    private long mJsSize;
    private long mImgSize;
    private long mOtherSize;
    private long mCssLoadSize;
    private long mJsLoadSize;
    private long mImgLoadSize;
    private long mOtherLoadSize;
    private long mNetJsSize;
    private long mNetOtherSize;
    private long mFirstVisuallyRender;
    private int mNum1000;
    private int mNum302;
    private int mNum304;
    private int mNum300;
    private int mNum404;
    private int mNum400;
    private int mNum500;
    private int mSizeLimit200;
    private int mSizeLoadLimit60;
    private int mSizeLoadLimit200;
    private int mSizeLimit60;
    private int mErrorCode;
    private int mStatusCode;
    private int mCssLoadNum;
    private int mCssReqNum;
    private int mImgLoadNum;
    private int mImgReqNum;
    private int mJsLoadNum;
    private int mJsReqNum;
    private int mNetErrorJsNum;
    private int mNetErrorOtherNum;
    private int mNetJsReqNum;
    private int mNetOtherReqNum;
    private int mOtherLoadNum;
    private int mOtherReqNum;
    private int mRequestLoadNum;
    private int mRequestNum;
    private int mUcCacheResNum;
    private int mReloadType;
    private int mPageIndex;
    private int mWebViewIndex;
    private int mFunctionHasCallback;
    private String mSizeLimit200Urls;
    private String mImageSizeLimit60Urls;
    private String mAppId;
    private String mAppVersion;
    private String mPageUrl;
    private String mNavUrl;
    private String mResPkgInfo;
    private String mFromType;
    private String mToken;
    private String mH5Token;
    private String mH5SessionToken;
    private String mPageToken;
    private String mReferer;
    private String mIsLocal;
    private boolean mShowErrorPage;
    private boolean mUsePushWindowAnim;

    public long getAppear() {
        return mAppear;
    }

    public void setAppear(long value) {
        mAppear = value;
    }

    public long getAppearFromNative() {
        return mAppearFromNative;
    }

    public void setAppearFromNative(long value) {
        mAppearFromNative = value;
    }

    public long getComplete() {
        return mComplete;
    }

    public void setComplete(long value) {
        mComplete = value;
    }

    public long getContainerVisible() {
        return mContainerVisible;
    }

    public void setContainerVisible(long value) {
        mContainerVisible = value;
    }

    public long getStart() {
        return mStart;
    }

    public long getFirstByte() {
        return mFirstByte;
    }

    public void setFirstByte(long value) {
        mFirstByte = value;
    }

    public long getPageNetLoad() {
        return mPageNetLoad;
    }

    public void setPageNetLoad(long value) {
        mPageNetLoad = value;
    }

    public long getNetJsTime() {
        return mNetJsTime;
    }

    public void setNetJsTime(long value) {
        mNetJsTime = value;
    }

    public long getNetOtherTime() {
        return mNetOtherTime;
    }

    public void setNetOtherTime(long value) {
        mNetOtherTime = value;
    }

    public void setSrcClick(long value) {
        mSrcClick = value;
    }

    public long getHtmlSize() {
        return mHtmlSize;
    }

    public void setHtmlSize(long value) {
        mHtmlSize = value;
    }

    public long getPageSize() {
        return mPageSize;
    }

    public void setPageSize(long value) {
        mPageSize = value;
    }

    public void setHtmlLoadSize(long value) {
        mHtmlLoadSize = value;
    }

    public long getPageLoadSize() {
        return mPageLoadSize;
    }

    public void setPageLoadSize(long value) {
        mPageLoadSize = value;
    }

    public long getCssSize() {
        return mCssSize;
    }

    public void setCssSize(long value) {
        mCssSize = value;
    }

    public long getJsSize() {
        return mJsSize;
    }

    public void setJsSize(long value) {
        mJsSize = value;
    }

    public long getImgSize() {
        return mImgSize;
    }

    public void setImgSize(long value) {
        mImgSize = value;
    }

    public long getOtherSize() {
        return mOtherSize;
    }

    public void setOtherSize(long value) {
        mOtherSize = value;
    }

    public long getCssLoadSize() {
        return mCssLoadSize;
    }

    public void setCssLoadSize(long value) {
        mCssLoadSize = value;
    }

    public long getJsLoadSize() {
        return mJsLoadSize;
    }

    public void setJsLoadSize(long value) {
        mJsLoadSize = value;
    }

    public long getImgLoadSize() {
        return mImgLoadSize;
    }

    public void setImgLoadSize(long value) {
        mImgLoadSize = value;
    }

    public long getOtherLoadSize() {
        return mOtherLoadSize;
    }

    public void setOtherLoadSize(long value) {
        mOtherLoadSize = value;
    }

    public long getNetJsSize() {
        return mNetJsSize;
    }

    public void setNetJsSize(long value) {
        mNetJsSize = value;
    }

    public long getNetOtherSize() {
        return mNetOtherSize;
    }

    public void setNetOtherSize(long value) {
        mNetOtherSize = value;
    }

    public void setFirstVisuallyRender(long value) {
        mFirstVisuallyRender = value;
    }

    public int getNum1000() {
        return mNum1000;
    }

    public void setNum1000(int value) {
        mNum1000 = value;
    }

    public int getNum302() {
        return mNum302;
    }

    public void setNum302(int value) {
        mNum302 = value;
    }

    public int getNum304() {
        return mNum304;
    }

    public void setNum304(int value) {
        mNum304 = value;
    }

    public int getNum300() {
        return mNum300;
    }

    public void setNum300(int value) {
        mNum300 = value;
    }

    public int getNum404() {
        return mNum404;
    }

    public void setNum404(int value) {
        mNum404 = value;
    }

    public int getNum400() {
        return mNum400;
    }

    public void setNum400(int value) {
        mNum400 = value;
    }

    public int getNum500() {
        return mNum500;
    }

    public void setNum500(int value) {
        mNum500 = value;
    }

    public int getSizeLimit200() {
        return mSizeLimit200;
    }

    public void setSizeLimit200(int value) {
        mSizeLimit200 = value;
    }

    public int getSizeLoadLimit60() {
        return mSizeLoadLimit60;
    }

    public void setSizeLoadLimit60(int value) {
        mSizeLoadLimit60 = value;
    }

    public int getSizeLoadLimit200() {
        return mSizeLoadLimit200;
    }

    public void setSizeLoadLimit200(int value) {
        mSizeLoadLimit200 = value;
    }

    public int getSizeLimit60() {
        return mSizeLimit60;
    }

    public void setSizeLimit60(int value) {
        mSizeLimit60 = value;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int value) {
        mErrorCode = value;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public void setStatusCode(int value) {
        mStatusCode = value;
    }

    public int getCssLoadNum() {
        return mCssLoadNum;
    }

    public void setCssLoadNum(int value) {
        mCssLoadNum = value;
    }

    public int getCssReqNum() {
        return mCssReqNum;
    }

    public void setCssReqNum(int value) {
        mCssReqNum = value;
    }

    public int getImgLoadNum() {
        return mImgLoadNum;
    }

    public void setImgLoadNum(int value) {
        mImgLoadNum = value;
    }

    public int getImgReqNum() {
        return mImgReqNum;
    }

    public void setImgReqNum(int value) {
        mImgReqNum = value;
    }

    public int getJsLoadNum() {
        return mJsLoadNum;
    }

    public void setJsLoadNum(int value) {
        mJsLoadNum = value;
    }

    public int getJsReqNum() {
        return mJsReqNum;
    }

    public void setJsReqNum(int value) {
        mJsReqNum = value;
    }

    public int getNetErrorJsNum() {
        return mNetErrorJsNum;
    }

    public void setNetErrorJsNum(int value) {
        mNetErrorJsNum = value;
    }

    public int getNetErrorOtherNum() {
        return mNetErrorOtherNum;
    }

    public void setNetErrorOtherNum(int value) {
        mNetErrorOtherNum = value;
    }

    public int getNetJsReqNum() {
        return mNetJsReqNum;
    }

    public void setNetJsReqNum(int value) {
        mNetJsReqNum = value;
    }

    public int getNetOtherReqNum() {
        return mNetOtherReqNum;
    }

    public void setNetOtherReqNum(int value) {
        mNetOtherReqNum = value;
    }

    public int getOtherLoadNum() {
        return mOtherLoadNum;
    }

    public void setOtherLoadNum(int value) {
        mOtherLoadNum = value;
    }

    public int getOtherReqNum() {
        return mOtherReqNum;
    }

    public void setOtherReqNum(int value) {
        mOtherReqNum = value;
    }

    public int getRequestLoadNum() {
        return mRequestLoadNum;
    }

    public void setRequestLoadNum(int value) {
        mRequestLoadNum = value;
    }

    public int getRequestNum() {
        return mRequestNum;
    }

    public void setRequestNum(int value) {
        mRequestNum = value;
    }

    public int getUcCacheResNum() {
        return mUcCacheResNum;
    }

    public void setUcCacheResNum(int value) {
        mUcCacheResNum = value;
    }

    public int getReloadType() {
        return mReloadType;
    }

    public void setPageIndex(int value) {
        mPageIndex = value;
    }

    public void setWebViewIndex(int value) {
        mWebViewIndex = value;
    }

    public void setFunctionHasCallback(int value) {
        mFunctionHasCallback = value;
    }

    public String getSizeLimit200Urls() {
        return mSizeLimit200Urls;
    }

    public void setSizeLimit200Urls(String value) {
        mSizeLimit200Urls = value;
    }

    public String getImageSizeLimit60Urls() {
        return mImageSizeLimit60Urls;
    }

    public void setImageSizeLimit60Urls(String value) {
        mImageSizeLimit60Urls = value;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String value) {
        mAppId = value;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public void setPageUrl(String value) {
        mPageUrl = value;
    }

    public String getNavUrl() {
        return mNavUrl;
    }

    public void setNavUrl(String value) {
        mNavUrl = value;
    }

    public String getResPkgInfo() {
        return mResPkgInfo;
    }

    public void setResPkgInfo(String value) {
        mResPkgInfo = value;
    }

    public void setFromType(String value) {
        mFromType = value;
    }

    public void setToken(String value) {
        mToken = value;
    }

    public void setH5Token(String value) {
        mH5Token = value;
    }

    public void setH5SessionToken(String value) {
        mH5SessionToken = value;
    }

    public void setPageToken(String value) {
        mPageToken = value;
    }

    public void setReferer(String value) {
        mReferer = value;
    }

    public void setIsLocal(String value) {
        mIsLocal = value;
    }

    public boolean isShowErrorPage() {
        return mShowErrorPage;
    }

    public void setShowErrorPage(boolean value) {
        mShowErrorPage = value;
    }

    public void setUsePushWindowAnim(boolean value) {
        mUsePushWindowAnim = value;
    }

    public long getCreate() {
        return mCreate;
    }

    /** The page's creation time; step tells which stage stamped it. */
    public void setCreate(long create, int step) {
        mCreate = create;
    }

    public void putIntExtra(String key, long value) {
        extras.put(key, value);
    }

    public void putStringExtra(String key, String value) {
        extras.put(key, value);
    }

    public void putBooleanExtra(String key, boolean value) {
        extras.put(key, value);
    }

    public H5JsCallData getJsapiInfo(String callbackId) {
        return jsapiInfo.get(callbackId);
    }

    public void onPageStarted(String url) {
        mPageUrl = url;
        mStart = System.currentTimeMillis();
    }

    public void resetPageToken() {
        mPageToken = UUID.randomUUID().toString();
    }

    /** Clears the figures of the last load, keeps appId and version. */
    public void clear() {
        String appId = mAppId;
        String appVersion = mAppVersion;
        extras.clear();
        mAppear = 0;
        mAppearFromNative = 0;
        mComplete = 0;
        mContainerVisible = 0;
        mStart = 0;
        mFirstByte = 0;
        mPageNetLoad = 0;
        mNetJsTime = 0;
        mNetOtherTime = 0;
        mSrcClick = 0;
        mHtmlSize = 0;
        mPageSize = 0;
        mHtmlLoadSize = 0;
        mPageLoadSize = 0;
        mCssSize = 0;
        mJsSize = 0;
        mImgSize = 0;
        mOtherSize = 0;
        mCssLoadSize = 0;
        mJsLoadSize = 0;
        mImgLoadSize = 0;
        mOtherLoadSize = 0;
        mNetJsSize = 0;
        mNetOtherSize = 0;
        mFirstVisuallyRender = 0;
        mNum1000 = 0;
        mNum302 = 0;
        mNum304 = 0;
        mNum300 = 0;
        mNum404 = 0;
        mNum400 = 0;
        mNum500 = 0;
        mSizeLimit200 = 0;
        mSizeLoadLimit60 = 0;
        mSizeLoadLimit200 = 0;
        mSizeLimit60 = 0;
        mErrorCode = 0;
        mStatusCode = 0;
        mCssLoadNum = 0;
        mCssReqNum = 0;
        mImgLoadNum = 0;
        mImgReqNum = 0;
        mJsLoadNum = 0;
        mJsReqNum = 0;
        mNetErrorJsNum = 0;
        mNetErrorOtherNum = 0;
        mNetJsReqNum = 0;
        mNetOtherReqNum = 0;
        mOtherLoadNum = 0;
        mOtherReqNum = 0;
        mRequestLoadNum = 0;
        mRequestNum = 0;
        mUcCacheResNum = 0;
        mReloadType = 0;
        mPageIndex = 0;
        mWebViewIndex = 0;
        mFunctionHasCallback = 0;
        mSizeLimit200Urls = null;
        mImageSizeLimit60Urls = null;
        mAppId = null;
        mAppVersion = null;
        mPageUrl = null;
        mNavUrl = null;
        mResPkgInfo = null;
        mFromType = null;
        mToken = null;
        mH5Token = null;
        mH5SessionToken = null;
        mPageToken = null;
        mReferer = null;
        mIsLocal = null;
        mShowErrorPage = false;
        mUsePushWindowAnim = false;
        mAppId = appId;
        mAppVersion = appVersion;
    }
}
