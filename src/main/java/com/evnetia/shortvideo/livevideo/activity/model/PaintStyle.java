/*
 * Two drawing modes as an enum: OUTLINE or FILL.
 */
package com.evnetia.shortvideo.livevideo.activity.model;

public enum PaintStyle {

    OUTLINE,
    FILL
}
