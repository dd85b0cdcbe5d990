/*
 * Lists notification sign-ups, one row per SigningInfo. Each row shows a masked account number and
 * one nested line for each phone number in the entry's acctList. Phone lines are inflated from
 * listitem_mobile_no and added under layout_contain_mobile at bind time. Tapping a number starts
 * ModifyMsgNoticeActivity for a result from the hosting MsgNoticeActivity, passing the whole entry
 * and the tapped number as extras.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.SigningInfo;
import com.bravaza.mobilehub.launcher.ui.activity.ModifyMsgNoticeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MsgNoticeActivity;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MsgNoticeAdapter extends RecyclerView.Adapter<MsgNoticeAdapter.ViewHolder>{

    /**
     * Request code given to startActivityForResult, so the hosting activity can tell this result
     * apart when it comes back.
     */
    private static final int REQUEST_CODE = 0x800;

    /**
     * Held as the concrete activity because a plain Context has no startActivityForResult.
     */
    private MsgNoticeActivity context;
    private LayoutInflater mInflater;
    private List<SigningInfo> datas = new ArrayList<>();

    public MsgNoticeAdapter(MsgNoticeActivity context){
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setDatas(List<SigningInfo> datas){
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
    private View getView(ViewGroup parent) {
        return mInflater.inflate(R.layout.item_msg_notice, parent, false);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SigningInfo bean = datas.get(position);
        LinearLayout tempLayout = null;

        // The background resource is read from ThemeUtils on every bind, so rebinding a row picks
        // up the current theme's shadow background.
        holder.layout.setBackgroundResource(ThemeUtils.getInstance().getBgShadowTo27262A());
        holder.accountTv.setText(Utils.getAcctNoEncryptCommon(bean.acctNo));

        int len = 0;
        // A null acctList counts as zero numbers, which hides the phone container.
        if (bean.acctList != null)
            len = bean.acctList.length;
        holder.layoutContainMobile.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
        // Recycled rows still hold the phone lines of their previous entry. Clearing them first
        // keeps numbers from piling up across binds.
        holder.layoutContainMobile.removeAllViews();
        if (len > 0) {
            for (int j = 0; j < len; j++) {
                // Inflated without a parent, so the MATCH_PARENT width and WRAP_CONTENT height
                // passed to addView decide its size. An entry with two numbers gets two such
                // lines, in acctList order.
                tempLayout = (LinearLayout) mInflater.inflate(
                        R.layout.listitem_mobile_no, null, false);
                ((TextView)tempLayout.findViewById(R.id.item_mobile_index)).setText("手机号:");
                // Final so the click handler can read the number back from this exact line's text.
                final TextView mobileTv = (TextView) tempLayout.findViewById(R.id.item_mobile_no);
                mobileTv.setText(bean.acctList[j]);
                holder.layoutContainMobile.addView(tempLayout, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mobileTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ModifyMsgNoticeActivity.class);
                        intent.putExtra("SIGNINFO",bean);
                        intent.putExtra("MOBILE",mobileTv.getText().toString());
                        context.startActivityForResult(intent,REQUEST_CODE);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView accountTv;
        LinearLayout layoutContainMobile;
        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.item_msg_notice_layout);
            accountTv = (TextView) itemView.findViewById(R.id.item_msg_notice_account);
            layoutContainMobile = (LinearLayout) itemView.findViewById(R.id.layout_contain_mobile);
        }
    }

}
