/*
 * Displays HomeModel.ModuleBean entries as menu cells from item_home_menu, each with a title, a
 * Glide icon shown over a theme placeholder and a "new" badge. BtnModelUtil keeps the badge state
 * under each bean's iconName, not its title. Binding reads whether that name was clicked, and a
 * click records it and redraws the list. Tapping a cell also sends the bean through
 * NavigationUtils.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.utils.BtnModelUtil;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<HomeModel.ModuleBean> datas;
    private Activity context;

    public HomeMenuAdapter(Activity context) {
        datas = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Clears and refills the adapter's own list from the argument, then redraws every cell.
     */
    public void setDatas(List<HomeModel.ModuleBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeModel.ModuleBean bean = datas.get(position);
        if (bean != null) {
            if (bean.title != null) {
                holder.titleTextView.setText(bean.title);
            }
        }
        if (bean != null && bean.imageUrl != null) {
            Glide.with(context).load(bean.imageUrl).placeholder(ThemeUtils.getInstance().getPlaceHolderImageResId()).into(holder.iconImageView);
        }



        // The badge is visible only when newOfVersion is exactly "1" and no click is stored for
        // iconName; any other value, including null, hides it. Example: newOfVersion "1" with an
        // iconName never clicked shows the badge, and after one click the stored flag hides it on
        // the next bind.
        if(bean!=null&&bean.newOfVersion!=null&&"1".equals(bean.newOfVersion)){
            if(!BtnModelUtil.isNewBtnHaveClick(bean.iconName, LauncherApplicationAgent.getInstance().getApplicationContext())){
                holder.iconImgNew.setVisibility(View.VISIBLE);
            }else {
                holder.iconImgNew.setVisibility(View.GONE);
            }
        }else {
            holder.iconImgNew.setVisibility(View.GONE);
        }



        // The listener is set on the inner clickable layout rather than itemView, so taps are
        // handled through home_menu_click.
        holder.clickLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NavigationUtils.navigationProcessing(context, bean);
                // Recording the click under iconName and calling notifyDataSetChanged makes the
                // next bind hide the badge; beans whose flag is not "1" skip both steps.
                if(bean.newOfVersion!=null&&"1".equals(bean.newOfVersion)) {
                    BtnModelUtil.setNewBtnClickList(bean.iconName, LauncherApplicationAgent.getInstance().getApplicationContext());
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_home_menu, parent, false);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        ImageView iconImageView;
        LinearLayout clickLinearLayout;
        ImageView iconImgNew;

        public ViewHolder(View view) {
            super(view);

            titleTextView = (TextView) view.findViewById(R.id.home_menu_name);
            iconImageView = (ImageView) view.findViewById(R.id.home_menu_icon);
            clickLinearLayout = (LinearLayout) view.findViewById(R.id.home_menu_click);
            iconImgNew = (ImageView) view.findViewById(R.id.img_new);
        }
    }
}
