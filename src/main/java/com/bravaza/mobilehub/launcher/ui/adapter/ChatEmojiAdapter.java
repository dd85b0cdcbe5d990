/*
 * Supplies emoji images to an adapter-backed view. Each entry is a name string that getView turns
 * into an asset path under emotion/ with a .gif suffix and hands to Glide, which draws it into a
 * recycled ImageView. The backing list is created by the first setData or addData call, so until
 * then the count is 0 and lookups return null. Every mutator ends with notifyDataSetChanged so the
 * attached view redraws.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class ChatEmojiAdapter extends BaseAdapter {


    private static String TAG = ChatEmojiAdapter.class.getSimpleName();

    protected Context mContext;
    protected List<String> mData;

    public ChatEmojiAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getItem(int position) {
        String item = null;
        // Positions at or past the end yield null instead of throwing.
        if (mData != null && mData.size() > position) {
            item = mData.get(position);
        }
        return item;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_emoji, null);
            // The holder is stored in the view's tag so recycled rows reuse the ImageView lookup.
            holder = new ViewHolder();
            holder.setImageView((ImageView) convertView.findViewById(R.id.emojiImage));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(mContext)
                .load("file:///android_asset/emotion/" + getItem(position) + ".gif")
                .asBitmap()
                .into(holder.getImageView());
        return convertView;
    }


    public List<String> getmData() {
        return mData;
    }

    /**
     * Replaces the contents by copying elements into the adapter's own list, so later changes to
     * the caller's list do not show; null just empties it.
     */
    public void setData(List<String> data) {
        if (this.mData == null) {
            this.mData = new ArrayList<String>();
        }
        this.mData.clear();
        if (data != null)
            this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(String data) {
        if (this.mData == null) {
            this.mData = new ArrayList<String>();
        }
        if (data != null)
            this.mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after existing entries; a null list changes nothing but still triggers a refresh.
     */
    public void addData(List<String> data) {
        if (this.mData == null) {
            this.mData = new ArrayList<String>();
        }
        if (data != null)
            this.mData.addAll(data);

        notifyDataSetChanged();
    }

    public class ViewHolder {

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        private ImageView imageView;
    }
}
