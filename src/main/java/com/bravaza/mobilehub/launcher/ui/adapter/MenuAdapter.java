/*
 * Supplies rows for a RecyclerView menu. Each row is inflated from the item_home_menu layout, and
 * its title and icon views are looked up once in a ViewHolder. The list handed to setDatas is
 * copied into the adapter's own list, while the row count is fixed and does not depend on that
 * list.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.VoiceTest;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder>{

    private Context context;
    private LayoutInflater mInflater;
    private List<VoiceTest> datas = new ArrayList<>();

    public MenuAdapter(Context context){
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Copies the given entries into the adapter-owned list instead of keeping the caller's
     * reference, so later changes to the caller's list are not seen until setDatas is called
     * again. A null argument makes addAll throw.
     */
    public void setDatas(List<VoiceTest> datas){
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ArrayList arrayList = new ArrayList();
        ArrayList lineList = new ArrayList();
        JSONArray allData = new JSONArray(arrayList);
        allData.addAll(lineList);

    }

    @Override
    public int getItemCount() {
        // Reports eight rows, whatever setDatas was given.
        return 8;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView titleTextView;
        public ViewHolder(View itemView) {
            // Caches the two child views once per inflated row, so binding does not search the
            // view hierarchy again.
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.home_menu_name);
            iconImageView = (ImageView) itemView.findViewById(R.id.home_menu_icon);
        }
    }

}
