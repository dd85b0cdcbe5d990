/*
 * Dialog built with the EmptyDialog style, used as the base for DialogBase.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Dialog;
import android.content.Context;

import com.bravaza.mobilehub.launcher.R;

public class EmptyDialog extends Dialog {

	public EmptyDialog(Context context) {
		super(context, R.style.EmptyDialog);
	}

}
