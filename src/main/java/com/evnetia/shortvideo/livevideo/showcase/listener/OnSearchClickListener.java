/*
 * Callback through which a search click is reported with a type string.
 */
package com.evnetia.shortvideo.livevideo.showcase.listener;

public interface OnSearchClickListener {
    void onSearchClick(String type);
}
