/*
 * Shows an option's shipping tip in one TextView. When the option is flagged as a red tip, the
 * plain text is replaced by a version from createTxtStyle whose colors come from spans. Otherwise
 * the view's text color is set to black. A blank text clears whatever an earlier binding left in
 * the view.
 */
package com.obvono.biz.order.buyconfirm.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.biz.resource.buyconfirm.entity.ConfirmOptionWrapper;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.text.StringUtils;

public class BuyConfirmOptionShippingItem extends ZZBaseItem<ConfirmOptionWrapper> {
    protected View rootView;

    protected TextView optionTipTxt;

    public BuyConfirmOptionShippingItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initView(View view) {
        optionTipTxt = view.findViewById(R.id.biz_order_buyconfirm_option_shipping_txt);
    }

    @Override
    public void bindData(ConfirmOptionWrapper data, int position) {
        if (StringUtils.isNotBlank(data.displayText)) {
            // The plain text is set first. The red-tip branch overwrites it, and for a text under
            // 19 characters createTxtStyle returns it unchanged, so the plain text stays.
            optionTipTxt.setText(data.displayText);

            if (data.rededTip) {
                CharSequence target = createTxtStyle(data.displayText);
                optionTipTxt.setText(target);
            } else {
                // A plain tip gets one view-wide black color. A red tip instead carries its colors
                // in spans over the text and leaves the view's own text color as it was.
                int color = ContextCompat.getColor(AppContextUtil.getContext(), R.color.obvono_text_black);
                optionTipTxt.setTextColor(color);
            }

        } else {
            // Clearing matters for recycled rows, which would otherwise keep the previous option's
            // tip.
            optionTipTxt.setText("");
        }
    }

    /**
     * Colors the text by fixed offsets: first 7 characters black, index 7 to length-12 red, last
     * 13 black. A 30-character text gives spans [0,7), [7,18) and [17,30). The text needs at least
     * 19 characters for these spans; a shorter text is returned without them.
     */
    public static CharSequence createTxtStyle(String tipText) {
        if (tipText.length() < 19) {
            return tipText;
        }
        // The application context is used instead of a view's context, so this static method can
        // run without a bound item.
        Context context = AppContextUtil.getContext();

        SpannableStringBuilder target = new SpannableStringBuilder(tipText);
        int color = ContextCompat.getColor(context, R.color.obvono_text_black);
        // Every span is EXCLUSIVE_INCLUSIVE, so text typed at a span's end joins that span; text
        // typed at its start does not.
        target.setSpan(new ForegroundColorSpan(color), 0, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        color = ContextCompat.getColor(context, R.color.obvono_main_red);
        target.setSpan(new ForegroundColorSpan(color), 7, tipText.length() - 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        color = ContextCompat.getColor(context, R.color.obvono_text_black);
        target.setSpan(new ForegroundColorSpan(color), tipText.length() - 13, tipText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return target;
    }
}
