/*
 * Shows a user's stored items in a RecyclerView, drawing each CertificateInfo row either as a
 * coupon card (cardFlag "2") or as a credential image. An optional footer row after the last item
 * invites adding another card. getItemCount and getItemViewType together decide whether that
 * footer exists: it appears only outside manage mode, and setManageing switches the mode and
 * rebinds every row. In manage mode each row shows a checkbox whose state is written back into the
 * shared CertificateInfo.isChecked, after which the AddCredentialListener is told whether every
 * item is now checked. setAllCheck and resetDate change that shared state or the list, then rebind
 * everything.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.CertificateInfo;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.List;

public class MyCredentialsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_ITEM = 0;  // 说明是不带有header和footer的
    /**
     * Held by reference, not copied, so check state written here is visible to whoever passed the
     * list in; resetDate swaps in a new list.
     */
    private List<CertificateInfo> mCertificatesList;
    private boolean manageing = false;// 是否进入管理
    private Context mContext;
    /**
     * True outside manage mode, and adds one footer row after the last item. Only setManageing
     * changes it, always to the inverse of manageing.
     */
    private boolean isShowAddCardView = true;
    private AddCredentialListener mListener;
    /**
     * Selects the footer's tip text: "1" and "0" each give their own text, and any other value,
     * including null, leaves whatever text the view already has.
     */
    private String mCardFlag;


    /**
     * The listener is stored as given. The checkbox and coupon-detail callbacks skip it when it is
     * null.
     */
    public MyCredentialsAdapter(Context mContext, AddCredentialListener mListener, List<CertificateInfo> mCertificatesList,String flag) {
        this.mContext = mContext;
        this.mListener = mListener;
        this.mCertificatesList = mCertificatesList;
        mCardFlag =flag;
    }

    @Override
    public int getItemCount() {
        // With the footer, the count is one more than the list size: 3 certificates give 4 rows,
        // and the last row is the footer.
        if (isShowAddCardView) {
            return mCertificatesList.size() + 1;
        } else {
            return mCertificatesList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!isShowAddCardView) return TYPE_ITEM;

        // The footer is always the last position. With 3 certificates, position 3 is TYPE_FOOTER
        // and positions 0 to 2 map straight to list indexes, which is why onBindViewHolder can
        // call get(position) for items without an offset.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Stops at the first unchecked item. An empty list returns true, since no item breaks the
     * loop.
     */
    public boolean isAllCheck(){
        boolean checked = true;
        for (CertificateInfo cm: mCertificatesList) {
            if (cm.isChecked== false) {
                checked = false;
                break;
            }
        }
        return checked;
    }

    public boolean isManageing() {
        return manageing;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The row kind is chosen by position rather than by holder type; the instanceof checks
        // below then guard the casts.
        if (getItemViewType(position) == TYPE_FOOTER) {
            if (holder instanceof AddViewHolder) {
                AddViewHolder addViewHolder = (AddViewHolder) holder;

                if (mCardFlag!=null && mCardFlag.equals("1")){
                    addViewHolder.mTvAddTip.setText("试试添加身份证、军官证、护照、港澳通行证等证件");
                }else if (mCardFlag!=null && mCardFlag.equals("0")) {
                    addViewHolder.mTvAddTip.setText("试试添加第三方各类会员卡、购物卡、折扣卡等");
                }

                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // to its minimum size first; a freshly loaded drawable has empty bounds and would
                // not appear.
                Drawable drawable1= mContext.getResources().getDrawable(ThemeUtils.getInstance().getBgBlueAddToBgYellowAdd());
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                addViewHolder.mTvAdd.setCompoundDrawables(drawable1, null, null, null);
                // A new listener is set on every bind, replacing the one from any earlier binding
                // of this recycled view.
                addViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.addCredentials();
                    }
                });
            }
        } else {
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Final so that the anonymous listeners below capture this row's item. position
                // indexes the list directly because the footer, when present, comes after every
                // item.
                final CertificateInfo mCertificateInfo = mCertificatesList.get(position);
                String cardFlag = mCertificateInfo.cardFlag;
                // cardFlag "2" draws the coupon card; null or any other value falls through to the
                // credential image branch.
                if (cardFlag!=null && cardFlag.equals("2")) {//优惠券

                    // Both layouts are set in each branch because a recycled holder may last have
                    // shown the other kind of row.
                    itemViewHolder.mLayoutCredentials.setVisibility(View.GONE);
                    itemViewHolder.mLayout_parent_content.setVisibility(View.VISIBLE);
                    itemViewHolder.mTvBusinessName.setText(mCertificateInfo.businessName);
                    itemViewHolder.mTvActivityTime.setText(mCertificateInfo.getLimitTime());
                    // The checkbox is shown only in manage mode. setManageing rebinds all rows, so
                    // this updates when the mode flips.
                    if (manageing) {
                        itemViewHolder.mCheckBox_quan.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.mCheckBox_quan.setVisibility(View.GONE);
                    }
                    // Detach the old listener before setting the checked state. The old listener from
                    // a recycled holder still points at the previous row's CertificateInfo, and
                    // this call would otherwise fire it when the state changes.
                    itemViewHolder.mCheckBox_quan.setOnCheckedChangeListener(null);
                    itemViewHolder.mCheckBox_quan.setChecked(mCertificateInfo.isChecked);
                    itemViewHolder.mCheckBox_quan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Writes into the shared model, then re-scans the whole list so the
                            // listener can keep a select-all control in sync.
                            mCertificateInfo.isChecked = isChecked;
                            if (mListener!=null){
                                mListener.allChecked(isAllCheck());
                            }
                        }
                    });
                    itemViewHolder.mCheckBox_quan.setButtonDrawable(ThemeUtils.getInstance().getDuigouBackground());
                    if (ThemeUtils.isBlack()){
                        itemViewHolder.mTvBusinessName.setTextColor(mContext.getResources().getColor(R.color.black_color_FFFFFF));
                        itemViewHolder.mTvActivityTime.setTextColor(mContext.getResources().getColor(R.color.white_color_80ffffff));
                    }else{
                        itemViewHolder.mTvBusinessName.setTextColor(mContext.getResources().getColor(R.color.color_9C6039));
                        itemViewHolder.mTvActivityTime.setTextColor(mContext.getResources().getColor(R.color.color_trans_9C6039));
                    }

                    // discountType "01" shows the discount layout and hides the money layout.
                    // Every other value shows the money layout, and only "02" and "03" then set a
                    // background, colors and a threshold text.
                    if (mCertificateInfo.discountType.equals("01")){
                        ThemeUtils.getInstance().setLayoutBackground(itemViewHolder.mLayoutContent,R.drawable.youhuiquan_bg02,R.drawable.youhuiquan_bg);
                        itemViewHolder.mLayoutDiscount.setVisibility(View.VISIBLE);
                        itemViewHolder.mLayoutMoney.setVisibility(View.GONE);
                        itemViewHolder.mTvDiscount.setText(mCertificateInfo.discountDesc);
                        // The discount description is padded with four spaces on each side, with
                        // the discount unit character after the number.
                        itemViewHolder.mTvActivityLimit.setText("    "+mCertificateInfo.discountDesc+"折    ");
                        if (ThemeUtils.isBlack()){
                            itemViewHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.white_color_20ffffff));
                            itemViewHolder.mTvDiscount.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                            itemViewHolder.mTvDiscount2.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                        }else{
                            itemViewHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.color_trans_4AC2DC));
                            itemViewHolder.mTvDiscount.setTextColor(mContext.getResources().getColor(R.color.color_trans_4AC2DC));
                            itemViewHolder.mTvDiscount2.setTextColor(mContext.getResources().getColor(R.color.color_trans_4AC2DC));
                        }

                    }else {
                        itemViewHolder.mLayoutDiscount.setVisibility(View.GONE);
                        itemViewHolder.mLayoutMoney.setVisibility(View.VISIBLE);
                        // discountAmount goes in the large amount field. discountDesc is the limit
                        // text unless the "02" or "03" branch replaces it below.
                        itemViewHolder.mTvDiscountMoney.setText(mCertificateInfo.discountAmount);
                        itemViewHolder.mTvActivityLimit.setText(mCertificateInfo.discountDesc);
                        if (mCertificateInfo.discountType.equals("02")) {
                            ThemeUtils.getInstance().setLayoutBackground(itemViewHolder.mLayoutContent,R.drawable.youhuiquan_bg03,R.drawable.youhuiquan_bg);

                            if (ThemeUtils.isBlack()){
                                itemViewHolder.mTvMoneySymbols.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                                itemViewHolder.mTvDiscountMoney.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                                itemViewHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.white_color_20ffffff));
                            }else{
                                itemViewHolder.mTvMoneySymbols.setTextColor(mContext.getResources().getColor(R.color.color_FFBB05));
                                itemViewHolder.mTvDiscountMoney.setTextColor(mContext.getResources().getColor(R.color.color_FFBB05));
                                itemViewHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.color_trans_FFBB05));
                            }
                            // Built from consumeLimit and discountAmount: consumeLimit "100" and
                            // discountAmount "20" give "满100抵20".
                            itemViewHolder.mTvActivityLimit.setText("满"+mCertificateInfo.consumeLimit+"抵"+mCertificateInfo.discountAmount);

                        } else if (mCertificateInfo.discountType.equals("03")) {
                            ThemeUtils.getInstance().setLayoutBackground(itemViewHolder.mLayoutContent,R.drawable.youhuiquan_bg01,R.drawable.youhuiquan_bg);

                            if (ThemeUtils.isBlack()){
                                itemViewHolder.mTvMoneySymbols.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                                itemViewHolder.mTvDiscountMoney.setTextColor(mContext.getResources().getColor(R.color.white_color_ffffff));
                                itemViewHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.white_color_20ffffff));
                            }else{
                                itemViewHolder.mTvMoneySymbols.setTextColor(mContext.getResources().getColor(R.color.color_FE3D58));
                                itemViewHolder.mTvDiscountMoney.setTextColor(mContext.getResources().getColor(R.color.color_FE3D58));
                                itemViewHolder.mTvActivityLimit.setBackgroundColor(mContext.getResources().getColor(R.color.color_trans_E7203C));
                            }
                            // Same shape as the "02" text but with a different joining character,
                            // so "100" and "20" give "满100减20".
                            itemViewHolder.mTvActivityLimit.setText("满"+mCertificateInfo.consumeLimit+"减"+mCertificateInfo.discountAmount);
                        }
                    }
                    // The detail button's background follows ThemeUtils.isBlack(), like the text
                    // colors above.
                    if (ThemeUtils.isBlack()){
                        itemViewHolder.mBtnCouponInfo.setBackgroundResource(R.drawable.chakanxiangqing_btn_2);
                    }else {
                        itemViewHolder.mBtnCouponInfo.setBackgroundResource(R.drawable.chakanxiangqing_btn);
                    }
                    itemViewHolder.mBtnCouponInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mListener != null) {
                                // Passes the model that was captured when this row was bound.
                                mListener.businessDetail(mCertificateInfo);
                            }
                        }
                    });

                } else {//证书
                    // Certificate branch. The checkbox drawable is set on every bind, so it
                    // follows the current theme.
                    itemViewHolder.mCheckBox_img.setButtonDrawable(ThemeUtils.getInstance().getDuigouBackground());
                    itemViewHolder.mLayoutCredentials.setVisibility(View.VISIBLE);
                    itemViewHolder.mLayout_parent_content.setVisibility(View.GONE);
                    // picByte is decoded from base64 on every bind; nothing here caches the
                    // bitmap.
                    Bitmap mBitmap = Utils.base64ToBitmap(mCertificateInfo.picByte);
                    itemViewHolder.mImgCredentials.setImageBitmap(mBitmap);
                    // The same order as the coupon checkbox applies: detach the old listener before
                    // setting the state, so stale listeners do not write into the wrong item.
                    itemViewHolder.mCheckBox_img.setOnCheckedChangeListener(null);
                    itemViewHolder.mCheckBox_img.setChecked(mCertificateInfo.isChecked);
                    itemViewHolder.mCheckBox_img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            mCertificateInfo.isChecked = isChecked;
                            if (mListener!=null){
                                mListener.allChecked(isAllCheck());
                            }
                        }
                    });
                    // Follows the same manage-mode rule as the coupon checkbox.
                    if (manageing) {
                        itemViewHolder.mCheckBox_img.setVisibility(View.VISIBLE);
                    } else {

                        itemViewHolder.mCheckBox_img.setVisibility(View.GONE);
                    }
                }

            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM inflates the footer layout; getItemViewType returns
        // only these two values.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_credentials, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_card_add, parent, false);
            return new AddViewHolder(view);
        }
    }

    /**
     * Replaces the list reference and rebinds all rows. The footer row moves to follow the new
     * list size.
     */
    public void resetDate(List<CertificateInfo> list) {
        this.mCertificatesList = list;
        notifyDataSetChanged();
    }

    /**
     * Sets every item, then rebinds. Binding detaches each checkbox listener before calling
     * setChecked, so this does not fire allChecked once per row.
     */
    public void setAllCheck(boolean isChecked) {
        for (CertificateInfo cm : mCertificatesList) {
            cm.isChecked = isChecked;
        }
        notifyDataSetChanged();
    }

    /**
     * Entering manage mode hides the footer and leaving it restores the footer. The full rebind
     * updates checkbox visibility and the item count together.
     */
    public void setManageing(boolean manageing) {
        this.manageing = manageing;
        if (manageing) {
            isShowAddCardView = false;
        } else {
            isShowAddCardView = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the views for both row kinds; onBindViewHolder shows one of mLayoutCredentials and
     * mLayout_parent_content and hides the other.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private ImageView mImgCredentials;
        private RelativeLayout mLayoutCredentials;//证书
        private TextView mTvBusinessName;
        private TextView mTvActivityTime;
        private LinearLayout mLayoutMoney;
        private TextView mTvDiscountMoney;
        private TextView mTvMoneySymbols;
        private LinearLayout mLayoutDiscount;
        private TextView mTvDiscount;
        private TextView mTvActivityLimit;
        private Button mBtnCouponInfo;
        private LinearLayout mLayoutContent;
        private TextView mTvDiscount2;
        private RelativeLayout mLayout_parent_content;
        private CheckBox mCheckBox_img;
        private CheckBox mCheckBox_quan;


        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mImgCredentials = (ImageView) mView.findViewById(R.id.img_credentials);
            mLayoutCredentials = (RelativeLayout) mView.findViewById(R.id.layout_credentials);
            mTvBusinessName = (TextView) mView.findViewById(R.id.tv_businessName);
            mTvActivityTime = (TextView) mView.findViewById(R.id.tv_activityTime);
            mLayoutMoney = (LinearLayout) mView.findViewById(R.id.layout_money);
            mTvDiscountMoney = (TextView) mView.findViewById(R.id.tv_discountMoney);
            mTvMoneySymbols = (TextView) mView.findViewById(R.id.tv_money_symbols);
            mLayoutDiscount = (LinearLayout) mView.findViewById(R.id.layout_discount);
            mTvDiscount = (TextView) mView.findViewById(R.id.tv_discount);
            mTvActivityLimit = (TextView) mView.findViewById(R.id.tv_activityLimit);
            mBtnCouponInfo = (Button) mView.findViewById(R.id.btn_CouponInfo);
            mLayoutContent = (LinearLayout) mView.findViewById(R.id.content);
            mTvDiscount2 = (TextView) mView.findViewById(R.id.tv_discount2);
            mLayout_parent_content = (RelativeLayout) mView.findViewById(R.id.parent_content);
            mCheckBox_img = (CheckBox) mView.findViewById(R.id.checkbox_img_credential);
            mCheckBox_quan = (CheckBox) mView.findViewById(R.id.checkbox_img_quan);

        }
    }




    /**
     * Footer holder. The whole row view is the click target for adding a credential.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView mTvAddTip;
        private TextView mTvAdd;

        public AddViewHolder(View view) {
            super(view);
            mView = view;
            mTvAddTip = (TextView) mView.findViewById(R.id.tv_addTip);
            mTvAdd = (TextView) mView.findViewById(R.id.tv_add);

        }
    }
    /**
     * Callbacks to the hosting screen: a footer tap, each check-state change with the all-checked
     * result, and coupon detail taps.
     */
    public interface AddCredentialListener {
        void addCredentials();

        void allChecked(boolean isChecked);

        void businessDetail(CertificateInfo mCertificateInfo);
    }
}
