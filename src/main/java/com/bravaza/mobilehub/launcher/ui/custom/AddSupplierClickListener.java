package com.bravaza.mobilehub.launcher.ui.custom;

import android.view.View;

/**
 * Click handler for the "add supplier" button; it sends the add-party request again with the same
 * share key, and the result goes to an AwaitSupplierResult bound to this listener.
 */
class AddSupplierClickListener implements View.OnClickListener {

    final CheckAgreePartySuccess checkSuccess;

    AddSupplierClickListener(CheckAgreePartySuccess checkSuccess) {
        this.checkSuccess = checkSuccess;
    }

    @Override
    public void onClick(View v) {
        checkSuccess.builder.sendAddPartyUpOrDownMessage(checkSuccess.findShareKeyInfo, new AwaitSupplierResult(this));
    }
}
