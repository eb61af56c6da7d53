/*
 * Shows one banner of a first-level shelf: an image sized to fit the grid cell and an HTML title,
 * and it opens a web page when tapped. bindData stores the banner and position, and the click
 * listener set up in setListener reads them later, so a tap always uses the values bound last. A
 * null banner is stored as well, which makes taps do nothing.
 */
package com.obvono.biz.show.goodsshelf.onelevel.viewholder;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.statistics.ZZSenorMtkEventType;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.onelevel.entity.TagBanner;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.widget.recyclerview.entity.ZZGridOption;

public class OneLevelTagBannerItem extends ZZBaseItem<TagBanner.TagBannerGetter> {
    private int position;
    protected ImageView bizShowOneleveltagBannerImgIv;
    protected TextView bizShowOneleveltagBannerTitleTv;

    protected View rootView;
    private TagBanner tagBanner;

    public OneLevelTagBannerItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {

        this.rootView = rootView;
        bizShowOneleveltagBannerImgIv = rootView.findViewById(R.id.biz_show_oneleveltag_banner_img_iv);
        bizShowOneleveltagBannerTitleTv = rootView.findViewById(R.id.biz_show_oneleveltag_banner_title_tv);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When there is no banner or the url is empty, the tap is only reported to the
                // click tracker and nothing is opened.
                if (tagBanner != null && StringUtils.isNotEmpty(tagBanner.url)) {

                    // 营销事件
                    ZZActivityViewScreenUtils.trackMktEvent(activity, ZZSenorMtkEventType.TYPE_mobilesort_first_class_banner, tagBanner.oneLevelTagName + "-banner", "移动端一级货架页", tagBanner.md5, tagBanner.oneLevelTagId, null, position);

                    // The marketing event is tracked first, with the tag name plus "-banner", the
                    // banner image md5, the tag id and the row position. The url is opened after
                    // that.
                    ZZUIBusDispatcher.gotoWapPage(null, tagBanner.url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindData(TagBanner.TagBannerGetter tagBannerGetter, int position) {

        TagBanner tagBanner = tagBannerGetter.getTagBanner();
        this.position = position;
        this.tagBanner = tagBanner;

        if (tagBanner == null) return;

        ZZGridOption gridOption = tagBannerGetter.getGridOption();
        // Width is the grid cell minus both decoration margins, and height follows the banner's
        // image scale. A 1080 px cell with 30 px margins gives 1020 px wide, and a scale of 2
        // gives 510 px high.
        int margin = gridOption.getDecorationLefMargin() + gridOption.getDecorationRightMargin();
        int itemWidth = gridOption.getWidth() - margin;
        int itemHeight = (int) (itemWidth / tagBanner.getImgScale());

        String title = tagBanner.title;
        // An empty title clears whatever text the recycled view held before.
        if (!TextUtils.isEmpty(title)) {
            // The title is parsed as HTML, so any markup in it renders as styled text.
            bizShowOneleveltagBannerTitleTv.setText(Html.fromHtml(title));
        } else {
            bizShowOneleveltagBannerTitleTv.setText("");
        }
        ViewGroup.LayoutParams params = bizShowOneleveltagBannerImgIv.getLayoutParams();
        if (params != null) {
            params.width = itemWidth;
            params.height = itemHeight;
        }
        // Loads the image at the computed size, so the request matches the view's layout.
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, tagBanner.md5, bizShowOneleveltagBannerImgIv, itemWidth, itemHeight);
    }
}
