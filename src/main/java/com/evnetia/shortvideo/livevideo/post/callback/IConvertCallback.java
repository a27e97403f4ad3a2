package com.evnetia.shortvideo.livevideo.post.callback;

import java.io.File;

/**
 * The interface of convert callback listener.
 */
public interface IConvertCallback {
    /**
     * Receives the converted file once conversion succeeds.
     */
    void onSuccess(File convertedFile);

    /**
     * Receives the exception when conversion fails.
     */
    void onFailure(Exception e);
}
