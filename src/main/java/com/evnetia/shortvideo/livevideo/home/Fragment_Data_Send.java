/*
 * Declares one callback through which an implementer receives a text message.
 */
package com.evnetia.shortvideo.livevideo.home;

public interface Fragment_Data_Send {
    public void onDataSent(String message);
}
