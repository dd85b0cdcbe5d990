/*
 * Renders module entries as a menu grid in one of two modes, chosen by the type string passed to
 * the constructor. In mode "1" the list is the user's own menu. Every entry but the last carries a
 * delete badge that reports to SubMenuChangerdListener, and the last entry is a fixed-icon trigger
 * that switches the shared DataCenter business-menu flag on. In mode "2" badges appear only while
 * that flag is on, showing add or delete according to each entry's imageTag and reporting to
 * AddItemListener. With the flag off, tapping an entry navigates to it; the flag lives in a
 * singleton, so it is shared with any other code reading DataCenter.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.utils.DataCenter;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class BusinessMenuSubAdapter extends RecyclerView.Adapter<BusinessMenuSubAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        ImageView icon;
        ImageView imgTag;
        LinearLayout ll_item;

        public ViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            icon = view.findViewById(R.id.img_icon);
            imgTag = view.findViewById(R.id.img_tag);
            ll_item = view.findViewById(R.id.layout_DynEHRBtn);
        }
    }

    /**
     * Callbacks for mode "1": deleteItem comes from a badge tap, and setPositionType(1, "") comes
     * from tapping the last entry outside edit mode.
     */
    public interface SubMenuChangerdListener {
        void deleteItem(int position, HomeModel.ModuleBean dataBean);

        void setPositionType(int type, String typePosition);
    }

    public void setChatListener(SubMenuChangerdListener menuChangerdListener) {
        this.menuChangerdListener = menuChangerdListener;
    }

    private SubMenuChangerdListener menuChangerdListener;

    /**
     * Callbacks for badge taps in the other modes; imageTag of the tapped entry picks which one
     * fires, and the adapter refreshes right after either call, so any change the listener made to
     * the list or the flags shows at once.
     */
    public interface AddItemListener {
        void addItem(int position, HomeModel.ModuleBean dataBean);

        void groupDeleteItem(int position, HomeModel.ModuleBean dataBean);
    }

    public void setMenuListener(AddItemListener addItemListener) {
        this.addItemListener = addItemListener;
    }

    private AddItemListener addItemListener;

    private List<HomeModel.ModuleBean> mListData;
    private LayoutInflater mLiLayoutInflater;
    private Activity mActivity;
    /**
     * Mode selector compared against "1" and "2"; any other value takes the non-"1" branches for
     * icon loading and item clicks.
     */
    private String mType;
    /**
     * While true, the item click handler does nothing in any mode, and in mode "1" the last entry
     * is hidden.
     */
    private boolean isEdit = false;

    public BusinessMenuSubAdapter(List<HomeModel.ModuleBean> mListData, Activity mActivity, String type) {
        this.mListData = mListData;
        this.mActivity = mActivity;
        this.mLiLayoutInflater = LayoutInflater.from(mActivity);
        this.mType = type;
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * Only stores the flag; rows already bound keep their visibility and pick up the change only
     * when the caller refreshes the adapter.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HomeModel.ModuleBean moduleBean = mListData.get(position);
        if (moduleBean != null) {
            holder.tv_title.setText(moduleBean.title);
            // In mode "1" the last position is the trigger entry and gets a fixed drawable instead
            // of its imageUrl, e.g. with five entries position 4 gets the fixed icon while
            // positions 0 to 3 load their URLs.
            if (mType.equals("1")) {
                if (position == mListData.size() - 1) {
                    // Visibility is set on every branch because a recycled view keeps whatever an
                    // earlier bind left.
                    if (isEdit) {
                        holder.ll_item.setVisibility(View.GONE);
                    } else {
                        holder.ll_item.setVisibility(View.VISIBLE);
                    }
                    holder.icon.setImageDrawable(mActivity.getDrawable(R.drawable.icon_menu_gengduo));
                } else {
                    holder.ll_item.setVisibility(View.VISIBLE);
                    Glide.with(mActivity).load(moduleBean.imageUrl).placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId()).into(holder.icon);
                }
            } else {
                Glide.with(mActivity).load(moduleBean.imageUrl).placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId()).into(holder.icon);
            }
        }

        if (mType.equals("1")) {
            if (position != mListData.size() - 1) {
                holder.imgTag.setVisibility(View.VISIBLE);
                holder.imgTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_menu_delete));
            } else {
                holder.imgTag.setVisibility(View.GONE);
            }
        } else if (mType.equals("2")) {
            if (DataCenter.getInstance().isBusinessMenuTag() && moduleBean != null) {
                // A null element gets no badge.
                if (!moduleBean.imageTag) {
                    holder.imgTag.setVisibility(View.VISIBLE);
                    holder.imgTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_menu_add));
                } else {
                    holder.imgTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_menu_delete));
                    holder.imgTag.setVisibility(View.VISIBLE);
                }
            } else {
                holder.imgTag.setVisibility(View.GONE);
            }
        }

        // The listeners capture position and moduleBean at bind time, so callbacks receive the
        // values from the latest bind of this row.
        holder.imgTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType.equals("1")) {
                    if (menuChangerdListener != null) {
                        menuChangerdListener.deleteItem(position, moduleBean);
                    }
                } else {
                    // Badge taps outside mode "1" are ignored while the shared flag is off,
                    // matching the hidden badge.
                    if (DataCenter.getInstance().isBusinessMenuTag()) {
                        if (moduleBean.imageTag) {
                            addItemListener.groupDeleteItem(position, moduleBean);
                            notifyDataSetChanged();
                        } else {
                            addItemListener.addItem(position, moduleBean);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEdit) {
                    if (mType.equals("1")) {
                        // Tapping the trigger turns the shared flag on and rebinds every row of
                        // this adapter; mode "2" rows read that flag when they are bound to decide
                        // whether to show badges.
                        if (position == mListData.size() - 1) {
                            DataCenter.getInstance().setBusinessMenuTag(true);
                            notifyDataSetChanged();
                            if (menuChangerdListener != null) {
                                menuChangerdListener.setPositionType(1, "");
                            }
                        }
                    } else {
                        // With the flag off the tap navigates, but it returns early unless
                        // NoMoreClickUtils.isFastClick() returns true.
                        if (!DataCenter.getInstance().isBusinessMenuTag()) {
                            if (!NoMoreClickUtils.isFastClick()) {
                                return;
                            }
                            NavigationUtils.navigationProcessing(mActivity, moduleBean);
                        }
                    }
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLiLayoutInflater.inflate(R.layout.item_menu, parent, false));
    }
}
