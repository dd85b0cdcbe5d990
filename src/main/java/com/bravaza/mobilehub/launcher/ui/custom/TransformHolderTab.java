/*
 * Binds the home tab strip: up to five `DataInfo` items shown in a horizontal `RecyclerView`
 * through `NewHomeTabAdapter`, plus a large preview image that starts on the first item's image.
 * The adapter receives `showImageView` along with the data. Setup is posted to `tabRecyclerView`
 * so that the adapter is built with the list's measured width. `isLoad` makes the holder bind only
 * once: later `setData` calls return at once, whatever content they carry.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.adapter.NewHomeTabAdapter;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

import java.util.List;

public class TransformHolderTab extends RecyclerView.ViewHolder {
    private ImageView showImageView; // 显示图标
    private RecyclerView tabRecyclerView;
    private List<DataInfo> dataInfos;
    /**
     * Becomes true after the first bind with non-null content and is never reset here, so a reused
     * holder keeps its first data.
     */
    private boolean isLoad=false;
    private NewHomeTabAdapter homeTabAdapter;
    private Context context;
    public TransformHolderTab(View itemView) {
        super(itemView);
        this.context=itemView.getContext();
        View item_bg = itemView.findViewById(R.id.dispose_item_bg);
        // The background colour follows the theme, and `setNewHomeLayout` is then applied to the
        // same view.
        if (ThemeUtils.isBlack()) {
            item_bg.setBackgroundColor(context.getResources().getColor(R.color.black_color_27262A));
        } else {
            item_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        ThemeUtils.getInstance().setNewHomeLayout(itemView.findViewById(R.id.dispose_item_bg));
        showImageView=itemView.findViewById(R.id.home_tab_show_iv);
        tabRecyclerView=itemView.findViewById(R.id.home_tab_rv);
    }
    /*
    * 描述: 数据源设置
    */
    public void setData( ContentInfo contentInfo){

       if (isLoad){
           return;
       }
        if (contentInfo!=null){
                    if (contentInfo.getDataInfo()!=null&&!contentInfo.getDataInfo().isEmpty()){
                        dataInfos=contentInfo.getDataInfo();
                        // Only the first five items are kept. For example, 8 items become indices
                        // 0 through 4, held as a `subList` view of the content's list.
                        if (dataInfos.size()>5){
                            dataInfos=dataInfos.subList(0,5);
                        }
                        // Posting defers setup until the view has been laid out, since `getWidth`
                        // returns 0 before layout, and the adapter is built with that width.
                        tabRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                int width = tabRecyclerView.getWidth();
                                homeTabAdapter=new NewHomeTabAdapter(context,width);//初始化adapter
                                homeTabAdapter.setMoudleId(getItemViewType());
                                LinearLayoutManager linearLayoutManager= new LinearLayoutManager(context);
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                tabRecyclerView.setLayoutManager(linearLayoutManager);
                                tabRecyclerView.setAdapter(homeTabAdapter);
                                if (dataInfos!=null){
                                    homeTabAdapter.setDatas(dataInfos,showImageView);
                                    // 加载图片
                                    Glide.with(context).load(dataInfos.get(0).getImageUrl()).into(showImageView);
                                }

                            }
                        });
                    }

                // Set for any non-null content, even when its list was null or empty and nothing
                // was bound, so later calls are skipped either way.
                isLoad=true;
        }
    }
}
