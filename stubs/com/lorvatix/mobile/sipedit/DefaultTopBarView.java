/* Stand-in for the SIP keyboard SDK's default top bar: a logo and a done button above the keys; done goes to the edit box's delegate, or hides the keyboard. */
package com.lorvatix.mobile.sipedit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatix.mobile.sipedit.editor.SipEditText;
import com.lorvatix.mobile.sipkeyboard.DisplayMode;
import com.lorvatix.mobile.sipkeyboard.view.KeyboardTopBarView;

public class DefaultTopBarView extends KeyboardTopBarView {

    private static final int HEIGHT_DP = 40;

    private final ImageView logoView;
    private final TextView doneButton;

    public DefaultTopBarView(Context context, final SipEditText editText) {
        super(context);
        logoView = new ImageView(context);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(logoView, logoParams);

        doneButton = new TextView(context);
        doneButton.setText("完成");
        doneButton.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        doneButton.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        doneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(doneButton, doneParams);
        doneButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SipEditTextDelegator delegator = editText.getSipDelegator();
                if (delegator != null) {
                    delegator.onDefaultTopBarDoneButtonClicked(editText);
                } else {
                    editText.hideSecurityKeyboard();
                }
            }
        });
        updateWhenDisplayModeChange(DisplayMode.LIGHT);
    }

    public String getTopBarDoneTitle() {
        return doneButton.getText().toString();
    }

    public void setDoneButtonTitle(String title) {
        if (title != null) {
            doneButton.setText(title);
        }
    }

    public void setLogoImage(BitmapDrawable drawable) {
        logoView.setImageDrawable(drawable);
    }

    @Override
    public int getDesignatedHeight() {
        return (int) (HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    public void updateWhenDisplayModeChange(DisplayMode displayMode) {
        boolean dark = displayMode == DisplayMode.DARK;
        setBackgroundColor(dark ? Color.rgb(0x2b, 0x2b, 0x2b) : Color.rgb(0xf0, 0xf0, 0xf0));
        doneButton.setTextColor(dark ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
    }
}
