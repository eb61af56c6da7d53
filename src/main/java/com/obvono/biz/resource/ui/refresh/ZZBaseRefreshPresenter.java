/*
 * Base presenter that loads a paged list over HTTP GET and keeps the accumulated items.
 * fetchListData builds and sends one ZZNet request with itself as the callback. The network layer
 * then asks paramsForApi for parameters and reports back through onDidCompleted, and both act only
 * for the request currently held in listApi. handleListApi parses the body with the subclass's
 * reformer, merges the result into allDatas according to the refresh type, and hands the whole
 * list, the new items and the requested page number to the view.
 */
package com.obvono.biz.resource.ui.refresh;

import android.text.TextUtils;

import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ZZBaseRefreshPresenter<T, Reformer extends ZZNetDataReformer<T>, ViewType extends ZZRefreshContact.View<T>>
        extends ZZBasePresenter<ViewType> implements ZZRefreshContact.Presenter<ViewType>, ZZNetCallback {

    /**
     * The request in flight; each fetchListData call replaces it, so responses from an earlier
     * request no longer match it and are ignored.
     */
    private ZZNet listApi;

    protected List<T> allDatas = new ArrayList<>();
    /**
     * page is the last page whose data was merged; tempPage is the page the latest request asked
     * for, and it is what the view receives.
     */
    protected int page = 1;
    private int tempPage = 1;

    public int getTempPage() {
        return tempPage;
    }

    @Override
    public final boolean hasDataInList() {
        return allDatas != null && allDatas.size() > 0;
    }

    protected final T getLastItem() {
        if (allDatas.size() > 0) {
            return allDatas.get(allDatas.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * 加载列表Api
     *
     * @param refreshType 刷新类型
     */
    @Override
    public final void fetchListData(ZZRefreshType refreshType) {
        // Load-more on an empty list sends nothing and reports a successful, empty result to the
        // view at once.
        if (refreshType == ZZRefreshType.Loadmore && allDatas.size() == 0) {
            handleDidCompletedForView(ZZNetErrorType.Success, refreshType, null, tempPage);
            LogUtils.w("序列中没有数据，不能执行加载更多");
            return;
        }
        if (refreshType == ZZRefreshType.Loading) {
            ViewType view = getWeakView().get();
            if (view != null) {
                view.showLoading();
            }
        }

        String listUrl = getListUrl();
        ZZNet.Builder builder = new ZZNet.Builder().url(listUrl).requestType(ZZNetRequestType.HttpGet).callback(this).refreshType(refreshType);

        updateListApiZZNetBuilder(builder);
        // Subclass changes made in updateListApiZZNetBuilder are applied before build.
        listApi = builder.build();
        listApi.sendRequest();
    }

    /**
     * 实现获取列表数据参数
     *
     * @param refreshType 刷新类型
     * @param params      参数
     */
    protected boolean paramsForFetchListDataApi(ZZRefreshType refreshType, Map<String, String> params) {
        // Only load-more sends a page parameter. Loading and Refresh reset tempPage to 1 and
        // send none; page is reset only once their response succeeds.
        if (refreshType == ZZRefreshType.Loadmore) {
            params.put("page", String.valueOf(page + 1));
            tempPage = page + 1;
        } else {
            tempPage = 1;
        }
        return true;
    }

    @Override
    public void onWillStart(ZZNet zzNet) {

    }

    @Override
    public boolean paramsForApi(ZZNet zzNet, Map<String, String> requestParams) {
        boolean result = false;
        // Compared by identity, so only the current list request gets list parameters.
        if (listApi != null && listApi == zzNet) {
            result = paramsForFetchListDataApi(zzNet.getRefreshType(), requestParams);
        }
        return result;
    }

    /**
     * 告诉子类进行参数的自定义配置
     *
     * @param builder 请求构造器
     */
    protected void updateListApiZZNetBuilder(ZZNet.Builder builder) {

    }

    /**
     * Api获取列表数据请求结束
     *
     * @param zzNet              请求
     * @param completedZZNetData 结果
     */
    @Override
    public void onDidCompleted(ZZNet zzNet, ZZNetResponse completedZZNetData) {
        if (listApi != null && listApi == zzNet) {
            handleListApi(zzNet, completedZZNetData);
        }
    }

    protected void handleListApi(ZZNet zzNet, ZZNetResponse completedZZNetData) {
        boolean isDataObtained = completedZZNetData.errorType == ZZNetErrorType.Success;
        // A success with an empty body is treated as no data, so the list is left unchanged.
        isDataObtained = isDataObtained && !TextUtils.isEmpty(completedZZNetData.rawString);

        List<T> rangeData = null;
        Reformer dataReformer;
        if (isDataObtained) {
            dataReformer = getDataReformer(zzNet.getRefreshType(), completedZZNetData.errorType);
            if (dataReformer != null) {
                // With a null reformer rangeData stays null, so a Loading or Refresh response
                // clears the list.
                rangeData = dataReformer.reformData(completedZZNetData.rawString);
                onParseDataCompleted(dataReformer, completedZZNetData.errorType, zzNet.getRefreshType());
            }
        }
        int page = handleDataSetChanged(zzNet, isDataObtained, zzNet.getRefreshType(), rangeData);
        handleDidCompletedForView(completedZZNetData.errorType, zzNet.getRefreshType(), rangeData, page);

        // On NeedLogin the request is kept rather than recycled.
        if (listApi != null && completedZZNetData.errorType != ZZNetErrorType.NeedLogin) {
            listApi.recycle();
            listApi = null;
        }
    }

    /**
     * 根据返回结果处理持有的数据列表内容
     *
     * @param zzNet            请求Api实例
     * @param isDataObtained   是否从服务器返回了原始数据
     * @param refreshType      刷新类型
     * @param rangeData        解析后的元数据
     */
    protected int handleDataSetChanged(ZZNet zzNet, boolean isDataObtained, ZZRefreshType refreshType, List<T> rangeData) {
        if (!isDataObtained) {
            if (LogUtils.DEBUG) {
                LogUtils.w("未能正确获取数据不执行赋值动作");
            }
            // On failure the list and page stay as they were, and the requested page is still
            // returned to the view.
            return tempPage;
        }
        if (rangeData != null && rangeData.size() > 0) {
            // Example: at page 2, a load-more asks for page 3; returned items are appended and
            // page becomes 3, while an empty result leaves page at 2.
            if (refreshType == ZZRefreshType.Loadmore) {
                this.allDatas.addAll(rangeData);
                this.page++;
            } else {
                // Loading and Refresh replace the list with the parsed list object itself, which
                // the view then also holds.
                this.allDatas = rangeData;
                this.page = 1;
            }
        } else {
            // An empty load-more keeps the list, but an empty Loading or Refresh clears it and
            // resets page to 1.
            if (refreshType != ZZRefreshType.Loadmore) {
                allDatas.clear();
                this.page = 1;
            }
        }

        return tempPage;
    }

    /**
     * 数据处理结束返回给界面
     *
     * @param errorType 请求结果类型
     * @param rangeData 解析后的元数据
     * @param page      页码
     */
    protected void handleDidCompletedForView(ZZNetErrorType errorType, ZZRefreshType refreshType, List<T> rangeData, int page) {
        ViewType view = getWeakView().get();
        if (view != null) {
            view.onDidCompleted(errorType, refreshType, this.allDatas, rangeData, page);
        }
    }

    /**
     * 取消网络请求
     */
    @Override
    public void onDestroy() {
        // Cancels and recycles any request still held.
        if (listApi != null) {
            listApi.cancelRequest();
            listApi.recycle();
        }
        super.onDestroy();
    }

    /**
     * @return 获取列表数据的数据接口地址
     */
    protected abstract String getListUrl();

    /**
     * @return 获取数据解析器实例
     */
    protected abstract Reformer getDataReformer(ZZRefreshType loadType, ZZNetErrorType errorType);

    /**
     * 对解析后的数据进行操作
     *
     * @param reformer
     * @param errorType
     * @param refreshType
     */
    protected void onParseDataCompleted(Reformer reformer, ZZNetErrorType errorType, ZZRefreshType refreshType) {

    }
}
