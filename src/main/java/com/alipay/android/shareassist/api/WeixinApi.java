/*
 * Sends web pages, images, mini-programs or plain text to WeChat through its OpenSDK. share stores
 * the channel type and callback in fields, then request registers the API and rejects a missing or
 * too-old WeChat app through the callback. Next it picks a thumbnail. It uses the supplied image
 * bytes if present. Otherwise it loads the image URL asynchronously through ImageLoaderService and
 * compresses the result. With neither, it sends plain text. doRequest adds a default icon when no
 * image is set and dispatches on the content type. The ShareContent passed in is modified through
 * setImage, and the SDK's send outcome is not reported here.
 */
package com.alipay.android.shareassist.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.android.shareassist.utils.ShareIsNeedToast;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.framework.service.common.ImageLoaderListener;
import com.alipay.mobile.framework.service.common.ImageLoaderService;
import com.alipay.mobile.share.ui.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 微信分享
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class WeixinApi {
    /**
     * Used both to create the API object and to register the app on every request.
     */
    public static String APP_ID = "";
    public static String APP_SECRET = "";
    /*内容类型*/
    public static String CONTENT_IMAGE = "image";
    /**
     * Content-type values checked by doRequest, and the extraInfo keys that supply the
     * mini-program user name and path.
     */
    public static String CONTENT_MINIPROGRAM = "miniprogram";
    public static String KEY_MINIPROGRAM_USERNAME = "userName";
    public static String KEY_MINIPROGRAM_PATH = "path";

    /**
     * Raw bitmaps of this many bytes or more are never used as thumbnails.
     */
    private static final int MAX_SIZE = 2 * 1024 * 1024;
    /**
     * Raw bitmaps larger than this are compressed at JPEG quality 33 instead of 100.
     */
    private static final int LIMIT_SIZE = 256 * 1024; // 当缩略图小于256k的时候无需压缩质量
    /**
     * A compressed thumbnail is kept only if it is smaller than this many bytes.
     */
    private static final int WEIXIN_SIZE = 32 * 1024; // 微信标识的size大小是32k
    /**
     * Passed back as the channel id in onException.
     */
    private int mShareType;

    /**
     * Overwritten by each share, and used only for the not-installed and unsupported-version
     * errors.
     */
    private ShareService.ShareActionListener mCallback;

    public void share(Context context, ShareContent content, boolean isTimeLine, ShareService.ShareActionListener callback, int shareType){
        mShareType = shareType;
        mCallback = callback;
        request(context, content, isTimeLine);
    }

    protected void request(final Context context, final ShareContent content, final boolean isTimeLine) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            // Whether a toast is shown depends on ShareIsNeedToast; the callback is notified
            // either way.
            if (ShareIsNeedToast.isNeedToast(content)){
                Toast.makeText(context, R.string.weixin_not_install, Toast.LENGTH_SHORT).show();
            }
            if(mCallback != null) {
                mCallback.onException(mShareType, new ShareException(context.getResources().getString(R.string.share_uninstall), 40501));
            }
            return;
        } else if (api.getWXAppSupportAPI() < 553713665) {
            if (ShareIsNeedToast.isNeedToast(content)){
                Toast.makeText(context, R.string.weixin_not_support_api, Toast.LENGTH_SHORT).show();
            }
            if(mCallback != null) {
                mCallback.onException(mShareType, new ShareException());
            }
            return;
        }
        // Thumbnail order: the supplied bytes first, then an image downloaded from imgUrl, and
        // with neither the request falls back to text only.
        byte[] thumData = content.getImage();
        //使用网络图片地址作为缩略图
        String icon = content.getImgUrl();
        if (thumData == null) {
            //缩略图使用网络地址，接入端预先不能获取到，需要shareAPI获取转换为byte后交给sdk使用
            if(!TextUtils.isEmpty(icon)){
                try{
                    // Any exception during lookup or loading, including a missing service, is
                    // swallowed; nothing is then sent and the callback is not notified.
                    ImageLoaderService imageLoaderService = (ImageLoaderService) LauncherApplicationAgent.getInstance()
                            .getMicroApplicationContext().findServiceByInterface(ImageLoaderService.class.getName());

                    imageLoaderService.startLoad("BANK_ICON", null, icon, new ImageLoaderListener() {
                        @Override
                        public void onPreLoad(String url) {
                        }

                        @Override
                        public void onFailed(String url, int arg1, String arg2) {
                            // A failed download still sends the share, and doRequest then
                            // substitutes the default icon.
                            doRequest(context, api, content, isTimeLine);
                        }

                        @Override
                        public void onCancelled(String url) {
                        }

                        @Override
                        public void onPostLoad(String url, Bitmap bitmap) {
                            if(bitmap != null){
                                //压缩尺寸
                                int quality = 100;
                                // This measures raw bitmap memory, not file size. A 200×200
                                // ARGB_8888 image gives 800×200 = 160000 bytes, under LIMIT_SIZE,
                                // so quality is 100. A 400×400 image gives 640000 bytes, which is
                                // over LIMIT_SIZE but under MAX_SIZE, so quality is 33.
                                int size = bitmap.getRowBytes() * bitmap.getHeight();
                                if(size < MAX_SIZE){
                                    if(size > LIMIT_SIZE){
                                        /*当大小大于LIMIT_SIZE，就需要压缩图片质量*/
                                        quality = 33;
                                    }
                                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                                    byte[] buffer = output.toByteArray();

                                    LoggerFactory.getTraceLogger().info("WeixinApi", "size="+buffer.length/1024);
                                    // If the JPEG is 32768 bytes or more, the image stays null and
                                    // doRequest uses the default icon.
                                    if(buffer.length < WEIXIN_SIZE){
                                        //微信最大只支持32k的数据。
                                        content.setImage(output.toByteArray());
                                    }
                                }
                            }
                            // Runs even when the bitmap is null or too large, so the share still
                            // goes out.
                            doRequest(context, api, content, isTimeLine);
                        }

                        @Override
                        public void onProgressUpdate(String url, double percent) {
                        }
                    }, -1, -1);
                }catch(Exception e){
                }
            }else{
                // With no image bytes and no URL, this path skips both the default icon and the
                // content-type dispatch.
                doTxtRequest(api, content, isTimeLine);
            }
        }else{
            doRequest(context, api, content, isTimeLine);
        }
    }

    private void doRequest(Context context, IWXAPI api, ShareContent content, boolean timeline){
        // 没有图片时使用默认图标
        if(content.getImage() == null){
            //优先使用extraInfo中的default_icon
            if (null != content.getExtraInfo() && content.getExtraInfo().containsKey("default_icon") && content.getExtraInfo().get("default_icon") instanceof byte[]) {
                content.setImage((byte[])content.getExtraInfo().get("default_icon"));
            } else {
                content.setImage(getDefaultIcon(context));
            }
        }
        String type = content.getContentType();
        // "image" goes to the image request and "miniprogram" to the mini-program request;
        // anything else, including null, is sent as a web page.
        if(!TextUtils.isEmpty(type) && CONTENT_IMAGE.equals(type)){
            doImageRequest(api, content, timeline);
        }  else if (CONTENT_MINIPROGRAM.equals(type)) {
            doMiniprogramShare(api, content);
        } else {
            doWebRequest(api, content, timeline);
        }
    }

    /*小程序分享*/
    private void doMiniprogramShare(IWXAPI api, ShareContent content) {
        // With no extraInfo this returns silently: nothing is sent and there is no callback.
        Map extInfo = content.getExtraInfo();
        if (null == extInfo) {
            return;
        }
        // The values under these keys must be Strings or the casts throw.
        String username = (String) extInfo.get(KEY_MINIPROGRAM_USERNAME);
        String path = (String) extInfo.get(KEY_MINIPROGRAM_PATH);
        String title = content.getTitle();
        String url = content.getUrl();
        String desc = content.getContent();
        byte[] thumb = content.getImage();
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = url;
        miniProgramObj.miniprogramType = 0;
        miniProgramObj.userName = username;
        miniProgramObj.path = path;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("miniProgram");
        req.message = msg;
        // The timeline flag is not used here, so the scene is fixed.
        req.scene = 0;
        api.sendReq(req);
    }

    /**
     * 图片分享
     */
    private void doImageRequest(IWXAPI api, ShareContent content, boolean timeline){
        WXImageObject imgObj = new WXImageObject();
        // These may be the default icon bytes set by doRequest; imgUrl is also passed as the image
        // path.
        imgObj.imageData = content.getImage();
        imgObj.imagePath = content.getImgUrl();

        WXMediaMessage msg = new WXMediaMessage(imgObj);
        msg.title = content.getTitle();
        msg.description = content.getContent();
        if(content.getExtraInfo() != null){
            // An optional thumbnail comes from extraInfo under "thumbData". If it is not a byte[],
            // the cast exception is caught and the thumbnail stays unset.
            Object thumb = content.getExtraInfo().get("thumbData");
            if(thumb != null){
                try{
                    byte[] buff = (byte[])thumb;
                    msg.thumbData = buff;
                }catch(Exception e){
                    //不处理
                }
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Timeline posts to Moments, otherwise to a chat session.
        req.scene = (timeline) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 网页分享
     */
    private void doWebRequest(IWXAPI api, ShareContent content, boolean timeline){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = content.getUrl();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getContent();
        // The image bytes double as the thumbnail, so this can be the default PNG icon.
        msg.thumbData = content.getImage();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = (timeline) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 发送文字信息
     */
    private void doTxtRequest(IWXAPI api, ShareContent content, boolean timeline){
        WXTextObject textObject = new WXTextObject();
        textObject.text = content.getContent();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The same text is set both as the text object and as the description.
        msg.description = content.getContent();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = (timeline) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private byte[] getDefaultIcon(Context context){
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ap_def_share_icon);
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        // The quality argument has no effect for PNG, which is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private String buildTransaction(final String type) {
        // Makes each request's transaction tag unique; at time 1234 ms, "text" gives "text1234",
        // and a null type gives "1234".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
