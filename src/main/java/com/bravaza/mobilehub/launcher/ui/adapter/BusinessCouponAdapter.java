/*
 * Binds a list of coupon records for one business into RecyclerView rows. Each row's layout,
 * background and colors are chosen from the coupon's discountType and from the theme that
 * ThemeUtils.isBlack() reports. Every row shares the business name, which is supplied together
 * with the list both at construction and through resetData. Tapping a row opens
 * TradeCircleCouponInfoActivity for that coupon. Tapping the row's button hands the coupon's
 * activityId to the CouponListener, which carries out the collection.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BusinessCircleInfo;
import com.bravaza.mobilehub.launcher.ui.activity.TradeCircleCouponInfoActivity;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class BusinessCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private String mBusinessName;
    /**
     * Read on every bind and replaced as a whole by resetData; getItemCount calls size() on it, so
     * it must not be null.
     */
    private List<BusinessCircleInfo.PAListBean> mCouponList;
    /**
     * Called from each row's button with no null check, so a listener must be supplied before any
     * button can be tapped.
     */
    private CouponListener mListener;

    public BusinessCouponAdapter(Context context, String businessName, List<BusinessCircleInfo.PAListBean> couponList, CouponListener listener) {
        mContext = context;
        mBusinessName = businessName;
        mCouponList = couponList;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mCouponList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only ItemViewHolder rows, so this check holds for every row
        // bound here.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            BusinessCircleInfo.PAListBean mCouponInfo = mCouponList.get(position);
            // Every row shows the adapter's single business name, not a name taken from the
            // coupon.
            itemHolder.mTvBusinessName.setText(mBusinessName);
            itemHolder.mTvActivityTime.setText(mCouponInfo.getLongLimitTime());

            // Colors are set on each bind because RecyclerView reuses rows, so each theme branch
            // must set the same views the other branch sets.
            if(ThemeUtils.isBlack()){
                itemHolder.mTvBusinessName.setTextColor(mContext.getResources().getColor(R.color.black_color_FFFFFF));
                itemHolder.mTvActivityTime.setTextColor(mContext.getResources().getColor(R.color.white_color_80ffffff));
            }else{
                itemHolder.mTvBusinessName.setTextColor(mContext.getResources().getColor(R.color.color_9C6039));
                itemHolder.mTvActivityTime.setTextColor(mContext.getResources().getColor(R.color.color_trans_9C6039));
            }

            // Code "01" shows the discount layout and hides the money layout, and every other code
            // does the reverse; equals is called on discountType, so it must be non-null.
            if (mCouponInfo.discountType.equals("01")) {
                ThemeUtils.getInstance().setLayoutBackground(itemHolder.mLayoutCoupon,R.drawable.youhuiquan_bg02,R.drawable.youhuiquan_bg);
                itemHolder.mLayoutDiscount.setVisibility(View.VISIBLE);
                itemHolder.mLayoutMoney.setVisibility(View.GONE);
                itemHolder.mTvDiscount.setText(mCouponInfo.discountDesc);
                // Example: a discountDesc of "8" gives the label "    8折    ", where the spaces
                // pad the text inside its colored background.
                itemHolder.mTvActivityLimit.setText("    " + mCouponInfo.discountDesc + "折    ");
                if(ThemeUtils.isBlack()){
                    itemHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.white_color_20ffffff));
                    itemHolder.mTvDiscount.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                    itemHolder.mTvDiscount2.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                }
                else {
                    itemHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.color_trans_4AC2DC));
                    itemHolder.mTvDiscount.setTextColor(mContext.getResources().getColor(R.color.color_trans_4AC2DC));
                    itemHolder.mTvDiscount2.setTextColor(mContext.getResources().getColor(R.color.color_trans_4AC2DC));
                }
            } else {
                // Codes other than "01" share the money layout. The amount and the plain
                // description are set first, then codes "02" and "03" overwrite the label and set
                // their own background and colors, while any other code keeps only the plain
                // description.
                itemHolder.mLayoutDiscount.setVisibility(View.GONE);
                itemHolder.mLayoutMoney.setVisibility(View.VISIBLE);
                itemHolder.mTvDiscountMoney.setText(mCouponInfo.discountAmount);
                itemHolder.mTvActivityLimit.setText(mCouponInfo.discountDesc);
                if (mCouponInfo.discountType.equals("02")) {
                    ThemeUtils.getInstance().setLayoutBackground(itemHolder.mLayoutCoupon,R.drawable.youhuiquan_bg03,R.drawable.youhuiquan_bg);
                    if(ThemeUtils.isBlack()){
                        itemHolder.mTvMoneySymbols.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                        itemHolder.mTvDiscountMoney.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                        itemHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.white_color_20ffffff));
                    }else{
                        itemHolder.mTvMoneySymbols.setTextColor(mContext.getResources().getColor(R.color.color_FFBB05));
                        itemHolder.mTvDiscountMoney.setTextColor(mContext.getResources().getColor(R.color.color_FFBB05));
                        itemHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.color_trans_FFBB05));
                    }
                    // Example: consumeLimit "100" and discountAmount "20" give "满100抵20"; the
                    // fields are joined as they are, so a null field shows as "null".
                    itemHolder.mTvActivityLimit.setText("满" + mCouponInfo.consumeLimit + "抵" + mCouponInfo.discountAmount);
                }else if (mCouponInfo.discountType.equals("03")) {
                    ThemeUtils.getInstance().setLayoutBackground(itemHolder.mLayoutCoupon,R.drawable.youhuiquan_bg01,R.drawable.youhuiquan_bg);
                    if(ThemeUtils.isBlack()){
                        itemHolder.mTvMoneySymbols.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                        itemHolder.mTvDiscountMoney.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                        itemHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.white_color_20ffffff));
                    }else{
                        itemHolder.mTvMoneySymbols.setTextColor(mContext.getResources().getColor(R.color.color_FE3D58));
                        itemHolder.mTvDiscountMoney.setTextColor(mContext.getResources().getColor(R.color.color_FE3D58));
                        itemHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.color_trans_E7203C));
                    }
                    // Same steps as code "02" but with 减 between the two values, e.g. "满100减20".
                    itemHolder.mTvActivityLimit.setText("满" + mCouponInfo.consumeLimit + "减" + mCouponInfo.discountAmount);
                }
            }
            // Each bind replaces the listener left by the row's previous binding, so a tap always
            // opens the coupon bound last.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeCircleCouponInfoActivity.startAct(mContext, mCouponInfo);
                }
            });

            if(ThemeUtils.isBlack()){
                itemHolder.mBtnGetCoupon.setBackgroundResource(R.drawable.lijilingqu_btn_2);
            }else{
                itemHolder.mBtnGetCoupon.setBackgroundResource(R.drawable.lijilingqu_btn);
            }
            itemHolder.mBtnGetCoupon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the activityId is passed on; the adapter neither changes its list nor
                    // refreshes the row, so any visible change has to come through resetData.
                    mListener.collectCoupon(mCouponInfo.activityId);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_business_coupon, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Looks up every child view once when the row is created, so binding only reads fields; all
     * ids come from listitem_business_coupon.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private TextView mTvBusinessName;
        private TextView mTvActivityTime;
        private LinearLayout mLayoutMoney;
        private TextView mTvDiscountMoney;
        private TextView mTvMoneySymbols;
        private LinearLayout mLayoutDiscount;
        private TextView mTvDiscount;
        private TextView mTvActivityLimit;
        private Button mBtnGetCoupon;
        private LinearLayout mLayoutCoupon;
        private TextView mTvDiscount2;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mTvBusinessName = (TextView) mView.findViewById(R.id.tv_businessName);
            mTvActivityTime = (TextView) mView.findViewById(R.id.tv_activityTime);
            mLayoutMoney = (LinearLayout) mView.findViewById(R.id.layout_money);
            mTvDiscountMoney = (TextView) mView.findViewById(R.id.tv_discountMoney);
            mTvMoneySymbols = (TextView) mView.findViewById(R.id.tv_money_symbols);
            mLayoutDiscount = (LinearLayout) mView.findViewById(R.id.layout_discount);
            mTvDiscount = (TextView) mView.findViewById(R.id.tv_discount);
            mTvActivityLimit = (TextView) mView.findViewById(R.id.tv_activityLimit);
            mBtnGetCoupon = (Button) mView.findViewById(R.id.btn_getCoupon);
            mLayoutCoupon = (LinearLayout) mView.findViewById(R.id.layout_coupon);
            mTvDiscount2 = (TextView) mView.findViewById(R.id.tv_discount2);
        }
    }

    /**
     * Swaps both the list and the business name, then redraws every row; the list is kept by
     * reference, so later changes made by the caller appear at the next bind.
     */
    public void resetData(String businessName, List<BusinessCircleInfo.PAListBean> couponList) {
        mCouponList = couponList;
        mBusinessName = businessName;
        notifyDataSetChanged();
    }


    /**
     * Receives the activityId of the coupon whose button was tapped.
     */
    public interface CouponListener {
        void collectCoupon(String activityId);
    }
}
