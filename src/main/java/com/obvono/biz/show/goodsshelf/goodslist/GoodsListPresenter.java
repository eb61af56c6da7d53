/*
 * Loads goods for a one-level and optional two-level tag from the search-by-tags endpoint as a
 * refreshable grid list. bindData stores the tags that paramsForFetchListDataApi adds to each
 * request. A fresh GoodsListReformer turns each response into wrappers. The two post-processing
 * hooks then adjust the showBottomLine flag on boxes in the shared allDatas list, so dividers
 * appear under rows but not under the last one.
 */
package com.obvono.biz.show.goodsshelf.goodslist;

import com.obvono.biz.resource.entity.Box;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshPresenter;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.text.StringUtils;

import java.util.List;
import java.util.Map;

public class GoodsListPresenter extends ZZBaseRefreshPresenter<GoodsListWrapper,
        GoodsListReformer,
        GoodsListContact.View>
        implements
        GoodsListContact.Presenter {

    /**
     * Set by bindData; they only affect requests built after that call.
     */
    private String onelevel;
    private String twolevel;

    @Override
    public void initData() {
    }

    /**
     * @return 返回具体的数据接口
     */
    @Override
    protected String getListUrl() {
        return ShowApi.getHttpApiUrl("/app/search/bytags");
    }

    @Override
    public void bindData(String onelevel, String twolevel) {
        this.onelevel = onelevel;
        this.twolevel = twolevel;

    }

    /**
     * 初始化请求参数
     */
    @Override
    protected boolean paramsForFetchListDataApi(ZZRefreshType refreshType, Map<String, String> params) {
        // twolevel is sent only together with a non-empty onelevel, and "-1" counts as no second
        // level: onelevel "a" with twolevel "-1" sends just onelevel=a.
        if (StringUtils.isNotEmpty(onelevel)) {
            params.put("onelevel", onelevel);
            if (StringUtils.isNotEmpty(twolevel) && !"-1".equals(twolevel)) {
                params.put("twolevel", twolevel);
            }
        }
        return super.paramsForFetchListDataApi(refreshType, params);
    }

    /**
     * 返回数据格式化类
     */
    @Override
    protected GoodsListReformer getDataReformer(ZZRefreshType refreshType, ZZNetErrorType netErrorType) {
        return new GoodsListReformer();
    }

    @Override
    protected void onParseDataCompleted(GoodsListReformer dataReformer, ZZNetErrorType netErrorType, ZZRefreshType refreshType) {
        super.onParseDataCompleted(dataReformer, netErrorType, refreshType);
        // 从末尾往前给item显示底线，遇到已显示底线的item即停止
        int size = allDatas != null ? allDatas.size() : 0;
        for (int i = size - 1; i >= 0; i--) {
            GoodsListWrapper wrapper = allDatas.get(i);
            Box box = wrapper.getBox();
            if (box != null) {
                if (box.showBottomLine) {
                    return;
                } else {
                    box.showBottomLine = true;
                }
            }
        }
    }

    @Override
    protected int handleDataSetChanged(ZZNet net, boolean isLoadmore, ZZRefreshType refreshType, List<GoodsListWrapper> newDatas) {
        int extraCount = super.handleDataSetChanged(net, isLoadmore, refreshType, newDatas);
        if (allDatas != null) {
            // 最后一行（1或2个item）不显示底线，首个item为banner时不计入
            boolean isShowViewTypeMode3 = allDatas.size() > 0 && allDatas.get(0).getGridOption().getItemType() == R.layout.biz_show_item_img;
            int maxCount = isShowViewTypeMode3 ? (allDatas.size() - 1) % 2 == 0 ? 2 : 1 : allDatas.size() % 2 == 0 ? 2 : 1;
            for (int i = maxCount; i > 0; i--) {
                int targetIndex = allDatas.size() - i;
                // Guards cases where maxCount reaches past the list: an empty list yields indices
                // -2 and -1, and a banner-only list yields -1 and 0, where index 0 has no box.
                if (targetIndex >= 0 && targetIndex < allDatas.size()) {
                    GoodsListWrapper wrapper = allDatas.get(targetIndex);
                    Box box = wrapper.getBox();
                    if (box != null) {
                        box.showBottomLine = false;
                    }
                }
            }
        }
        return extraCount;

    }
}
