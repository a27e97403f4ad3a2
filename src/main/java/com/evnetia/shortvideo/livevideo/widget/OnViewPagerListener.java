package com.evnetia.shortvideo.livevideo.widget;

/**
 * Page events of ViewPagerLayoutManager.
 */
public interface OnViewPagerListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /** A page left the screen; isNext is true when the list moved forward. */
    void onPageRelease(boolean isNext, int position);

    /** Scrolling settled on a page; isBottom is true for the last one. */
    void onPageSelected(int position, boolean isBottom);

    /** Scrolling settled on a page: the moment to ask for the next page of data. */
    void onPageForPagination(int position);
}
