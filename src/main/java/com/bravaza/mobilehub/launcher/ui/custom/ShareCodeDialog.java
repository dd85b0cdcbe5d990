/*
 * A share dialog for the current shop: its Builder inflates a layout with a QR code, an optional
 * logo, and close, WeChat, Moments and save buttons, and create returns the finished dialog. The
 * QR code encodes the shop's H5 home URL built from the login model's partyIdG. Each share or save
 * tap renders the code_layout panel to a bitmap with getBitmapFromView at that moment, so the
 * image matches the screen, and passes it to ShareToWechat or to the album saver. The dialog is
 * cancelable and uses the share_key_dialog style.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.ShareInfo;
import com.bravaza.mobilehub.launcher.scan.utils.QRCodeUtil;
import com.bravaza.mobilehub.launcher.share.ShareToWechat;
import com.bravaza.mobilehub.launcher.utils.ImageDownUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

public class ShareCodeDialog extends Dialog {
    Context context;
    View view;
    RelativeLayout positive;
    RelativeLayout negative;
    public ShareCodeDialog(Context context) {
        super(context);
    }
    public ShareCodeDialog(Context context, int theme) {
        super(context, theme);
    }
    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {
        private String message;
        private View contentView;
        PositiveListener mPositiveListener;
        NegativeListener mNegativeListener;
        private Context context;
        private ImageView iv_qrcode;
        private TextView codehint_tv2;
        private LinearLayout code_layout;
        private LinearLayout logo_layout;
        private ImageView dis_img;
        private SelectableRoundedImageView logo_img;
        /**
         * A fresh ShareInfo is made on each share tap; only its content type, title and share type
         * are set here.
         */
        private ShareInfo mShareInfo;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Drawable 转 bitmap
         */
        private Bitmap drawableToBitamp(Drawable drawable) {
            // createBitmap and setBounds take the local height as the x size and the local width
            // as the y size, so the bitmap is the drawable's intrinsic width by its intrinsic
            // height; a drawable with no intrinsic size reports -1 and createBitmap then throws.
            int width = drawable.getIntrinsicHeight();
            int height = drawable.getIntrinsicWidth();
            System.out.println("Drawable转Bitmap");
            // Opaque drawables use RGB_565 at two bytes per pixel; anything with transparency
            // keeps alpha with ARGB_8888 at four.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            Bitmap bitmap = Bitmap.createBitmap(height, width, config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, height, width);
            drawable.draw(canvas);
            return bitmap;
        }
        /**
         * mBussLoginModel must be non-null because its identity name and partyIdG are read at
         * once, and the Builder's context must be an Activity because the share taps cast it.
         */
        public ShareCodeDialog create(BussLoginModel mBussLoginModel,String logoUrl) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ShareCodeDialog dialog = new ShareCodeDialog(context,R.style.share_key_dialog);
            dialog.setCancelable(true);
            View layout = inflater.inflate(R.layout.dialog_share_code, null);

            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            iv_qrcode = (ImageView) layout.findViewById(R.id.iv_qrcode);
            codehint_tv2 = (TextView) layout.findViewById(R.id.codehint_tv2);
            // The hint wraps the current identity name in literal double quotes inside the Chinese
            // prompt text.
            codehint_tv2.setText("进入\""+mBussLoginModel.currentIdentityName+"\"店铺");
            dis_img = (ImageView) layout.findViewById(R.id.dis_img);
            logo_img = (SelectableRoundedImageView) layout.findViewById(R.id.logo_img);
            code_layout = (LinearLayout) layout.findViewById(R.id.code_layout);
            logo_layout = (LinearLayout) layout.findViewById(R.id.logo_layout);
            //生成二维码图片
            String key=AppConstants.SHOP_URL+"/h5/?partyIdG="+mBussLoginModel.partyIdG+"#/main/home";
            // The code is drawn 185dp square, converted to pixels for the device density.
            iv_qrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(key, (int) Utils.dip2px(185), (int) Utils.dip2px(185)));
            //设置logo图
            if (!TextUtils.isEmpty(logoUrl)){
                logo_layout.setVisibility(View.VISIBLE);
                //加载图片
                Glide.with(context)
                        .load(logoUrl)
                        .into(logo_img);
            }else{
                logo_layout.setVisibility(View.GONE);
            }

            dis_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            //微信
            layout.findViewById(R.id.share_wx_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareInfo = new ShareInfo ( );
                    mShareInfo.contentType = "image";
                    mShareInfo.title = "店铺分享";
                    mShareInfo.shareType = "Weixin";
                    // The Activity cast throws ClassCastException if the Builder was made with a
                    // non-Activity context.
                    ShareToWechat.toShare ( mShareInfo, getBitmapFromView(code_layout), (Activity) context );
                }
            });
            //微信朋友圈
            layout.findViewById(R.id.share_wx_cir_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareInfo = new ShareInfo ( );
                    mShareInfo.contentType = "image";
                    mShareInfo.title = "店铺分享";
                    // Same as the WeChat tap apart from shareType WeixinTimeLine, the Moments
                    // target.
                    mShareInfo.shareType = "WeixinTimeLine";
                    ShareToWechat.toShare ( mShareInfo, getBitmapFromView(code_layout), (Activity) context );
                }
            });
            //保存图片
            layout.findViewById(R.id.share_save_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same rendered panel is saved; the toast reports success only when the
                    // saver returns true.
                    Boolean result = ImageDownUtils.saveImage2Album(getBitmapFromView(code_layout),context);
                    if(result){//如果结果是true，那么图片保存成功
                        Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        /**
         * set the cancel listener
         */
        public void setPositiveListener(PositiveListener listener) {
            this.mPositiveListener = listener;
        }

        /**
         * set the ok listener
         */
        public void setNegativeListener(NegativeListener listener) {
            this.mNegativeListener = listener;
        }
        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }
        /**
         * Set the Dialog display view
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }
    }
    public interface PositiveListener {
        void cancel(String s);
    }
    public interface NegativeListener {
        void ok();
    }
    /**
     * 将 View 绘制为 Bitmap，无背景时填充白色
     */
    public static Bitmap getBitmapFromView(View v){
        // The size comes from the view's current bounds, so it must already be laid out; a zero
        // width or height makes createBitmap throw. RGB_565 has no alpha, so the background, or a
        // white fill when there is none, is painted first and the view is drawn over it.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),v.getHeight(),Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Re-applying the view's own bounds leaves its position unchanged before drawing.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        Drawable bgDrawable =v.getBackground();
        if (bgDrawable!=null) {
            bgDrawable.draw(canvas);
        }else{
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return bitmap;
    }
    public interface CallBackResult {
        void doresult();
    }

}
