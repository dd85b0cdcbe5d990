/*
 * Builds one list row that shows a single caption, filling it once in the constructor instead of
 * on bind. The layout holds a white-theme and a black-theme copy of the caption. Both copies get
 * the same text, and only the copy that matches ThemeUtils.isBlack() is shown.
 */
package com.bravaza.mobilehub.launcher.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class AddViewHolder extends RecyclerView.ViewHolder {
    public final View mView;
    public final TextView tvAddContent, tvAddContent2;

    public AddViewHolder(View itemView, String content) {
        super(itemView);
        mView = itemView;
        tvAddContent = (TextView) mView.findViewById(R.id.tv_addContent);
        tvAddContent2 = (TextView) mView.findViewById(R.id.tv_addContent2);
        // Both copies get the text, so whichever layout the theme check below reveals already
        // shows it.
        tvAddContent.setText(content);
        tvAddContent2.setText(content);

        LinearLayout ll_white = (LinearLayout) mView.findViewById(R.id.ll_white);
        LinearLayout ll_black = (LinearLayout) mView.findViewById(R.id.ll_black);
        // The theme is read only here, so a holder keeps the visibility chosen when it was
        // created.
        if (ThemeUtils.isBlack()) {
            ll_white.setVisibility(View.GONE);
            ll_black.setVisibility(View.VISIBLE);
        } else {
            ll_white.setVisibility(View.VISIBLE);
            ll_black.setVisibility(View.GONE);
        }
    }
}
