/*
 * Builds styled CharSequences for TextViews from Android color and dimension resource ids. It
 * offers TextAppearanceSpan factories for normal or bold text, a two-part promotion price whose
 * second price is struck through, and single-colored text. The private two-argument span uses the
 * library's R.dimen.text_size_second size.
 */
package com.obvono.lib.utils.string;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;

import androidx.core.content.ContextCompat;

import com.obvono.lib.utils.R;
import com.obvono.lib.utils.text.TextUtils;

public class SpannableStringUtils {

    /**
     * @param color    颜色资源
     * @param textSize 字体大小资源，eg: R.dimen.text_size_second
     */
    public static TextAppearanceSpan createTextSpan(Context context, int color, int textSize) {
        // Resolving a ColorStateList keeps a selector color's state variants. The size resource is
        // converted to whole pixels.
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, color);
        return new TextAppearanceSpan(null, Typeface.NORMAL, context.getResources().getDimensionPixelSize(textSize), colorStateList, null);
    }

    /**
     * Same as createTextSpan but bold.
     */
    public static TextAppearanceSpan createBoldTextSpan(Context context, int color, int textSize) {
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, color);
        return new TextAppearanceSpan(null, Typeface.BOLD, context.getResources().getDimensionPixelSize(textSize), colorStateList, null);
    }
    /**
     * 创建促销价格文本 前后颜色样式不一样, 中间空一格
     *
     * @param promotionPrice        促销价格
     * @param currentPrice          售价,当售价大于促销价时，需要手动判断
     * @param promotionPriceColorId 促销价格颜色
     * @param currentPriceColorId   售价颜色
     */
    public static CharSequence createPromotionStyle(Context context, String promotionPrice, String currentPrice, int promotionPriceColorId, int currentPriceColorId) {
        // E.g. "80" and "100" give "80 100". The promotion span covers 0 to 2, the space at 2
        // stays unstyled, and the current price covers 3 to 6.
        final String message = promotionPrice + " " + currentPrice;
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        // EXCLUSIVE_INCLUSIVE lets text inserted at the span's end take its style, but not text
        // inserted at its start.
        spannableStringBuilder.setSpan(createTextSpan(context, promotionPriceColorId), 0, promotionPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        final int mark = promotionPrice.length() + 1;
        spannableStringBuilder.setSpan(createTextSpan(context, currentPriceColorId), mark, message.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The strikethrough is EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not struck.
        spannableStringBuilder.setSpan(new StrikethroughSpan(), mark, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Same layout as the five-argument overload, but each part uses its own size resource instead
     * of the default size.
     */
    public static CharSequence createPromotionStyle(Context context, String promotionPrice, String currentPrice, int promotionPriceColorId, int currentPriceColorId, int priceTextSize, int currentPriceTextSize) {
        final String message = promotionPrice + " " + currentPrice;
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        spannableStringBuilder.setSpan(createTextSpan(context, promotionPriceColorId, priceTextSize), 0, promotionPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        final int mark = promotionPrice.length() + 1;
        spannableStringBuilder.setSpan(createTextSpan(context, currentPriceColorId, currentPriceTextSize), mark, message.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new StrikethroughSpan(), mark, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }


    /**
     * 创建指定颜色的文本
     *
     * @param text    指定的文本
     * @param color   文本颜色
     */
    public static CharSequence createTextColor(Context context, String text, int color) {
        // Returns null, not an empty builder, when TextUtils.isEmpty accepts the text, so callers
        // must handle null.
        SpannableStringBuilder spannableStringBuilder = null;
        if (!TextUtils.isEmpty(text)) {
            spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.setSpan(createTextSpan(context, color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }


    /**
     * Default-size span shared by createTextColor and the five-argument createPromotionStyle.
     */
    private static TextAppearanceSpan createTextSpan(Context context, int color) {
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, color);
        return new TextAppearanceSpan(null, Typeface.NORMAL, context.getResources().getDimensionPixelSize(R.dimen.text_size_second), colorStateList, null);
    }

}
