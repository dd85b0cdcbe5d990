/*
 * Displays workspace modules as a vertical list where each row has a title and a nested
 * four-column grid of that module's child entries. Each bind creates a new
 * BussWorkspaceChildAdapter over the module's children list and installs it with a new
 * GridLayoutManager. As a result, a recycled row never keeps a previous module's cells.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;

import java.util.List;

public class BussWorkspaceAdapter extends RecyclerView.Adapter<BussWorkspaceAdapter.BussWorkspaceHolder> {
    private List<BussLoginModel.LimitList> data;
    private Context mContext;

    public BussWorkspaceAdapter(Context context, List<BussLoginModel.LimitList> data) {
        this.mContext = context;
        this.data = data;

    }

    @Override
    public int getItemCount() {
        // A null module list yields zero rows rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(BussWorkspaceHolder holder, int position) {
        BussWorkspaceChildAdapter bussWorkspaceChildAdapter = new BussWorkspaceChildAdapter(mContext, data.get(position).children);
        // The nested grid always uses 4 columns, so 9 children fill 3 rows: two full rows and a
        // last row with one cell.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        holder.recyclerView.setAdapter(bussWorkspaceChildAdapter);
        holder.tvTitle.setText(data.get(position).moduleName);
    }

    @Override
    public BussWorkspaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_workspace, parent, false);
        return new BussWorkspaceHolder(v);
    }

    /**
     * Holds the nested grid and the module title for one row.
     */
    public class BussWorkspaceHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView tvTitle;

        public BussWorkspaceHolder(View v) {
            super(v);
            recyclerView = v.findViewById(R.id.recyclerView_workspace_item);
            tvTitle = v.findViewById(R.id.tv_title_workspace);
        }
    }
}
