/*
 * Lists the banks of UsableOtherBankList as rows of logo and name. The logo comes from the app's
 * assets under a path built from each bank's id. The name is set only when it is present. The
 * adapter holds the list passed in and reads its size for the item count.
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
import com.bravaza.mobilehub.launcher.model.UsableOtherBankList;
import com.bravaza.mobilehub.launcher.utils.Utils;

import java.util.List;

public class BankCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<UsableOtherBankList.UsableOtherBankInfo> bankList;

    /**
     * The list is kept by reference and must be non-null, because getItemCount calls size() on it.
     */
    public BankCardListAdapter(Context context, List<UsableOtherBankList.UsableOtherBankInfo> list){
        this.mContext=context;
        this.bankList=list;
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            UsableOtherBankList.UsableOtherBankInfo info = bankList.get(position);
            // Loads the bitmap from the asset path "bankLogo/" plus ibpsBankId, so id 123 reads
            // "bankLogo/123". This decode runs again every time a row is bound. What happens when
            // no such asset exists depends on Utils.getImageFromAssetsFile.
            itemHolder.mImgBankLogo.setImageBitmap(Utils.getImageFromAssetsFile(mContext,"bankLogo/"+info.ibpsBankId));
            // When bankName is null, setText is skipped and the TextView keeps whatever text it
            // already held.
            if(info.bankName != null){
                itemHolder.mTvBankName.setText(info.bankName);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_bank_card, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Finds the logo and name views once per holder, so binding only sets their contents.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private ImageView mImgBankLogo;
        private TextView mTvBankName;


        public ItemViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            mImgBankLogo = (ImageView) mView.findViewById(R.id.img_bankLogo);
            mTvBankName = (TextView) mView.findViewById(R.id.tv_bankName);
        }
    }
}
