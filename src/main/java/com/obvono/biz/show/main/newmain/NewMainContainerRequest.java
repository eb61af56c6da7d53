/*
 * Loads the main screen's tab list, either by an HTTP GET to the tab list endpoint or from a
 * bundled assets JSON file, and parses its "data" array into NewMainContainer objects. On the
 * network path, fetchTabDatas sends the request, and the network layer calls onDidCompleted, which
 * routes by request flag to handleTabDataApi. Both paths end in callCallback, which notifies the
 * weakly held Callback and posts a NewMainContainerEvent on the default EventBus. The tabDataApi
 * field is shared by fetchTabDatas, the network callbacks and recycle.
 */
package com.obvono.biz.show.main.newmain;

import android.content.res.AssetManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.resource.unreadmsg.StartAdHandler;
import com.obvono.biz.resource.unreadmsg.entity.AppRouterConfig;
import com.obvono.biz.show.common.constant.ShowApi;
import com.obvono.lib.network.core.ZZNet;
import com.obvono.lib.network.core.ZZNetCallback;
import com.obvono.lib.network.entity.ZZNetErrorType;
import com.obvono.lib.network.entity.ZZNetRequestType;
import com.obvono.lib.network.entity.ZZNetResponse;
import com.obvono.lib.proxy.ProxyFactory;
import com.obvono.lib.utils.text.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewMainContainerRequest implements ZZNetCallback {

    public interface Callback {
        void onFetchTabDatasCompleted(ZZNetErrorType netErrorType, ArrayList<NewMainContainer> tabDatas);
    }

    /**
     * Held weakly so a pending request does not keep the listener alive. It is null when the
     * no-argument constructor is used, so results then reach listeners only through EventBus.
     */
    private WeakReference<Callback> weakCallback;

    public NewMainContainerRequest(Callback callback) {
        this.weakCallback = new WeakReference<>(callback);
    }

    public NewMainContainerRequest() {
    }

    /**
     * Cancels and releases the latest request; does nothing if fetchTabDatas was never called.
     */
    public void recycle() {
        if (tabDataApi != null) {
            tabDataApi.cancelRequest();
            tabDataApi.recycle();
        }
    }

    @Override
    public boolean paramsForApi(ZZNet api, Map<String, String> params) {
        // Returns true only for this class's tab request, and adds no parameters to it.
        if (api.isFlagEqual(tabDataApi)) {
            return true;
        }
        return false;
    }

    @Override
    public void onWillStart(ZZNet api) {

    }

    @Override
    public void onDidCompleted(ZZNet api, ZZNetResponse response) {
        // Matching by flag makes this ignore responses from any other request that uses this
        // callback.
        if (api.isFlagEqual(tabDataApi)) {
            handleTabDataApi(api, response);
        }
    }

    /**
     * Replaced on each fetchTabDatas call, so recycle reaches only the most recent request.
     */
    private ZZNet tabDataApi;

    public void fetchTabDatas() {
        tabDataApi = new ZZNet.Builder()
                .url(ShowApi.getHttpApiUrl("/app/tabList"))
                .requestType(ZZNetRequestType.HttpGet)
                .requestFlag("tabDataApi")
                .callback(this)
                .build();
        tabDataApi.sendRequest();
    }

    private void handleTabDataApi(ZZNet api, ZZNetResponse response) {
        // Stays null on a network error, a parse failure or a missing "data" field. The callback
        // still fires with the response's error type, so a Success type can arrive with a null
        // list.
        ArrayList<NewMainContainer> tabDatas = null;
        if (response.errorType == ZZNetErrorType.Success) {
            try {
                JSONObject jsonObj = JSON.parseObject(response.rawString);
                if(jsonObj != null){
                    String data = jsonObj.getString("data");
                    // keyConfigs is handed on both as a parsed object and as its raw string,
                    // before "data" is checked.
                    AppRouterConfig keyConfigs = jsonObj.getObject("keyConfigs", AppRouterConfig.class);
                    String keyConfigsTemp = jsonObj.getString("keyConfigs");
                    StartAdHandler.setAppRouterConfig(keyConfigs,keyConfigsTemp);
                    if (data != null) {
                        tabDatas = (ArrayList<NewMainContainer>) JSON.parseArray(data, NewMainContainer.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        callCallback(response.errorType, tabDatas);
    }

    private void callCallback(ZZNetErrorType netErrorType, ArrayList<NewMainContainer> tabDatas) {
        if (weakCallback != null) {
            Callback callback = weakCallback.get();
            if (callback != null) {
                callback.onFetchTabDatasCompleted(netErrorType, tabDatas);
            }
        }
        // Posted even when no Callback was registered or it has already been collected.
        EventBus.getDefault().post(new NewMainContainerEvent(netErrorType, tabDatas));
    }

    /**
     * Unlike the network path, this notifies listeners only when the asset yields a non-empty
     * list, always with Success, and it does not read keyConfigs.
     */
    public void fetchTabDatasFromAssets() {
        String jsonFileContent = readJsonFromAssets();
        if (StringUtils.isNotEmpty(jsonFileContent)) {
            ArrayList<NewMainContainer> tabDatas = null;
            try {
                JSONObject jsonObj = JSON.parseObject(jsonFileContent);
                if(jsonObj != null){
                    String data = jsonObj.getString("data");
                    if (data != null) {
                        tabDatas = (ArrayList<NewMainContainer>) JSON.parseArray(data, NewMainContainer.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (tabDatas != null && tabDatas.size() > 0) {
                callCallback(ZZNetErrorType.Success, tabDatas);
            }
        }
    }

    private String readJsonFromAssets() {
        AssetManager am = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            am = ProxyFactory.getContext().getAssets();
            reader = new BufferedReader(new InputStreamReader(am.open("tablist.json")));

            String line = null;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, which keeps the JSON parseable but drops
                // the newlines.
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns whatever was read before a failure, or an empty string if the asset could not be
        // opened.
        return sb.toString();
    }

}
