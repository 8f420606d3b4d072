/*
 * Grid spacing decoration that splits horizontalSpace between neighbouring columns so every column
 * keeps the same width, and puts verticalSpace above every row except the first. Span data come
 * from the GridLayoutManager's SpanSizeLookup when there is one; otherwise each item takes one
 * column, filled row by row.
 */
package cn.ralvefen.commonlibrary.utils.rv_tool;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格条目之间的间距：列与列之间 horizontalSpace，行与行之间 verticalSpace，四周不留边。
 * 占满一整行的条目（如头部）不加间距。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final int mSpanCount;

    private SpacesItemDecoration(int horizontalSpace, int verticalSpace, int spanCount) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mSpanCount = spanCount;
    }

    public static SpacesItemDecoration newInstance(int horizontalSpace, int verticalSpace, int spanCount) {
        return new SpacesItemDecoration(horizontalSpace, verticalSpace, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views with no adapter position, such as ones being removed, keep whatever offsets
        // outRect already holds.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanIndex;
        int spanSize;
        int row;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
            // Asking the lookup handles items wider than one column and rows that end early;
            // mSpanCount should match the grid's own span count.
            spanIndex = lookup.getSpanIndex(position, mSpanCount);
            spanSize = lookup.getSpanSize(position);
            row = lookup.getSpanGroupIndex(position, mSpanCount);
        } else {
            // Without a grid, each item fills one cell: with 3 columns, position 7 goes to row 2,
            // column 1.
            spanIndex = position % mSpanCount;
            spanSize = 1;
            row = position / mSpanCount;
        }
        // Items spanning the whole row, such as headers, get no offsets at all, not even the top
        // gap between rows.
        if (spanSize >= mSpanCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // 每列分到的左右间距加起来相同，各列宽度就一样
        outRect.left = spanIndex * mHorizontalSpace / mSpanCount;
        outRect.right = mHorizontalSpace - (spanIndex + spanSize) * mHorizontalSpace / mSpanCount;
        // Only rows after the first are pushed down, so no gap appears above the grid and nothing
        // is added at the bottom.
        outRect.top = row > 0 ? mVerticalSpace : 0;
        outRect.bottom = 0;
    }
}
