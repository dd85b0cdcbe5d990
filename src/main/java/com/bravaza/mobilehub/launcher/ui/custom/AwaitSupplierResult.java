/*
 * Puts the share dialog into a waiting state once a supplier request has been submitted. It shows
 * the waiting message, turns the button into a refresh button and shows the close icon. The views
 * and the share data come through clickListener.checkSuccess.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.graphics.Color;
import android.view.View;

import com.bravaza.mobilehub.launcher.R;

class AwaitSupplierResult implements ShareProDialog.CallBackResult {
    final AddSupplierClickListener clickListener;

    AwaitSupplierResult(AddSupplierClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void doresult() {
        clickListener.checkSuccess.builder.productName_tv.setText("提交成功！请耐心等待供应商通过");
        clickListener.checkSuccess.builder.action_btn.setBackground(clickListener.checkSuccess.builder.context.getResources().getDrawable(R.drawable.bg_share_pro));
        clickListener.checkSuccess.builder.action_btn.setText("刷新结果");
        clickListener.checkSuccess.builder.action_btn.setTextColor(Color.parseColor("#4CCFE9"));
        clickListener.checkSuccess.builder.dis_img.setVisibility(View.VISIBLE);
        clickListener.checkSuccess.builder.action_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkSuccess is read when the button is tapped, and each tap re-runs
                // checkIsUpParty_Wait with the same share record and dialog.
                CheckAgreePartySuccess checkSuccess = clickListener.checkSuccess;
                checkSuccess.builder.checkIsUpParty_Wait(checkSuccess.findShareKeyInfo, checkSuccess.dialog);
            }
        });
    }
}
