package com.bravaza.mobilehub.launcher.ui.custom;

import android.view.View;

/**
 * Click handler for the "add supplier" button; it sends the add-party request again with the same
 * share key, and the result goes to a closure bound to this listener.
 */
class AddSupplierClickListener implements View.OnClickListener {

    final ShareProDialogBuilderClosure9 callback;

    AddSupplierClickListener(ShareProDialogBuilderClosure9 o) {
        this.callback = o;
    }

    @Override
    public void onClick(View v) {
        callback.builder.sendAddPartyUpOrDownMessage(callback.findShareKeyInfo, new ShareProDialogBuilderClosure9x2x1(this));
    }
}
