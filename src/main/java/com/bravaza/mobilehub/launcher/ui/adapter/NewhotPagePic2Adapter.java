/*
 * Pages a ViewPager through DataInfo items, each shown as a card with a title, a description and a
 * picture. Each page's card is styled for the light or black theme as it is built. instantiateItem
 * builds each page, adds it to the container and returns it as its own key, which isViewFromObject
 * matches by identity and destroyItem removes. Tapping the card passes the DataInfo to
 * NavigationUtils and then uploads a home-click behavior record named after its title. Fields are
 * read through DataInfo getters.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

/**
 * 热门分页的适配器，绑定DataInfo列表
 */
public class NewhotPagePic2Adapter extends PagerAdapter {
    private Activity mContext;
    /**
     * Package-private; may be null, in which case getCount reports zero pages.
     */
    List<DataInfo> datas;

    public NewhotPagePic2Adapter(Activity context, List<DataInfo> datas) {
        mContext = context;
        this.datas = datas;

    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final DataInfo bean = datas.get(position);
        // Inflated without a parent, so the root's own XML layout params are dropped and the
        // ViewPager supplies its own when the view is added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_hot_pager_item, null);
        // ThemeUtils picks the light or the black card drawable for the bottom area.
        ThemeUtils.getInstance().setLayoutBackgroundDrawable(view.findViewById(R.id.item_bottom),
                R.drawable.bg_card_hot, R.drawable.bg_card_hot_black);
        LinearLayout ll_item = (LinearLayout) view.findViewById(R.id.item);
        // In the black theme the card gets the bg_b background and only a 5 dp right margin.
        // Otherwise it keeps its layout background with 5 dp on both left and right. Both branches
        // cast to LinearLayout.LayoutParams, so R.id.item must sit inside a LinearLayout.
        if (ThemeUtils.isBlack()) {
            ll_item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_b));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_item.getLayoutParams();
            params.setMargins(0, 0, DensityUtil.dp2px(mContext, 5), 0);
            ll_item.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_item.getLayoutParams();
            params.setMargins(DensityUtil.dp2px(mContext, 5), 0, DensityUtil.dp2px(mContext, 5), 0);
            ll_item.setLayoutParams(params);
        }
        TextView tv_title = (TextView) view.findViewById(R.id.home_hot_title_tv);
        TextView tv_desc = (TextView) view.findViewById(R.id.home_hot_desc_tv);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_gv_item);
        // Looks up the same R.id.item view as ll_item, so the click listener below covers the
        // whole card.
        LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
        tv_title.setText(bean.getTitle());
        tv_desc.setText(bean.getTitleMessage() == null ? "" : bean.getTitleMessage());
        // Without an image URL no load is started and the ImageView keeps what the layout gives
        // it.
        if (bean.getImageUrl() != null) {
            Glide.with(mContext).load(bean.getImageUrl()).into(imageView);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs first; then a BehavorUtils record is built from the title and
                // uploadAll is called on it.
                NavigationUtils.navigationProcessing(mContext, bean);
                BehavorUtils behavorUtils = new BehavorUtils().pageHomeClickBehavior(bean.getTitle());
                behavorUtils.uploadAll();
            }
        });
        container.addView(view);
        return view;
    }
}
