/*
 * Renders a list of trade-confirmation sections, each a title above a nested vertical list.
 * setDatas copies the given sections and refreshes the list. onBindViewHolder reads a section's
 * type, title and array, builds a new TradeConfirmationSubAdapter over that array, and installs it
 * in the row's inner RecyclerView with a divider decoration. The type string passes through to the
 * sub-adapter, which uses it to choose each row's layout. ThemeUtils.isBlack() chooses between
 * dark and light colours and drawables on every bind.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.TradeConfirmationModel;
import com.bravaza.mobilehub.launcher.ui.custom.CustomDecoration;
import com.bravaza.mobilehub.launcher.ui.custom.LineVerticalLightView;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class TradeConfirmationAdapter extends RecyclerView.Adapter<TradeConfirmationAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The adapter's own copy of the sections; setDatas refills it instead of keeping the caller's
     * list, so later changes to that list are not seen here.
     */
    private List<TradeConfirmationModel.Datalist> datas = new ArrayList<>();
    /**
     * Holds only the sub-adapter from the most recent bind; each row's inner RecyclerView keeps
     * its own instance through setAdapter.
     */
    private TradeConfirmationSubAdapter subAdapter;
    private Activity context;

    public TradeConfirmationAdapter(Activity context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    private View getView(ViewGroup parent) {
        return mInflater.inflate(R.layout.item_trade_confirmation, parent, false);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces all content: clear then addAll reuses the same list object, and
     * notifyDataSetChanged rebinds every visible row. An empty list leaves the adapter with zero
     * rows.
     */
    public void setDatas(List<TradeConfirmationModel.Datalist> elements) {
        this.datas.clear();
        datas.addAll(elements);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        String type = datas.get(i).type;
        List<TradeConfirmationModel.Datalist.TypeOtherAray> data = datas.get(i).array;
        // Rows with a null or empty array hide the title and clear the nested list.
        if (null != data && data.size() > 0) {
            viewHolder.titleTv.setVisibility(View.VISIBLE);
            // Only type "1" sections whose title equals the fixed literal get the highlighted
            // title colours, dark or light depending on the current theme.
            if (type.equals("1")) {
                if (datas.get(i).title.equals("修改后")) {
                    if(ThemeUtils.isBlack()){
                        viewHolder.titleTv.setBackgroundColor(this.context.getResources().getColor(R.color.black_color_27262A));
                        viewHolder.titleTv.setTextColor(this.context.getResources().getColor(R.color.black_color_B59452));
                    }else{
                        viewHolder.titleTv.setBackgroundColor(this.context.getResources().getColor(R.color.white_color_f8f8f8));
                        viewHolder.titleTv.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
                    }

                }
            }
            // A fresh sub-adapter and layout manager on every bind, so a recycled holder never
            // shows the items of the section it showed before.
            subAdapter = new TradeConfirmationSubAdapter(context, type, data);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setSmoothScrollbarEnabled(true);
            manager.setAutoMeasureEnabled(true);
            viewHolder.recyclerView.setLayoutManager(manager);
            // Tells the inner list that its own size does not change when the sub-adapter's
            // contents change.
            viewHolder.recyclerView.setHasFixedSize(true);
            // Each bind replaces the decoration added by an earlier binding of this holder.
            // Type "1" and the other types differ only in the last CustomDecoration argument.
            if (viewHolder.decoration != null) {
                viewHolder.recyclerView.removeItemDecoration(viewHolder.decoration);
            }
            if (type.equals("1")) {
                if(ThemeUtils.isBlack()){
                    viewHolder.recyclerView.addItemDecoration(viewHolder.decoration = new CustomDecoration(context, LinearLayoutManager.VERTICAL,
                            R.drawable.divider_line_one_black, 0, 0));
                }else{
                    viewHolder.recyclerView.addItemDecoration(viewHolder.decoration = new CustomDecoration(this.context, LinearLayoutManager.VERTICAL,
                            R.drawable.divider_line_one, 0, 0));
                }

            } else {
                if(ThemeUtils.isBlack()){
                    viewHolder.recyclerView.addItemDecoration(viewHolder.decoration = new CustomDecoration(this.context, LinearLayoutManager.VERTICAL,
                            R.drawable.divider_line_one_black, 0, 1));
                }else{
                    viewHolder.recyclerView.addItemDecoration(viewHolder.decoration = new CustomDecoration(this.context, LinearLayoutManager.VERTICAL,
                            R.drawable.divider_line_one, 0, 1));
                }

            }
            viewHolder.recyclerView.setAdapter(subAdapter);
            viewHolder.titleTv.setText(datas.get(i).title);

        } else {
            viewHolder.titleTv.setVisibility(View.GONE);
            viewHolder.titleTv.setText("");
            // Detaching the adapter empties the inner list, so a recycled holder shows nothing
            // from its previous section.
            viewHolder.recyclerView.setAdapter(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = getView(viewGroup);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView titleTv;
        LineVerticalLightView line;
        /**
         * The decoration added on the last bind, kept so the next bind can remove it first; null
         * until the holder is bound with a non-empty array.
         */
        RecyclerView.ItemDecoration decoration;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_item_confirmation);
            titleTv = (TextView) itemView.findViewById(R.id.tv_trade_co_title);
            line = (LineVerticalLightView) itemView.findViewById(R.id.line);
        }
    }
}
