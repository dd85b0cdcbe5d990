/*
 * Lays out goods as two-column grid cards with an image, a name and a formatted price, and opens
 * the goods detail page in TransferActivity on tap. onBindViewHolder sets margins by column, then
 * fills the card from the list entry, using a default image when the entry is null. It also
 * attaches a click handler that builds a RouterModel from the product id.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.RouterModel;
import com.bravaza.mobilehub.launcher.rpc.model.BussGood;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;

import java.util.List;

public class BuyerGoodAdapter extends RecyclerView.Adapter<BuyerGoodAdapter.BuyerGoodHolder> {
    private List<BussGood.Good> list;
    public Context mContext;

    public BuyerGoodAdapter(Context mContext, List<BussGood.Good> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(BuyerGoodHolder holder, int position) {
        BussGood.Good bussGood = list.get(position);
        // Even positions get a right margin of 20 and odd positions a left margin of 20, with a
        // top margin of 40 for all. The cast requires a GridLayoutManager, and even/odd matches
        // left/right only when it has two spans.
        if (position % 2 == 0) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setMargins(0, 40, 20, 0);
            holder.itemView.setLayoutParams(params);
        } else {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setMargins(20, 40, 0, 0);
            holder.itemView.setLayoutParams(params);
        }
        // A null entry still takes up a card, showing only the default image with the name and
        // price hidden.
        if (bussGood == null) {
            holder.tvName.setVisibility(View.GONE);
            holder.tvPrice.setVisibility(View.GONE);
            holder.iv.setImageResource(R.drawable.defult_good);
        } else {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvName.setText(bussGood.productName);
            // A single price is shown with two decimals, so "12.5" becomes "￥12.50". Text that
            // does not parse is shown as it stands after the sign, so "n/a" becomes "￥n/a".
            if (bussGood.productPrice != null && !bussGood.productPrice.isEmpty()) {
                try {
                    float price = Float.parseFloat(bussGood.productPrice);
                    holder.tvPrice.setText(String.format("￥%.2f", price));
                } catch (Exception e) {
                    holder.tvPrice.setText(String.format("￥%s", bussGood.productPrice));
                }

            } else {
                // Without a single price, a range is built from priceMin and priceMax, so "5" and
                // "8.999" become "￥5.00-9.00". If either value fails to parse, including null,
                // which makes parseFloat throw, both are shown as raw strings, and null prints as
                // "null".
                try {
                    float minPrice = Float.parseFloat(bussGood.priceMin);
                    float maxPrice = Float.parseFloat(bussGood.priceMax);
                    holder.tvPrice.setText(String.format("￥%.2f-%.2f", minPrice, maxPrice));
                } catch (Exception e) {
                    holder.tvPrice.setText(String.format("￥%s-%s", bussGood.priceMin, bussGood.priceMax));
                }
            }
            // The default goods image also serves as the placeholder while the remote image loads.
            Glide.with(mContext).load(bussGood.detailImageUrl).placeholder(R.drawable.defult_good).into(holder.iv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing for a null entry or an empty productId.
                if (bussGood != null && !bussGood.productId.isEmpty()) {
                    RouterModel routerModel = new RouterModel();
                    routerModel.h5AppId = "30000001";
                    // The detail route carries the product id plus the fixed query values
                    // isSaler=false and from=native, and the id is inserted as it stands.
                    routerModel.router = String.format("/hgoodDetail?productId=%s&isSaler=false&from=native", bussGood.productId);
                    Intent intent = new Intent(mContext, TransferActivity.class);
                    intent.putExtra("RouterModel", routerModel);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public BuyerGoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.item_buyer_good, parent, false);
        return new BuyerGoodHolder(v);
    }

    /**
     * Caches the card's price, name and image views.
     */
    public class BuyerGoodHolder extends RecyclerView.ViewHolder {
        private TextView tvPrice;
        private TextView tvName;
        private ImageView iv;

        public BuyerGoodHolder(View v) {
            super(v);
            tvPrice = v.findViewById(R.id.price_item_good);
            tvName = v.findViewById(R.id.name_item_good);
            iv = v.findViewById(R.id.iv_item_good);
        }
    }
}
