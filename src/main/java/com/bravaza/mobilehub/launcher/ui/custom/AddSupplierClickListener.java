package com.bravaza.mobilehub.launcher.ui.custom;

import android.view.View;

/**
 * Click handler for the "add supplier" button; it sends the add-party request again with the same
 * share key, and the result goes to a closure bound to this listener.
 */
class AddSupplierClickListener implements View.OnClickListener {

    final CheckAgreePartySuccess outer;

    AddSupplierClickListener(CheckAgreePartySuccess o) {
        this.outer = o;
    }

    @Override
    public void onClick(View v) {
        outer.builder.sendAddPartyUpOrDownMessage(outer.findShareKeyInfo, new AwaitSupplierResult(this));
    }
}
