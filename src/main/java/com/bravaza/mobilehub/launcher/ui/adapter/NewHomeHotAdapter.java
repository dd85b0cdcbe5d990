/*
 * Lists up to three entries, each with a rounded icon, a title, a description and a click label.
 * setDatas copies the items into the adapter's list and refreshes it. Binding fills the views from
 * the DataInfo fields. A click passes the item to NavigationUtils and uploads a click event
 * carrying the module id set through setMoudleId.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.custom.RoundTransformation;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class NewHomeHotAdapter extends RecyclerView.Adapter<NewHomeHotAdapter.ViewHolder> {

    private Activity context;
    private List<DataInfo> datas = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Sent as a string in every click event. It is 0 until setMoudleId is called, and it is read
     * at click time, not at bind time.
     */
    private int moudleId = 0;

    public NewHomeHotAdapter(Activity context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        }
        // Shows at most three rows. Four stored items give 3, and one item gives 1.
        return datas.size() > 3 ? 3 : datas.size();
    }

    public void setDatas(List<DataInfo> datas) {
        this.datas.clear();
        // Refills the adapter's own list. The argument must not be null, because addAll reads it.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView titleTextView;
        TextView descTextView;
        TextView clickTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconImageView = (ImageView) itemView.findViewById(R.id.home_hot_icon_iv);
            titleTextView = (TextView) itemView.findViewById(R.id.home_hot_title_tv);
            descTextView = (TextView) itemView.findViewById(R.id.home_hot_desc_tv);
            clickTextView = (TextView) itemView.findViewById(R.id.home_hot_click_tv);
        }
    }

    public void setMoudleId(int moudleId) {
        this.moudleId = moudleId;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DataInfo bean = datas.get(position);
        // A null entry returns before any view is touched.
        if (bean == null) {
            return;
        }
        holder.titleTextView.setText(bean.getTitle());
        // A null description is written as an empty string, while the title and click label are
        // set as given.
        holder.descTextView.setText(bean.getTitleMessage() == null ? "" : bean.getTitleMessage());
        holder.clickTextView.setText(bean.getOnclickMessage());
        // Glide is called only when the item has an image URL; otherwise the icon view is left as
        // it is.
        if (bean.getImageUrl() != null) {
            // The loaded bitmap passes through RoundTransformation before it is shown.
            Glide.with(context).load(bean.getImageUrl())
                    .bitmapTransform(new RoundTransformation(context, 5))
                    .into(holder.iconImageView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured bean is the one bound here, so a click navigates and logs for that
                // item.
                NavigationUtils.navigationProcessing(context, bean);
                new BehavorUtils().blockClickBehavior(moudleId + "", "", bean.getTitle(), bean.getOnclickUrl()).uploadAll();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.item_home_hot, parent, false);
        return new ViewHolder(rootView);
    }
}
