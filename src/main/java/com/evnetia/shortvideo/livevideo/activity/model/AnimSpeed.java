/*
 * Three speed levels as an enum: SLOW, MEDIUM and FAST.
 */
package com.evnetia.shortvideo.livevideo.activity.model;

public enum AnimSpeed {
    SLOW,
    MEDIUM,
    FAST
}
