/*
 * Applies price display styles to a TextView: a strike-through paint flag, or the app's red color
 * on one character range.
 */
package com.obvono.lib.utils.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * App主色调，红色
     */
    private static final int obvonoMainRed = Color.rgb(229, 106, 105);

    /**
     * 中划线,用于被划掉的价格展示
     */
    public static void displayMiddleLine(TextView textView) {
        // Adds strike-through while keeping the existing paint flags.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
    }

    /**
     * 给TextView上样式
     */
    private static void setTextWithAttribute(TextView tv, String text, int start, int end, int color) {
        // Replaces the whole text; start and end must lie within text or setSpan throws, and
        // SPAN_EXCLUSIVE_INCLUSIVE lets characters inserted at end take the color while ones
        // inserted at start do not.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        int flags = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
        spannableString.setSpan(colorSpan, start, end, flags);
        tv.setText(spannableString);
    }

    /**
     * 展示在TextView里的价格样式
     */
    public static void displayPriceStyleInTextView(TextView textView, String text, int start, int end) {
        // Example: text "$99" with start 1 and end 3 colors "99" red.
        setTextWithAttribute(textView, text, start, end, obvonoMainRed);
    }
}
