/*
 * Shows finance menu entries as icon-and-title tiles with an edit mode. Outside edit mode, a tap
 * navigates to the entry. If the entry is marked new, the tap also records it as clicked and
 * redraws, which hides its "new" badge. In edit mode, each tile shows a delete tag, and taps on
 * the tile are ignored. Taps on the tag are passed to the registered OnTopClickListener with the
 * row position. The list can be shared with the caller through the second constructor.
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

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BtnModelUtil;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页理财Adapter
 */
public class HomeFinanceTop2Adapter extends RecyclerView.Adapter<HomeFinanceTop2Adapter.ViewHolder> {
    /**
     * It is replaced by the caller's list when the second constructor receives a non-null one.
     */
    private List<DataInfo> datas = new ArrayList<DataInfo>();
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * This flag controls whether the delete tag is shown and whether tile taps navigate;
     * setEditFlag redraws every row so both take effect.
     */
    private boolean editFlag;
    private OnTopClickListener onTopClickListener;

    public HomeFinanceTop2Adapter(Activity context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * When a list is given, it is kept by reference rather than copied. Changes the caller makes
     * later show up here, and setDataList then refills the caller's list too.
     */
    public HomeFinanceTop2Adapter(Activity context, List<DataInfo> mList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        if (mList != null) {
            this.datas = mList;
        }
    }

    @Override
    public HomeFinanceTop2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = mInflater.inflate(R.layout.item_finance_top_menu, parent, false);
        return new HomeFinanceTop2Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeFinanceTop2Adapter.ViewHolder holder, final int position) {
        // The title is only set when the entry and its title are non-null, so a recycled row with
        // a null title keeps the previous text.
        final DataInfo bean = datas.get(position);
        if (bean != null) {
            if (bean.getTitle() != null) {
                holder.titleTextView.setText(bean.getTitle());
            }
        }
        // Prefers originImageUrl whenever it is set and otherwise falls back to getImageUrl, with
        // the theme placeholder shown while loading.
        if (bean.originImageUrl == null) {
            Glide.with(context)
                    .load(bean.getImageUrl())
                    .placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId())
                    .into(holder.iconImageView);
        } else {
            Glide.with(context)
                    .load(bean.originImageUrl)
                    .placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId())
                    .into(holder.iconImageView);
        }

        //new 图标
        if (bean != null && bean.getNewOfVersion() != null && "1".equals(bean.getNewOfVersion())) {
            // The badge shows only for entries flagged "1" whose title has not yet been recorded
            // as clicked, so two entries sharing a title share one badge state.
            if (!BtnModelUtil.isNewBtnHaveClick(bean.getTitle(), LauncherApplicationAgent.getInstance().getApplicationContext())) {
                holder.iconImgNew.setVisibility(View.VISIBLE);
            } else {
                holder.iconImgNew.setVisibility(View.GONE);
            }
        } else {
            holder.iconImgNew.setVisibility(View.GONE);
        }
        if (editFlag) {
            // The delete drawable is set again on every bind, so recycled holders always show the
            // right icon.
            holder.imgTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_menu_delete));
            holder.imgTag.setVisibility(View.VISIBLE);
        } else {
            holder.imgTag.setVisibility(View.GONE);
        }
        holder.imgTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopClickListener != null) {
                    // Passes the position captured at bind time; the listener is optional and a
                    // tap does nothing when none is set.
                    onTopClickListener.onTagClicked(v, position);
                }

            }
        });
        holder.clickLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editFlag) {
                    return;
                } else {
                    NavigationUtils.navigationProcessing(context, bean);
                    if (bean.getNewOfVersion() != null && "1".equals(bean.getNewOfVersion())) {
                        // Records the click under the entry title, the same key the badge check
                        // reads, and redraws so the badge disappears.
                        BtnModelUtil.setNewBtnClickList(bean.getTitle(), LauncherApplicationAgent.getInstance().getApplicationContext());
                        notifyDataSetChanged();
                    }
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDataList(List<DataInfo> datas) {
        // Copies first because this.datas may be the very list passed in, for example the one
        // shared through the constructor; clearing it before addAll would otherwise empty the
        // source and leave the adapter empty.
        List<DataInfo> copy = new ArrayList<DataInfo>(datas);
        this.datas.clear();
        this.datas.addAll(copy);
        notifyDataSetChanged();
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
        notifyDataSetChanged();
    }

    public void setOnTopClickListener(OnTopClickListener onTopClickListener) {
        this.onTopClickListener = onTopClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView iconImageView, iconImgNew, imgTag;
        LinearLayout clickLinearLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.home_menu_name);
            iconImageView = (ImageView) itemView.findViewById(R.id.home_menu_icon);
            clickLinearLayout = (LinearLayout) itemView.findViewById(R.id.home_menu_click);
            iconImgNew = (ImageView) itemView.findViewById(R.id.img_new);
            imgTag = (ImageView) itemView.findViewById(R.id.img_tag);
        }
    }

    /**
     * Called when a tile's delete tag is tapped, with that tile's position from its last bind.
     */
    public interface OnTopClickListener {
        void onTagClicked(View view, int position);
    }
}
