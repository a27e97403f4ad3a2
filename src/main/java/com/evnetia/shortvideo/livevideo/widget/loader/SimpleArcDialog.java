/*
 * The dialog builds its content in onCreate and only then can apply a configuration, so
 * setConfiguration before showing merely stores it and onCreate applies it afterwards.
 * applyConfiguration is the single place that pushes the colors and style into the loader and sets
 * the message text and visibility.
 */
package com.evnetia.shortvideo.livevideo.widget.loader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A blocking progress dialog: a small rounded panel with a {@link SimpleArcLoader} and an optional
 * message from the {@link ArcConfiguration}. The view is built in code, so no layout resource is
 * needed. Callers usually call setCancelable(false) and dismiss it from their callbacks.
 */
public class SimpleArcDialog extends Dialog {

    /**
     * Never null: the constructor sets a default one and setConfiguration ignores null.
     */
    private ArcConfiguration mConfiguration;
    /**
     * Built in buildContent; null until onCreate runs, which applyConfiguration uses to tell
     * whether the views exist yet.
     */
    private SimpleArcLoader mLoader;
    private TextView mMessage;

    public SimpleArcDialog(Context context) {
        super(context);
        mConfiguration = new ArcConfiguration(context);
    }

    /** May be called before or after the dialog is shown; a null configuration is ignored. */
    public void setConfiguration(ArcConfiguration configuration) {
        if (configuration == null) return;
        mConfiguration = configuration;
        applyConfiguration();
    }

    public ArcConfiguration getConfiguration() {
        return mConfiguration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(buildContent());
        Window window = getWindow();
        if (window != null) {
            // A transparent window lets only the rounded white panel show, not the default dialog
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Applies a configuration stored before the dialog was shown.
        applyConfiguration();
    }

    private View buildContent() {
        Context context = getContext();
        int pad = dp(20);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        panel.setBackground(background);

        mLoader = new SimpleArcLoader(context);
        // A fixed 48 by 48 dp slot for the spinner, matching its own default size.
        panel.addView(mLoader, new LinearLayout.LayoutParams(dp(48), dp(48)));

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessage.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Space between the spinner and the message.
        textParams.topMargin = dp(12);
        panel.addView(mMessage, textParams);
        return panel;
    }

    private void applyConfiguration() {
        // Before onCreate the views do not exist, so there is nothing to update yet; the stored
        // configuration is applied later.
        if (mLoader == null || mConfiguration == null) return;
        mLoader.refreshArcLoaderDrawable(mConfiguration);
        String text = mConfiguration.getText();
        // mMessage is built together with mLoader, so it is never null at this point.
        mMessage.setText(text);
        // An empty message hides the text view, leaving only the spinner on the panel.
        mMessage.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private int dp(float value) {
        // Converts dp to whole pixels for the current screen, e.g. 20 dp at density 2.0 gives 40.
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
