/*
 * Renders share images for WeChat, sends them through ShareServiceApi, and builds each image on
 * its own canvas. The card image uses a scaled background, a bank logo and text; the transfer
 * receipt is filled from the fields of an H5 event. Each image is encoded as PNG bytes and set on
 * a ShareContent. share routes an event by its type parameter: transfers go straight to a friend
 * share, and finance details go through a dialog that picks friend or timeline. Both drawing
 * methods also write the picture to share_pic.png in the cache directory, so each call replaces
 * the previous file. Every send builds a fresh ShareServiceApi, registers the WeChat keys and a
 * listener, then calls silentShare with 8 for friends or 16 for the timeline.
 */
package com.bravaza.mobilehub.enterprisebundle.share;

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
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.constant.EntAppConstants;
import com.bravaza.mobilehub.enterprisebundle.utils.APLogUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.share.TzbShareActionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareImageToWechat {
    /**
     * Values of the event's type parameter that share switches on; only TYPE_TRANSFER and
     * TYPE_FINANCE_DETAIL have a case there, so the other two lead to no share.
     */
    public final static String TYPE_TRANSFER = "1";
    public final static String TYPE_BIG_DEPOSIT = "2";
    public final static String TYPE_TRANSFER_LIFE_PAYMENT = "3";
    public final static String TYPE_FINANCE_DETAIL = "20";
    /**
     * Log tag for the file write failures in the drawing methods.
     */
    public static String TAG = "ShareImageToWechat";

    /**
     * Encodes as lossless PNG, so the quality value of 100 has no effect; the whole encoded image
     * is returned as one in-memory array, which is what setImage receives below.
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Draws the card picture at half the background's size. The logo sits in a white disc centred
     * at (125,125) with radius 65, squeezed into the 100x100 square from (75,75) to (175,175),
     * which lies inside the disc. cardTypeName is measured but never drawn, and a null
     * cardTypeName throws when it is measured.
     */
    private static Bitmap drawCardBitmap(Context context, String cardTypeLogo, String cardTypeName, String acctName, String cardNumber,
                                         String giftVoucher) {
        Paint paint = new Paint();
        Paint marksPaint = new Paint();
        // The background is chosen by theme, and its size fixes the canvas size, so all later
        // coordinates are tuned to these drawables.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), ThemeUtils.isBlack() ? R.drawable.bg_card_share_2 :R.drawable.bg_card_share );
        //create a new bitmap
        int width = (int) (bm.getWidth() * 0.5);
        int height = (int) (bm.getHeight() * 0.5);
        // The scaled copy has exactly the canvas size, so drawing it at (0,0) covers the white
        // fill.
        Bitmap icon = Bitmap.createScaledBitmap(bm, width, height, true);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bmp);
        //set canvas bg color
        cv.drawColor(Color.WHITE);
        //draw mark bg
        cv.drawBitmap(icon, 0, 0, paint);
        marksPaint.setColor(Color.WHITE);
        cv.drawCircle(125, 125, 65, marksPaint);

        Bitmap logo = null;
        //logo
        if (TextUtils.isEmpty(cardTypeLogo)) {
            logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_loading);
        } else if ("bankLogo/".equals(cardTypeLogo) || "bankLogo/null".equals(cardTypeLogo)) {
            logo = BitmapFactory.decodeResource(context.getResources(), ThemeUtils.isBlack() ? R.drawable.icon_other_logo_2 : R.drawable.icon_other_logo);
        } else {
            logo = getImageFromAssetsFile(context, cardTypeLogo);
            if (logo == null) {
                logo = BitmapFactory.decodeResource(context.getResources(), ThemeUtils.isBlack() ? R.drawable.icon_other_logo_2 : R.drawable.icon_other_logo);
            }
        }

        int width1 = logo.getWidth();
        int height1 = logo.getHeight();
        // src spans the whole logo, so a logo of any size is scaled into the fixed dst box.
        Rect src = new Rect();
        Rect dst = new Rect();
        src.left = 0;
        src.top = 0;
        src.right = 0 + width1;
        src.bottom = 0 + height1;

        dst.left = 75;
        dst.top = 75;
        dst.right = 175;
        dst.bottom = 175;
        cv.drawBitmap(logo, src, dst, paint);

        //measure card type name height, draw gift voucher
        marksPaint.setColor(Color.WHITE);
        marksPaint.setTextSize(50);

        // The text height of cardTypeName at size 50 centres the voucher text on the disc: for a
        // height of 36 the baseline lands at 125 + 18 = 143, drawn at size 65 starting at x=200,
        // right of the logo.
        Rect bounds = new Rect();
        marksPaint.getTextBounds(cardTypeName, 0, cardTypeName.length(), bounds);
        int fontHeight = bounds.height();
        marksPaint.setTextSize(65);
        cv.drawText(giftVoucher, 200, 125 + fontHeight / 2, marksPaint);
        //draw account name
        marksPaint.setTextSize(80);
        // The account name baseline sits 25 px below the vertical middle; the card number baseline
        // sits 100 px above the bottom edge.
        cv.drawText(acctName, 70, 25 + height / 2, marksPaint);
        //draw card number
        marksPaint.setTextSize(65);
        cv.drawText(cardNumber, 70, height - 100, marksPaint);
        cv.save();
        cv.restore();
        // The cached copy has the same name as the one drawTransferBitmap writes, so each call
        // replaces it; PNG ignores the quality of 50. Open and close failures are only logged, and
        // the bitmap is still returned.
        File file = new File(context.getCacheDir(), "share_pic.png");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream);
        } catch (FileNotFoundException e) {
            APLogUtil.e(TAG, e);
        }
        try {
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            APLogUtil.e(TAG, e);
        }
        return bmp;
    }

    /**
     * Builds the transfer receipt at the background's full size, drawing fields read by key from
     * the event parameters at fixed positions. The date is grey, values are white or dark grey by
     * theme, and the amount is gold or orange.
     */
    public static Bitmap drawTransferBitmap(H5Event event) {
        Paint paint = new Paint();
        Paint marksPaint = new Paint();
        // Falls back to the application context when the event has no activity, so resources and
        // the cache directory stay reachable.
        Context parentContext = event.getActivity() != null ? event.getActivity() : LauncherApplicationAgent.getInstance().getApplicationContext();
        Bitmap bm = BitmapFactory.decodeResource(parentContext.getResources(), ThemeUtils.isBlack() ? R.drawable.dianzihuidan_bg_2 : R.drawable.dianzihuidan_bg);
        int width = bm.getWidth();
        int height = bm.getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bmp);
        //set canvas bg color
        cv.drawColor(Color.WHITE);
        //draw mark bg
        cv.drawBitmap(bm, 0, 0, paint);
        //draw date time
        marksPaint.setARGB(255, ThemeUtils.isBlack() ? 102 : 179, ThemeUtils.isBlack() ? 102 : 179, ThemeUtils.isBlack() ? 102 : 179);
        marksPaint.setTextSize(30);
        String datetime = H5Utils.getString(event.getParam(), "tranDate") + "  " + H5Utils.getString(event.getParam(), "tranTimestamp");
        // The date starts 350 px left of the right edge, so its position follows the background
        // width rather than a fixed x.
        cv.drawText(datetime, width - 350, 195, marksPaint);

        //draw values
        marksPaint.setARGB(255, ThemeUtils.isBlack() ? 255 : 51, ThemeUtils.isBlack() ? 255 : 51, ThemeUtils.isBlack() ? 255 : 51);
        marksPaint.setTextSize(40);
        //draw 收款方
        cv.drawText(H5Utils.getString(event.getParam(), "crAcctName"), 270, 375, marksPaint);
        // Only the payee card number is masked; the payer card number below is drawn as received.
        cv.drawText(getAcctNoEncrypt(H5Utils.getString(event.getParam(), "crCardNo")), 270, 450, marksPaint);
        cv.drawText(H5Utils.getString(event.getParam(), "payerBankName"), 270, 525, marksPaint);

        //draw 付款方
        cv.drawText(H5Utils.getString(event.getParam(), "drAcctName"), 270, 720, marksPaint);
        cv.drawText(H5Utils.getString(event.getParam(), "drCardNo"), 270, 790, marksPaint);
        cv.drawText(H5Utils.getString(event.getParam(), "bankName"), 270, 860, marksPaint);

        //draw amount
        if (ThemeUtils.isBlack()) {
            marksPaint.setARGB(255, 173, 147, 76);
        } else {
            marksPaint.setARGB(255, 251, 125, 14);
        }
        cv.drawText(H5Utils.getString(event.getParam(), "newAmount"), 270, 1050, marksPaint);
        // Restores the value colour after the amount so the remaining rows match the other values.
        marksPaint.setARGB(255, ThemeUtils.isBlack() ? 255 : 51, ThemeUtils.isBlack() ? 255 : 51, ThemeUtils.isBlack() ? 255 : 51);
        cv.drawText(H5Utils.getString(event.getParam(), "capAmount"), 270, 1130, marksPaint);
        cv.drawText(H5Utils.getString(event.getParam(), "enrtyType"), 270, 1320, marksPaint);
        cv.drawText(H5Utils.getString(event.getParam(), "payPurpuse"), 270, 1400, marksPaint);
        cv.save();
        cv.restore();

        // Same file name as drawCardBitmap uses, so whichever ran last owns the file; failures are
        // only logged.
        File file = new File(parentContext.getCacheDir(), "share_pic.png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            APLogUtil.e(TAG, e.toString());
        }
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            APLogUtil.e(TAG, e.toString());
        }
        return bmp;
    }

    /**
     * Keeps the first four and last four characters of the text before the first '-', with length
     * minus seven asterisks between, then re-attaches the second '-' segment if there is one;
     * later segments are dropped. Example: "1234567890-01" gives "1234" + "***" + "7890" + "-01".
     * Null or empty input returns an empty string, and a first part shorter than four characters
     * makes append throw.
     */
    public static String getAcctNoEncrypt(String acctNo) {
        if (null == acctNo || acctNo.isEmpty()) {
			return "";
        }

		String[] cardInfoArray = acctNo.split("-");
		acctNo = cardInfoArray[0];

		StringBuilder acctNoBuilder = new StringBuilder();
        int start = 4;
        int len = acctNo.length();
        acctNoBuilder.append(acctNo, 0, start);
        for (int i = 0; i < len - start - 3; i++) {
			acctNoBuilder.append("*");
		}
        acctNoBuilder.append(acctNo, len - start, len);

		if (cardInfoArray.length > 1) {
			acctNoBuilder.append("-").append(cardInfoArray[1]);
		}

		return acctNoBuilder.toString();
	}

    /**
     * Returns null when the asset cannot be opened or decodeStream cannot decode it, which
     * drawCardBitmap treats as the cue for the generic logo.
     */
    private static Bitmap getImageFromAssetsFile(Context context, String fileName) {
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

    /**
     * Dispatches on the event's type parameter; a null type makes the String switch throw, and a
     * type without a case does nothing.
     */
    public static void share(final H5Event event) {
        final ShareContent shareContent = new ShareContent();
        shareContent.setContentType("image");
        String type = H5Utils.getString(event.getParam(), "type");
        switch (type) {
            case TYPE_TRANSFER:
                shareContent.setImage(bitmap2Bytes(ShareImageToWechat.drawTransferBitmap(event)));
                shareToWechat(shareContent, event.getActivity());
                break;
            case TYPE_FINANCE_DETAIL:
                // The event parameters are re-parsed as a FinanceDetailShareModel and rendered
                // before the dialog opens, so the same bytes are sent whichever target is picked.
                shareContent.setImage(bitmap2Bytes(new ShareImageFinanceDetail(event.getActivity()).getBitmap(JSON.parseObject(event.getParam().toJSONString(), ShareImageFinanceDetail.FinanceDetailShareModel.class))));
                // Nothing is sent until the user picks an item; shareContent is final so this
                // listener can capture it.
                ShareDialogFragment.build(event.getActivity()).setOnItemClickListener(new ShareDialogFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, ShareDialogFragment.ShareModel shareModel) {
                        // 16: WeChat timeline, 8: WeChat friend
                        if (shareModel.shareType == 16) {
                            shareToWechatTimeLine(shareContent, event.getActivity());
                        } else if (shareModel.shareType == 8) {
                            shareToWechat(shareContent, event.getActivity());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Same as the other shareCard, but also shows the drawn card in img before sending it to a
     * WeChat friend.
     */
    public static void shareCard(Context context, String cardTypeLogo, String cardTypeName, String acctName,
                                 String cardNumber,
                                 String giftVoucher, ImageView img) {
        ShareContent shareContent = new ShareContent();
        shareContent.setContentType("image");
        Bitmap bitmap = drawCardBitmap(context, cardTypeLogo, cardTypeName, acctName, cardNumber, giftVoucher);
        img.setImageBitmap(bitmap);
        shareContent.setImage(bitmap2Bytes(bitmap));
        shareToWechat(shareContent, context);
    }

    /**
     * Creates a new wrapper on each call and sets the WeChat keys and listener before silentShare;
     * service type 8 is the same value the dialog's friend item carries.
     */
    public static void shareToWechat(ShareContent android, Context context) {

        ShareServiceApi mShareServiceApi = ShareServiceApi.create();
        mShareServiceApi.initWeixin(EntAppConstants.WECHAT_APP_ID, EntAppConstants.WECHAT_APP_SECRET);
        mShareServiceApi.setShareActionListener(new TzbShareActionListener(context));
        mShareServiceApi.silentShare(android, 8, "test");
    }

    /**
     * Same sequence as shareToWechat, but with service type 16, the timeline value.
     */
    private static void shareToWechatTimeLine(ShareContent android,Context context){
        ShareServiceApi mShareServiceApi = ShareServiceApi.create();
        mShareServiceApi.initWeixin(EntAppConstants.WECHAT_APP_ID, EntAppConstants.WECHAT_APP_SECRET);
        mShareServiceApi.setShareActionListener(new TzbShareActionListener(context));
        mShareServiceApi.silentShare(android, 16, "test");
    }

    /**
     * Draws and sends the card to a WeChat friend without showing a preview.
     */
    public static void shareCard(Context context, String cardTypeLogo, String cardTypeName, String acctName,
                                 String cardNumber,
                                 String giftVoucher) {
        ShareContent shareContent = new ShareContent();
        shareContent.setContentType("image");
        shareContent.setImage(ShareImageToWechat.bitmap2Bytes(drawCardBitmap(context,
                cardTypeLogo, cardTypeName, acctName, cardNumber, giftVoucher)));
        shareToWechat(shareContent, context);
    }
}
