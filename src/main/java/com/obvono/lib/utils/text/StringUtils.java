package com.obvono.lib.utils.text;

import android.net.Uri;

import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.number.NumberUtils;
import com.obvono.lib.utils.utils.ZZUrlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具
 *
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    public static boolean isBlank(String string) {
        return !isNotBlank(string);
    }

    public static boolean isNotBlank(String string) {
        // trim() drops leading and trailing characters up to ' ', so "  \t" counts as blank and
        // null is blank too.
        return string != null && string.trim().length() > 0;
    }

    /**
     * 格式话价格数字
     *
     * @param number 数字
     * @return 返回格式化之后的结果
     */
    public static String formateDouble(double number) {
        return NumberUtils.getPrice(number);
    }

    /**
     * 追加多个字符串
     *
     * @param strings 字符串集合
     * @return 返回追加结果
     */
    public static String append(String... strings) {
        // No arguments gives null rather than "". A null element is appended as the text "null".
        if (strings != null && strings.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (String string : strings) {
                builder.append(string);
            }
            String result = builder.toString();
            builder.setLength(0);
            return result;
        }
        return null;
    }

    /**
     * 匹配出参数
     *
     * @param query 查询数据
     * @param name  需要取得数据
     * @return 返回匹配到的数据
     */
    public static String findText(String query, String name) {
        // Captures the value after "name=" up to the next '&' or the end of the text. For
        // "a=1&name=b%20c" and name "name" the result is "b c", and "name=&x=1" gives "".
        Pattern patternStr = Pattern.compile("" + name + "=([^&]*)(&|$)");
        Matcher matcher = patternStr.matcher(query);
        // Only the first match is used, because the loop returns on its first pass. Null is
        // returned when the name never appears.
        while (matcher.find()) {
            if (matcher.groupCount() >= 2) {
                String storeId = matcher.group(1);
                if (storeId != null) {
                    try {
                        // '+' becomes a space and %XX sequences are read as UTF-8 bytes. If the
                        // charset or a malformed % sequence is rejected, the raw value is returned.
                        storeId = URLDecoder.decode(storeId, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                return storeId;
            }
        }
        return null;
    }

    /**
     * 验证密码
     *
     * @param pwd 输入的密码
     * @return 返回验证结果
     */
    public static String matchPwd(String pwd) {
        // The anchors make the whole input match 6 to 12 ASCII letters or digits, so "abc123" is
        // returned unchanged while "abc12" or "abc_123" give null.
        Pattern patternStr = Pattern.compile("^[a-zA-Z0-9]{6,12}+$");
        Matcher matcher = patternStr.matcher(pwd);
        if (matcher.find()) {
            String group = matcher.group();
            return group;
        }
        return null;
    }

    /**
     * 取得Url中路径的最后一段，去掉.html后缀及第一个下划线之后的部分，比如/item/300052_1.html 则为300052.
     */
    public static String urlPathLastValue(String text) {
        Uri uri = Uri.parse(text);
        if (uri != null) {
            String path = uri.getPath();
            if (path != null) {
                int start = path.lastIndexOf("/");
                // A path that ends in '/' has nothing after the last slash, so "/item/" yields
                // null.
                if (start != -1 && start + 1 < path.length()) {
                    String lastPath = path.substring(start + 1, path.length());
                    if (lastPath != null) {
                        // The .html suffix is removed before the cut at '_'. For example
                        // "300052_1_12_123.html" becomes "300052_1_12_123" and then "300052", and
                        // "3z0005x2" has neither part and is returned as is.
                        if (lastPath.endsWith(".html")) {
                            lastPath = lastPath.replace(".html", "");
                        }
                        int indexOf = lastPath.indexOf("_");
                        if (indexOf != -1) {
                            lastPath = lastPath.substring(0, indexOf);
                        }
                        return lastPath;
                    }
                }
            }
        }
        return null;
    }

    private static String pathLastValue(String query) {
        //用于取得/item/354423234中最后一个数字："\\d+$"。 ^匹配开头，$-匹配结尾。\\d匹配数字。+匹配一个或多个。String.matches()只能从头开始，即受^影响。
        String pattern0 = "\\d+$";
        Pattern p = Pattern.compile(pattern0);
        Matcher matcher = p.matcher(query);
        // Null is returned when the text does not end in a digit, for example "/item/abc".
        if (matcher.find()) {
            String group = matcher.group();
            return group;
        }
        return null;
    }

    /**
     * 匹配MD5（32位）
     */
    public static String findMD5(String query) {
        // Any lowercase letter is accepted, not only hex digits. On a longer run the first 32
        // characters are returned.
        Pattern patternStr = Pattern.compile("[a-z0-9]{32}");
        Matcher matcher = patternStr.matcher(query);
        if (matcher.find()) {
            String group = matcher.group();
            return group;
        }
        return null;
    }

    /**
     * 取得Url
     */
    public static String findUrl(String query) {
        String regex = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";

        Pattern pattern = Pattern.compile(regex);

        Matcher matcher = pattern.matcher(query);

        if (matcher.find()) {
            String path = matcher.group();
            return path;
        }
        return null;
    }

    /**
     * 判断路径是否为startWith后跟数字（可带_数字和.html），例如/item/32848363，startWith需以/结尾，如"/item/"
     */
    public static boolean findUrlPathEndNumberWithoutSlash(Uri uri,
                                                           String startWith) {
        // startWith goes into the regex verbatim and is anchored at the start of the path. With
        // "/item/", "/item/300052", "/item/300052_1_2" and "/item/300052.html" all match.
        String regex = append("^", startWith, "\\d+(_\\d+){0,}(.html){0,1}$");
        if (LogUtils.DEBUG) {
            LogUtils.d("regex:" + regex);
        }
        if (uri != null) {
            String path = uri.getPath();
            if (path != null) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(path);
                if (matcher.find()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是指定的二级路径，例如/marketing/10，判断是否是在marketing下面的二级，可以调用如下函数：
     * findUrlPathTwoLevel(uri, "/marketing/");
     */
    public static boolean findUrlPathTwoLevel(Uri uri, String startWith) {
        // [1-9] forbids a leading zero, so with "/marketing/" the path "/marketing/10" matches
        // while "/marketing/0" and "/marketing/010" do not. Nothing may follow the number.
        String regex = append("^", startWith, "[1-9]\\d*$");
        if (LogUtils.DEBUG) {
            LogUtils.d("regex:" + regex);
        }
        if (uri != null) {
            String path = uri.getPath();
            if (path != null) {
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(path);
                if (matcher.find()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断路径是否为startWith后跟数字，例如/item/32848363，可以调用如下方法：
     * findUrlPathEndNumber(uri, "/item");
     */
    public static boolean findUrlPathEndNumber(Uri uri, String startWith) {
        // The slash is added so that "/item" and "/item/" behave the same. startWith must not be
        // null.
        if (!startWith.endsWith("/")) startWith += "/";
        return findUrlPathEndNumberWithoutSlash(uri, startWith);
    }

    /**
     * 取得地址栏参数
     *
     * @param url 地址
     * @return 返回解析结果
     */
    public static Map<String, String> getQueryParams(String url) {
        if (isEmpty(url)) {
            return null;
        }
        int start = url.indexOf("?");
        String query = null;
        // A '?' at index 0 or as the last character gives no query, and the method then returns
        // null. A URL with a query always gets a map, which may be empty.
        if (start > 0 && start + 1 < url.length()) {
            query = url.substring(start + 1, url.length());
        }

        if (query != null) {
            Map<String, String> map = new HashMap<String, String>();
            String[] querys = query.split("&");
            if (querys != null && querys.length > 0) {
                for (String string : querys) {
                    // Pairs are added in order, so a repeated key keeps its last value.
                    appendKeyValue(string, map);
                }
            } else {
                appendKeyValue(query, map);
            }

            return map;
        }

        return null;
    }

    /**
     * 追加参数
     *
     * @param string 参数之和
     * @param map    参数的key
     */
    public static void appendKeyValue(String string, Map<String, String> map) {
        int equalIndex = string.indexOf("=");
        String key = null;
        String value = null;

        // The split is at the first '=', so "k=a=b" stores "a=b". Pairs with an empty key, a
        // missing '=' or an empty value such as "y=" are skipped.
        if (equalIndex > 0 && equalIndex + 1 < string.length()) {
            key = string.substring(0, equalIndex);
            value = string.substring(equalIndex + 1, string.length());
        }
        if (key != null && value != null) {
            try {
                // Only the value is decoded; the key is stored raw. If decoding throws, the
                // exception is caught before put, so the pair is dropped.
                map.put(key, URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 追加地址参数
     *
     * @param url   链接地址
     * @param name  参数名称
     * @param value 参数值
     * @return 返回追加结果
     */
    public static String appendParams(String url, String name, String value) {
        if (isEmpty(url)) {
            return null;
        }
        // name and value are appended without encoding. "u?a=1" with ("b","2") gives "u?a=1&b=2",
        // and "u" gives "u?b=2".
        if (url.contains("?")) {
            return append(url, "&", name, "=", value);
        } else {
            return append(url, "?", name, "=", value);
        }
    }

    /**
     * 将文本中的unicode转义序列（\\uXXXX）转换为字符
     *
     * @param str 原始文件
     * @return 转码之后的结果
     */
    public static String unicodeStr2String(String str) {
        int start = 0;
        int end = 0;
        final StringBuilder buffer = new StringBuilder();
        int srcLen = str.length();
        Pattern pattern = Pattern.compile("\\\\u[a-f0-9A-F]{1,4}");
        Matcher matcher = pattern.matcher(str);
        String escape = null;
        while (matcher.find()) {
            escape = matcher.group();
            String decoded = unicode2String(escape);
            // The search starts at the end of the previous escape, so each match is found where
            // the matcher found it. The text before it is copied unchanged.
            end = str.indexOf(escape, start);
            buffer.append(str.substring(start, end));
            buffer.append(decoded);
            start = end + escape.length();
        }
        buffer.append(str.substring(start, srcLen));
        return buffer.toString();
    }

    /**
     * 将每个字符转换为\\uXXXX形式的unicode转义序列
     */
    public static String string2Unicode(String msg) {
        StringBuilder builder = new StringBuilder();
        char[] utfBytes = msg.toCharArray();
        String unicodeBytes = null;
        for (int i = 0; i < msg.length(); i++) {
            builder.append("\\u");
            String hexB = Integer.toHexString(utfBytes[i]);
            if (hexB.length() < 4) {
                int count = 4 - hexB.length();
                for (int j = 0; j < count; j++) {
                    builder.append("0");
                }
            }
            builder.append(hexB);
        }

        unicodeBytes = builder.toString();

        return unicodeBytes;
    }

    /**
     * 将\\uXXXX形式的转义序列解析为字符
     */
    private static String unicode2String(String hex) {
        StringBuffer sb = new StringBuffer();
        String[] hexs = hex.split("\\\\u");
        for (int i = 1; i < hexs.length; i++) {
            int data = Integer.parseInt(hexs[i], 16);
            sb.append((char) data);
        }
        return sb.toString();
    }

    /**
     * Prints urlPathLastValue for sample item URLs. The expected outputs are "3z0005x2", then
     * "300052" three times.
     */
    public static void main(String[] args) {
        //拼接出URL
        String url1 = ZZUrlUtils.getWapUrl("/item" + "/" + "3z0005x2");
        System.out.println(urlPathLastValue(url1));

        url1 = ZZUrlUtils.getWapUrl("/item" + "/" + "300052" + ".html");
        System.out.println(urlPathLastValue(url1));
        url1 = ZZUrlUtils.getWapUrl("/item" + "/" + "300052_1" + ".html");
        System.out.println(urlPathLastValue(url1));
        url1 = ZZUrlUtils.getWapUrl("/item" + "/" + "300052_1_12_123" + ".html");
        System.out.println(urlPathLastValue(url1));
    }
}
