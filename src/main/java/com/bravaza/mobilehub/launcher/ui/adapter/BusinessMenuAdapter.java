/*
 * Shows groups of module entries, each as a title above a nested grid whose column count comes
 * from the group's number field. Binding a group sorts its entries by orderId and builds a new
 * BusinessMenuSubAdapter for the grid. The sub adapter's add and delete callbacks are forwarded to
 * the MenuChangerdListener registered through setItemListener.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BtnModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BusinessMenuAdapter extends RecyclerView.Adapter<BusinessMenuAdapter.ViewHolder> {
    private List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> mListData;
    private LayoutInflater mLiLayoutInflater;
    private Activity mActivity;
    private boolean flag = false;

    public BusinessMenuAdapter(Activity activity, List<BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean> mListData) {
        this.mListData = mListData;
        this.mActivity = activity;
        this.mLiLayoutInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * Rebinds every group row, so each nested grid is rebuilt with a fresh sub adapter.
     */
    public void notifydata() {
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.sub_recyclerView);
        }
    }

    /**
     * Holds only the sub adapter made by the most recent bind; each bind overwrites it.
     */
    BusinessMenuSubAdapter adapter;

    @Override
    public BusinessMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BusinessMenuAdapter.ViewHolder(mLiLayoutInflater.inflate(R.layout.business_item_menu, parent, false));
    }


    /**
     * Optional; each forwarded callback checks it for null, so events are dropped until
     * setItemListener is called.
     */
    private MenuChangerdListener listener;

    public void setItemListener(MenuChangerdListener mListener) {
        listener = mListener;
    }


    public interface MenuChangerdListener {
        void addItem(int posory, HomeModel.ModuleBean bean);

        void groupDeleteItem(int posory, HomeModel.ModuleBean bean);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BtnModel.QueryResultArrayBean.ModulesBean.GroupsBean bean = mListData.get(position);

        holder.mTvTitle.setText(bean.groupName);
        List<HomeModel.ModuleBean> infos = bean.infos;
        // A group with no entries logs an error and returns after setting its title, leaving the
        // rest of the row unchanged.
        if (infos == null) {
            LoggerFactory.getTraceLogger().error("FinanceListAdapterTag", "groupsBean.infos 为空");
            return;
        }
        // Sorts the group's own list in place, so the new order stays in bean.infos; a null entry
        // compares as equal to anything. Example: orderIds 3, 1, 2 become 1, 2, 3.
        Collections.sort(infos, new Comparator<HomeModel.ModuleBean>() {
            @Override
            public int compare(HomeModel.ModuleBean first, HomeModel.ModuleBean second) {
                return first == null || second == null ? 0 : first.orderId - second.orderId;
            }
        });
        // number sets the column count; zero or less skips grid setup entirely.
        final int number = bean.number;

        if (number > 0) {
            //设置布局管理器
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, number, 1, false) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            // Example: a number of 4 with orientation 1 (vertical) lays the entries out four per
            // row.
            holder.recyclerView.setLayoutManager(layoutManager);
            //设置adapter
            adapter = new BusinessMenuSubAdapter(bean.infos, mActivity, "2");
            holder.recyclerView.setAdapter(adapter);

            // Both callbacks pass the sub adapter's position and bean through unchanged.
            adapter.setMenuListener(new BusinessMenuSubAdapter.AddItemListener() {
                @Override
                public void addItem(int posory, HomeModel.ModuleBean bean) {
                    if (listener != null) {
                        listener.addItem(posory, bean);
                    }
                }

                @Override
                public void groupDeleteItem(int posory, HomeModel.ModuleBean bean) {
                    if (listener != null) {
                        listener.groupDeleteItem(posory, bean);
                    }
                }
            });
        }
    }
}
