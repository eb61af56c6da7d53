/*
 * Builds a compound input field by inflating a layout that holds an EditText and a clear button.
 * It applies hint, input type, text color, centering and maximum length from XML attributes, then
 * sets a default text style and background. The clear button is visible only while the field both
 * has focus and holds text. A text listener and a focus listener keep that visibility current, and
 * tapping the button empties the field. Callers and subclasses reach the EditText through
 * getInputEt to restyle or read it.
 */
package com.obvono.biz.account.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.TextViewCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.account.R;
import com.obvono.biz.account.common.listener.TextChanged;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

public class InputLayout extends RelativeLayout{

    /**
     * Computed once when the class loads, from the application context: 30dp in pixels, e.g. 90 px
     * at density 3.
     */
    private static final int CLEAR_RIGHT_MARGIN = DevicesUtils.dip2px(ProxyFactory.getContext(), 30);
    protected View rootView;
    protected EditText mInputEt;
    protected ImageView mClearImg;
    private TextChangeListener mChangeListener;

    public InputLayout(Context context) {
        super(context);
        init(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public InputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflation attaches the children to this layout, so it must come before initView, which
        // looks them up.
        inflate(context, R.layout.biz_account_intput_layout_view, this);
        initView(this, attrs);
        setListener();
        // 设置默认样式
        TextViewCompat.setTextAppearance(getInputEt(), R.style.Biz_Account_EditTextStyle_AccountNewBlack);
        setBgAndPadding(R.drawable.biz_account_seelct_login_edit_new_black,
                R.dimen.deimen_0dp);
    }

    private void initView(View rootView, AttributeSet attrs) {
        mInputEt = (EditText) rootView.findViewById(R.id.biz_account_input_layout_input_et);
        mClearImg = (ImageView) rootView.findViewById(R.id.biz_account_input_layout_clear_img);

        // attrs is null from the one-argument constructor; the lookups below then return their
        // defaults.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.InputLayout,
                0, 0);

        try {
            // xml
            String hint = a.getString(R.styleable.InputLayout_android_hint);
            if (!TextUtils.isEmpty(hint)) {
                setHint(hint);
            }
            // Without an inputType attribute the field is plain text.
            setInputType(a.getInt(R.styleable.InputLayout_android_inputType,
                    InputType.TYPE_CLASS_TEXT));
            setTextColor(a.getColor(R.styleable.InputLayout_android_textColor, 0));
            boolean isCenter = a.getBoolean(R.styleable.InputLayout_isCenter, false);
            if (isCenter) {
                mInputEt.setGravity(Gravity.CENTER);
                // Right padding moves the clear icon 30dp inward when the text is centered.
                mClearImg.setPadding(0,0, CLEAR_RIGHT_MARGIN, 0);
            }
            // Defaults to 100 characters when the attribute is absent.
            int maxLen = a.getInteger(R.styleable.InputLayout_maxLen, 100);
            setInputMaxLen(maxLen);
        } finally {
            // Called in finally so the TypedArray is recycled even if one of the setters throws.
            a.recycle();
        }
    }

    /**
     * intruduction of InputLayout
     * <p>
     * 设置输入框最大长度
     *
     * @param maxLen int
     */

    public void setInputMaxLen(int maxLen) {
        // Replaces every existing input filter with this single length filter.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLen);
        mInputEt.setFilters(filters);
    }

    /**
     * Takes a resolved color value, as returned by TypedArray.getColor, not a resource id.
     */
    private void setTextColor(int colorId) {
        mInputEt.setTextColor(colorId);
    }

    private void setInputType(int inputType) {
        mInputEt.setInputType(inputType);
    }

    private void setHint(String hint) {
        mInputEt.setHint(hint);
    }

    private void setListener() {
        mClearImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Emptying the text fires onTextChanged, which then hides this button.
                mInputEt.setText(null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mInputEt.addTextChangedListener(new TextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Follows the text while focused. Focus changes are handled in the listener below.
                mClearImg.setVisibility(TextUtils.isEmpty(s) || !mInputEt.hasFocus() ? GONE : VISIBLE);
            }
        });
        mInputEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                // On gaining focus the button shows only if there is text; on losing focus it is
                // always hidden.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(mInputEt.getText().toString())) {
                        mClearImg.setVisibility(VISIBLE);
                    } else {
                        mClearImg.setVisibility(GONE);
                    }
                } else {
                    mClearImg.setVisibility(GONE);
                }
            }
        });
    }

    public EditText getInputEt() {
        return mInputEt;
    }

    public void setChangeListener(TextChangeListener listener) {
        this.mChangeListener = listener;
    }

    public interface TextChangeListener {
        void onText(CharSequence s);
    }

    /**
     *
     * 设置输入框背景和内间距
     *
     * @param backgroundRes 背景
     * @param paddingRes    内间距
     */
    public void setBgAndPadding(int backgroundRes, int paddingRes) {
        mInputEt.setBackgroundResource(backgroundRes);
        // The dimension is converted to pixels and applied to left and right only; top and bottom
        // padding are set to zero.
        int padding = ResUtils.getDimensionPixelOffset(ProxyFactory.getContext(), paddingRes);
        mInputEt.setPadding(padding, 0, padding, 0);
    }

    /**
     * 设置清空按钮资源
     * @param resId int
     */
    public void setClearImg(int resId) {
        // Guards calls made before initView has looked up the clear button.
        if (mClearImg != null) {
            mClearImg.setImageResource(resId);
        }
    }
}
