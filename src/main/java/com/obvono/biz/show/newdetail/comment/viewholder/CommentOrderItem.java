/*
 * A comment input row that works in one of two modes, chosen by the bound SendCommentParams: plain
 * text commenting, or sharing an order with photos and text. bindData builds a single
 * OrderCommentViewHelper on first use, switches the layout to match the current mode and replays
 * any pending photo-picker result into the helper. On submit, order mode asks the helper to
 * confirm the share, while text mode sends the comment through a new SendCommentPresenter. The
 * item is both the presenter's view and the helper's callback, so loading, upload and completion
 * events return here and are passed on to the helper or to a hosting GoodsNewActivity. A
 * successful order share clears enableOrderComment, which drops the row into plain comment mode.
 */
package com.obvono.biz.show.newdetail.comment.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.ordercomment.OrderCommentHelperCallback;
import com.obvono.biz.resource.ordercomment.OrderCommentHelperParams;
import com.obvono.biz.resource.ordercomment.OrderCommentViewHelper;
import com.obvono.biz.resource.ui.ZZBaseActivity;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.newdetail.detailactivity.GoodsNewActivity;
import com.obvono.biz.show.sendcomment.SendCommentContact;
import com.obvono.biz.show.sendcomment.SendCommentOrderPhotoEvent;
import com.obvono.biz.show.sendcomment.SendCommentParams;
import com.obvono.biz.show.sendcomment.SendCommentPresenter;
import com.obvono.lib.list.item.ZZBaseItem;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.upload.UploadFile;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentOrderItem extends ZZBaseItem<SendCommentParams.SendCommentParamsGetter> implements View.OnClickListener,
 SendCommentContact.View, OrderCommentHelperCallback {

    protected View rootView;
    protected ImageView mAddImg;
    protected EditText mContentTv;
    protected TextView mSubmitTv;
    protected GridView mPhotoGv;

    protected View mSpaceView;

    /**
     * Application context from ProxyFactory, used only for the toasts raised from the submit
     * checks.
     */
    private Context mContext;
    /**
     * Created once, from the params of the first bind that carried params, and reused by every
     * later bind of this item.
     */
    private OrderCommentViewHelper mViewHelper;
    private SendCommentParams mSendCommentParams;

    public CommentOrderItem(FragmentActivity activity, Fragment fragment) {
        super(activity, fragment);
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        mAddImg = rootView.findViewById(R.id.biz_show_comment_order_add_img);
        mContentTv = rootView.findViewById(R.id.biz_show_comment_order_content_tv);
        mSubmitTv = rootView.findViewById(R.id.biz_show_comment_order_submit_tv);
        mPhotoGv = rootView.findViewById(R.id.biz_show_comment_order_photo_gv);
        mSpaceView = rootView.findViewById(R.id.biz_show_comment_order_space_view);
        mContext = ProxyFactory.getContext();
    }

    @Override
    public void setListener() {
        mContentTv.setOnClickListener(this);
        mAddImg.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        // Gaining focus calls performClick, so onClick and its handleItemClickListener report run
        // even when the field is focused without a separate tap.
        mContentTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                if (LogUtils.DEBUG) {
                    LogUtils.d("input onFocusChange: " + hasFocus);
                }
                if (hasFocus) {
                    mContentTv.performClick();
                }
            }
        });
    }

    @Override
    public void bindData(SendCommentParams.SendCommentParamsGetter t, int position) {
        // The adapter position is stored on both views so click handling can tell which row they
        // belong to.
        mContentTv.setTag(position);
        mSubmitTv.setTag(position);
        mSendCommentParams = t.getSendCommentParams();
        // With null params nothing is set up: the helper stays unbuilt and the views keep whatever
        // state they had before.
        if(mSendCommentParams != null){
            if(null == mViewHelper){
                LogUtils.d("gridview : " + (null==mPhotoGv));
                createOrderCommentViewHelper(mSendCommentParams);
            }
            initOrderCommentView();
            updatePhotos();
        }

    }

    /**
     * The update flag is cleared before the event is dispatched, so a later rebind does not replay
     * the same result; if the flag is set but no event is stored, the flag stays set.
     */
    private void updatePhotos() {
        if(mSendCommentParams.isUpdateOrderPhoto()){
            SendCommentOrderPhotoEvent photoEvent = mSendCommentParams.getPhotoEvent();
            if(photoEvent != null){
                mSendCommentParams.setUpdateOrderPhoto(false);
                setSendCommentOrderPhotoEvent(photoEvent);
            }
        }
    }

    /**
     * Passes the picker's request code, result code and data to the helper as an activity result;
     * the event is dropped if the helper has not been built yet.
     */
    public void setSendCommentOrderPhotoEvent(SendCommentOrderPhotoEvent event) {
        LogUtils.d("CommentOrderItem received");
        if(event != null){
            if(mViewHelper != null) {
                mViewHelper.onActivityResult(event.requestCode, event.resultCode, event.data);
            }
        }
    }

    /**
     * Returns 0 when there is no host fragment or it is not a ZZBaseFragment.
     */
    private long getFragmentUuid(){
        if(fragment != null && fragment instanceof ZZBaseFragment){
            return ((ZZBaseFragment)fragment).getUuid();
        }
        return 0;
    }

    /**
     * Returns 0 when the host is not a ZZBaseActivity; onClick reads 0 as "no target" and leaves
     * the params' target unchanged.
     */
    private long getActivityUuid(){
        if(activity != null && activity instanceof ZZBaseActivity){
            return ((ZZBaseActivity)activity).getUuid();
        }
        return 0;
    }

    private void createOrderCommentViewHelper(SendCommentParams paramsType){
        OrderCommentHelperParams params = new OrderCommentHelperParams();
        params.activity = activity;
        params.fragment = fragment;
        SendCommentPresenter presenter = new SendCommentPresenter();
        // The item attaches itself as the presenter's view, so loading and upload events reach the
        // overrides below.
        presenter.onTakeView(this);
        params.presenter = presenter;
        params.paramsType = paramsType;
        params.enableFirstSelect = true;
        params.gridview = mPhotoGv;
        params.commentContentEt = mContentTv;
        params.selectPhotoView = mAddImg;
        params.enableOrderComment = paramsType.enableOrderComment;
        // The helper holds this item only through a WeakReference, so the reference does not keep
        // the item reachable.
        params.callback = new WeakReference<OrderCommentHelperCallback>(this);
        mViewHelper = new OrderCommentViewHelper(params);

    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Every click is reported to the item click listener, including clicks on the content
        // field and the add-image button, before the submit check.
        handleItemClickListener(v, R.layout.biz_show_item_new_comment_order);
        if (id == R.id.biz_show_comment_order_submit_tv && mSendCommentParams != null) {
            long target = getActivityUuid();
            if(target != 0 && mSendCommentParams != null){
                mSendCommentParams.target = target;
            }
            // A fresh presenter is made on each click, but it is attached to this view only on the
            // plain-comment path.
            SendCommentPresenter presenter = new SendCommentPresenter();
            String content = mContentTv.getText().toString();
            if(content != null){
                content = content.trim();
            }
            if(mSendCommentParams.enableOrderComment){
                if(mViewHelper != null){
                    // A share is refused when the helper reports at most one photo and the trimmed
                    // text is empty; for example, a count of 1 with the text "   " trims to "" and
                    // shows the toast.
                    if(mViewHelper.getPhotosSize() <= 1 && TextUtils.isEmpty(content)){
                        ToastUtils.showToast(mContext, R.string.biz_show_comment_error_shareorder_content_null, false);
                    } else {
                        mViewHelper.confirmCommentOrder();
                    }

                }
            } else {
                if(TextUtils.isEmpty(content)){
                    ToastUtils.showToast(mContext, R.string.biz_show_comment_error_talks_content_null, false);
                } else {
                    presenter.onTakeView(this);
                    InputMethodUtils.hideKeyboard(mContentTv);
                    Comment comment = new Comment();
                    String commentId = mSendCommentParams.commentId;
                    // The comment id is set only when the params carry a non-empty commentId;
                    // otherwise the new Comment keeps its default id.
                    if(!com.obvono.lib.utils.text.TextUtils.isEmpty(commentId)){
                        comment.id = commentId;
                    }
                    presenter.sendComment(mSendCommentParams, comment, content);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onSendCommentCompleted(Comment comment, String mesaage) {
        mContentTv.setText(null);
        ToastUtils.showToast(activity, comment != null ? R.string.biz_show_comment_send_success : R.string.biz_show_comment_send_fail,
                comment != null);
    }

    @Override
    public void showLoading() {
        LogUtils.d();
        showDismissLoading(true);
    }

    @Override
    public void dismissLoading() {
        LogUtils.d();
        showDismissLoading(false);
    }

    /**
     * Does nothing unless the host activity is a GoodsNewActivity.
     */
    private void showDismissLoading(boolean add) {
        if (null != activity && activity instanceof GoodsNewActivity) {
            GoodsNewActivity goodsNewActivity = (GoodsNewActivity) activity;
            if (add) {
                goodsNewActivity.showLoading();
            } else {
                goodsNewActivity.dismissLoading();
            }
        }
    }

    @Override
    public void onUploadStart(Photo photo) {
        // These upload callbacks dereference mViewHelper directly, so they rely on bindData having
        // already built the helper.
        mViewHelper.onUploadStart(photo);
    }

    @Override
    public void onUploadProgress(UploadFile uploadFile, float progress) {
        mViewHelper.onUploadProgress(uploadFile, progress);
    }

    @Override
    public void onPhotoCountChanged(List<Photo> photos) {

    }

    @Override
    public void onUploadComplete(List<Photo> photos) {
        mViewHelper.onUploadComplete(photos);
    }

    @Override
    public void onConfirmCommentOrderComplete(boolean result, String msg) {
        // On success, order mode is switched off on the shared params and the layout is redrawn;
        // msg is shown whether the share succeeded or failed, unless it is empty.
        if (result) {
            mSendCommentParams.enableOrderComment = false;
            initOrderCommentView();
        }
        if(!com.obvono.lib.utils.text.TextUtils.isEmpty(msg)){
            ToastUtils.showToast(ProxyFactory.getContext(), msg, result);
        }
    }

    /**
     * Order mode shows the add-image button and spacer, plain mode hides them and clears the text;
     * the photo grid is hidden in both cases. The VdsAgent calls report each visibility change to
     * the GrowingIO agent.
     */
    private void initOrderCommentView(){
        if (mSendCommentParams.enableOrderComment) {
            mAddImg.setVisibility(View.VISIBLE);
            mSpaceView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mSpaceView, View.VISIBLE);
            mPhotoGv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mPhotoGv, View.GONE);
            mContentTv.setHint(R.string.biz_show_comment_share_order_hint);
            mSubmitTv.setText(R.string.biz_show_comment_share_order);
        } else {
            mAddImg.setVisibility(View.GONE);
            mSpaceView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mSpaceView, View.GONE);
            mPhotoGv.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mPhotoGv, View.GONE);
            mContentTv.setHint(R.string.biz_show_comment_coment_hint);
            mContentTv.setText("");
            mSubmitTv.setText(R.string.biz_show_goods_comment);
        }
    }
}
