/*
 * Shows a bottom-anchored, full-width share sheet listing two share targets in a two-column grid,
 * plus a cancel button. build() creates and shows the fragment immediately and returns it, so
 * callers chain setCancel and setOnItemClickListener after it is shown. Tapping a target reports
 * its position and ShareModel to the listener, when one is set, and then dismisses the dialog.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogFragment extends DialogFragment {

    /**
     * Read only by the Back-key listener installed in onCreateDialog.
     */
    private boolean cancelable = true;
    /**
     * Kept across onCreateDialog calls on the same instance, so the item list is built once.
     */
    private ShareAdapter mAdapter;

    /**
     * show() is called with an empty tag before any listener can be set, so the listener has to be
     * attached to the returned instance.
     */
    public static ShareDialogFragment build(Activity activity) {
        ShareDialogFragment dialog = new ShareDialogFragment();
        dialog.show(activity.getFragmentManager(), "");
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog uses ActionSheetDialogStyle and is resized to full width and content height,
        // pinned to the bottom of the screen; touching outside closes it.
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning true consumes the back key, so only while cancelable is false Back does
                // not close the dialog through this listener.
                return !cancelable && i == KeyEvent.KEYCODE_BACK;
            }
        });

        TextView tv_shareTo = (TextView) dialog.findViewById(R.id.tv_shareTo);
        LinearLayout ll_content= (LinearLayout) dialog.findViewById(R.id.ll_content);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        Button btn_cancle = (Button) dialog.findViewById(R.id.btn_cancle);
        // Two columns, so the two entries sit side by side in a single row.
        recyclerView.setLayoutManager((new GridLayoutManager(getActivity(), 2)));
        if (mAdapter == null) {
            mAdapter = new ShareAdapter(getActivity());
        }
        recyclerView.setAdapter(mAdapter);
        ThemeUtils.getInstance().setLayoutBackground(ll_content,R.drawable.bg_share,R.drawable.bg_share_2);

        // The black theme recolours the heading and the cancel button; other themes keep the
        // layout's own colours.
        if (ThemeUtils.isBlack()){
            tv_shareTo.setTextColor(getResources().getColor(R.color.black_color_B3B3B3));
            btn_cancle.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
            btn_cancle.setTextColor(getResources().getColor(R.color.black_color_B3B3B3));
        }
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    /**
     * Forwards to DialogFragment.setCancelable and returns this, for chaining after build().
     */
    public ShareDialogFragment setCancel(boolean cancelable) {
        this.setCancelable(cancelable);
        return this;
    }

    /**
     * Fixed two-item adapter whose labels come from the fragment's string resources, so it is only
     * constructed while the fragment is attached.
     */
    class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {

        private List<ShareModel> listData = new ArrayList<>();
        private LayoutInflater mLayoutInfater;

        public ShareAdapter(Context context) {
            // Share types 8 and 16 travel unchanged into ShareModel.shareType, for the listener to
            // act on.
            listData.add(new ShareModel(8, R.drawable.weixin, getString(R.string.label_weixin)));
            listData.add(new ShareModel(16, R.drawable.weixin_timeline, getString(R.string.label_WeixinTimeLine)));

            mLayoutInfater = LayoutInflater.from(context);

        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, final int position) {

            // Title, black-theme colour and icon come from the item at this position, and the
            // click listener is replaced on every bind.
            holder.title.setText(listData.get(position).name);
            if (ThemeUtils.isBlack()){
                holder.title.setTextColor(getResources().getColor(R.color.black_color_B3B3B3));
            }
            holder.icon.setImageResource(listData.get(position).iconResId);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap always closes the dialog. With no listener set (as after the activity
                    // is recreated, which does not keep it), nothing else happens.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, listData.get(position));
                    }
                    dismiss();
                }
            });
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareViewHolder(mLayoutInfater.inflate(R.layout.item_share, parent, false));
        }

        public class ShareViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView title;
            View mView;

            public ShareViewHolder(View itemView) {
                super(itemView);
                mView = itemView;

                icon = (ImageView) itemView.findViewById(R.id.icon_iv);
                title = (TextView) itemView.findViewById(R.id.title_tv);
            }
        }
    }

    /**
     * Receives taps on share items; stays null until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ShareModel shareModel);
    }

    /**
     * Immutable description of one share target: the type passed back to the listener, the icon
     * resource, and the label shown under it.
     */
    public static class ShareModel {
        public ShareModel(final int shareType, final int iconResId, final String name) {
            this.shareType = shareType;
            this.iconResId = iconResId;
            this.name = name;
        }

        public final int shareType;
        public final int iconResId;
        public final String name;
    }
}
