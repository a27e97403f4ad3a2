package com.evnetia.shortvideo.livevideo.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid version of {@link PaginationListener}: calls {@link #loadMoreItems()} once the last item of
 * a {@link GridLayoutManager} grid is visible, unless {@link #isLoading()} or
 * {@link #isLastPage()} is true.
 */
public abstract class GridPaginationListener extends RecyclerView.OnScrollListener {

    @NonNull
    private final GridLayoutManager layoutManager;

    public GridPaginationListener(@NonNull GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (isLoading() || isLastPage()) return;
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        if (totalItemCount > 0 && lastVisibleItemPosition != RecyclerView.NO_POSITION
                && lastVisibleItemPosition >= totalItemCount - 1) {
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
