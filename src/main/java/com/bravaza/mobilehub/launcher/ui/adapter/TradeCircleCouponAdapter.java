/*
 * Nested horizontal coupon list shown inside each TradeCircleAdapter row. Each item shows a
 * coupon's title and time limit and, when tapped, opens TradeCircleCouponInfoActivity for that
 * coupon. The item background is chosen by theme when the holder is created.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BusinessCircleInfo;
import com.bravaza.mobilehub.launcher.ui.activity.TradeCircleCouponInfoActivity;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class TradeCircleCouponAdapter extends RecyclerView.Adapter<TradeCircleCouponAdapter.ItemViewHolder> {

    private Context mContext;
    private List<BusinessCircleInfo.PAListBean> mListData;


    public TradeCircleCouponAdapter(Context context, List<BusinessCircleInfo.PAListBean> list) {
        this.mContext = context;
        this.mListData = list;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; TradeCircleAdapter passes each entry's pAList straight in.
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        final BusinessCircleInfo.PAListBean paListBean = mListData.get(position);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this adapter's context and the tapped coupon to the detail screen.
                TradeCircleCouponInfoActivity.startAct(mContext, paListBean);
            }
        });
        holder.tvActivityName.setText(paListBean.getActivityTitle());
        holder.tvLimitTime.setText(paListBean.getLimitTime());
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_trade_circle_coupon, parent, false);
        return new ItemViewHolder(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView tvActivityName;
        public TextView tvLimitTime;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;
            this.tvActivityName = itemView.findViewById(R.id.tv_activityName);
            this.tvLimitTime = itemView.findViewById(R.id.tv_limitTime);
            LinearLayout rootLayout = itemView.findViewById(R.id.tradeCircleCouponItem_root);
            ImageView iv_get = itemView.findViewById(R.id.tradeCircleCouponItem_iv_get);
            ThemeUtils.getInstance().setImageIcon(iv_get, R.drawable.trade_youhuiquan_get, R.drawable.trade_youhuiquan_get_2);
            // The dark-theme color has eight hex digits, so its first pair, 3F, is alpha (about
            // 25% opaque); the other color has six digits and is fully opaque.
            if (ThemeUtils.isBlack()){
                rootLayout.setBackgroundColor(Color.parseColor("#3Fb59452"));
            }else {
                rootLayout.setBackgroundColor(Color.parseColor("#def9ff"));
            }
        }
    }
}
