/*
 * Builds the pages of a swipeable pager where each page shows up to three images side by side, one
 * per DataInfo in that page's sub-list. The outer list gives one page per entry, so getCount is
 * its size. instantiateItem inflates a fresh three-image layout, loads each present image with
 * Glide, wires a click handler per slot, and adds the view to the container. The returned page
 * view is also the pager's key object, which destroyItem removes and isViewFromObject matches by
 * identity.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.custom.AspectRatioImageView;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.List;

public class NewPageFinancePic2Adapter extends PagerAdapter {

    /**
     * Each outer entry becomes one page, and its inner list fills that page's image slots in
     * order, index 0 to 2.
     */
    List<List<DataInfo>> datas;
    private Activity mContext;

    public NewPageFinancePic2Adapter(Activity context, List<List<DataInfo>> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Held in a final local so the click handlers below act on the same page list that filled
        // the images.
        final List<DataInfo> beans = datas.get(position);
        // Inflated without a parent; the view is attached by addView at the end, once it has been
        // filled.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.new_home_finance_item, null);
        ImageView imgOne = (AspectRatioImageView) convertView.findViewById(R.id.img_one);
        ImageView imgTwo = (AspectRatioImageView) convertView.findViewById(R.id.img_two);
        ImageView imgThree = (AspectRatioImageView) convertView.findViewById(R.id.img_three);

        if (beans != null && !beans.isEmpty()) {

            // Visibility follows the item count. With 2 items, slots one and two show and slot
            // three is INVISIBLE, so it still keeps its space in the row. Counts above 3 match no
            // branch and keep the layout's own visibility.
            if (beans.size() == 1) {
                imgOne.setVisibility(View.VISIBLE);
                imgTwo.setVisibility(View.INVISIBLE);
                imgThree.setVisibility(View.INVISIBLE);
            } else if (beans.size() == 2) {
                imgOne.setVisibility(View.VISIBLE);
                imgTwo.setVisibility(View.VISIBLE);
                imgThree.setVisibility(View.INVISIBLE);
            } else if (beans.size() == 3) {
                imgOne.setVisibility(View.VISIBLE);
                imgTwo.setVisibility(View.VISIBLE);
                imgThree.setVisibility(View.VISIBLE);
            }

            // Each slot loads only when its item exists and has a URL; otherwise that slot gets no
            // image from here.
            if (beans.get(0) != null && beans.get(0).getImageUrl() != null)
                Glide.with(mContext).load(beans.get(0).getImageUrl()).into(imgOne);

            if (beans.size() > 1 && beans.get(1) != null && beans.get(1).getImageUrl() != null)
                Glide.with(mContext).load(beans.get(1).getImageUrl()).into(imgTwo);

            if (beans.size() > 2 && beans.get(2) != null && beans.get(2).getImageUrl() != null)
                Glide.with(mContext).load(beans.get(2).getImageUrl()).into(imgThree);
        }

        imgOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without navigating or logging when the page has no first item.
                if (beans == null || beans.isEmpty() || beans.get(0) == null) {
                    return;
                }
                // Navigates for the tapped item, then records its title as a home click and
                // uploads it.
                NavigationUtils.navigationProcessing(mContext, beans.get(0));
                new BehavorUtils().pageHomeClickBehavior(beans.get(0).getTitle()).uploadAll();
            }
        });

        imgTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses index 1 of the same page list and repeats the first slot's navigation and
                // click logging.
                NavigationUtils.navigationProcessing(mContext, beans.get(1));
                new BehavorUtils().pageHomeClickBehavior(beans.get(1).getTitle()).uploadAll();
            }
        });

        imgThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the other slots, for index 2.
                NavigationUtils.navigationProcessing(mContext, beans.get(2));
                new BehavorUtils().pageHomeClickBehavior(beans.get(2).getTitle()).uploadAll();
            }
        });

        // The page must be added to the container here; the same view is then returned as its key.
        container.addView(convertView);
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }
}
