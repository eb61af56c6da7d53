/*
 * Provides a titled input row. It inflates its own layout into itself, finds the title text,
 * content field, right arrow and inner layout, then applies the title, content, contentHint,
 * isShowRightArrow and lines attributes from XML. The public setters and getters act on those
 * children, so they depend on init having run, which every constructor does. setEditClickable
 * turns the content field into a tap target instead of a typed field, and setOnChildClickListener
 * gives title and content the same click handler.
 */
package com.obvono.biz.address.addressedit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvono.biz.address.R;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;

public class AddrInputLayout extends LinearLayout {
    protected TextView mTitleTv;
    protected EditText mContentTv;
    protected ImageView mRightArrowIv;
    protected LinearLayout mParentLayout;
    private String mTitle;
    private String mContent;
    private String mContentHint;
    private boolean isShowRightArrow;
    private int lines;
    protected View rootView;

    public AddrInputLayout(Context context) {
        super(context);
        init(context, null);
    }

    public AddrInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AddrInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        initView();
    }

    @Override
    public void setId(int id) {
        // Gives the children ids derived from this view's id: for example, id 5 gives the title
        // 105 and the content 1005. The null checks cover calls made before the children have been
        // found.
        super.setId(id);
        if (mTitleTv != null) {
            mTitleTv.setId(id + 100);
        }
        if (mContentTv != null) {
            mContentTv.setId(id + 1000);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.biz_address_view_input_layout, this);
        initView();
        Resources.Theme theme = context.getTheme();
        // Attributes are read through the theme with no default style, and the TypedArray is
        // recycled in finally even if a setter throws.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.Biz_Address_AddrInputLayout, 0, 0);
        try {
            mTitle = a.getString(R.styleable.Biz_Address_AddrInputLayout_title);
            mContent = a.getString(R.styleable.Biz_Address_AddrInputLayout_content);
            mContentHint = a.getString(R.styleable.Biz_Address_AddrInputLayout_contentHint);
            // By default the arrow is hidden and the content is single-line unless the XML sets
            // these attributes.
            isShowRightArrow = a.getBoolean(R.styleable.Biz_Address_AddrInputLayout_isShowRightArrow, false);
            lines = a.getInteger(R.styleable.Biz_Address_AddrInputLayout_lines, 1);
            if (mTitle != null) {
                setTitle(mTitle);
            }
            if (mContent != null) {
                setContent(mContent);
            }
            if (mContentHint != null) {
                setContentHint(mContentHint);
            }
            setRightArrowShow(isShowRightArrow);
            setContentLines(lines);
        } finally {
            a.recycle();
        }
    }

    private void setContentLines(int lines) {
        // Only the value 2 changes anything: the inner layout drops its gravity, becomes 79dp
        // tall, and gets 20dp start and end padding and 15dp top padding. A value of 1 or any
        // other value keeps the layout as inflated.
        if (lines == 2) {
            LayoutParams layoutParams = (LayoutParams) mParentLayout.getLayoutParams();
            layoutParams.gravity = Gravity.NO_GRAVITY;
            int paddingTop = DevicesUtils.dip2px(ProxyFactory.getContext(), 15f);
            int paddingLeft = DevicesUtils.dip2px(ProxyFactory.getContext(), 20f);
            layoutParams.height = DevicesUtils.dip2px(ProxyFactory.getContext(), 79f);
            mParentLayout.setPaddingRelative(paddingLeft, paddingTop, paddingLeft, 0);
            mParentLayout.setLayoutParams(layoutParams);
        }
    }

    private void setRightArrowShow(boolean isShowRightArrow) {
        // INVISIBLE rather than GONE, so the arrow's space stays reserved and the content width is
        // the same whether it shows or not.
        mRightArrowIv.setVisibility(isShowRightArrow ? VISIBLE : INVISIBLE);
    }

    private void initView() {
        mTitleTv = findViewById(R.id.biz_address_view_input_title_tv);
        mContentTv = findViewById(R.id.biz_address_view_input_content_tv);
        mRightArrowIv = findViewById(R.id.biz_address_view_input_right_arrow_iv);
        mParentLayout = findViewById(R.id.biz_address_view_input_parent_layout);
    }

    public void setOnChildClickListener(OnClickListener onClickListener) {
        mTitleTv.setOnClickListener(onClickListener);
        mContentTv.setOnClickListener(onClickListener);
    }

    public void setSelection(int index) {
        mContentTv.setSelection(index);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setContent(String content) {
        mContentTv.setText(content);
    }

    public void setContentHint(String contentHint) {
        mContentTv.setHint(contentHint);
    }

    public String getContent() {
        // Returns an empty string instead of null when the child view is missing.
        if (mContentTv == null) {
            return "";
        }
        return mContentTv.getText().toString();
    }

    public String getTitle() {
        if (mTitleTv == null) {
            return "";
        }
        return mTitleTv.getText().toString();
    }

    /**
     * Installs the given key listener, then makes the field unfocusable but clickable, so a tap
     * reaches the click listener rather than starting text entry.
     */
    public void setEditClickable(KeyListener numberKeyListener) {
        mContentTv.setKeyListener(numberKeyListener);
        mContentTv.setFocusable(false);
        mContentTv.setClickable(true);
    }

    public void setInputType(int type) {
        mContentTv.setInputType(type);
    }
}
