/*
 * Turns app actions into request URL strings for a remote HTTP API, and turns that API's JSON
 * replies into the app's entity objects. Nearly every builder fills a fresh HashMap with appid, a
 * timestamp in seconds and its own arguments. It then returns what SignUtil.getUrl makes of that
 * map and an endpoint prefix taken from the shared baseUrl, and the caller sends the request. Most
 * parsers go on only when the reply's result field equals success, copy named fields into entity
 * setters, and catch JSON errors. The caller then gets an empty, partial or null result instead of
 * an exception. SeeVideo is the one method that sends a request itself, and baseUrl is the only
 * shared state, so methods can be called in any order.
 */
package com.pz.api;

import android.util.Log;

import com.pz.entity.ActionAppliedEntrity;
import com.pz.entity.AddressEntity;
import com.pz.entity.BannerEntity;
import com.pz.entity.ChartEntity;
import com.pz.entity.DangdirenEntity;
import com.pz.entity.DestinaEntity;
import com.pz.entity.FansEntity;
import com.pz.entity.Forenotice;
import com.pz.entity.GoodsEntity;
import com.pz.entity.GuanZhuListEntity;
import com.pz.entity.GuanZhuUserEntity;
import com.pz.entity.IndexEntity;
import com.pz.entity.JourneyEntity;
import com.pz.entity.LocalSpecialtyEntity;
import com.pz.entity.LuboEntity;
import com.pz.entity.MallEntity;
import com.pz.entity.MapBean;
import com.pz.entity.MapBusEntity;
import com.pz.entity.MyAuth;
import com.pz.entity.MyEvaluate;
import com.pz.entity.MyEvaluateList;
import com.pz.entity.MyPrivateMessage;
import com.pz.entity.MyPrivateMessageInfo;
import com.pz.entity.PhotoEntity;
import com.pz.entity.PlayListEntity;
import com.pz.entity.ProductsDetialEntity;
import com.pz.entity.ProductsEntity;
import com.pz.entity.PushEntity;
import com.pz.entity.SearchEntity;
import com.pz.entity.SortBean;
import com.pz.entity.UserInfoEntity;
import com.pz.entity.WeChatGoods;
import com.pz.entity.ZhuBo_guankan;
import com.pz.net.VolleyHandler;
import com.pz.net.VolleyHttpRequest;
import com.pz.util.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class holds no instance state, so it is only ever used through
 * its method names.
 */
public class PlayerApi {

    /**
     * Prefix for every endpoint built here except the fixed URL in SeeVideo. It is public and not
     * final, and each builder reads it at call time, so assigning a new value redirects every URL
     * built afterwards. The value must end with a slash, because endpoint paths are appended
     * directly without one.
     */
    public static String baseUrl = "https://api.livecast.example/";

    /**
     * Template for the builders that follow: appid is the fixed text appkey, and timestamp is the
     * current time in whole seconds written as text. The map and an endpoint prefix ending in a
     * question mark go to SignUtil.getUrl, and its return value is passed back unchanged. For
     * check_code the map holds four entries: appid, timestamp, user_id and url.
     */
    public static String check_code(String user_id, String url) {
        String appid = "appkey";

        // Integer division drops the milliseconds, so 12,345,678 ms becomes "12345". The value is
        // taken fresh on each call, so two URLs built for the same arguments a second apart differ
        // in this entry.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // HashMap keeps no insertion order, so the order of the put calls below has no effect on
        // the map SignUtil.getUrl receives.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("url", url);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/check_code?");
        return sign;
    }

    /**
     * Builds the products_search URL from lat, lng, title, range and page. All five are sent
     * exactly as the caller formatted them, so number formatting for coordinates and page is the
     * caller's job.
     */
    public static String products_search(String lat, String lng, String title, String range, String page) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("title", title);
        params.put("range", range);
        params.put("page", page);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/products_search?");
        return sign;
    }

    /**
     * The request goes to the get_shop endpoint, and the type argument is sent under the key
     * tctype rather than type. range and order keep their own names.
     */
    public static String get_photoer(String range, String type, String order) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("range", range);
        params.put("tctype", type);
        params.put("order", order);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_shop?");
        return sign;
    }

    /**
     * Targets the get_photoer endpoint with page, range, type and order. Here type is sent under
     * its own name, unlike the tctype key in get_photoer.
     */
    public static String get_photo_words(String page, String range, String type, String order) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("range", range);
        params.put("page", page);
        params.put("type", type);
        params.put("order", order);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_photoer?");
        return sign;
    }

    /**
     * Seven caller values plus appid and timestamp make nine query entries for get_trip_detail.
     * The argument order (range, page, lat, lng, type, order, title) differs from products_search,
     * so callers must match positions carefully.
     */
    public static String get_trip_detail(String range, String page, String lat, String lng, String type, String order, String title) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("range", range);
        params.put("page", page);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("type", type);
        params.put("order", order);
        params.put("title", title);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_trip_detail?");
        return sign;
    }

    /**
     * Sends password and confirm_password as two separate entries; nothing here compares them.
     * verification and tel go along with user_id to password_modify.
     */
    public static String password_modify(String password, String confirm_password, String verification, String tel, String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("password", password);
        params.put("confirm_password", confirm_password);
        params.put("verification", verification);
        params.put("tel", tel);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/password_modify?");
        return sign;
    }

    /**
     * type selects between two parameter sets. Type 1 adds timestamp; any other value adds
     * act=register instead, so that branch carries no timestamp at all. user_name and tel are sent
     * in both cases, so type 2 yields exactly appid, act, user_name and tel.
     */
    public static String get_tel_verification(String user_name,String tel,int type) {
        String appid = "appkey";

        // Computed on every call but only put into the map on the type 1 path.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        if (type == 1) {
            params.put("timestamp", timestamp);
        }else {
            params.put("act","register");
        }
        params.put("user_name",user_name);
        params.put("tel", tel);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_tel_verification?");
        return sign;
    }

    /**
     * Sends lat, lng, order, type and page to get_local_native. The argument order puts order
     * before type, which is the reverse of some other builders here.
     */
    public static String get_local_native(String lat, String lng, String order, String type, String page) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("order", order);
        params.put("type", type);
        params.put("page", page);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_local_native?");
        return sign;
    }

    /**
     * Reports the device to put_device. The userDevice argument is sent under the lower-case key
     * userdevice, and phone and the coordinates go as given.
     */
    public static String put_Device(String user_id, String userDevice, String phone, String lat, String lng) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("userdevice", userDevice);
        params.put("user_id", user_id);
        params.put("phone", phone);
        params.put("lat", lat);
        params.put("lng", lng);
        // type is a constant here and there is no parameter for it, so every put_device request
        // carries type 2.
        params.put("type", "2");
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/put_device?");
        return sign;
    }


    /**
     * The range_id argument is sent under the key range to get_range_detail.
     */
    public static String get_rang_detail(String range_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("range", range_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_range_detail?");
        return sign;
    }

    /**
     * Adds only user_id to the appid and timestamp pair, for the get_index endpoint.
     */
    public static String get_index(String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_index?");
        return sign;
    }

    /**
     * Same single user_id shape as get_index, sent to set_temp_text instead.
     */
    public static String set_temp_text(String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/set_temp_text?");
        return sign;
    }

    /**
     * Sends user_id and business_id unchanged to put_favourie. The next two builders take the same
     * two arguments and differ only in their endpoint.
     */
    public static String get_collect_add(String user_id, String business_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("business_id", business_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/put_favourie?");
        return sign;
    }

    /**
     * Same two parameters as get_collect_add, sent to out_favourie.
     */
    public static String get_collect_remove(String user_id, String business_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("business_id", business_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/out_favourie?");
        return sign;
    }

    /**
     * Same two parameters again, sent to is_favourie.
     */
    public static String get_collect_is(String user_id, String business_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("business_id", business_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/is_favourie?");
        return sign;
    }

    /**
     * location travels as one string, so the caller must already have joined any coordinate pair
     * into the form the endpoint expects.
     */
    public static String get_map_shop(String location, String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("location", location);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_map_shop?");
        return sign;
    }

    /**
     * Sends a single business_id to get_app_business_info.
     */
    public static String get_Business(String business_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("business_id", business_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_app_business_info?");
        return sign;
    }


    /**
     * Five-argument overload for appmap_getbus. It puts no title entry in the map at all, which is
     * its only difference from the six-argument overload below.
     */
    public static String map_Getbus(String location, String location_self, String type, String page, String range) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("location", location);
        params.put("type", type);
        params.put("page", page);
        params.put("location_self", location_self);
        params.put("range", range);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/appmap_getbus?");
        return sign;
    }

    /**
     * Adds title to the same parameters. Because Java picks the overload by argument count,
     * callers decide whether a title key exists at all by choosing which overload to call.
     */
    public static String map_Getbus(String location, String location_self, String type, String page, String title, String range) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("location", location);
        params.put("type", type);
        params.put("page", page);
        params.put("title", title);
        params.put("location_self", location_self);
        params.put("range", range);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/appmap_getbus?");
        return sign;
    }

    /**
     * Sends one title string to get_location_con_and_city.
     */
    public static String get_Destination(String title) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("title", title);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_location_con_and_city?");
        return sign;
    }

    /**
     * Sends only user_id, to act_parted_in.
     */
    public static String act_parted_in(String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/act_parted_in?");
        return sign;
    }

    /**
     * Same single user_id shape, sent to act_applied.
     */
    public static String act_applied(String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/act_applied?");
        return sign;
    }

    /**
     * Six caller values for auth_search. The location and auth_range values are passed as text
     * exactly as the caller built them.
     */
    public static String get_auth_search(String type, String page, String user_id, String location, String auth_range, String title) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("type", type);
        params.put("page", page);
        params.put("user_id", user_id);
        params.put("location", location);
        params.put("auth_range", auth_range);
        params.put("title", title);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/auth_search?");
        return sign;
    }

    /**
     * Carries only appid and timestamp; get_auth_downcountry takes no caller input.
     */
    public static String get_auth_country() {
        String appid = "appkey";
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_auth_downcountry?");
        return sign;
    }

    /**
     * Same no-argument shape as get_auth_country, for get_auth_downpart.
     */
    public static String get_auth_part() {
        String appid = "appkey";
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_auth_downpart?");
        return sign;
    }

    /**
     * The endpoint sits under index.php/v3.0/api/ rather than v3.0/api/. Both prefixes hang off
     * the same baseUrl, so changing baseUrl moves both groups together.
     */
    public static String get_recode(String video_id, String type) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("video_id", video_id);
        params.put("type", type);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/get_record?");
        return sign;
    }

    /**
     * Sends a single user_id to user_info_new.
     */
    public static String user_info_new(String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/user_info_new?");
        return sign;
    }

    /**
     * Sends user_id, fans_id and page to fans_list_new, with page as text.
     */
    public static String fans_list_new(String user_id, String fans_id, String page) {
        String appid = "appkey";
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("fans_id", fans_id);
        params.put("page", page);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/fans_list_new?");
        return sign;
    }

    /**
     * Sends location, user_id and type to get_favorite; location is one preformatted string.
     */
    public static String get_favorite(String location, String user_id, String type) {
        String appid = "appkey";
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("location", location);
        params.put("user_id", user_id);
        params.put("type", type);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_favorite?");
        return sign;
    }

    /**
     * Sends only user_id and video_id to the comment endpoint. Any comment text is not part of
     * this URL, so it has to be supplied with the request by the caller if the endpoint needs it.
     */
    public static String get_sendComment(String user_id, String video_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("video_id", video_id);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/comment?");
        return sign;
    }

    /**
     * No caller input; only the appid and timestamp pair goes to advertisement.
     */
    public static String get_Poster() {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/advertisement?");
        return sign;
    }

    /**
     * Sends user_id and order_id to get_wxpay under index.php/v3.0/api/.
     */
    public static String get_WeChatParams(String user_id, String order_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/get_wxpay?");
        return sign;
    }

    /**
     * Sends the user_id and the lan value to changelan.
     */
    public static String get_language(String user_id, String lan) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("lan", lan);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/changelan?");
        return sign;
    }

    /**
     * Eight caller values plus appid, timestamp and a fixed sys of 2 make eleven entries. The
     * username parameter is sent as user_name, while userdevice, device_id, tel and verification
     * keep their names.
     */
    public static String get_common_register(String username, String password, String confirm_password, String language, String device_id, String tel, String verification, String userdevice) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_name", username);
        params.put("language", language);
        params.put("password", password);
        params.put("confirm_password", confirm_password);
        params.put("device_id", device_id);
        // sys is a constant with no parameter behind it; the login and third-party register
        // builders use the same value.
        params.put("sys", "2");
        params.put("tel", tel);
        params.put("verification", verification);
        params.put("userdevice", userdevice);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/common_register?");
        return sign;
    }

    /**
     * Seven entries besides the pair would be wrong: the map holds appid, timestamp, user_name,
     * password, language, device_id, sys and userdevice, eight in all. sys is fixed at 2, matching
     * get_common_register.
     */
    public static String get_common_login(String username, String password, String language, String device_id, String userdevice) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_name", username);
        params.put("password", password);
        params.put("language", language);
        params.put("device_id", device_id);
        params.put("sys", "2");
        params.put("userdevice", userdevice);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/common_login?");
        return sign;
    }

    /**
     * The second parameter, wei, is sent as dimension, and the third, jing, as longitude. A call
     * (id, a, b) therefore sends longitude=b and dimension=a to get_position.
     */
    public static String get_Location_YesorNo(String user_id, String wei, String jing) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("longitude", jing);
        params.put("dimension", wei);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/get_position?");
        return sign;
    }

    /**
     * Sends user_id and device_id to logout under index.php/v3.0/api/.
     */
    public static String get_out_login(String user_id, String device_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("device_id", device_id);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/logout?");
        return sign;
    }

    /**
     * Sends user_id and language to my_auth.
     */
    public static String get_my_auth(String user_id, String language) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("language", language);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/my_auth?");
        return sign;
    }

    /**
     * Sends user_id alone to checkin.
     */
    public static String get_sign_in(String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/checkin?");
        return sign;
    }

    /**
     * open_id is sent as openid and headimg as headimgurl; type, nickname, sex, device_id and
     * userdevice keep their names. sys is fixed at 2, as in the other register and login builders.
     */
    public static String get_register(String type, String open_id, String nickname, String headimg, String sex, String device_id, String userdevice) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("type", type);
        params.put("openid", open_id);
        params.put("nickname", nickname);
        params.put("headimgurl", headimg);
        params.put("sex", sex);
        params.put("device_id", device_id);
        params.put("sys", "2");
        params.put("userdevice", userdevice);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/register?");
        return sign;
    }

    /**
     * Sends user_id and page to my_evaluate.
     */
    public static String get_my_evaluate(String user_id, String page) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("page", page);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/my_evaluate?");
        return sign;
    }

    /**
     * from, to and content go to translate as given. Any escaping of content inside the query is
     * left to SignUtil.getUrl or the caller.
     */
    public static String get_translate(String from, String to, String content) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("from", from);
        params.put("to", to);
        params.put("content", content);
        String sign = SignUtil.getUrl(params, baseUrl + "index.php/v3.0/api/translate?");
        return sign;
    }

    /**
     * No caller input; goes to get_banner under the v3.0/api/ prefix.
     */
    public static String get_bannerUrl() {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_banner?");
        return sign;
    }

    /**
     * Uses the api1/ prefix rather than v3.0/api/, so this endpoint lives in a different path
     * family on the same host.
     */
    public static String get_geren_address(String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "api1/get_address?");
        return sign;
    }

    /**
     * Sends consignee, mobile and address along with user_id to v3.0/api/add_address.
     */
    public static String add_geren_address(String user_id, String consignee, String mobile, String address) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("consignee", consignee);
        params.put("mobile", mobile);
        params.put("address", address);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/add_address?");
        return sign;
    }

    /**
     * Works on the caller's map instead of a fresh one. appid and timestamp are written into it,
     * replacing any values the caller had under those keys, and they stay there after the call. A
     * null map throws NullPointerException at the first put. The endpoint is api1/add_address.
     */
    public static String add_order_url(HashMap<String, String> params) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        params.put("appid", appid);
        params.put("timestamp", timestamp);
        String sign = SignUtil.getUrl(params, baseUrl + "api1/add_address?");
        return sign;
    }

    /**
     * page arrives as an int and is converted with String.valueOf, so 3 becomes "3". It goes with
     * user_id, type and location to local_info.
     */
    public static String get_dangdiren_url(String user_id, String type, int page, String location) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("location", location);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/local_info?");
        return sign;
    }

    /**
     * Sends type, page, location and range to video_list; page is already text here, unlike
     * get_dangdiren_url.
     */
    public static String get_playerlist_url(String type, String page, String location, String range) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("type", type);
        params.put("page", page);
        params.put("location", location);
        params.put("range", range);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/video_list?");
        return sign;
    }

    /**
     * Uses the Api/ prefix with a capital A for letter_list, together with user_id and page.
     */
    public static String get_private_message_url(String user_id, String page) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("page", page);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/letter_list?");
        return sign;
    }

    /**
     * Sends the to and from ids to Api/letter_info.
     */
    public static String get_private_message_info_url(String to, String from) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("to", to);
        params.put("from", from);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/letter_info?");
        return sign;
    }

    /**
     * Sends to, from and the message content to Api/letter_add.
     */
    public static String get_send_privare_url(String to, String from, String content) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("to", to);
        params.put("from", from);
        params.put("content", content);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/letter_add?");
        return sign;
    }

    /**
     * Returns the bare avatar_upload address ending in a question mark, with no appid, timestamp
     * or other entries. Whatever the caller appends or attaches is all the request carries.
     */
    public static String get_post_image_url() {
        return baseUrl + "v3.0/api/avatar_upload?";
    }

    /**
     * Same bare form as get_post_image_url, for advance_video: no parameters are added here.
     */
    public static String get_yugao() {
        return baseUrl + "v3.0/api/advance_video?";
    }

    /**
     * The jingweidu argument is sent under the key location, together with user_id, to
     * Api/fans_video.
     */
    public static String get_index_guanzhu(String user_id, String jingweidu) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("location", jingweidu);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/fans_video?");
        return sign;
    }

    /**
     * Sends video_id and user_id to Api/watch_num.
     */
    public static String get_zhibo_zhubo_image(String video_id, String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("video_id", video_id);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/watch_num?");
        return sign;
    }

    /**
     * Calls SignUtil.getUrl twice: once for the log line and once for the return value. Both calls
     * see the same map, including the same timestamp string. The full URL is written to the
     * error-level log under tag yjy on every call.
     */
    public static String get_user_info(String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        Log.e("yjy", "mu_url---" + SignUtil.getUrl(params, baseUrl + "Api/user_info?"));
        String sign = SignUtil.getUrl(params, baseUrl + "Api/user_info?");
        return sign;
    }

    /**
     * Sends fans_id, user_id and language to Api/follow_add.
     */
    public static String add_guanzhu(String fans_id, String user_id, String language) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("fans_id", fans_id);
        params.put("user_id", user_id);
        params.put("language", language);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/follow_add?");
        return sign;
    }

    /**
     * Same three parameters as add_guanzhu, sent to Api/follow_del.
     */
    public static String delete_guanzhu(String fans_id, String user_id, String language) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("fans_id", fans_id);
        params.put("user_id", user_id);
        params.put("language", language);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/follow_del?");
        return sign;
    }

    /**
     * Sends user_id and video_id to Api/del_video.
     */
    public static String delete_lubo(String user_id, String video_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("video_id", video_id);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/del_video?");
        return sign;
    }

    /**
     * Sends fans_id and user_id to Api/is_follow.
     */
    public static String check_guanzhu(String fans_id, String user_id, String video_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("fans_id", fans_id);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/is_follow?");
        return sign;
    }

    /**
     * An empty act_id is replaced by "0" before sending, so "" becomes "0" and "17" stays "17".
     * act_id must not be null, because equals is called on it and would throw
     * NullPointerException. The other six values go to Api/show_start unchanged.
     */
    public static String start_video(String user_id, String title, String video_name, String adv_id, String location, String act_id, String act_shop_id) {
        String act = act_id.equals("") ? "0" : act_id;
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("title", title);
        params.put("video_name", video_name);
        params.put("location", location);
        params.put("adv_id", adv_id);
        params.put("act_id", act);
        params.put("act_shop_id", act_shop_id);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/show_start?");
        return sign;
    }

    /**
     * The user_id argument is sent under the key gag_id, alongside video_id, to Api/gag_add.
     */
    public static String jinyan(String video_id, String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("video_id", video_id);
        params.put("gag_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/gag_add?");
        return sign;
    }

    /**
     * Same keys as jinyan, video_id and gag_id, sent to Api/gag_del.
     */
    public static String quxiaojinyan(String video_id, String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("video_id", video_id);
        params.put("gag_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/gag_del?");
        return sign;
    }


    /**
     * Argument order is user_id, page, fans_id, and all three go to Api/follow_list.
     */
    public static String get_Follow_url(String user_id, String page, String fans_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("page", page);
        params.put("fans_id", fans_id);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/follow_list?");
        return sign;
    }

    /**
     * The parameter order here is user_id, fans_id, page, which differs from get_Follow_url. The
     * URL is built once for an error-level log line under tag tag, then built again for the return
     * value.
     */
    public static String get_Fans_url(String user_id, String fans_id, String page) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("page", page);
        params.put("fans_id", fans_id);
        Log.e("tag", "yjy___fans--" + SignUtil.getUrl(params, baseUrl + "Api/fans_list?"));
        String sign = SignUtil.getUrl(params, baseUrl + "Api/fans_list?");
        return sign;
    }

    /**
     * No caller input; the reply from Api/rank_info holds the arrays read by the
     * Analysis_chart_title readers.
     */
    public static String get_chart_title() {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/rank_info?");
        return sign;
    }

    /**
     * The userid parameter is sent under the key user_id, with page and type, to Api/rank_list.
     */
    public static String get_chart_list(String type, String userid, String page) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", userid);
        params.put("page", page);
        params.put("type", type);
        String sign = SignUtil.getUrl(params, baseUrl + "Api/rank_list?");
        return sign;
    }

    /**
     * Sends user_id, keyword, page and type to v3.0/api/search.
     */
    public static String get_search_url(String user_id, String keyword, String page, String type) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("type", type);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/search?");
        return sign;
    }

    /**
     * Sends praise and count, together with user_id and video_id, to show_stop; all four are text.
     */
    public static String get_out_url(String user_id, String video_id, String praise, String count) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("video_id", video_id);
        params.put("praise", praise);
        params.put("count", count);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/show_stop?");
        return sign;
    }

    /**
     * Sends user_id and page to advance_list.
     */
    public static String get_forenotice_url(String user_id, String page) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("page", page);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/advance_list?");
        return sign;
    }

    /**
     * Sends a single adv_id to advance_del.
     */
    public static String get_delete_forenotice(String adv_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("adv_id", adv_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/advance_del?");
        return sign;
    }

    /**
     * The three set_user builders share the update_user endpoint, and each sends exactly one
     * profile field beside user_id. This one sends user_name.
     */
    public static String set_user_name(String user_id, String user_name) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("user_name", user_name);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/update_user?");
        return sign;
    }

    /**
     * Sends pre_sign beside user_id to the same update_user endpoint.
     */
    public static String set_user_sign(String user_id, String pre_sign) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("pre_sign", pre_sign);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/update_user?");
        return sign;
    }

    /**
     * The value passed as pre_sign is sent under the key sex.
     */
    public static String set_user_sex(String user_id, String pre_sign) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("sex", pre_sign);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/update_user?");
        return sign;
    }

    /**
     * Sends user_id and page to defriend_list.
     */
    public static String get_shitList_url(String user_id, String page) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("page", page);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/defriend_list?");
        return sign;
    }

    /**
     * Sends user_id and the defriend id to defriend_add.
     */
    public static String get_shit_url(String user_id, String defriend) {
        String appid = "appkey";
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("defriend", defriend);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/defriend_add?");
        return sign;
    }

    /**
     * Same two parameters as get_shit_url, sent to defriend_del.
     */
    public static String get_quxiao_shit_url(String user_id, String defriend) {
        String appid = "appkey";
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("defriend", defriend);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/defriend_del?");
        return sign;
    }

    /**
     * Unlike the other letter builders under Api/, this one targets v3.0/api/letter_del, with the
     * to and from ids.
     */
    public static String get_delete_private_url(String to, String from) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("to", to);
        params.put("from", from);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/letter_del?");
        return sign;
    }

    /**
     * The report_id argument is sent under the key user_id to report.
     */
    public static String get_report_url(String report_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", report_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/report?");
        return sign;
    }

    /**
     * Sends a single video_id to rtmp_status.
     */
    public static String get_isRTMP_url(String video_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("video_id", video_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/rtmp_status?");
        return sign;
    }

    public static String get_open_onePush(String user_id, String open_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("close_id", open_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/open_push?");
        return sign;
    }

    /**
     * Sends user_id and close_id to close_push.
     */
    public static String get_close_onePush(String user_id, String close_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("close_id", close_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/close_push?");
        return sign;
    }

    /**
     * Shares the close_push endpoint with get_close_onePush but sends type instead of close_id.
     */
    public static String get_close_allPush(String user_id, String type) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("type", type);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/close_push?");
        return sign;
    }

    /**
     * Sends the feedback content with user_id to the response endpoint.
     */
    public static String get_user_fankui(String user_id, String content) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("content", content);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/response?");
        return sign;
    }

    /**
     * Sends user_id alone to get_publish.
     */
    public static String get_zhubo_url(String user_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/get_publish?");
        return sign;
    }

    /**
     * Sends a single video_id to video_goods.
     */
    public static String get_zhibo_goods_url(String video_id) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("video_id", video_id);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/video_goods?");
        return sign;
    }

    /**
     * goods_num is sent under the key goods_number, and price goes as text; the caller formats
     * both.
     */
    public static String add_zhibo_goods_url(String user_id, String video_id, String goods_name, String price, String goods_num) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("video_id", video_id);
        params.put("goods_name", goods_name);
        params.put("price", price);
        params.put("goods_number", goods_num);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/add_goods?");
        return sign;
    }

    /**
     * Seven values for add_order; goods_num is again sent as goods_number, while consignee,
     * address and mobile keep their names.
     */
    public static String add_zhibo_goodsOrder_url(String user_id, String video_id, String goods_id, String goods_num, String consignee, String address, String mobile) {
        String appid = "appkey";

        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);
        params.put("video_id", video_id);
        params.put("goods_id", goods_id);
        params.put("goods_number", goods_num);
        params.put("consignee", consignee);
        params.put("address", address);
        params.put("mobile", mobile);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/add_order?");
        return sign;
    }

    /**
     * Uses the same v3.0/api/search endpoint as get_search_url but sends only keyword and type,
     * with no user_id or page entries.
     */
    public static String get_search_url2(String key, String type) {
        String appid = "appkey";
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("keyword", key);
        params.put("type", type);
        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/search?");
        return sign;
    }

    /**
     * Sends user_id alone to recommend.
     */
    public static String get_rz_user_list_url(String user_id) {
        String appid = "appkey";
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", appid);
        params.put("timestamp", timestamp);
        params.put("user_id", user_id);

        String sign = SignUtil.getUrl(params, baseUrl + "v3.0/api/recommend?");
        return sign;
    }

    /**
     * Reads the top-level info array without checking result, so any reply that has an info array
     * is accepted whatever its status. Each entry becomes a UserInfoEntity appended to
     * searchEntity.getUserInfo(). If info is missing or not an array, the JSONException is printed
     * and the entity is returned with only what it held when it was constructed.
     */
    public static SearchEntity analysis_rz_user_list_url(String json) {
        SearchEntity searchEntity = new SearchEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("info");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                UserInfoEntity userInfo = new UserInfoEntity();
                // On Android, optString without a fallback gives an empty string for a missing
                // key, so these two lines behave like the ones below that pass "" explicitly.
                userInfo.setUser_id(o.optString("user_id"));
                userInfo.setUser_name(o.optString("user_name"));
                userInfo.setSex(o.optString("sex", ""));
                userInfo.setImage(o.optString("avatar", ""));
                userInfo.setPre_sign(o.optString("pre_sign", ""));
                userInfo.setIs_follow(o.optString("is_follow", ""));
                userInfo.setAuth(o.optString("auth", ""));
                userInfo.setLevel(o.optString("level", ""));
                searchEntity.getUserInfo().add(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchEntity;
    }



    /**
     * Has three outcomes. On success it returns a list, which is empty if info is empty. When
     * result is anything else it returns null. When parsing fails part way it returns whatever was
     * collected, because the catch is empty and does not reset the list. A reply with result fail
     * therefore returns null, while unparsable text returns an empty list.
     */
    public static List<MyAuth> analysis_my_auth(String json) {
        List<MyAuth> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing result gives an empty string here, which fails the equals check and leads
            // to the null branch.
            String result = jsonObject.optString("result");
            if (result.equals("success")) {
                JSONArray infoArray = jsonObject.getJSONArray("info");
                for (int i = 0; i < infoArray.length(); i++) {
                    MyAuth auth = new MyAuth();
                    JSONObject jsonInfo = infoArray.getJSONObject(i);
                    auth.setAuth_type(jsonInfo.optString("auth_type", ""));
                    auth.setRange(jsonInfo.optString("range", ""));
                    auth.setVerify(jsonInfo.optString("verify", ""));
                    list.add(auth);
                }
            } else {
                list = null;
            }

        } catch (Exception e) {
        }
        return list;
    }

    /**
     * On success it returns info.credits; otherwise it returns the top-level info text, so the
     * caller gets either a credits value or a server message in the same String. null comes back
     * only when the body cannot be parsed or a success reply has no info object.
     */
    public static String analysis_my_sign_in(String json) {
        String credits = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.optString("result");
            if (result.equals("success")) {
                JSONObject infoObject = jsonObject.getJSONObject("info");
                credits = infoObject.optString("credits", "");
            } else {
                credits = jsonObject.optString("info");
            }
        } catch (Exception e) {
        }
        return credits;
    }

    /**
     * Fills the list and total only for success, and info only for fail; any other result leaves
     * the MyEvaluateList as constructed. The evaluations are attached only after the loop ends, so
     * an error inside eva_list attaches no list at all. Errors are swallowed without logging.
     */
    public static MyEvaluateList analysis_my_evaluate(String json) {
        MyEvaluateList list = new MyEvaluateList();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.optString("result");
            if (result.equals("success")) {
                List<MyEvaluate> evas = new ArrayList<>();
                JSONObject infoObject = jsonObject.getJSONObject("info");
                JSONArray jsonArray = infoObject.getJSONArray("eva_list");
                // Logs the count of entries at info level before the loop runs.
                Log.i("tag", "" + jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    MyEvaluate eva = new MyEvaluate();
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // The buyer field user_id_buy, not a user_id field, becomes each evaluation's
                    // user id.
                    eva.setUser_id(jsonObject1.optString("user_id_buy", ""));
                    eva.setEvaluate(jsonObject1.optString("evaluate", ""));
                    eva.setStar_num(jsonObject1.optString("star_num", ""));
                    eva.setImage(jsonObject1.optString("image", ""));
                    eva.setUser_name(jsonObject1.optString("user_name", ""));
                    evas.add(eva);
                }
                list.setList(evas);
                list.setTotal(infoObject.optString("total", ""));
            }
            // Checked separately from the success branch; since result holds a single value, at
            // most one of the two branches runs.
            if (result.equals("fail")) {
                list.setInfo(jsonObject.optString("info", ""));
                Log.i("tag", jsonObject.optString("info", ""));
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * On success it copies seven fields from info. On any other result, or on an exception, the
     * returned object is the freshly constructed one with none of these setters called. An
     * exception is logged at error level under tag log.
     */
    public static WeChatGoods analysis_WeChatGoods(String json) {
        WeChatGoods goods = new WeChatGoods();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String result = jsonObject.optString("result", "");
            if (result.equals("success")) {
                JSONObject infoObject = jsonObject.getJSONObject("info");
                goods.setAppid(infoObject.optString("appid", ""));
                goods.setPartnerid(infoObject.optString("partnerid", ""));
                goods.setPrepayid(infoObject.optString("prepayid", ""));
                // The JSON key package is stored through setPackagename.
                goods.setPackagename(infoObject.optString("package", ""));
                goods.setNoncestr(infoObject.optString("noncestr", ""));
                goods.setTimestamp(infoObject.optString("timestamp", ""));
                goods.setSign(infoObject.optString("sign", ""));
            }
        } catch (Exception e) {
            Log.e("log", e.toString());
        }
        return goods;
    }

    /**
     * Returns info.trans_result on success, or an empty string if a success reply lacks
     * trans_result. It returns null in every other case, including a missing result field, a
     * success reply without info, and unparsable input. The whole reply is written to the info log
     * first.
     */
    public static String analysis_translate(String json) {
        String trans = null;
        try {
            Log.i("tag", json);
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result");
                if (result.equals("success")) {
                    JSONObject infoObject = jsonObject.getJSONObject("info");
                    trans = infoObject.optString("trans_result", "");
                }
            }

        } catch (Exception e) {
        }
        return trans;
    }

    /**
     * Returns an empty list unless result is success. An error part way through keeps the banners
     * already added, because the catch neither clears the list nor replaces it with null.
     */
    public static List<BannerEntity> analysis_banner(String json) {
        List<BannerEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray infoArray = jsonObject.getJSONArray("info");
                    for (int i = 0; i < infoArray.length(); i++) {
                        JSONObject jsonObject1 = infoArray.getJSONObject(i);
                        BannerEntity bannerEntity = new BannerEntity();
                        bannerEntity.setTitle(jsonObject1.optString("title", ""));
                        bannerEntity.setImage_url(jsonObject1.optString("image_url", ""));
                        bannerEntity.setLink_url(jsonObject1.optString("link_url", ""));
                        list.add(bannerEntity);
                    }
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Reads info.order and info.tctype into one InfoBean. The strict getString calls mean an entry
     * missing index or name throws and ends parsing there. Each list is attached inside its own
     * loop, so the bean already points at a partly filled list when an error stops the loop, and
     * an empty array leaves that list unattached.
     */
    public static SortBean.InfoBean get_sort(String json) {
        SortBean.InfoBean infoBean = new SortBean.InfoBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    // info
                    JSONObject object_info = jsonObject.getJSONObject("info");

                    //order
                    JSONArray array_order = object_info.getJSONArray("order");
                    List<SortBean.InfoBean.OrderBean> orderList = new ArrayList<>();
                    for (int i = 0; i < array_order.length(); i++) {
                        SortBean.InfoBean.OrderBean orderBean = new SortBean.InfoBean.OrderBean();
                        JSONObject object_order = array_order.getJSONObject(i);
                        orderBean.setIndex(object_order.getString("index"));
                        orderBean.setName(object_order.getString("name"));
                        orderList.add(orderBean);
                        infoBean.setOrder(orderList);
                    }

                    //tctype
                    JSONArray array_tctype = object_info.getJSONArray("tctype");
                    List<SortBean.InfoBean.TctypeBean> typeList = new ArrayList<>();
                    for (int i = 0; i < array_tctype.length(); i++) {
                        SortBean.InfoBean.TctypeBean tctypeBean = new SortBean.InfoBean.TctypeBean();
                        JSONObject object_type = array_tctype.getJSONObject(i);
                        tctypeBean.setIndex(object_type.getString("index"));
                        tctypeBean.setName(object_type.getString("name"));
                        typeList.add(tctypeBean);
                        infoBean.setTctype(typeList);
                    }
                }
            }
        } catch (Exception e) {

        }
        return infoBean;
    }

    /**
     * Same shape as get_sort, but the second array is read from info.type. Both lists are attached
     * only after both loops finish, so a failure in either loop leaves the bean with neither list.
     * Empty arrays still attach empty lists.
     */
    public static SortBean.InfoBean get_journey_sort(String json) {
        SortBean.InfoBean infoBean = new SortBean.InfoBean();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    // info
                    JSONObject object_info = jsonObject.getJSONObject("info");
                    //order
                    JSONArray array_order = object_info.getJSONArray("order");
                    List<SortBean.InfoBean.OrderBean> orderList = new ArrayList<>();
                    for (int i = 0; i < array_order.length(); i++) {
                        SortBean.InfoBean.OrderBean orderBean = new SortBean.InfoBean.OrderBean();
                        JSONObject object_order = array_order.getJSONObject(i);
                        orderBean.setIndex(object_order.getString("index"));
                        orderBean.setName(object_order.getString("name"));
                        orderList.add(orderBean);
                    }
                    //tctype
                    JSONArray array_tctype = object_info.getJSONArray("type");
                    List<SortBean.InfoBean.TctypeBean> typeList = new ArrayList<>();
                    for (int i = 0; i < array_tctype.length(); i++) {
                        SortBean.InfoBean.TctypeBean tctypeBean = new SortBean.InfoBean.TctypeBean();
                        JSONObject object_type = array_tctype.getJSONObject(i);
                        tctypeBean.setIndex(object_type.getString("index"));
                        tctypeBean.setName(object_type.getString("name"));
                        typeList.add(tctypeBean);
                    }
                    infoBean.setOrder(orderList);
                    infoBean.setTctype(typeList);
                }
            }
        } catch (Exception e) {

        }
        return infoBean;
    }

    /**
     * Walks the info array but writes every entry into the same AddressEntity, so with two
     * addresses the result holds the second. An empty array, a non-success reply or a parse error
     * returns the entity with no later entry applied.
     */
    public static AddressEntity analysis_address(String json) {
        AddressEntity addressEntity = new AddressEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray info = jsonObject.getJSONArray("info");
                    for (int i = 0; i < info.length(); i++) {
                        JSONObject jsonObject1 = info.getJSONObject(i);
                        addressEntity.setAddress_id(jsonObject1.optString("address_id", ""));
                        addressEntity.setConsignee(jsonObject1.optString("consignee", ""));
                        addressEntity.setMobile(jsonObject1.optString("mobile", ""));
                        addressEntity.setAddress(jsonObject1.optString("address", ""));
                    }
                }
            }
        } catch (Exception e) {

        }
        return addressEntity;
    }

    /**
     * Collects users from info.userlist and videos from info.videolist; either key may be absent,
     * which gives an empty list. Both lists are attached only after both sections finish, so an
     * error anywhere returns the entity with no lists set. The exception is printed and also
     * logged at error level.
     */
    public static DangdirenEntity analysis_Dangdiren(String json) {
        DangdirenEntity entity = new DangdirenEntity();
        List<UserInfoEntity> userList = new ArrayList<>();
        List<PlayListEntity> vedioList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                Log.i("tag", result);
                if (result.equals("success")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                    if (jsonObject1.has("userlist")) {
                        JSONArray ja1 = jsonObject1.getJSONArray("userlist");
                        for (int i = 0; i < ja1.length(); i++) {
                            UserInfoEntity user = new UserInfoEntity();
                            JSONObject j1 = ja1.getJSONObject(i);
                            user.setUser_id(j1.optString("user_id", ""));
                            user.setUser_name(j1.optString("user_name", ""));
                            user.setImage(j1.optString("avatar", ""));
                            user.setSex(j1.optString("sex", ""));
                            user.setPre_sign(j1.optString("pre_sign", ""));
                            // The is_follow flag is stored through setFollowing here, whereas the
                            // search and recommend parsers use setIs_follow for the same key.
                            user.setFollowing(j1.optString("is_follow", ""));
                            user.setAuth(j1.optString("auth",""));
                            user.setLevel(j1.optString("level",""));
                            userList.add(user);
                        }
                    }
                    if (jsonObject1.has("videolist")) {
                        JSONArray ja2 = jsonObject1.getJSONArray("videolist");

                        for (int i = 0; i < ja2.length(); i++) {
                            PlayListEntity play = new PlayListEntity();
                            JSONObject j2 = ja2.getJSONObject(i);
                            play.setRtmp(j2.optString("rtmp", ""));
                            play.setUser_id(j2.optString("user_id", ""));
                            play.setImage(j2.optString("image", ""));
                            play.setIpinfo(j2.optString("ipinfo", ""));
                            play.setVideo_id(j2.optString("video_id", ""));
                            play.setTitle(j2.optString("title", ""));
                            play.setViews(j2.optString("views", ""));
                            play.setDistance(j2.optString("distance", ""));
                            play.setAvatar(j2.optString("avatar", ""));
                            play.setUser_name(j2.optString("user_name", ""));
                            play.setStart_time(j2.optString("start_time"));
                            play.setSex(j2.optString("sex", ""));
                            play.setSocket_info(j2.optString("socket_info", ""));
                            play.setVideo_type(j2.optString("video_type", ""));
                            play.setAuth(j2.optString("auth",""));
                            // The JSON key share_replay_path is stored through
                            // setShare_replay_url.
                            play.setShare_replay_url(j2.optString("share_replay_path",""));
                            play.setVideo_dec(j2.optString("video_dec"));
                            play.setLocation(j2.optString("location"));
                            play.setAddress(j2.optString("address"));
                            vedioList.add(play);
                        }
                    }
                    entity.setUserList(userList);
                    entity.setVedioList(vedioList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG",e.toString());
        }
        return entity;
    }

    /**
     * Builds one GoodsEntity per info entry. Prices and counts stay text, so callers convert them
     * before doing arithmetic. Only JSONException is caught.
     */
    public static List<GoodsEntity> analysis_zhibo_goods(String json) {
        List<GoodsEntity> goodsEntities = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("info");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GoodsEntity goodsEntity = new GoodsEntity();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        goodsEntity.setGoods_id(jsonObject1.optString("goods_id", ""));
                        goodsEntity.setGoods_name(jsonObject1.optString("goods_name", ""));
                        goodsEntity.setPrice(jsonObject1.optString("price", ""));
                        goodsEntity.setGoods_number(jsonObject1.optString("goods_number", ""));
                        goodsEntity.setPay_number(jsonObject1.optString("pay_number", ""));
                        goodsEntities.add(goodsEntity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsEntities;
    }

    /**
     * Each entry's defriend field, not a user_id field, becomes the entity's user id.
     */
    public static List<UserInfoEntity> Analysis_shitList(String json) {
        List<UserInfoEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONArray("info");
                    for (int i = 0; i < array.length(); i++) {
                        UserInfoEntity entity = new UserInfoEntity();
                        JSONObject object = array.getJSONObject(i);
                        entity.setUser_id(object.optString("defriend", ""));
                        entity.setImage(object.optString("avatar", ""));
                        entity.setUser_name(object.optString("user_name", ""));
                        entity.setAuth(object.optString("auth",""));
                        entity.setSex(object.optString("sex",""));
                        entity.setLevel(object.optString("level",""));
                        list.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Copies eight fields for each announcement entry; click is the only field that depends on
     * another.
     */
    public static List<Forenotice> Analysis_forenotice_list(String json) {
        List<Forenotice> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONArray("info");
                    for (int i = 0; i < array.length(); i++) {
                        Forenotice forenotice = new Forenotice();
                        JSONObject object = array.getJSONObject(i);
                        forenotice.setAdv_id(object.optString("adv_id", ""));
                        forenotice.setVideo_id(object.optString("video_id", ""));
                        forenotice.setUser_id(object.optString("user_id", ""));
                        forenotice.setTitle(object.optString("title", ""));
                        forenotice.setImage(object.optString("image", ""));
                        forenotice.setAdv_time(object.optString("adv_time", ""));
                        forenotice.setStop(object.optString("stop", ""));
                        forenotice.setTime(object.optString("time", ""));
                        // click is copied only when stop is exactly "0". For stop "1" or a missing
                        // stop, the click setter is never called.
                        if (object.optString("stop", "").equals("0")) {
                            forenotice.setClick(object.optString("click", ""));
                        }
                        list.add(forenotice);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads info.user and then info.video into the SearchEntity's two lists. Both arrays are
     * required: if user is missing, getJSONArray throws and no videos are read. If video is
     * missing, the users already added remain.
     */
    public static SearchEntity Analysis_search_list(String json) {
        SearchEntity entity = new SearchEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONObject jsonobject2 = jsonObject.getJSONObject("info");
                    JSONArray array = jsonobject2.getJSONArray("user");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        UserInfoEntity info = new UserInfoEntity();
                        info.setUser_id(object.optString("user_id"));
                        info.setUser_name(object.optString("user_name"));
                        info.setSex(object.optString("sex", ""));
                        info.setImage(object.optString("avatar", ""));
                        info.setPre_sign(object.optString("pre_sign", ""));
                        info.setIs_follow(object.optString("is_follow", ""));
                        info.setAuth(object.optString("auth",""));
                        info.setLevel(object.optString("level",""));
                        entity.getUserInfo().add(info);
                    }
                    JSONArray array2 = jsonobject2.getJSONArray("video");
                    for (int j = 0; j < array2.length(); j++) {
                        JSONObject object = array2.getJSONObject(j);
                        PlayListEntity play=new PlayListEntity();
                        play.setVideo_id(object.optString("video_id", ""));
                        play.setStart_time(object.optString("start_time", ""));
                        play.setImage(object.optString("image", ""));
                        play.setTitle(object.optString("title", ""));
                        play.setVideo_name(object.optString("video_name", ""));
                        play.setUser_name(object.optString("user_name", ""));
                        play.setUser_id(object.optString("user_id", ""));
                        play.setIp(object.optString("ip", ""));
                        play.setRtmp(object.optString("rtmp", ""));
                        play.setViews(object.optString("views",""));
                        entity.getPlayList().add(play);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Reads ranking rows from info.list. count and follow stay text, and missing keys become empty
     * strings, so the loop stops early only if an entry is not an object.
     */
    public static List<ChartEntity> Analysis_chart_list(String json) {
        List<ChartEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONObject info = jsonObject.getJSONObject("info");
                    JSONArray list1 = info.getJSONArray("list");
                    for (int i = 0; i < list1.length(); i++) {
                        ChartEntity entity = new ChartEntity();
                        JSONObject object = list1.getJSONObject(i);
                        entity.setUser_id(object.optString("user_id", ""));
                        entity.setUser_name(object.optString("user_name", ""));
                        entity.setImage(object.optString("image", ""));
                        entity.setSex(object.optString("sex", ""));
                        entity.setPre_sign(object.optString("pre_sign", ""));
                        entity.setAuth(object.optString("auth",""));
                        entity.setLevel(object.optString("level",""));
                        entity.setCount(object.optString("count", ""));
                        entity.setFollow(object.optString("follow", ""));
                        list.add(entity);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Reads the nested array info.info and builds a JourneyEntity for each entry. All eleven
     * fields use optString, so missing keys become empty strings.
     */
    public static List<com.umeng.message.proguard.T> analysis_journey(String response) {
        List<com.umeng.message.proguard.T> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONObject("info").getJSONArray("info");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject bean = array.getJSONObject(i);
                        JourneyEntity entity = new JourneyEntity();
                        entity.setOri_price(bean.optString("ori_price"));
                        entity.setOori_price(bean.optString("oori_price"));
                        entity.setRange_name(bean.optString("range_name"));
                        entity.setTitle(bean.optString("title"));
                        entity.setImage(bean.optString("image"));
                        entity.setTs_id(bean.optString("ts_id"));
                        entity.setDistance(bean.optString("distance"));
                        entity.setStar_num(bean.optString("star_num"));
                        entity.setOrder_sell(bean.optString("order_sell"));
                        entity.setFront_price(bean.optString("front_price"));
                        entity.setUrl(bean.optString("url"));
                        list.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Uses the same entity and the same eleven fields as analysis_journey, but reads the array
     * from info.products.
     */
    public static List<com.umeng.message.proguard.T> analysis_productSearch(String response) {
        List<com.umeng.message.proguard.T> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONObject("info").getJSONArray("products");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject bean = array.getJSONObject(i);
                        JourneyEntity entity=new JourneyEntity();
                        entity.setOri_price(bean.optString("ori_price"));
                        entity.setOori_price(bean.optString("oori_price"));
                        entity.setRange_name(bean.optString("range_name"));
                        entity.setTitle(bean.optString("title"));
                        entity.setImage(bean.optString("image"));
                        entity.setTs_id(bean.optString("ts_id"));
                        entity.setDistance(bean.optString("distance"));
                        entity.setStar_num(bean.optString("star_num"));
                        entity.setOrder_sell(bean.optString("order_sell"));
                        entity.setFront_price(bean.optString("front_price"));
                        entity.setUrl(bean.optString("url"));
                        list.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * info is a top-level array here, not an object. Each entry becomes a PhotoEntity whose nine
     * fields are read leniently.
     */
    public static List<com.umeng.message.proguard.T> analysis_photoer(String response) {
        List<com.umeng.message.proguard.T> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONArray("info");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject bean = array.getJSONObject(i);
                        PhotoEntity entity = new PhotoEntity();
                        entity.setBusiness_id(bean.optString("business_id"));
                        entity.setUser_id(bean.optString("user_id"));
                        entity.setBusiness_name(bean.optString("business_name"));
                        entity.setLogo_image_thumb(bean.optString("logo_image_thumb"));
                        entity.setBusiness_address(bean.optString("business_address"));
                        entity.setTs_type(bean.optString("ts_type"));
                        entity.setBusiness_info(bean.optString("business_info"));
                        entity.setImage(bean.optString("image"));
                        entity.setUrl(bean.optString("url"));
                        list.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * All seventeen fields use getString, so one missing key in any product ends parsing. Products
     * read before it remain in the returned list.
     */
    public static List<LocalSpecialtyEntity.InfoBean.ProductsBean> get_localspecialty(String request) {
        List<LocalSpecialtyEntity.InfoBean.ProductsBean> productsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(request);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONObject object_info = jsonObject.getJSONObject("info");
                    JSONArray array_products = object_info.getJSONArray("products");
                    for (int i = 0; i < array_products.length(); i++) {
                        LocalSpecialtyEntity.InfoBean.ProductsBean productsBean = new LocalSpecialtyEntity.InfoBean.ProductsBean();
                        JSONObject object_pro = array_products.getJSONObject(i);
                        productsBean.setStar_num(object_pro.getString("star_num"));
                        productsBean.setAct_id(object_pro.getString("act_id"));
                        productsBean.setBusiness_id(object_pro.getString("business_id"));
                        productsBean.setTitle(object_pro.getString("title"));
                        productsBean.setXtype(object_pro.getString("xtype"));
                        productsBean.setGoods_buy(object_pro.getString("goods_buy"));
                        productsBean.setImage(object_pro.getString("image"));
                        productsBean.setBanner_hot(object_pro.getString("banner_hot"));
                        productsBean.setHot(object_pro.getString("hot"));
                        productsBean.setTag(object_pro.getString("tag"));
                        productsBean.setGoods_id(object_pro.getString("goods_id"));
                        productsBean.setShop_price(object_pro.getString("shop_price"));
                        productsBean.setTctype(object_pro.getString("tctype"));
                        productsBean.setOri_price(object_pro.getString("ori_price"));
                        productsBean.setOori_price(object_pro.getString("oori_price"));
                        productsBean.setDistance(object_pro.getString("distance"));
                        productsBean.setUrl(object_pro.getString("url"));
                        productsList.add(productsBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return productsList;
    }

    /**
     * Five near-identical readers differ only in the array key they read: info, info_en, info_jp,
     * info_ko or info_th. None checks result. Each element is read with getString, and an error
     * keeps the titles read so far.
     */
    public static List<String> Analysis_chart_title(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("info");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the info_en array from the same rank_info reply.
     */
    public static List<String> Analysis_chart_title_en(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("info_en");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the info_jp array.
     */
    public static List<String> Analysis_chart_title_jp(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("info_jp");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the info_ko array.
     */
    public static List<String> Analysis_chart_title_ko(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("info_ko");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the info_th array.
     */
    public static List<String> Analysis_chart_title_th(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("info_th");
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Reads entries from info.list, and each entry's user_id is stored through setFans_id.
     */
    public static List<FansEntity> get_fans_list(String json) {
        List<FansEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONObject("info").getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        FansEntity entity = new FansEntity();
                        entity.setUser_name(object.optString("user_name", ""));
                        entity.setFans_id(object.optString("user_id", ""));
                        entity.setAvatar(object.optString("avatar", ""));
                        entity.setFollow(object.optString("follow", ""));
                        entity.setSex(object.optString("sex", ""));
                        entity.setPre_sign(object.optString("pre_sign", ""));
                        entity.setAuth(object.optString("auth",""));
                        entity.setLevel(object.optString("level",""));
                        list.add(entity);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same mapping as get_fans_list, but the array comes from info.newfans_list.
     */
    public static List<FansEntity> get_fans_new_list(String json) {
        List<FansEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONObject("info").getJSONArray("newfans_list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        FansEntity entity = new FansEntity();
                        entity.setUser_name(object.optString("user_name", ""));
                        entity.setFans_id(object.optString("user_id", ""));
                        entity.setAvatar(object.optString("avatar", ""));
                        entity.setFollow(object.optString("follow", ""));
                        entity.setSex(object.optString("sex", ""));
                        entity.setPre_sign(object.optString("pre_sign", ""));
                        entity.setAuth(object.optString("auth",""));
                        entity.setLevel(object.optString("level",""));
                        list.add(entity);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * status is stored through setIsTuisong and follow through setIs_follow; the other fields map
     * by name.
     */
    public static List<UserInfoEntity> get_Follow_list(String json) {
        List<UserInfoEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONObject("info").getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        UserInfoEntity entity = new UserInfoEntity();
                        entity.setUser_id(object.optString("user_id", ""));
                        entity.setIsTuisong(object.optString("status", ""));
                        entity.setUser_name(object.optString("user_name", ""));
                        entity.setImage(object.optString("avatar", ""));
                        entity.setSex(object.optString("sex", ""));
                        entity.setAuth(object.optString("auth",""));
                        entity.setLevel(object.optString("level",""));
                        entity.setIs_follow(object.optString("follow", ""));
                        list.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike most parsers, returns null rather than an empty entity for anything short of a
     * complete success. A non-success reply, a missing info object and a missing video_list all
     * end at the final return null, even if some fields were already set on the discarded entity.
     * The raw reply is logged at error level first.
     */
    public static UserInfoEntity get_user(String json) {
        Log.e("tag", json);
        UserInfoEntity entity = new UserInfoEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONObject object = jsonObject.getJSONObject("info");
                    entity.setUser_id(object.optString("user_id", ""));
                    entity.setUser_name(object.optString("user_name", ""));
                    entity.setImage(object.optString("image", ""));
                    entity.setPre_sign(object.optString("pre_sign", ""));
                    entity.setAddress(object.optString("address", ""));
                    entity.setFroms(object.optString("froms", ""));
                    entity.setRegister_time(object.optString("register_time", ""));
                    entity.setLogin_time(object.optString("login_time", ""));
                    entity.setSex(object.optString("sex", "'"));
                    entity.setCreates(object.optString("creates", ""));
                    entity.setWatch(object.optString("watch", ""));
                    entity.setVideo_id(object.optString("video_id", ""));
                    entity.setPraise(object.optString("praise", ""));
                    entity.setVideo_sum(object.optString("video_sum", ""));
                    entity.setOpenid(object.optString("openid", ""));
                    entity.setCredits(object.optString("credits", ""));
                    entity.setCheckin_time(object.optString("checkin_time", ""));
                    entity.setAuth(object.optString("auth",""));
                    entity.setLevel(object.optString("level",""));
                    entity.setIs_guide(object.optString("is_guide",""));
                    entity.setIs_attendant(object.optString("is_attendant",""));
                    entity.setIs_driver(object.optString("is_driver",""));
                    entity.setIs_merchant(object.optString("is_merchant",""));
                    entity.setFan(object.optString("fan",""));
                    entity.setFollowing(object.optString("following",""));
                    // msgnew is read as an int and falls back to 0 when it is absent or not
                    // numeric.
                    entity.setMsgnew(object.optInt("msgnew",0));
                    entity.setLetter(object.optString("letter",""));
                    entity.setCheckin(object.optString("checkin",""));
                    entity.setRange_guide(object.optString("range_guide",""));
                    entity.setRange_attendant(object.optString("range_attendant",""));
                    entity.setRange_driver(object.optString("range_driver",""));
                    entity.setRange_merchant(object.optString("range_merchant",""));
                    entity.setAccount(object.optString("account",""));
                    entity.setNewfans_count(object.optString("newfans_count",""));

                    // video_list is required: getJSONArray throws if it is missing, which makes
                    // the method return null.
                    JSONArray luboArray = object.getJSONArray("video_list");
                    List<LuboEntity> list = new ArrayList<>();
                    for (int i = 0; i < luboArray.length(); i++) {
                        JSONObject luboObject = luboArray.getJSONObject(i);
                        LuboEntity lubo = new LuboEntity();
                        // The user id for each replay comes from the profile object, not from the
                        // replay entry, so every LuboEntity in the list carries the owner's id.
                        lubo.setUser_id(object.optString("user_id", ""));
                        lubo.setTitle(luboObject.optString("title", ""));
                        lubo.setStart_time(luboObject.optString("start_time", ""));
                        lubo.setStop_time(luboObject.optString("stop_time", ""));
                        lubo.setVideo_id(luboObject.optString("video_id", ""));
                        lubo.setVideo_url(luboObject.optString("video_url", ""));
                        lubo.setImage(luboObject.optString("image", ""));
                        lubo.setViews(luboObject.optString("views", ""));
                        lubo.setPraise(luboObject.optString("praise", ""));
                        lubo.setVideo_exist(luboObject.optString("video_exist", ""));
                        lubo.setShare_url(luboObject.optString("share_replay_path",""));
                        lubo.setVideo_dec(luboObject.optString("video_dec"));
                        lubo.setAvatar(luboObject.optString("avatar"));
                        lubo.setAddress(luboObject.optString("address"));
                        list.add(lubo);
                    }
                    entity.setLuboList(list);
                    // Returning inside the success branch is what separates a full parse from the
                    // null fallback below.
                    return entity;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Extends get_user with is_carmer, the json_share object and an optional shop block.
     * json_share and shop are both required objects, and if either is absent the JSONException
     * sends control to the final return null.
     */
    public static UserInfoEntity get_personal_user(String json) {
        Log.e("tag", json);
        UserInfoEntity entity = new UserInfoEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONObject object = jsonObject.getJSONObject("info");
                    entity.setUser_id(object.optString("user_id", ""));
                    entity.setUser_name(object.optString("user_name", ""));
                    entity.setImage(object.optString("image", ""));
                    entity.setPre_sign(object.optString("pre_sign", ""));
                    entity.setAddress(object.optString("address", ""));
                    entity.setFroms(object.optString("froms", ""));
                    entity.setRegister_time(object.optString("register_time", ""));
                    entity.setLogin_time(object.optString("login_time", ""));
                    entity.setSex(object.optString("sex", "'"));
                    entity.setCreates(object.optString("creates", ""));
                    entity.setWatch(object.optString("watch", ""));
                    entity.setVideo_id(object.optString("video_id", ""));
                    entity.setPraise(object.optString("praise", ""));
                    entity.setVideo_sum(object.optString("video_sum", ""));
                    entity.setOpenid(object.optString("openid", ""));
                    entity.setCredits(object.optString("credits", ""));
                    entity.setCheckin_time(object.optString("checkin_time", ""));
                    entity.setAuth(object.optString("auth",""));
                    entity.setLevel(object.optString("level",""));
                    entity.setIs_guide(object.optString("is_guide",""));
                    entity.setIs_attendant(object.optString("is_attendant",""));
                    entity.setIs_driver(object.optString("is_driver",""));
                    entity.setIs_merchant(object.optString("is_merchant",""));
                    entity.setIs_carmer(object.optString("is_carmer",""));
                    entity.setFan(object.optString("fan",""));
                    entity.setFollowing(object.optString("following",""));
                    entity.setMsgnew(object.optInt("msgnew",0));
                    entity.setLetter(object.optString("letter",""));
                    entity.setCheckin(object.optString("checkin",""));
                    entity.setRange_guide(object.optString("range_guide",""));
                    entity.setRange_attendant(object.optString("range_attendant",""));
                    entity.setRange_driver(object.optString("range_driver",""));
                    entity.setRange_merchant(object.optString("range_merchant",""));
                    entity.setAccount(object.optString("account",""));
                    entity.setNewfans_count(object.optString("newfans_count",""));

                    JSONArray luboArray = object.getJSONArray("video_list");
                    List<LuboEntity> list = new ArrayList<>();
                    for (int i = 0; i < luboArray.length(); i++) {
                        JSONObject luboObject = luboArray.getJSONObject(i);
                        LuboEntity lubo = new LuboEntity();
                        lubo.setUser_id(object.optString("user_id", ""));
                        lubo.setTitle(luboObject.optString("title", ""));
                        lubo.setStart_time(luboObject.optString("start_time", ""));
                        lubo.setStop_time(luboObject.optString("stop_time", ""));
                        lubo.setVideo_id(luboObject.optString("video_id", ""));
                        lubo.setVideo_url(luboObject.optString("video_url", ""));
                        lubo.setImage(luboObject.optString("image", ""));
                        lubo.setViews(luboObject.optString("views", ""));
                        lubo.setPraise(luboObject.optString("praise", ""));
                        lubo.setVideo_exist(luboObject.optString("video_exist", ""));
                        lubo.setShare_url(luboObject.optString("share_replay_path",""));
                        lubo.setVideo_dec(luboObject.optString("video_dec"));
                        lubo.setAvatar(luboObject.optString("avatar"));
                        lubo.setAddress(luboObject.optString("address"));
                        list.add(lubo);
                    }
                    entity.setLuboList(list);

                    JSONObject object_share=object.getJSONObject("json_share");
                    UserInfoEntity.ShareBean shareBean=new UserInfoEntity.ShareBean();
                    shareBean.setUrl(object_share.getString("url"));
                    shareBean.setImage(object_share.getString("image"));
                    shareBean.setTitle(object_share.getString("title"));
                    shareBean.setDesc(object_share.getString("desc"));
                    entity.setShareBean(shareBean);
                    JSONObject object_shop=object.getJSONObject("shop");
                    // Shop details are attached only when business_id parses to a non-zero int, so
                    // "0" skips them and "12" keeps them. A non-numeric business_id throws
                    // NumberFormatException, which the JSONException catch does not handle, so it
                    // reaches the caller.
                    if (Integer.parseInt(object_shop.getString("business_id"))!=0){
                        UserInfoEntity.ShopBean shopBean=new UserInfoEntity.ShopBean();
                        shopBean.setBusiness_id(object_shop.getString("business_id"));
                        shopBean.setDiscount(object_shop.getString("discount"));
                        shopBean.setEn_dis(object_shop.getString("en_dis"));
                        shopBean.setImage(object_shop.getString("image"));
                        shopBean.setBusiness_name(object_shop.getString("business_name"));
                        shopBean.setBusiness_country(object_shop.getString("business_country"));
                        shopBean.setStar_num(object_shop.getString("star_num"));
                        shopBean.setTag(object_shop.getString("tag"));
                        shopBean.setGoods_num(object_shop.getString("goods_num"));
                        entity.setShopBean(shopBean);
                    }

                    return entity;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies now_watch, all_watch, video_type and msg_info from info, then adds one PlayListEntity
     * per user_info entry carrying only user_id, image and auth. user_info is fetched before the
     * four scalar setters run, so a missing array leaves those scalars unset too.
     */
    public static ZhuBo_guankan get_zhibo_zhubo_list(String json) {
        ZhuBo_guankan zhuBo_guankan = new ZhuBo_guankan();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONObject object = jsonObject.getJSONObject("info");
                    String now_watch = object.optString("now_watch", "");
                    String all_watch = object.optString("all_watch", "");
                    JSONArray array = object.getJSONArray("user_info");
                    zhuBo_guankan.setVideo_type(object.optString("video_type",""));
                    zhuBo_guankan.setMsg_info(object.optString("msg_info", ""));
                    zhuBo_guankan.setNow_watch(now_watch);
                    zhuBo_guankan.setAll_watch(all_watch);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object2 = array.getJSONObject(i);
                        PlayListEntity entity = new PlayListEntity();
                        entity.setUser_id(object2.optString("user_id", ""));
                        entity.setImage(object2.optString("image", ""));
                        entity.setAuth(object2.optString("auth",""));
                        zhuBo_guankan.getList().add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return zhuBo_guankan;
    }


    /**
     * Reads three strict sections in order: products, shop and location. Each list is attached
     * after its own loop, so an error in the shop section keeps products attached but leaves shop
     * and location unset.
     */
    public static IndexEntity.InfoBean get_index_list(String response) {
        IndexEntity.InfoBean entity = new IndexEntity.InfoBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result","");
                if (result.equals("success")){
                    JSONObject object_info=jsonObject.getJSONObject("info");
                    JSONArray array_pro=object_info.getJSONArray("products");
                    List<IndexEntity.InfoBean.ProductsBean> proList=new ArrayList<>();
                    for (int i = 0; i < array_pro.length(); i++) {
                        IndexEntity.InfoBean.ProductsBean pro=new IndexEntity.InfoBean.ProductsBean();
                        JSONObject object_pro=array_pro.getJSONObject(i);
                        pro.setAct_id(object_pro.getString("act_id"));
                        pro.setTs_id(object_pro.getString("ts_id"));
                        pro.setTitle(object_pro.getString("title"));
                        pro.setImage(object_pro.getString("image"));
                        pro.setOri_price(object_pro.getString("ori_price"));
                        pro.setOori_price(object_pro.getString("oori_price"));
                        pro.setUrl(object_pro.getString("url"));
                        pro.setRange_name(object_pro.getString("range_name"));
                        proList.add(pro);
                    }
                    entity.setProducts(proList);

                    JSONArray array_shop=object_info.getJSONArray("shop");
                    List<IndexEntity.InfoBean.ShopBean> shopBeen=new ArrayList<>();
                    for (int i = 0; i < array_shop.length(); i++) {
                        IndexEntity.InfoBean.ShopBean shop=new IndexEntity.InfoBean.ShopBean();
                        JSONObject object_shop=array_shop.getJSONObject(i);
                        shop.setBusiness_id(object_shop.getString("business_id"));
                        shop.setUser_id(object_shop.getString("user_id"));
                        shop.setBusiness_name(object_shop.getString("business_name"));
                        shop.setLogo_image_thumb(object_shop.getString("logo_image_thumb"));
                        shop.setBusiness_address(object_shop.getString("business_address"));
                        shop.setTs_type(object_shop.getString("ts_type"));
                        shop.setBusiness_info(object_shop.getString("business_info"));
                        shop.setImage(object_shop.getString("image"));
                        shop.setUrl(object_shop.getString("url"));
                        shopBeen.add(shop);
                    }
                    entity.setShopBeen(shopBeen);

                    JSONArray array_location=object_info.getJSONArray("location");
                    List<IndexEntity.InfoBean.LocationBean> locList=new ArrayList<>();
                    for (int i = 0; i < array_location.length(); i++) {
                        IndexEntity.InfoBean.LocationBean location=new IndexEntity.InfoBean.LocationBean();
                        JSONObject object_loc=array_location.getJSONObject(i);
                        location.setName(object_loc.getString("name"));
                        location.setName_en(object_loc.getString("name_en"));
                        location.setName_pinyin(object_loc.getString("name_pinyin"));
                        location.setLat(object_loc.getString("lat"));
                        location.setLng(object_loc.getString("lng"));
                        location.setImage(object_loc.getString("image"));
                        location.setRange_id(object_loc.getString("range_id"));
                        locList.add(location);
                    }
                    entity.setLocation(locList);

                }
            }
        } catch (JSONException e) {
             e.printStackTrace();
        }
        return entity;
    }

    /**
     * info.video comes in two forms. As a plain string it is stored as the video image. As an
     * array of entries, each one is added to the player list and the video image is set to an
     * empty string. info.list is then read into GuanZhuUserEntity items.
     */
    public static GuanZhuListEntity get_index_guanzhu_list(String json) {
        GuanZhuListEntity entity = new GuanZhuListEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("info");
                    // The runtime class-name test tells a JSON string from an array. If video is
                    // absent, opt returns null and getClass throws NullPointerException, which the
                    // JSONException catch does not take. An empty array leaves the video image
                    // unset.
                    if (jsonObject2.opt("video").getClass().getName().equals("java.lang.String")) {
                        entity.setVideoImage(jsonObject2.optString("video"));
                    } else {
                        JSONArray array = jsonObject2.getJSONArray("video");
                        for (int i = 0; i < array.length(); i++) {
                            PlayListEntity listEntity = new PlayListEntity();
                            JSONObject object = array.getJSONObject(i);
                            listEntity.setRtmp(object.optString("rtmp", ""));
                            listEntity.setImage(object.optString("image", ""));
                            listEntity.setIpinfo(object.optString("ipinfo", ""));
                            listEntity.setVideo_id(object.optString("video_id", ""));
                            listEntity.setStart_time(object.optString("start_time", ""));
                            listEntity.setReport(object.optString("report", ""));
                            listEntity.setPraise(object.optString("praise", ""));
                            listEntity.setUser_id(object.optString("user_id", ""));
                            listEntity.setViews(object.optString("views", ""));
                            listEntity.setVideo_name(object.optString("video_name", ""));
                            listEntity.setUser_name(object.optString("user_name", ""));
                            listEntity.setAvatar(object.optString("avatar", ""));
                            listEntity.setSex(object.optString("sex", ""));
                            listEntity.setDistance(object.optString("distance", ""));
                            listEntity.setSocket_info(object.optString("socket_info", ""));
                            listEntity.setVideo_type(object.optString("video_type", ""));
                            listEntity.setTitle(object.optString("title", ""));
                            entity.setVideoImage("");
                            entity.getPlayerEntities().add(listEntity);
                        }
                    }
                    JSONArray jsonArray = jsonObject2.getJSONArray("list");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject object = jsonArray.getJSONObject(j);
                        GuanZhuUserEntity entity2 = new GuanZhuUserEntity();
                        entity2.setUser_name(object.optString("user_name", ""));
                        entity2.setAvatar(object.optString("avatar", ""));
                        entity2.setSex(object.optString("sex", ""));
                        // pre_sign is stored through setSign on this entity type.
                        entity2.setSign(object.optString("pre_sign", ""));
                        entity2.setUser_id(object.optString("user_id", ""));
                        entity2.setAuth(object.optString("auth"));
                        entity2.setLevel(object.optString("level",""));
                        entity.getGuanZhuUserEntities().add(entity2);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Copies twenty-six fields for each info entry, all through optString, so missing keys never
     * stop the loop. Only a missing info array or an entry that is not an object ends parsing
     * early.
     */
    public static List<PlayListEntity> get_playerlist(String json) {
        List<PlayListEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONArray("info");
                    for (int i = 0; i < array.length(); i++) {
                        PlayListEntity entity = new PlayListEntity();
                        JSONObject object = array.getJSONObject(i);
                        entity.setVideo_id(object.optString("video_id", ""));
                        entity.setIp(object.optString("ip", ""));
                        entity.setStart_time(object.optString("start_time", ""));
                        entity.setImage(object.optString("image", ""));
                        entity.setReport(object.optString("report", ""));
                        entity.setPraise(object.optString("praise", ""));
                        entity.setTitle(object.optString("title", ""));
                        entity.setUser_id(object.optString("user_id", ""));
                        entity.setViews(object.optString("views", ""));
                        entity.setVideo_name(object.optString("video_name", ""));
                        entity.setIpinfo(object.optString("ipinfo", ""));
                        entity.setAvatar(object.optString("avatar", ""));
                        entity.setDistance(object.optString("distance", ""));
                        entity.setUser_name(object.optString("user_name", ""));
                        entity.setSocket_info(object.optString("socket_info", ""));
                        entity.setVideo_type(object.optString("video_type", ""));
                        entity.setRtmp(object.optString("rtmp", ""));
                        entity.setSex(object.optString("sex", ""));
                        entity.setAuth(object.optString("auth",""));
                        entity.setShare_replay_url(object.optString("share_replay_path",""));
                        entity.setVideo_dec(object.optString("video_dec"));
                        entity.setIs_rec(object.optString("is_rec"));
                        entity.setPre_sign(object.optString("pre_sign"));
                        entity.setPath(object.optString("path"));
                        entity.setLocation(object.optString("location"));
                        entity.setAll_address(object.optString("all_address"));
                        list.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<MyPrivateMessage> get_private_message_list(String json) {
        List<MyPrivateMessage> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONArray("info");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        MyPrivateMessage message = new MyPrivateMessage();
                        message.setContent(object.optString("content", ""));
                        message.setStatus(object.optString("status", ""));
                        message.setTo_id(object.optString("to_id", ""));
                        message.setFrom_id(object.optString("from_id", ""));
                        // msgnew is kept as text here through setNew_letter, unlike the optInt
                        // read of the same key in get_user.
                        message.setNew_letter(object.optString("msgnew", ""));
                        message.setDateline(object.optString("dateline", ""));
                        message.setFrom_name(object.optString("from_name", ""));
                        message.setFrom_avatar(object.optString("from_avatar", ""));
                        message.setSex(object.optString("sex", ""));
                        message.setAuth(object.optString("auth",""));
                        message.setLevel(object.optString("level",""));
                        list.add(message);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Copies eleven message fields per info entry, all leniently, and keeps the entries in the
     * order the server sent them.
     */
    public static List<MyPrivateMessageInfo> get_private_message_info(String json) {
        List<MyPrivateMessageInfo> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONArray("info");
                    for (int i = 0; i < array.length(); i++) {
                        MyPrivateMessageInfo info = new MyPrivateMessageInfo();
                        JSONObject object = array.getJSONObject(i);
                        info.setLetter_id(object.optString("letter_id", ""));
                        info.setContent(object.optString("content", ""));
                        info.setFrom_id(object.optString("from_id", ""));
                        info.setTo_id(object.optString("to_id", ""));
                        info.setRand_id(object.optString("rand_id", ""));
                        info.setStatus(object.optString("status", ""));
                        info.setDateline(object.optString("dateline", ""));
                        info.setTo_avatar(object.optString("to_avatar", ""));
                        info.setTo_name(object.optString("to_name", ""));
                        info.setFrom_name(object.optString("from_name", ""));
                        info.setFrom_avatar(object.optString("from_avatar", ""));
                        list.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Parses a push payload, not an API reply, so no result field is consulted. The entity is
     * created only after body is found, and any JSON error resets it to null. The caller therefore
     * gets either a filled entity or null, never a partial one. ticker becomes the title, and the
     * rest comes from body.video_info.
     */
    public static PushEntity get_push_list(String json) {
        PushEntity entity = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObject1 = jsonObject.getJSONObject("body");
            entity = new PushEntity();
            entity.setTitle(jsonObject1.optString("ticker", ""));
            JSONObject object = jsonObject1.getJSONObject("video_info");
            entity.setUser_name(object.optString("user_name", ""));
            entity.setSex(object.optString("sex", ""));
            entity.setVideo_name(object.optString("video_name", ""));
            entity.setImage(object.optString("image", ""));
            entity.setUser_id(object.optString("user_id", ""));
            entity.setVideo_id(object.optString("video_id", ""));
            entity.setIpinfo(object.optString("ipinfo", ""));
            entity.setRtmp(object.optString("rtmp", ""));
            entity.setAvatar(object.optString("avatar",""));
            entity.setAdvance(object.optString("advance",""));
            entity.setSocket_info(object.optString("socket_info",""));
        } catch (JSONException e) {
            e.printStackTrace();
            entity = null;
        }
        return entity;
    }

    /**
     * Reads a single info object rather than an array. A non-success reply leaves the
     * PlayListEntity as constructed.
     */
    public static PlayListEntity Analysis_Lubo(String res) {
        PlayListEntity entity = new PlayListEntity();
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONObject object = jsonObject.getJSONObject("info");
                    entity.setVideo_id(object.optString("video_id", ""));
                    entity.setIp(object.optString("ip", ""));
                    entity.setStart_time(object.optString("start_time", ""));
                    entity.setImage(object.optString("image", ""));
                    entity.setReport(object.optString("report", ""));
                    entity.setPraise(object.optString("praise", ""));
                    entity.setTitle(object.optString("title", ""));
                    entity.setUser_id(object.optString("user_id", ""));
                    entity.setViews(object.optString("views", ""));
                    entity.setVideo_name(object.optString("video_name", ""));
                    entity.setIpinfo(object.optString("ipinfo", ""));
                    entity.setAvatar(object.optString("avatar", ""));
                    entity.setDistance(object.optString("distance", ""));
                    entity.setUser_name(object.optString("user_name", ""));
                    entity.setSocket_info(object.optString("socket_info", ""));
                    entity.setVideo_type(object.optString("video_type", ""));
                    entity.setRtmp(object.optString("rtmp", ""));
                    entity.setSex(object.optString("sex", ""));
                    entity.setAuth(object.optString("auth",""));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Makes no result check and reads the top-level info array. Twenty-two fields are required
     * through getString, so a missing key or a missing info array turns the whole result into
     * null, discarding entries already parsed. The last three fields are optional.
     */
    public static List<MapBean.InfoBean> Analysis_Map_list(String jsonString) {
        List<MapBean.InfoBean> infoBeans = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray array = jsonObject.getJSONArray("info");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject1 = array.getJSONObject(i);
                MapBean.InfoBean infoBean = new MapBean.InfoBean();
                infoBean.setVideo_id(jsonObject1.getString("video_id"));
                infoBean.setUser_id(jsonObject1.getString("user_id"));
                infoBean.setLocation(jsonObject1.getString("location"));
                infoBean.setUser_name(jsonObject1.getString("user_name"));
                infoBean.setUser_image(jsonObject1.getString("user_image"));
                infoBean.setViews(jsonObject1.getString("views"));
                infoBean.setPraise(jsonObject1.getString("praise"));
                infoBean.setVideo_name(jsonObject1.getString("video_name"));
                infoBean.setTitle(jsonObject1.getString("title"));
                infoBean.setVideo_image(jsonObject1.getString("video_image"));
                infoBean.setIs_off(jsonObject1.getString("is_off"));
                infoBean.setSocket_info(jsonObject1.getString("socket_info"));
                infoBean.setCredits(jsonObject1.getString("credits"));
                infoBean.setSex(jsonObject1.getString("sex"));
                infoBean.setIs_guide(jsonObject1.getString("is_guide"));
                infoBean.setIs_attendant(jsonObject1.getString("is_attendant"));
                infoBean.setIs_driver(jsonObject1.getString("is_driver"));
                infoBean.setIs_merchant(jsonObject1.getString("is_merchant"));
                infoBean.setAuth(jsonObject1.getString("auth"));
                infoBean.setLevel(jsonObject1.getString("level"));
                infoBean.setPath(jsonObject1.getString("path"));
                infoBean.setAll_address(jsonObject1.getString("all_address"));
                infoBean.setShare_url(jsonObject1.optString("share_replay_path",""));
                infoBean.setStart_time(jsonObject1.optString("start_time"));
                infoBean.setVideo_dec(jsonObject1.optString("video_dec",""));
                infoBeans.add(infoBean);
            }
        } catch (JSONException e) {
            infoBeans = null;
            e.printStackTrace();
        }
        return infoBeans;
    }

    /**
     * Each info entry must have all five fields: act_id, title, content, act_url and banner_image.
     * The first missing one ends parsing, and the list gathered so far is returned.
     */
    public static List<ActionAppliedEntrity.InfoBean> getActionApplied(String res) {
        List<ActionAppliedEntrity.InfoBean> entrities = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("info");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        ActionAppliedEntrity.InfoBean info = new ActionAppliedEntrity.InfoBean();
                        info.setAct_id(object.getString("act_id"));
                        info.setTitle(object.getString("title"));
                        info.setContent(object.getString("content"));
                        info.setAct_url(object.getString("act_url"));
                        info.setBanner_image(object.getString("banner_image"));
                        entrities.add(info);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entrities;
    }

    /**
     * Reads info as a top-level array with lenient optString and includes distance. getProducts,
     * by contrast, reads info.list strictly and has no distance.
     */
    public static List<ProductsEntity.InfoBean.ListBean> getMapProducts(String res) {
        List<ProductsEntity.InfoBean.ListBean> entrities = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray info = jsonObject.getJSONArray("info");
                    for (int i = 0; i < info.length(); i++) {
                        ProductsEntity.InfoBean.ListBean listBean = new ProductsEntity.InfoBean.ListBean();
                        JSONObject object_i = info.getJSONObject(i);
                        listBean.setUser_id(object_i.optString("user_id"));
                        listBean.setAct_id(object_i.optString("act_id"));
                        listBean.setBanner_image(object_i.optString("banner_image"));
                        listBean.setTitle(object_i.optString("title"));
                        listBean.setTag(object_i.optString("tag"));
                        listBean.setShop_price(object_i.optString("shop_price"));
                        listBean.setGoods_id(object_i.optString("goods_id"));
                        listBean.setGoods_buy(object_i.optString("goods_buy"));
                        listBean.setProduct_url(object_i.optString("product_url"));
                        listBean.setDistance(object_i.optString("distance"));
                        entrities.add(listBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entrities;
    }

    /**
     * All nine fields use strict getString. The list is logged at error level after a parse that
     * ends without a JSON error; when an exception is thrown, that log line is skipped.
     */
    public static List<ProductsEntity.InfoBean.ListBean> getProducts(String res) {
        List<ProductsEntity.InfoBean.ListBean> entrities = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    // info
                    JSONArray array = jsonObject.getJSONObject("info").getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        ProductsEntity.InfoBean.ListBean listBean = new ProductsEntity.InfoBean.ListBean();
                        JSONObject object_i = array.getJSONObject(i);
                        listBean.setUser_id(object_i.getString("user_id"));
                        listBean.setAct_id(object_i.getString("act_id"));
                        listBean.setBanner_image(object_i.getString("banner_image"));
                        listBean.setTitle(object_i.getString("title"));
                        listBean.setTag(object_i.getString("tag"));
                        listBean.setShop_price(object_i.getString("shop_price"));
                        listBean.setGoods_id(object_i.getString("goods_id"));
                        listBean.setGoods_buy(object_i.getString("goods_buy"));
                        listBean.setProduct_url(object_i.getString("product_url"));
                        entrities.add(listBean);
                    }
                }
            }
            Log.e("TAG", "getProducts: json sec" + entrities.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entrities;
    }


    /**
     * Four required sections under info are filled in order: shop, products, list and share. Each
     * is attached right after it is built, so an error in a later section leaves the earlier ones
     * attached. The bean is logged at error level when parsing finishes without a JSON error.
     */
    public static ProductsDetialEntity.InfoBean getProducsDetial(String res) {
        ProductsDetialEntity.InfoBean infoBean = new ProductsDetialEntity.InfoBean();
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    //info
                    JSONObject object_info = jsonObject.getJSONObject("info");
                    //shop
                    JSONObject object_shop = object_info.getJSONObject("shop");
                    ProductsDetialEntity.InfoBean.ShopBean shopBean = new ProductsDetialEntity.InfoBean.ShopBean();
                    shopBean.setBusiness_name(object_shop.getString("business_name"));
                    shopBean.setBusiness_info(object_shop.getString("business_info"));
                    shopBean.setBusiness_country(object_shop.getString("business_country"));
                    shopBean.setBusiness_id(object_shop.getString("business_id"));
                    shopBean.setTag(object_shop.getString("tag"));
                    shopBean.setStar_num(object_shop.getString("star_num"));
                    shopBean.setDiscount(object_shop.getString("discount"));
                    shopBean.setImage(object_shop.getString("image"));
                    shopBean.setAddress(object_shop.getString("address"));
                    shopBean.setUser_id(object_shop.getString("user_id"));
                    shopBean.setIs_apply(object_shop.getString("is_apply"));
                    infoBean.setShop(shopBean);
                    //products
                    List<ProductsDetialEntity.InfoBean.ProductsBean> productsBeenList = new ArrayList<>();
                    JSONArray array_products = object_info.getJSONArray("products");
                    for (int i = 0; i < array_products.length(); i++) {
                        JSONObject object_product = array_products.getJSONObject(i);
                        ProductsDetialEntity.InfoBean.ProductsBean productsBean = new ProductsDetialEntity.InfoBean.ProductsBean();
                        productsBean.setAct_id(object_product.getString("act_id"));
                        productsBean.setTitle(object_product.getString("title"));
                        productsBean.setTag(object_product.getString("tag"));
                        productsBean.setBanner_image(object_product.getString("banner_image"));
                        productsBean.setShop_price(object_product.getString("shop_price"));
                        productsBean.setLow(object_product.getString("low"));
                        productsBean.setGoods_id(object_product.getString("goods_id"));
                        // goods_buy is converted to int. A non-numeric value throws
                        // NumberFormatException, which escapes the JSONException catch to the
                        // caller.
                        productsBean.setGoods_buy(Integer.parseInt(object_product.getString("goods_buy")));
                        productsBean.setProduct_url(object_product.getString("product_url"));
                        productsBean.setItem(object_product.getString("item"));
                        productsBeenList.add(productsBean);
                    }
                    infoBean.setProducts(productsBeenList);
                    //list
                    List<ProductsDetialEntity.InfoBean.ListBean> listBeanList = new ArrayList<>();
                    JSONArray array_list = object_info.getJSONArray("list");
                    for (int i = 0; i < array_list.length(); i++) {
                        JSONObject object_list = array_list.getJSONObject(i);
                        ProductsDetialEntity.InfoBean.ListBean listBean = new ProductsDetialEntity.InfoBean.ListBean();
                        listBean.setVideo_id(object_list.getString("video_id"));
                        listBean.setAddress(object_list.getString("address"));
                        listBean.setVideo_name(object_list.getString("video_name"));
                        listBean.setPush_type(object_list.getString("push_type"));
                        listBean.setImage(object_list.getString("image"));
                        listBean.setPraise(object_list.getString("praise"));
                        listBean.setTitle(object_list.getString("title"));
                        listBean.setUser_id(object_list.getString("user_id"));
                        listBean.setAvatar(object_list.getString("avatar"));
                        listBean.setViews(object_list.getString("views"));
                        listBean.setAct_id(object_list.getString("act_id"));
                        listBean.setUser_name(object_list.getString("user_name"));
                        listBean.setSex(object_list.getString("sex"));
                        listBean.setPre_sign(object_list.getString("pre_sign"));
                        listBean.setStart_time(object_list.getString("start_time"));
                        listBean.setUser_image(object_list.getString("user_image"));
                        listBean.setIs_off(object_list.getString("is_off"));
                        listBean.setLocation(object_list.getString("location"));
                        listBean.setSocket_info(object_list.getString("socket_info"));
                        listBean.setPath(object_list.getString("path"));
                        listBean.setLb_url(object_list.getString("lb_url"));
                        listBean.setShare_replay_path(object_list.getString("share_replay_path"));
                        listBean.setVideo_dec(object_list.getString("video_dec"));
                        listBean.setItem(object_list.getString("item"));
                        listBeanList.add(listBean);
                    }
                    infoBean.setList(listBeanList);
                    //share
                    JSONObject object_share = object_info.getJSONObject("share");
                    ProductsDetialEntity.InfoBean.ShareBean shareBean = new ProductsDetialEntity.InfoBean.ShareBean();
                    shareBean.setShare_url(object_share.getString("share_url"));
                    shareBean.setTitle(object_share.getString("title"));
                    shareBean.setImage(object_share.getString("image"));
                    shareBean.setDesc(object_share.getString("desc"));
                    infoBean.setShare(shareBean);
                }
            }
            Log.e("TAG", "getProductsDetial: json sec" + infoBean.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return infoBean;
    }

    /**
     * Returns null when a JSON error occurs, discarding entries already read; a non-success reply
     * returns an empty list.
     */
    public static List<MallEntity.InfoBean.ListBean> getMall(String res) {
        List<MallEntity.InfoBean.ListBean> entrities = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.has("result")) {
                String result = jsonObject.optString("result", "");
                if (result.equals("success")) {
                    JSONArray array = jsonObject.getJSONObject("info").getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        MallEntity.InfoBean.ListBean listBean = new MallEntity.InfoBean.ListBean();
                        JSONObject object_i = array.getJSONObject(i);
                        listBean.setStar_num(object_i.getString("star_num"));
                        listBean.setTag(object_i.getString("tag"));
                        listBean.setLogo_image_thumb(object_i.getString("logo_image_thumb"));
                        listBean.setLng(object_i.getString("lng"));
                        listBean.setLat(object_i.getString("lat"));
                        listBean.setDiscount(object_i.getString("discount"));
                        listBean.setBusiness_name(object_i.getString("business_name"));
                        listBean.setBusiness_id(object_i.getString("business_id"));
                        listBean.setAddress(object_i.getString("address"));
                        // distance must be an integer string such as "350". A value like "3.5"
                        // throws NumberFormatException, which is not caught here.
                        listBean.setDistance(Integer.parseInt(object_i.getString("distance")));
                        listBean.setShop_url(object_i.getString("shop_url"));
                        entrities.add(listBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            entrities = null;
        }
        return entrities;
    }

    /**
     * The list sits two array levels deep: the first element of the first element of info must be
     * an object holding a list array. A non-success reply returns null, and a JSON error returns
     * whatever was added before it.
     */
    public static List<DestinaEntity> Analysis_Destination(String value) {
        List<DestinaEntity> data = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(value);
            if (object.optString("result").equals("success")) {

                JSONObject info = object.getJSONArray("info").getJSONArray(0).getJSONObject(0);
                JSONArray list = info.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    DestinaEntity destinaEntity = new DestinaEntity();
                    destinaEntity.setName(item.optString("name"));
                    destinaEntity.setName_en(item.optString("name_en"));
                    destinaEntity.setImage(item.optString("image"));
                    // lat and lng are joined with a comma, so lat 30.5 and lng 114.3 give
                    // "30.5,114.3". A missing coordinate leaves one side empty, as in ",114.3".
                    destinaEntity.setLocation(item.optString("lat") + "," + item.optString("lng"));
                    // Every entry gets the fixed type "data", whatever the reply contains.
                    destinaEntity.setType("data");
                    destinaEntity.setRange_id(item.optString("range_id"));
                    data.add(destinaEntity);
                }
            } else {
                data = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("TAG", e.toString());
        }
        return data;
    }

    /**
     * The only method here that sends a request itself. The URL is written out in full rather than
     * built from baseUrl, carries no appid or timestamp, and appends the ids as given, so they
     * must already be safe inside a query string. Both callbacks are empty, so the reply and any
     * error are dropped.
     */
    public static void SeeVideo(String video_id, String user_id) {
        VolleyHandler<String> handler=new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {

            }

            @Override
            public void reqError(String error) {

            }
        };
        String url = "http://api.livecast.example/v3.0/api/watch_start?video_id=" + video_id + "&user_id=" + user_id;
        VolleyHttpRequest.String_request(url,handler);
    }

    /**
     * Tests result without a has check, which works the same here because a missing result gives
     * an empty string. Fourteen fields per info entry are read leniently, and a JSON error keeps
     * the entries already added.
     */
    public static List<MapBusEntity> Analysis_MapBus(String value) {
        List<MapBusEntity> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.optString("result").equals("success")) {
                JSONArray info = jsonObject.getJSONArray("info");
                for (int i = 0; i < info.length(); i++) {
                    JSONObject object=info.getJSONObject(i);
                    MapBusEntity entity=new MapBusEntity();
                    entity.setIs_apply(object.optString("is_apply"));
                    entity.setType(object.optString("type"));
                    entity.setAddress(object.optString("address"));
                    entity.setBusiness_id(object.optString("business_id"));
                    entity.setLogo_image(object.optString("logo_image"));
                    entity.setBusiness_name(object.optString("business_name"));
                    entity.setStar_num(object.optString("star_num"));
                    entity.setDiscount(object.optString("discount"));
                    entity.setTag(object.optString("tag"));
                    entity.setLat(object.optString("lat"));
                    entity.setLng(object.optString("lng"));
                    entity.setDistance(object.optString("distance"));
                    entity.setShop_url(object.optString("shop_url"));
                    entity.setBusiness_info(object.optString("business_info"));
                    list.add(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
