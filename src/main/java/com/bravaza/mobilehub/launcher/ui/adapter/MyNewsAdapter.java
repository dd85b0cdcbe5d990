/*
 * Lists user messages in a RecyclerView with a single row layout. Each row's icon is chosen from
 * msgType, and an unread marker is shown or hidden from flag. The list is held as passed in and
 * read by position. Tapping a row hands its model and bind-time position to ReadNewsListener.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.common.transport.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.model.UserMarketingMsgModel;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;

import java.util.List;

public class MyNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserMarketingMsgModel> mNewsList;
    private Context mContext;

    private ReadNewsListener mListener;

    public MyNewsAdapter(Context mContext, List<UserMarketingMsgModel> newsList, ReadNewsListener mListener) {
        this.mNewsList = newsList;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        return mNewsList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final UserMarketingMsgModel mNewsInfo = mNewsList.get(position);
            itemViewHolder.mTvNewsType.setText(mNewsInfo.title);
            // Null or empty content sets an empty text, so a recycled row does not keep the
            // previous message's text.
            if (mNewsInfo!=null && mNewsInfo.infoContent!=null && !mNewsInfo.infoContent.equals("")){
                // 特殊字符处理为空格
                itemViewHolder.mTvNewsInfo.setText(mNewsInfo.infoContent.replace("#%*"," "));
            }else {
                itemViewHolder.mTvNewsInfo.setText("");
            }
            // msgType "02" and "99" use fixed icons, "03" may use a remote image, and anything
            // else gets the default user icon.
            if (mNewsInfo.msgType.equals("02")) {
                itemViewHolder.mImgNewsType.setImageResource(R.drawable.xinyongkazhangdan);
            } else if (mNewsInfo.msgType.equals("99")){
                itemViewHolder.mImgNewsType.setImageResource(R.drawable.huodong);
            } else if (mNewsInfo.msgType.equals("03")){
                // For "03", the HomeModel cached in preferences is read again on each bind. The
                // first module_broadcast entry's imageUrl is loaded through Glide when it is
                // present.
                HomeModel bean = PreferencesService.getBean(mContext, HomeModel.class, HomeModel.class.getSimpleName());
                if (bean!=null) {
                    List<HomeModel.ModuleBean> module_broadcast = bean.module_broadcast;
                    if (module_broadcast!=null && module_broadcast.size()>0 && !StringUtils.isEmpty( bean.module_broadcast.get(0).imageUrl )){
                        Glide.with(mContext).load(bean.module_broadcast.get(0).imageUrl).into(itemViewHolder.mImgNewsType);
                    }else {
                        // No broadcast entry or an empty URL falls back to the local notice icon,
                        // as does a missing bean below.
                        itemViewHolder.mImgNewsType.setImageResource(R.drawable.gonggao);
                    }
                }else {
                    itemViewHolder.mImgNewsType.setImageResource(R.drawable.gonggao);
                }
            }else {
                itemViewHolder.mImgNewsType.setImageResource(R.drawable.user);
            }

            // flag "1" hides the unread marker; any other value shows it.
            if (mNewsInfo.flag.equals("1")) {//已读
                itemViewHolder.mImgIsRead.setVisibility(View.GONE);
            } else {//未读
                itemViewHolder.mImgIsRead.setVisibility(View.VISIBLE);
            }
            // The divider is hidden only under the last row; with 5 messages, that is position 4.
            if (position == mNewsList.size() - 1) {
                itemViewHolder.mViewLine.setVisibility(View.GONE);
            } else {
                itemViewHolder.mViewLine.setVisibility(View.VISIBLE);
            }
            // Passes the model together with the position captured when the row was bound.
            itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.readNews(mNewsInfo,position);
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every holder is an ItemViewHolder and the instanceof
        // check in binding always passes.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_my_news, parent, false);
        return new ItemViewHolder(view);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private ImageView mImgNewsType;
        private ImageView mImgIsRead;
        private TextView mTvNewsType;
        private TextView mTvNewsInfo;
        private View mViewLine;

        public ItemViewHolder(View view) {
            super(view);
            mView = view;
            mTvNewsType = (TextView) mView.findViewById(R.id.tv_news_type);
            mTvNewsInfo = (TextView) mView.findViewById(R.id.tv_news_info);
            mViewLine = mView.findViewById(R.id.view_line);
            mImgNewsType = (ImageView) mView.findViewById(R.id.img_newsType);
            mImgIsRead = (ImageView) mView.findViewById(R.id.img_isRead);
        }
    }

    public interface  ReadNewsListener{
        void readNews(UserMarketingMsgModel mNewsInfo,int position);
    }
}
