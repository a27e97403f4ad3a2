// Stand-in for the Skeleton loading-placeholder library (com.ethanhua.skeleton), which no registry
// serves here. Written from how the app calls it: a screen that is shown until hide() is called.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
