/*
 * Row view for one home tag: it inflates its own child layout into itself when built and shows the
 * tag's name. Every constructor ends in init, so the icon and title views exist before setContent
 * is called.
 */
package com.obvono.biz.show.common.viewholder.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeTag;

public class BannerServiceChildLayout extends LinearLayout {

    private TextView mTitleTv;
    private ImageView mIconImg;

    public BannerServiceChildLayout(Context context) {
        this(context, null);
    }

    public BannerServiceChildLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public BannerServiceChildLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BannerServiceChildLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the children here and returns this layout, so
        // the lookups search the new children.
        View view = inflate(context, R.layout.biz_show_item_banner_service_child, this);
        mIconImg = view.findViewById(R.id.biz_show_item_banner_child_icon_img);
        mTitleTv = view.findViewById(R.id.biz_show_item_banner_child_title_tv);

    }

    /**
     * Sets only the title, from homeTag.name; a null tag leaves the previous text in place.
     */
    public void setContent(Activity activity, Fragment fragment, HomeTag homeTag) {
        if (homeTag != null) {
            mTitleTv.setText(homeTag.name);
        }
    }
}
