/*
 * Bottom sheet dialog listing either plain text lines or pairs of promotion name and amount. A
 * factory stores one array in the arguments Bundle. onCreateDialog reads both keys back into
 * fields, builds the dialog and fills it. onCreateView then pins the window to the bottom at app
 * width, with a height sized to the row count. String lines take precedence, and promotions are
 * shown only when no string array was read.
 */
package com.obvono.biz.order.cartlist.widget;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obvono.biz.order.R;
import com.obvono.biz.order.cartlist.entity.CartPromotion;
import com.obvono.lib.utils.compatible.ZZDialogFragment;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.Arrays;

/**
 * <p/>
 * 描述 ：优惠券领取提示
 */
public class CartlistCouponDialog extends ZZDialogFragment {

    /**
     * Filled from the arguments in onCreateDialog; getDialogHeight and bindData both read these
     * arrays, so they stay null until then.
     */
    private String[] contents;
    private CartPromotion[] cartPromotionWaps;
    private TextView titleTv;
    private ViewGroup containerVg;

    public static CartlistCouponDialog newInstance(String[] strs) {
        CartlistCouponDialog dialog = new CartlistCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArray("contents", strs);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static CartlistCouponDialog newInstance(CartPromotion[] pr) {
        CartlistCouponDialog dialog = new CartlistCouponDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArray("cartPromotionWaps", pr);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The window layout is applied here, to the window of the dialog returned by getDialog,
        // and only when both the window and the activity are present.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            FragmentActivity fragmentActivity = getFragmentActivity();
            if (fragmentActivity != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                if (attributes != null) {
                    attributes.gravity = Gravity.BOTTOM;
                }

                // Width comes from the app width and height from getDialogHeight, so the sheet
                // spans the app horizontally.
                int dialogHeight = getDialogHeight(fragmentActivity);
                window.setLayout(DevicesUtils.getAppWidth(fragmentActivity), dialogHeight);
            }
        }
        return view;
    }

    private int getDialogHeight(FragmentActivity fragmentActivity) {
        DisplayMetrics dm = DevicesUtils.getScreenResolution(fragmentActivity);
        Resources resources = fragmentActivity.getResources();
        int itemHeight = resources.getDimensionPixelSize(R.dimen.biz_order_cartlist_coupon_dialog_item);
        int count;
        // The row count uses contents when it is non-empty, otherwise the promotions. A missing or
        // empty array counts as 0 rows, leaving only the title and bottom heights.
        if (contents != null && contents.length > 0) {
            count = contents.length;
        } else if (cartPromotionWaps != null && cartPromotionWaps.length > 0) {
            count = cartPromotionWaps.length;
        } else {
            count = 0;
        }
        int totalHeight =
                resources.getDimensionPixelSize(R.dimen.biz_order_cartlist_coupon_dialog_title)
                        + resources.getDimensionPixelSize(R.dimen.biz_order_cartlist_coupon_dialog_bottom)
                        + count * itemHeight;
        // Height is capped at 60 percent of the screen. For example, a 2000 px screen gives a cap
        // of 1200. With title 100, bottom 100 and rows of 150, 5 rows give 950, while 10 rows give
        // 1700, which is cut to 1200.
        int limitHeight = (int) (dm.heightPixels * 0.6);
        return totalHeight > limitHeight ? limitHeight : totalHeight;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            contents = arg.getStringArray("contents");
            try {
                Parcelable[] parcelables = arg.getParcelableArray("cartPromotionWaps");
                if (parcelables != null) {
                    // getParcelableArray returns Parcelable[], which cannot be cast to
                    // CartPromotion[]. copyOf with the target class builds a typed array and
                    // throws if an element is of another type; the catch absorbs that and leaves
                    // the field null.
                    cartPromotionWaps = Arrays.copyOf(parcelables, parcelables.length, CartPromotion[].class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FragmentActivity context = getFragmentActivity();
        // Without an activity no dialog is built, and null is returned.
        if (context != null) {
            Dialog dialog = new Dialog(context, R.style.ZZAlertDialogStyle_BottomToTop_No_Interpolator);
            dialog.setContentView(R.layout.biz_order_cartlist_coupon_dialog);
            initView(dialog);
            bindData();
            return dialog;
        }
        return null;
    }

    private void initView(Dialog dialog) {
        this.titleTv = (TextView) dialog.findViewById(R.id.biz_order_cartlist_coupon_dialog_title_tv);
        this.containerVg = (ViewGroup) dialog.findViewById(R.id.biz_order_cartlist_coupon_dialog_ll);
        // Clears any children the layout declares, so only the rows added in bindData appear.
        this.containerVg.removeAllViews();
    }

    private void bindData() {
        // Checks contents first, so when it is present only the string lines are shown; each line
        // fills only the left text of its row.
        if (contents != null) {
            titleTv.setText(R.string.biz_order_cartlist_cosmo_dialog_title);
            for (String s : contents) {
                View item = View.inflate(getFragmentActivity(), R.layout.biz_order_cartlist_coupon_dialog_item, null);
                containerVg.addView(item);
                TextView leftTv = (TextView) item.findViewById(R.id.biz_order_cartlist_coupon_dialog_item_left_tv);
                leftTv.setText(s);
            }
        } else if (cartPromotionWaps != null) {
            titleTv.setText(R.string.biz_order_cartlist_price_dialog_title);
            // Each promotion fills a row, with its key on the left and its value formatted as a
            // price on the right.
            for (CartPromotion cartPromotionWap : cartPromotionWaps) {
                View item = View.inflate(getFragmentActivity(), R.layout.biz_order_cartlist_coupon_dialog_item, null);
                containerVg.addView(item);
                TextView leftTv = (TextView) item.findViewById(R.id.biz_order_cartlist_coupon_dialog_item_left_tv);
                leftTv.setText(cartPromotionWap.key);
                TextView rightTv = (TextView) item.findViewById(R.id.biz_order_cartlist_coupon_dialog_item_right_tv);
                rightTv.setText(NumberUtils.getPriceWithYuanSigin(cartPromotionWap.value, true));
            }
        }

    }
}
