/*
 * Shows up to three image tiles from a list of DataInfo items in a RecyclerView. setDatas copies
 * the given items into the adapter's own list and refreshes it. Each bound tile loads its image
 * URL with Glide. On click, a tile hands its item to NavigationUtils and uploads a click event
 * tagged with the module id from setModelId.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class NewHomeFinanceAdapter extends RecyclerView.Adapter<NewHomeFinanceAdapter.ViewHolder> {

    private Activity context;
    private List<DataInfo> datas = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Sent as a string with every click event. It stays 0 until setModelId is called, and because
     * the listener reads it at click time, a new value applies to the next click without
     * rebinding.
     */
    private int modelId = 0;

    public NewHomeFinanceAdapter(Activity context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (datas == null) {
            return 0;
        }
        // Caps the count at three, so five stored items show 3 tiles and two items show 2. Items
        // past the third stay stored but are never bound.
        return datas.size() > 3 ? 3 : datas.size();
    }

    public void setDatas(List<DataInfo> datas) {
        // The adapter keeps its own list and refills it from the argument. The argument must not
        // be null, because addAll reads it.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconImageView = (ImageView) itemView.findViewById(R.id.home_img);
        }
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DataInfo bean = datas.get(position);
        if (bean == null) {
            // A null entry is skipped, and nothing is bound for that position.
            return;
        }
        Glide.with(context).load(bean.getImageUrl()).into(holder.iconImageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the bean bound at this moment, so the click navigates for
                // that item.
                NavigationUtils.navigationProcessing(context, bean);
                new BehavorUtils().blockClickBehavior(modelId + "", "", bean.getTitle(), bean.getOnclickUrl()).uploadAll();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = mInflater.inflate(R.layout.item_newhome_image, parent, false);
        return new NewHomeFinanceAdapter.ViewHolder(rootView);
    }
}
