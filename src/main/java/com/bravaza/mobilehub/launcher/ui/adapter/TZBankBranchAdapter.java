/*
 * Lists bank branches with the name, the address and the straight-line distance from a location
 * fixed at construction, plus map and phone buttons. Each bind computes the distance with
 * AMapUtils from the branch's string coordinates. Both buttons pass the bound TZBankBranchInfo to
 * the BankBranchListener, which handles showing the map and placing the call. resetData swaps the
 * list but keeps the original location, so distances always refer to the point given to the
 * constructor.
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

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.TZBankBranchInfo;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 网点列表
 */
public class TZBankBranchAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<TZBankBranchInfo> mBankBranchList;
    /**
     * The reference point for every distance; nothing here updates it after construction.
     */
    private LatLng mLocationLat;
    private BankBranchListener mBankBranchListener;

    public TZBankBranchAdapter(Context mContext, List<TZBankBranchInfo> mBankBranchList, LatLng mLocationLat,
                               BankBranchListener mListener) {
        this.mContext = mContext;
        this.mBankBranchList = mBankBranchList;
        this.mBankBranchListener = mListener;
        this.mLocationLat = mLocationLat;
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list, both from the constructor and after resetData.
        return mBankBranchList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            final TZBankBranchInfo mBranchInfo = mBankBranchList.get(position);
            //网点名称
            holder.mTvTzBranchName.setText(mBranchInfo.branch_name);
            //网点地址
            holder.mTvTzBranchAddress.setText(mBranchInfo.address);
            //网点距离
            Float mDistance = AMapUtils.calculateLineDistance(mLocationLat, new LatLng(Double.parseDouble(mBranchInfo.branchy), Double.parseDouble(mBranchInfo.branchx)));
            // Converts metres to kilometres rounded half-up to two places. For example, 1534 m
            // gives 1.534 and then 1.53, shown as "1.53km". 1500 m shows as "1.5km" because the
            // float drops the trailing zero.
            float mDistanceKM = new java.math.BigDecimal(mDistance / (float) 1000).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            holder.mTvTzBranchDistance.setText(mDistanceKM + "km");

            // ThemeUtils supplies the drawable resource id for the card background.
            holder.mLayoutBranchInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg3D3C44());


            // Listeners are replaced on every bind, so a recycled row always reports the branch it
            // currently shows.
            holder.mBtnTzBranchMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBankBranchListener.showBranchMap(mBranchInfo);
                }
            });

            holder.mBtnTzBranchPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBankBranchListener.callBranchPhone(mBranchInfo);
                }
            });


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_tz_branch, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Unlike the constructor, this changes only the list; the reference location and the listener
     * stay as they were.
     */
    public void resetData(List<TZBankBranchInfo> items) {
        mBankBranchList = items;
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        private TextView mTvTzBranchName;
        private TextView mTvTzBranchDistance;
        private TextView mTvTzBranchAddress;
        private Button mBtnTzBranchMap;
        private Button mBtnTzBranchPhone;
        private LinearLayout mLayoutBranchInfo;


        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mTvTzBranchName = (TextView) mView.findViewById(R.id.tv_tzBranchName);
            mTvTzBranchDistance = (TextView) mView.findViewById(R.id.tv_tzBranchDistance);
            mTvTzBranchAddress = (TextView) mView.findViewById(R.id.tv_tzBranchAddress);
            mBtnTzBranchMap = (Button) mView.findViewById(R.id.btn_tzBranchMap);
            mBtnTzBranchPhone = (Button) mView.findViewById(R.id.btn_tzBranchPhone);
            mLayoutBranchInfo = (LinearLayout) mView.findViewById(R.id.layout_branch_info);

        }
    }


    /**
     * Both callbacks receive the bound branch item, not its position.
     */
    public interface BankBranchListener {
        void showBranchMap(TZBankBranchInfo mBranchInfo);

        void callBranchPhone(TZBankBranchInfo mBranchInfo);
    }
}
