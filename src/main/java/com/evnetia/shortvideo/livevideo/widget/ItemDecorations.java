/*
 * getItemOffsets maps each cell to a column range and splits the spacing so the left and right
 * offsets of every column add up to the same total. With a GridLayoutManager the span lookup
 * supplies the column, width and row of each cell; otherwise every cell counts as one column wide
 * and the position alone decides.
 */
package com.evnetia.shortvideo.livevideo.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid: {@code spacing} pixels between columns and between
 * rows, none on the outer edges, with every column keeping the same width.
 */
public class ItemDecorations extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public ItemDecorations(int spacing, int spanCount) {
        this.spacing = spacing;
        // At least one column, so the divisions below never divide by zero.
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // A view with no adapter position, e.g. one being removed, gets no offsets.
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % spanCount;
        int spanSize = 1;
        boolean firstRow = position < spanCount;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spans = grid.getSpanCount();
            // Spans of the layout manager are scaled to this decoration's column count: with 6
            // spans and spanCount 3, span index 2 becomes column 2 * 3 / 6 = 1, and a span size of
            // 4 becomes 2 columns.
            column = lookup.getSpanIndex(position, spans) * spanCount / spans;
            spanSize = Math.max(1, lookup.getSpanSize(position) * spanCount / spans);
            firstRow = lookup.getSpanGroupIndex(position, spans) == 0;
        }
        int lastColumn = Math.min(spanCount, column + spanSize) - 1;
        // With spacing 12 and 3 columns: column 0 gets left 0 and right 8, column 1 gets 4 and 4,
        // column 2 gets 8 and 0, so every gap is 12 and every column loses 8 pixels.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (lastColumn + 1) * spacing / spanCount;
        // Rows are separated by spacing above every row but the first; nothing is added below.
        outRect.top = firstRow ? 0 : spacing;
        outRect.bottom = 0;
    }
}
