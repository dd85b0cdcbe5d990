/*
 * Shows bank-card security options as titled rows, and each tap opens SmallFreeTradeActivity for
 * the tapped option. setDatas copies the given list into the adapter's own list and redraws.
 * onBindViewHolder then sets each title and attaches a click handler that sends the row's
 * BankCardType to the activity as an extra.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BankCardType;
import com.bravaza.mobilehub.launcher.ui.activity.SmallFreeTradeActivity;

import java.util.ArrayList;
import java.util.List;

public class BankCardSecurityAdapter extends RecyclerView.Adapter<BankCardSecurityAdapter.ViewHolder>{

    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Owned list, so changes the caller makes to its list after setDatas are not shown.
     */
    private List<BankCardType> datas = new ArrayList<>();

    public BankCardSecurityAdapter(Activity context){
        super();
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    private View getView(ViewGroup parent){
        return mInflater.inflate(R.layout.item_bankcard_security, parent,
                false);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears before copying, so each call replaces the rows. A null list makes addAll throw.
     */
    public void setDatas(List<BankCardType> lists){
        datas.clear();
        datas.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BankCardType bankCardType = datas.get(position);
        holder.titleTv.setText(bankCardType.title);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SmallFreeTradeActivity.class);
                // The receiving activity must read the option under "BANK_CARD_TYPE". BankCardType
                // has to be a type that Intent extras accept, because the object itself is
                // attached.
                intent.putExtra("BANK_CARD_TYPE",bankCardType);
                // Starts from the Activity kept at construction, so no new-task flag is needed.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView  = getView(parent);

        return new ViewHolder(convertView);
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        LinearLayout layout;

        public ViewHolder(View view) {
            super(view);
            // The click listener is attached to this container, so a tap anywhere in the row opens
            // the activity, not only a tap on the title.
            layout = (LinearLayout) view.findViewById(R.id.item_bankcard_security_layout);
            titleTv = (TextView) view.findViewById(R.id.item_bankcard_security_title);
        }
    }
}
