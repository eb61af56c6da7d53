/*
 * Styles a TextView as a count badge entirely in code, with no XML attributes of its own.
 */
package com.obvono.lib.widget.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A small red badge with a white count in it, such as the number of unpaid orders on an entry.
 */
public class BadgeNewTextView extends AppCompatTextView {

    public BadgeNewTextView(Context context) {
        this(context, null);
    }

    public BadgeNewTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeNewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFE02020"));
        // A 9dp radius is half the 18dp minimum height, so the ends are fully round. A single
        // digit fits the 18dp minimum width and gives a circle, while longer counts widen into a
        // pill with 4dp side padding.
        background.setCornerRadius(9 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
    }
}
