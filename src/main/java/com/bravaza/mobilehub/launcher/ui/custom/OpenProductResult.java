/*
 * A continuation that switches the business identity to the sharer's supplier with cutIdentity.
 * Only after that succeeds does it open the product detail through TransferActivity and close the
 * dialog.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Intent;

import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;

class OpenProductResult implements ShareProDialog.CallBackResult {
    final CheckAgreePartySuccess checkSuccess;

    OpenProductResult(CheckAgreePartySuccess checkSuccess) {
        this.checkSuccess = checkSuccess;
    }

    @Override
    public void doresult() {
        checkSuccess.builder.cutIdentity(checkSuccess.findShareKeyInfo, checkSuccess.dialog, new ShareProDialog.CallBackResult() {
            @Override
            public void doresult() {
                // 最后跳转到商品
                Intent intent = new Intent(checkSuccess.builder.context, TransferActivity.class);
                intent.putExtra("RouterModel", RouterUtils.getInstance().getHgoodDetail("productId=" + checkSuccess.findShareKeyInfo.getProductId() + "&isSaler-false"));
                // Unlike the builder's own detail openings, this one also passes a ShowInfo text
                // reporting that the supplier was added.
                intent.putExtra("ShowInfo", "商品供应商添加成功");
                checkSuccess.builder.context.startActivity(intent);
                // The dialog closes only on this path; if cutIdentity fails, its toast appears and
                // the dialog stays open.
                checkSuccess.dialog.dismiss();
            }
        });
    }
}
