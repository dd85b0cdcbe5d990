/*
 * Shows a bottom-anchored sheet with a title, a left button, an optional right button and a list
 * of BottomModel rows drawn by an inner RecyclerView adapter. Callers configure it through chained
 * setters that only store fields, and onCreateDialog reads those fields when the dialog window is
 * built. The fragment and its adapter share one row list object, so the data setters change it in
 * place and notify the adapter once one exists. Each row's layoutType picks its layout and the
 * index reported to the callbacks. Every button or row tap runs its callback and then dismisses
 * the sheet.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BottomModel;
import com.bravaza.mobilehub.launcher.ui.activity.QRCodeAddCardActivity;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Owned by the fragment and handed to the adapter by reference, so it is cleared and refilled,
     * never replaced.
     */
    private List<BottomModel> listData=new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemCancelClickListener onItemCancelClickListener;
    private String leftStr;
    private String rightStr;
    private String title;
    private View.OnClickListener btnRightClick;
    private View.OnClickListener btnLeftClick;
    private int leftImageRes = -1;
    private boolean cancelable=true;
    /**
     * Chooses the window height in onCreateDialog: false gives half the display height, true gives
     * a quarter.
     */
    private boolean heightWrp=false;

    /**
     * show() commits a fragment transaction, which Android runs asynchronously, so setters chained
     * on the returned instance in the same call still run before onCreateDialog reads the fields.
     */
    public static BottomDialogFragment build(Activity activity) {
        BottomDialogFragment bottomDialogFragment = new BottomDialogFragment();
       bottomDialogFragment.show(activity.getFragmentManager(),"");
        return bottomDialogFragment;
    }

    public BottomDialogFragment(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left: {
                if (btnLeftClick != null) {
                    btnLeftClick.onClick(v);
                }
                break;
            }
            case R.id.tv_right: {
                if (btnRightClick != null) {
                    btnRightClick.onClick(v);
                }
                break;
            }
        }

        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
        dialog.setContentView(R.layout.dialog_bottom_layout);
        dialog.setCanceledOnTouchOutside(true);
        // Both branches pin the window to the bottom at full width and differ only in height.
        if(!heightWrp){
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Integer division on the display height: a 1920-pixel display gives 960 here and 480
            // in the quarter-height branch.
            lp.height = 1*getActivity().getWindowManager().getDefaultDisplay().getHeight()/2;
            dialogWindow.setAttributes(lp);
        }else{
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = 1*getActivity().getWindowManager().getDefaultDisplay().getHeight()/4;
            dialogWindow.setAttributes(lp);
        }

        TextView tvTitle = (TextView) dialog.findViewById(R.id.common_title_tv);
        TextView btnLeft = (TextView) dialog.findViewById(R.id.tv_left);
        TextView btnRight = (TextView) dialog.findViewById(R.id.tv_right);
        LinearLayout llRoot = (LinearLayout) dialog.findViewById(R.id.ll_dialog);
        // The root background follows the app theme, black for the dark theme and white otherwise.
        if (ThemeUtils.isBlack()) {
            llRoot.setBackgroundColor(getActivity().getResources().getColor(R.color.black));
        } else {
                llRoot.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        }

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        // The left button always gets the click handler, while the right one is wired only when it
        // has text, since it stays hidden otherwise.
        btnLeft.setOnClickListener(this);
        if (TextUtils.isEmpty(rightStr)) {
            btnRight.setVisibility(View.GONE);
        } else {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(rightStr);
            btnRight.setOnClickListener(this);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                // Returning true consumes the key, so while cancelable is true the back key stops
                // here; every other key returns false and passes on to the dialog.
                return cancelable&&i == KeyEvent.KEYCODE_BACK;
            }
        });
        RecyclerView bottomRecyclerView= (RecyclerView)dialog.findViewById(R.id.recyclerView);
        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reusing an existing adapter keeps it bound to the same listData object if the dialog is
        // built again.
        if (mAdapter == null) {
            mAdapter = new BottomAdapter(listData, getActivity());
        }
        bottomRecyclerView.setAdapter(mAdapter);
        return dialog;
    }
    /**
     * Null until the first onCreateDialog, which is why the data setters check it before
     * notifying.
     */
    private BottomAdapter mAdapter;

    /**
     * Replaces the rows with a copy of the caller's list and, unlike setData, adds no header row.
     */
    public BottomDialogFragment seOthertData(List<BottomModel> listData){
        this.listData.clear();
        this.listData.addAll(listData);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }


    public BottomDialogFragment setBtnLeftClick(View.OnClickListener btnLeftClick) {
        this.btnLeftClick = btnLeftClick;
        return this;
    }

    public BottomDialogFragment setBtnRightClick(final View.OnClickListener btnRightClick) {
        this.btnRightClick = btnRightClick;
        return this;
    }

    public BottomDialogFragment setCancel(boolean cancelable) {
        // Delegates to DialogFragment.setCancelable and leaves the cancelable field read by the
        // key listener unchanged.
        this.setCancelable(cancelable);
        return this;
    }
    /**
     * Puts the "add new card" row (layoutType 2) at index 0 of the rows, followed by a copy of the
     * caller's list, which is left unchanged. Because of this header, data rows sit one position
     * later than in the caller's list.
     */
    public BottomDialogFragment setData(List<BottomModel> listData) {
        this.listData.clear();
        this.listData.add(new BottomModel(2,"添加新卡"));
        this.listData.addAll(listData);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public BottomDialogFragment setHeight(boolean wrapHeight) {
        this.heightWrp=wrapHeight;
        return this;
    }

    public BottomDialogFragment setLeftImageDefault() {
        this.leftImageRes = R.drawable.cancle;
        return this;
    }

    public BottomDialogFragment setLeftImageRes(int leftImageRes) {
        this.leftImageRes = leftImageRes;
        return this;
    }

    public BottomDialogFragment setLeftText(String leftStr) {
        this.leftStr = leftStr;
        return this;
    }

    /**
     * Set this before the rows are bound, because binding shows the cancel icon only when this
     * listener is present.
     */
    public BottomDialogFragment setOnItemCancelClickListener(OnItemCancelClickListener onItemCancelClickListener) {
        this.onItemCancelClickListener = onItemCancelClickListener;
        return this;
    }

    public BottomDialogFragment setOnItemClickBtnListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public BottomDialogFragment setRightBtnString(String rightStr) {
        this.rightStr = rightStr;
        return this;
    }

    public BottomDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }


    /**
     * Keeps a reference to the fragment's row list rather than a copy, so notifyDataSetChanged
     * after a data setter sees the new rows.
     */
    private class BottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<BottomModel> list;
        private LayoutInflater mLayoutInfater;

        public BottomAdapter(List<BottomModel> list, Context context) {
            this.list = list;
            mLayoutInfater = LayoutInflater.from(context);
        }

       @Override
        public int getItemViewType(int position) {
           // The row's layoutType doubles as the view type, so onCreateViewHolder and
           // onBindViewHolder branch on the same value.
           return this.list.get(position).layoutType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 2 gets the add-card layout and holder. Type 1010 and every other type use
            // Item1Holder, with 1010 using a separate layout.
            switch (viewType){
                case 2://添加新卡
                    return new Item2Holder(mLayoutInfater.inflate(R.layout.dialog_bottom_item_add,parent,false));
                case 1010:
                    return new Item1Holder(mLayoutInfater.inflate(R.layout.dialog_bottom_item_nopc,parent,false));
                default:
                    return new Item1Holder(mLayoutInfater.inflate(R.layout.dialog_bottom_item,parent,false));
            }
        }

        @Override
        public int getItemCount() {
            return this.list.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 2://添加新卡
                    Item2Holder mItem2Holder=(Item2Holder)holder;
                    mItem2Holder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The add row opens the card-adding screen for a result on the host
                            // activity and then closes the sheet.
                            QRCodeAddCardActivity.startActForResult(getActivity());
                            dismiss();
                        }
                    });
                    break;
                case 1010:
                    Item1Holder mItem1Holder=(Item1Holder)holder;
                    mItem1Holder.mTvContent.setText(this.list.get(position).content);
                    mItem1Holder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Type 1010 rows report the adapter position unchanged to onItemClick
                            // and to their cancel callback below.
                            if (onItemClickListener!=null){
                                onItemClickListener.onItemClick(position,BottomAdapter.this.list.get(position));
                            }
                            dismiss();
                        }
                    });
                    // findViewById returns null when the inflated layout has no iv_cancel view, so
                    // the cancel icon is handled only when it exists.
                    if (mItem1Holder.mCancelView!=null){
                        if (onItemCancelClickListener!=null){
                            mItem1Holder.mCancelView.setVisibility(View.VISIBLE);
                        }else{
                            mItem1Holder.mCancelView.setVisibility(View.GONE);
                        }
                        mItem1Holder.mCancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onItemCancelClickListener!=null){
                                    onItemCancelClickListener.onCancel(position,BottomAdapter.this.list.get(position));
                                }
                                dismiss();
                            }
                        });
                    }
                    break;
                default:
                    Item1Holder mItem1Holder1=(Item1Holder)holder;
                    mItem1Holder1.mTvContent.setText(this.list.get(position).content);
                    mItem1Holder1.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onItemClickListener!=null){
                                // Subtracting one undoes the header row that setData puts first.
                                // With rows [add, A, B], tapping B at adapter position 2 reports
                                // index 1, which is B's index in the list the caller passed.
                                onItemClickListener.onItemClick(position-1,BottomAdapter.this.list.get(position));
                            }
                            dismiss();
                        }
                    });
                    if (mItem1Holder1.mCancelView!=null){
                        // The cancel icon shows only if a cancel listener was registered before
                        // this row was bound.
                        if (onItemCancelClickListener!=null){
                            mItem1Holder1.mCancelView.setVisibility(View.VISIBLE);
                        }else{
                            mItem1Holder1.mCancelView.setVisibility(View.GONE);
                        }
                        mItem1Holder1.mCancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onItemCancelClickListener!=null){
                                    // The cancel callback gets the same shifted index as the row
                                    // click, along with the row's own model.
                                    onItemCancelClickListener.onCancel(position-1,BottomAdapter.this.list.get(position));
                                }
                                dismiss();
                            }
                        });
                    }
                    break;
            }


        }

        /**
         * Holds the text row used for type 1010 and every type other than 2. mCancelView may be
         * null, depending on the inflated layout.
         */
        public class Item1Holder extends RecyclerView.ViewHolder {
            public TextView mTvContent;
            public View view;
            public ImageView mCancelView;
            public Item1Holder(View itemView) {
                super(itemView);
                this.view=itemView;
                mTvContent=(TextView) itemView.findViewById(R.id.tv_content);
                mCancelView=(ImageView)itemView.findViewById(R.id.iv_cancel);
            }

        }

        /**
         * Holder for the add-card header row. Its click handler is attached in onBindViewHolder.
         */
        public class Item2Holder extends RecyclerView.ViewHolder {
            public View view;
            public Item2Holder(View itemView) {
                super(itemView);
                this.view=itemView;
                ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
                // Picks the plain or the gold add icon to match the current theme when the holder
                // is created.
                ThemeUtils.getInstance().setImageIcon(iv_add,R.mipmap.icon_add,R.mipmap.icon_add_gold);
            }

        }
    }

    /**
     * Receives the index computed in onBindViewHolder, which is shifted by one for rows other than
     * type 1010, together with the tapped row's model.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, BottomModel bottomModel);
    }
    /**
     * Called from a row's cancel icon with the same index rules as OnItemClickListener. The sheet
     * is dismissed right after it returns.
     */
    public interface  OnItemCancelClickListener{
        public void onCancel(int position, BottomModel bottomModel);
    }

}
