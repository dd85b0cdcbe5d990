/*
 * Builds a full-screen popup that shows one product read from a fastjson object: the organization
 * icon and name, the product image, title and price, and a code image generated from the product
 * link. Images load through Glide with placeholders, and the code image is drawn later from a task
 * posted to its view. Tapping anywhere on the content dismisses the popup. The save button hands
 * the llSave container to the listener set with setShareOperateListener, so saving does nothing
 * until a listener has been set.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.scan.utils.QRCodeUtil;

public class GoodPopupWindow extends PopupWindow implements OnClickListener {
    /**
     * Root of the inflated layout and the popup's content view; a tap on it dismisses the popup.
     */
    public View mMenuView;
    /**
     * Stays null until setShareOperateListener is called; onClick checks for null before using it.
     */
    private ShareOperateListener mOperateListener;
    /**
     * The container handed to saveImage when the save button is tapped.
     */
    private LinearLayout llSave;
    private Activity mContext;

    public interface ShareOperateListener {
        /**
         * Receives the llSave container, not the button that was tapped.
         */
        void saveImage(View LayoutView);
    }

    /**
     * A null good throws NullPointerException at the first getString call. Any key that is missing
     * makes getString return null, and that null is then passed on to Glide or setText.
     */
    public GoodPopupWindow(Activity context, JSONObject good) {
        super(context);
        mContext = context;
        String qrCodeIconUrl = good.getString("qrCodeIconUrl");
        String ehrOranizationName = good.getString("ehrOranizationName");
        String ehrGoodsUrl = good.getString("ehrGoodsUrl");
        String ehrGoodsTitle = good.getString("ehrGoodsTitle");
        String ehrGoodsPrice = good.getString("ehrGoodsPrice");
        String ehrGoodsLinkUrl = good.getString("ehrGoodsLinkUr");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_share_good, null);
        this.setContentView(mMenuView);
        llSave = mMenuView.findViewById(R.id.ll_save);
        ImageView iv_icon = mMenuView.findViewById(R.id.iv_icon);
        TextView tv_name = mMenuView.findViewById(R.id.tv_name);
        ImageView iv_good = mMenuView.findViewById(R.id.iv_good);
        TextView tv_title = mMenuView.findViewById(R.id.tv_title);
        TextView tv_price = mMenuView.findViewById(R.id.tv_price);
        ImageView iv_qrcode = mMenuView.findViewById(R.id.iv_qrcode);
        Glide.with(mContext).load(qrCodeIconUrl).placeholder(R.drawable.icon_group).into(iv_icon);
        tv_name.setText(ehrOranizationName);
        Glide.with(mContext).load(ehrGoodsUrl).placeholder(R.drawable.defult_good).into(iv_good);
        tv_title.setText(ehrGoodsTitle);
        tv_price.setText(ehrGoodsPrice);
        // Null or empty links skip image generation, so iv_qrcode keeps its layout default. The
        // code is drawn once the shown popup has laid out iv_qrcode, whose size it takes.
        if (ehrGoodsLinkUrl != null && !ehrGoodsLinkUrl.isEmpty()) {
            iv_qrcode.post(new Runnable() {
                public void run() {
                    setCodeImage(iv_qrcode, ehrGoodsLinkUrl);
                }
            });
        }
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes touch and key input while it is shown.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.popupwindowAnimation);
        // ARGB 0x80000000 is black at alpha 128 of 255, which half-dims whatever lies behind the
        // full-screen popup.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);
        mMenuView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup itself is the listener, so taps on the save button go to onClick below.
        mMenuView.findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * 设置二维码
     *
     * @param iv_qrcode
     * @param url
     */
    private void setCodeImage(ImageView iv_qrcode, String url) {
        // Runs from the posted task, after layout, so these are the view's measured pixel sizes,
        // and the generated bitmap matches them.
        int width = iv_qrcode.getWidth();
        int height = iv_qrcode.getHeight();
        // Gives the code a white backdrop regardless of the layout's own background.
        iv_qrcode.setBackgroundColor(Color.WHITE);
        iv_qrcode.setImageBitmap(QRCodeUtil.createOneCode(url, width, height));
    }


    /**
     * Only btn_save is registered with this listener; the id check keeps any other view from
     * triggering a save.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            if (mOperateListener != null) {
                mOperateListener.saveImage(llSave);
            }
        }
    }

    public void setShareOperateListener(ShareOperateListener operateListener) {
        mOperateListener = operateListener;
    }
}
