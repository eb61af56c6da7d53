/*
 * Blends two ARGB colors channel by channel at a given fraction; the Context overload first turns
 * color resource IDs into color ints, then calls evaluate.
 */
package com.obvono.lib.utils.color;

import android.content.Context;

public class ColorUtil {

    //通过前后两个颜色值和百分比（0-1）获取渐变的色值.
    public static int getNewColorByStartEndColor(Context context, float fraction, int startColor, int endColor) {
        // startColor and endColor come in as color resource IDs, and these lines replace them with
        // the resolved ARGB values.
        startColor = context.getResources().getColor(startColor);
        endColor = context.getResources().getColor(endColor);
        return evaluate(fraction, startColor, endColor);
    }

    //fraction是百分比 startInt和endInt是色值, 各通道线性插值
    public static int evaluate(float fraction, int startInt, int endInt) {
        // Each shift-and-mask pulls one 8-bit channel. The result for each channel is start +
        // (int)((end − start) × fraction), truncated toward zero; fraction 0.5 from 0xFF000000 to
        // 0xFFFFFFFF gives 0xFF7F7F7F.
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        return (startA + (int) ((((endInt >> 24) & 0xff) - startA) * fraction)) << 24
                | (startR + (int) ((((endInt >> 16) & 0xff) - startR) * fraction)) << 16
                | (startG + (int) ((((endInt >> 8) & 0xff) - startG) * fraction)) << 8
                | (startB + (int) (fraction * ((endInt & 0xff) - startB)));
    }
}
