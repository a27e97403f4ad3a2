/*
 * Two vertical placements as an enum: TOP or BOTTOM.
 */
package com.evnetia.shortvideo.livevideo.activity.model;

public enum PositionGravity {
    TOP,
    BOTTOM
}
