/*
 * Shows merchant rows. Each row has a name, like, favourite and share counts, a rounded picture, a
 * horizontal nested list of coupon labels, and three action icons whose look follows the item's
 * status fields. The adapter does not handle taps on those icons or on the distance text itself.
 * It forwards them to the LifeallClickListener given to the constructor, with the row position and
 * an operation code from "1" to "4". With a null listener, those taps do nothing.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.LifeModel;
import com.bravaza.mobilehub.launcher.ui.custom.RoundTransformation;

import java.util.List;

public class LifeMerchantsAdapter extends RecyclerView.Adapter<LifeMerchantsAdapter.ItemViewHolder> {

    private final Context mContext;
    /**
     * Held by reference. getItemCount and onBindViewHolder read it directly, so it must be
     * non-null.
     */
    private List<LifeModel.LifeMerchants> mListData;
    /**
     * Optional. When null, all four action taps are ignored.
     */
    private LifeallClickListener mListener;
    public LifeMerchantsAdapter(Context mContext, List<LifeModel.LifeMerchants> mListData,LifeallClickListener mListener) {
        this.mContext = mContext;
        this.mListData = mListData;
        this.mListener = mListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_life_merchants, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // A new horizontal LinearLayoutManager is set on every bind, replacing the one left from
        // the holder's previous item.
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL , false));
        final LifeModel.LifeMerchants lifeMerchantsInfo = mListData.get(position);
        List<String> businessSign = lifeMerchantsInfo.businessSign;
        // With no coupons the adapter is cleared, so a recycled row shows no coupons.
        if (businessSign != null && businessSign.size() > 0) {//处理优惠券
            // Each bind creates a fresh coupon adapter over this item's own businessSign list, so
            // coupons from the holder's previous item are not carried over.
            LifeCircleCouponAdapter couponAdapter = new LifeCircleCouponAdapter(mContext, lifeMerchantsInfo.businessSign);
            holder.mRecyclerView.setAdapter(couponAdapter);
        } else {
            holder.mRecyclerView.setAdapter(null);
        }

        holder.tvName.setText(lifeMerchantsInfo.businessName);//商户名称
        // Each count is concatenated with the unit suffix, so a thumbUpFor of 12 shows as "12次".
        holder.tvNumdz.setText(lifeMerchantsInfo.thumbUpFor+"次");//点赞数
        holder.tvNumsc.setText(lifeMerchantsInfo.collectTheNumber+"次");//收藏数
        holder.tvNumfx.setText(lifeMerchantsInfo.shareAFew+"次");//分享数

        // A null picture shows the default merchant image.
        if (lifeMerchantsInfo.businessPicture != null){
            // CenterCrop runs first so the picture fills the view. RoundTransformation then
            // applies to the cropped result with the argument 10.
            Glide.with(mContext).load(lifeMerchantsInfo.businessPicture)
                    .transform(new BitmapTransformation[]{new CenterCrop(mContext)
                            ,new RoundTransformation(mContext, 10)})
                    .placeholder(R.drawable.icon_merchan_default)
                    .error(R.drawable.icon_merchan_default)
                    .into(holder.imageView);//商铺图片
        } else {
            // Clearing cancels any load still pending for this recycled view, so a slow earlier
            // request cannot replace the default image set next.
            Glide.clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.icon_merchan_default);
        }
        // Each status counts as active only when it equals "1". Null or any other value shows the
        // plain icon. Both branches set the background, so a recycled row is always reset.
        if(lifeMerchantsInfo.likeStatus != null && lifeMerchantsInfo.likeStatus.equals("1")){//点赞
            holder.ivdz.setBackgroundResource(R.drawable.icon_life_dianzan_click);
        } else {
            holder.ivdz.setBackgroundResource(R.drawable.icon_life_dianzan);
        }
        if(lifeMerchantsInfo.collectStatus != null && lifeMerchantsInfo.collectStatus.equals("1")){//收藏
            holder.ivsc.setBackgroundResource(R.drawable.icon_life_shoucang_click);
        } else {
            holder.ivsc.setBackgroundResource(R.drawable.icon_life_shoucang);
        }
        if(lifeMerchantsInfo.shareStatus != null && lifeMerchantsInfo.shareStatus .equals("1")){//分享
            holder.ivfx.setBackgroundResource(R.drawable.icon_life_zhuanfa_click);
        } else {
            holder.ivfx.setBackgroundResource(R.drawable.icon_life_zhuanfa);
        }


        // The index is the position at bind time. Codes "1", "2" and "3" go with the like,
        // favourite and share icons, and "4" goes with the distance text.
        holder.ivdz.setOnClickListener(new LifeClickListener(position,"1",lifeMerchantsInfo));
        holder.ivsc.setOnClickListener(new LifeClickListener(position,"2",lifeMerchantsInfo));
        holder.ivfx.setOnClickListener(new LifeClickListener(position,"3",lifeMerchantsInfo));
        holder.tvDistance.setOnClickListener(new LifeClickListener(position,"4",lifeMerchantsInfo));

        // Only the last row hides its divider. In a one-row list, position 0 is not below size - 1
        // = 0, so the divider is hidden.
        if(mListData.size() > 0 && position<mListData.size() - 1){
            holder.mViewLine.setVisibility(View.VISIBLE);
        } else {
            holder.mViewLine.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder{
        /**
         * Hosts the coupon labels through LifeCircleCouponAdapter. Its layout manager and adapter
         * are replaced on each bind.
         */
        private RecyclerView mRecyclerView;
        private TextView tvName;
        private TextView tvNumdz;
        private TextView tvNumsc;
        private TextView tvNumfx;
        private TextView tvDistance;
        private ImageView imageView;
        private ImageView ivdz;
        private ImageView ivsc;
        private ImageView ivfx;
        private View mViewLine;
        public ItemViewHolder(View itemView) {
            super(itemView);
            mRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_merchants_coupon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvNumdz = (TextView) itemView.findViewById(R.id.tv_dznum);
            tvNumsc = (TextView) itemView.findViewById(R.id.tv_scnum);
            tvNumfx = (TextView) itemView.findViewById(R.id.tv_fxnum);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            imageView = (ImageView) itemView.findViewById(R.id.iv_merchant_pc);
            ivdz = (ImageView) itemView.findViewById(R.id.iv_dz);
            ivsc = (ImageView) itemView.findViewById(R.id.iv_sc);
            ivfx = (ImageView) itemView.findViewById(R.id.iv_fx);
            mViewLine = itemView.findViewById(R.id.life_line);
        }
    }

    /**
     * Carries the index, operation code and item captured at bind, and passes them on unchanged.
     * As an inner class it reads mListener at tap time, so the listener is checked for null on
     * each tap.
     */
    public class LifeClickListener implements View.OnClickListener {

        private String mOperateType;
        private LifeModel.LifeMerchants mLifeMerchantsInfo;
        private int index;
        public LifeClickListener (int index,String mOperateType, LifeModel.LifeMerchants mLifeMerchantsInfo) {
            this.mOperateType = mOperateType;
            this.mLifeMerchantsInfo = mLifeMerchantsInfo;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null){
                mListener.lifeclick(index,mOperateType,mLifeMerchantsInfo);
            }
        }
    }
    /**
     * Receives merchant-row taps. index is the position when the row was bound, and operateType is
     * one of "1" to "4". mLifeMerchantsInfo is the item bound to that row.
     */
    public interface LifeallClickListener{
        void lifeclick(int index,String operateType,LifeModel.LifeMerchants mLifeMerchantsInfo);
    }
}
