/*
 * A voice-assistant tile for the home screen. Each constructor inflates the same item layout into
 * this LinearLayout and wires an icon that opens AIVoiceActivity. setData later fills the title,
 * the demo text and the icon from the first data entry of the first content of a BlockInfo. When
 * the icon is tapped, the stored block and data are reported as click behaviour.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.BlockInfo;
import com.bravaza.mobilehub.launcher.model.ContentInfo;
import com.bravaza.mobilehub.launcher.model.DataInfo;
import com.bravaza.mobilehub.launcher.ui.activity.AIVoiceActivity;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class SpeakLayout extends LinearLayout {
    private CircleImageView iv;
    private BlockInfo blockInfo;
    private DataInfo dataInfo;
    private TextView home_voice_demo_tv;
    private MarqueeTextView home_voice_title_tv;

    public SpeakLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_speak, this);
        init();
    }

    public SpeakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_speak, this);
        init();
    }

    public SpeakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dispose_item_menu_speak, this);
        init();
    }

    /**
     * Applies the theme to the voice container, looks up the views and shows the theme's default
     * icon before any data arrives. The views must be found here because setData and setIconThem
     * use them without checking.
     */
    private void init() {
        ThemeUtils.getInstance().setNewHomeLayout(findViewById(R.id.home_ll_voice));
        LinearLayout home_ll_voice = findViewById(R.id.home_ll_voice);
        home_voice_title_tv = findViewById(R.id.home_voice_title_tv);
        home_voice_demo_tv = findViewById(R.id.home_voice_demo_tv);
        iv = (CircleImageView) findViewById(R.id.home_voice_iv);
        // 按当前主题显示默认icon
        setIconThem("");
        iv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context must be an Activity or this cast fails. The behaviour upload below
                // reads blockInfo and dataInfo, which are null until setData has found data, so it
                // is skipped until then.
                AIVoiceActivity.startAct((Activity) getContext());

                if (blockInfo != null && dataInfo != null) {
                    new BehavorUtils().blockClickBehavior(blockInfo.getTemplateAutoId() + "",
                            blockInfo.getBlockName(),
                            dataInfo.getTitle(),
                            dataInfo.getOnclickUrl()
                    ).uploadAll();
                }

            }
        });

    }

    /**
     * ThemeUtils.isWhite() picks the placeholder, either the white-theme drawable or the black
     * one. The tile shows it while the given URL loads.
     */
    private void setIconThem(String url) {
        if (ThemeUtils.isWhite()) {
//            默认显示白色主题icon
            Glide.with(getContext()).load(url).placeholder(R.drawable.home_kefu).into(iv);
        } else {
            Glide.with(getContext()).load(url).placeholder(R.drawable.home_black_kefu).into(iv);
        }
    }

    public void setData(BlockInfo blockInfo) {
        // blockInfo is stored before the checks. A block with no content or no data therefore
        // keeps the earlier dataInfo and the texts already shown.
        this.blockInfo = blockInfo;
        if (blockInfo.getContentInfo() == null || blockInfo.getContentInfo().isEmpty()) {
            return;
        }
        // Only the first entry is used; any further contents and data entries are ignored.
        ContentInfo contentInfo = blockInfo.getContentInfo().get(0);

        if (contentInfo.getDataInfo() == null || contentInfo.getDataInfo().isEmpty()) {
            return;
        }
        dataInfo = contentInfo.getDataInfo().get(0);

        home_voice_title_tv.setText(dataInfo.getTitle());
        String titleMessage = dataInfo.getTitleMessage();
        if (titleMessage != null) {
            // Turns the two-character sequence backslash-n into a line break, so the text Say
            // hello\nto me shows as two lines. A null message leaves the demo text unchanged.
            titleMessage = titleMessage.replace("\\n", "\n");
            home_voice_demo_tv.setText(titleMessage);
        }
        setIconThem(dataInfo.getImageUrl());
    }
}
