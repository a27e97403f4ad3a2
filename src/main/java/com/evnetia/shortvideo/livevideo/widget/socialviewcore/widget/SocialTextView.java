/*
 * Turns each text set on the view into a SpannableString with a clickable span over every hashtag,
 * mention and web address, then shows it with LinkMovementMethod so that taps reach the spans.
 * Each span asks for its kind's listener at tap time, so a span made before a listener was set
 * still reports to that listener. The plain text is kept so that the listener setters can link it
 * again.
 */
package com.evnetia.shortvideo.livevideo.widget.socialviewcore.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.evnetia.shortvideo.livevideo.widget.socialviewcore.socialview.OnSocialClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView whose hashtags (#tag), mentions (@name) and web addresses are links; each kind
 * reports taps to its own listener.
 */
public class SocialTextView extends AppCompatTextView {

    private static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");
    private static final Pattern MENTION = Pattern.compile("@([\\p{L}\\p{N}_.]*[\\p{L}\\p{N}_])");

    private OnSocialClickListener mHashtagListener;
    private OnSocialClickListener mMentionListener;
    private OnSocialClickListener mHyperlinkListener;
    private CharSequence mRawText = "";

    public SocialTextView(Context context) {
        this(context, null);
    }

    public SocialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ClickableSpan taps are dispatched only through a movement method such as
        // LinkMovementMethod.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnHashtagClickListener(OnSocialClickListener listener) {
        mHashtagListener = listener;
        setText(mRawText);
    }

    public void setOnMentionClickListener(OnSocialClickListener listener) {
        mMentionListener = listener;
        setText(mRawText);
    }

    public void setOnHyperlinkClickListener(OnSocialClickListener listener) {
        mHyperlinkListener = listener;
        setText(mRawText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only the characters are kept; any spans in the text the caller passed are dropped and
        // built again here.
        mRawText = text == null ? "" : text.toString();
        SpannableString spannable = new SpannableString(mRawText);
        // Hashtags are linked first, then mentions, then web addresses; link() skips a match that
        // overlaps an existing ClickableSpan, so where matches overlap the earlier kind wins.
        link(spannable, HASHTAG.matcher(mRawText), 1, () -> mHashtagListener);
        link(spannable, MENTION.matcher(mRawText), 1, () -> mMentionListener);
        link(spannable, Patterns.WEB_URL.matcher(mRawText), 0, () -> mHyperlinkListener);
        super.setText(spannable, BufferType.SPANNABLE);
    }

    private interface ListenerRef {
        OnSocialClickListener get();
    }

    private void link(SpannableString spannable, Matcher matcher, int group, ListenerRef listener) {
        while (matcher.find()) {
            if (spannable.getSpans(matcher.start(), matcher.end(), ClickableSpan.class).length > 0) continue;
            final String value = matcher.group(group);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener.get() != null) listener.get().onSocialClick(SocialTextView.this, value);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Not calling super drops the default link color and underline, so links show
                    // as white bold text.
                    ds.setColor(Color.WHITE);
                    ds.setFakeBoldText(true);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
