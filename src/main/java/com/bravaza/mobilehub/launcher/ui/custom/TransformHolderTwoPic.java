/*
 * Binds a card titled with the block name and showing up to two images, taken from the first two
 * `DataInfo` items of the block's first `ContentInfo`. Module ids 6, 7 and 8 align the title left,
 * centre and right. Any other id leaves the gravity as it already was, which for a reused holder
 * may be the value from an earlier bind. Tapping an image navigates with `NavigationUtils` for
 * that item and logs the click under the holder's item view type.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

import java.util.List;

/*
 *功能描述: 同一块布局；只能有最多2个图片
 */
public class TransformHolderTwoPic extends RecyclerView.ViewHolder{
    private Context context;
    private ImageView imageView_left, imageView_right;
    private TextView home_financn_title_tv;
    public TransformHolderTwoPic(View itemView) {
        super(itemView);
        this.context=itemView.getContext();
        home_financn_title_tv=itemView.findViewById(R.id.home_financn_title_tv);
        imageView_left=itemView.findViewById(R.id.iv_dispose_item_left);
        imageView_right=itemView.findViewById(R.id.iv_dispose_item_right);
    }
    /*
    * 描述: 左右图片数据处理
    */
    public void setData(int moudleId, BlockInfo blockInfo){
        // Only ids 6 to 8 set the gravity; other ids change nothing here.
        if (moudleId==6){
            home_financn_title_tv.setGravity(Gravity.LEFT);
        }else if(moudleId==7){
            home_financn_title_tv.setGravity(Gravity.CENTER);
        }else if(moudleId==8){
            home_financn_title_tv.setGravity(Gravity.RIGHT);
        }

        // `blockInfo` is dereferenced without a check, so it must be non-null.
        home_financn_title_tv.setText(blockInfo.getBlockName());//设置title名称
        List<ContentInfo> contentInfos=blockInfo.getContentInfo();
        // Only the first `ContentInfo` is used; a null or empty list leaves both images as they
        // were.
        if (contentInfos!=null&&!contentInfos.isEmpty()){
            List<DataInfo> dataInfoss=contentInfos.get(0).getDataInfo();
            if (dataInfoss==null) return;
            for (int i = 0; i < dataInfoss.size(); i++) {
                // A null item stops the loop. With [null, B], neither image is updated.
                if (dataInfoss.get(i)==null) return;
                // 设置左右数据
                if ((i==0)&&(dataInfoss.get(0)!=null)){
                    // Left image is item 0; the click listener reads item 0 from the captured list
                    // when it is tapped.
                    Glide.with(context).load(dataInfoss.get(0).getImageUrl()).into(imageView_left);
                    imageView_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationUtils.navigationProcessing((Activity) context,dataInfoss.get(0));
                            BehavorUtils behavorUtils=new BehavorUtils();
                            // item中点击量统计
                            behavorUtils.blockClickBehavior(getItemViewType()+"", "", dataInfoss.get(0).getTitle(), dataInfoss.get(0).getOnclickUrl()).uploadAll();
                        }
                    });
                }
                // Right image is item 1; items past index 1 are visited but not shown.
                if((i==1)&&(dataInfoss.get(1)!=null)){
                    Glide.with(context).load(dataInfoss.get(1).getImageUrl()).into(imageView_right);
                    imageView_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationUtils.navigationProcessing((Activity) context,dataInfoss.get(1));
                            BehavorUtils behavorUtils=new BehavorUtils();
                            // item中点击量统计
                            behavorUtils.blockClickBehavior(getItemViewType()+"", "", dataInfoss.get(1).getTitle(), dataInfoss.get(1).getOnclickUrl()).uploadAll();
                        }
                    });
                }
            }
        }
    }
}
