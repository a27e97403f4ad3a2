package com.evnetia.shortvideo.livevideo.post.callback;

/**
 * The interface of load callback listener.
 */
public interface ILoadCallback {

    /**
     * Called once loading completes.
     */
    void onSuccess();


    /**
     * Receives the exception when loading fails.
     */
    void onFailure(Exception e);
}
