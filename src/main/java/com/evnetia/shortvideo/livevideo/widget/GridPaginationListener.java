package com.evnetia.shortvideo.livevideo.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid version of {@link PaginationListener}: calls {@link #loadMoreItems()} once the last item of
 * a {@link GridLayoutManager} grid is visible, unless {@link #isLoading()} or
 * {@link #isLastPage()} is true.
 */
public abstract class GridPaginationListener extends PaginationListener {

    public GridPaginationListener(@NonNull GridLayoutManager layoutManager) {
        super(layoutManager);
    }
}
