/*
 * Shows one tab of the user's messages, system or replies, as chosen by setType, in a refreshable
 * list that the presenter loads. A tap opens the message's target, marks the row read locally at
 * once, and asks the server to mark it read through MessageReadReq, whose callback touches the
 * same row again. The fragment is on EventBus while its view exists; an all-read event makes the
 * presenter clear messages, and onClearSucc then runs the base retry handler.
 */
package com.obvono.biz.account.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvono.biz.account.R;
import com.obvono.biz.account.message.presenter.MessageFragmentContact;
import com.obvono.biz.account.message.viewholder.MsgGroup;
import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.biz.resource.constants.GlobalConstants;
import com.obvono.biz.resource.constants.ext.OrderExtConstants;
import com.obvono.biz.resource.constants.ext.ShowExtConstants;
import com.obvono.biz.resource.dispatcher.PushMsgType;
import com.obvono.biz.resource.dispatcher.ZZUIBusDispatcher;
import com.obvono.biz.resource.ui.refresh.ZZBaseSmartRefreshFragment;
import com.obvono.lib.list.item.ZZBaseAdapter;
import com.obvono.lib.list.item.ZZBaseItemGroup;
import com.obvono.lib.list.item.ZZItemClickListener;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZRefreshType;
import com.obvono.lib.proxy.AppContextUtil;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description：消息首页
 */

public class MessageFragment extends ZZBaseSmartRefreshFragment<Message, MessageFragmentContact.Presenter> implements MessageFragmentContact.View, ZZItemClickListener,
        MessageReadReq.MsgReadResponse {
    /**
     * Tab type, Type.SYSTEM or Type.REPLAY_ME; it picks the click routing and survives
     * instance-state save and restore under the key "mType".
     */
    private int mType;
    /**
     * Adapter position of the last tapped row, read by updateReadItem both right after the tap and
     * when the server's read reply arrives.
     */
    private int mCurrentClickPos;

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getErrorText() {
        return null;
    }

    @Override
    protected int getErrorImage() {
        return R.drawable.biz_account_empty_msg;
    }

    @Override
    public void initView() {
        super.initView();
        // Each layout here must match an itemType that MyMessageReformer puts on a Message: sys
        // for the system tab, me for the other.
        int[][] adapterTypesArray = new int[][]{
                {R.layout.biz_account_item_msg_sys, 1},
                {R.layout.biz_account_item_msg_me, 1}
        };
        final ZZBaseItemGroup[] groups = new ZZBaseItemGroup[]{
                new MsgGroup(adapterTypesArray)
        };

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppContextUtil.getContext()));
        adapter = new ZZBaseAdapter<>(getContainerActivity(), this, allDatas, groups);
        recyclerView.setAdapter(adapter);

        refreshLayout.enableLoadMore();
        setErrorViewPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.biz_res_error_view_embed_padding));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadMsgData();
    }

    private void loadMsgData() {
        // The presenter is given this tab's type before the first fetch is prepared.
        getPresenter().setType(mType);
        prepareFetchFirstData();
    }

    @Override
    public void onDidCompleted(ZZNetErrorType errorType, ZZRefreshType type, List<Message> datas, List<Message> allDatas, int code) {
        super.onDidCompleted(errorType, type, datas, allDatas, code);
    }

    @Override
    public void onZZRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the type saved by onZZSaveInstanceState; setType is called by MessageAdapter
        // when it builds the tabs, not on recreation.
        mType = savedInstanceState.getInt("mType");
    }

    @Override
    public void onZZSaveInstanceState(Bundle outState) {
        outState.putInt("mType", mType);
    }

    /**
     * Routing: resourceType 4 opens contentObj.htmlUrl as a web page on either tab; otherwise the
     * system tab goes through goSysMsg and the reply tab parses entityRef for goUserMsg. Example:
     * an empty resourceType stays 0, so a system message reaches toPush, while a reply with an
     * empty entityRef opens nothing.
     */
    @Override
    public void onItemClickListener(int adapterPosition, int groupViewType, int type, View v) {
        mCurrentClickPos = adapterPosition;

        Message msg = adapter.getItem(adapterPosition);
        if (msg != null) {
            Message.Content msgContent = msg.contentObj;
            if (msgContent != null) {
                // A non-numeric resourceType or entityRef throws NumberFormatException; it is only
                // printed and no page opens.
                try {
                    String resourceType = msgContent.resourceType;
                    int msgType = 0;
                    if (!TextUtils.isEmpty(resourceType)) {
                        msgType = Integer.parseInt(resourceType);
                    }

                    if (msgType == 4) {
                        ZZUIBusDispatcher.gotoWapPage("", BaseAPI.getHttpApiUrl(msgContent.htmlUrl));
                    } else {
                        if (mType == Type.SYSTEM) {
                            goSysMsg(msgType, msgContent);
                        } else {
                            String refType = msgContent.entityRef;
                            if (!TextUtils.isEmpty(refType)) {
                                int resourceTypeId = Integer.parseInt(refType);
                                goUserMsg(resourceTypeId, msgContent.entityRefId);
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Read marking runs after the try, so it happens even when routing failed or opened
        // nothing.
        updateReadItem();
        setUnRead(msg);
    }

    private void goUserMsg(int resourceTypeId, String id) {
        // Types REF_PRESELL and REF_ITEM both open goods detail, but with different extra
        // arguments. Every other type goes to the generic detail page.
        if (resourceTypeId == GlobalConstants.REF_PRESELL) {
            ZZUIBusDispatcher.gotoGoodsDetail(resourceTypeId, id, ShowExtConstants.GOODS_TYPE_COMMENT_PRE, -1);
        } else if (resourceTypeId == GlobalConstants.REF_ITEM) {
            ZZUIBusDispatcher.gotoGoodsDetail(resourceTypeId, id, ShowExtConstants.GOODS_TYPE_COMMENT, 3);
        } else {
            ZZUIBusDispatcher.gotoDetail(resourceTypeId, id);
        }
    }

    /**
     * Routes system messages by type: 1 opens the designer detail for resourceId, 5 and 17 open
     * goods detail with that type, 15 opens an order list chosen by goTo.msgRefType, and any other
     * type hands goTo to toPush.
     */
    private void goSysMsg(int msgType, Message.Content msgContent) {
        if (msgContent == null) {
            return;
        }
        final Message.Content.Goto msgContentGoto = msgContent.goTo;

        String resourceId = msgContent.resourceId;

        if (msgType == 1) {
            ZZUIBusDispatcher.gotoDesignerDetail(resourceId);
        } else if (msgType == 5 || msgType == 17) {
            // 5. 商品, 17 商品
            ZZUIBusDispatcher.gotoGoodsDetail(msgType, resourceId);
        } else if (msgType == 15) {
            // A null goTo opens nothing; a goTo without msgRefType falls back to toPush; a ref
            // type matching none of the four order lists opens nothing.
            if (msgContentGoto != null) {
                String refType = msgContentGoto.msgRefType;
                if (!TextUtils.isEmpty(refType)) {
                    try {
                        int refTypeId = Integer.parseInt(refType);
                        if (refTypeId == PushMsgType.ORDER_LIST_UNPAY.getMsgRefType()) {
                            // 待付款
                            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_NOPAY);
                        } else if (refTypeId == PushMsgType.ORDER_LIST_UNDONE.getMsgRefType()) {
                            // 待收货
                            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_PAYED);
                        } else if (refTypeId == PushMsgType.ORDER_LIST_DONE.getMsgRefType()) {
                            // 已签收
                            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_COMPLETED);

                        } else if (refTypeId == PushMsgType.ORDEROTHER.getMsgRefType()) {
                            // 其他订单
                            ZZUIBusDispatcher.gotoOrderlist(OrderExtConstants.ORDER_TYPE_OTHER);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    toPush(msgContentGoto);
                }
            }
        } else {
            toPush(msgContentGoto);
        }
    }

    /**
     * Passes goTo's ref type, id and string to the dispatcher's generic redirect; a non-numeric
     * msgRefType makes parseInt throw, which is caught and printed, so nothing opens.
     */
    private void toPush(Message.Content.Goto msgContentGoto) {
        if (msgContentGoto == null) {
            return;
        }

        try {
            ZZUIBusDispatcher.handleMsgRediect(Integer.parseInt(msgContentGoto.msgRefType), msgContentGoto.msgRefId, msgContentGoto.msgRefStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置已读
     */
    private void setUnRead(final Message msg) {
        if (msg == null) {
            return;
        }

        // The server request is sent only when the message has an id; its reply comes back to
        // onCompleted.
        String msgId = msg.id;
        if (msgId != null) {
            final MessageReadReq messageReadReq = new MessageReadReq();
            messageReadReq.setLoveResponse(this);
            messageReadReq.setRead(msgId);
        }
    }

    /**
     * On success updateReadItem runs again, but it only changes a row that is still unread, so a
     * row already marked at tap time stays as is.
     */
    @Override
    public void onCompleted(boolean isSuccess) {
        if (isSuccess) {
            // 更新未读状态
            updateReadItem();
        }

        if (LogUtils.DEBUG) {
            LogUtils.d("set unread is success: " + isSuccess);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered as the view is created and unregistered in onDestroyView, so each tab whose
        // view exists receives MessageAllReadEvent.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageAllReadEvent(MessageAllReadEvent event) {
        if (event != null && event.isAllRead) {
            getPresenter().clearAllMsg();
        }
    }

    @Override
    public void onClearSucc() {
        LogUtils.d("全部已读 完成");
        onRetryClickListener();
    }

    /**
     * 更新已读
     */
    private void updateReadItem() {
        // Only the upper bound of mCurrentClickPos is checked. For an unread row,
        // updateRead(false) sets isUnRead false and status 1, and only that row is redrawn.
        if (mCurrentClickPos < adapter.getItemCount()) {
            final Message item = adapter.getItem(mCurrentClickPos);
            final boolean booUnread = item.isUnRead;
            // 未读
            if (booUnread) {
                item.updateRead(!booUnread);
                adapter.notifyItemChanged(mCurrentClickPos);
            }
        }
    }

    /**
     * Tab type constants passed to setType, the presenter and MyMessageReformer; the reformer
     * compares against SYSTEM to choose the sys layout and gives any other value the me layout.
     */
    public static class Type {

        public static final int SYSTEM = 101;

        public static final int REPLAY_ME = 102;
    }
}
