/*
 * Renders a horizontal tab strip and drives a shared preview ImageView from it. setDatas marks the
 * first item selected, sizes each tab to a fifth of the given width or an equal share when there
 * are fewer than five, and stores the preview view. Tapping a tab title makes that tab the only
 * selected one and rebinds all tabs so the indicator and accent color move. If the item has an
 * image URL, the tap loads it into the preview and points the preview's click at
 * setOnClickHandler, which navigates and uploads a click event.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class NewHomeTabAdapter extends RecyclerView.Adapter<NewHomeTabAdapter.ViewHolder> {

    private Context context;
    private List<DataInfo> datas = new ArrayList<>();
    private ImageView showImageView;
    /**
     * Total strip width from the constructor, shared out among the tabs in setDatas.
     */
    private int mWidth;
    /**
     * Set only in setDatas and 0 until then.
     */
    private int perWidth;//每个菜单的宽度
    private int moudleId = 0;

    public NewHomeTabAdapter(Context context, int mWidth) {
        this.context = context;
        this.mWidth = mWidth;
    }

    /**
     * Clears the flag on every item before setting one, so only the chosen tab stays selected.
     */
    private void setSelect(int select) {
        for (DataInfo bean : datas) {
            bean.setSelect(false);
        }
        // The select argument must be a valid index into the stored items.
        datas.get(select).setSelect(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<DataInfo> datas, ImageView showImageView) {
        // Marks the first item of the caller's list before copying, so the list must not be empty.
        // The flag is set on the same DataInfo objects the adapter then holds.
        datas.get(0).setSelect(true);
        if (datas.size() >= 5) {
            // Five or more tabs each get a fifth of the width: 1080 with 7 tabs gives 216 each.
            // Fewer tabs split it evenly with integer division, so 1000 with 3 tabs gives 333.
            this.perWidth = mWidth / 5;
        } else {
            this.perWidth = mWidth / datas.size();
        }
        this.datas.clear();
        this.datas.addAll(datas);
        // Kept for later tab clicks to update. If it is null, a click only moves the selection.
        this.showImageView = showImageView;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        View isSelectView;
        View noSelectView;
        LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.home_tab_title);
            isSelectView = itemView.findViewById(R.id.home_tab_isselect);
            noSelectView = itemView.findViewById(R.id.home_tab_noselect);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.home_tab_ll);
        }
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }

    /**
     * Also callable from outside. The context must be an Activity because of the cast.
     */
    public void setOnClickHandler(DataInfo bean) {
        NavigationUtils.navigationProcessing((Activity) context, bean);
        new BehavorUtils().blockClickBehavior(moudleId + "", "", bean.getTitle(), bean.getOnclickUrl()).uploadAll();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DataInfo bean = datas.get(position);
        if (bean == null) {
            return;
        }
        // Each bind overwrites the layout's width with perWidth, so every tab gets the width
        // computed in setDatas.
        ViewGroup.LayoutParams p = holder.linearLayout.getLayoutParams();
        p.width = perWidth;
        holder.linearLayout.setLayoutParams(p);
        // Each branch sets both indicator views and the text color so a recycled holder drops its
        // previous tab's look.
        if (bean.isSelect()) {
            holder.isSelectView.setVisibility(View.VISIBLE);
            holder.noSelectView.setVisibility(View.GONE);
            holder.titleTextView.setTextColor(ThemeUtils.getInstance().getColorAccent());
        } else {
            holder.isSelectView.setVisibility(View.GONE);
            holder.noSelectView.setVisibility(View.VISIBLE);
            holder.titleTextView.setTextColor(ThemeUtils.getInstance().getColor66ToB3());
        }
        holder.titleTextView.setText(bean.getTitle());
        // Only the title text takes taps, not the whole item view.
        holder.titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelect(position);
                // Without a preview view or an image URL, the preview keeps its previous image and
                // click target.
                if (showImageView != null && bean.getImageUrl() != null) {
                    Glide.with(context).load(bean.getImageUrl()).into(showImageView);
                    showImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setOnClickHandler(bean);
                        }
                    });
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_home_tab, parent, false);
        return new ViewHolder(rootView);
    }
}
