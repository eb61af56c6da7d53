/*
 * Shows a designer row with name, address and avatar. A tap anywhere on the row is reported
 * through handleItemClickListener under the biz_show_item_design layout id. bindData stores the
 * position as the root view's tag, which is how a click identifies its row. The avatar is
 * requested at the size declared on the image's layout params.
 */
package com.obvono.biz.show.common.viewholder.designer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.utils.text.TextUtils;

public class DesignerItem extends ZZBaseItem<Designer.DesignerGetter>
        implements View.OnClickListener {
    protected ImageView bizShowGoodsDesignImg;
    protected TextView bizShowGoodsDesignTv;
    protected TextView bizShowGoodsDesignCompanyTv;
    protected ImageView bizShowGoodsDesignToImg;
    protected View rootView;
    /**
     * Designer from the last bind. It is read only during that bind.
     */
    private Designer mDesigner;

    public DesignerItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        bizShowGoodsDesignImg = (ImageView) rootView.findViewById(R.id.biz_show_design_img);
        bizShowGoodsDesignTv = (TextView) rootView.findViewById(R.id.biz_show_design_tv);
        bizShowGoodsDesignCompanyTv = (TextView) rootView.findViewById(R.id.biz_show_design_company_tv);
        bizShowGoodsDesignToImg = (ImageView) rootView.findViewById(R.id.biz_show_design_to_img);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void bindData(Designer.DesignerGetter data, int position) {
        // There is no null check here, unlike GoodsDesignerNewItem. The getter must return a
        // designer, or the dname read throws.
        mDesigner = data.getDesigner();
        // The tag carries the position, so the shared click listener can tell which row was
        // tapped.
        rootView.setTag(position);
        TextUtils.setText(bizShowGoodsDesignTv, mDesigner.dname);
        TextUtils.setText(bizShowGoodsDesignCompanyTv, mDesigner.address);
        setImg(mDesigner);
    }

    private void setImg(Designer data) {
        // The width and height are taken as declared. They may be the MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) constants rather than pixels, and are passed on unchanged.
        ViewGroup.LayoutParams bizShowGoodsChoiceRecommendImgLayoutParams = bizShowGoodsDesignImg.getLayoutParams();
        final int requireWidth = bizShowGoodsChoiceRecommendImgLayoutParams.width;
        final int requireHeight = bizShowGoodsChoiceRecommendImgLayoutParams.height;
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, data.avatar, bizShowGoodsDesignImg, requireWidth, requireHeight);
    }

    @Override
    public void onClick(View v) {
        // Both analytics hooks wrap the handler, so GrowingIO and Sensors Analytics each record
        // the click.
        VdsAgent.onClick(this, v);
        handleItemClickListener(v, R.layout.biz_show_item_design);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
