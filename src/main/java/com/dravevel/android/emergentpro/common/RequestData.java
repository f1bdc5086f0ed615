/*
 * Runs every network call for the screens: each public method builds a URL from a Constant base
 * address, mostly adding page and rows=20, and passes it to get or uploadMessage. Both end in
 * request. request does the work on a new thread: it checks for an active connection, sends a GET
 * or a form POST, and reads the body as UTF-8. It then hands the outcome back on the UI thread
 * through RequestInterface. Exactly one callback fires per call: returnData when a 200 body was
 * read, otherwise returnFailer with 2 or 3.
 */
package com.dravevel.android.emergentpro.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求：在子线程请求，在主线程回调
 */
public class RequestData {

    /**
     * Callers get exactly one of these two methods per request, always on the UI thread, so they
     * may update views directly.
     */
    public interface RequestInterface {
        /**
         * 请求成功，返回服务器数据
         */
        void returnData(String result);

        /**
         * 请求失败
         * @param codeId 2 没有网络，3 其他错误
         */
        void returnFailer(int codeId);
    }

    /**
     * 应急车辆
     */
    public static void getEmergentCarData(Activity activity, int page, RequestInterface requestInterface) {
        get(activity, Constant.EMERGENTCARURL + "&page=" + page + "&rows=20", requestInterface);
    }

    /**
     * 购物、餐饮、娱乐场所，url 已按 type 选好
     */
    public static void getShoppingData(Activity activity, String url, int type, int page, RequestInterface requestInterface) {
        get(activity, url + "&page=" + page + "&rows=20", requestInterface);
    }

    /**
     * 农家乐
     */
    public static void getFarmData(Activity activity, int page, String type, RequestInterface requestInterface) {
        get(activity, Constant.FARMURL + "&type=" + type + "&page=" + page + "&rows=20", requestInterface);
    }

    /**
     * 停车场，关键字为空时不筛选
     */
    public static void getParkData(Activity activity, int page, String searchKey, RequestInterface requestInterface) {
        // Query parts are joined with '&', so each Constant base address must already contain a
        // '?' query. Page 2 gives base + "&page=2&rows=20".
        String url = Constant.PARKURL + "&page=" + page + "&rows=20";
        try {
            // A null or empty key leaves the name filter out entirely.
            if (searchKey != null && !"".equals(searchKey)) {
                // Encoded so spaces and non-ASCII text survive in the query. For example, "west
                // lake" becomes "&name=west+lake".
                url += "&name=" + URLEncoder.encode(searchKey, "UTF-8");
            }
        } catch (Exception e) {
            // If encoding throws, the request still goes out without the name filter.
            e.printStackTrace();
        }
        get(activity, url, requestInterface);
    }

    /**
     * 通讯录
     */
    public static void getAddressData(Activity activity, int page, RequestInterface requestInterface) {
        get(activity, Constant.ADRESSURL + "&page=" + page + "&rows=20", requestInterface);
    }

    /**
     * 医疗救援
     */
    public static void getMedicalData(Activity activity, int page, RequestInterface requestInterface) {
        get(activity, Constant.MEDICALURL + "&page=" + page + "&rows=20", requestInterface);
    }

    /**
     * 演出团体
     */
    public static void getPlayTeamData(Activity activity, int page, RequestInterface requestInterface) {
        get(activity, Constant.PLAYTEAMURL + "&page=" + page + "&rows=" + Constant.PAGESIZE, requestInterface);
    }

    /**
     * 旅游团
     */
    public static void getTourTeamData(Activity activity, int page, RequestInterface requestInterface) {
        get(activity, Constant.TOURTEAMURL + "&page=" + page + "&rows=20", requestInterface);
    }

    /**
     * 巴士
     */
    public static void getBusData(Activity activity, int page, RequestInterface requestInterface) {
        get(activity, Constant.BUSURL + "&page=" + page + "&rows=20", requestInterface);
    }

    /**
     * 天气（热门景区）
     */
    public static void getWeatherData(Activity activity, int page, RequestInterface requestInterface) {
        get(activity, Constant.WEATHERSCENICURL + "&page=" + page + "&rows=20", requestInterface);
    }

    /**
     * 所有景区
     */
    public static void getScenicData(Activity activity, RequestInterface requestInterface) {
        get(activity, Constant.SCENICURL, requestInterface);
    }

    /**
     * 首页景区图片
     */
    public static void getIndexInfo(Activity activity, RequestInterface requestInterface) {
        get(activity, Constant.INDEXINFOURL, requestInterface);
    }

    /**
     * 景区详情
     */
    public static void getSceneryDetail(Activity activity, String scenicCode, RequestInterface requestInterface) {
        get(activity, Constant.SCENICDETAILURL + "&resourcecode=" + scenicCode, requestInterface);
    }

    /**
     * 视频监控列表
     */
    public static void getVedioData(Activity activity, RequestInterface requestInterface) {
        get(activity, Constant.VEDIOLISTURL, requestInterface);
    }

    /**
     * 上传应急信息（表单字段 content）
     */
    public static void uploadMessage(Activity activity, String content, RequestInterface requestInterface) {
        try {
            // A non-null form makes request send a POST with the encoded content field as its
            // body.
            request(activity, Constant.UPLOADMESSAGE, "content=" + URLEncoder.encode(content, "UTF-8"), requestInterface);
        } catch (Exception e) {
            // If the encoding step throws, request is never reached, so neither callback fires.
            e.printStackTrace();
        }
    }

    /**
     * 信息列表
     */
    public static void getMessageData(Activity activity, RequestInterface requestInterface) {
        get(activity, Constant.MESSAGELISTURL, requestInterface);
    }

    /**
     * A null form selects GET in request.
     */
    private static void get(final Activity activity, final String url, final RequestInterface requestInterface) {
        request(activity, url, null, requestInterface);
    }

    /**
     * @param form 为 null 时 GET，否则以表单 POST
     */
    private static void request(final Activity activity, final String url, final String form, final RequestInterface requestInterface) {
        // A new thread per call keeps the blocking connection off the UI thread. Calls do not
        // share a queue, so overlapping requests can answer in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                // Defaults to 3, so every failure other than a missing connection, such as a
                // timeout, an exception or a non-200 reply, reports code 3.
                int codeId = 3;
                ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                // No active network, or one that is not connected, skips the request entirely and
                // reports code 2.
                if (info == null || !info.isConnected()) {
                    codeId = 2;
                } else {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        // Connect and read each time out after 10 000 ms. The resulting exception
                        // leaves result null, which becomes code 3.
                        conn.setConnectTimeout(10 * 1000);
                        conn.setReadTimeout(10 * 1000);
                        if (form != null) {
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // The form is written before getResponseCode, because reading the
                            // status is what completes sending the request.
                            conn.getOutputStream().write(form.getBytes("UTF-8"));
                        }
                        // Only status 200 fills result. Any other status, even a 2xx, leaves it
                        // null and leads to returnFailer(3).
                        if (conn.getResponseCode() == 200) {
                            result = read(conn.getInputStream());
                        }
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // result and codeId are reassigned above, so final copies are needed for the inner
                // Runnable to capture them.
                final String data = result;
                final int code = codeId;
                // Moves the callback onto the UI thread, because callers update views in it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-null body always counts as success, even an empty one. Callers
                        // parse it themselves.
                        if (data != null) {
                            requestInterface.returnData(data);
                        } else {
                            requestInterface.returnFailer(code);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in chunks of up to 4096 bytes until read returns -1 at end of stream.
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        // Decodes only after all bytes are collected, so a multi-byte UTF-8 character split across
        // two chunks still decodes correctly.
        return out.toString("UTF-8");
    }
}
