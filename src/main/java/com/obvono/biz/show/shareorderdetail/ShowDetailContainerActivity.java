/*
 * Hosts a horizontally paged set of share-order detail fragments, opened from a tapped cover in a
 * list. initData reads the launch extras, shows a one-page placeholder built from the passed
 * comment, and asks the presenter for the first batch. onPreloadData then replaces, prepends or
 * appends each batch in allModelList and hands the whole list to ShowDetailContainerAdapter. When
 * the zoom extra is set, the pager stays invisible while the cover grows from its thumbnail
 * rectangle, and it is revealed once that transition ends. Selecting a page near either end
 * requests the next page for that side, and isLoadSucc keeps a new request from starting before
 * onPreloadData has answered the last one.
 */
package com.obvono.biz.show.shareorderdetail;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.obvono.biz.resource.config.GlobConfig;
import com.obvono.biz.resource.statistics.ZZActivityViewScreenUtils;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.entity.mainhome.HomeComment;
import com.obvono.biz.show.common.entity.mainhome.HomeCommentCacheModel;
import com.obvono.biz.show.shareorderdetail.entity.ShareOrderChildModel;
import com.obvono.biz.show.shareorderdetail.fragment.ShowDetailFragment;
import com.obvono.biz.show.shareorderdetail.fragment.ShowDetailFragmentPresenter;
import com.obvono.lib.imageloader.ZZImageloader;
import com.obvono.lib.imageloader.ZZSimpleTarget;
import com.obvono.lib.imageloader.common.ZZRequestListener;
import com.obvono.lib.multimedia.image.SmoothImageView;
import com.obvono.lib.mvp.presenter.ZZMvpPresenter;
import com.obvono.lib.mvp.view.ZZMvpView;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.collections.CollectionsUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.DevicesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 晒单容器页面
 */
public class ShowDetailContainerActivity extends ZZBaseActivity<ShowDetailContainerContact.Presenter>
        implements ShowDetailContainerContact.View {

  protected RelativeLayout mRootLayout;
  protected SmoothImageView mZoomImg;
  protected ViewPager mContentVp;

  private ShowDetailContainerAdapter mAdapter;

  /**
   * Copied into the placeholder page built by initPreiousData.
   */
  public HomeCommentCacheModel mHomeCommentCacheModel;
  private HomeComment mHomeComment;
  /**
   * Position of the page last selected in the pager; onPreloadData adds the prepended count to it
   * so the same page stays on screen.
   */
  public int curSelectPos;
  private int mFirstSelectPos;
  private int mFromType;

  /**
   * showVpContent reveals the pager only when isZoomAnimSucc is true; it is set when the zoom
   * transition finishes or when no transition runs.
   */
  private boolean isZoomImgLoadSucc;
  private boolean isZoomBigImgSucc;
  private boolean isZoomAnimSucc;
  private boolean mIsUseZoomAnim;
  /**
   * Cleared before each batch request and set again at the start of onPreloadData, even for empty
   * batches, so onPageSelected skips loading while a request is pending.
   */
  public boolean isLoadSucc = false;

  /**
   * Sum of the sizes of all non-empty batches received; onPageSelected compares it with the
   * position to find the right edge.
   */
  private int mVpChildCount;

  private String mSeed;
  private boolean mIsRecommend;
  /**
   * Last page number loaded on each side. Both start at 1 to match the first request, and each
   * edge load pre-increments, so the first earlier or later request asks for page 2.
   */
  private int mLeftPage = 1;
  private int mRightPage = 1;
  /**
   * Set when a batch for that side comes back empty; after that, the side is never requested
   * again.
   */
  private boolean mLeftNoMore;
  private boolean mRightNoMore;
  private String showId;
  private String pId;
  private String tagId;
  private String mFromBlockId;

  /**
   * Models in display order, with each index equal to its pager position, passed whole to the
   * adapter on every change. The initial placeholder is not in it, so lookups by position find
   * nothing until the first batch arrives.
   */
  private List<ShareOrderChildModel> allModelList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    useWhiteStatusbar = false;
    super.onCreate(savedInstanceState);

    if (DevicesUtils.isNotch(this)) {
      //全屏
      DevicesUtils.setStatusbarTranslucent(this);
    }
  }

  @Override
  protected ShowDetailContainerContact.Presenter createPresenter() {
    return new ShowDetailContainerPresenter();
  }

  @Override
  protected ZZMvpPresenter createFragmentPresenter(ZZMvpView mvpView) {
    if (mvpView instanceof ShowDetailFragment) {
      return new ShowDetailFragmentPresenter();
    }
    return null;
  }

  @Override
  public void initView() {
    setContentView(R.layout.biz_show_activity_share_order_detail);

    mRootLayout = findViewById(R.id.biz_show_activity_share_order_detail_root_layout);
    mContentVp = findViewById(R.id.biz_show_activity_share_order_detail_content_vp);
    mZoomImg = findViewById(R.id.biz_show_activity_share_order_detail_zoom_img);

    // The pager id is passed so the adapter can build fragment tags from it.
    mAdapter = new ShowDetailContainerAdapter(getSupportFragmentManager(), mContentVp.getId());
    mContentVp.setAdapter(mAdapter);
    // Keeps three pages alive on each side of the current one, so neighbouring details stay loaded
    // while swiping.
    mContentVp.setOffscreenPageLimit(3);
    mContentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Recorded before any early return, so onResume and prepending always see the latest
        // position.
        curSelectPos = position;
        ShareOrderChildModel item = CollectionsUtil.getItem(allModelList, position);
        if (item != null) {
          LogUtils.d("name: " + item.userName);
        }

        LogUtils.e("Count: " + mVpChildCount + "; Postion: " + position);

        trackFragment(position, item);

        // Edge loading waits until the previous batch has come back.
        if (!isLoadSucc) return;

        int direction = 0;

        int m4LeftPage = 0;
        // The left edge is the first three positions: selecting position 2 asks for earlier items
        // unless that side is exhausted.
        if (position <= 2) {
          if (mLeftNoMore) {
            return;
          }
          LogUtils.w("; load perious......");
          direction = -1;
          m4LeftPage = ++mLeftPage;
        } else {
          // The right edge is the last two positions: with 16 pages, position 14 gives distance 2
          // and loads more, while position 13 gives 3 and returns.
          int distance = mVpChildCount - position;
          if (distance > 2) {
            return;
          }

          if (mRightNoMore) {
            return;
          }
          LogUtils.d("; load next......");
          direction = 1;
          m4LeftPage = ++mRightPage;
        }
        // Cleared before the request, so further page changes send nothing until onPreloadData
        // runs.
        isLoadSucc = false;
        // Each request asks for 8 items, with the same seed and recommend flag as the first load.
        getPresenter().getDetailPreLoad(showId, tagId, pId, 8, mSeed, mIsRecommend, m4LeftPage, direction, !mIsUseZoomAnim);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * 统计当前位置的 Fragment 页面
   */
  private void trackFragment(int position, ShareOrderChildModel item) {
    // Nothing is tracked unless the model, the adapter, the fragment and the comment are all
    // present.
    if (item == null) return;
    if (mAdapter == null) return;

    Fragment currentFragment = mAdapter.getItem(position);
    if (currentFragment == null) return;
    if (item.userComment == null) return;

    String userComment = item.userComment;
    String title = null;
    // The page title is at most the first five characters of the comment: "abcdefgh" gives
    // "abcde", while "abc" stays "abc".
    try {
      title = userComment.length() > 5 ? userComment.substring(0, 5) : userComment;
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The screen name joins the first-level tag name and the item title with a hyphen.
    ZZActivityViewScreenUtils.trackActivityOrFragment(currentFragment, item.oneLevelTagName + "-" + item.itemTitle, title);
  }

  @Override
  public void setListener() {
    super.setListener();
  }

  public int getFromType() {
    return mFromType;
  }

  public String getFromBlockId() {
    return mFromBlockId;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    mHomeComment = getIntent().getParcelableExtra("shareorder_detail_comment_model");
    showId = getIntent().getStringExtra("shareorder_detail_showid");
    pId = getIntent().getStringExtra("shareorder_detail_pid");
    tagId = getIntent().getStringExtra("shareorder_detail_tagid");
    mHomeCommentCacheModel = getIntent().getParcelableExtra("shareorder_detail_first_img_tagid");
    mSeed = getIntent().getStringExtra("shareorder_detail_seed_str");
    mIsRecommend = getIntent().getBooleanExtra("shareorder_detail_is_recommend", false);
    mIsUseZoomAnim = getIntent().getBooleanExtra("shareorder_detail_is_user_zoom_anim", false);
    mFromType = getIntent().getIntExtra("shareorder_detail_from_type", 0);
    mFromBlockId = getIntent().getStringExtra("show_goods_blockid");

    // Without the zoom extra, the pager is shown at once on a white background.
    if (mIsUseZoomAnim) {
      setZoomImg();
    } else {
      mRootLayout.setBackgroundColor(Color.WHITE);
      isZoomAnimSucc = true;

      showVpContent();
    }

    // The placeholder page appears before any network data arrives.
    initPreiousData();

    getPresenter().onRecordCount(showId);
    // The first request loads page 1 with direction 0, which replaces the placeholder list.
    isLoadSucc = false;
    getPresenter().getDetailPreLoad(showId, tagId, pId, 8, mSeed, mIsRecommend, 1, 0, !mIsUseZoomAnim);

    trackShowActivity();
  }

  private void setZoomImg() {
    // Without the zoom view or the comment, this falls back to showing the pager directly.
    if (mZoomImg == null || mHomeComment == null) {
      mRootLayout.setBackgroundColor(Color.WHITE);
      isZoomAnimSucc = true;

      showVpContent();
      return;
    }

    // The pager stays invisible, and the zoom image covers the screen, until the transition ends.
    mContentVp.setVisibility(View.INVISIBLE);
    VdsAgent.onSetViewVisibility((View) mContentVp, View.INVISIBLE);
    mZoomImg.setVisibility(View.VISIBLE);
    mZoomImg.setDrawingCacheEnabled(false);
    mZoomImg.setDrag(false, 0.5f);
    mZoomImg.setThumbRect(mHomeComment.locRect);
    SmoothImageView.setDuration(350);
    mZoomImg.setMinimumScale(0.7f);

    // A zoom width of 0 or less skips the transition altogether.
    if (mHomeComment.zoomWidth > 0) {
      // The height keeps the cover's aspect: a zoom width of 300 with scale 1.5 gives 200.
      int mZoomHeight = (int) (mHomeComment.zoomWidth / mHomeComment.getScale());//高度

      int screenWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());
      // Fetches a screen-wide version of the cover; for example, a width of 1080 with scale 1.5
      // gives a height of 720. Its callback only records that it loaded.
      int screenHeight = (int) (screenWidth / mHomeComment.getScale());

      ZZImageloader.getBitmap(this, mHomeComment.cover, screenWidth, screenHeight, new ZZSimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap) {
          if (bitmap == null) return;
          if (bitmap != null) {
            isZoomBigImgSucc = true;

            LogUtils.e("big loading succ....");
          }
        }
      });

      LogUtils.d("imageUrl: " + mHomeComment.cover);
      // Loads the cover into the zoom view at thumbnail size. On success it calls showVpContent,
      // which does nothing until the transition has ended.
      ZZImageloader.loadImageWithImageViewSize(this, null,
          mHomeComment.cover, mZoomImg, mHomeComment.zoomWidth, mZoomHeight, new ZZRequestListener<Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap resource) {
              isZoomImgLoadSucc = true;
              LogUtils.w("normal loading succ....");

              showVpContent();

              return false;
            }

            @Override
            public boolean onLoadFailed(Object e) {
              return false;
            }
          });

      // The transition waits for the first layout pass so the views have their sizes. The listener
      // removes itself, so it runs only once.
      mContentVp.getViewTreeObserver().
          addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              mContentVp.getViewTreeObserver().removeGlobalOnLayoutListener(this);

              transformIn();
            }
          });
    } else {
      mRootLayout.setBackgroundColor(Color.WHITE);
      isZoomAnimSucc = true;

      showVpContent();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Returns before the screen tracking below when allModelList has no item at curSelectPos, as
    // happens before the first batch arrives.
    ShareOrderChildModel item = CollectionsUtil.getItem(allModelList, curSelectPos);
    if (item == null) return;

    int currentItem = mContentVp.getCurrentItem();
    trackFragment(currentItem, item);

    // 页面统计
    trackShowActivity();
  }

  private void trackShowActivity() {
    //晒单详情
    ZZActivityViewScreenUtils.trackActivityOrFragment(this, "晒单详情页面");
  }

  public void transformIn() {
    mZoomImg.transformIn(new SmoothImageView.onTransformListener() {
      @Override
      public void onTransformCompleted(SmoothImageView.Status status) {
        // Marks the transition done, reveals the pager, and then sets the root background to
        // white.
        isZoomAnimSucc = true;
        LogUtils.e("zoom loading succ....");

        showVpContent();

        if (mRootLayout != null) {
          mRootLayout.setBackgroundColor(Color.WHITE);
        }
      }
    });
  }

  private void showVpContent() {
    // Image-load callbacks that arrive before the transition ends do nothing here.
    if (isZoomAnimSucc) {
      LogUtils.e("final loading succ....");

      setFinnalShowVpContent();
    }
  }

  private void setFinnalShowVpContent() {
    // The visibility change is also reported to the analytics agent, and the zoom image is then
    // removed from layout.
    mContentVp.setVisibility(View.VISIBLE);
    VdsAgent.onSetViewVisibility((View) mContentVp, View.VISIBLE);
    mZoomImg.setVisibility(View.GONE);
  }

  @Override
  public void onZZSaveInstanceState(Bundle outState) {

  }

  @Override
  public void onZZRestoreInstanceState(Bundle savedInstanceState) {
  }

  public void initPreiousData() {
    if (mHomeComment == null) return;

    ShareOrderChildModel model = new ShareOrderChildModel();
    // Marked as preloading and given to the adapter as a one-item list with no seed.
    model.isPreLoading = true;

    model.avatar = mHomeComment.avatar;
    model.userComment = mHomeComment.userComment;
    model.showId = mHomeComment.id;
    model.mCommentCacheModel = mHomeCommentCacheModel;
    model.userName = mHomeComment.userName;
    model.simpleAddress4Show = mHomeComment.simpleAddress4Show;
    model.oneLevelTagName = mHomeComment.oneLevelTagName;
    model.itemTitle = mHomeComment.itemTitle;
    model.cover = mHomeComment.cover;
    model.images = mHomeComment.images;
    model.initFields();

    List<ShareOrderChildModel> list = new ArrayList<>();
    list.add(model);
    if (mAdapter != null) {
      mAdapter.updateDatas(list, null, tagId);
    }
  }

  @Override
  public void onPreloadData(List<ShowWrapper> preloadModels, List<ShareOrderChildModel> datas, int firstSelectedPos, int direction) {
    // Set first, so that even an empty batch or a missing adapter lets edge loading resume.
    isLoadSucc = true;
    LogUtils.w("net data is succ.....");

    if (mAdapter == null) return;

    int size = datas == null ? 0 : datas.size();
    // An empty batch marks only the side it was requested for as exhausted; an empty first load
    // changes nothing.
    if (size <= 0) {
      if (direction == -1) {
        mLeftNoMore = true;
      } else if (direction == 1) {
        mRightNoMore = true;
      }
      return;
    }

    mVpChildCount += size;

    LogUtils.d("curSelectPos: " + curSelectPos);
    if (direction == -1) {
      // Prepending shifts every index by the batch size, so the pager jumps without animation to
      // keep the same page: at position 1, with 8 new items, it moves to 9.
      this.allModelList.addAll(0, datas);
      mAdapter.updateDatas(this.allModelList, null, tagId);
      mContentVp.setCurrentItem(size + curSelectPos, false);
    } else if (direction == 0) {
      if (allModelList != null && allModelList.size() > 0) {
        allModelList.clear();
      }
      allModelList.addAll(datas);
      mAdapter.updateDatas(this.allModelList, null, tagId);
      mContentVp.setCurrentItem(firstSelectedPos, false);

      setFirstStartAnim(firstSelectedPos);

      // The pager already sits on page 0, and selecting it again does not raise onPageSelected, so
      // the first page is tracked here instead.
      if (firstSelectedPos == 0) {
        trackFragment(0, CollectionsUtil.getItem(this.allModelList, 0));
      }
    } else if (direction == 1) {
      // Appended items go after the current page, so the position is left as it is.
      this.allModelList.addAll(datas);
      mAdapter.updateDatas(this.allModelList, null, tagId);
    }

    LogUtils.e("ShowDetailFragment Count: " + mVpChildCount + "; Postion: " + curSelectPos);
  }

  private void setFirstStartAnim(int firstSelectedPos) {
    try {
      // The guide nudge plays only while the global flag is unset, and the flag is set once it has
      // played, so it is shown once.
      if (GlobConfig.isShowGuideAnim()) return;

      final int selectPos = firstSelectedPos;
      // Delayed 100 ms so the pager has laid out the new pages before it is scrolled.
      mContentVp.postDelayed(new Runnable() {
        @Override
        public void run() {
          onAnimSet(selectPos);

          GlobConfig.setShowGuideAnim(true);
        }
      }, 100);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void onAnimSet(int firstSelectedPos) {
    final int animWidth = DevicesUtils.dip2px(ProxyFactory.getContext(), 60);
    final int appWidth = DevicesUtils.getAppWidth(ProxyFactory.getContext());

    // Values go 0, 1, 1, 0 over 800 ms: the pager slides up to 60 dp toward the next page, holds
    // there, and slides back.
    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1, 1, 0);
    valueAnimator.setInterpolator(new DecelerateInterpolator());
    valueAnimator.setDuration(800);

    final int selectPos = firstSelectedPos;
    // The pager's scroll for the shown page: its pages sit at offsets counted from the page that was
    // current when it first laid them out, not always at selectPos × width.
    final int pageScrollX = mContentVp.getScrollX();
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        float zoom = (float) animation.getAnimatedValue();
        final int zoomWidth = (int) (animWidth * zoom);

        // scrollTo is absolute, so the shown page's scroll is added, plus up to 60 dp.
        mContentVp.scrollTo(zoomWidth + pageScrollX, 0);
      }
    });
    valueAnimator.start();
  }
}
