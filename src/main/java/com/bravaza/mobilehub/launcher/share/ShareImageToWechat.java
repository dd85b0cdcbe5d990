/*
 * Builds share images for bank transactions and cards, then passes them to the WeChat share
 * channel. share reads a "type" parameter from an H5 event and picks a renderer:
 * drawTransferBitmap here, or the finance-detail, big-deposit or life-payment renderers. It then
 * turns the bitmap into PNG bytes with bitmap2Bytes and stores them in a ShareContent. Transfer
 * and life-payment images go straight to a WeChat friend; the other two first show a
 * ShareDialogFragment whose callback picks friend or timeline. shareCard renders a card image with
 * drawCardBitmap instead, and both local renderers also write share_pic.png to the files
 * directory.
 */
package com.bravaza.mobilehub.launcher.share;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.util.H5Utils;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.ui.fragment.ShareDialogFragment;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareImageToWechat {
    public static String TAG = "ShareImageToWechat";

    public static final String TYPE_TRANSFER = "1"; // 电子回单 线上转账
    public static final String TYPE_BIG_DEPOSIT = "2"; // 大额存款
    public static final String TYPE_TRANSFER_LIFE_PAYMENT = "3"; // 生活缴费

    /**
     * Has no local renderer; share maps "20" to the finance-detail branch, which uses
     * ShareImageFinanceDetail and lets the user choose friend or timeline.
     */
    public static final String TYPE_FINANCE_DETAIL = "20";

    /**
     * Encodes the whole bitmap as PNG into memory, so the byte array grows with the image size;
     * PNG is lossless, so the quality argument has no effect. Every share path goes through here
     * to fill ShareContent.setImage.
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Renders a card image on a themed background scaled to half size, with a circled product icon
     * at the top left and the product name beside it. The card number sits at mid-height and the
     * bank and card names run along the bottom, all in white at fixed pixel offsets that assume
     * the background's proportions. productName and cardName must be non-null because their
     * lengths are read.
     */
    private static Bitmap drawCardBitmap(Context mContext, String productIcon, String productName, String cardNo, String bankName, String cardName) {
        Paint paintImg = new Paint();
        Paint paintText = new Paint();

        //new share_pic bg
        int defaultResId = ThemeUtils.isBlack() ? R.drawable.bg_card_share_2 : R.drawable.bg_card_share;
        Bitmap bottleBitmap = BitmapFactory.decodeResource(mContext.getResources(), defaultResId);

        // Halves both sides, so a 1000x600 background becomes 500x300; rootBitmap uses the same
        // halved sizes, so the scaled background fills it exactly.
        int width = (int) (bottleBitmap.getWidth() * 0.5);
        int height = (int) (bottleBitmap.getHeight() * 0.5);
        bottleBitmap = Bitmap.createScaledBitmap(bottleBitmap, width, height, true);
        // 创建分享用图片
        Bitmap rootBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 创建一个画板
        Canvas canvas = new Canvas(rootBitmap);
        //底
        canvas.drawColor(Color.WHITE);
        //图
        canvas.drawBitmap(bottleBitmap, 0, 0, paintImg);

        //product icon
        paintText.setColor(Color.WHITE);
        // A disc of radius 65 centred at (125, 125) spans 60..190, so the 100x100 icon box set
        // below (75..175) sits inside it with a 15px white ring.
        float cx = 125;
        float cy = 125;
        float radius = 65;
        canvas.drawCircle(cx, cy, radius, paintText);
        //产品图标
        Bitmap mBitmapDraw;
        // An empty name gives the loading logo, and the exact strings "bankLogo/" and
        // "bankLogo/null" give the theme's generic logo. Any other value is read as an asset path.
        if (TextUtils.isEmpty(productIcon)) {
            mBitmapDraw = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_loading);
        } else if ("bankLogo/".equals(productIcon) || "bankLogo/null".equals(productIcon)) {
            int fileName = ThemeUtils.isBlack() ? R.mipmap.icon_other_logo_2 : R.mipmap.icon_other_logo;
            mBitmapDraw = BitmapFactory.decodeResource(mContext.getResources(), fileName);
        } else {
            mBitmapDraw = getImageFromAssetsFile(mContext, productIcon);
            if (mBitmapDraw == null) {
                mBitmapDraw = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.logo_loading);
            }
        }

        // getImageFromAssetsFile returns null when the asset cannot be opened, so a missing asset
        // falls back to the loading logo above.
        int mWidthDraw = mBitmapDraw.getWidth();  //宽度
        int mHightDraw = mBitmapDraw.getHeight();

        // src covers the whole icon, so drawBitmap scales any icon size into the fixed dst box
        // without cropping; a non-square icon is stretched to fit.
        Rect src = new Rect();  // 图片 >>原始尺寸
        Rect dst = new Rect();  // 目标尺寸>目标区域

        src.left = 0;
        src.top = 0;
        src.right = mWidthDraw + src.left;
        src.bottom = mHightDraw + src.top;

        dst.left = 75;
        dst.top = 75;
        dst.right = 175;
        dst.bottom = 175;

        // src 是选中图片的区域 dst 是要将图片放到的画布的区域
        canvas.drawBitmap(mBitmapDraw, src, dst, paintImg);

        paintText.setColor(Color.WHITE);
        // Height is measured at size 50 but the name is drawn at 65, so the half-height offset
        // added to the baseline comes from the smaller size and roughly centres the text on the
        // icon's row.
        paintText.setTextSize(50);
        Rect mRect = new Rect();
        //productName
        paintText.getTextBounds(productName, 0, productName.length(), mRect);
        int textHeight = mRect.height();

        paintText.setTextSize(65);
        canvas.drawText(productName, 200, 125 + textHeight / 2, paintText);

        //cardNo
        paintText.setTextSize(80);
        // The baseline is mid-height plus 25, so for a 300px-high image it lands at y = 175.
        canvas.drawText(cardNo, 70, height / 2 + 25, paintText);

        paintText.setTextSize(65);
        canvas.drawText(bankName, 70, height - 100, paintText);
        Rect mBankNameRect = new Rect();
        // Measuring cardName at the current size 65 lets it be right-aligned. It ends 75px before
        // the right edge, on the same baseline as bankName, 100px above the bottom.
        paintText.getTextBounds(cardName, 0, cardName.length(), mBankNameRect);
        int cardNameWidth = mBankNameRect.width();
        canvas.drawText(cardName, width - cardNameWidth - 75, height - 100, paintText);

        // 保存
        canvas.save();

        canvas.restore();
        // Uses the same file name as drawTransferBitmap, so each render replaces the previous
        // share_pic.png. A failed write is only logged; the bitmap is still returned and shared.
        File file = new File(mContext.getFilesDir(), "share_pic.png");
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            rootBitmap.compress(Bitmap.CompressFormat.PNG, 50, outStream);
        } catch (FileNotFoundException e) {
            APLogUtil.e(TAG, e);
        }

        try {
            if (outStream != null) {
                outStream.close();
            }
        } catch (IOException e) {
            APLogUtil.e(TAG, e);
        }
        return rootBitmap;
    }

    /**
     * 线上转账凭证 的分享模板
     */
    public static Bitmap drawTransferBitmap(H5Event event) {
        Paint paintImg = new Paint();
        Paint paintText = new Paint();

        // Falls back to the application context when the event carries no activity, so resources
        // and the files directory can still be reached.
        Context mContext = event.getActivity();
        if (mContext == null) {
            mContext = LauncherApplicationAgent.getInstance().getApplicationContext();
        }
        int defaultResId = ThemeUtils.isBlack() ? R.drawable.dianzihuidan_bg_2 : R.drawable.dianzihuidan_bg;
        //new share_pic bg
        Bitmap bottleBitmap = BitmapFactory.decodeResource(mContext.getResources(), defaultResId);

        // Unlike the card image, the receipt background is used at full size, and the fixed
        // coordinates below assume its layout.
        int width = bottleBitmap.getWidth();
        int height = bottleBitmap.getHeight();
        // 创建分享用图片
        Bitmap rootBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 创建一个画板
        Canvas canvas = new Canvas(rootBitmap);
        //底
        canvas.drawColor(Color.WHITE);
        //图
        canvas.drawBitmap(bottleBitmap, 0, 0, paintImg);

        //date
        int defaultNum = ThemeUtils.isBlack() ? 102 : 179;
        // The header date is grey: 102 on the dark theme, 179 on the light one. defaultNum is then
        // reused for the body colour, 255 or 51.
        paintText.setARGB(255, defaultNum, defaultNum, defaultNum);
        paintText.setTextSize(30);
        String tranDate = H5Utils.getString(event.getParam(), "tranDate");
        String tranTime = H5Utils.getString(event.getParam(), "tranTimestamp");

        // Starts 350px left of the right edge to place the date and time at the top right; a
        // longer string runs past the edge.
        canvas.drawText(tranDate + "  " + tranTime, width - 350, 195, paintText);

        defaultNum = ThemeUtils.isBlack() ? 255 : 51;
        paintText.setARGB(255, defaultNum, defaultNum, defaultNum);
        // Body fields start at x = 270, one per row of the background. Of the drawn values, only
        // the payee card number is masked, through getAcctNoEncrypt.
        paintText.setTextSize(40);
        //payee  收款人(类)
        canvas.drawText(
                H5Utils.getString(event.getParam(), "crAcctName"), 270, 375, paintText);

        //cardNo 收款账号
        canvas.drawText(
                getAcctNoEncrypt(H5Utils.getString(event.getParam(), "crCardNo")), 270, 450, paintText);

        //收款账号开户行
        canvas.drawText(
                H5Utils.getString(event.getParam(), "payerBankName"), 270, 525, paintText);

        //付款人户名
        canvas.drawText(
                H5Utils.getString(event.getParam(), "drAcctName"), 270, 720, paintText);

        //付款账号
        canvas.drawText(
                H5Utils.getString(event.getParam(), "drCardNo"), 270, 790, paintText);

        //付款账号开户行
        canvas.drawText(
                H5Utils.getString(event.getParam(), "bankName"), 270, 860, paintText);

        //小写金额
        if (ThemeUtils.isBlack()) {
            // The amount gets a theme-specific accent colour; the body colour is set again before
            // the next field.
            paintText.setARGB(255, 173, 147, 76);
        } else {
            paintText.setARGB(255, 251, 125, 14);
        }
        canvas.drawText(
                H5Utils.getString(event.getParam(), "newAmount"), 270, 1050, paintText);
        //大写金额
        paintText.setARGB(255, defaultNum, defaultNum, defaultNum);
        // Back in the body colour from here to the end.
        canvas.drawText(
                H5Utils.getString(event.getParam(), "capAmount"), 270, 1130, paintText);
        //摘要
        canvas.drawText(
                H5Utils.getString(event.getParam(), "enrtyType"), 270, 1320, paintText);

        //支付用途
        canvas.drawText(
                H5Utils.getString(event.getParam(), "payPurpuse"), 270, 1400, paintText);

        // 保存
        canvas.save();

        canvas.restore();
        // Overwrites the same share_pic.png as drawCardBitmap. Errors are logged as strings and
        // the bitmap is still returned.
        File file = new File(mContext.getFilesDir(), "share_pic.png");
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            rootBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (FileNotFoundException e) {
            APLogUtil.e(TAG, e.toString());
        }

        try {
            if (outStream != null) {
                outStream.close();
            }
        } catch (IOException e) {
            APLogUtil.e(TAG, e.toString());
        }
        return rootBitmap;
    }

    /**
     * Masks an account number as its first four characters, len-7 asterisks and its last four,
     * then re-adds the segment after the first dash. For example, "1234567890123456" (16 chars)
     * gives "1234" + 9 stars + "3456", and with "-01" appended it ends in "-01". Null or empty
     * input returns an empty string. Segments after a second dash are dropped, and a part before
     * the dash shorter than four characters makes append throw.
     */
    public static String getAcctNoEncrypt(final String acctNo) {
        String retStr = "";
        if (acctNo != null && !acctNo.isEmpty()) {
            String[] splitAcctNo = acctNo.split("-");
            String dpAcctNo = splitAcctNo[0];
            StringBuilder sb = new StringBuilder();
            sb.append(dpAcctNo, 0, 4);

            int len = dpAcctNo.length();
            for (int i = 0; i < len - 7; i++) {
                sb.append("*");
            }

            sb.append(dpAcctNo, len - 4, len);
            if (splitAcctNo.length > 1) {
                sb.append("-").append(splitAcctNo[1]);
            }

            retStr = sb.toString();
        }

        return retStr;
    }

    /**
     * 从asset路径下读取对应文件转化为bitmap
     */
    private static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        // Returns null when opening fails, in which case the exception is only printed, or when
        // BitmapFactory cannot decode the data, so callers must handle null.
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static void share(H5Event event) {
        // Final so the dialog callbacks below can capture it; the same content is shared whether
        // the user picks friend or timeline.
        final ShareContent shareContent = new ShareContent();
        shareContent.setContentType("image");

        String string = H5Utils.getString(event.getParam(), "type");
        int iType = -1;

        // Checks hashCode first and then equals, since different strings can share a hash: "1" is
        // 49, "2" is 50, "3" is 51 and "20" is 50*31+48 = 1598. They map to 0 transfer, 2 big
        // deposit, 3 life payment and 1 finance detail. Any other value leaves iType at -1, and
        // nothing is drawn or shared.
        switch (string.hashCode()) {
            case 49:
                if (string.equals("1")) {
                    iType = 0;
                }
                break;
            case 50:
                if (string.equals("2")) {
                    iType = 2;
                }
                break;
            case 51:
                if (string.equals("3")) {
                    iType = 3;
                }
                break;
            case 1598:
                if (string.equals("20")) {
                    iType = 1;
                }
                break;
        }

        switch (iType) {
            case 0:
                // TYPE_TRANSFER
                shareContent.setImage(bitmap2Bytes(drawTransferBitmap(event)));
                // Drawn and shared without a dialog, always to a WeChat friend.
                shareToWechat(shareContent, event.getActivity());
                break;
            case 1:
                // TYPE_FINANCE_DETAIL
                ShareImageFinanceDetail.FinanceDetailShareModel baseShareModel2 = JSON.parseObject(
                        event.getParam().toJSONString(), ShareImageFinanceDetail.FinanceDetailShareModel.class);
                // The whole H5 parameter object is serialised and re-parsed into the renderer's
                // model, so only keys matching the model's properties are filled.
                ShareImageFinanceDetail shareImage = new ShareImageFinanceDetail(event.getActivity());
                Bitmap bitmap = shareImage.getBitmap(baseShareModel2);
                shareContent.setImage(bitmap2Bytes(bitmap));

                // The image is rendered before the dialog appears. The callback then sends share
                // type 16 to the timeline and 8 to a friend, and ignores any other type.
                ShareDialogFragment
                        .build(event.getActivity())
                        .setOnItemClickListener(new ShareDialogFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, ShareDialogFragment.ShareModel shareModel) {
                                switch (shareModel.shareType) {
                                    case 16: // 朋友圈
                                        ShareImageToWechat.shareToWechatTimeLine(shareContent, event.getActivity());
                                        break;
                                    case 8: // 微信好友
                                        ShareImageToWechat.shareToWechat(shareContent, event.getActivity());
                                        break;
                                }
                            }
                        });
                break;
            case 2:
                // TYPE_BIG_DEPOSIT
                ShareImageBigDeposit.BigDepositShareModel baseShareModel = JSON.parseObject(
                        event.getParam().toJSONString(), ShareImageBigDeposit.BigDepositShareModel.class);
                // Same dialog flow as the finance-detail case, with the big-deposit renderer and
                // its own parsed model.
                ShareImageBigDeposit shareImagebigDeposit = new ShareImageBigDeposit(event.getActivity());
                Bitmap bitmapBigDeposit = shareImagebigDeposit.getBitmap(baseShareModel);
                shareContent.setImage(bitmap2Bytes(bitmapBigDeposit));

                ShareDialogFragment
                        .build(event.getActivity())
                        .setOnItemClickListener(new ShareDialogFragment.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, ShareDialogFragment.ShareModel shareModel) {
                                switch (shareModel.shareType) {
                                    case 16: // 朋友圈
                                        ShareImageToWechat.shareToWechatTimeLine(shareContent, event.getActivity());
                                        break;
                                    case 8: // 微信好友
                                        ShareImageToWechat.shareToWechat(shareContent, event.getActivity());
                                        break;
                                }
                            }
                        });

                break;
            case 3:
                // TYPE_TRANSFER_LIFE_PAYMENT
                ShareImageLifePayment shareImagelifePayment = new ShareImageLifePayment(event.getActivity());
                // This renderer takes the raw parameter object rather than a parsed model. Like
                // the transfer case, its image goes straight to a friend.
                Bitmap bitmapLifePayment = shareImagelifePayment.drawTransferBitmap(event.getParam());
                shareContent.setImage(bitmap2Bytes(bitmapLifePayment));

                shareToWechat(shareContent, event.getActivity());

                break;
        }
    }

    /**
     * 绘制卡片分享图，显示到 icon 上并直接分享给微信好友
     */
    public static void shareCard(final Context mContext, final String productIcon, final String productName, final String cardNo, final String bankName, final String cardName, ImageView icon) {
        // Renders once and uses the same bitmap for the preview and the share bytes.
        // setImageBitmap must run on the UI thread, so this method must be called there too.
        final ShareContent shareContent = new ShareContent();
        shareContent.setContentType("image");
        Bitmap bitmap = drawCardBitmap(mContext, productIcon, productName, cardNo, bankName, cardName);
        icon.setImageBitmap(bitmap);
        shareContent.setImage(bitmap2Bytes(bitmap));
        shareToWechat(shareContent, mContext);

    }

    private static void shareToWechat(ShareContent shareContent, Context mContext) {
        // Creates a fresh wrapper and runs the WeChat init on every call; the init and the action
        // listener are in place before silentShare runs.
        ShareServiceApi shareServiceApi = ShareServiceApi.create();
        shareServiceApi.initWeixin(AppConstants.WECHAT_APP_ID, AppConstants.WECHAT_APP_SECRET);

        shareServiceApi.setShareActionListener(new TzbShareActionListener(mContext));

        // 8: 微信好友
        shareServiceApi.silentShare(shareContent, 8, "test");
    }

    private static void shareToWechatTimeLine(ShareContent shareContent, Context mContext) {
        // Same steps as shareToWechat, but with channel 16 for the WeChat timeline.
        ShareServiceApi shareServiceApi = ShareServiceApi.create();
        shareServiceApi.initWeixin(AppConstants.WECHAT_APP_ID, AppConstants.WECHAT_APP_SECRET);

        shareServiceApi.setShareActionListener(new TzbShareActionListener(mContext));

        // 16: 微信朋友圈
        shareServiceApi.silentShare(shareContent, 16, "test");
    }

    /**
     * 绘制卡片分享图并直接分享给微信好友
     */
    public static void shareCard(final Context mContext, final String productIcon, final String productName, final String cardNo, final String bankName, final String cardName) {
        // Same as the ImageView overload, without showing a preview.
        final ShareContent shareContent = new ShareContent();
        shareContent.setContentType("image");
        shareContent.setImage(bitmap2Bytes(drawCardBitmap(mContext, productIcon, productName, cardNo, bankName, cardName)));
        shareToWechat(shareContent, mContext);
    }
}
