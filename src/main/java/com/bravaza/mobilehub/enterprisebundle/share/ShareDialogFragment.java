/*
 * Shows a bottom-anchored sheet that lists share targets in a two-column grid and reports taps to
 * a listener the caller supplies. The static build method creates a fragment, shows it and keeps
 * it in a static field, which setCancel then returns so calls can be chained. The framework later
 * calls onCreateDialog, which sets up the window and attaches a lazily created adapter. The
 * adapter's click handler reads the listener only when a tap happens, so the listener can be set
 * after build returns.
 */
package com.bravaza.mobilehub.enterprisebundle.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.enterprisebundle.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends DialogFragment {
    /**
     * Holds the instance from the latest build call; each call to build replaces it.
     */
    static ShareDialogFragment bottomDialogFragment;

    /**
     * Shows the fragment at once through the activity's fragment manager with an empty tag; the
     * framework creates the dialog afterwards through onCreateDialog.
     */
    public static ShareDialogFragment build(Activity activity){
        bottomDialogFragment = new ShareDialogFragment();
        bottomDialogFragment.show(activity.getFragmentManager(), "");
        return bottomDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 获取Dialog布局
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        // requestWindowFeature must come before setContentView, otherwise the window rejects the
        // feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_layout);

        // Lets a tap outside the sheet cancel it.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the window to the bottom edge at full screen width.
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is a fixed 77dp converted to pixels and truncated by the cast; for example,
        // at density 1.5 it is 115.5, which becomes 115 px.
        wl.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 77, getResources().getDisplayMetrics());
        window.setAttributes(wl);

        // Returning true consumes the back key, so only while cancelable is false Back does not
        // close the dialog through this listener.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return !cancelable && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // Two columns, so the two fixed entries sit side by side in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter is kept on the fragment, so a dialog recreated on the same instance reuses
        // it instead of rebuilding the list.
        if (mAdapter == null) {
            mAdapter = new ShareAdapter(getActivity());
        }

        recyclerView.setAdapter(mAdapter);
        return dialog;

    }

    private boolean cancelable = true;

    /**
     * Forwards to DialogFragment.setCancelable and returns the instance stored by the latest build
     * call, not necessarily this one.
     */
    public ShareDialogFragment setCancel(boolean cancel) {
        this.setCancelable(cancel);
        return bottomDialogFragment;
    }

    private ShareAdapter mAdapter;

    /**
     * Backs the grid with a list of two share targets built in the constructor; the list is not
     * changed afterwards.
     */
    class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
        private List<ShareModel> listData = new ArrayList<>();
        private LayoutInflater mLayoutInfater;

        public ShareAdapter(Context context) {
            // The first constructor argument becomes ShareModel.shareType, which the click
            // listener receives so it can tell the targets apart.
            listData.add(new ShareModel(16, R.drawable.ic_share_wechat_timeline, "朋友圈"));
            listData.add(new ShareModel(8, R.drawable.ic_share_wechat, "微信"));
            mLayoutInfater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, final int position) {
            holder.title.setText(listData.get(position).name);
            holder.icon.setImageResource(listData.get(position).iconResId);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, listData.get(position));
                    }

                }
            });
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches item views itself.
            return new ShareViewHolder(mLayoutInfater.inflate(R.layout.item_share, parent, false));
        }

        public class ShareViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            ImageView icon;
            View mView;

            public ShareViewHolder(View mView) {
                super(mView);
                this.mView = mView;
                this.icon = (ImageView) mView.findViewById(R.id.icon_iv);
                this.title = (TextView) mView.findViewById(R.id.title_tv);
            }
        }

    }

    /**
     * Immutable description of one share target: an icon drawable id, a type code and a label.
     */
    public static class ShareModel {
        public final int iconResId;
        public final int shareType;
        public final String name;

        public ShareModel(int type, int iconResId, String name) {
            this.shareType = type;
            this.iconResId = iconResId;
            this.name = name;
        }
    }

    // 1.定义回调接口
    public interface OnItemClickListener {
        void onItemClick(int position, ShareModel shareModel);
    }

    // 2.定义内部全局的回调接口实例
    private OnItemClickListener onItemClickListener;

    // 3.定义一个方法给外部接口赋值
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
