/*
 * Turns a server response into Message rows for one tab: it reads the "rows" array, parses each
 * non-empty entry with fastjson, derives isUnRead from status 0, and stamps the tab type and its
 * layout on each item. Empty or unparsable input gives an empty list.
 */
package com.obvono.biz.account.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obvono.biz.account.R;
import com.obvono.lib.network.reformer.ZZNetDataReformer;
import com.obvono.lib.utils.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMessageReformer implements ZZNetDataReformer<Message> {

    List<Message> mWrapperList;
    int mType;

    public MyMessageReformer(int type) {
        mType = type;
    }

    @Override
    public List<Message> reformData(String data) {
        // A new list on each call; if an entry throws partway, the rows parsed before it are still
        // returned.
        mWrapperList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(data)) {
                return mWrapperList;
            }

            final JSONObject jsonObject = JSON.parseObject(data);
            if (jsonObject == null) {
                return mWrapperList;
            }

            final JSONArray jsonArray = jsonObject.getJSONArray("rows");
            if (jsonArray == null || jsonArray.isEmpty()) {
                return mWrapperList;
            }

            for (int i = 0; i < jsonArray.size(); i++) {
                final String itemJson = jsonArray.getString(i);
                if (TextUtils.isEmpty(itemJson)) {
                    continue;
                }

                Message item = JSON.parseObject(itemJson, Message.class);
                if (item != null) {
                    item.isUnRead = item.status == 0;
                    item.initFields();
                    item.setMsgType(mType);
                    // Example: mType 101, Type.SYSTEM, gets the sys layout; 102 or any other value
                    // gets the me layout, each with maxColumn 1.
                    item.option.itemType(mType == MessageFragment.Type.SYSTEM ?
                            R.layout.biz_account_item_msg_sys : R.layout.biz_account_item_msg_me).maxColumn(1);
                    mWrapperList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mWrapperList;
    }
}
