/*
 * Shows a fixed explanation page titled "说明" and colours its title and body text from the current
 * theme.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class EditFinanceTipsActivity extends TzbBaseActivity {
    private TextView tvTitle;
    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_finance_tips);
        setTitleStyle("说明", true);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        // Both texts take ThemeUtils' colour for the current theme instead of a colour fixed in
        // the layout.
        tvTitle.setTextColor(ThemeUtils.getInstance().getColor333ToFFF());
        tvContent.setTextColor(ThemeUtils.getInstance().getColor333ToFFF());
    }
}
