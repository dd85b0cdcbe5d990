/*
 * Lists people the user can mention and returns the chosen name to the caller. On create it pages
 * through the account's friends with WeiboApi.friends, asking for 20 from a cursor, and the
 * adapter requests further pages while mHasMore holds. The search button instead replaces the list
 * with up to 200 matches from WeiboApi.atUsers and turns paging off. Callbacks parse the JSON and
 * post list changes to the ListView, so mFrindInfos changes on the UI thread. Tapping a row sets
 * RESULT_OK with a user_name extra and finishes.
 */
package com.alipay.android.shareassist.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.ui.widget.APSearchBar;
import com.alipay.android.shareassist.ui.widget.ScrollMoreListAdapter;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.share.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class WeiboFrindListActivity extends BaseActivity {

	private static int FRIND_REQUEST_COUNT = 20;
	private static int AT_USER_SEARCH_COUNT = 200;
	private final List<FrindInfo> mFrindInfos = new ArrayList<FrindInfo>();
	private View mLoadingView;
	private WeiboApi mWeiboApi;
	private ListView mFrindListView;
	private FrindListAdapter mAdapter;
	private APSearchBar mSearchBar;
	private Oauth2AccessToken mAuthToken;
	private DialogHelper mDialogHelper;

	/**
	 * Sent with each friends request and replaced by next_cursor from the reply; zero or less ends
	 * paging.
	 */
	private int mCurrentCursor = 0;
	private int mTotalNumber = 0;
	private boolean mHasMore = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ap_weibo_friend_list);

		mSearchBar = (APSearchBar) findViewById(R.id.at_urer_search_bar);
		mLoadingView = LayoutInflater.from(this).inflate(
				R.layout.ap_footview_more_loading, null);

		mFrindListView = (ListView) findViewById(R.id.frind_list);
		mWeiboApi = new WeiboApi();
		mAdapter = new FrindListAdapter(this, mFrindListView);
		mFrindListView.setAdapter(mAdapter);
		mFrindListView.setOnItemClickListener(mAdapter);
		mAuthToken = (Oauth2AccessToken) getIntent().getSerializableExtra("weibo_token");
		mDialogHelper = new DialogHelper(this);
		mSearchBar.getmSearchBarButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						searchAtUser();
					}
				});

		searchFriends();
	}

	private void searchFriends() {
		// Without a token or user id no request is made and the list stays empty.
		if (mAuthToken != null && !TextUtils.isEmpty(mAuthToken.getUserId())) {

			mWeiboApi.friends(Long.parseLong(mAuthToken.getUserId()),
					FRIND_REQUEST_COUNT, mCurrentCursor, mAuthToken,
					new WeiboApi.RequestListener() {
						public void onComplete(String response) {
							final List<FrindInfo> newInfos = new ArrayList<FrindInfo>();
							try {
								JSONObject responsObj = new JSONObject(response);
								JSONArray userArray = responsObj.optJSONArray("users");
								// For example, next_cursor "20" sets the cursor to 20 and keeps
								// paging, while "0" stops it. A missing key throws, and the catch
								// still lets the post below run with the rows parsed so far.
								mCurrentCursor = Integer.parseInt(responsObj.getString("next_cursor"));
								mTotalNumber = Integer.parseInt(responsObj.getString("total_number"));
								mHasMore = mCurrentCursor > 0;
								Log.i("weibo", mCurrentCursor+":"+mTotalNumber);
								for (int i = 0; i < userArray.length(); i++) {
									JSONObject useObject = userArray.getJSONObject(i);
									FrindInfo frindInfo = new FrindInfo();
									frindInfo.frindName = useObject.optString("screen_name");
									frindInfo.avatarUrl = useObject.optString("avatar_large");
									newInfos.add(frindInfo);
								}
							} catch (JSONException e) {
							}
							mFrindListView.post(new Runnable() {
								@Override
								public void run() {
									// Friend pages are appended, so the list grows page by page.
									mFrindInfos.addAll(newInfos);
									mAdapter.getMoreFinish(true);
									mAdapter.notifyDataSetChanged();
								}
							});
						}

						@Override
						public void onException(Exception e) {}
					});
		}
	}

	private void searchAtUser() {
		String searchStr = mSearchBar.getmSearchBarInputBox().getEditableText()
				.toString();
		// The search text is sent as typed, even when empty.
		mWeiboApi.atUsers(searchStr, AT_USER_SEARCH_COUNT, new WeiboApi.RequestListener() {

			public void onComplete(String response) {
				mDialogHelper.dismissProgressDialog();
				final List<FrindInfo> newInfos = new ArrayList<FrindInfo>();
				// Search results are not paged, so this stops the adapter from fetching friend
				// pages onto them.
				mHasMore = false;
				try {
					JSONArray userArray = new JSONArray(response);
					for (int i = 0; i < userArray.length(); i++) {
						JSONObject useObject = userArray.getJSONObject(i);
						FrindInfo frindInfo = new FrindInfo();
						frindInfo.frindName = useObject.optString("nickname");
						// The search reply supplies only a nickname, so these rows have no avatar.
						frindInfo.avatarUrl = null;
						newInfos.add(frindInfo);
					}
				} catch (JSONException e) {
				}
				mFrindListView.post(new Runnable() {
					@Override
					public void run() {
						// Search replaces the whole list rather than appending.
						mFrindInfos.clear();
						mFrindInfos.addAll(newInfos);
						mAdapter.getMoreFinish(true);
						mAdapter.notifyDataSetChanged();
					}
				});
			}

			public void onException(Exception e) {
				mDialogHelper.dismissProgressDialog();
			}

		});
	}

	/**
	 * Backs the list with mFrindInfos and links the scroll-more footer to mLoadingView, mHasMore
	 * and searchFriends for loading further pages.
	 */
	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
	private class FrindListAdapter extends ScrollMoreListAdapter {

		public FrindListAdapter(Context context, ListView listView) {
			super(context, listView);
		}

		@Override
		public int getCount() {
			return mFrindInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mFrindInfos.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		protected View getLoadingView() {
			return mLoadingView;
		}

		@Override
		protected View getFailView() {
			return null;
		}

		@Override
		protected boolean hasMore() {
			return mHasMore;
		}

		@Override
		protected void onMore() {
			searchFriends();
		}

		@Override
		protected void onRetry() {
		}

		@Override
		protected View getItemView(int position, View convertView,
				ViewGroup parent) {
			final FrindInfo info = mFrindInfos.get(position);
			ViewHold viewHold;
			// New rows inflate the item layout and keep their child views in a ViewHold tag, and
			// recycled rows reuse that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(WeiboFrindListActivity.this)
						.inflate(R.layout.ap_friend_item_view, null);
				viewHold = new ViewHold();
				viewHold.avatarIV = (ImageView) convertView
						.findViewById(R.id.avatar_iv);
				viewHold.userNameTV = (TextView) convertView
						.findViewById(R.id.usename_tv);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			// Avatars stay hidden for every row; only the name is shown.
			viewHold.avatarIV.setVisibility(View.GONE);

			TextView userNameTV = (TextView) convertView
					.findViewById(R.id.usename_tv);
			userNameTV.setText(info.frindName);

			return convertView;
		}

		@Override
		protected void itemClick(AdapterView<?> parentView, View view, int position, long id) {
			// Clicks at positions past the data rows are ignored; a valid click returns that row's
			// name and closes the list.
			if (position < getCount()) {
				Intent data = new Intent();
				data.putExtra("user_name",
						mFrindInfos.get(position).frindName);
				setResult(RESULT_OK, data);
				finish();
			}
		}
	}

	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
	private class ViewHold {
		ImageView avatarIV;
		TextView userNameTV;
	}

	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
	private class FrindInfo {
		String frindName = null;
		String avatarUrl = null;
	}
}
