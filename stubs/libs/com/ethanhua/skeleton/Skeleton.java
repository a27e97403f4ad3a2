// Stand-in for the Skeleton loading-placeholder library (com.ethanhua.skeleton), which no registry
// serves here. The app only binds skeletons to RecyclerViews.
package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

public final class Skeleton {
    private Skeleton() {
    }

    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
