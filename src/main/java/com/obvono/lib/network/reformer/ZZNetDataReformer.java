/*
 * Declares a converter that turns a JSON response string into a typed list.
 */
package com.obvono.lib.network.reformer;

import java.util.List;

/**
 * 网络返回JSON数据格式改造器
 */
public interface ZZNetDataReformer<T> {

    List<T> reformData(String jsonString);

}
