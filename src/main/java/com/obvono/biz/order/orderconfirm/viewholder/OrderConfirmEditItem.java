/*
 * Shows an editable remark field whose hint comes from the bound remark. Each text change is
 * written back into that remark's `content`. The row clears the field's focus when the keyboard
 * hides, and hides the soft keyboard when the row leaves the window. `bindData` only swaps the
 * remark and sets the hint; it does not put `remark.content` back into the field.
 */
package com.obvono.biz.order.orderconfirm.viewholder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.biz.order.orderconfirm.entity.OrderConfirmRemark;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.immleaks.KeyboardChangeListener;

public class OrderConfirmEditItem extends ZZBaseItem<OrderConfirmRemark.OrderConfirmRemarkGetter> {

    protected View rootView;
    protected EditText bizOrderOrderconfirmEditEtContent;
    /**
     * Replaced on every `bindData`, so edits always go to the remark currently bound to this view.
     */
    private OrderConfirmRemark remark;

    public OrderConfirmEditItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.bizOrderOrderconfirmEditEtContent = (EditText) rootView.findViewById(R.id.biz_order_orderconfirm_edit_et_content);
        bizOrderOrderconfirmEditEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null before the first `bindData`, so any typing before then is not stored.
                if (remark != null) {
                    remark.content = s.toString();
                }
            }
        });
        // Built with the activity in `initView`. It drops focus when the keyboard closes, so the
        // cursor does not stay active in the field.
        KeyboardChangeListener keyboardListener = new KeyboardChangeListener(activity);
        keyboardListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (!isShow) {
                    if (bizOrderOrderconfirmEditEtContent != null) {
                        bizOrderOrderconfirmEditEtContent.clearFocus();
                    }
                }
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(View holder) {
        super.onViewDetachedFromWindow(holder);
        // `getSystemService` can return null, which the next check handles.
        InputMethodManager inputMethodManager = (InputMethodManager) ProxyFactory.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Uses this field's window token, so only the keyboard tied to this field's window is
            // hidden.
            inputMethodManager.hideSoftInputFromWindow(bizOrderOrderconfirmEditEtContent.getWindowToken(), 0);
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void bindData(OrderConfirmRemark.OrderConfirmRemarkGetter getter, int position) {
        // The remark must be non-null, because its hint is read right away.
        remark = getter.getOrderConfirmRemark();
        bizOrderOrderconfirmEditEtContent.setHint(remark.hint);
    }
}
