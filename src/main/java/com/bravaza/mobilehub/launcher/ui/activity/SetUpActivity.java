/*
 * Shows the settings menu and sends each row to its screen. onCreate binds the rows, gives five
 * containers the theme's shadow background and nine icons their themed drawables, then attaches
 * one shared click listener to nine rows. That listener switches on the tapped view's id: seven
 * rows need a logged-in user and open MergeLoginActivity otherwise, while the version update and
 * happy-life rows work without a logon.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickListener;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

public class SetUpActivity extends TzbBaseActivity {

    private LinearLayout mLayoutSetup1;
    /**
     * Holds the security management row (layout_security_management), which also receives the
     * shared click listener in onCreate.
     */
    private LinearLayout mLayoutSetup2;
    private LinearLayout mLayoutMessagePushSet;//消息推送设置
    private LinearLayout layFastQuery;//极速查询
    private LinearLayout mLayoutVersionUpdate;//版本更新
    private ImageView mImgLoginName;
    private ImageView mImgReservedInfo;
    private ImageView mImgSecurityManagement;
    private ImageView mImgFastQuery;
    private ImageView mImgMessagePushSet;
    private ImageView mImgUserPhoto;
    private ImageView mImgVersionUpdate;
    private ImageView imgPhone;
    private ImageView mImgHappyLife;

    /**
     * One listener serves every row and dispatches on the view id in onNoDoubleClick, so a new row
     * needs both a case here and a setOnClickListener call in onCreate.
     */
    private NoMoreClickListener mNoDoubleClick=new NoMoreClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Reused by each case that opens its target screen; cases that redirect to login build
            // their own intent and return early.
            Intent intent = null;
            switch (v.getId()) {
                // Pattern for the guarded rows: when UserUtils reports no logon, the login screen
                // opens and the method returns, so the target screen is not opened.
                case R.id.layout_userPhoto://我的形象
                    if (!UserUtils.getInstance().isLogon()){
                        startActivity(new Intent(SetUpActivity.this, MergeLoginActivity.class));
                        return;
                    }
                    intent = new Intent(SetUpActivity.this, PersonalImageActivity.class);
                    startActivity(intent);//跳转个人形象
                    break;
                case R.id.layout_modify_personal_info://修改个人信息
                    if (!UserUtils.getInstance().isLogon()){
                        startActivity(new Intent(SetUpActivity.this, MergeLoginActivity.class));
                        return;
                    }
                    intent = new Intent(SetUpActivity.this, ModifyPersonalInfoActivity.class);
                    startActivity(intent);//跳转修改个人信息
                    break;
                case R.id.layout_login_name://登录名
                    if (!UserUtils.getInstance().isLogon()){
                        startActivity(new Intent(SetUpActivity.this, MergeLoginActivity.class));
                        return;
                    }
                    intent = new Intent(SetUpActivity.this, SetLoginNameActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_reserved_info://设置预留信息
                    if (!UserUtils.getInstance().isLogon()){
                        startActivity(new Intent(SetUpActivity.this, MergeLoginActivity.class));
                        return;
                    }
                    intent = new Intent(SetUpActivity.this, SetReservedInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_security_management://跳转安全设置
                    // Same login rule as the other guarded rows, written as if/else instead of an
                    // early return.
                    if (UserUtils.getInstance().isLogon()){
                        startActivity(new Intent(SetUpActivity.this, SecuritySetupActivity.class));
                    }else {
                        startActivity(new Intent(SetUpActivity.this, MergeLoginActivity.class));
                    }
                    break;
                // Version checking is open to everyone, with no logon test.
                case R.id.layout_versionUpdate:
                    intent = new Intent(SetUpActivity.this, CheckVersionActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_fastQuery://极速查询
                    if (!UserUtils.getInstance().isLogon()){
                        startActivity(new Intent(SetUpActivity.this, MergeLoginActivity.class));
                        return;
                    }
                    intent = new Intent(SetUpActivity.this, SetFastQueryActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_messagePushSet:
                    if (!UserUtils.getInstance().isLogon()){
                        startActivity(new Intent(SetUpActivity.this, MergeLoginActivity.class));
                        return;
                    }
                    intent = new Intent(SetUpActivity.this, SetMessagePushActivity.class);
                    startActivity(intent);
                    break;
                case R.id.layout_happy_life://欢乐生活
                    // Also needs no logon; the switch is handed to SkinManager.goSwitchVersion
                    // with this activity as context.
                    SkinManager.get().goSwitchVersion(SetUpActivity.this);
                    break;
                // Ids without a case are ignored.
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);

        setTitleStyle("设置",true);
        mLayoutSetup1 = (LinearLayout) findViewById(R.id.layout_setup1);
        mLayoutSetup2 = (LinearLayout) findViewById(R.id.layout_security_management);
        mLayoutMessagePushSet = (LinearLayout) findViewById(R.id.layout_messagePushSet);
        mLayoutVersionUpdate = (LinearLayout) findViewById(R.id.layout_versionUpdate);
        layFastQuery = (LinearLayout) findViewById(R.id.layout_fastQuery);
        // Each of these five containers gets the background resource returned by
        // ThemeUtils.getBgShadowToBg27262a.
        mLayoutSetup1.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutSetup2.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutMessagePushSet.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mLayoutVersionUpdate.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        layFastQuery.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        mImgUserPhoto = (ImageView) findViewById(R.id.img_userPhoto);
        mImgLoginName = (ImageView) findViewById(R.id.img_loginName);
        mImgReservedInfo = (ImageView) findViewById(R.id.img_reservedInfo);
        mImgSecurityManagement = (ImageView) findViewById(R.id.img_securityManagement);
        mImgFastQuery = (ImageView) findViewById(R.id.img_fastQuery);
        mImgMessagePushSet = (ImageView) findViewById(R.id.img_messagePushSet);
        mImgVersionUpdate = (ImageView) findViewById(R.id.img_versionUpdate);
        imgPhone = (ImageView) findViewById(R.id.img_phone);
        mImgHappyLife = (ImageView) findViewById(R.id.img_happy_life);

        // Each icon is passed as a pair of drawables, the second being the _2 or black variant,
        // and ThemeUtils.setImageIcon applies one of them to the view.
        ThemeUtils.getInstance().setImageIcon(mImgUserPhoto,R.drawable.user_wodezhongxin,R.drawable.icon_shehzi_user_2);
        ThemeUtils.getInstance().setImageIcon(mImgLoginName,R.drawable.icon_shezhi_dengluming,R.drawable.icon_shezhi_dengluming_2);
        ThemeUtils.getInstance().setImageIcon(mImgReservedInfo,R.drawable.icon_shezhi_yulixinxi,R.drawable.icon_shezhi_yulixinxi_2);
        ThemeUtils.getInstance().setImageIcon(mImgSecurityManagement,R.drawable.icon_shezhi_anquanguanli02,R.drawable.icon_shezhi_anquanguanli02_2);
        ThemeUtils.getInstance().setImageIcon(mImgFastQuery,R.drawable.icon_shezhi_fastquery,R.drawable.icon_shezhi_fastquery_2);
        ThemeUtils.getInstance().setImageIcon(mImgMessagePushSet,R.drawable.icon_xiaoxituisong,R.drawable.icon_xiaoxituisong_2);
        ThemeUtils.getInstance().setImageIcon(mImgVersionUpdate,R.drawable.icon_shezhi_banbengengxin,R.drawable.icon_shezhi_banbengengxin_2);
        ThemeUtils.getInstance().setImageIcon(imgPhone,R.drawable.icon_shezhi_gerenxinxi,R.drawable.icon_shezhi_gerenxinxi_2);
        ThemeUtils.getInstance().setImageIcon(mImgHappyLife,R.mipmap.elderly_blue,R.mipmap.elderly_black);

        // All nine rows share mNoDoubleClick; the security management row is the same view held in
        // mLayoutSetup2.
        findViewById(R.id.layout_login_name).setOnClickListener(mNoDoubleClick);
        findViewById(R.id.layout_reserved_info).setOnClickListener(mNoDoubleClick);
        findViewById(R.id.layout_modify_personal_info).setOnClickListener(mNoDoubleClick);
        findViewById(R.id.layout_security_management).setOnClickListener(mNoDoubleClick);
        findViewById(R.id.layout_userPhoto).setOnClickListener(mNoDoubleClick);
        findViewById(R.id.layout_versionUpdate).setOnClickListener(mNoDoubleClick);
        findViewById(R.id.layout_fastQuery).setOnClickListener(mNoDoubleClick);
        findViewById(R.id.layout_messagePushSet).setOnClickListener(mNoDoubleClick);
        findViewById(R.id.layout_happy_life).setOnClickListener(mNoDoubleClick);
    }
}
