/*
 * Keeps a growing list of receipt-log records for one fixed transaction code and shows each
 * record's trader name and amount. setNewData merges incoming pages into the held list instead of
 * replacing it and skips records whose seqNo is already held, so loading the same page again adds
 * no rows. getCountAmt then totals the amounts of everything merged so far. Nothing in this
 * adapter removes records.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.QRCodeRecOrderModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class QrcodeRecLogAdapter
        extends RecyclerView.Adapter<QrcodeRecLogAdapter.ItemViewHolder> {
    private List<QRCodeRecOrderModel> mList;
    private Fragment mContext;

    public QrcodeRecLogAdapter(Fragment mContext) {
        this.mContext = mContext;
        mList = new ArrayList<>();
    }

    /**
     * Sums every amt as an exact decimal, so one null or non-numeric amt throws.
     */
    public String getCountAmt() {
        BigDecimal count = BigDecimal.ZERO;
        for (int i = 0; i < mList.size(); i++) {
            count = count.add(new BigDecimal(mList.get(i).amt.trim()));
        }
        // toPlainString avoids exponent notation; for example, amounts "1.50" and "2.25" give
        // "3.75".
        return count.toPlainString();
    }

    /**
     * Returns the live list, so changes made through it alter the rows, but they are drawn only
     * after a notify call.
     */
    public List<QRCodeRecOrderModel> getData() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setNewData(List<QRCodeRecOrderModel> list) {
        for (int i = 0; i < list.size(); i++) {
            // 只保留该交易码的记录，按 seqNo 去重
            if ("0530000903".equals(list.get(i).tranCodes)) {
                boolean isExists = false;
                // Each incoming record is added to mList at once, so a second record with the same
                // seqNo later in the same batch is also skipped. The scan runs over the whole held
                // list for every candidate.
                for (int j = 0; j < mList.size(); j++) {
                    if (mList.get(j).seqNo.equals(list.get(i).seqNo)) {
                        isExists = true;
                        break;
                    }
                }

                if (!isExists) {
                    mList.add(list.get(i));
                }
            }
        }

        // When nothing is held, no redraw is requested, so an empty first page leaves the view as
        // it was.
        if (mList.size() > 0) {
            notifyDataSetChanged();
        }

    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.tvName.setText(mList.get(position).traderName);
        holder.tvAmt.setText(mList.get(position).amt);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_qrcode_reclog, parent, false);
        return new ItemViewHolder(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public TextView tvName;
        public TextView tvAmt;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            tvName = (TextView) mView.findViewById(R.id.tv_name);
            tvAmt = (TextView) mView.findViewById(R.id.tv_amt);
        }
    }
}
