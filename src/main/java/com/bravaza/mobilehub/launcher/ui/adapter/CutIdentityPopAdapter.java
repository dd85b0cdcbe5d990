/*
 * Lists business identities in the same two row kinds, using the same type rule, current marker
 * and status labels as CutIdentityAdapter, but inflates the _pop item and header layouts. Its
 * header rows carry only a title. The divider under each item row is recoloured instead of hidden.
 * getItemViewType, onCreateViewHolder and onBindViewHolder work together as usual: type 1 rows are
 * items, and all others are headers. The list is shared by reference with the caller, and taps on
 * item rows reach the listener by adapter position.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BussIdentityList;
import com.bravaza.mobilehub.launcher.ui.custom.OnItemClickListener;

import java.util.List;

public class CutIdentityPopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Shared with the caller, not copied; binding an item also reads the next entry to colour the
     * divider.
     */
    private List<BussIdentityList.BussIdentity> mList;

    private OnItemClickListener onItemClickListener;
    private int selectedPosition = 0;

    public CutIdentityPopAdapter(Context context, List<BussIdentityList.BussIdentity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: identity "1" gives 1 (item row), while "5" or null gives 2 (header row).
        // Calling equals on the literal keeps a null identity from throwing.
        String identity = mList.get(position).identity;
        if ("1".equals(identity) || "2".equals(identity) || "3".equals(identity)) {
            return 1;
        }

        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Header rows here only set the title; there is no background view to toggle by position.
        if (holder instanceof CutIdentityHeadHolder) {
            CutIdentityHeadHolder headHolder = (CutIdentityHeadHolder) holder;
            headHolder.tvName.setText(mList.get(position).supperName);

        } else if (holder instanceof CutIdentityHolder) {
            CutIdentityHolder itemHolder = (CutIdentityHolder) holder;
            BussIdentityList.BussIdentity bussIdentity = mList.get(position);
            // 当前身份标识
            if (bussIdentity.currentUser.equals("1")) {
                itemHolder.iv.setVisibility(View.VISIBLE);
            } else {
                itemHolder.iv.setVisibility(View.GONE);
            }

            // Uses the position from this bind, so the list must be rebound after structural
            // changes for reported indexes to stay correct.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            itemHolder.tvName.setText(bussIdentity.parmOn);

            // Only identity "3" shows the parmDown line; its text is set regardless.
            if ("3".equals(bussIdentity.identity)) {
                itemHolder.tvPart.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvPart.setVisibility(View.GONE);
            }
            itemHolder.tvPart.setText(bussIdentity.parmDown);
            // enableStatus "0" means frozen: the row shows the frozen label and a grey name, and
            // skips the approval checks.
            if("0".equals(bussIdentity.enableStatus)){
                itemHolder.tvStatus.setVisibility(View.VISIBLE);
                itemHolder.tvStatus.setText("已冻结");
                itemHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }else {
                itemHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white_color_33333));
                // "1", "3" and "4" each show a status label, and any other value hides it. Only
                // "2" shows the ivStatus image.
                if("1".equals(bussIdentity.isApprove)){
                    itemHolder.tvStatus.setVisibility(View.VISIBLE);
                    itemHolder.tvStatus.setText("审批中");
                }else if("3".equals(bussIdentity.isApprove)){
                    itemHolder.tvStatus.setVisibility(View.VISIBLE);
                    itemHolder.tvStatus.setText("审批拒绝");
                }else if("4".equals(bussIdentity.isApprove)){
                    itemHolder.tvStatus.setVisibility(View.VISIBLE);
                    itemHolder.tvStatus.setText("已解散");
                }else{
                    itemHolder.tvStatus.setVisibility(View.GONE);
                }
                if("2".equals(bussIdentity.isApprove)){
                    itemHolder.ivStatus.setVisibility(View.VISIBLE);
                }else {
                    itemHolder.ivStatus.setVisibility(View.GONE);
                }
            }

            // Colours the divider rather than hiding it. It uses color_eee when the next identity
            // is "4" or the row is last, and white_color_f8f8f8 otherwise. Example: identities [3,
            // 3, 4] give the first item f8f8f8 and the second eee. Every branch sets a colour, so
            // a recycled row never keeps an old one.
            if (position < mList.size() - 1) {
                if ("4".equals(mList.get(position + 1).identity)) {
                    itemHolder.line.setBackgroundColor(mContext.getResources().getColor(R.color.color_eee));
                } else {
                    itemHolder.line.setBackgroundColor(mContext.getResources().getColor(R.color.white_color_f8f8f8));
                }
            }else {
                itemHolder.line.setBackgroundColor(mContext.getResources().getColor(R.color.color_eee));
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 builds an item holder; any other value builds a header holder.
        RecyclerView.ViewHolder view = null;
        if (viewType == 1) {
            view = new CutIdentityHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cutidentity_normal_pop, parent, false));
        } else {
            view = new CutIdentityHeadHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cutidentity_head_pop, parent, false));
        }

        return view;
    }

    /**
     * Item row views for the _pop item layout, looked up once per inflation.
     */
    public class CutIdentityHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private ImageView ivStatus;
        private TextView tvName;
        private TextView tvPart;
        private TextView tvStatus;
        private View line;

        public CutIdentityHolder(View itemView) {
            super(itemView);

            iv = itemView.findViewById(R.id.iv_item_identity);
            tvName = itemView.findViewById(R.id.tv_item_identity_name);
            tvPart = itemView.findViewById(R.id.tv_item_identity_part);
            tvStatus = itemView.findViewById(R.id.status_item_identity);
            ivStatus = itemView.findViewById(R.id.iv_item_identity_name);
            line = itemView.findViewById(R.id.line_cut);
        }
    }

    public class CutIdentityHeadHolder extends RecyclerView.ViewHolder {


        private TextView tvName;

        public CutIdentityHeadHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.title_identity_head);
        }
    }


    /**
     * Read when a tap happens, so replacing or clearing it takes effect without a rebind.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener= onItemClickListener;
    }

    /**
     * Stores the position and redraws every row.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
