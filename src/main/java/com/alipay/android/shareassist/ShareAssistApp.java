/*
 * Runs as a micro application that takes one share request from its start bundle and sends it to a
 * channel chosen by an integer share type. onCreate and onRestart store the bundle in param.
 * onStart then fetches the host ShareService's action listener, unpacks share_type, biz and
 * share_content, wraps the top activity in ShareContextWrapper, and calls share. share may hand
 * the content to a channel API class, start a callback activity, copy the URL to the clipboard,
 * forward to listeners registered on ShareService, or open the URL in a viewer. Images that must
 * travel by path are written to a cache file, and only the latest such file is tracked.
 */
package com.alipay.android.shareassist;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.alipay.android.shareassist.api.ContactApi;
import com.alipay.android.shareassist.api.DingDingApi;
import com.alipay.android.shareassist.api.LaiwangApi;
import com.alipay.android.shareassist.api.SmsApi;
import com.alipay.android.shareassist.api.WeixinApi;
import com.alipay.android.shareassist.ui.QQCallbackActivity;
import com.alipay.android.shareassist.ui.WeiboCallbackActivity;
import com.alipay.android.shareassist.ui.WeiboEditActivity;
import com.alipay.android.shareassist.utils.LoggerUtils;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ContactShareListener;
import com.alipay.mobile.common.share.GroupShareListener;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.share.ui.R;
import com.sina.weibo.sdk.WbSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class ShareAssistApp extends ActivityApplication {

    private final static String TAG = "ShareAssistApp";
    /**
     * Start bundle from the latest onCreate, onRestart or onDestroy call; onStart reads it, and a
     * null bundle makes onStart share nothing.
     */
    private Bundle param;

    /**
     * 分享的引导场景
     */
    private static final String SHARESCENCE = "ShareScene";

    /**
     * Filled by initShareService on each onStart from ShareService. It stays null if that service
     * is absent, and every notification in share checks it first.
     */
    private ShareService.ShareActionListener mShareActionListener;

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
    public static class ShareContextWrapper extends ContextThemeWrapper {
        Resources res = null;
        public ShareContextWrapper(Context base) {
            // The no-argument super constructor sets no base context; attachBaseContext supplies
            // it and may succeed only once per instance.
            super();
            attachBaseContext(base);
            res = LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("android-phone-mobilecommon-share");
        }

        @Override
        public Resources getResources(){
            return res;
        }
    }

    /**
     * Does nothing when mShareContent is null, and an unknown type reaches the default branch with
     * no action. activity is read before the switch and may be null, in which case branches that
     * start a callback activity skip silently. Example: type 16 calls makeContentCompatibile and
     * then WeixinApi.share with true, while type 8 passes false.
     */
    public void share(Context context, int mShareType, ShareContent mShareContent,String biz) {
        Activity activity = getMicroApplicationContext()
                .getTopActivity().get();
        if (mShareContent != null) {
            Log.i("share", mShareContent.toString());
            LoggerFactory.getTraceLogger().debug("share", mShareContent.toString());
        }
        if (mShareContent != null) {
            switch (mShareType) {
            case 2:
                SmsApi.getInstance().share(context, this, mShareContent, mShareActionListener, biz,true);
                break;
            case 4:
                LoggerUtils.shareLog(4, biz);
                // When WbSdk reports its app installed, the share runs through
                // WeiboCallbackActivity with content, type and biz as extras; otherwise
                // WeiboEditActivity is started through the micro app context.
                if (WbSdk.isWbInstall(getMicroApplicationContext().getApplicationContext())) {
                    makeContentCompatibile(mShareContent);
                    if (activity != null) {
                        Intent intent = new Intent(activity, WeiboCallbackActivity.class);
                        intent.putExtra("shareType", mShareType);
                        intent.putExtra("biz",biz);
                        intent.putExtra("ShareContent", mShareContent);
                        activity.startActivity(intent);
                    }
                } else {
                    // Before the content is put into the edit activity's intent, raw image bytes
                    // are moved to a cache file path and cleared, keeping any existing local path.
                    // If saving fails the path becomes null and the bytes are still dropped.
                    byte[] bytes = mShareContent.getImage();
                    if (bytes != null) {
                        if (TextUtils.isEmpty(mShareContent.getLocalImageUrl())) {
                            mShareContent.setLocalImageUrl(saveLocalImagePath(LauncherApplicationAgent.getInstance().getApplicationContext(), bytes));
                        }
                        mShareContent.setImage(null);
                    }
                    Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), WeiboEditActivity.class);
                    intent.putExtra("share_content", mShareContent);
                    getMicroApplicationContext().startActivity(this, intent);
                }
                break;
            case 32:
                LoggerUtils.shareLog(32, biz);
                String resultString = mShareContent.getUrl();
                // Below API 11 only the text ClipboardManager exists; from API 11 on, the content
                // ClipboardManager with a ClipData labelled Copied Text is used. Either way only
                // the URL is copied.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboardManager = (ClipboardManager) getMicroApplicationContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setText(resultString);
                } else {
                    android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getMicroApplicationContext().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Copied Text", resultString);
                    clipboardManager.setPrimaryClip(clipData);
                }
                // Completion is reported right after copying, before the toast, with the share
                // type 32.
                if (mShareActionListener != null){
                    mShareActionListener.onComplete(mShareType);
                }
                Toast.makeText(getMicroApplicationContext().getApplicationContext(), R.string.link_copy_success, Toast.LENGTH_SHORT).show();
                break;
            case 8:
                LoggerUtils.shareLog(8, biz);
                makeContentCompatibile(mShareContent);
                new WeixinApi().share(context,mShareContent,false,mShareActionListener,mShareType);
                break;
            case 16:
                LoggerUtils.shareLog(16, biz);
                makeContentCompatibile(mShareContent);
                new WeixinApi().share(context, mShareContent, true,mShareActionListener,mShareType);
                break;
            case 64:
                LoggerUtils.shareLog(64, biz);
                makeContentCompatibile(mShareContent);
                new LaiwangApi().share(context, mShareContent, false,mShareActionListener,mShareType);
                break;
            case 128:
                LoggerUtils.shareLog(128, biz);
                makeContentCompatibile(mShareContent);
                new LaiwangApi().share(context, mShareContent, true,mShareActionListener,mShareType);
                break;
            case 4096:
                LoggerUtils.shareLog(4096, biz);
                makeContentCompatibile(mShareContent);
                new DingDingApi().share(context,mShareContent,mShareActionListener,mShareType);
                break;
            case 256:
                LoggerUtils.shareLog(256, biz);
                makeContentCompatibile(mShareContent);
                // Types 256 and 512 both start QQCallbackActivity; only the shareType extra tells
                // them apart.
                if (activity != null) {
                    Intent intent1 = new Intent(activity, QQCallbackActivity.class);
                    intent1.putExtra("shareType", mShareType);
                    intent1.putExtra("biz",biz);
                    intent1.putExtra("ShareContent", mShareContent);
                    activity.startActivity(intent1);
                }
                break;
            case 512:
                LoggerUtils.shareLog(512, biz);
                makeContentCompatibile(mShareContent);
                if (activity != null) {
                    Intent intent2 = new Intent(activity, QQCallbackActivity.class);
                    intent2.putExtra("shareType", mShareType);
                    intent2.putExtra("biz",biz);
                    intent2.putExtra("ShareContent", mShareContent);
                    activity.startActivity(intent2);
                }
                break;
            case 1024:
                LoggerUtils.shareLog(1024, biz);
                // A ContactShareListener registered on ShareService receives the content with
                // ShareScene set to the type in its extra info, creating the map if absent;
                // otherwise ContactApi handles it with 0 as its last argument. With no
                // ShareService nothing happens and no callback is made.
                ShareService shareService = (ShareService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(
                                ShareService.class.getName());
                if (null != shareService) {
                    ContactShareListener contactListener = shareService.getContactShareListener();
                    if (contactListener != null) {
                        HashMap<String, Object> extraInfo = mShareContent.getExtraInfo();
                        if (extraInfo == null) {
                            extraInfo = new HashMap<String, Object>();
                        }
                        extraInfo.put(SHARESCENCE, mShareType);
                        mShareContent.setExtraInfo(extraInfo);
                        contactListener.shareMessage(mShareContent);
                    } else {
                        new ContactApi().share(context, mShareContent, mShareActionListener, mShareType,0);
                    }
                }
                break;
            case 2048:
                LoggerUtils.shareLog(2048, biz);
                // Same as the 1024 branch except that ContactApi receives 1 as its last argument.
                ShareService shareService1 = (ShareService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(
                                ShareService.class.getName());
                if (null != shareService1) {
                    ContactShareListener contactListener1 = shareService1.getContactShareListener();
                    if (contactListener1 != null) {
                        HashMap<String, Object> extraInfo = mShareContent.getExtraInfo();
                        if (extraInfo == null) {
                            extraInfo = new HashMap<String, Object>();
                        }
                        extraInfo.put(SHARESCENCE, mShareType);
                        mShareContent.setExtraInfo(extraInfo);
                        contactListener1.shareMessage(mShareContent);
                    } else {
                        new ContactApi().share(context,mShareContent,mShareActionListener,mShareType,1);
                    }
                }
                break;
            case 16384:
                LoggerUtils.shareLog(16384, biz);
                // Same as the 1024 branch, including the 0 passed to ContactApi; only the logged
                // type and the ShareScene value differ.
                ShareService shareService3 = (ShareService) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().getExtServiceByInterface(
                                ShareService.class.getName());
                if (null != shareService3) {
                    ContactShareListener contactListener3 = shareService3.getContactShareListener();
                    if (contactListener3 != null) {
                        HashMap<String, Object> extraInfo = mShareContent.getExtraInfo();
                        if (extraInfo == null) {
                            extraInfo = new HashMap<String, Object>();
                        }
                        extraInfo.put(SHARESCENCE, mShareType);
                        mShareContent.setExtraInfo(extraInfo);
                        contactListener3.shareMessage(mShareContent);
                    } else {
                        new ContactApi().share(context, mShareContent, mShareActionListener, mShareType,0);
                    }
                }
                break;
            case 8192:
                // The try keeps any exception from the group listener inside share, where it is
                // logged. With no listener there is neither an action nor a callback.
                try {
                    LoggerUtils.shareLog(8192, biz);
                    ShareService shareService2 = (ShareService) LauncherApplicationAgent
                            .getInstance()
                            .getMicroApplicationContext()
                            .getExtServiceByInterface(ShareService.class.getName());
                    if (shareService2 != null) {
                        GroupShareListener shareListener = shareService2
                                .getGroupShareListener();
                        if (shareListener != null) {
                            shareListener.shareMessage(mShareContent);
                        }
                    }
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("share", e);
                }
                break;
            case 65535:
                // Opens the URL with an ACTION_VIEW intent and reports completion with 0 rather
                // than the share type. A parse or start failure is logged and reported as
                // onException with -1.
                try {
                    String url = mShareContent.getUrl();
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    getMicroApplicationContext().startActivity(this, intent);
                    if (mShareActionListener != null)
                    {
                        mShareActionListener.onComplete(0);
                    }
                } catch (Exception  e) {
                    LoggerFactory.getTraceLogger().error("ShareAssistApp",e);
                    if (mShareActionListener != null) {
                        mShareActionListener.onException(-1, new ShareException(e));
                    }
                }
                break;
            default:
                break;
            }
            // Runs after every branch, the default included; if the app has no top activity of its
            // own, it is destroyed with a null bundle.
            if (getTopActivity() == null) {
                destroy(null);
            }
        }
    }

    /**
     * Edits the content in place: a null or empty URL gets a fixed default link and a null or
     * empty title a fixed default title. It expects non-null content, which share checks before
     * any call.
     */
    private static void makeContentCompatibile(ShareContent mShareContent) {
        if (mShareContent.getUrl() == null || mShareContent.getUrl().length() <= 0) {
            mShareContent.setUrl("https://d.alipay.com/share/index.htm");
        }
        if (mShareContent.getTitle() == null || mShareContent.getTitle().length() <= 0) {
            mShareContent.setTitle("分享一下");
        }
    }

    //获取shareActionListener
    private void initShareService(){
        // Looked up again on each onStart, so a listener replaced on the service is picked up at
        // the next start. A missing service leaves the previous listener in place.
        ShareService shareService1 = (ShareService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().getExtServiceByInterface(
                ShareService.class.getName());
        if(shareService1 != null){
            mShareActionListener = shareService1.getShareActionListener();
        }
    }

    @Override
    public String getEntryClassName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle params) {
        param = params;
    }

    @Override
    protected void onDestroy(Bundle params) {
        param = params;
    }

    @Override
    protected void onRestart(Bundle params) {
        param = params;
        // onRestart replays the share with the new bundle by calling onStart directly.
        onStart();
    }

    @Override
    protected void onStart() {
        initShareService();
        if(param != null){
            // getInt returns 0 for a missing share_type, and 0 matches no case in share, so
            // nothing is sent.
            int shareType = param.getInt("share_type");
            String biz = param.getString("biz");
            ShareContent shareContent = (ShareContent) param.getSerializable("share_content");
            // Without a top activity no wrapper can be built, so the request is dropped and the
            // app is not destroyed here.
            Activity mActivity = getMicroApplicationContext().getTopActivity().get();
            if(mActivity != null) {
                Context mContext = new ShareContextWrapper(mActivity);
                share(mContext, shareType, shareContent, biz);
                Log.w(TAG, "ShareContextWrapper");
            }
        }
    }

    @Override
    protected void onStop() {

    }

    /**
     * 将图片写入缓存目录，返回文件路径，失败时返回 null
     */
    private String saveLocalImagePath(Context context, byte[] bytes) {

        // Empty input returns null before any storage is touched.
        if (bytes == null || bytes.length == 0) {
            LoggerFactory.getTraceLogger().debug("share", "bytes == null || bytes.length == 0");
            return null;
        }

        try {
            File cacheDir;
            // External cache is preferred when storage is mounted: from API 8 the platform method
            // gives it, and below that the same path layout is built by hand. Without mounted
            // storage the internal cache is used.
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    cacheDir = context.getExternalCacheDir();
                } else {
                    cacheDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/"
                            + context.getApplicationInfo().packageName + "/cache/");
                }
            } else {
                cacheDir = context.getCacheDir();
            }

            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            // The name is the current time in milliseconds with a .jpg suffix, whatever format the
            // bytes hold.
            File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
            file.createNewFile();
            OutputStream os = new FileOutputStream(file);
            // Closing in finally releases the stream even when the write fails; that exception
            // still reaches the outer catch, which returns null.
            try {
                os.write(bytes);
            } finally {
                os.close();
            }

            String localPath = file.getAbsolutePath();
            // Recording the new path also deletes the previously recorded file.
            markAndClearTempFile(context, localPath);
            return localPath;

        } catch (Exception e) {
            LoggerFactory.getTraceLogger().debug("share", e.toString());
        }

        return null;
    }

    /**
     * Keeps one tracked temp image. It deletes the file whose path is stored under path in the
     * share_temp_file preferences, if that file exists, and then saves the new path synchronously
     * with commit.
     */
    private void markAndClearTempFile(Context context, String filePath) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("share_temp_file",
                Context.MODE_PRIVATE);
        String oldFilePath = sharedPreferences.getString("path", null);
        if (oldFilePath != null) {
            File oldFile = new File(oldFilePath);
            if (oldFile.exists()) {
                oldFile.delete();
            }
        }
        sharedPreferences.edit().putString("path", filePath).commit();

    }
}
