/*
 * Binds one suite goods entry to a list row. The row shows a title, a formatted number, a head
 * image sized for a two-column layout, and a horizontal strip of colour swatches. initView must
 * run before setListener and bindData, because both use the views it looks up. bindData stores the
 * SuiteGoods that onClick later reads to open the goods detail route with the entry's go-to ref
 * and refId. The nested ColorsAdapter feeds colorBlock image paths into ColorVH holders, and each
 * holder loads a 7dp square image.
 */
package com.obvono.biz.show.common.viewholder.suite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.divider.SuiteGoodsColorDivider;
import com.obvono.biz.show.common.entity.SuiteGoods;
import com.obvono.lib.bus.uibus.ZZUIBus;
import com.obvono.lib.bus.uibus.route.ActivityRoute;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.image.ImageUtils;
import com.obvono.lib.utils.res.ResUtils;
import com.obvono.lib.utils.text.TextUtils;
import com.obvono.lib.utils.utils.DisplayUtils;

public class SuiteGoodsItem extends ZZBaseItem<SuiteGoods.SuiteGoodsGetter> implements View.OnClickListener {

    protected ImageView bizShowSuiteGoodsImg;
    protected TextView bizShowSuiteTitleTv;
    protected TextView bizShowSuitePriceTv;
    protected RecyclerView bizShowSuiteColorRecyclerView;
    /**
     * Set by bindData and null until the first bind; a click before that only records tracking and
     * opens nothing.
     */
    private SuiteGoods mSuiteGoods;
    protected View rootView;

    public SuiteGoodsItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View item) {
        rootView = item;
        bizShowSuiteGoodsImg = item.findViewById(R.id.biz_show_suite_goods_img);
        bizShowSuiteTitleTv = item.findViewById(R.id.biz_show_suite_title_tv);
        bizShowSuitePriceTv = item.findViewById(R.id.biz_show_suite_goods_price_tv);
        bizShowSuiteColorRecyclerView = item.findViewById(R.id.biz_show_suite_color_recycler_view);
    }

    @Override
    public void setListener() {
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both branches end with the Sensors tracking call, so every click is recorded whether or
        // not a route opens.
        VdsAgent.onClick(this, v);
        if (mSuiteGoods == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        ActivityRoute route = ZZUIBus.getRoute("activity://biz_show/goods_detail");
        // ref and refId are concatenated with an empty string so they can be passed as string
        // route parameters.
        route.withParams("show_type", mSuiteGoods.mGoTo.ref + "");
        route.withParams("show_goods_id", mSuiteGoods.mGoTo.refId + "");
        route.open();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void bindData(SuiteGoods.SuiteGoodsGetter data, int position) {
        mSuiteGoods = data.getSuiteGoods();

        TextUtils.setText(bizShowSuiteTitleTv, mSuiteGoods.title);
        // The second text view shows mSuiteGoods.number formatted through the
        // biz_show_suites_goods_number string resource, using the view's own context.
        TextUtils.setText(bizShowSuitePriceTv, ResUtils.format(bizShowSuitePriceTv.getContext(), R.string.biz_show_suites_goods_number, mSuiteGoods.number));

        setImg(mSuiteGoods);
        setColorRecycler(mSuiteGoods);
    }

    private void setColorRecycler(SuiteGoods suiteGoods) {
        // A new layout manager and adapter are set on every bind, so a recycled row never shows
        // the previous entry's colours.
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bizShowSuiteColorRecyclerView.setLayoutManager(layoutManager);
        // The divider object is built on every bind but added only when the list has no decoration
        // yet, so rebinding a recycled row does not stack extra spacing.
        SuiteGoodsColorDivider divider = new SuiteGoodsColorDivider(bizShowSuiteColorRecyclerView.getContext(), R.dimen.margin_layout_small);
        if (bizShowSuiteColorRecyclerView.getItemDecorationCount() == 0) {
            bizShowSuiteColorRecyclerView.addItemDecoration(divider);
        }
        ColorsAdapter colorsAdapter = new ColorsAdapter(AppContextUtil.getContext(), suiteGoods.colorBlock);
        bizShowSuiteColorRecyclerView.setAdapter(colorsAdapter);
    }

    /**
     * bizShowSuiteGoodsImg按两列比例设置尺寸，扣除的宽度由水平边距计算；
     *
     * @param suiteGoods 数据
     */
    private void setImg(SuiteGoods suiteGoods) {
        // Example with a 16px margin: 16*2 + 16*1/3 = 32 + 5 = 37 (integer division), then doubled
        // to 74px. That width is deducted across 2 columns by setColumnImageScale.
        int marginHorizontal = ResUtils.getDimensionPixelOffset(bizShowSuiteGoodsImg.getContext(), R.dimen.activity_horizontal_margin);
        int rootViewWidth = marginHorizontal * 2 + marginHorizontal * 1 / 3;
        rootViewWidth = rootViewWidth * 2;
        ViewGroup.LayoutParams layoutParams = ImageUtils.setColumnImageScale(activity, bizShowSuiteGoodsImg, rootViewWidth, 2);
        // The image is requested at the width and height returned in the layout params, so the
        // loaded bitmap matches the view's computed size.
        ZZImageloader.loadImageWithImageViewSize(activity, fragment, suiteGoods.headImg, bizShowSuiteGoodsImg, layoutParams.width, layoutParams.height);
    }


    /**
     * Inner (non-static) class so its holders can reach the outer item's activity and fragment for
     * image loading.
     */
    public class ColorsAdapter extends RecyclerView.Adapter<ColorsAdapter.ColorVH> {

        Context mContext;

        /**
         * May be null; getItemCount then reports 0, so onBindViewHolder never indexes a null
         * array.
         */
        String[] mDatas;

        public ColorsAdapter(Context context, String[] datas) {
            mContext = context;
            mDatas = datas;
        }

        /**
         * Replaces the whole array and refreshes every row rather than diffing.
         */
        public void setDatas(String[] datas) {
            mDatas = datas;
            notifyDataSetChanged();
        }

        @Override
        public ColorsAdapter.ColorVH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root layout params from the XML are not applied
            // and RecyclerView supplies default ones.
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.biz_show_option_color, null);
            return new ColorVH(item);
        }

        @Override
        public void onBindViewHolder(ColorVH vh, int position) {
            vh.setImage(mDatas[position]);
        }

        @Override
        public int getItemCount() {
            return mDatas == null ? 0 : mDatas.length;
        }

        public class ColorVH extends RecyclerView.ViewHolder {

            protected ImageView libWidgetColorImg;

            public ColorVH(View itemView) {
                super(itemView);
                libWidgetColorImg = itemView.findViewById(R.id.biz_show_option_color_img);
            }


            public void setImage(String path) {
                // 7dp converted to pixels is used for both dimensions, so each swatch is requested
                // as a square.
                int width = DisplayUtils.dp2px(AppContextUtil.getContext(), 7);
                ZZImageloader.loadImageWithImageViewSize(activity, fragment, path, libWidgetColorImg, width, width);
            }
        }
    }
}
