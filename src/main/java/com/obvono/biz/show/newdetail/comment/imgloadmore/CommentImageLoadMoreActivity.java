/*
 * Full-screen viewer for comment photos: it extends ImageViewerActivity and fetches further pages
 * through a GoodsNewChildCommentPresenter. The caller sets the static cacheAllDatas list and
 * passes item id, index, page, total image count and a product-tab flag in the Intent; bindData
 * turns the list into ImageParams for the base viewer. Near the end, by pull-up on the product tab
 * or by paging within five of the end otherwise, a LOADING placeholder is added and page mPage is
 * requested, one request at a time. onDidCompleted rebuilds the images and advances mPage, and
 * finish may report that the user paged past the product-tab photos.
 */
package com.obvono.biz.show.newdetail.comment.imgloadmore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.GoodsDetailWrapper;
import com.obvono.biz.show.common.utils.GoodsDetailUtils;
import com.obvono.biz.show.newdetail.comment.GoodsNewChildCommentContact;
import com.obvono.biz.show.newdetail.comment.GoodsNewChildCommentPresenter;
import com.obvono.lib.multimedia.image.ImageViewerActivity;
import com.obvono.lib.multimedia.image.SmoothImageView;
import com.obvono.lib.multimedia.image.entity.ImageParams;
import com.obvono.lib.multimedia.image.loadmore.ImageLoadMoreLayout;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentImageLoadMoreActivity extends ImageViewerActivity implements ImageLoadMoreLayout.LoadmoreListener, GoodsNewChildCommentContact.View {

    /**
     * Static hand-off from the launching screen. bindData reads it and finish clears it.
     */
    public static List<GoodsDetailWrapper> cacheAllDatas = null;
    private List<GoodsDetailWrapper> mAllDatas; //获取到的所有图片
    private int mIndex;
    private GoodsNewChildCommentPresenter mPresenter;
    private String mItemId;
    private int mPage;
    private boolean mNoMore;
    /**
     * True when no fetch is in flight. Each request sets it false and onDidCompleted sets it back,
     * so at most one load runs at a time.
     */
    private boolean mIsLoadComplete = true;
    private int mTotalImgCount; //当前图片总数，用来做判断是否加载更多
    private boolean isProductTab; //是否是在商品评价tab页显示
    private int productTabPhotoCount; //皆在商品详情参数tab页显示的大图的数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Ignores the passed id and always inflates this viewer layout, where initView finds its
        // views.
        super.setContentView(R.layout.biz_show_comment_image_viewer);
    }

    @Override
    public void initView() {
        super.initView();
        // Replaces the base viewer's view references with those in this layout; the pager comes
        // from the load-more layout.
        mImageLoadMoreLayout = (ImageLoadMoreLayout) findViewById(R.id.lib_multimedia_image_load_more_view);
        mViewerVp = mImageLoadMoreLayout.getVp();
        mZoomImg = (SmoothImageView) findViewById(R.id.lib_multimedia_image_viewer_zoom_img);
        mRootLayout = (RelativeLayout) findViewById(R.id.lib_multimedia_image_viewer_roolayout);
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        mAllDatas = new ArrayList<>();
        mPresenter = new GoodsNewChildCommentPresenter();
        mPresenter.onTakeView(this);
        super.initData(saveInstanceState);
    }

    @Override
    protected void bindData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIndex = intent.getIntExtra("index", 0);
            mItemId = intent.getStringExtra("itemId");
            mPage = intent.getIntExtra("page", 0);
            isProductTab = intent.getBooleanExtra("isProductTab", false);
            mTotalImgCount = intent.getIntExtra("totalImgCount", 0);
            mIsUseZoomAnim = getIntent().getBooleanExtra("is_use_zoom_anim", false);
        }
        // Replaces the empty list made in initData; a null cache leaves this null.
        mAllDatas = cacheAllDatas;
        mPresenter.setAllDatas(mAllDatas);
        List<ImageParams> imageParams = GoodsDetailUtils.wrapperToImageParams(mAllDatas);
        ImageViewerActivity.tempBundlePhotos = imageParams;
        if (isProductTab) {
            // Kept so toGoodsNewCommentTab can tell whether the user paged past the photos that
            // came with the product tab.
            productTabPhotoCount = imageParams != null ? imageParams.size() : 0;
        }
        mImageLoadMoreLayout.setIsShowLoadMoreView(isProductTab);
        // Called for its side effect: if the total is already covered, the layout is marked
        // complete and mNoMore is set.
        isNoMore();
        super.bindData();
    }

    @Override
    public void setListener() {
        super.setListener();
        setLoadMoreListener();
    }

    private void setLoadMoreListener() {
        mImageLoadMoreLayout.setLoadmoreListener(this);

    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onImgLoadMore() {
        LogUtils.w();
        if (isNoMore()) {
            return;
        }
        // Adds a loading page (type LOADING) only if the current page is not already one, so
        // placeholders do not pile up.
        if (!isCurrentItemLoading()) {
            mImageLoadMoreLayout.reset();
            mImageLoadMoreLayout.setRefreshType(ImageLoadMoreLayout.RefreshType.REFRESHING);
            addData(createTestImageParams());
        }
        // Moves the pager one page on, onto the placeholder.
        int vpCurrentItem = getVpCurrentItem();
        mViewerVp.setCurrentItem(vpCurrentItem + 1, true);
        adapter.notifyDataSetChanged();
        if (mPresenter != null && mIsLoadComplete) {
            mIsLoadComplete = false;
            // Page 0 is fetched as a refresh and later pages as load-more.
            if (mPage > 0) {
                //加载更多
                mPresenter.loadGoodsComment(mItemId, 6, mPage).fetchListData(ZZRefreshType.Loadmore);
            } else {
                //第一次加载更多
                mPresenter.loadGoodsComment(mItemId, 6, mPage).fetchListData(ZZRefreshType.Refresh);
            }
        }
    }

    private boolean isNoMore() {
        boolean isNoMore = false;
        int allCount = getAllCount();
        // Example: a total of 30 with 30 counted items means no more. A total of 0 from a missing
        // extra makes this true at once.
        if (mTotalImgCount <= allCount) {
            mImageLoadMoreLayout.loadComplete();
            isNoMore = true;
            mNoMore = true;
        }
        return isNoMore;
    }

    /**
     * 根据当前加载进度判断是否需要添加loading类型
     */
    private boolean isCurrentItemLoading() {
        boolean isCurrentItem = false;
        int vpCurrentItem = getVpCurrentItem();
        ImageParams item = getItem(vpCurrentItem);
        if (item != null && item.getType() == ImageParams.Type.LOADING) {
            isCurrentItem = true;
        }
        return isCurrentItem;
    }

    /**
     * 创建一个类型为loading的loading数据，显示loading效果
     */
    private ImageParams createTestImageParams() {
        // Placeholder page with an empty url and a fixed size; it is recognised elsewhere only by
        // its LOADING type.
        return new ImageParams("", 971, 397, ImageParams.Type.LOADING);
    }

    @Override
    protected void onVPPageSelected(int position) {
        LogUtils.d("pos: " + position);
        super.onVPPageSelected(position);
        getItem(position);
        if (isNoMore()) {
            return;
        }
        if (!isProductTab) { // 如果是在商品详情参数tab页加载，不走上拉加载更多
            int allCount = getAllCount();
            int lastPos = allCount - 1;
            // On the last page, append a placeholder unless the last item already is one.
            if (position == lastPos && !mNoMore) {
                ImageParams lastItem = getItem(lastPos);
                if (lastItem != null && lastItem.getType() != ImageParams.Type.LOADING) {
                    LogUtils.e("add loading view......");
                    addData(createTestImageParams());
                }

            }
            // Prefetch window: with 20 items, positions 15 to 19 trigger a load, since 15 is not
            // below 20 - 5. Earlier pages, the end of the list, or a request in flight return
            // here.
            if ((position < allCount - 5) || mNoMore || !mIsLoadComplete) {
                return;
            }
            mIsLoadComplete = false;
            // This path always loads as load-more, even when mPage is 0.
            mPresenter.loadGoodsComment(mItemId, 6, mPage).fetchListData(ZZRefreshType.Loadmore);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Runs before super.finish so that any result is set while the activity is still
        // finishing.
        toGoodsNewCommentTab();
        // The static list is dropped so it does not outlive this viewer.
        if (cacheAllDatas != null) {
            cacheAllDatas = null;
        }
        super.finish();
    }

    /**
     * 如果是从评论区进来的加载大图，在返回的时候判断是否回到评论tab界面
     */
    private void toGoodsNewCommentTab() {
        if (isProductTab) {
            int allCount = getAllCount();
            // Example: 4 product-tab photos, 10 items now, current page 6, last item not a
            // placeholder gives RESULT_OK with the comment-tab flag. Staying on page 4 or lower
            // sends no result.
            if (productTabPhotoCount < allCount) {
                ImageParams item = getItem(allCount - 1);
                int vpCurrentItem = getVpCurrentItem();
                if (item != null && item.getType() != ImageParams.Type.LOADING && productTabPhotoCount < vpCurrentItem) {
                    Intent intent = new Intent();
                    intent.putExtra("activity_resuct_to_comment_tab", true);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onComplete(int errorCode, ZZNetErrorType errorType, ZZRefreshType refreshType, List<GoodsDetailWrapper> allData, List<GoodsDetailWrapper> newData, int imgOnePageCount, int currentIndex) {

    }

    @Override
    public void onDidCompleted(ZZNetErrorType zzNetErrorType, ZZRefreshType zzRefreshType,
                               List<GoodsDetailWrapper> allDatas, List<GoodsDetailWrapper> newDatas, int page) {
        LogUtils.d("newDatas: " + (newDatas == null ? 0 : newDatas.size()) + "; page: " + page);
        LogUtils.e("errorType: " + zzNetErrorType);
        // On any other error type, only mIsLoadComplete is reset, so a later page change or pull
        // can retry.
        if (zzNetErrorType == ZZNetErrorType.Success) {
            if (CollectionsUtil.isNotEmpty(allDatas)) {
                mImageLoadMoreLayout.reset();
                // An empty new page marks the end and leaves mPage as it is; otherwise mPage goes
                // up by one, e.g. 2 to 3.
                if (CollectionsUtil.isListBlank(newDatas)) {
                    mNoMore = true;
                } else {
                    mPage++;
                }
                // Rebuilds the viewer's images from the full list, then re-applies selection to
                // the current page.
                updateAllImages(GoodsDetailUtils.wrapperToImageParams(allDatas));
                setPageSelect(getVpCurrentItem());
            }
            if (CollectionsUtil.isListBlank(newDatas)) {
                mImageLoadMoreLayout.loadComplete();
            }
        }
        // Reset on every outcome, errors included, so the next trigger can request again.
        mIsLoadComplete = true;
    }

    @Override
    public void onTotalCount(int countNum) {

    }

}
