/*
 * Shows the business screen for a user who is not yet logged in to the business side. It sets up a
 * header, a banner and two icons, choosing images and colours by the current theme. Tapping any of
 * the three opens BussLoginActivity when UserUtils reports no business login. One instance is
 * cached in a static field and handed out by getInstance. The public static isNeedRefresh flag is
 * raised just before the login screen opens, and nothing here lowers it again.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.activity.BussLoginActivity;
import com.bravaza.mobilehub.launcher.ui.custom.RoundTransformation;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

public class BussNoLoginFragment extends BaseFragment implements View.OnClickListener{

    private TextView tvTitle;
    /**
     * Holds the single cached fragment that getInstance creates and returns.
     */
    private static BussNoLoginFragment instance;
    /**
     * Set to true only in onClick, right before BussLoginActivity starts. This class never resets
     * it.
     */
    public static boolean  isNeedRefresh;

    /**
     * Creates the fragment on the first call. Every later call returns that same object, so
     * callers share one view and one set of fields.
     */
    public static BussNoLoginFragment getInstance() {
        if (instance == null) {
            instance = new BussNoLoginFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_buss_nologin, container, false);
        tvTitle = (TextView) parentView.findViewById(R.id.tv_title);
        tvTitle.setTextColor(getResources().getColor(R.color.black_color_FFFFFF));
        ImageView imageView=parentView.findViewById(R.id.img_back);
        imageView.setVisibility(View.GONE);
        // The title colour is set first so the header text uses the fixed colour whatever the
        // theme.
        tvTitle.setText("生意圈");

        // All three views share one listener, and onClick handles them the same way.
        parentView.findViewById(R.id.iv_banner).setOnClickListener(this);
        parentView.findViewById(R.id.iv_qiye).setOnClickListener(this);
        parentView.findViewById(R.id.iv_buss).setOnClickListener(this);

        // Declared final so the anonymous Glide targets below can capture it and set the drawable
        // when loading finishes.
        final ImageView banner =parentView.findViewById(R.id.iv_banner);

        // Banner image depends on the current theme, loaded with rounded corners
        if(ThemeUtils.isWhite()){
            Glide.with(this)
                    .load(R.drawable.buss_banner)
                    .bitmapTransform(new RoundTransformation(getContext(),20))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            banner.setImageDrawable(resource);
                        }
                    });
        }else{
            Glide.with(this)
                    .load(R.drawable.buss_banner_balck)
                    .bitmapTransform(new RoundTransformation(getContext(),20))
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            banner.setImageDrawable(resource);
                        }
                    });
        }



        // Each call passes a pair of resources, the second being the dark variant, and ThemeUtils
        // picks between them.
        ThemeUtils.getInstance().setImageIcon((ImageView) parentView.findViewById(R.id.iv_qiye),R.drawable.buss_qiyeguanli,R.drawable.buss_qiyeguanli_black);
        ThemeUtils.getInstance().setImageIcon((ImageView) parentView.findViewById(R.id.iv_buss),R.drawable.buss_shengyiguanli,R.drawable.buss_shengyiguanli_balck);
        ThemeUtils.getInstance().setImageIcon((ImageView) parentView.findViewById(R.id.buss_back_image),R.drawable.buss_back_yellow,R.drawable.buss_back_black);
        ThemeUtils.getInstance().setBackgroundColors(parentView.findViewById(R.id.ll_root),R.color.bg_color_e6e6e6,R.color.black_color_181718);


        return parentView;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // The three ids fall through to one branch. When a business login already exists, the
            // tap does nothing.
            case R.id.iv_banner:
            case R.id.iv_buss:
            case R.id.iv_qiye:
                if(!UserUtils.getInstance().isBusinessLogin()){
                    isNeedRefresh=true;
                    startActivity(new Intent(getActivity(), BussLoginActivity.class));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
