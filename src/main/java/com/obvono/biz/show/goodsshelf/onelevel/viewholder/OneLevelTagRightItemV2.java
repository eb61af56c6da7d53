/*
 * Binds one tag as a grid cell whose image size and margins come from the tag's grid option on
 * every bind, unlike a fixed two-column cell. bindData reads the column count, derives the image
 * width from the app width, and takes the height from the image's scale. It then places the image
 * and name using either fixed 15dp side margins for one column or the grid option's decoration
 * margins for other counts. Taps on either the image or the root view go to onClick, which
 * forwards the click with this item's layout id and reports it to both analytics helpers.
 */
package com.obvono.biz.show.goodsshelf.onelevel.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.goodsshelf.onelevel.entity.LevelTag;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;

public class OneLevelTagRightItemV2 extends ZZBaseItem<LevelTag.LevelTagGetter> implements View.OnClickListener{
    protected View rootView;
    protected ImageView bizShowItemOneleveltagImgIv;
    protected TextView bizShowItemOneleveltagNameTv;
    protected View bizShowItemOneleveltagNewView;

    /**
     * 15dp converted to pixels once per instance; used as the side margin in the width maths and
     * for single-column layout.
     */
    private final int mLeftRightMargin = DevicesUtils.dip2px(ProxyFactory.getContext(), 15);
    private int column;
    private int itemHorizontalMargin; // 行内横向的全部间隙大小
    private int imageWidth;
    private int imageHeight;
    private LevelTag levelTag;

    public OneLevelTagRightItemV2(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowItemOneleveltagImgIv = rootView.findViewById(R.id.biz_show_item_oneleveltag_new_right_child_item_img_iv);
        bizShowItemOneleveltagNameTv = rootView.findViewById(R.id.biz_show_item_oneleveltag_new_right_child_item_name_tv);
        bizShowItemOneleveltagNewView = rootView.findViewById(R.id.biz_show_item_oneleveltag_new_right_child_item_new_view);

    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(null);
        bizShowItemOneleveltagImgIv.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    public void onViewDetachedFromWindow(View itemView) {
        super.onViewDetachedFromWindow(itemView);
    }

    @Override
    public void bindData(LevelTag.LevelTagGetter levelTagGetter, int position) {
        LevelTag levelTag = levelTagGetter.getLevelTag();
        this.levelTag = levelTag;

        bizShowItemOneleveltagImgIv.setTag(position);
        rootView.setTag(position);
        // Read on every bind because the column count comes from each getter's grid option, not
        // from the item.
        column = levelTagGetter.getGridOption().getMaxColumn();
        if (column == 2) {
            // Example with two columns, a 45px side margin and a 10px centre margin: 45*2 + 10*2 =
            // 110px of gaps in the row.
            itemHorizontalMargin = mLeftRightMargin * column + activity.getResources().getDimensionPixelSize(R.dimen.biz_show_oneleveltag_new_right_Item_center_margin) * column;
            float imgWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());
            // Continuing the example at width 1080: (777.6 - 110) / 2 = 333.8, which truncates to
            // 333.
            imgWidth = (imgWidth * 0.72f - itemHorizontalMargin)/column;
            this.imageWidth = (int) imgWidth;
        } else {
            float imgWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());
            // Other column counts subtract only the two side margins. Example with one column,
            // width 1080 and a 45px margin: 777.6 - 90 = 687.6, which becomes 687.
            imgWidth = (imgWidth * 0.72f - mLeftRightMargin * 2)/column;
            this.imageWidth = (int) imgWidth;
        }
        // The height follows the image's scale. For example, if getScale() returns 1.5 and the
        // width is 333, the height is 222.
        imageHeight = (int) (imageWidth / levelTag.img.getScale());
        // These casts require the image's parent to be a RelativeLayout and the name's parent to
        // be a LinearLayout; any other parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bizShowItemOneleveltagImgIv.getLayoutParams();
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) bizShowItemOneleveltagNameTv.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            // A single column uses fixed 15dp margins. Any other count takes the grid option's
            // decoration margins, and the name's left margin always lines up with the image's left
            // margin.
            if (column == 1 ) {
                layoutParams.leftMargin = mLeftRightMargin;
                layoutParams.rightMargin = mLeftRightMargin;
                nameParams.leftMargin = mLeftRightMargin;
            } else {
                layoutParams.leftMargin = levelTagGetter.getGridOption().getDecorationLefMargin();
                nameParams.leftMargin = layoutParams.leftMargin;
                layoutParams.rightMargin = levelTagGetter.getGridOption().getDecorationRightMargin();
            }
            // The top margin comes from the grid option whatever the column count.
            layoutParams.topMargin = levelTagGetter.getGridOption().getDecorationTopMargin();
        }

        LogUtils.d("imageWidth: "+ imageWidth);
        String name = levelTag.showName;
        if (StringUtils.isNotEmpty(name)) {
            name = " " + name + " ";
        }

        bizShowItemOneleveltagNameTv.setText(name);

        // The image is requested at exactly the computed width and height, so different scales and
        // column counts produce different request sizes.
        String imageUrl = ZZImageloader.getImageUrl(levelTag.iconMobile, imageWidth, imageHeight, ZZImageloader.bigImageQuality, "webp");
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, imageUrl, bizShowItemOneleveltagImgIv, imageWidth, imageHeight);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to VdsAgent first, then handled with the v2 layout id, then
        // tracked by SensorsDataAutoTrackHelper.
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_oneleveltag_new_right_child_item_v2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
