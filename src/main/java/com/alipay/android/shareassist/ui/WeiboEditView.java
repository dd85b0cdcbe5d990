/*
 * Lays out the Weibo compose area: an edit box, a counter of characters left, an optional image,
 * and send and mention buttons. setShareData fixes the length budget and prefills the text behind
 * a "//" prefix. Each edit then refreshes the counter and enables or disables send. On send the
 * prefix is removed and the text goes to the OnShareListener; the mention link calls onAtFrind on
 * the same listener.
 */
package com.alipay.android.shareassist.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.shareassist.ui.widget.APTitleBar;
import com.alipay.android.shareassist.utils.ImageLoader;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.share.ui.R;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
public class WeiboEditView extends LinearLayout {
	private static String USER_CONTENT_GAP = "//";
	private static int WEIBO_MAX_LENGTH = 140;
	/**
	 * Characters reserved for the link whenever a url is present.
	 */
	private static int EXPECT_URL_LENGTH = 20;

	private APTitleBar titleBar;
	private TextView notifyTextView;
	private EditText editText;
	private TextView atFrindTextView;
	private ImageView shareImg;

	private int availableLength = 0;

	private OnShareListener shareListener;

	public WeiboEditView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.ap_layout_weibo_edit, this, true);

		titleBar = (APTitleBar) findViewById(R.id.titleBar);
		notifyTextView = (TextView) findViewById(R.id.edit_text_box_notify_view);
		shareImg = (ImageView) findViewById(R.id.share_img);
		editText = (EditText) findViewById(R.id.share_content);
		atFrindTextView = (TextView) findViewById(R.id.at_frind_view);

		titleBar.setGenericButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (shareListener != null) {
					String shareContent = editText.getText().toString();
					// Only a leading "//" is removed, so "//hello" is sent as "hello". If the user
					// deleted the prefix, the text is sent unchanged.
					if (shareContent != null
							&& shareContent.startsWith(USER_CONTENT_GAP)) {
						shareContent = shareContent.substring(USER_CONTENT_GAP.length());
					}
					shareListener.onShare(shareContent);
				}
			}
		});

		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// The counter uses the whole field length, prefix included.
				setNotifyText(s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		atFrindTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (shareListener != null) {
					shareListener.onAtFrind();
				}
			}
		});

	}

	public void setOnShareListener(OnShareListener listener) {
		this.shareListener = listener;
	}

	public void setShareData(String content, String url, String imgUrl, byte[] imgData) {
		// With a url the budget is 140 - 20 = 120; without one it is 140.
		int urlLenght = (url != null) ? EXPECT_URL_LENGTH : 0;
		availableLength = WEIBO_MAX_LENGTH - urlLenght;
		if (content != null) {
			// setText fires the watcher, which sets the counter; "hi" becomes "//hi", leaving 116
			// with a url. The length filter is installed only after this, so prefilled text over
			// the budget stays whole and turns the counter red.
			editText.setText(USER_CONTENT_GAP+content);
		} else {
			setNotifyText(0);
		}
		// A remote image url wins over decoded bytes.
		if (!TextUtils.isEmpty(imgUrl)) {
			shareImg.setVisibility(View.VISIBLE);
			new ImageLoader(imgUrl, shareImg, shareImg.getWidth(),
					shareImg.getHeight()).loadImage();
		} else if(imgData != null) {
			shareImg.setVisibility(View.VISIBLE);
			shareImg.setImageBitmap(BitmapFactory.decodeByteArray(imgData, 0, imgData.length));
		}
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(availableLength);
		editText.setFilters(FilterArray);
	}

	private void setNotifyText(int count) {
		// A negative remainder turns the counter red and disables send; zero or more shows grey
		// and enables it.
		if (availableLength - count < 0) {
			notifyTextView.setTextColor(Color.parseColor("#FFFF0000"));
			titleBar.getGenericButton().setEnabled(false);
		} else {
			notifyTextView.setTextColor(Color.parseColor("#FF999999"));
			titleBar.getGenericButton().setEnabled(true);
		}
		notifyTextView.setText(String.valueOf(availableLength - count));
	}

	public void insertText(String textToInsert) {
		// A missing selection reports -1, clamped to 0 so text goes at the start. Ordering start
		// and end lets a backward selection be replaced too.
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end),
				textToInsert, 0, textToInsert.length());
	}

	@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-mobilecommon-share")
	public interface OnShareListener {
		public void onShare(String content);
		public void onAtFrind();
	}
}
