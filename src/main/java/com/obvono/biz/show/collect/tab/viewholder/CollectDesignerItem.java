/*
 * Shows one collected designer as a list row with name, nationality and a square avatar, and opens
 * that designer's detail page when the row is tapped. initView caches the row root and its child
 * views, which setListener and bindData then use, so it has to run first. bindData stores the
 * bound designer in mDesigner, and onClick reads it back later, when the tap arrives.
 */
package com.obvono.biz.show.collect.tab.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.system.DevicesUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.text.TextUtils;

public class CollectDesignerItem extends ZZBaseItem<Designer.DesignerGetter> implements View.OnClickListener {

    protected View                  rootView;
    protected ImageView             bizShowItemTextImg;
    protected TextView              bizShowItemTextTitleTv;
    protected TextView              bizShowItemDesignerTextAddressTv;
    private   View                  mRootView;
    /**
     * Last designer passed to bindData; it stays null until the first bind, which is why onClick
     * checks it before navigating.
     */
    private   com.obvono.biz.show.common.entity.Designer mDesigner;

    public CollectDesignerItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        mRootView = rootView;
        bizShowItemTextImg = (ImageView) rootView.findViewById(R.id.biz_show_item_designer_text_img);
        bizShowItemTextTitleTv = (TextView) rootView.findViewById(R.id.biz_show_item_designer_text_title_tv);
        bizShowItemDesignerTextAddressTv = (TextView) rootView.findViewById(R.id.biz_show_item_designer_text_address_tv);
    }

    @Override
    public void setListener() {
        mRootView.setOnClickListener(this);
    }

    @Override
    public void bindData(Designer.DesignerGetter data, int position) {
        com.obvono.biz.show.common.entity.Designer designer = data.getDesigner();
        mDesigner = designer;
        // The title goes through TextUtils.setText, but the nationality below is set directly on
        // its view.
        TextUtils.setText(bizShowItemTextTitleTv, designer.dname);
        bizShowItemDesignerTextAddressTv.setText(designer.nationality);
        setImg(data);
    }

    /**
     * 设置图片数据
     */
    private void setImg(Designer.DesignerGetter data) {
        com.obvono.biz.show.common.entity.Designer designer = data.getDesigner();
        // The avatar is requested as a square whose side is 75dp turned into pixels, using the
        // width for both arguments.
        int imgWidth = DevicesUtils.dip2px(ProxyFactory.getContext(), 75.0F);
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, designer.avatar, bizShowItemTextImg, imgWidth, imgWidth);
    }

    @Override
    public void onClick(View v) {
        // The tracking calls surround the handler, and the closing one runs whether or not
        // navigation happens.
        VdsAgent.onClick(this, v);
        com.obvono.biz.show.common.entity.Designer designer = mDesigner;
        // The detail page opens only when a designer has been bound and its did is non-empty;
        // otherwise the tap is only tracked.
        if (designer != null && !StringUtils.isEmpty(designer.did)) {
            ZZUIBusDispatcher.gotoDesignerDetail(mDesigner.did);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
