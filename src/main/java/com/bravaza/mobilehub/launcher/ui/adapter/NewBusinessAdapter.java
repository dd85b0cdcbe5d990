/*
 * Shows NewBusinessInfo entries as cards with like, collect and forward counters, a phone entry,
 * optional tag chips and a store link. onBindViewHolder fills each card and wires its clicks.
 * Counter taps go through BusinessOperateClickListener to BusinessOperateListener with a do_ code.
 * Photo taps reach uploadPhoto for "erpMy" entries. The phone opens a dial dialog, and the store
 * area starts TransferActivity with a RouterModel chosen by entry type. The constructor's list
 * type is written into each entry's businessType during binding, which then drives tag display and
 * routing.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.NewBusinessInfo;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.NewBusinessFragment;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;

import java.util.List;

public class NewBusinessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Operation codes sent as operateType to bankCardOperate: "1" for the like counter, "2" for
     * collect, "3" for forward.
     */
    public final static String do_like ="1";
    public final static String do_collect ="2";
    public final static String do_transfer ="3";

    private Activity mActivity;
    private List<NewBusinessInfo> mBusinessList;
    private String mBusinessListType;
    private String mUserId;
    private BusinessOperateListener mListener;

    /**
     * Caches the card's child views by id, once per inflated row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        public final View mView;
        private TextView mTvBusinessName;
        private ImageView mImgBusiness;
        private LinearLayout mLayoutBusinessLike;
        private ImageView mImgBusinessLike;
        private TextView mTvBusinessLike;
        private LinearLayout mLayoutBusinessCollect;
        private ImageView mImgBusinessCollect;
        private TextView mTvBusinessCollect;
        private LinearLayout mLayoutBusinessForward;
        private ImageView mImgBusinessForward;
        private TextView mTvBusinessForward;
        private LinearLayout mLayoutBusinessTag;
        private View mBusinessLine;
        private TextView mTvBusinessPhone;
        private TextView mTvBusinessDiatance;
        private LinearLayout mLayoutStore;

        public ItemViewHolder(View view){
            super(view);
            mView = view;
            mTvBusinessName = (TextView) mView.findViewById(R.id.tv_business_name);
            mImgBusiness = (ImageView) mView.findViewById(R.id.img_business);
            mLayoutBusinessLike = (LinearLayout) mView.findViewById(R.id.layout_business_like);
            mImgBusinessLike = (ImageView) mView.findViewById(R.id.img_business_like);
            mTvBusinessLike = (TextView) mView.findViewById(R.id.tv_business_like);
            mLayoutBusinessCollect = (LinearLayout) mView.findViewById(R.id.layout_business_collect);
            mImgBusinessCollect = (ImageView) mView.findViewById(R.id.img_business_collect);
            mTvBusinessCollect = (TextView) mView.findViewById(R.id.tv_business_collect);
            mLayoutBusinessForward = (LinearLayout) mView.findViewById(R.id.layout_business_forward);
            mImgBusinessForward = (ImageView) mView.findViewById(R.id.img_business_forward);
            mTvBusinessForward = (TextView) mView.findViewById(R.id.tv_business_forward);
            mLayoutBusinessTag = (LinearLayout) mView.findViewById(R.id.layout_business_tag);
            mBusinessLine = mView.findViewById(R.id.business_line);
            mTvBusinessPhone = (TextView) mView.findViewById(R.id.tv_business_phone);
            mLayoutStore = (LinearLayout) mView.findViewById(R.id.layout_store);

        }
    }

    /**
     * The adapter keeps the caller's list and changes its entries during binding, because
     * businessType is overwritten for "my" and "erp" lists. userId is only used to build the
     * publication-ads route.
     */
    public NewBusinessAdapter(Activity activity, List<NewBusinessInfo> businessList,String businessListType,String userId, BusinessOperateListener listener){
        this.mActivity = activity;
        this.mBusinessList = businessList;
        this.mBusinessListType = businessListType;
        this.mUserId = userId;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // There is no null guard here, so the list passed to the constructor must be non-null.
        return mBusinessList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Stamps the list type onto the entry, so the tag logic and the click handlers below
            // see it. List types other than "my" and "erp" leave businessType as it arrived.
            if("my".equals(mBusinessListType)){
                mBusinessList.get(position).businessType = "my";
            }else if("erp".equals(mBusinessListType)){
                mBusinessList.get(position).businessType = "erp";
            }
            final NewBusinessInfo info = mBusinessList.get(position);
            itemHolder.mTvBusinessName.setText(info.businessName);
            Glide.with(mActivity)
                    .load(info.businessPicture)
                    .placeholder(R.drawable.icon_hold_image)
                    .into(itemHolder.mImgBusiness);
            // Counts get the suffix "次" appended. For example, a thumbUpFor of 12 shows as "12次".
            itemHolder.mTvBusinessLike.setText(info.thumbUpFor + "次");
            itemHolder.mTvBusinessCollect.setText(info.collectTheNumber + "次");
            itemHolder.mTvBusinessForward.setText(info.shareAFew + "次");
            itemHolder.mTvBusinessPhone.setText(info.mobile);
            // Selected state is set in both branches, so a recycled holder never keeps the
            // previous entry's like, collect or forward state.
            if(info.isHaveLike()){
                itemHolder.mImgBusinessLike.setSelected(true);
            }else
                itemHolder.mImgBusinessLike.setSelected(false);
            if(info.isHaveCollect()){
                itemHolder.mImgBusinessCollect.setSelected(true);
            }else
                itemHolder.mImgBusinessCollect.setSelected(false);
            if(info.isHaveShare()) {
                itemHolder.mImgBusinessForward.setSelected(true);
            }else
                itemHolder.mImgBusinessForward.setSelected(false);

            // A new listener is built on every bind, capturing this entry, so a recycled row
            // reports the entry it now shows.
            itemHolder.mLayoutBusinessLike.setOnClickListener(new BusinessOperateClickListener(do_like,info));
            itemHolder.mLayoutBusinessCollect.setOnClickListener(new BusinessOperateClickListener(do_collect,info));
            itemHolder.mLayoutBusinessForward.setOnClickListener(new BusinessOperateClickListener(do_transfer,info));

            // Own entries not marked "erpMy" hide the phone and rebuild tag chips. removeAllViews
            // runs first so a recycled row does not pile up chips from an earlier entry. Each sign
            // becomes one TextView: right margin 10 px, padding 10/2 px, text size 10 sp. For
            // example, two signs give two chips.
            if("my".equals(info.businessType) && !"erpMy".equals(info.myBusinessType)){
                itemHolder.mTvBusinessPhone.setVisibility(View.GONE);
                itemHolder.mLayoutBusinessTag.removeAllViews();
                if(info.businessSign!=null && info.businessSign.size()>0){
                    itemHolder.mLayoutBusinessTag.setVisibility(View.VISIBLE);
                    for(int i=0;i<info.businessSign.size();i++){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 10, 0);
                        TextView tag = new TextView(mActivity);
                        tag.setBackgroundResource(R.drawable.bg_blue_border_2);
                        tag.setPadding(10,2,10,2);
                        tag.setText(info.businessSign.get(i));
                        tag.setTextSize(10);
                        tag.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                        tag.setLayoutParams(params);
                        itemHolder.mLayoutBusinessTag.addView(tag);
                    }
                }else
                    itemHolder.mLayoutBusinessTag.setVisibility(View.GONE);
            }else {
                // All other entries get no tags and show the phone. The chips are still cleared so
                // a later reuse starts empty.
                itemHolder.mLayoutBusinessTag.setVisibility(View.GONE);
                itemHolder.mLayoutBusinessTag.removeAllViews();
                itemHolder.mTvBusinessPhone.setVisibility(View.VISIBLE);
            }

            itemHolder.mTvBusinessPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only when mobile is not the empty string. ACTION_DIAL opens
                    // the dialer with the number filled in rather than placing the call.
                    // FLAG_ACTIVITY_NEW_TASK is added to the intent.
                    if(!"".equals(info.mobile)) {
                        CommonDialogFragment.build(mActivity)
                                .setType(2)
                                .setTitle("联系电话")
                                .setConent(info.mobile)
                                .setFirstBtnString("取消")
                                .setSecondBtnString("拨打")
                                .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                                    @Override
                                    public void onFirstClick(View v) {
                                    }

                                    @Override
                                    public void onSecondClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.mobile));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mActivity.startActivity(intent);
                                    }
                                });
                    }
                }
            });
            itemHolder.mImgBusiness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Photo taps do nothing unless a listener exists and the entry's
                    // myBusinessType is "erpMy".
                    if(mListener!=null) {
                        if("erpMy".equals(info.myBusinessType)) {
                            mListener.uploadPhoto(info);
                        }
                    }
                }
            });

            itemHolder.mLayoutStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets NewBusinessFragment's static refresh flag before leaving for the store
                    // page.
                    NewBusinessFragment.isNeedRefresh = true;
                    Intent intent = new Intent(mActivity, TransferActivity.class);
                    // Checks run in order: businessType "erp" first, then myBusinessType "erpMy",
                    // then "my" without "erpMy". If none matches, the empty RouterModel created
                    // here is sent. For example, businessType "my" with myBusinessType "erpMy"
                    // goes to getMyStoreProducts.
                    RouterModel model = new RouterModel();
                    if("erp".equals(info.businessType)){
                        model=RouterUtils.getInstance().getStoreProducts(info.businessId);
                    }else if("erpMy".equals(info.myBusinessType)){
                        model=RouterUtils.getInstance().getMyStoreProducts(info.businessId);
                    }else if("my".equals(info.businessType) && !"erpMy".equals(info.myBusinessType))
                        model=RouterUtils.getInstance().getPublicationAds(mUserId,info.businessId);
                    // TransferActivity receives the route under the extra key "RouterModel".
                    intent.putExtra("RouterModel", model);
                    mActivity.startActivity(intent);
                }
            });

            // The divider shows on every row except the last. With 3 entries, positions 0 and 1
            // show it and position 2 hides it.
            if(mBusinessList.size()>0 && position<mBusinessList.size()-1) {
                itemHolder.mBusinessLine.setVisibility(View.VISIBLE);
            }else
                itemHolder.mBusinessLine.setVisibility(View.GONE);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row inflates listitem_new_business, using the
        // parent's context.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_new_business, parent, false);

        return new ItemViewHolder(view);
    }

    /**
     * Holds one operation code and one entry. On click it forwards both to the adapter's listener,
     * and does nothing if none was given.
     */
    public class BusinessOperateClickListener implements View.OnClickListener {
        private String mOperateType;
        private NewBusinessInfo mBusinessInfo;
        public BusinessOperateClickListener(String OperateType,NewBusinessInfo info){
            this.mOperateType = OperateType;
            this.mBusinessInfo = info;
        }
        @Override
        public void onClick(View v) {
            if(mListener!=null){
                mListener.bankCardOperate(mOperateType,mBusinessInfo);
            }
        }
    }

    /**
     * Implemented by the host. It receives counter taps with their do_ code, plus photo-upload
     * requests for "erpMy" entries.
     */
    public interface BusinessOperateListener{
        void bankCardOperate(String operateType,NewBusinessInfo info);
        void uploadPhoto(NewBusinessInfo info);
    }
}
