/*
 * Spaces the cells of a RecyclerView grid evenly by splitting one spacing value across each row's
 * columns. An optional leading header item gets no offset, and the item positions after it are
 * shifted down by one.
 */
package com.lorretec.imageselector;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;
    private boolean isExitsHeader = false;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean isExitsHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.isExitsHeader = isExitsHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isExitsHeader) {
            if (position == 0) { //头部不处理
                return;
            } else {
                // Renumbers the items so the first one after the header is treated as grid
                // position 0, which keeps the column and first-row tests correct.
                position--; //第一行第一个元素位置为1
            }
        }
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing; every row gets bottom spacing, so vertical gaps
            // equal spacing and match the outer edges.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges, every row except the first gets top spacing only, so rows are
            // separated but the grid has no outer border.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
