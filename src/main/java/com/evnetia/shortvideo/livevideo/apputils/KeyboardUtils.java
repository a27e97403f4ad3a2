package com.evnetia.shortvideo.livevideo.apputils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Detects the soft keyboard being shown or hidden. Android has no direct callback for this, so a
 * global layout listener on the activity's content view compares the visible window height with
 * the full height: when more than 15% of the screen is covered, the keyboard is taken to be open.
 */
public final class KeyboardUtils {

    /** Fraction of the root height that must be covered before the keyboard counts as visible. */
    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    private KeyboardUtils() {
    }

    /**
     * Calls the listener with the keyboard's state after the first layout and then each time the
     * state changes. The listener lives as long as the activity's view tree.
     */
    public static void addKeyboardToggleListener(Activity activity, final SoftKeyboardToggleListener listener) {
        if (activity == null || listener == null) return;
        final View content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        final View root = content.getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visible = new Rect();
            private Boolean lastState;

            @Override
            public void onGlobalLayout() {
                int rootHeight = root.getHeight();
                if (rootHeight <= 0) return;
                root.getWindowVisibleDisplayFrame(visible);
                int covered = rootHeight - visible.bottom;
                boolean isVisible = covered > rootHeight * KEYBOARD_MIN_HEIGHT_RATIO;
                if (lastState == null || lastState != isVisible) {
                    lastState = isVisible;
                    listener.onToggleSoftKeyboard(isVisible);
                }
            }
        });
    }
}
