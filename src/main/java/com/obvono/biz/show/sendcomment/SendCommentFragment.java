/*
 * Shows the comment input box and submit button, plus a photo picker grid in order-comment mode,
 * and sends the typed text through the presenter. Params arrive through newInstance or
 * setRequireParams and must be set before the view is built, because initView, initData and
 * onClick read sendCommentParams without a null check. initView finds the views and sets their
 * visibility, while initData builds an OrderCommentViewHelper and sets the hint, the button and
 * the keyboard; showFragment reruns initData once the views exist. Photo uploads and activity
 * results go to the helper, which calls back through OrderCommentHelperCallback to update the
 * submit button and to leave order mode after a successful submission.
 */
package com.obvono.biz.show.sendcomment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obvono.biz.resource.entity.Comment;
import com.obvono.biz.resource.ordercomment.OrderCommentHelperCallback;
import com.obvono.biz.resource.ordercomment.OrderCommentHelperParams;
import com.obvono.biz.resource.ordercomment.OrderCommentViewHelper;
import com.obvono.biz.resource.ui.ZZBaseFragment;
import com.obvono.biz.show.R;
import com.obvono.biz.show.newdetail.comment.GoodsNewCommentFragment;
import com.obvono.biz.show.sendcomment.helper.SendCommentCallback;
import com.obvono.lib.multimedia.photopicker.entity.Photo;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.upload.UploadFile;
import com.obvono.lib.utils.immleaks.KeyboardChangeListener;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.system.InputMethodUtils;
import com.obvono.lib.utils.text.StringUtils;
import com.obvono.lib.utils.view.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 商品评论界面的输入框、确定按钮。
 */
public class SendCommentFragment extends ZZBaseFragment<SendCommentContact.Presenter> implements SendCommentContact.View, View.OnClickListener, OrderCommentHelperCallback {
    /**
     * The params are stored on the new instance, not in fragment arguments, so they survive
     * recreation only through onZZSaveInstanceState.
     */
    public static SendCommentFragment newInstance(SendCommentParams sendCommentParams) {
        SendCommentFragment instance = new SendCommentFragment();
        instance.sendCommentParams = sendCommentParams;
        return instance;
    }

    /**
     * Replaces the params; the next showFragment or initData reads the new values.
     */
    public void setRequireParams(SendCommentParams params) {
        this.sendCommentParams = params;
    }

    protected View rootView;
    protected EditText commentEdit;
    protected TextView commentSubmitBtn;
    protected LinearLayout commentSubmitLayout;
    private SendCommentParams sendCommentParams;//父界面的参数
    private Comment replyComment;//被回复的评论
    private SendCommentCallback callback;
    /**
     * Set at the end of initView; showFragment does nothing until then.
     */
    private boolean viewInitialized = false;
    protected View cameraView;
    protected GridView gridView;
    private OrderCommentViewHelper<SendCommentParams> viewHelper;

    public Comment getReplyComment() {
        return replyComment;
    }

    /**
     * A non-null reply comment makes initData show a reply hint with that author's name; null
     * brings back the plain or order hint on the next initData.
     */
    public void setReplyComment(Comment replyComment) {
        this.replyComment = replyComment;
    }

    public void setCallback(SendCommentCallback callback) {
        this.callback = callback;
    }

    public SendCommentCallback getCallback() {
        return callback;
    }


    /**
     * Saves the keyboard choice in the shared params and reruns initData, which builds a fresh
     * view helper each time. Does nothing before the fragment is added and its views are
     * initialized.
     */
    public void showFragment(boolean showKeyboard) {
        if (isAdded() && viewInitialized) {
            sendCommentParams.showKeyboard = showKeyboard;
            initData(null);
        }
    }

    /**
     * Only hides the keyboard; the fragment's view stays as it is.
     */
    public void hideFragment() {
        if (isAdded() && commentEdit != null) {
            InputMethodUtils.hideKeyboard(commentEdit);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.biz_show_view_comment_input_submit, null);
        return rootView;
    }

    @Override
    public void initView() {
        // Reads getView(), so this must run after onCreateView has returned the inflated layout.
        rootView = this.getView();
        commentEdit = rootView.findViewById(R.id.biz_show_comment_input_edit);
        commentSubmitBtn = rootView.findViewById(R.id.biz_show_comment_input_btn);
        commentSubmitLayout = rootView.findViewById(R.id.biz_show_comment_input_layout);
        gridView = rootView.findViewById(R.id.biz_show_comment_input_gridview);
        cameraView = rootView.findViewById(R.id.biz_show_comment_input_camera_iv);
        // Camera and grid visibility depend on sendCommentParams, which must already be set here.
        initOrderCommentView();
        viewInitialized = true;
    }

    @Override
    public void setListener() {
        super.setListener();
        commentSubmitBtn.setOnClickListener(this);
        // The submit button is re-evaluated after every edit.
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setConfirmEnable(s);
            }
        });
        // Keyboard visibility is watched on the host activity. When the keyboard hides, the edit
        // box loses focus, which triggers the focus listener set in initData.
        KeyboardChangeListener listener = new KeyboardChangeListener(this.getContainerActivity());
        listener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                if (LogUtils.DEBUG) {
                    LogUtils.d("SendCommentFragment键盘状态:" + isShow + "===keyboardHeight:" + keyboardHeight);
                }
                if (!isShow) {
                    commentEdit.clearFocus();

                }
                // The callback is optional; when set, it receives every keyboard change along with
                // the keyboard height.
                if (callback != null) {
                    callback.onKeyboardChange(isShow, keyboardHeight);
                }
            }
        });
    }

    /**
     * Enabled when the box holds any character, spaces included, or at least one photo is
     * selected. For example, "  " with no photos enables the button, but onClick then sends
     * nothing after trimming.
     */
    private void setConfirmEnable(CharSequence s) {
        boolean isEnable = false;
        if ((s != null && s.length() > 0) || (photos != null && photos.size() > 0)) {
            isEnable = true;
        }

        if (isEnable) {
            commentSubmitBtn.setAlpha(1);
            commentSubmitBtn.setEnabled(true);
        } else {
            commentSubmitBtn.setAlpha(0.5f);
            commentSubmitBtn.setEnabled(false);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Runs on every call and replaces any earlier helper with one built from the current views
        // and params.
        createOrderCommentViewHelper();

        if (commentEdit == null) {
            return;
        }
        // Strings come from the proxy's context, not the fragment's own.
        Context context = ProxyFactory.getProxy().getContext();
        //回复某条评论
        if (replyComment != null) {
            // A missing user name becomes an empty string so the format still succeeds.
            String userName = replyComment.userName == null ? "" : replyComment.userName;
            String format = String.format(context.getString(R.string.biz_show_comment_reply_name), userName);
            commentEdit.setHint(format);
        } else {
            // In order-comment mode both the hint and the button switch to the share-order
            // strings; in reply mode the button text is left as it was.
            boolean enableOrderComment = sendCommentParams.enableOrderComment;
            commentEdit.setHint(context.getString(enableOrderComment ? R.string.biz_show_comment_share_order_hint : R.string.biz_show_comment_hint));
            commentSubmitBtn.setText(enableOrderComment ? R.string.biz_show_comment_share_order : R.string.biz_show_confirm);
        }
        setConfirmEnable(commentEdit.getText());
        // Focus is requested before showing the keyboard so that the keyboard opens for this box.
        if (sendCommentParams.showKeyboard) {
            commentEdit.requestFocus();
            InputMethodUtils.showKeyboard(commentEdit);
        } else {
            InputMethodUtils.hideKeyboard(commentEdit);
        }

        // Losing focus hides the keyboard through hideFragment; each initData call replaces the
        // previous listener.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                VdsAgent.onFocusChange(this, v, hasFocus);
                LogUtils.d("hasFocus: " + hasFocus);
                if (!hasFocus) {
                    hideFragment();
                }
            }
        });

    }

    private void createOrderCommentViewHelper() {
        OrderCommentHelperParams params = new OrderCommentHelperParams();
        params.activity = getContainerActivity();
        params.fragment = this;
        params.presenter = getPresenter();
        params.paramsType = sendCommentParams;
        params.enableFirstSelect = false;
        params.gridview = gridView;
        params.commentContentEt = commentEdit;
        params.selectPhotoView = cameraView;
        params.enableOrderComment = sendCommentParams.enableOrderComment;//分享订单晒图
        // The helper holds this fragment only through a weak reference as its callback.
        params.callback = new WeakReference<>(this);

        viewHelper = new OrderCommentViewHelper<>(params);
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Reads back both values that onZZSaveInstanceState writes, under the same keys.
        replyComment = savedInstanceState.getParcelable("replyComment");
        sendCommentParams = savedInstanceState.getParcelable("sendCommentParams");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putParcelable("replyComment", replyComment);
        outState.putParcelable("sendCommentParams", sendCommentParams);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.biz_show_comment_input_btn) {
            // In order-comment mode the helper handles submission; otherwise the trimmed text goes
            // to the presenter.
            if (sendCommentParams.enableOrderComment) {
                if (viewHelper != null) {
                    viewHelper.confirmCommentOrder();
                }
            } else {
                String commentText = commentEdit.getText().toString();
                //去掉前后两部分的空格
                if (commentText != null) {
                    commentText = commentText.trim();
                }

                // "  hi " is sent as "hi", while "   " sends nothing and leaves the keyboard open.
                if (!TextUtils.isEmpty(commentText)) {
                    InputMethodUtils.hideKeyboard(commentEdit);
                    getPresenter().sendComment(sendCommentParams, replyComment, commentText);
                }
            }
        }
        // Click tracking runs after the handling above, for every click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onSendCommentCompleted(Comment comment, String outline) {
        // The box is cleared whether the send succeeded or not.
        commentEdit.setText(null);
        if (comment != null) {
            ToastUtils.showToast(ProxyFactory.getProxy().getContext(), R.string.biz_show_comment_send_success, true, Toast.LENGTH_SHORT);
        } else {
            Context context = ProxyFactory.getProxy().getContext();
            // Uses the given reason when there is one; otherwise a generic failure string.
            String msg = StringUtils.isEmpty(outline) ? context.getString(R.string.biz_show_comment_send_fail) : outline;
            ToastUtils.showToast(context, msg, false);
        }
    }

    private void initOrderCommentView() {
        // The camera view and the photo grid are shown or hidden together, and each visibility
        // change is also reported to VdsAgent.
        if (sendCommentParams.enableOrderComment) {
            cameraView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cameraView, View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(gridView, View.VISIBLE);
        } else {
            cameraView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(cameraView, View.GONE);
            gridView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(gridView, View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so that photo picker responses reach the helper.
        if (viewHelper != null) {
            viewHelper.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onUploadStart(Photo photo) {
        LogUtils.d();
        if (viewHelper != null) {
            viewHelper.onUploadStart(photo);
        }
    }

    @Override
    public void onUploadProgress(UploadFile file, float progress) {
        if (viewHelper != null) {
            viewHelper.onUploadProgress(file, progress);
        }
    }

    @Override
    public void onUploadComplete(List<Photo> photos) {
        LogUtils.d();
        if (viewHelper != null) {
            viewHelper.onUploadComplete(photos);
        }
    }

    /**
     * Latest photo list from the helper; it is null until onPhotoCountChanged first runs, which
     * counts as no photos.
     */
    private List<Photo> photos;

    @Override
    public void onPhotoCountChanged(List<Photo> photos) {
        // The list is kept so that setConfirmEnable can count photos alongside the typed text.
        this.photos = photos;
        setConfirmEnable(commentEdit.getText());
    }

    @Override
    public void onConfirmCommentOrderComplete(boolean success, String message) {
        if (success) {
            // After a successful order submission the flag is cleared in the shared params and the
            // photo views are hidden, so later clicks send plain comments.
            sendCommentParams.enableOrderComment = false;
            initOrderCommentView();
        }
    }

    @Override
    public void showLoading() {
        showDismissLoading(true);
    }

    @Override
    public void dismissLoading() {
        showDismissLoading(false);
    }

    private void showDismissLoading(boolean show) {
        // Loading is delegated only to a GoodsNewCommentFragment parent; under any other parent
        // these calls do nothing.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof GoodsNewCommentFragment) {
            if (show) {
                ((GoodsNewCommentFragment) parentFragment).showLoading();
            } else {
                ((GoodsNewCommentFragment) parentFragment).dismissLoading();
            }
        }
    }
}
