/*
 * Chooses between light and dark variants of drawables and colors and applies them to views. Every
 * variant getter and setter branches on isBlack(), which as written returns false, so the light
 * resource is the one used. Colors and drawables are resolved through the Context held by a lazily
 * created shared instance, so initContext or an overload taking a Context must run before instance
 * methods that read mContext. getDarkColorPrimary is static and uses only the Context passed to
 * it.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.enterprisebundle.R;

public class ThemeUtils {

    /**
     * Shared by every instance method; the Context-taking overloads set it only while it is still
     * null, so an earlier Context is kept.
     */
    private Context mContext;

    private static ThemeUtils instance;

    /**
     * Looks up the colorPrimaryDark attribute id by name in the app's package and resolves it
     * against the context's theme, following references; data stays 0 if the attribute is not
     * found, since resolveAttribute then leaves the value untouched.
     */
    public static int getDarkColorPrimary(Context context) {

        TypedValue typedValue = new TypedValue();
        String colorPrimaryDark = "colorPrimaryDark";
        int colorPrimaryDarkValue = context.getResources().getIdentifier(colorPrimaryDark, "attr", context.getPackageName());
        context.getTheme().resolveAttribute(colorPrimaryDarkValue, typedValue, true);
        return typedValue.data;
    }

    public static ThemeUtils getInstance() {
        if (null == instance) {
            instance = new ThemeUtils();
        }
        return instance;
    }

    /**
     * Returns the shared instance, so getInstance().initContext(ctx) can be chained straight into
     * a getter.
     */
    public ThemeUtils initContext(Context context) {
        this.mContext =  context;
        return instance;
    }

    /**
     * Both flags are constants, so each getter below takes its second, light branch; changing
     * isBlack switches all of them together.
     */
    public static boolean isBlack() {
        return false;
    }

    public static boolean isWhite() {
        return true;
    }

    /**
     * Saturation 0 turns the image grayscale; with isBlack false the image is left unchanged.
     */
    public void setImageColorGray(ImageView mImageView) {
        if (isBlack()) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            mImageView.setColorFilter(filter);
        }
    }

    public int getPlaceHolderImageResId() {
        if (isBlack()) {
            return R.drawable.icon_hold_image_2;
        } else {
            return R.drawable.icon_hold_image;
        }
    }

    public int getBgShadowToBg27262a() {
        if (isBlack()) {
            return R.drawable.bg_radius_black_deep;
        } else {
            return R.drawable.bg_shadow;
        }
    }

    public int getBgShadowToBg3D3C44() {
        if (isBlack()) {
            return R.drawable.bg_radius_black;
        } else {
            return R.drawable.bg_shadow;
        }
    }

    public int getBgShadowRadiusToBg27262a() {
        if (isBlack()) {
            return R.drawable.bg_radius_black_deep;
        } else {
            return R.drawable.bg_shadow_radius;
        }
    }

    public int getBgShowAcctNo() {
        if (isBlack()) {
            return R.drawable.icon_eye_open_2;
        } else {
            return R.drawable.icon_eye_open;
        }
    }

    public int getBgCloseAcctNo() {
        if (isBlack()) {
            return R.drawable.icon_eye_close_2;
        } else {
            return R.drawable.icon_eye_close;
        }
    }

    public int getBgHuoqi() {
        if (isBlack()) {
            return R.drawable.icon_huoqi_2;
        } else {
            return R.drawable.icon_huoqi;
        }
    }

    public int getBgDingqi() {
        if (isBlack()) {
            return R.drawable.icon_dingqi_2;
        } else {
            return R.drawable.icon_dingqi;
        }
    }

    public int getBgBlueArrowToBgYellowArrow() {
        if (isBlack()) {
            return R.drawable.icon_arrow_2;
        } else {
            return R.drawable.icon_arrow;
        }
    }

    /**
     * Reads mContext, so if no Context has been set beforehand the call throws
     * NullPointerException.
     */
    public int getColor33ToFF() {
        if (isBlack()) {
            return mContext.getResources().getColor(R.color.black_color_FFFFFF);
        } else {
            return mContext.getResources().getColor(R.color.white_color_333333);
        }
    }

    /**
     * Fills mContext from the argument only if none is set, then behaves like the no-argument
     * version.
     */
    public int getColor33ToFF(Context context) {
        if ( null == mContext) {
            mContext = context;
        }
        if (isBlack()) {
            return mContext.getResources().getColor(R.color.black_color_FFFFFF);
        } else {
            return mContext.getResources().getColor(R.color.white_color_333333);
        }
    }

    public int getColor47ToB3B3B3() {
        if (isBlack()) {
            return mContext.getResources().getColor(R.color.black_color_B3B3B3);
        } else {
            return mContext.getResources().getColor(R.color.white_color_47bed3);
        }
    }

    public int getColor66ToB3() {
        if (isBlack()) {
            return mContext.getResources().getColor(R.color.black_color_B3B3B3);
        } else {
            return mContext.getResources().getColor(R.color.white_color_666666);
        }
    }

    public int getColor66ToB3(Context context) {
        if ( null == mContext) {
            mContext = context;
        }
        if (isBlack()) {
            return mContext.getResources().getColor(R.color.black_color_B3B3B3);
        } else {
            return mContext.getResources().getColor(R.color.white_color_666666);
        }
    }

    public int getColorB3To66() {
        if (isBlack()) {
            return mContext.getResources().getColor(R.color.black_color_B3B3B3);
        } else {
            return mContext.getResources().getColor(R.color.white_color_666666);
        }
    }

    public int getColorPrimaryTo59452() {
        if (isBlack()) {
            return mContext.getResources().getColor(R.color.black_color_B59452);
        } else {
            return mContext.getResources().getColor(R.color.white_color_47bed3);
        }
    }

    public int getColor33To59452() {
        if (isBlack()) {
            return mContext.getResources().getColor(R.color.black_color_B59452);
        } else {
            return mContext.getResources().getColor(R.color.white_color_333333);
        }
    }

    public int getColorFFTo00() {
        if (isBlack()) {
            return mContext.getResources().getColor(R.color.black);
        } else {
            return mContext.getResources().getColor(R.color.black_color_FFFFFF);
        }
    }

    public int getColorF8ToTransF8() {
        if (isBlack()) {
            return mContext.getResources().getColor(R.color.black_color_trans_f8f8f8);
        } else {
            return mContext.getResources().getColor(R.color.white_color_f8f8f8);
        }
    }

    public int getColorPrimary() {
        TypedValue outValue = new TypedValue();
        // The theme attribute id is looked up by name at runtime.
        int colorPrimaryValue = mContext.getResources().getIdentifier("colorPrimary", "attr", mContext.getPackageName());

        // The attribute id is resolved against the current theme.
        mContext.getTheme().resolveAttribute(colorPrimaryValue, outValue, true);
        // Holds the resolved color when colorPrimary resolves to a color value, and 0 if the
        // attribute id was not found.
        return outValue.data;
    }

    public int getColorAccent() {
        TypedValue typedValue = new TypedValue();
        String colorPrimaryDark = "colorAccent";
        int colorPrimaryDarkValue = mContext.getResources().getIdentifier(colorPrimaryDark, "attr", mContext.getPackageName());
        mContext.getTheme().resolveAttribute(colorPrimaryDarkValue, typedValue, true);
        return typedValue.data;
    }

    public int getColorAccent(Context context) {
        if ( null == mContext) {
            mContext = context;
        }

        TypedValue typedValue = new TypedValue();
        String colorPrimaryDark = "colorAccent";
        int colorPrimaryDarkValue = mContext.getResources().getIdentifier(colorPrimaryDark, "attr", mContext.getPackageName());
        mContext.getTheme().resolveAttribute(colorPrimaryDarkValue, typedValue, true);
        return typedValue.data;
    }

    /**
     * args[0] is the light resource and args[1] the dark one; a null layout or fewer than two ids
     * makes the call do nothing, and ids after the second are ignored.
     */
    public void setLayoutBackground(LinearLayout linearLayout, int... args) {
        if (null == linearLayout) {
            return;
        }
        if (args.length < 2) {
            return;
        }

        if (isBlack()) {
            linearLayout.setBackgroundResource(args[1]);
        } else {
            linearLayout.setBackgroundResource(args[0]);
        }
    }

    public void setLayoutBackgroundColor(View linearLayout, int... args) {
        if (null == linearLayout) {
            return;
        }
        if (args.length < 2) {
            return;
        }

        if (isBlack()) {
            // Here args are color resource ids, turned into color values through mContext before
            // being set.
            linearLayout.setBackgroundColor(mContext.getResources().getColor(args[1]));
        } else {
            linearLayout.setBackgroundColor(mContext.getResources().getColor(args[0]));
        }
    }

    public void setTextViewDrawableLeft(TextView textView, int... args) {
        if (null == textView) {
            return;
        }
        if (args.length < 2) {
            return;
        }

        // The light drawable is always loaded first and replaced by the dark one only when isBlack
        // is true.
        Drawable drawable = mContext.getResources().getDrawable(args[0]);

        if (isBlack()) {
            drawable = mContext.getResources().getDrawable(args[1]);
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null,null,null);
    }

    public void setTextViewDrawableRight(TextView textView, int... args) {
        if (null == textView) {
            return;
        }
        if (args.length < 2) {
            return;
        }

        Drawable drawable = mContext.getResources().getDrawable(args[0]);

        if (isBlack()) {
            drawable = mContext.getResources().getDrawable(args[1]);
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // intrinsic size here; the left variant avoids this step by using
        // setCompoundDrawablesWithIntrinsicBounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Same argument rule as setLayoutBackground, applied with setImageResource.
     */
    public void setImageIcon(ImageView imageView, int... args) {
        if (null == imageView) {
            return;
        }
        if (args.length < 2) {
            return;
        }

        if (isBlack()) {
            imageView.setImageResource(args[1]);
        } else {
            imageView.setImageResource(args[0]);
        }
    }
}
