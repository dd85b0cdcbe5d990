package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;

/**
 * Picks the light or the dark (black skin) variant of a colour or drawable. The dark skin is
 * SkinManager's skin 2. A getter named XToY returns X for the light skin and Y for the dark one;
 * the set* methods take the light resource first and the dark one second.
 */
public class ThemeUtils {

    private static ThemeUtils instance;

    /**
     * Holds no state; every getter reads the skin at call time.
     */
    public static synchronized ThemeUtils getInstance() {
        if (null == instance) {
            instance = new ThemeUtils();
        }
        return instance;
    }

    /**
     * Read on each call, so values picked before a skin change stay until the view is themed
     * again.
     */
    public static boolean isBlack() {
        return SkinManager.get().isBlackSkin();
    }

    public static boolean isWhite() {
        return !isBlack();
    }

    private Context context() {
        return LauncherApplicationAgent.getInstance().getApplicationContext();
    }

    /**
     * The argument order is light first, dark second everywhere in this class.
     */
    private int pick(int light, int dark) {
        return isBlack() ? dark : light;
    }

    /**
     * Same as pick, used where the arguments are ARGB colour values rather than resource ids.
     */
    private int color(int light, int dark) {
        return pick(light, dark);
    }

    private int resColor(int colorRes) {
        // Uses the application context's resources; no activity theme is involved.
        return context().getResources().getColor(colorRes);
    }

    private int themeAttr(Context context, String name) {
        TypedValue typedValue = new TypedValue();
        // The attribute is looked up by name. When it is not found, resolveAttribute fails and 0
        // is returned.
        int attr = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        // Resolves against the given context's theme; getColorAccent passes the application
        // context.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    // ---- drawables ----

    public int getPlaceHolderImageResId() {
        // The same drawable is used under both skins.
        return R.drawable.icon_hold_image;
    }

    public int getBgShadowToBg27262a() {
        return pick(R.drawable.bg_shadow, R.drawable.bg_border_fill_27262a);
    }

    /**
     * Alias of getBgShadowToBg27262a; the aliases below work the same way.
     */
    public int getBgShadowTo27262A() {
        return getBgShadowToBg27262a();
    }

    public int getBgShadowToBg27262aWhite() {
        return getBgShadowToBg27262a();
    }

    public int getBgShadowToBg3D3C44() {
        return pick(R.drawable.bg_shadow, R.drawable.bg_radius_black);
    }

    public int getBgShadowRadiusToBg27262a() {
        return pick(R.drawable.bg_shadow_radius, R.drawable.bg_border_fill_27262a);
    }

    public int getBgShadowRadiusTo27262A() {
        return getBgShadowRadiusToBg27262a();
    }

    public int getBgFFToBg27262a() {
        return pick(R.drawable.bg_home_shape_white, R.drawable.bg_home_shape_black);
    }

    /** A colour: its caller hands it to setBackgroundColor. */
    public int getBgffffTo27262A() {
        return color(0xFFFFFFFF, 0xFF27262A);
    }

    public int getBgShowAcctNo() {
        return pick(R.drawable.theme_eye_open, R.drawable.theme_eye_open_dark);
    }

    public int getBgCloseAcctNo() {
        return pick(R.drawable.theme_eye_close, R.drawable.theme_eye_close_dark);
    }

    public int getBgHuoqi() {
        return pick(R.drawable.theme_huoqi, R.drawable.theme_huoqi_dark);
    }

    public int getBgHuoqiCredit() {
        return pick(R.drawable.theme_huoqi_credit, R.drawable.theme_huoqi_credit_dark);
    }

    public int getBgBlueArrowToBgYellowArrow() {
        return pick(R.drawable.arrow_up_blue, R.drawable.arrow_up_gold);
    }

    public int getShowArrow() {
        return pick(R.drawable.arrow_down_black, R.drawable.arrow_dowm_gray);
    }

    public int getHideArrow() {
        return pick(R.drawable.arrow_up_blue, R.drawable.arrow_up_gold);
    }

    public int getBgBlueAddToBgYellowAdd() {
        return pick(R.drawable.icon_menu_add, R.drawable.icon_finance_black_add);
    }

    public int getBgBluePhoneToBgYellowPhone() {
        return pick(R.drawable.trade_phone, R.drawable.trade_phone_2);
    }

    public int getBgYellowToBlackYellow() {
        return pick(R.drawable.bg_oval_yellow, R.drawable.bg_oval_yellow_black);
    }

    public int getBgYellowToBlackYellow2() {
        return pick(R.drawable.bg_golden_round, R.drawable.btn_solid_b59452);
    }

    public int getDuigouBackground() {
        return pick(R.drawable.bg_duigou_white_notice, R.drawable.bg_duigou_black_notice);
    }

    public int getManageBackground() {
        return pick(R.drawable.bg_blue_round, R.drawable.bg_black_round);
    }

    public int getDelBackground() {
        return pick(R.drawable.bg_blue_border_round, R.drawable.bg_black_border_round);
    }

    // ---- colours ----

    public int getColor33ToFF() {
        // getColor333ToFFF below returns this same value.
        return color(0xFF333333, 0xFFFFFFFF);
    }

    public int getColor333ToFFF() {
        return getColor33ToFF();
    }

    public int getColor00ToFF() {
        return color(0xFF000000, 0xFFFFFFFF);
    }

    public int getColorFFTo00() {
        return color(0xFFFFFFFF, 0xFF000000);
    }

    public int getColor66ToB3() {
        return color(0xFF666666, 0xFFB3B3B3);
    }

    public int getColor666To999() {
        return color(0xFF666666, 0xFF999999);
    }

    public int getColor999To666() {
        return color(0xFF999999, 0xFF666666);
    }

    public int getColor999Tob3() {
        return color(0xFF999999, 0xFFB3B3B3);
    }

    public int getColor47ToB3B3B3() {
        return color(0xFF47BED3, 0xFFB3B3B3);
    }

    public int getColor47bed3toffff() {
        return color(0xFF47BED3, 0xFFFFFFFF);
    }

    public int getColor526c6ctoffff() {
        return color(0xFF526C6C, 0xFFFFFFFF);
    }

    public int getColor33To59452() {
        return color(0xFF333333, 0xFFB59452);
    }

    public int getColor33333ToCEAA60() {
        return color(0xFF333333, 0xFFCEAA60);
    }

    public int getColorFFTo4C4B4E() {
        return color(0xFFFFFFFF, 0xFF4C4B4E);
    }

    /** A colour resource id: its caller hands it to setBackgroundResource. */
    public int getColorFFTo27262A() {
        return pick(R.color.white, R.color.black_color_27262A);
    }

    public int getColorWhiteTo181718() {
        return color(Color.WHITE, 0xFF181718);
    }

    public int getColorF8ToTransF8() {
        // The dark variant's alpha 0x1A is 26 of 255, about 10% opaque.
        return color(0xFFF8F8F8, 0x1AF8F8F8);
    }

    public int getColorF6ToTrans27262A() {
        // The dark variant's alpha 0x80 is 128 of 255, about 50% opaque.
        return color(0xFFF6F6F6, 0x8027262A);
    }

    public int getColorYellowToBlackYellow() {
        return isBlack() ? resColor(R.color.colorBlackYellow) : resColor(R.color.color_FFBB05);
    }

    public int getColorYellowToBlackYellow2() {
        return isBlack() ? resColor(R.color.colorBlackYellow) : resColor(R.color.color_FFD654);
    }

    public int getColorPrimaryTo59452() {
        // The dark value is a fixed ARGB colour; the light one is a resource colour.
        return isBlack() ? 0xFFB59452 : resColor(R.color.colorPrimary);
    }

    public int getColorPrimaryToColorBlackYellow() {
        return isBlack() ? resColor(R.color.colorBlackYellow) : resColor(R.color.colorPrimary);
    }

    public int getColorPrimaryToaa60() {
        return getColorPrimaryToaa60(context());
    }

    public int getColorPrimaryToaa60(Context context) {
        // Unlike the other getters, this uses the passed context's resources for the light colour.
        return isBlack() ? 0xFFCEAA60 : context.getResources().getColor(R.color.colorPrimary);
    }

    //主题强调色
    public int getColorAccent() {
        return themeAttr(context(), "colorAccent");
    }

    // ---- views ----

    public void setImageColorGray(ImageView imageView) {
        // Only the dark skin desaturates; under the light skin the view's filter is left as it is.
        if (isBlack()) {
            ColorMatrix matrix = new ColorMatrix();
            // Saturation 0 turns the image grey.
            matrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    public void setImageIcon(ImageView imageView, int light, int dark) {
        // Null views are ignored here and in the set* methods below.
        if (null == imageView) {
            return;
        }
        imageView.setImageResource(pick(light, dark));
    }

    public void setLayoutBackground(View view, int light, int dark) {
        if (null == view) {
            return;
        }
        view.setBackgroundResource(pick(light, dark));
    }

    public void setLayoutBackgroundDrawable(View view, int light, int dark) {
        // Alias of setLayoutBackground; both take drawable or colour resource ids.
        setLayoutBackground(view, light, dark);
    }

    /**
     * Both arguments are colour resource ids.
     */
    public void setLayoutBackgroundColor(View view, int light, int dark) {
        if (null == view) {
            return;
        }
        // pick gives a colour resource id, which is converted to a colour before use.
        view.setBackgroundColor(resColor(pick(light, dark)));
    }

    public void setBackgroundColors(View view, int light, int dark) {
        setLayoutBackgroundColor(view, light, dark);
    }

    //首页卡片背景
    public void setNewHomeLayout(View view) {
        setLayoutBackground(view, R.drawable.bg_home_shape_white, R.drawable.bg_home_shape_black);
    }

    public void setTextViewDrawableLeft(TextView textView, int light, int dark) {
        if (null == textView) {
            return;
        }
        // Replaces all compound drawables: top, right and bottom are cleared.
        Drawable drawable = context().getResources().getDrawable(pick(light, dark));
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setTextViewDrawableRight(TextView textView, int light, int dark) {
        if (null == textView) {
            return;
        }
        // The left, top and bottom drawables are cleared.
        Drawable drawable = context().getResources().getDrawable(pick(light, dark));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
