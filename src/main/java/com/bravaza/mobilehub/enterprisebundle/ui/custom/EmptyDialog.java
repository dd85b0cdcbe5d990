/*
 * A Dialog always built with the EmptyDialog style, inherited by every subclass.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.custom;

import android.app.Dialog;
import android.content.Context;

import com.bravaza.mobilehub.enterprisebundle.R;

public class EmptyDialog extends Dialog {

	public EmptyDialog(Context context) {
		super(context, R.style.EmptyDialog);
	}
}
