/*
 * EditText that keeps the cursor pinned to the end of its text and swallows rapid repeat taps.
 * onSelectionChanged pushes any new selection back to the end, so edits happen only at the end.
 * onTouchEvent consumes an ACTION_DOWN that comes within 500 ms of the previous one.
 */
package com.obvono.biz.account.loginregisternew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {
    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        this.setSelection(this.getText().length());
    }
    private long lastTime = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // lastTime is updated even on a swallowed tap, so taps at 0, 400 and 800 ms leave only
            // the first passed on, since each gap is under 500 ms.
            if (currentTime - lastTime < 500) {//过滤点击事件
                lastTime = currentTime;
                return true;
            }
            lastTime = currentTime;
        }
        return super.onTouchEvent(event);
    }
}
