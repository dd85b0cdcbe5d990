/* Stand-in for mPaaS share's paged list adapter: shows the rows and asks for the next page (onMore) when the last row comes into view while hasMore() is true; getMoreFinish ends that load. */
package com.alipay.android.shareassist.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public abstract class ScrollMoreListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    protected final Context mContext;
    protected final ListView mListView;
    private boolean loading;

    public ScrollMoreListAdapter(Context context, ListView listView) {
        mContext = context;
        mListView = listView;
    }

    protected abstract View getLoadingView();

    protected abstract View getFailView();

    protected abstract boolean hasMore();

    protected abstract void onMore();

    protected abstract void onRetry();

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract void itemClick(AdapterView<?> parentView, View view, int position, long id);

    public void getMoreFinish(boolean success) {
        loading = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == getCount() - 1 && hasMore() && !loading) {
            loading = true;
            onMore();
        }
        return getItemView(position, convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        itemClick(parent, view, position, id);
    }
}
