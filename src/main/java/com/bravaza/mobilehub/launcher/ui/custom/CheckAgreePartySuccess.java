/*
 * Handles the reply of the agree-party check for a share dialog. It reads the reply's data field
 * as a QueryischeckagreepartyBean, then does one of two things: it sends the add-party request at
 * once, with the result going to an OpenProductResult, or it turns the dialog's Builder views into
 * a prompt whose button sends that same request later.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.FindShareKeyInfo;
import com.bravaza.mobilehub.launcher.model.QueryischeckagreepartyBean;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;

class CheckAgreePartySuccess implements RPCHelper.ISyncSuccess {

    /**
     * AddSupplierClickListener reads the builder and share key again, so they must stay set after
     * this callback returns.
     */
    final ShareProDialog.Builder builder;
    final FindShareKeyInfo findShareKeyInfo;
    final ShareProDialog dialog;

    CheckAgreePartySuccess(ShareProDialog.Builder builder, FindShareKeyInfo findShareKeyInfo, ShareProDialog dialog) {
        this.builder = builder;
        this.findShareKeyInfo = findShareKeyInfo;
        this.dialog = dialog;
    }

    @Override
    public void callBack(JSONObject resultObj) {
        QueryischeckagreepartyBean bean = JSON.parseObject(resultObj.getString("data"), QueryischeckagreepartyBean.class);
        if (bean != null) {
            // Flag "0" sends the request without asking, "1" rewires the button, and any other
            // value leaves the dialog as it is.
            if (bean.getIsCheckAgreeParty().equals("0")) {
                builder.sendAddPartyUpOrDownMessage(findShareKeyInfo, new OpenProductResult(this));

            } else if (bean.getIsCheckAgreeParty().equals("1")) {
                builder.productName_tv.setText("无法查看！您尚未添加商品的供应商");
                builder.action_btn.setBackground(builder.context.getResources().getDrawable(R.drawable.bg_share_pro));
                builder.action_btn.setText("立即添加供应商");
                builder.action_btn.setTextColor(Color.parseColor("#4CCFE9"));
                builder.dis_img.setVisibility(View.VISIBLE);
                builder.action_btn.setOnClickListener(new AddSupplierClickListener(this));
            }
        }
    }
}
