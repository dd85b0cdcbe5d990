/*
 * Lets the user choose between the blue and black skins. The current theme is read once in
 * onCreate to pre-check the matching radio button. Each row's click handler calls setChangeStyle
 * only when its option is unchecked and the stored theme differs, handing the code 1 or 2 to
 * SkinManager.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class SetThemeActivity extends TzbBaseActivity{

    private RadioGroup radioGroup;
    private RadioButton radioBlue,radioBlack;
    /**
     * Snapshot of ThemeUtils.isBlack taken in onCreate and not refreshed afterwards, so both click
     * guards compare against the theme as it was at creation.
     */
    private boolean isBlack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_theme);

        setTitleStyle("皮肤切换",true);

        radioGroup= (RadioGroup) findViewById(R.id.layout_theme);
        ThemeUtils.getInstance().setLayoutBackgroundColor(radioGroup,R.color.white_color_ffffff,R.color.text_color_ff27262c);

        isBlack = ThemeUtils.isBlack();
        radioBlue = (RadioButton) findViewById(R.id.radio_blue);
        radioBlack = (RadioButton) findViewById(R.id.radio_black);

        if (isBlack){
            radioBlack.setChecked(true);
        }else {
            radioBlue.setChecked(true);
        }

       //选择蓝色皮肤
        LinearLayout layout_blue= (LinearLayout) findViewById(R.id.layout_blue);
        layout_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold: tapping the already checked blue row, or tapping it
                // while the stored theme is already blue, does nothing.
                if (!radioBlue.isChecked()){
                    if (isBlack){
                        setChangeStyle(1);
                    }
                }
            }
        });

        //选择黑色皮肤
        LinearLayout layout_black= (LinearLayout) findViewById(R.id.layout_black);
        layout_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!radioBlack.isChecked()){
                    if (!isBlack){
                        setChangeStyle(2);
                    }
                }
            }
        });
    }

    /**
     * Switches to the skin by its code (1 classic blue, 2 black), as the H5 page's changeVersion
     * does.
     */
    public void setChangeStyle(int style){
        SkinManager.get().changeSkin(this, style);
    }
}
