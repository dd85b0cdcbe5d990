/*
 * Lists search results by title and turns a tap into navigation. setDatas copies the given items
 * into the adapter's own list. The click handler attached in onBindViewHolder does nothing for a
 * result without a url. If the result needs a login and the user is not logged on, it opens
 * MergeLoginActivity. Otherwise it builds a HomeModel.ModuleBean and passes it to NavigationUtils.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.SearchData;
import com.bravaza.mobilehub.launcher.ui.activity.MergeLoginActivity;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Owned by the adapter: setDatas clears and refills it and does not keep the caller's list.
     */
    private List<SearchData.SearchDataBean.DataListBean> datas = new ArrayList<>();

    public SearchAdapter(Activity context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setDatas(List<SearchData.SearchDataBean.DataListBean> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.nameTextView.setText(datas.get(position).title);
        holder.nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null url makes the tap do nothing, and the login check is skipped as
                // well.
                if (!TextUtils.isEmpty(datas.get(position).url))
                    if (datas.get(position).isNeedLogon && !UserUtils.getInstance().isLogon()) {
                        Intent intent = new Intent(context,MergeLoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        HomeModel.ModuleBean bean = new HomeModel.ModuleBean();
                        // jumpType "0" maps to "h5", "3" maps to "web", and any other value, such
                        // as "1", maps to "native". A null jumpType throws a NullPointerException
                        // here.
                        bean.actionType = datas.get(position).jumpType.equals("0") ? "h5" : datas.get(position).jumpType.equals("3") ? "web" : "native";
                        bean.onclickUrl = datas.get(position).url;
                        bean.h5Id = datas.get(position).h5Id;
                        NavigationUtils.navigation(context, bean);
                    }
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_search, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.item_search_name);
        }
    }
}
