// Stand-in for the Skeleton loading-placeholder library (com.ethanhua.skeleton), which no registry
// serves here. While shown, the RecyclerView gets an adapter that shows `count` copies of the
// skeleton item layout; hide() puts the real adapter back. Shimmer, angle, duration and frozen
// are accepted and stored but have no effect.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swaps a RecyclerView between a placeholder adapter and its real one. Builder.show() builds the
 * screen and calls show() at once, which installs count inflated copies of the load() layout with
 * nothing bound. hide() puts back the adapter given to adapter(), or else the one the view held
 * when the Builder was made, and does so only after a show().
 */
public class RecyclerViewSkeletonScreen implements SkeletonScreen {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter realAdapter;
    private final RecyclerView.Adapter skeletonAdapter;
    private boolean shown;

    private RecyclerViewSkeletonScreen(Builder builder) {
        recyclerView = builder.recyclerView;
        realAdapter = builder.adapter;
        skeletonAdapter = new SkeletonAdapter(builder.itemLayout, builder.count);
    }

    @Override
    public void show() {
        recyclerView.setAdapter(skeletonAdapter);
        shown = true;
    }

    @Override
    public void hide() {
        if (shown) {
            recyclerView.setAdapter(realAdapter);
            shown = false;
        }
    }

    public static class Builder {
        private final RecyclerView recyclerView;
        private RecyclerView.Adapter adapter;
        private int itemLayout;
        private int count = 10;
        private boolean shimmer = true;
        private int angle = 20;
        private boolean frozen = true;
        private int duration = 1000;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            this.adapter = recyclerView.getAdapter();
        }

        public Builder adapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder frozen(boolean frozen) {
            this.frozen = frozen;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder load(int skeletonLayoutResID) {
            this.itemLayout = skeletonLayoutResID;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }

    /** Shows `count` rows of the same placeholder layout. */
    private static class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int layout;
        private final int count;

        SkeletonAdapter(int layout, int count) {
            this.layout = layout;
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
