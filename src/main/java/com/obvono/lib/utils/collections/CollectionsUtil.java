package com.obvono.lib.utils.collections;

import com.obvono.lib.utils.text.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 有关于集合操作的工具类
 */
public class CollectionsUtil {

    /**
     * 判断一个列表不为空并且里面有元素存在
     *
     * @param list 所要判断的列表
     * @return 如果列表不为空并且有元素存在则返回true, 否则返回false
     */
    public static boolean isListNotBlank(List list) {
        return list != null && list.size() > 0;
    }

    /**
     * 判断一个列表为空并且里面没有元素存在
     *
     * @param list 所要判断的列表
     * @return 如果列表为空并且没有元素存在则返回true, 否则返回false
     */
    public static boolean isListBlank(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * 判断list是否是非空集合
     *
     * @param collection list集合
     * @return 如果集合非空返回true, 否则返回false
     */
    public static boolean isNotEmpty(List collection) {
        // Same result as isListNotBlank; a null list counts as empty.
        return collection != null && !collection.isEmpty();
    }


    /**
     * 获取列表的一个元素
     * 如果列表本身为空, 或者所给定的索引超出了列表的区间, 则会返回null
     *
     * @param collection 列表集合
     * @param index      索引值(从0开始)
     * @param <T>        范型
     * @return 列表里对应索引的元素
     */
    public static <T> T getItem(List<T> collection, int index) {
        // The index is range-checked first, so a negative or too large index gives null instead of
        // throwing; a stored null element also gives null.
        if (isNotEmpty(collection) && index >= 0 && index < collection.size()) {
            return collection.get(index);
        } else {
            return null;
        }
    }

    /**
     * 获取列表的尺寸, 如果列表本身不存在, 则会返回0
     *
     * @param collection 列表
     * @param <T>        范型
     * @return 列表的尺寸
     */
    public static <T> int getSize(List<T> collection) {
        // A null list counts as size 0.
        if (isNotEmpty(collection)) {
            return collection.size();
        }
        return 0;
    }

    /**
     * 判断列表不为空并且所给定的位置在列表的合法范围
     *
     * @param collection 列表集合
     * @param position   所给定的位置
     * @return True ：列表不为空并且所给定的位置在列表的合法范围
     */
    public static boolean isNotEmptyAndCurrentSize(List collection, int position) {
        // Same range test as getItem, without reading the element.
        if (CollectionsUtil.isNotEmpty(collection)) {
            int size = collection.size();
            if (position >= 0 && position < size) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将一个集合字符串转化为SET <br/>
     * format: [aaa,bbb,ccc,ddd,eee,fff] --> [aaa,bbb,ccc,ddd,eee,fff]
     *
     * @param arraysStr 形同: [aaa,bbb,ccc,ddd,eee,fff]
     */
    public static HashSet<String> parseStrSetFromStr(String arraysStr) {
        // Never returns null; blank input gives an empty set.
        HashSet<String> strs = new HashSet<>();
        if (StringUtils.isNotBlank(arraysStr)) {
            // Every bracket is removed, not only the outer pair. Parts are trimmed and duplicates
            // collapse: "[a, b ,a]" gives {a, b}. split drops trailing empty parts, but an inner
            // one such as "a,,b" adds an empty string.
            arraysStr = arraysStr.replace("[", "").replace("]", "");
            String[] results = arraysStr.split(",");
            if (results != null && results.length > 0) {
                for (String s : results) {
                    strs.add(s.trim());
                }
            }
        }
        return strs;
    }


    /**
     * 判断map是否是非空集合
     *
     * @param collection map集合
     * @return 如果集合非空返回true, 否则返回false
     */
    public static boolean isNotEmpty(Map collection) {
        return collection != null && !collection.isEmpty();
    }

}
