/*
 * Draws a four-box verification code input. An EditText with its cursor turned off holds the typed
 * text, and after each change its characters are copied one per box, filled boxes are marked
 * activated, and a blinking cursor view appears on the first empty box. When the text reaches four
 * characters the listener is told, before the boxes are redrawn. The blink animations repeat
 * forever and are cleared when the view is detached.
 */
package com.obvono.biz.account.loginregisternew;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.account.R;

public class LoginCheckCodeLayout extends LinearLayout {

    private EditText editText;
    private TextView[] textViews ;
    private View[] cursorViews;
    /**
     * Box count and the length at which the listener fires; the four box and cursor lookups below
     * match it.
     */
    private static int MAX = 4 ;
    private String inputContent ;
    private CheckCodeSuccListener mCodeSuccListener;

    public LoginCheckCodeLayout(Context context) {
        this(context,null);
    }

    public LoginCheckCodeLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoginCheckCodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.biz_account_login_chehck_code_layout, this);

        textViews = new TextView[MAX];

        textViews[0] = findViewById(R.id.biz_account_login_check_code_code_layout_one_et);
        textViews[1] = findViewById(R.id.biz_account_login_check_code_code_layout_two_et);
        textViews[2] = findViewById(R.id.biz_account_login_check_code_code_layout_three_et);
        textViews[3] = findViewById(R.id.biz_account_login_check_code_code_layout_four_et);

        editText = findViewById(R.id.biz_account_login_check_code_code_layout_et);

        cursorViews = new View[MAX];
        cursorViews[0] = findViewById(R.id.biz_account_login_check_code_code_layout_cursor1);
        cursorViews[1] = findViewById(R.id.biz_account_login_check_code_code_layout_cursor2);
        cursorViews[2] = findViewById(R.id.biz_account_login_check_code_code_layout_cursor3);
        cursorViews[3] = findViewById(R.id.biz_account_login_check_code_code_layout_cursor4);

        // The native cursor is off because the cursor views stand in for it.
        editText.setCursorVisible(false);

        setEditTextListener();
        // With no input yet, the cursor shows on the first box.
        playCursorAnim(cursorViews[0]);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless blink on every cursor view once the layout leaves the window.
        if (cursorViews != null) {
            for (View v : cursorViews) {
                if (v != null) {
                    clearCursorAnim(v);
                }
            }
        }
    }

    public EditText getEditText(){
        return editText;
    }

    /**
     * Returns the whole typed text, not only what the boxes show.
     */
    public String getCheckCodeStr(){
        return editText.getText().toString();
    }

    private void setEditTextListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                inputContent = editText.getText().toString() ;
                // Fires on every change while the text has four or more characters, so editing a
                // full code fires again, and it fires before the boxes below update.
                if(null != mCodeSuccListener && inputContent.length() >= MAX ) {
                    mCodeSuccListener.onCheckCodeSucc();
                }

                // Example with "12": boxes 0 and 1 show 1 and 2 and are activated, box 2 is
                // cleared and gets the cursor, and box 3 is cleared with no cursor since isHide is
                // already true. With "1234" no cursor shows.
                boolean isHide = false;
                for (int i = 0 ;i< MAX ;i++) {
                    View cursorView = cursorViews[i];

                    clearCursorAnim(cursorView);

                    TextView textView = textViews[i];
                    if(i < inputContent.length()) {
                        textView.setActivated(true);
                        textView.setText(String.valueOf(inputContent.charAt(i)));
                    } else {
                        textView.setActivated(false);
                        textView.setText("");

                        if (!isHide) playCursorAnim(cursorView);

                        isHide = true;
                    }
                }
            }
        });
    }

    /**
     * Visibility changes are also reported to the analytics agent.
     */
    private void clearCursorAnim(View view) {
        view.clearAnimation();
        view.setVisibility(INVISIBLE);
        VdsAgent.onSetViewVisibility(view, INVISIBLE);
    }


    /**
     * Fades in over 100 ms after a 300 ms start offset, then reverses and repeats forever, which
     * gives the blink.
     */
    private void playCursorAnim(View view) {
        view.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(view, VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(100);
        animation.setStartOffset(300);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.setAnimation(animation);
        animation.start();
    }

    public void setCodeSuccListener(CheckCodeSuccListener l){
        mCodeSuccListener = l;
    }

    public interface CheckCodeSuccListener {
        void onCheckCodeSucc();
    }
}
