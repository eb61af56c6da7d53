// Stand-in for the InfiniteIndicator library (cn.lightsky.infiniteindicator): a row of dots, the selected one drawn full.
package cn.lightsky.infiniteindicator.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class AnimIndicator extends LinearLayout {

    private int count;
    private int selected;

    public AnimIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setCount(int count) {
        this.count = count;
        removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        setVisibility(count > 1 ? VISIBLE : GONE);
        setSelected(Math.min(selected, Math.max(count - 1, 0)));
    }

    public void setSelected(int position) {
        selected = position;
        for (int i = 0; i < count; i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setBackground(d);
        }
    }

    public int getSelected() {
        return selected;
    }
}
