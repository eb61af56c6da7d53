/*
 * Runs the two network calls behind the sign-up dialog, sending a code and submitting the sign-up,
 * plus a 60-second resend countdown. Each request is a ZZNet built with this presenter as its
 * callback. paramsForApi and onDidCompleted tell the two requests apart by comparing instances
 * with the stored fields, then read the shared name, phone, code and eventId fields. getValidCode
 * starts the countdown before sending. A Timer task posts a message every second to a Handler that
 * decrements the count and pushes it to the view. stopTimer resets the count to 60 and shows 0,
 * and it runs when a code request fails, when the count runs out and on destroy.
 */
package com.obvono.biz.show.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.lib.mvp.presenter.ZZBasePresenter;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.network.entity.ZZRefreshType;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ApplyActivityPresenter extends ZZBasePresenter<ApplyActivityContact.View>
        implements ApplyActivityContact.Presenter, ZZNetCallback {

    /**
     * Written by both getValidCode and joinActivity; the parameter builder reads whichever value
     * was stored last.
     */
    private String phone;
    private String name;
    private String code;
    private String eventId;

    private ZZNet getValidCodeApi;
    private ZZNet createJoinApi;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * presenter, and each tick's view update runs there.
     */
    private ValidCodeHandler validCodeHandler = new ValidCodeHandler(this);


    @Override
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getValidCodeApi != null) {
            getValidCodeApi.cancelRequest();
            getValidCodeApi.recycle();
        }
        // stopTimer also pushes onSetValidCodeBtn(0) if the view is still reachable.
        stopTimer();

        if(validCodeHandler != null)
        {
            validCodeHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean paramsForApi(ZZNet api, Map<String, String> params) {
        // Matches by instance identity, so a callback is routed by which stored request object it
        // came from; any other instance gets false.
        if (getValidCodeApi != null && getValidCodeApi == api) {
            return paramsForForGetValidCodeApi(params);
        }
        if (createJoinApi != null && createJoinApi == api) {
            return paramsForCreateJoinApi(params);
        }
        return false;
    }

    @Override
    public void onDidCompleted(ZZNet api, ZZNetResponse response) {
        if (getValidCodeApi != null && getValidCodeApi == api) {
            onDidCompletedForGetValidCodeApi(response);
        } else if (createJoinApi != null && createJoinApi == api) {
            onDidCompletedForCreateJoinApi(response);
        }
    }

    @Override
    public void onWillStart(ZZNet api) {

    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    @Override
    public void getValidCode(String phone) {
        // The countdown starts before the request is sent, so the button changes at once; a failed
        // response stops it again.
        startTimer();
        ApplyActivityContact.View view = getWeakView().get();
        if (view != null) {
            view.showLoading();
        }
        this.phone = phone;
        // Each call builds a new ZZNet and replaces the field, so only the newest request's
        // callbacks match it.
        getValidCodeApi = new ZZNet.Builder()
                .url(ShowApi.getHttpApiUrl("/app/event/sendCode"))
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .build();
        getValidCodeApi.sendRequest();
    }

    private boolean paramsForForGetValidCodeApi(Map<String, String> params) {
        // Both values must be present, so setEventId has to have run before a code is requested.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(phone)) {
            return false;
        }
        params.put("eventId", this.eventId);
        params.put("phone", this.phone);
        return true;
    }

    private void onDidCompletedForGetValidCodeApi(final ZZNetResponse response) {
        final ApplyActivityContact.View view = getWeakView().get();
        if (view != null) {
            final boolean success = (response.errorType == ZZNetErrorType.Success);
            final String errorMsg = response.errorMsg;
            view.onGetValidCodeCompleted(success, errorMsg);
            // The view is updated first. On failure, stopTimer then resets the button with a 0
            // tick.
            view.dismissLoading();
        }
        if (response.errorType != ZZNetErrorType.Success) {
            stopTimer();
        }
    }

    private void startTimer() {
        // Stopping first cancels any earlier timer and resets the count to 60, so repeated
        // requests restart the countdown from 60.
        stopTimer();
        timer = new Timer();
        timerTask = new ValidCodeTask(this.validCodeHandler);
        // Zero delay and a 1000 ms period make the first tick immediate, showing 59 right away,
        // then one less each second until 0 about 59 seconds later.
        timer.schedule(timerTask, 0, 1000);
    }

    private void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
        }
        // Dropping queued messages keeps ticks already posted by a cancelled timer from
        // decrementing the reset count.
        if (this.validCodeHandler != null) {
            this.validCodeHandler.removeCallbacksAndMessages(null);
            this.validCodeHandler.resetTotalCount();
        }
        ApplyActivityContact.View view = getWeakView().get();
        if(view != null)
        {
            view.onSetValidCodeBtn(0);
        }
    }

    @Override
    public void joinActivity(String name, String phone, String code) {
        final ApplyActivityContact.View view = getWeakView().get();
        if (view != null) {
            view.showLoading();
        }
        this.name = name;
        this.phone = phone;
        this.code = code;
        createJoinApi = new ZZNet.Builder()
                .url(ShowApi.getHttpApiUrl("/app/event/apply"))
                .requestType(ZZNetRequestType.HttpPost)
                .callback(this)
                .refreshType(ZZRefreshType.Loading)
                .build();
        createJoinApi.sendRequest();
    }

    private boolean paramsForCreateJoinApi(Map<String, String> params) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(this.eventId)) {
            return false;
        }
        params.put("name", name);
        params.put("phone", phone);
        // The code is optional and is omitted when null or empty, which matches the fragment
        // sending null for the account's own phone.
        if (!TextUtils.isEmpty(this.code)) {
            params.put("code", this.code);
        }
        params.put("eventId", this.eventId);
        return true;
    }

    private void onDidCompletedForCreateJoinApi(final ZZNetResponse response) {
        final ApplyActivityContact.View view = getWeakView().get();
        if (view != null) {
            final boolean success = (response.errorType == ZZNetErrorType.Success);
            final String errorMsg = response.errorMsg;
            view.onJoinActivityCompleted(success, errorMsg);
            view.dismissLoading();
        }
    }

    @Override
    public void initData() {

    }


    /**
     * Runs on the Timer's background thread and only posts an empty message, so the count and view
     * calls happen on the handler's thread.
     */
    private static class ValidCodeTask extends TimerTask {

        private Handler handler;

        public ValidCodeTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    private static class ValidCodeHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep the presenter alive; ticks arriving after it
         * is collected are ignored.
         */
        private WeakReference<ApplyActivityPresenter> weakPresenter;
        /**
         * Seconds left before a new code may be requested, starting from 60.
         */
        private int totalCount = 60;

        public ValidCodeHandler(ApplyActivityPresenter presenter) {
            this.weakPresenter = new WeakReference<ApplyActivityPresenter>(presenter);
        }

        public void resetTotalCount() {
            totalCount = 60;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ApplyActivityPresenter presenter = weakPresenter.get();
            if (presenter == null) {
                return;
            }
            ApplyActivityContact.View view = presenter.getWeakView().get();
            if (view != null) {
                // The count only moves while the view is reachable. After 60 ticks it reaches 0,
                // and stopTimer resets it to 60 and sends 0 again.
                totalCount--;
                view.onSetValidCodeBtn(totalCount);
                if (totalCount <= 0) {
                    presenter.stopTimer();
                }
            }
        }
    }
}
