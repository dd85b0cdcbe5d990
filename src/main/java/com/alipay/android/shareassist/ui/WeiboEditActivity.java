/*
 * Runs the screen that edits and sends a ShareContent to Weibo. It restores the content from saved
 * state or the launching intent, rebuilds a cached token from private preferences, and fills a
 * WeiboEditView with the text, link and image. On resume an invalid token opens WeiboAuthActivity.
 * Its result either writes the new token fields back to the same preferences or ends the screen
 * with failure code 1002. When the view's listener fires, the activity checks connectivity, drops
 * https image urls, sends through WeiboApi and finishes, and the isCancel flag decides whether
 * onDestroy reports code 1003 to CallBackUtils.
 */
package com.alipay.android.shareassist.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alipay.android.shareassist.api.WeiboApi;
import com.alipay.android.shareassist.misc.Oauth2AccessToken;
import com.alipay.android.shareassist.utils.CallBackUtils;
import com.alipay.android.shareassist.utils.ShareIsNeedToast;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.share.ui.R;

import java.io.ByteArrayOutputStream;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class WeiboEditActivity extends BaseActivity implements WeiboEditView.OnShareListener {
	private static String TAG = "WeiboEditActivity";
	/**
	 * Request codes that onActivityResult uses to tell an auth result from a picked mention.
	 */
	private static int REQUEST_CODE_AUTH = 1;
	private static int REQUEST_CODE_AT_FRIND = 2;
	/**
	 * Private preferences file holding access_token, expires_in, refresh_token and uid; onCreate
	 * reads them and a successful auth writes them.
	 */
	private static final String WEIBO_AUTH_SETTING = "weibo_auth_setting";

	private ShareContent mShareContent = null;
	private Oauth2AccessToken mWeiboToken = new Oauth2AccessToken();
	WeiboEditView mContentView;

	/**
	 * Starts true, so leaving without sending makes onDestroy report 1003. It is cleared once a
	 * share is sent, and also after an auth failure, which reports 1002 instead.
	 */
	private boolean isCancel = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		isCancel = true;
		// After recreation the content comes from the "param" bundle written by
		// onSaveInstanceState, not from the intent.
		if (savedInstanceState != null) {
			Bundle param = savedInstanceState.getBundle("param");
			if (param != null) {
				mShareContent = (ShareContent) param
						.getSerializable("share_content");
			}
		} else {
			mShareContent = (ShareContent) getIntent().getSerializableExtra(
					"share_content");
		}

		// Missing keys give empty strings and an expiry of 0, and the token is filled in anyway;
		// onResume decides whether it is still valid.
		SharedPreferences settings = getSharedPreferences(WEIBO_AUTH_SETTING,
				MODE_PRIVATE);
		if (settings != null) {
			String token = settings.getString("access_token",
					"");
			mWeiboToken.setToken(token);
			long expTime = settings.getLong("expires_in", 0);
			mWeiboToken.setExpiresTime(expTime);
			String refreshToken = settings.getString(
					"refresh_token", "");
			mWeiboToken.setRefreshToken(refreshToken);
			String userId = settings.getString("uid", "");
			mWeiboToken.setUserId(userId);
		}

		mContentView = new WeiboEditView(this);
		setContentView(mContentView);
		if (mShareContent != null) {
        	try{
        		// The local file is decoded, redrawn into a bitmap and stored as PNG bytes so the
        		// view can show it. A path that can't be decoded makes this throw, which is
        		// logged, and the screen goes on without the bytes.
        		if(!TextUtils.isEmpty(mShareContent.getLocalImageUrl())) {
        			Bitmap b = drawableToBitmap(BitmapDrawable.createFromPath(mShareContent.getLocalImageUrl()));
        			ByteArrayOutputStream baos = new ByteArrayOutputStream();
        			b.compress(Bitmap.CompressFormat.PNG, 100, baos);
        			byte [] image = baos.toByteArray(); 
        			mShareContent.setImage(image);
        		}
        	} catch(Exception e) {
        		LoggerFactory.getTraceLogger().error(TAG, e);
        	}
			// The view gets its data and listener only when content exists; with no content, send
			// and mention clicks reach no listener.
			mContentView.setShareData(mShareContent.getContent(),
					mShareContent.getUrl(), mShareContent.getImgUrl(),
					mShareContent.getImage());
			mContentView.setOnShareListener(this);
		}

	}
	/**
	 * Renders any drawable at its intrinsic size. Translucent ones use ARGB_8888, and opaque ones
	 * use RGB_565 at half the memory per pixel. A drawable with no intrinsic size reports -1,
	 * which createBitmap rejects.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the auth screen. onActivityResult runs
		// first, so a token saved there stops a second launch, and a failed auth has already
		// called finish.
		if (!mWeiboToken.isSessionValid()) {
			mMicroApplicationContext.startActivityForResult(mApp,
					WeiboAuthActivity.class.getName(), REQUEST_CODE_AUTH);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isCancel) {
			CallBackUtils.onException(4, 1003);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_CODE_AUTH == requestCode) {
			if (data != null) {
				// A result without data keeps the preference token. A result whose extra is
				// missing sets the token to null, which the next check treats as failure.
				mWeiboToken = (Oauth2AccessToken) data
						.getSerializableExtra("weibo_token");
			}
			if (mWeiboToken != null && mWeiboToken.isSessionValid()) {
				LoggerFactory.getTraceLogger().info(TAG, "auth success");
				SharedPreferences settings = getSharedPreferences(
						WEIBO_AUTH_SETTING, MODE_PRIVATE);
				if (settings != null) {
					// Each field is written and committed through its own editor, so four
					// synchronous writes happen in turn.
					settings.edit()
							.putString("access_token",
									mWeiboToken.getToken()).commit();
					settings.edit()
							.putLong("expires_in",
									mWeiboToken.getExpiresTime()).commit();
					settings.edit()
							.putString("refresh_token",
									mWeiboToken.getRefreshToken()).commit();
					settings.edit()
							.putString("uid",
									mWeiboToken.getUserId()).commit();
				}
			} else {
				LoggerFactory.getTraceLogger().info(TAG, "auth fail");
				// Cleared so onDestroy does not report 1003 on top of the 1002 sent below.
				isCancel = false;
				if (ShareIsNeedToast.isNeedToast(mShareContent)) {
					Toast.makeText(this,
							this.getResources().getString(R.string.share_auth_fail),
							Toast.LENGTH_SHORT).show();
				}
				finish();
				CallBackUtils.onException(4, 1002);
			}
		} else if (REQUEST_CODE_AT_FRIND == requestCode) {
			if (resultCode == RESULT_OK) {
				// The picked name goes in at the cursor with a leading @ and a trailing space, so
				// "alice" becomes "@alice ".
				String urserName = data.getExtras().getString("user_name");
				mContentView.insertText("@" + urserName + " ");
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle param = new Bundle();
		param.putSerializable("share_content", mShareContent);
		outState.putBundle("param", param);
	}

	@Override
	public void onShare(String contentStr) {
		hideSystemKeyBoard(this, mContentView);
		// When offline, a toast is shown and the screen stays open with the text intact.
		if (isNetworkConnected()) {
			mShareContent = filterHttps(mShareContent);
			mShareContent.setContent(contentStr);
			// Cleared before sending because finish follows at once. From here the outcome comes
			// only from the callbacks: 1003 on exception and success on completion.
			isCancel = false;
			new WeiboApi().share(this, mShareContent, mWeiboToken,
					new WeiboApi.RequestListener() {

						@Override
						public void onException(Exception e) {
							LoggerFactory.getTraceLogger().error(TAG, e);
							if(ShareIsNeedToast.isNeedToast(mShareContent)) {
								toast(WeiboEditActivity.this.getResources().getString(R.string.share_fail),
								Toast.LENGTH_SHORT);
							}
							CallBackUtils.onException(4, 1003);
						}

						@Override
						public void onComplete(String response) {
							if (ShareIsNeedToast.isNeedToast(mShareContent)) {
								toast(WeiboEditActivity.this
												.getResources()
												.getString(R.string.share_success),
										Toast.LENGTH_SHORT);
							}
							CallBackUtils.onSuccess(4);
						}
					});
			// Finishes without waiting for the request, so the callbacks toast and report after
			// the screen is gone.
			finish();
		}
	}

	@Override
	public void onAtFrind() {
		// The friend list gets the current token, and the chosen name comes back under
		// REQUEST_CODE_AT_FRIND.
		Intent intent = new Intent(WeiboEditActivity.this,
				WeiboFrindListActivity.class);
		intent.putExtra("weibo_token", mWeiboToken);
		mMicroApplicationContext.startActivityForResult(mApp, intent,
				REQUEST_CODE_AT_FRIND);
	}

	/**
	 * Returns true only when an active network exists and is available; a missing service or
	 * network shows the same toast and returns false.
	 */
	private boolean isNetworkConnected() {
		boolean isNetworkConnected = false;
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == cm) {
			toast(this.getResources().getString(R.string.net_not_connected), Toast.LENGTH_SHORT);
		} else {
			NetworkInfo networkinfo = cm.getActiveNetworkInfo();
			if (networkinfo == null || !networkinfo.isAvailable()) {
				toast(this.getResources().getString(R.string.net_not_connected), Toast.LENGTH_SHORT);
			} else {
				isNetworkConnected = true;
			}
		}
		return isNetworkConnected;
	}

	// Image urls over https are dropped before sharing
	private ShareContent filterHttps(ShareContent shareContent) {
		// The prefix test is case-sensitive, so only urls starting with lowercase "https" are
		// cleared.
		if (shareContent != null && !TextUtils.isEmpty(shareContent.getImgUrl())
				&& shareContent.getImgUrl().startsWith("https")) {
			shareContent.setImgUrl(null);
		}
		return shareContent;
	}

	/**
	 * Uses the given view's window token to close the soft keyboard before sending.
	 */
	private void hideSystemKeyBoard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}
