/*
 * Shows the user's basic-info screen: an avatar row plus login-name and reserved-info rows, each
 * opening its own editing activity through one shared NoMoreClickListener that dispatches on view
 * id. The avatar comes from the stored SettingModel as a base64 string decoded to a bitmap, with a
 * themed default icon when none is stored. onResume repeats this load, so the picture follows the
 * stored setting whenever the screen returns to the front. Row icons and backgrounds follow
 * ThemeUtils, with ThemeUtils.isBlack choosing between a dark color and white.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.custom.CircleImageView;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickListener;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

public class UserBaseInfoActivity extends TzbBaseActivity {

    private CircleImageView mImgPersonalPhoto;
    private LinearLayout layoutUserIcon;
    private ImageView mImgLoginName;
    private ImageView mImgReservedInfo;

    /**
     * One listener instance serves every clickable view on this screen. The switch on v.getId()
     * picks the target activity, and ids not listed do nothing.
     */
    private NoMoreClickListener mNoDoubleClick = new NoMoreClickListener() {

        @Override
        protected void onNoDoubleClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.layout_login_name:
                    intent = new Intent(UserBaseInfoActivity.this, SetLoginNameActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_reserved_info:
                    intent = new Intent(UserBaseInfoActivity.this, SetReservedInfoActivity.class);
                    startActivity(intent);
                    break;
                // The avatar image itself is also bound to this listener, so a tap on the image
                // opens the same editor as a tap on the row layout_user_icon.
                case R.id.img_personal_photo:
                case R.id.layout_user_icon:
                    intent = new Intent(UserBaseInfoActivity.this, PersonalImageActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_base_info);

        setTitleStyleWhite("基本信息", R.id.include_title);

        mImgLoginName = (ImageView) findViewById(R.id.img_loginName);
        mImgReservedInfo = (ImageView) findViewById(R.id.img_reservedInfo);
        // ThemeUtils chooses one of the two drawables given for each icon, the same pattern used
        // for the default avatar below.
        ThemeUtils.getInstance().setImageIcon(mImgLoginName, R.drawable.icon_shezhi_dengluming, R.drawable.icon_shezhi_dengluming_2);
        ThemeUtils.getInstance().setImageIcon(mImgReservedInfo, R.drawable.icon_shezhi_yulixinxi, R.drawable.icon_shezhi_yulixinxi_2);
        mImgPersonalPhoto = (CircleImageView) findViewById(R.id.img_personal_photo);
        mImgPersonalPhoto.setOnClickListener(mNoDoubleClick);
        layoutUserIcon = (LinearLayout) findViewById(R.id.layout_user_icon);
        layoutUserIcon.setOnClickListener(mNoDoubleClick);
        findViewById(R.id.layout_login_name).setOnClickListener(mNoDoubleClick);
        findViewById(R.id.layout_reserved_info).setOnClickListener(mNoDoubleClick);
        findViewById(R.id.layout_login_name).setOnClickListener(mNoDoubleClick);

        final SettingModel settings = PreferencesService.getSetting(this);
        // An avatar is shown only when settings exist and the stored picture is neither null nor
        // empty; otherwise the themed default head icon is used.
        if(settings != null && settings.getmPersonalPic() != null && !settings.getmPersonalPic().equals("")){
            // The stored picture is a base64 string; Utils.base64ToBitmap turns it back into a
            // bitmap for the circular view.
            Bitmap bitmap = Utils.base64ToBitmap(settings.getmPersonalPic());
            mImgPersonalPhoto.setImageBitmap(bitmap);
        }else{
            ThemeUtils.getInstance().setImageIcon(mImgPersonalPhoto, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
        }

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.setting_list);
        // The avatar row and the settings list share one background: color black_color_27262A in
        // the dark theme, white otherwise.
        if (ThemeUtils.isBlack()) {
            int color = getResources().getColor(R.color.black_color_27262A);
            layoutUserIcon.setBackgroundColor(color);
            linearLayout.setBackgroundColor(color);
        } else {
            layoutUserIcon.setBackgroundColor(Color.WHITE);
            linearLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to this screen, so an avatar saved to settings
        // while another activity was in front is shown without recreating this activity.
        final SettingModel settings = PreferencesService.getSetting(this);
        if(settings != null && settings.getmPersonalPic() != null && !settings.getmPersonalPic().equals("")){
            Bitmap bitmap = Utils.base64ToBitmap(settings.getmPersonalPic());
            mImgPersonalPhoto.setImageBitmap(bitmap);
        }else{
            ThemeUtils.getInstance().setImageIcon(mImgPersonalPhoto, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
        }
    }
}
