/*
 * Sorts URLs for the app: whether a URL uses the app's own scheme, belongs to the shop's web site
 * or its image host, and which known site page it points to, such as the order lists, cart, order
 * confirm, login or register, cosmo and new-user pages. Most checks parse the string with
 * Uri.parse and first require isObvonoWapUrl, meaning http or https plus a host equal to
 * host_wap_site or one of its subdomains. They then compare the exact path with the constants
 * here. Host comparison treats any two hosts in the site's domain as the same site, while paths
 * must match exactly.
 */
package com.obvono.biz.resource.config;

import android.net.Uri;

import com.obvono.biz.resource.constants.BaseAPI;
import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.StringUtils;

@SuppressWarnings("unused")
public class ZZWapConfigUtils
{
    public static final String continueBuyUrl1 = "https://shop.example/goods?backbuy=itembuy";
    public static final String continueBuyUrl2 = "https://m.shop.example/goods?backbuy=itembuy";
    /**
     * Built once at class load from BaseAPI, so unlike the two fixed variants above it follows the
     * configured base address; goHomeUrl3 is built the same way.
     */
    public static final String continueBuyUrl3 = BaseAPI.getWapUrl("/goods?backbuy=itembuy");
    public static final String goHomeUrl1 = "https://shop.example/?goHome=true";
    public static final String goHomeUrl2 = "https://m.shop.example/?goHome=true";
    public static final String goHomeUrl3 = BaseAPI.getWapUrl("/?goHome=true");
    public static final String url_wap_meiqia = "https://static.meiqia.com/dist/standalone.html?eid=";
    public static final String url_wap_udesk = "https://udesk.shop.example/im_client/?web_plugin_id=";
    private static final String path_wap_login1 = "/login";
    private static final String path_wap_login2 = "/login.html";
    private static final String path_wap_login3 = "/h5/login";
    private static final String path_wap_login4 = "/h5/login.html";
    private static final String path_wap_register1 = "/h5/registe";
    private static final String path_wap_register2 = "/h5/registe.html";
    private static final String path_wap_register3 = "/registe";
    private static final String path_wap_register4 = "/registe.html";

    public static final String scheme_http = "http";
    public static final String scheme_https = "https";
    public static final String scheme_tel = "tel";

    public static final String scheme_app = "obvono-native";
    public static final String host_app = "app";
    public static final String path_app_share = "/share";
    public static final String path_app_open = "/open";
    public static final String path_app_target = "/router";
    public static final String path_app_image = "/image";
    public static final String path_app_login = "/login";
    public static final String path_app_register = "/register";

    public static final String path_app_ordercomment_send = "/order/comment/send";
    public static final String path_app_ordercomment_edit = "/order/comment/edit";
    public static final String path_app_ordercomment_look = "/order/comment/look";
    public static final String path_app_video = "/video";

    public static final String host_wap_site=java.net.URI.create(System.getProperty("obvono.api.base", "https://shop.example")).getHost();
    public static final String host_wap_img = "img.shop.example";

    public static final String path_wap_item = "/item";
    public static final String path_wap_pay_item = "/order/pay"; //付款页
    public static final String path_wap_pay_success = "/orderpay/itempay";//付款完成页
    public static final String path_wap_presell = "/presell";
    public static final String path_wap_pay_presell = "/presell/buy";
    public static final String path_wap_order_list = "/order/";
    public static final String path_wap_order_confirm = "/order/do";
    public static final String path_wap_order_list_noPay = "/order/100";
    public static final String path_wap_order_list_payed = "/order/200";
    public static final String path_wap_order_list_completed = "/order/300";
    public static final String path_wap_order_list_others = "/order/600";
    public static final String path_wap_accountSafty = "/me/accountSafty";
    public static final String path_wap_topic = "/topic/";
    public static final String path_wap_topic2 = "/favoriteboxes/";
    public static final String path_wap_me = "/me";
    public static final String path_wap_cart = "/cart";
    public static final String path_wap_myShow = "/show/myshow";
    public static final String path_wap_forgetpwd = "/user/forgetpwd";

    public static final String path_wap_goodsshelf = "/tags/oneLevelTagList";
    public static final String path_wap_goodsshelf_two1 = "/goods/item";
    public static final String path_wap_goodsshelf_two2 = "/goods_";
    public static final String path_wap_goodsshelf_two3 = "/goods/";

    public static final String path_wap_myMsg = "/messages";
    public static final String path_wap_myFav = "/fav/items";
    public static final String path_wap_myprofile = "/me/editinfo";
    public static final String path_wap_address = "/user/address/manage";
    public static final String path_wap_adrress_edit="/user/address/edit";

    public static final String path_wap_box1 = "/box/html";
    public static final String path_wap_box2 = "/b";

    public static final String path_wap_twolevel_v2 = "/shelves/";
    public static final String path_wap_onelevel_v2 = "/shelf";

    public static final String path_wap_newuser ="/guide/new-user/v1";

    public static final String path_cosmo1 = "/cosmo";
    public static final String path_cosmo2 = "/cosmo/prechoice";
    public static final String path_cosmo_goods_list = "/cosmo/surelist"; // 商品列表页

    /**
     * Accepts either an app-scheme URL or a site web URL. Image-host URLs do not count, because
     * isObvonoWapStaticUrl is not consulted.
     */
    public static boolean isObvonoUrl(String url)
    {
        if (StringUtils.isNotEmpty(url))
        {
            Uri uri = Uri.parse(url);
            if (null != uri)
            {
                if (isObvonoAppUrl(uri))
                {
                    return true;
                }
                if (isObvonoWapUrl(uri))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * uri must not be null. Unlike isObvonoWapUrl(Uri), this method does not check.
     */
    public static boolean isObvonoAppUrl(Uri uri)
    {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (ZZWapConfigUtils.scheme_app.equals(scheme) && ZZWapConfigUtils.host_app.equals(host))
        {
            return true;
        }

        return false;
    }

    public static boolean isObvonoWapUrl(String url)
    {
        if (StringUtils.isNotEmpty(url))
        {
            Uri uri = Uri.parse(url);
            return null != uri ? isObvonoWapUrl(uri) : false;
        }

        return false;
    }

    /**
     * The scheme must be http or https, compared as written in the URL. A URL with no host, such
     * as tel:123 or a relative path, is rejected before the domain check.
     */
    public static boolean isObvonoWapUrl(Uri uri)
    {
        if (null != uri)
        {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (ZZWapConfigUtils.scheme_http.equals(scheme) || ZZWapConfigUtils.scheme_https.equals(scheme))
            {
                if (null != host)
                {
                    if (isWapSiteHost(host))
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private static boolean isWapSiteHost(String host)
    {
        // Matches the site host itself or any subdomain of it. With shop.example, both
        // shop.example and m.shop.example pass, while othershop.example fails because the leading
        // dot is part of the required suffix. The comparison is case-sensitive.
        return ZZWapConfigUtils.host_wap_site.equals(host)
                || host.endsWith("." + ZZWapConfigUtils.host_wap_site);
    }

    /**
     * Unlike isObvonoWapUrl, the image host must match exactly, with no subdomains. uri must not
     * be null, because it is used without a check.
     */
    public static boolean isObvonoWapStaticUrl(Uri uri)
    {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (ZZWapConfigUtils.scheme_http.equals(scheme) || ZZWapConfigUtils.scheme_https.equals(scheme))
        {
            if (ZZWapConfigUtils.host_wap_img.equals(host))
            {
                return true;
            }
        }

        return false;
    }

    //是否为order列表
    public static boolean isWapOrderList(String url)
    {
        if (StringUtils.isEmpty(url))
        {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (isObvonoWapUrl(uri))
        {
            String path = uri.getPath();
            // The paths are matched exactly. /order/ is listed with its trailing slash, so a bare
            // /order is not an order list, while /order/100?x=1 still matches because the query is
            // not part of the path.
            if (ZZWapConfigUtils.path_wap_order_list.equals(path)
                    || ZZWapConfigUtils.path_wap_order_list_noPay.equals(path)
                    || ZZWapConfigUtils.path_wap_order_list_payed.equals(path)
                    || ZZWapConfigUtils.path_wap_order_list_completed.equals(path)
                    || ZZWapConfigUtils.path_wap_order_list_others.equals(path))
            {
                return true;
            }
        }

        return false;
    }

    //是否为order列表，或者我的晒单界面中的其中一项
    public static boolean isWapOrderListOrMyOrderCommentForComment(String url)
    {
        if (StringUtils.isEmpty(url))
        {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (isObvonoWapUrl(uri))
        {
            String path = uri.getPath();
            // This differs from isWapOrderList: it adds the my-show page and leaves out /order/
            // and /order/100.
            if (ZZWapConfigUtils.path_wap_myShow.equals(path)
                    || ZZWapConfigUtils.path_wap_order_list_payed.equals(path)
                    || ZZWapConfigUtils.path_wap_order_list_completed.equals(path)
                    || ZZWapConfigUtils.path_wap_order_list_others.equals(path))
            {
                return true;
            }
        }

        return false;
    }

    //是否为我的晒单界面的其中一项
    public static boolean isWapMyOrderComment(String url)
    {
        if (StringUtils.isEmpty(url))
        {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (isObvonoWapUrl(uri))
        {
            String path = uri.getPath();
            if (ZZWapConfigUtils.path_wap_myShow.equals(path))
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isWapAuthUrl(String url)
    {
        if (StringUtils.isEmpty(url))
        {
            return false;
        }

        Uri uri = Uri.parse(url);
        return isWapAuthUri(uri);
    }

    public static boolean isWapAuthUri(Uri uri)
    {
        if (null != uri)
        {
            if (ZZWapConfigUtils.isObvonoWapUrl(uri))
            {
                String authPath = uri.getPath();
                // A URL outside the site never counts as a login or register page, even if its
                // path matches.
                return isWapAuthPath(authPath);
            }
        }

        return false;
    }

    public static boolean isWapAuthPath(String authPath)
    {
        // Covers the four login and four register paths, with and without .html and the /h5
        // prefix. A null path simply gives false, because equals is called on the constants.
        if (ZZWapConfigUtils.path_wap_login1.equals(authPath)
                || ZZWapConfigUtils.path_wap_login2.equals(authPath)
                || ZZWapConfigUtils.path_wap_login3.equals(authPath)
                || ZZWapConfigUtils.path_wap_login4.equals(authPath)
                || ZZWapConfigUtils.path_wap_register1.equals(authPath)
                || ZZWapConfigUtils.path_wap_register2.equals(authPath)
                || ZZWapConfigUtils.path_wap_register3.equals(authPath)
                || ZZWapConfigUtils.path_wap_register4.equals(authPath))
        {
            return true;
        }

        return false;
    }

    public static boolean isEqual(String urlOld, String urlNext)
    {
        if (null == urlOld || null == urlNext)
        {
            return false;
        }

        Uri uriOld = Uri.parse(urlOld);
        Uri uriNext = Uri.parse(urlNext);

        if (null != uriOld && null != uriNext)
        {
            String hostOld = uriOld.getHost();
            String pathOld = uriOld.getPath();
            String hostNext = uriNext.getHost();
            String pathNext = uriNext.getPath();
            if (isHostEqual(hostOld, hostNext))
            {
                if (null != pathOld && pathOld.equals(pathNext))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Applies the same rule as the string overload, for a caller that already holds the first Uri.
     */
    public static boolean isEqual(Uri uriOld, String urlNext)
    {
        if (null == uriOld || null == urlNext)
        {
            return false;
        }

        Uri uriNext = Uri.parse(urlNext);

        if (null != uriOld && null != uriNext)
        {
            String hostOld = uriOld.getHost();
            String pathOld = uriOld.getPath();
            String hostNext = uriNext.getHost();
            String pathNext = uriNext.getPath();
            if (isHostEqual(hostOld, hostNext))
            {
                if (null != pathOld && pathOld.equals(pathNext))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isHostEqual(String hostOld, String hostNext)
    {
        if (null == hostOld || null == hostNext)
        {
            return false;
        }

        if (hostOld.equals(hostNext))
        {
            return true;
        }
        else
        {
            // Different hosts still match when both are in the site's domain, for example
            // shop.example and m.shop.example. Any other hosts match only when identical, and a
            // null host never matches.
            if (isWapSiteHost(hostOld)
                    && isWapSiteHost(hostNext))
            {
                return true;
            }
        }

        return false;
    }

    public static boolean isWapCartUrl(String url)
    {
        if (StringUtils.isEmpty(url))
        {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (null != uri)
        {
            if (isObvonoWapUrl(uri))
            {
                String pathOld = uri.getPath();
                // Only the exact /cart path matches; /cart/ or any deeper path does not.
                return ZZWapConfigUtils.path_wap_cart.equals(pathOld);
            }
        }

        return false;
    }

    public static boolean isWapOrderConfirmUrl(String url)
    {
        if (StringUtils.isEmpty(url))
        {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (null != uri)
        {
            if (isObvonoWapUrl(uri))
            {
                String pathOld = uri.getPath();
                return ZZWapConfigUtils.path_wap_order_confirm.equals(pathOld);
            }
        }

        return false;
    }

    public static boolean isCosmoUrl(String urlOld)
    {
        // This checks for null rather than empty. An empty string parses to a Uri with no scheme
        // and then fails the site check.
        if (null == urlOld)
        {
            return false;
        }

        Uri uriOld = Uri.parse(urlOld);

        if (null != uriOld)
        {
            if (isObvonoWapUrl(uriOld))
            {
                String pathOld = uriOld.getPath();
                return ZZWapConfigUtils.path_cosmo1.equals(pathOld)
                        || ZZWapConfigUtils.path_cosmo2.equals(pathOld);
            }
        }

        return false;
    }

    /**
     * Gives true for a site login or register URL that carries no back value, meaning either no
     * query at all or a query where findText finds nothing for back. A non-empty back value gives
     * false, and so does any URL that is not a login or register page.
     */
    public static boolean sourceURLIsLoginWithoutBack(String sourceUrl)
    {
        if (StringUtils.isNotEmpty(sourceUrl))
        {
            Uri uri = Uri.parse(sourceUrl);
            if (null != uri)
            {
                if (ZZWapConfigUtils.isWapAuthUri(uri))
                {
                    String query = uri.getEncodedQuery();
                    if (StringUtils.isNotEmpty(query))
                    {
                        // The search runs on the still-encoded query, so any back value it finds
                        // is in encoded form.
                        String backPath = StringUtils.findText(query, "back");
                        if (LogUtils.DEBUG)
                        {
                            LogUtils.d("backPath:" + backPath);
                        }

                        if (StringUtils.isEmpty(backPath))
                        {
                            if (LogUtils.DEBUG)
                            {
                                LogUtils.d("直接跳转的登录页面，没有back，完成后关闭网页");
                            }

                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }

                    // A login or register URL with no query at all is treated like one without
                    // back.
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isWapNewUserUrl(String url)
    {
        if (StringUtils.isEmpty(url))
        {
            return false;
        }

        Uri uri = Uri.parse(url);
        if (null != uri)
        {
            if (isObvonoWapUrl(uri))
            {
                String pathOld = uri.getPath();
                // Only the exact versioned new-user path matches, so any other version path is not
                // recognized.
                return ZZWapConfigUtils.path_wap_newuser.equals(pathOld);
            }
        }

        return false;
    }

}
