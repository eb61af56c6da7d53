/*
 * Stand-in for the justified-text EditText (com.uncopt.android.widget.text.justify), which no
 * registry serves: an EditText; the code only uses EditText methods.
 */
package com.uncopt.android.widget.text.justify;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class JustifiedEditText extends EditText {
    public JustifiedEditText(Context context) {
        super(context);
    }

    public JustifiedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
