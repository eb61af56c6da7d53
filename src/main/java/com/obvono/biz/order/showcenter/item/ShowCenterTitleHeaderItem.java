/*
 * Shows the "my show orders" title block: a title, a percentage, an HTML info line, an optional
 * full-width bottom image, two optional divider bands and an optional contact entry. bindData
 * stores the entity and fills the views; setBottomImg sizes the image from the app width and the
 * image's scale. Flags on the entity toggle the dividers and the contact layout. Tapping the
 * contact layout opens the contact page, and every tap also goes to the base item handler.
 */
package com.obvono.biz.order.showcenter.item;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.order.R;
import com.obvono.biz.order.showcenter.entity.ShowCenterTitleHeader;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.entity.BaseImg;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.imageloader.common.ZZDiskCacheStrategy;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.TextUtils;

/**
 * 我的显单标题头
 */
public class ShowCenterTitleHeaderItem extends ZZBaseItem<ShowCenterTitleHeader.ShowCenterTitleHeaderGetter> implements View.OnClickListener
{

    protected View rootView;
    protected TextView mCountTitleTv;
    protected TextView mTitleTv;
    protected ImageView mContactImg;
    protected TextView mContactTv;
    protected TextView mPrecentTv;
    protected TextView mInfoTv;
    protected ImageView mBottomImg;
    protected View mTopBigDividerView;
    protected View mBottomBigDividerView;
    protected LinearLayout mContactLayout;
    /**
     * Entity from the last bind; setBottomImg reads it, so it is assigned before that call.
     */
    private ShowCenterTitleHeader mTitleHeader;

    public ShowCenterTitleHeaderItem(FragmentActivity activity, Fragment fragment)
    {
        super(activity, fragment);
    }

    @Override
    public void initView(View convertView)
    {
        rootView = convertView;

        mTitleTv = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_titleheader_title_tv);
        mContactImg = (ImageView) convertView.findViewById(R.id.biz_order_item_showcenter_titleheader_contact_img);
        mContactTv = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_titleheader_contact_tv);
        mContactLayout = (LinearLayout) convertView.findViewById(R.id.biz_order_item_showcenter_titleheader_contact_layout);
        mPrecentTv = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_precent_tv);
        mInfoTv = (TextView) convertView.findViewById(R.id.biz_order_item_showcenter_titleheader_info_tv);
        mBottomImg = (ImageView) convertView.findViewById(R.id.biz_order_item_showcenter_titleheader_bottom_img);
        mTopBigDividerView = convertView.findViewById(R.id.biz_order_item_showcenter_titleheader_top_big_divider_view);
        mBottomBigDividerView = convertView.findViewById(R.id.biz_order_item_showcenter_titleheader_bottom_big_divider_view);
    }

    @Override
    public void setListener()
    {
        rootView.setOnClickListener(this);
        mContactLayout.setOnClickListener(this);
    }

    @Override
    public void bindData(ShowCenterTitleHeader.ShowCenterTitleHeaderGetter getter, int position)
    {
        rootView.setTag(position);

        // Its fields are read directly, so the getter must not return null.
        mTitleHeader = getter.getTitle();

        mTitleTv.setText(mTitleHeader.title);
        // Appends a percent sign to the rate, so a rate of 85 shows 85%.
        mPrecentTv.setText(mTitleHeader.rate + "%");

        // commentDoc is parsed as HTML so its markup shows as styled text.
        Spanned infoSpanned = Html.fromHtml(mTitleHeader.commentDoc);
        mInfoTv.setText(infoSpanned);
        setBottomImg();

        // Visibility is set from the entity flags on every bind, so a recycled row does not carry
        // over the previous row's dividers or contact entry.
        TextUtils.setVisibility(mTopBigDividerView, mTitleHeader.isShowTopDivider);
        TextUtils.setVisibility(mBottomBigDividerView, mTitleHeader.isShowBottomDivider);
        TextUtils.setVisibility(mContactLayout, mTitleHeader.isShowContact);
    }

    private void setBottomImg()
    {
        if (null == mTitleHeader)
            return;

        BaseImg image = mTitleHeader.image;

        // A null image hides the view, so a recycled row shows no stale picture.
        if (image != null)
        {
            mBottomImg.setVisibility(View.VISIBLE);

            int width = DevicesUtils.getAppWidth(ProxyFactory.getContext());
            // Height is the app width divided by image.getScale(); for example, a width of 1080
            // with a scale of 2.0 gives 540.
            int height = (int) (width / image.getScale());
            mBottomImg.setScaleType(ImageView.ScaleType.CENTER);
            // The URL uses the image's md5 and its stored width and height, while the load below
            // uses the computed on-screen size.
            String scaleFullUrl = ZZImageloader.getImageUrl(image.md5, image.width, image.height, 100, "png");
            ZZImageloader.loadImageWithImageViewSize(activity, fragment, scaleFullUrl, mBottomImg, width, height,
                    ZZDiskCacheStrategy.RESOURCE);

            ViewGroup.LayoutParams params = mBottomImg.getLayoutParams();
            // The layout box is 20px larger than the load size in each direction. With CENTER
            // scaling, the image sits unscaled in the middle of that box.
            params.width = width + 20;
            params.height = height + 20;
            mBottomImg.setLayoutParams(params);
        } else
        {
            mBottomImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        if (v == mContactLayout)
        {
            ZZUIBusDispatcher.gotoContactPage(activity);
        }

        // Every tap, including one on the contact layout, goes to the base handler under the
        // count-title layout id rather than this item's titleheader layout.
        handleItemClickListener(v, R.layout.biz_order_my_shareorder_count_title);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
