/*
 * A designer detail screen that shows one mixed list of description, new goods, presell, banner,
 * feed, small goods, title, comment and show-more rows, through a ListAdapter with one ItemType
 * per group of layouts. onCreate gives the presenter designerGoodsId, which readIntent takes from
 * the intent, and starts a load. onDidCompleted then sets the title bar from the banner row. Item
 * clicks record clickPosition and, by layout, open comment or reply input, toggle a love state,
 * expand the description or open a presell page. Comment batches and sent comments arrive over
 * EventBus only between onStart and onStop, and are spliced into dataList.
 */
package com.obvono.biz.show.designer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.ui.refresh.ZZBaseRefreshActivity;
import com.obvono.biz.show.R;
import com.obvono.biz.show.common.decoration.ListDividerDecoration;
import com.obvono.biz.show.common.entity.Banner;
import com.obvono.biz.show.common.entity.Box;
import com.obvono.biz.show.common.entity.Comment;
import com.obvono.biz.show.common.entity.Designer;
import com.obvono.biz.show.common.entity.Presell;
import com.obvono.biz.show.common.event.CommentLoadEvent;
import com.obvono.biz.show.common.item.banner.BannerItemType;
import com.obvono.biz.show.common.item.comment.CommentItemType;
import com.obvono.biz.show.common.item.feed.FeedItemType;
import com.obvono.biz.show.common.item.smallgoods.SmallGoodsItemType;
import com.obvono.biz.show.common.item.title.TitleItemType;
import com.obvono.biz.show.common.love.LoveHelper;
import com.obvono.biz.show.common.router.BoxRouter;
import com.obvono.biz.show.designer.entity.CommentLoadMore;
import com.obvono.biz.show.designer.entity.CommentTitle;
import com.obvono.biz.show.designer.entity.DesignerNew;
import com.obvono.biz.show.designer.entity.DesignerWrapper;
import com.obvono.biz.show.designer.item.DesignerItemType;
import com.obvono.biz.show.sendcomment.helper.SendCommentEvent;
import com.obvono.biz.show.sendcomment.helper.SendCommentHelper;
import com.obvono.biz.show.sendcomment.helper.SendCommentHelperParams;
import com.obvono.biz.show.sendcomment.helper.SendCommentListener;
import com.obvono.lib.common.log.Logger;
import com.obvono.lib.common.util.CharSequenceUtils;
import com.obvono.lib.list.adapter.ItemClickListener;
import com.obvono.lib.list.adapter.ItemType;
import com.obvono.lib.list.adapter.ListAdapter;
import com.obvono.lib.mvp.presenter.MvpPresenter;
import com.obvono.lib.mvp.view.MvpView;
import com.obvono.lib.network.entity.LoadType;
import com.obvono.lib.network.entity.ResultState;
import com.obvono.lib.sdk.base.list.ListUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DesignerDetailActivity extends ZZBaseRefreshActivity implements LoveHelper.Callback,
        DesignerDetailContract.DesignerView,
        SendCommentListener, ItemClickListener {

        /**
         * The latest batch from a CommentLoadEvent. mergeComments inserts it together with
         * lastCommentId and currentCount.
         */
        List<Comment> comments;
        private Context appContext;
        private String designerGoodsId;
        private DesignerNew designerNew;
        private String feedId;
        private String lastCommentId;
        private int currentCount;

        /**
         * Set on every item click. onSendCommentEvent uses it as the start of its upward search,
         * and expandDescription and onCompleted use it as the row to redraw.
         */
        private int clickPosition = 0;
        private int type;

        @Override
        protected MvpPresenter createPresenter(MvpView view) {
                return null;
        }

        @Override
        protected MvpPresenter getPresenter() {
                // newPresenter runs on every call, so each call returns a fresh
                // DesignerDetailPresenter unless a subclass overrides newPresenter.
                return newPresenter();
        }

        public void setType(int type) {
                this.type = type;
        }

        protected DesignerDetailContract.DesignerPresenter newPresenter() {
                return new DesignerDetailPresenter();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                // Assigned before super.onCreate, so getContext and addBottomLayout have it if the
                // base class calls them while it is being created.
                appContext = getApplicationContext();
                // After the base setup, the presenter gets designerGoodsId and starts with
                // LoadType.Loading. The id is null if the intent had no such extra.
                super.onCreate(savedInstanceState);
                ((DesignerDetailContract.DesignerPresenter) getCurrentPresenter()).setParams(designerGoodsId, 101)
                        .load(LoadType.Loading);
        }

        /**
         * Nothing is saved or restored, so a recreated instance starts with default field values
         * such as clickPosition 0.
         */
        @Override
        public void onZZSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        }

        private void readIntent() {
                Intent intent = getIntent();
                if (intent != null) {
                        // A missing extra or a null intent leaves designerGoodsId null.
                        designerGoodsId = intent.getStringExtra("designer_goods_id");
                }
        }

        @Override
        protected int getNetworkErrorRes() {
                return R.drawable.biz_resource_network_error;
        }

        @Nullable
        @Override
        protected String getEmptyText() {
                return null;
        }

        @Override
        public void initView() {
                super.initView();
                // The bottom frame must exist before any comment input opens, because both input
                // methods use R.id.bottom_id as their fragment container.
                addBottomLayout();

                titleBar.setType((byte) 6).setBackIcon(R.drawable.biz_resource_back_black);
        }

        private void addBottomLayout() {
                // The cast requires the base layout's refresh root to be a RelativeLayout.
                // ALIGN_PARENT_BOTTOM then pins the full-width frame to its bottom edge.
                RelativeLayout rootView = (RelativeLayout) findViewById(R.id.biz_resource_refresh_root);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                        .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                FrameLayout frameLayout = new FrameLayout(appContext);
                frameLayout.setId(R.id.bottom_id);
                rootView.addView(frameLayout, layoutParams);
        }

        @Override
        public void initData(Bundle savedInstanceState) {
                readIntent();
                setupList();
        }

        private void setupList() {
                // Each inner array pairs a layout resource with an integer that its ItemType
                // receives unchanged. These layout ids are the ones that onItemClickListener and
                // the comment code compare against.
                int[][] designerDescriptionLayoutAttrs = {
                        {R.layout.biz_show_item_designer_description, 1},
                        {R.layout.biz_show_item_designer_newgoods, 2},
                        {R.layout.biz_show_item_designer_presell, 2},
                        {R.layout.biz_show_item_show_more, 1},
                        {R.layout.biz_show_item_designer_comment_title, 1},
                };
                int[][] bannerAtttachedLayouts = {
                        {R.layout.biz_show_item_banner, 1}
                };
                int[][] feedAtttachedLayouts = {
                        {R.layout.biz_show_item_feed_text, 1},
                        {R.layout.biz_show_item_feed_text_img, 1}
                };
                int[][] smallGoodsAtttachedLayouts = {
                        {R.layout.biz_show_item_smallgoods, 2},
                };
                int[][] commentTextAndImgLayouts = {
                        {R.layout.biz_show_item_comment_text, 1},
                        {R.layout.biz_show_item_comment_text_reply, 1},
                };
                int[][] titleLayouts = {
                        {R.layout.biz_show_item_title, 1},
                };

                ItemType[] types = new ItemType[]{
                        new DesignerItemType(designerDescriptionLayoutAttrs),
                        new BannerItemType(bannerAtttachedLayouts),
                        new FeedItemType(feedAtttachedLayouts),
                        new SmallGoodsItemType(smallGoodsAtttachedLayouts),
                        new CommentItemType(commentTextAndImgLayouts),
                        new TitleItemType(titleLayouts),
                };
                recyclerView.setHasFixedSize(true);
                // The adapter is built over dataList. The comment handlers later change dataList
                // and then call setItems or notifyItemInserted on it.
                adapter = new ListAdapter<>(this, null, dataList, types);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(adapter.getLayoutManager());
                recyclerView.addItemDecoration(new ListDividerDecoration(adapter, R.drawable.biz_resource_divider_large_grey, R
                        .drawable.biz_resource_divider));

                refreshLayout.setupRefresh();
        }

        @Override
        public void onDidCompleted(@NonNull ResultState resultState, @NonNull LoadType loadType, @Nullable List result,
                                   @Nullable List dataArrays, int total) {
                super.onDidCompleted(resultState, loadType, result, dataArrays, total);
                // Runs after the base handling. The untyped result list is read as DesignerWrapper
                // rows to find a banner title.
                showBannerTitle(result);
        }

        private void showBannerTitle(@Nullable List<DesignerWrapper> wrappers) {
                String bannerTitle = findBannerTitle(wrappers);
                if (bannerTitle != null) {
                        titleBar.setTitle(bannerTitle);
                }
        }

        /**
         * Returns the title of the banner row that ListUtils.indexOfLayout finds. It returns null
         * for a null list, for -1 (no banner row), for an index past the end, or for a row with a
         * null Banner.
         */
        private String findBannerTitle(List<DesignerWrapper> wrappers) {
                if (wrappers != null) {
                        int position = ListUtils.indexOfLayout(wrappers, R.layout.biz_show_item_banner);
                        if (position != -1 && position < wrappers.size()) {
                                DesignerWrapper wrapper = wrappers.get(position);
                                Banner banner = wrapper.getBanner();
                                if (banner != null) {
                                        return banner.title;
                                }
                        }
                }
                return null;
        }

        /**
         * Finds the show-more row whose lastCommentId matches the event and adds the batch size to
         * its currentCount. It drops the row once currentCount reaches allComment, then inserts
         * the batch starting at that row's index. For example, with the row at index 8,
         * currentCount 3, 5 new comments and allComment 8: 3 + 5 = 8, so the row is removed and
         * the comments fill indices 8 to 12. With allComment 20 the row stays and is pushed to
         * index 13.
         */
        private void mergeComments() {
                if (dataList != null && !dataList.isEmpty()) {
                        int temPosition = 0;

                        // 去除不要的showmore
                        for (int i = 0; i < dataList.size(); i++) {
                                DesignerWrapper wrapper = dataList.get(i);
                                int layout = wrapper.option.getLayoutId();
                                if (layout == R.layout.biz_show_item_show_more) {
                                        CommentLoadMore commentLoadMore = wrapper.getCommentLoadMore();
                                        if (commentLoadMore != null && commentLoadMore.lastCommentId.equals(lastCommentId)) {
                                                if (comments != null) {
                                                        commentLoadMore.currentCount = currentCount + comments
                                                                .size();
                                                }
                                                if (commentLoadMore.currentCount >= commentLoadMore.allComment) {
                                                        dataList.remove(i);
                                                }
                                                temPosition = i;
                                        }
                                }
                        }

                        // Null entries are skipped. Each wrapper is filled by
                        // Comment.createCommentWrapper before insertion.
                        if (comments != null) {
                                for (Comment comment : comments) {
                                        if (comment != null) {
                                                DesignerWrapper wrapper = new DesignerWrapper<>(comment);
                                                Comment.createCommentWrapper(wrapper, comment);
                                                // Each comment goes in after the previous one, so
                                                // the batch keeps its order.
                                                dataList.add(temPosition++, wrapper);
                                        }
                                }
                        }

                        // The adapter is refreshed with the whole list only when the batch has at
                        // least one comment.
                        if (comments != null && !comments.isEmpty()) {
                                adapter.setItems(dataList);
                        }
                }
        }

        @Subscribe
        public void onCommentEvent(CommentLoadEvent event) {
                CommentLoadMore model = event.getLoadMore();
                feedId = model.feedId;
                lastCommentId = model.lastCommentId;
                currentCount = model.currentCount;
                comments = event.getComments();
                mergeComments();
        }

        @Subscribe
        public void onSendCommentEvent(SendCommentEvent event) {
                if (event == null) {
                        return;
                }
                if (event.target != targetId) {
                        return;
                }
                Comment comment = event.comment;
                if (comment == null) {
                        return;
                }
                int temPosition = 0;
                if (dataList != null && !dataList.isEmpty()) {
                        // search upwards from the clicked item for the comment title
                        for (int i = clickPosition; i >= 0 && i < dataList.size(); i--) {
                                DesignerWrapper wrapper = dataList.get(i);
                                CommentTitle title = wrapper.getCommentTitle();
                                int layout = wrapper.option.getLayoutId();
                                if (title != null && layout == R.layout.biz_show_item_designer_comment_title) {
                                        // The new comment goes directly below the title. For
                                        // example, a reply clicked at index 12 with the title at 9
                                        // is inserted at 10.
                                        temPosition = i + 1;
                                        break;
                                }
                        }
                }


                // A found title always gives at least index 1, so 0 means no title was found and
                // nothing is inserted.
                if (comment != null && temPosition != 0) {
                        DesignerWrapper wrapper = new DesignerWrapper<>(comment);
                        Comment.createCommentWrapper(wrapper, comment);
                        dataList.add(temPosition, wrapper);
                        adapter.notifyItemInserted(temPosition);
                }
        }

        @Override
        protected void onStart() {
                super.onStart();
                // Registration lasts only from onStart to onStop, so comment events posted while
                // the screen is stopped never reach these handlers.
                EventBus.getDefault().register(this);
        }

        @Override
        protected void onStop() {
                EventBus.getDefault().unregister(this);
                super.onStop();
        }

        @Override
        public Context getContext() {
                // Returns the application context, not this activity.
                return appContext;
        }

        /**
         * Parameters are set on the presenter again before the base refresh begins, so a pull to
         * refresh reloads the same designerGoodsId.
         */
        @Override
        public void onRefreshBegin() {
                ((DesignerDetailContract.DesignerPresenter) getCurrentPresenter()).setParams(designerGoodsId, 101);
                super.onRefreshBegin();
                Logger.debug("");
        }

        @Override
        public void onItemClickListener(int position, @LayoutRes int layoutres, @IdRes int id, View view) {
                // Recorded before dispatch, because later callbacks and events rely on the last
                // clicked row.
                clickPosition = position;
                if (layoutres == R.layout.biz_show_item_designer_comment_title) {
                        openCommentInput(position);
                } else if (layoutres == R.layout.biz_show_item_comment_text ||
                        layoutres == R.layout.biz_show_item_comment_text_reply) {
                        openReplyInput(position);
                } else if (layoutres == R.layout.biz_show_item_show_more) {

                } else if (layoutres == R.layout.biz_show_item_designer_newgoods) {
                        if (id == R.id.biz_show_item_designer_new_notif_view) {
                                // Kept in a field so that onCompleted can flip this item's love
                                // state. LoveHelper receives its current loved flag and its did,
                                // with this activity as the callback.
                                designerNew = (DesignerNew) ((DesignerDetailContract.DesignerPresenter) getCurrentPresenter())
                                        .getItem(position);
                                new LoveHelper(designerNew
                                        .loved, this).setTargetId(designerNew.did).request();
                        }
                } else if (layoutres == R.layout.biz_show_item_designer_description) {
                        if (id == R.id.biz_show_item_designer_desc_more_btn) {
                                expandDescription(position);
                        }
                } else if (layoutres == R.layout.biz_show_item_designer_presell) {
                        openPresell(position);
                }
        }

        /**
         * Opens a presell page through BoxRouter, with REF_PRESELL as the reference type and the
         * presell id as refId. A null item or an empty id does nothing.
         */
        private void openPresell(int position) {
                Presell presell = (Presell) ((DesignerDetailContract.DesignerPresenter) getCurrentPresenter())
                        .getItem(position);
                if (presell != null && !CharSequenceUtils.isEmpty(presell.id)) {
                        Box.GoTo goTo = new Box.GoTo();
                        goTo.ref = GlobalConstants.REF_PRESELL;
                        goTo.refId = presell.id;
                        Box box = new Box();
                        box.goTo = goTo;
                        BoxRouter.open(box);
                }
        }

        /**
         * Sets isShowMore and redraws clickPosition, which equals position because the click
         * handler has just stored it. It does nothing if the description text is empty.
         */
        private void expandDescription(int position) {
                Designer designer = (Designer) ((DesignerDetailContract.DesignerPresenter) getCurrentPresenter())
                        .getItem(position);
                if (designer != null && !CharSequenceUtils.isEmpty(designer.descriptionText)) {
                        designer.isShowMore = true;
                        adapter.notifyItemChanged(clickPosition);
                }
        }

        /**
         * 打开评论窗口
         */
        private void openCommentInput(int position) {
                if (dataList == null) {
                        return;
                }
                CommentTitle title = (CommentTitle) ((DesignerDetailContract.DesignerPresenter) getCurrentPresenter())
                        .getItem(position);
                if (title == null) {
                        return;
                }
                // With replyComment null, the input posts a top-level comment on title.refId. The
                // target of targetId lets onSendCommentEvent recognise the result.
                SendCommentHelperParams params = new SendCommentHelperParams();
                params.target = targetId;
                params.fragmentManager = getSupportFragmentManager();
                params.containerId = R.id.bottom_id;
                params.listener = this;
                params.replyComment = null;
                params.refId = title.refId;
                params.refType = 4;
                params.showKeyboard = true;
                SendCommentHelper.show(params);
        }

        /**
         * 打开回复窗口
         */
        private void openReplyInput(int position) {
                Comment comment = (Comment) ((DesignerDetailContract.DesignerPresenter) getCurrentPresenter())
                        .getItem(position);
                if (comment == null) {
                        return;
                }
                // The same setup as openCommentInput, except that replyComment and refId come from
                // the clicked comment, so the input posts a reply.
                SendCommentHelperParams params = new SendCommentHelperParams();
                params.target = targetId;
                params.fragmentManager = getSupportFragmentManager();
                params.containerId = R.id.bottom_id;
                params.listener = this;
                params.replyComment = comment;
                params.refId = comment.refId;
                params.refType = 4;
                params.showKeyboard = true;
                SendCommentHelper.show(params);
        }

        @Override
        public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // The input is hidden when the keyboard closes. keyboardHeight is not used.
                if (!isShow) {
                        SendCommentHelper.hide(getSupportFragmentManager());
                }
        }

        @Override
        public void onCompleted(boolean successful) {
                // Nothing changes on failure. On success, the stored designerNew is toggled and
                // its row at clickPosition is redrawn.
                if (successful) {
                        if (designerNew != null) {
                                designerNew.toggle();
                                adapter.notifyItemChanged(clickPosition);
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                }
        }
}
