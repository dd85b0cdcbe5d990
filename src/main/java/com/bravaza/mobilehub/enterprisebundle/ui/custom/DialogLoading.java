/*
 * A loading dialog with a spinning logo, a main message and an optional second line, styled for a
 * dark or a light theme. The setters only store text. onCreate finds the views, and setViews
 * applies text, animation and theme there and again in every onStart, so text set before show
 * reaches the screen.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;

public class DialogLoading extends DialogBase {

    private TextView messageTextView;
    private TextView sbMessageTextView;
    private ImageView progressBar;
    private String mMessageText;
    private String subMessageText;
    private Context mContext;

    private LinearLayout rootLayout;
    public DialogLoading(Context _context) {
        super(_context);
        mContext = _context;
    }

    /**
     * Needs the views found in onCreate. A null main message leaves the layout's own text in
     * place.
     */
    private void setViews() {
        if (mMessageText != null) {
            messageTextView.setText(mMessageText);
        }
        // The one-argument setter does not clear subMessageText, so a sub-message set earlier
        // stays visible.
        if (subMessageText != null){
            sbMessageTextView.setVisibility(View.VISIBLE);
            sbMessageTextView.setText(subMessageText);
        }else {
            sbMessageTextView.setVisibility(View.GONE);
        }

        // One full turn around the view's center every 1000 ms, repeating forever.
        Animation anim = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1000);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);

        progressBar.setAnimation(anim);

        if (ThemeUtils.isBlack()) {
            progressBar.setImageResource(R.drawable.black_logo_loading);
            messageTextView.setTextColor(mContext.getResources().getColor(R.color.black_color_FFFFFF));
            rootLayout.setBackgroundResource(com.bravaza.mobilehub.enterprisebundle.R.drawable.black_bg_com_dialog_rc);
        }else {
            progressBar.setImageResource(R.drawable.logo_loading);
            rootLayout.setBackgroundResource(com.bravaza.mobilehub.enterprisebundle.R.drawable.bg_com_dialog_rc);
            messageTextView.setTextColor(mContext.getResources().getColor(R.color.white_color_333333));
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through DialogBase.setContentView, so mRootView is filled as well.
        this.setContentView(R.layout.dialog_loading);
        messageTextView = (TextView)findViewById(R.id.message);
        sbMessageTextView = (TextView)findViewById(R.id.sbmessage);
        progressBar = (ImageView)findViewById(R.id.progressBar);
        rootLayout = (LinearLayout)findViewById(R.id.dialogRoot);
        setViews();
        // Touching outside does not close the dialog.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start so text changed between shows is applied; on the first show setViews
        // therefore runs twice.
        setViews();
    }
    public void setMessageText(String message) {
        mMessageText = message;
    }

    public void setMessageText(String message, String subMessage) {
        mMessageText = message;
        subMessageText = subMessage;
    }
}
