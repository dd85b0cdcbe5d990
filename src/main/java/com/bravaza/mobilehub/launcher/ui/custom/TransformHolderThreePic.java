/*
 * Binds a card with an optional title and up to three images: item 0 goes to the top slot, item 1
 * to the left and item 2 to the right. The module id chooses the title layout: 20 hides the title;
 * 21, 22 and 23 show it aligned left, centre and right; any other id shows it aligned left. Each
 * filled image loads through Glide and, when tapped, navigates with `NavigationUtils` for its own
 * item and logs the click under the module id. Nothing changes when `contentInfo` is null.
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
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;

/*
 *功能描述: 同一块布局；只能有最多3个图片
 */
public class TransformHolderThreePic extends RecyclerView.ViewHolder{
    private  Context context;
    private ImageView iv_top;
    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_title;

    public TransformHolderThreePic(View itemView) {
        super(itemView);
        context=itemView.getContext();
        iv_left=itemView.findViewById(R.id.iv_left);
        iv_right=itemView.findViewById(R.id.iv_right);
        iv_top=itemView.findViewById(R.id.iv_top);
        tv_title=itemView.findViewById(R.id.title_tv);
    }
    /*
     * 描述: 赋值
     */
    public void setData(String contentName,int moudleId, ContentInfo contentInfo) {
        if (contentInfo!=null){
            // Module 20 hides the title and never sets its text.
            if (moudleId==20){
                // 不需要赋值 不需要显示
               tv_title.setVisibility(View.GONE);
            }else{
                tv_title.setText(contentName);
                tv_title.setVisibility(View.VISIBLE);
                // Title alignment by id: 21 left, 22 centre, 23 right; any other id falls back to
                // left.
                if (moudleId==21){
                    // 左
                    tv_title.setGravity(Gravity.LEFT);
                }else if (moudleId==22){
                    // 中
                    tv_title.setGravity(Gravity.CENTER);
                }else if (moudleId==23){
                    // 右
                    tv_title.setGravity(Gravity.RIGHT);
                }else{
                    // 默认
                    tv_title.setGravity(Gravity.LEFT);
                }
            }

            if (contentInfo.getDataInfo()!=null){
                if (contentInfo.getDataInfo()!=null&&!contentInfo.getDataInfo().isEmpty()){
                    // 赋值
                    for (int i = 0; i < contentInfo.getDataInfo().size(); i++) {
                        DataInfo dataInfo=contentInfo.getDataInfo().get(i);
                        // A null item ends the whole bind, so the slots after it are left
                        // untouched. For example, a list of [A, null, C] fills only the top image.
                        if (dataInfo==null)return;
                        if (i==0){
                            // 上边
                            Glide.with(context).load(dataInfo.getImageUrl()).into(iv_top);
                            // The listener captures this slot's item. The click casts the context
                            // to `Activity`, so the holder needs an `Activity` context.
                            iv_top.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigationUtils.navigationProcessing((Activity) context,dataInfo);
                                    BehavorUtils behavorUtils=new BehavorUtils();
                                    // item中点击量统计
                                    behavorUtils.blockClickBehavior(moudleId+"", "", dataInfo.getTitle(), dataInfo.getOnclickUrl()).uploadAll();
                                }
                            });
                        }else if (i==1){
                            // 左边
                            Glide.with(context).load(dataInfo.getImageUrl()).into(iv_left);
                            // Left slot; same navigation and logging as the top slot, for item 1.
                            iv_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigationUtils.navigationProcessing((Activity) context,dataInfo);
                                    BehavorUtils behavorUtils=new BehavorUtils();
                                    // item中点击量统计
                                    behavorUtils.blockClickBehavior(moudleId+"", "", dataInfo.getTitle(), dataInfo.getOnclickUrl()).uploadAll();
                                }
                            });
                        }else if (i==2){
                            // 右边
                            Glide.with(context).load(dataInfo.getImageUrl()).into(iv_right);
                            // Right slot; same navigation and logging, for item 2.
                            iv_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NavigationUtils.navigationProcessing((Activity) context,dataInfo);
                                    BehavorUtils behavorUtils=new BehavorUtils();
                                    // item中点击量统计
                                    behavorUtils.blockClickBehavior(moudleId+"", "", dataInfo.getTitle(), dataInfo.getOnclickUrl()).uploadAll();
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
