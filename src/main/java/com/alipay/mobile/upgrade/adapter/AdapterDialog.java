/*
 * Abstract Dialog base whose three constructors hand their arguments unchanged to the matching
 * Dialog constructors, leaving all look and behavior to subclasses.
 */
package com.alipay.mobile.upgrade.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product",Product = ":android-phone-securitycommon-aliupgrade")
public abstract class AdapterDialog extends Dialog {

	public AdapterDialog(Context context, int theme) {
		super(context, theme);
	}

    public AdapterDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public AdapterDialog(Context context) {
		super(context);
	}
}
