/*
 * Builds styled CharSequences for prices and promotion labels. setTwoPrice splits a box's price
 * description at getNowPriceCount: the part before it is red and bold, and the rest is struck
 * through and gray. The two promotion-style methods join two strings with a space and give each
 * part its own TextAppearanceSpan; the bold variant differs only in the first part's span.
 * createTextSpan passes this module's fixed red and gray colors and text sizes to
 * SpannableStringUtils.
 */
package com.obvono.biz.show.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import androidx.core.content.ContextCompat;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.show.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.string.SpannableStringUtils;

/**
 * 工具类，用于创建样式化的 文本
 */

public class ShowSpannableUtils {

    /**
     * The first part gets the red color at medium size, and the second gets the express gray at
     * the secondary size.
     */
    public static CharSequence createTextSpan(Context context, String first, String second) {
        return SpannableStringUtils.createPromotionStyle(
                context, first, second,
                R.color.biz_show_red,
                R.color.biz_show_small_goods_express,
                R.dimen.text_size_medium,
                R.dimen.text_size_second);
    }

    /**
     * Each call returns a new span, because setting the same span object on a second range moves
     * it instead of copying it.
     */
    public static TextAppearanceSpan createRedBoldMediumTextSpan() {
        return SpannableStringUtils.createBoldTextSpan(ProxyFactory.getContext(), R.color.biz_res_red, R.dimen.text_size_medium);
    }

    public static TextAppearanceSpan createGrayTextSpan() {
        return SpannableStringUtils.createTextSpan(ProxyFactory.getContext(), R.color.biz_show_small_goods_express, R.dimen.text_size_price);
    }

    /**
     * For example, with description "99 129" and now-price count 2, "99" (0 to 2) is red and bold,
     * and " 129" (2 to 6) is struck through and gray. The count must lie between 0 and the
     * description length, or setSpan throws.
     */
    public static SpannableStringBuilder setTwoPrice(Box box) {
        ForegroundColorSpan priceColor = new ForegroundColorSpan(ContextCompat.getColor(ProxyFactory.getContext(),
                R.color.biz_show_red));
        StyleSpan bold = new StyleSpan(Typeface.BOLD);
        StrikethroughSpan strike = new StrikethroughSpan();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(box.getPriceDesc());
        spannableStringBuilder.setSpan(priceColor, 0, box.getNowPriceCount(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(createRedBoldMediumTextSpan(), 0, box.getNowPriceCount(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The strike and gray ranges start exactly where the red range ends, so the two styles
        // never overlap.
        spannableStringBuilder.setSpan(strike, box.getNowPriceCount(), box.getPriceDesc().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(createGrayTextSpan(), box.getNowPriceCount(), box.getPriceDesc().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Creates a {@link CharSequence} of the first and second text joined by a space,
     * each part styled with its own color and size.
     */
    public static CharSequence createPromotionStyle(Context context, String first, String second, int firstColor, int secondColor, int firstSize, int secondSize) {
        // For example, "Sale" and "2 items" give "Sale 2 items": the first span covers 0 to 4, the
        // space at 4 is unstyled, and the second span covers 5 to 12.
        final String timestampFormatted = first + " " + second;
        final SpannableStringBuilder timelineTimestamp = new SpannableStringBuilder(timestampFormatted);

        final int accentColorSpanStart = 0;
        final int accentColorSpanEnd = first.length();
        final TextAppearanceSpan textAppearanceSpan1 = SpannableStringUtils.createTextSpan(
                context,
                firstColor,
                firstSize);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of a range takes that span's
        // style, but text inserted at its start does not.
        timelineTimestamp.setSpan(
                textAppearanceSpan1,
                accentColorSpanStart,
                accentColorSpanEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // The +1 skips the joining space, so it carries neither part's style.
        final int textColorSpanStart = first.length() + 1;
        final int textColorSpanEnd = timestampFormatted.length();
        final TextAppearanceSpan textAppearanceSpan3 = SpannableStringUtils.createTextSpan(
                context,
                secondColor,
                secondSize);
        timelineTimestamp.setSpan(
                textAppearanceSpan3,
                textColorSpanStart,
                textColorSpanEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return timelineTimestamp;
    }

    /**
     * Creates a {@link CharSequence} of the first and second text joined by a space,
     * the first part bold, each part styled with its own color and size.
     */
    public static CharSequence createBoldPromotionStyle(Context context, String first, String second, int firstColor, int secondColor, int firstSize, int secondSize) {
        // Same layout and ranges as createPromotionStyle; only the first span comes from
        // createBoldTextSpan.
        final String timestampFormatted = first + " " + second;
        final SpannableStringBuilder timelineTimestamp = new SpannableStringBuilder(timestampFormatted);

        final int accentColorSpanStart = 0;
        final int accentColorSpanEnd = first.length();
        final TextAppearanceSpan textAppearanceSpan1 = SpannableStringUtils.createBoldTextSpan(
                context,
                firstColor,
                firstSize);
        timelineTimestamp.setSpan(
                textAppearanceSpan1,
                accentColorSpanStart,
                accentColorSpanEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        final int textColorSpanStart = first.length() + 1;
        final int textColorSpanEnd = timestampFormatted.length();
        final TextAppearanceSpan textAppearanceSpan3 = SpannableStringUtils.createTextSpan(
                context,
                secondColor,
                secondSize);
        timelineTimestamp.setSpan(
                textAppearanceSpan3,
                textColorSpanStart,
                textColorSpanEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return timelineTimestamp;
    }
}
