/*
 * Builds the pages of a horizontal pager from one content block, where each page shows one image
 * and up to four text links. The constructor splits the block's content into an image list and a
 * title list. instantiateItem then inflates a page for a position: it takes the image at that
 * index and the titles from index 4×position up to four entries further. A single click handler is
 * shared by the image and the four text views. It reads each view's tag as an index, opens the
 * matching entry, and uploads a click record tagged with the module id.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.custom.AspectRatioImageView;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, so the image and every text view route through onClick, which
 * tells them apart by view id.
 */
public class FourTextPagerAdpter extends PagerAdapter implements View.OnClickListener {

    /**
     * One entry per page; getCount returns its size, so a null or empty list gives a pager with no
     * pages.
     */
    private List<DataInfo> imgs;
    /**
     * Holds four titles per page in order, so page p reads indexes 4p to 4p+3.
     */
    private List<DataInfo> titles;
    private Context mContext;
    private List<ContentInfo> mList;
    private BlockInfo blockInfo;
    /**
     * Is turned into a string and sent as the first value of every click record.
     */
    private int moudleId;

    public FourTextPagerAdpter(int moudleId, BlockInfo blockInfo, Context context) {
        mContext = context;
        this.blockInfo = blockInfo;
        this.mList = blockInfo.getContentInfo();
        this.moudleId = moudleId;
        try {
            // With a null or empty content list, both lists stay null and getCount reports zero.
            if (mList!=null && !mList.isEmpty()){
                // Entry 0 of the block supplies the images and entry 1 the titles.
                imgs = mList.get(0).getDataInfo();
                titles = mList.get(1).getDataInfo();
            }
        } catch (IndexOutOfBoundsException e) {
            // Entry 1 is missing when the block has a single entry, so both lists are replaced
            // with empty ones and any images already read are dropped.
            imgs = new ArrayList<>();
            titles = new ArrayList<>();
        }
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so the key and the view are the
        // same object.
        return view == object;
    }

    @Override
    public int getCount() {
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.dispose_item_menu_fourtext, container, false);
        AspectRatioImageView imageView = (AspectRatioImageView) itemView.findViewById(R.id.iv_four_text);
        imageView.setOnClickListener(this);
        // The tag is the page index, which onClick uses to look up imgs.
        imageView.setTag(position);
        Glide.with(container.getContext()).load(imgs.get(position).getImageUrl()).into(imageView);

        TextView text1 = ((TextView) itemView.findViewById(R.id.tv_four_text1));
        TextView text2 = ((TextView) itemView.findViewById(R.id.tv_four_text2));
        TextView text3 = ((TextView) itemView.findViewById(R.id.tv_four_text3));
        TextView text4 = ((TextView) itemView.findViewById(R.id.tv_four_text4));
        //字体白天字体颜色为666666   夜间字体颜色为D8D4DA
        if (ThemeUtils.isBlack()) {
            text1.setTextColor(Color.parseColor("#D8D4DA"));
            text2.setTextColor(Color.parseColor("#D8D4DA"));
            text3.setTextColor(Color.parseColor("#D8D4DA"));
            text4.setTextColor(Color.parseColor("#D8D4DA"));
        } else {
            text1.setTextColor(Color.parseColor("#666666"));
            text2.setTextColor(Color.parseColor("#666666"));
            text3.setTextColor(Color.parseColor("#666666"));
            text4.setTextColor(Color.parseColor("#666666"));
        }


        // Loops from 4×position up to the smaller of 4×(position+1) and the title count; for
        // example, with position 1 and 6 titles it visits indexes 4 and 5, so text1 and text2 are
        // filled, while text3 and text4 keep their layout text and get no listener.
        for (int i = position * 4; i < (titles.size() > 4 * (position + 1) ? 4 * (position + 1) : titles.size()); i++) {
            if (i % 4 == 0) {
                text1.setText(titles.get(i).getTitle());
                // The tag is the index into titles, not the page position, so onClick can fetch
                // that exact title.
                text1.setTag(i);
                text1.setOnClickListener(this);
            } else if (i % 4 == 1) {
                text2.setText(titles.get(i).getTitle());
                text2.setTag(i);
                text2.setOnClickListener(this);
            } else if (i % 4 == 2) {
                text3.setText(titles.get(i).getTitle());
                text3.setTag(i);
                text3.setOnClickListener(this);
            } else if (i % 4 == 3) {
                text4.setText(titles.get(i).getTitle());
                text4.setTag(i);
                text4.setOnClickListener(this);
            }
        }

        LinearLayout dispose_item_bg = (LinearLayout) itemView.findViewById(R.id.dispose_item_bg);
        // Applies the current home theme to the page background.
        ThemeUtils.getInstance().setNewHomeLayout(dispose_item_bg);

        // The pager expects instantiateItem to attach the page to the container itself.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed from the Integer set when the page was built; it is a page index for
        // the image and a title index for the text views.
        int position = ((int) v.getTag());

        switch (v.getId()) {
            case R.id.iv_four_text:
                // The context is cast to Activity, so the adapter has to be built with an
                // Activity.
                NavigationUtils.navigationProcessing((Activity) mContext, imgs.get(position));
                new BehavorUtils().blockClickBehavior(moudleId + "", "", imgs.get(position).getTitle(), imgs.get(position).getOnclickUrl()).uploadAll();
                break;
            case R.id.tv_four_text1:
                NavigationUtils.navigationProcessing((Activity) mContext, titles.get(position));
                new BehavorUtils().blockClickBehavior(moudleId + "", "", titles.get(position).getTitle(), titles.get(position).getOnclickUrl()).uploadAll();
                break;
            case R.id.tv_four_text2:
                NavigationUtils.navigationProcessing((Activity) mContext, titles.get(position));
                new BehavorUtils().blockClickBehavior(moudleId + "", "", titles.get(position).getTitle(), titles.get(position).getOnclickUrl()).uploadAll();
                break;
            case R.id.tv_four_text3:
                NavigationUtils.navigationProcessing((Activity) mContext, titles.get(position));
                new BehavorUtils().blockClickBehavior(moudleId + "", "", titles.get(position).getTitle(), titles.get(position).getOnclickUrl()).uploadAll();
                break;
            case R.id.tv_four_text4:
                NavigationUtils.navigationProcessing((Activity) mContext, titles.get(position));
                new BehavorUtils().blockClickBehavior(moudleId + "", "", titles.get(position).getTitle(), titles.get(position).getOnclickUrl()).uploadAll();
                break;
        }
    }

}
