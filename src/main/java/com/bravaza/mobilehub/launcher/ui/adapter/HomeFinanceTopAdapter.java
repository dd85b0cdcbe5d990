/*
 * Shows home finance modules as icon-and-title tiles with an edit mode. A tap outside edit mode
 * navigates to the module. For a module flagged new, it also records the click under the module's
 * icon name and redraws, which hides the "new" badge. In edit mode, each tile shows a delete tag,
 * and tile taps are ignored. Tapping the tag posts an EventBus message carrying the row position
 * and the module. setDatas copies new content into the adapter's own list.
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
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.utils.BtnModelUtil;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页理财Adapter
 */
public class HomeFinanceTopAdapter extends RecyclerView.Adapter<HomeFinanceTopAdapter.ViewHolder> {
    /**
     * Owned by the adapter; setDatas copies into it rather than keeping the caller's list.
     */
    private List<HomeModel.ModuleBean> datas = new ArrayList<HomeModel.ModuleBean>();
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Shows the delete tags and blocks navigation while true; setEditFlag redraws all rows.
     */
    private boolean editFlag;

    public HomeFinanceTopAdapter(Activity context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public HomeFinanceTopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = mInflater.inflate(R.layout.item_finance_top_menu, parent, false);
        return new HomeFinanceTopAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeFinanceTopAdapter.ViewHolder holder, final int position) {
        final HomeModel.ModuleBean bean = datas.get(position);
        if (bean != null) {
            String title = bean.title;
            if (title != null) {
                holder.titleTextView.setText(title);
            }
        }
        // With no image URL the icon is not reloaded, so a recycled row keeps whatever image it
        // showed before.
        if (bean != null && bean.imageUrl != null) {
            Glide.with(context)
                    .load(bean.imageUrl)
                    .placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId())
                    .into(holder.iconImageView);
        }
        //new 图标
        if (bean != null && bean.newOfVersion != null && "1".equals(bean.newOfVersion)) {
            // The clicked state is keyed by iconName, not the title; the click handler below
            // writes the same key.
            if (!BtnModelUtil.isNewBtnHaveClick(bean.iconName, LauncherApplicationAgent.getInstance().getApplicationContext())) {
                holder.iconImgNew.setVisibility(View.VISIBLE);
            } else {
                holder.iconImgNew.setVisibility(View.GONE);
            }
        } else {
            holder.iconImgNew.setVisibility(View.GONE);
        }
        if (editFlag) {
            holder.imgTag.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_menu_delete));
            holder.imgTag.setVisibility(View.VISIBLE);
        } else {
            holder.imgTag.setVisibility(View.GONE);
        }
        holder.imgTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map carries the row position under count and the module under moduleBean,
                // for whichever subscriber handles this event code.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("count", position);
                map.put("moduleBean", bean);
                EventMessage<Map<String, Object>> eventMessage = new EventMessage<Map<String, Object>>();
                // The subscriber tells this delete request apart from other messages by this event
                // code.
                eventMessage.eventCode = 6000007;
                eventMessage.rpcResponse = map;
                EventBus.getDefault().post(eventMessage);

            }
        });
        holder.clickLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editFlag) {
                    return;
                } else {
                    // Navigation runs before the click is recorded, so it happens even for entries
                    // that are not flagged new.
                    NavigationUtils.navigationProcessing(context, bean);
                    String newOfVersion = bean.newOfVersion;
                    if (newOfVersion != null && "1".equals(newOfVersion)) {
                        BtnModelUtil.setNewBtnClickList(bean.iconName, LauncherApplicationAgent.getInstance().getApplicationContext());
                        // Redraws every row so the bind step re-checks the click record and hides
                        // the badge.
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

    public void setDatas(List<HomeModel.ModuleBean> datas) {
        this.datas.clear();
        // Clears before copying; a null list would throw in addAll.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setEditFlag(boolean editFlag) {
        this.editFlag = editFlag;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one tile; the same layout is used by the other finance menu adapter.
     */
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
}
