/*
 * Shows a list of VoiceTest objects, each rendered as its fastjson JSON text in the single
 * TextView of an item_voice row. setDatas replaces the adapter's own list contents and calls
 * notifyDataSetChanged, so RecyclerView rebinds every visible row.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.VoiceTest;

import java.util.ArrayList;
import java.util.List;

public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.ViewHolder> {

    private Context context;

    /**
     * Starts empty, so getItemCount is 0 until setDatas runs; the adapter keeps its own list and
     * copies elements into it.
     */
    private List<VoiceTest> datas = new ArrayList<>();

    private LayoutInflater mInflater;

    public VoiceAdapter(Context context ) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleTextView.setText("结果：未识别");
            VoiceTest body= datas.get(position);
            VoiceTest afterRecongize= datas.get(position);
            String json = JSON.toJSONString(body);
            holder.titleTextView.setText(json);
    }

    @Override
    public VoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_voice, parent, false);
        // 返回一个Holder
        return new VoiceAdapter.ViewHolder(view);
    }

    public void setDatas(List<VoiceTest> datas) {
        // Clearing first makes each call a replacement rather than an append. A null argument
        // makes addAll throw a NullPointerException after the old rows are already cleared.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        public ViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.item_action_title);
        }
    }
}
