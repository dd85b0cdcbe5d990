/* Stand-in for the image picker's preview screen: pages through the loaded (or the selected) images, lets the shown one be ticked, and returns the selection through ImagesObservable. */
package com.lorretec.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.imageselector.model.LocalSource;
import com.lorretec.imageselector.utils.GlideUtil;
import com.lorretec.imageselector.view.CheckView;

import java.util.ArrayList;
import java.util.List;

public class PreviewImageActivity extends AppCompatActivity {

	private static final String EXTRA_SELECTED_ONLY = "selectedOnly";

	private List<LocalSource> images;
	private final List<LocalSource> selected = new ArrayList<>();
	private ViewPager viewPager;
	private CheckView checkView;
	private TextView tvTitle;

	public static void start(Activity activity, int position, boolean selectedOnly) {
		Intent intent = new Intent(activity, PreviewImageActivity.class);
		intent.putExtra(Constants.POSITION, position);
		intent.putExtra(EXTRA_SELECTED_ONLY, selectedOnly);
		activity.startActivityForResult(intent, Constants.REQUEST_PREVIEW_IMAGE_CODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_image);
		selected.addAll(ImagesObservable.getInstance().readSelectedLocalMedias());
		images = getIntent().getBooleanExtra(EXTRA_SELECTED_ONLY, false)
				? new ArrayList<>(selected) : ImagesObservable.getInstance().readLocalMedias();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		checkView = (CheckView) findViewById(R.id.checkView);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImagesObservable.getInstance().saveSelectedLocalMedia(new ArrayList<>(selected));
				setResult(RESULT_OK);
				finish();
			}
		});
		checkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalSource current = images.get(viewPager.getCurrentItem());
				if (!selected.remove(current)) {
					selected.add(current);
				}
				showCurrent();
			}
		});
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(container.getContext());
				GlideUtil.loadLocalRes(container.getContext(), imageView, images.get(position).getPath());
				container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCurrent();
			}
		});
		int position = getIntent().getIntExtra(Constants.POSITION, 0);
		viewPager.setCurrentItem(Math.max(0, Math.min(position, images.size() - 1)));
		showCurrent();
	}

	private void showCurrent() {
		if (images.isEmpty()) {
			tvTitle.setText("0/0");
			checkView.setCheckedNum(CheckView.UNCHECKED);
			return;
		}
		int index = viewPager.getCurrentItem();
		tvTitle.setText((index + 1) + "/" + images.size());
		int place = selected.indexOf(images.get(index));
		checkView.setCheckedNum(place < 0 ? CheckView.UNCHECKED : place + 1);
	}
}
