/*
 * Shows every item of a DataInfo list as a menu entry with a title, an icon and an optional "new"
 * badge. Icons load with Glide and use the theme's placeholder. The badge appears only for items
 * whose newOfVersion is "1" and whose autoId BtnModelUtil has not recorded as clicked. A click
 * records the autoId and refreshes so the badge hides. Each click also navigates, uploads a click
 * event with the module id, and then forwards the view and position to an optional
 * OnItemClickListener.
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

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.BtnModelUtil;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class NewHomeMenuAdapter extends RecyclerView.Adapter<NewHomeMenuAdapter.ViewHolder> {

    private Context context;
    /**
     * Optional. While it is null, clicks only navigate, log and update the badge.
     */
    private OnItemClickListener onItemClickListener;
    private List<DataInfo> datas = new ArrayList<>();
    /**
     * Sent as a string in every click event and read at click time. It is 0 until set.
     */
    private int moudleId = 0;

    public NewHomeMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        }
        // No cap: every stored item gets an entry.
        return datas.size();
    }

    public void setDatas(List<DataInfo> datas) {
        this.datas.clear();
        // Refills the adapter's own list. The argument must not be null, because addAll reads it.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView iconImageView;
        LinearLayout clickLinearLayout;
        ImageView iconImgNew;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.home_menu_name);
            iconImageView = (ImageView) itemView.findViewById(R.id.home_menu_icon);
            clickLinearLayout = (LinearLayout) itemView.findViewById(R.id.home_menu_click);
            iconImgNew = (ImageView) itemView.findViewById(R.id.img_new);
        }
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DataInfo bean = datas.get(position);
        if (bean == null) {
            return;
        }
        holder.titleTextView.setText(bean.getTitle());

        Glide.with(context).load(bean.getImageUrl())
                .placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId())
                .into(holder.iconImageView);
        // Only the string "1" makes an item badge-eligible. Null or any other value hides the
        // badge.
        if (bean.getNewOfVersion() != null && "1".equals(bean.getNewOfVersion())) {
            // The clicked state is looked up per autoId using the application context from
            // LauncherApplicationAgent, not the adapter's context.
            if (!BtnModelUtil.isNewBtnHaveClick(bean.getAutoId(), LauncherApplicationAgent.getInstance().getApplicationContext())) {
                holder.iconImgNew.setVisibility(View.VISIBLE);
            } else {
                // Both hidden branches set GONE explicitly because holders are recycled. A holder
                // that showed the badge for another item would otherwise keep it.
                holder.iconImgNew.setVisibility(View.GONE);
            }
        } else {
            holder.iconImgNew.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The constructor accepts any Context, but this cast means clicks need an adapter
                // built with an Activity.
                NavigationUtils.navigationProcessing((Activity) context, bean);
                new BehavorUtils().blockClickBehavior(moudleId + "", "", bean.getTitle(), bean.getOnclickUrl()).uploadAll();
                if (bean.getNewOfVersion() != null && "1".equals(bean.getNewOfVersion())) {
                    // After the autoId is recorded, notifyDataSetChanged rebinds every entry. On
                    // that bind isNewBtnHaveClick returns true, so this badge goes GONE.
                    BtnModelUtil.setNewBtnClickList(bean.getAutoId(), LauncherApplicationAgent.getInstance().getApplicationContext());
                    notifyDataSetChanged();
                }
                if (onItemClickListener != null) {
                    // The position passed here is the one captured when this holder was bound.
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_home_menu, parent, false);
        return new ViewHolder(rootView);
    }
}
