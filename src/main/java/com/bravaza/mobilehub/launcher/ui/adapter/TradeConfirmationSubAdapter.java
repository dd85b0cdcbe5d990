/*
 * Renders the items of one confirmation section; the section type, given once at construction,
 * chooses how each row is filled. Type "1" shows keyValue and propName as they are. Any other type
 * first indents the row 45 pixels from the left. Type "3" then shows account details and
 * operationType, and other types show keyValue and propName. The item list is stored as passed,
 * not copied.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.TradeConfirmationModel;

import java.util.ArrayList;
import java.util.List;

public class TradeConfirmationSubAdapter extends RecyclerView.Adapter<TradeConfirmationSubAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity context;
    private List<TradeConfirmationModel.Datalist.TypeOtherAray> datas = new ArrayList<>();
    /**
     * The section type from the parent adapter, compared against "1" and "3" on every bind.
     */
    private String string;

    public TradeConfirmationSubAdapter(Activity context, String s, List<TradeConfirmationModel.Datalist.TypeOtherAray> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.datas = data;
        this.string = s;
    }

    private View getView(ViewGroup parent) {
        return mInflater.inflate(R.layout.item_sub_trade_confirmation, parent, false);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        TradeConfirmationModel.Datalist.TypeOtherAray bean = datas.get(i);
        if (string.equals("1")) {
            viewHolder.titleTv.setText(bean.keyValue);
            viewHolder.tvkey.setText(bean.propName);
        } else {
            // Replaces the row layout's params with full width, wrapped height and a 45-pixel left
            // margin, since setMargins takes pixels.
            LinearLayout.LayoutParams tv_View_data = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_View_data.setMargins(45, 0, 0, 0);
            viewHolder.layout.setLayoutParams(tv_View_data);
            if (string.equals("3")) {
                // Adds 3 pixels plus a 1.2 multiplier of line spacing for the two-line account
                // text.
                viewHolder.tvkey.setLineSpacing(3.0f, 1.2f);
                if (bean != null) {
                    if (bean.acctName!=null) {
                        // account number grouped in blocks of four digits
                        if (bean.acctName.equals("")) {
                            // For example, acctNo "123456789" becomes "1234 5678 9": the lookahead
                            // skips only a four-digit group that ends the string, so "12345678"
                            // gives "1234 5678" with no trailing space. An empty acctName shows
                            // just the number and type; a null one leaves tvkey unchanged.
                            viewHolder.tvkey.setText(bean.acctNo.replaceAll("\\d{4}(?!$)", "$0 ") + "(" + bean.acctType + ")");
                        } else {
                            viewHolder.tvkey.setText(bean.acctName + "\n" + bean.acctNo.replaceAll("\\d{4}(?!$)", "$0 ") + "(" + bean.acctType + ")");
                        }
                    }
                }
                viewHolder.titleTv.setText(bean.operationType);
            } else {
                viewHolder.titleTv.setText(bean.keyValue);
                viewHolder.tvkey.setText(bean.propName);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = getView(viewGroup);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView tvkey;
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_trade_sub_va);
            tvkey = (TextView) itemView.findViewById(R.id.tv_key);
            layout = (LinearLayout) itemView.findViewById(R.id.layout);
        }
    }
}
