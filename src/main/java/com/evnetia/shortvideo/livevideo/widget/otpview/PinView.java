/*
 * An EditText limited to numeric input and a fixed number of characters; both limits are set in
 * the three-argument constructor, which the other constructors call.
 */
package com.evnetia.shortvideo.livevideo.widget.otpview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The one-time-code field: an EditText that takes digits only, at most {@link #ITEM_COUNT} of them.
 */
public class PinView extends AppCompatEditText {

    public static final int ITEM_COUNT = 6;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters already on the view, including one from an XML
        // maxLength, so pasting seven digits keeps only the first six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(ITEM_COUNT)});
    }
}
