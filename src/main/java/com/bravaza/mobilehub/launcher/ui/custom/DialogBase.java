/*
 * Base dialog that keeps a root-view reference and joins the event bus while shown. show()
 * registers the dialog with EventPoster after the window appears, and dismiss() unregisters it, so
 * onEvent only reaches dialogs that are showing. Each setContentView variant looks up
 * R.id.dialogRoot again, so mRootView follows the layout that was set last.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravaza.mobilehub.launcher.R;

/**
 * 所有dialog父类
 *
 */
public class DialogBase extends EmptyDialog implements EventPoster.EventListener {
	public interface OnUserActionListener {
		void onUserAction(int action, Object extraData);
	}
	
	protected Context mContext;
	
	protected LayoutInflater mLayoutInflater;
	protected Handler mHandler;
	protected View mRootView;
	protected OnUserActionListener mListener;
	public DialogBase(Context context) {
		super(context);
		mContext = context;
		mHandler = new Handler();
		mLayoutInflater = getLayoutInflater();
	}
	
	/**
	 * Unregistering comes first and does not depend on isShowing, so the listener is released even
	 * when the window is already gone.
	 */
	public void dismiss() {
		EventPoster.unregister(this);
		if (this.isShowing()) {			
			super.dismiss();
		}
	}
	
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Null when the layout has no view with id dialogRoot.
		mRootView = findViewById(R.id.dialogRoot);
	}
	
	public void setOnUserActionListener(OnUserActionListener l) {
		mListener = l;
	}
	
	public void show() {
		super.show();
		EventPoster.register(this);
	}

	/**
	 * Does nothing here; subclasses override it to react to posted events.
	 */
	@Override
	public void onEvent(int eventId, Object param) {
		
	}

	/** 改用自定义布局 */
	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		mRootView = findViewById(R.id.dialogRoot);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		mRootView = findViewById(R.id.dialogRoot);
	}
}
