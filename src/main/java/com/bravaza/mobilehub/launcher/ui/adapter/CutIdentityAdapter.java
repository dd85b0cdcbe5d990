/*
 * Lists a user's business identities in two row kinds. An identity of "1", "2" or "3" gets a
 * detailed item row, and any other value gets a header row showing supperName. getItemViewType
 * picks the kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * from the shared list. Item rows mark the current identity, show a frozen or approval state, and
 * report taps by position to the listener from setOnItemClickListener. The list is held by
 * reference, so a caller that changes it must notify the adapter.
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

public class CutIdentityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Not copied; every bind reads it, including the next entry when deciding the divider.
     */
    private List<BussIdentityList.BussIdentity> mList;

    private OnItemClickListener onItemClickListener;
    private int selectedPosition = 0;

    public CutIdentityAdapter(Context context, List<BussIdentityList.BussIdentity> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: identity "2" gives 1 (item row), while "4" or null gives 2 (header row).
        // Calling equals on the literal keeps a null identity from throwing.
        String identity = mList.get(position).identity;
        if ("1".equals(identity) || "2".equals(identity) || "3".equals(identity)) {
            return 1;
        }

        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatches on the holder class, which always matches the view type that
        // onCreateViewHolder chose for this position.
        if (holder instanceof CutIdentityHeadHolder) {
            CutIdentityHeadHolder headHolder = (CutIdentityHeadHolder) holder;
            headHolder.tvName.setText(mList.get(position).supperName);
            // Only a header at position 0 hides its background strip. The else branch is needed
            // because a recycled header that was once at position 0 would otherwise stay hidden.
            if (position == 0) {
                headHolder.bg.setVisibility(View.GONE);
            } else {
                headHolder.bg.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof CutIdentityHolder) {
            CutIdentityHolder itemHolder = (CutIdentityHolder) holder;
            BussIdentityList.BussIdentity bussIdentity = mList.get(position);
            // 当前身份标识
            if (bussIdentity.currentUser.equals("1")) {
                itemHolder.iv.setVisibility(View.VISIBLE);
            } else {
                itemHolder.iv.setVisibility(View.GONE);
            }

            // Captures the position passed to this bind, so rows must be rebound after inserts or
            // removals for the reported index to match the list.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            itemHolder.tvName.setText(bussIdentity.parmOn);

            // Only identity "3" shows the secondary line with parmDown. Its text is set in every
            // case, so a hidden line still carries current data.
            if ("3".equals(bussIdentity.identity)) {
                itemHolder.tvPart.setVisibility(View.VISIBLE);
            } else {
                itemHolder.tvPart.setVisibility(View.GONE);
            }
            itemHolder.tvPart.setText(bussIdentity.parmDown);
            // An enableStatus of "0" marks a frozen identity: the row shows the frozen label and a
            // grey name, and its approval states are not examined.
            if("0".equals(bussIdentity.enableStatus)){
                itemHolder.tvStatus.setVisibility(View.VISIBLE);
                itemHolder.tvStatus.setText("已冻结");
                itemHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_999));
            }else {
                itemHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white_color_33333));
                // isApprove picks the label: "1", "3" and "4" each show their own text, and any
                // other value hides it. Separately, only "2" shows the ivStatus image.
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

            // The divider depends on the next row. It is made invisible, keeping its space, when
            // the next identity is "4", and shown otherwise. The last row skips this check and
            // keeps whatever visibility its view last had.
            if (position < mList.size() - 1) {
                if ("4".equals(mList.get(position + 1).identity)) {
                    itemHolder.line.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.line.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 1 gets the item holder; any other value, which getItemViewType only ever
        // returns as 2, gets the header holder.
        RecyclerView.ViewHolder view = null;
        if (viewType == 1) {
            view = new CutIdentityHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cutidentity_normal, parent, false));
        } else {
            view = new CutIdentityHeadHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cutidentity_head, parent, false));
        }

        return view;
    }

    /**
     * Item row views, looked up once per inflation so that binding only sets values and
     * visibility.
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

    /**
     * Header rows hold the title and the background strip that is toggled by position.
     */
    public class CutIdentityHeadHolder extends RecyclerView.ViewHolder {


        private TextView tvName;
        private View bg;

        public CutIdentityHeadHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.title_identity_head);
            bg = itemView.findViewById(R.id.bg_head);
        }
    }


    /**
     * Handlers read this field at tap time, so a listener set after binding still receives taps;
     * while it is null, taps do nothing.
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
