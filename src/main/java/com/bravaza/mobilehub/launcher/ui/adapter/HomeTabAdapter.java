/*
 * Draws a row of tabs from HomeModel.ModuleBean entries, each sized to a fixed share of the width
 * given to the constructor. The selected tab is shown by a separate view and the theme accent
 * color. Selection is stored in each bean's isSelect flag: tapping a tab's title clears every
 * flag, sets the tapped one and redraws. The same tap loads that bean's imageUrl into an external
 * showImageView passed to setDatas and makes that image navigate to the tapped bean.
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
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeTabAdapter extends RecyclerView.Adapter<HomeTabAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<HomeModel.ModuleBean> datas;
    private Activity context;
    /**
     * Total width from the caller; setDatas derives perWidth from it.
     */
    private int mWidth;
    private int perWidth;
    /**
     * Image view owned by the caller; the adapter only loads into it and sets its click listener.
     */
    private ImageView showImageView;


    public HomeTabAdapter(Activity context, int width) {
        datas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.mWidth = width;
    }

    private void setSelect(int position) {
        Iterator<HomeModel.ModuleBean> iterator = datas.iterator();
        while (iterator.hasNext()) {
            HomeModel.ModuleBean bean = iterator.next();
            bean.isSelect = false;
        }
        HomeModel.ModuleBean bean = datas.get(position);
        bean.isSelect = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Precondition: the list must be non-empty, since its first bean is read and its size divides
     * the width. Each tab gets mWidth divided by the tab count, capped at five. For example, width
     * 1080 gives 360 each for 3 tabs and 216 each for 7 tabs, and integer division drops any
     * remainder, so 1000 over 3 gives 333.
     */
    public void setDatas(List<HomeModel.ModuleBean> datas, ImageView showImageView) {
        // Marks the caller's first bean as selected; the beans are shared by reference with the
        // caller's list.
        datas.get(0).isSelect = true;
        if (datas.size() >= 5) {
            perWidth = mWidth / 5;
        } else {
            perWidth = mWidth / datas.size();
        }
        this.datas.clear();
        this.datas.addAll(datas);
        this.showImageView = showImageView;
        notifyDataSetChanged();
    }

    public void setOnClickHandler(HomeModel.ModuleBean bean) {
        NavigationUtils.navigationProcessing(context, bean);
        //上报行为数据
        new BehavorUtils().pageHomeClickBehavior(bean.title).uploadAll();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HomeModel.ModuleBean bean = datas.get(position);
        ViewGroup.LayoutParams params = holder.linearLayout.getLayoutParams();
        params.width = perWidth;
        holder.linearLayout.setLayoutParams(params);
        if (bean.isSelect) {
            holder.isSelectView.setVisibility(View.VISIBLE);
            holder.noSelectView.setVisibility(View.GONE);
            holder.titleTextView.setTextColor(ThemeUtils.getInstance().getColorAccent());
        } else {
            holder.isSelectView.setVisibility(View.GONE);
            holder.noSelectView.setVisibility(View.VISIBLE);
            holder.titleTextView.setTextColor(ThemeUtils.getInstance().getColor66ToB3());
        }
        holder.titleTextView.setText(bean.title);
        //点击切换
        holder.titleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection changes first so the redraw marks the tapped tab. showImageView then
                // gets this tab's image and a listener bound to this bean, replacing any earlier
                // listener.
                setSelect(position);
                if (showImageView != null && bean.imageUrl != null) {
                    Glide.with(context).load(bean.imageUrl).into(showImageView);
                    showImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setOnClickHandler(bean);
                        }
                    });
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_tab, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        View noSelectView;
        View isSelectView;
        LinearLayout linearLayout;

        public ViewHolder(View view) {
            super(view);

            titleTextView = (TextView) view.findViewById(R.id.home_tab_title);
            isSelectView = view.findViewById(R.id.home_tab_isselect);
            noSelectView = view.findViewById(R.id.home_tab_noselect);
            linearLayout = (LinearLayout) view.findViewById(R.id.home_tab_ll);
        }
    }
}
