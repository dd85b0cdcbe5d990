/*
 * Shows information rows, each with a title, a Glide-loaded image and a divider line. A row whose
 * onclickUrl is non-empty opens TransferActivity when tapped. The launch passes a RouterModel that
 * RouterUtils builds from that URL and a ShareInfo built from the same item. Rows without a URL
 * have their click handler removed.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.LifeModel;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.model.ShareInfo;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;

import java.util.List;

public class LifeInfoAdapter extends RecyclerView.Adapter<LifeInfoAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Held by reference. getItemCount and onBindViewHolder read it directly, so it must be
     * non-null.
     */
    private List<LifeModel.LifeInfo> mListData;
    public LifeInfoAdapter(Context mContext, List<LifeModel.LifeInfo> mListData) {
        this.mContext = mContext;
        this.mListData = mListData;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_life_information, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final LifeModel.LifeInfo lifeInfo = mListData.get(position);
        if(lifeInfo.title != null){
            holder.tvinfo.setText(lifeInfo.title);
        }
        if (lifeInfo.imageUrl != null ){
            // The default drawable shows while the image loads and again if the load fails.
            Glide.with(mContext).load(lifeInfo.imageUrl).placeholder(R.drawable.icon_life_default).error(R.drawable.icon_life_default).into(holder.imageView);
        }
        // Only the last row hides its divider. With 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        if(mListData.size() > 0 && position<mListData.size() - 1){
            holder.mViewLine.setVisibility(View.VISIBLE);
        } else {
            holder.mViewLine.setVisibility(View.GONE);
        }


        if(lifeInfo.onclickUrl != null && !lifeInfo.onclickUrl.equals("")){
            holder.mLayItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openH5Component(lifeInfo, RouterUtils.getInstance().getWeb(lifeInfo.onclickUrl));
                }
            });
        } else {
            // Clearing matters for recycled holders. Otherwise a row without a URL would still
            // open the page of the item the holder last showed.
            holder.mLayItem.setOnClickListener(null);
        }
    }

    /**
     * Builds one intent for TransferActivity carrying two Serializable or Parcelable extras, under
     * the keys "RouterModel" and "ShareModel". The receiver must look them up by these exact
     * names.
     */
    private void openH5Component(LifeModel.LifeInfo lifeInfo,RouterModel routerModel) {
        Intent intent = new android.content.Intent(mContext,
                TransferActivity.class);
        intent.putExtra("RouterModel", routerModel);

        // The share payload reuses the item itself: its image as the icon, its title, and the same
        // onclickUrl the router was built from as the link, with contentType "url".
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.iconUrl = lifeInfo.imageUrl;
        shareInfo.title = lifeInfo.title;
        shareInfo.contentType = "url";
        shareInfo.linkUrl = lifeInfo.onclickUrl;

        intent.putExtra("ShareModel",shareInfo);

        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView tvinfo;
        private ImageView imageView;
        private View mViewLine;
        private RelativeLayout mLayItem;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvinfo = (TextView) itemView.findViewById(R.id.tv_life_info);
            imageView = (ImageView) itemView.findViewById(R.id.iv_pc);
            mViewLine = itemView.findViewById(R.id.life_line);
            mLayItem = (RelativeLayout) itemView.findViewById(R.id.ll_item);
        }
    }
}
