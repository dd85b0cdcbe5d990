/*
 * Shows a loading dialog with a spinning logo, a main message and an optional second line.
 * onCreate inflates the layout and binds the views. setViews then applies the stored texts, starts
 * the rotation and picks colours for the current skin. onStart calls setViews again, so text set
 * through setMessageText after creation shows up the next time the dialog is shown.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;

public class DialogLoading extends DialogBase {
	private TextView messageTextView;
	private TextView sbMessageTextView;

	private ImageView progressBar;
	private String mMessageText;
	private String subMessageText;
	private LinearLayout rootLayout;
	private boolean isHome = false;
	
	public DialogLoading(Context context) {
		super(context);
		// Replaces the context kept by the base class with the application context, which is used
		// here only to read colours.
		mContext = context.getApplicationContext();
	}

	public DialogLoading(Context context,boolean isHome) {
		super(context);
		mContext = context.getApplicationContext();
		this.isHome = isHome;
	}
	/**
	 * Needs the views bound in onCreate, because every view field is used without a null check.
	 */
	private void setViews() {
		if (mMessageText != null) {
			messageTextView.setText(mMessageText);
		}
		// With no sub message the second line is set to GONE, so it takes no space.
		if(subMessageText != null){
			sbMessageTextView.setVisibility(View.VISIBLE);
			sbMessageTextView.setText(subMessageText);
		}else{
			sbMessageTextView.setVisibility(View.GONE);
		}
		// One full turn around the image centre every 1000 ms, restarting without end.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setRepeatCount(Animation.INFINITE);
		progressBar.setAnimation(rotate);
		// The skin is read on each call, so a skin change shows after the dialog is shown again.
		if(SkinManager.get().isBlackSkin()){
			progressBar.setImageResource(R.drawable.black_logo_loading);
		    messageTextView.setTextColor(mContext.getResources().getColor(R.color.black_color_FFFFFF));
			rootLayout.setBackgroundResource(R.drawable.black_bg_com_dialog_rc);
		}else{
			progressBar.setImageResource(R.drawable.logo_loading);
			rootLayout.setBackgroundResource(R.drawable.bg_com_dialog_rc);
			messageTextView.setTextColor(mContext.getResources().getColor(R.color.white_color_333333));
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);

		messageTextView = (TextView) findViewById(R.id.message);
		sbMessageTextView = (TextView) findViewById(R.id.sbmessage);
		progressBar = (ImageView) findViewById(R.id.progressBar);
		rootLayout = (LinearLayout) findViewById(R.id.dialogRoot);
        setViews();
		// Touching outside the dialog does not close it.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        setViews();
	}

	/**
	 * 设置对话框显示消息
	 * 
	 * @param text
	 */
	public void setMessageText(String text) {
		// Only stores the text; it reaches the view on the next setViews call, in onCreate or
		// onStart.
		mMessageText = text;
	}
	
	public void setMessageText(String text,String subText) {
		mMessageText = text;
		subMessageText = subText;
	}
}
