/*
 * Supplies image pages for a ViewPager, one per DataInfo entry, with page titles taken from a
 * parallel string list. Each page loads its image URL with Glide; a tap navigates using the entry
 * and reports a click behaviour tagged with the entry's title. The inflated view itself serves as
 * the page key, which isViewFromObject and destroyItem rely on.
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
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class NewTab2Adapter extends PagerAdapter {
  private List<DataInfo> datas = new ArrayList<>();
  private List<String> list = new ArrayList<>();
  private Activity mContext;


  public NewTab2Adapter(List<DataInfo> datas, List<String> list, Activity context) {
    this.datas = datas;
    this.list = list;
    this.mContext = context;
  }

  @Override
  public int getCount() {
    // A null data list gives no pages.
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
    // Inflated without a parent; addView below attaches it to the pager.
    View view = LayoutInflater.from(mContext).inflate(R.layout.home_pic_item, null);
    ImageView iv = (ImageView) view.findViewById(R.id.home_tab_show_iv);
    // Entries with no image URL get a page with no image and no click action.
    if (bean != null && bean.getImageUrl() != null) {
      Glide.with(mContext).load(bean.getImageUrl()).into(iv);
      iv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          NavigationUtils.navigationProcessing(mContext, bean);

          new BehavorUtils().pageHomeClickBehavior(bean.getTitle()) //点击区域banner
            .uploadAll();
        }
      });
    }
    container.addView(view);
    return view;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Titles are read at the same position as the data entries; a null title list gives an empty
    // title.
    return (list==null)?"":list.get(position);
  }
}
