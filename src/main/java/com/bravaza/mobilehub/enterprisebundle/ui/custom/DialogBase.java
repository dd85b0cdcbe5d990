/*
 * Base dialog that holds common handles for subclasses and connects to EventPoster while on
 * screen. show registers the dialog and dismiss unregisters it, so events posted in between reach
 * onEvent. Each setContentView variant looks up the dialogRoot view into mRootView, which is null
 * if the layout has no view with that id.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravaza.mobilehub.enterprisebundle.R;

public class DialogBase extends EmptyDialog implements EventPoster.EventListener {

    protected View mRootView;
    protected Handler mHandler;
    protected LayoutInflater mLayoutInflater;
    protected Context mContext;
    protected OnUserActionListener mListener;

    public DialogBase(Context context) {
        super(context);
        mContext = context;
        // The no-argument Handler binds to the looper of the thread that constructs the dialog.
        mHandler = new Handler();
        mLayoutInflater = this.getLayoutInflater();
    }

    @Override
    public void dismiss() {
        // Unregistering first stops events from reaching a closing dialog; until dismiss runs, the
        // static listener list keeps a reference to it.
        EventPoster.unregister(this);
        super.dismiss();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mRootView = findViewById(R.id.dialogRoot);
    }

    public void setOnUserActionListener(OnUserActionListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        EventPoster.register(this);
    }

    @Override
    public void onEvent(int event, Object param) {

    }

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

    public interface OnUserActionListener {
        void onUserAction(int action, Object param);
    }
}
