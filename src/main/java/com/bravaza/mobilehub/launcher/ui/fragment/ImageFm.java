/*
 * Shows one guide page built from four drawable ids, with an optional click handler for the
 * enter-app image. get() stores both in plain fields rather than in arguments. onSaveInstanceState
 * keeps only the image ids, so a fragment recreated by the system gets its images back from the
 * Bundle but no listener, and its enter image is then hidden.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.R;

public class ImageFm extends Fragment {
    private int[] images;
    private View.OnClickListener onClickListener;

    /**
     * A listener of null leaves the enter-app image hidden.
     */
    public static ImageFm get(int[] images, View.OnClickListener listener) {
        ImageFm fragment = new ImageFm();
        fragment.images = images;
        fragment.onClickListener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.guide_view1, container, false);

        // Fields set by get() take priority; the Bundle is read only when those fields were lost.
        if (savedInstanceState != null && images == null) {
            images = savedInstanceState.getIntArray("images");
        }

        LinearLayout llRoot = (LinearLayout) contentView.findViewById(R.id.llRoot);
        ImageView ivTop = (ImageView) contentView.findViewById(R.id.ivTop);
        ImageView ivBottom = (ImageView) contentView.findViewById(R.id.ivBottom);
        ImageView ivPoint = (ImageView) contentView.findViewById(R.id.ivPoint);
        ImageView ivInApp = (ImageView) contentView.findViewById(R.id.ivInApp);
        // images must hold at least four ids: index 0 is the root background, 1 the top image, 2
        // the bottom image and 3 the point image. A shorter array throws here.
        llRoot.setBackgroundResource(images[0]);
        ivTop.setImageResource(images[1]);
        ivBottom.setImageResource(images[2]);
        ivPoint.setImageResource(images[3]);

        if (onClickListener != null) {
            ivInApp.setVisibility(View.VISIBLE);
            ivInApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(v);
                }
            });
        } else {
            ivInApp.setVisibility(View.GONE);
        }

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null array is not saved, so a later restore also finds nothing.
        if (images != null) {
            outState.putIntArray("images", images);
        }
        super.onSaveInstanceState(outState);
    }

}
