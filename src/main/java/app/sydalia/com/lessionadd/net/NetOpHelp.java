/*
 * Sends form POST requests through one shared AsyncHttpClient. The shorter post overloads default
 * to no progress display and to removing empty parameters. The full method drops empty-valued
 * parameters, optionally asks the handler to show progress, and builds the address from
 * ConfigLession.NET_URL, the relative path and the token. It then logs, sets cookie handling and
 * posts.
 */
package app.sydalia.com.lessionadd.net;

import android.content.Context;
import android.text.TextUtils;

import app.sydalia.com.lessionadd.config.ConfigLession;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.UmpLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class NetOpHelp {

    /**
     * Uses port 80 for HTTP and 443 for HTTPS; every request shares this instance, so the cookie
     * store set on each call applies to all later calls.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(80, 443);

    public static void post(Context mContext, String url, RequestParams params, AsyncHttpResponseHandler responseHandler
    ) {

        post(mContext, url, params, responseHandler,false);

    }

    /**
     * An existing value is never overwritten; only a missing key is added.
     */
    public static void putIfHasNo(String key,String valuse,RequestParams requestParams)
    {
        if (!requestParams.has(key)) {
            requestParams.put(key, valuse);

        }
    }
    public static void post(Context mContext, String url, RequestParams params, AsyncHttpResponseHandler responseHandler,boolean isShowProgress
    ) {

        post(mContext, url, params, responseHandler,isShowProgress,true);

    }
    public static void post(Context mContext, String url, RequestParams params, AsyncHttpResponseHandler responseHandler,boolean isShowProgress,boolean isMoveEmpteTag
    ) {
        //去掉空参数的参数
        List<BasicNameValuePair> list = params.getParamsList();
        if (isMoveEmpteTag) {

            // Null and "" both count as empty, so a field sent as "" is dropped; pass false for
            // isMoveEmpteTag to keep it.
            for (int i = 0; i < list.size(); i++) {
                BasicNameValuePair nameValuePair = list.get(i);
                if (TextUtils.isEmpty(nameValuePair.getValue())) {
                    System.out.println("去掉空参数" + nameValuePair.getName());
                    params.remove(nameValuePair.getName());
                }
            }
        }
        if (isShowProgress) {
            try {
                System.out.println("显示网络进度条");
                // If showProgress throws, the exception is printed and the request is still sent.
                responseHandler.showProgress();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else
        {
            System.out.println("不显示进度条");
        }
        String urlTotal=ConfigLession.NET_URL+url;
        // 日志里不带token
        String urlForLog=urlTotal;

        // The token goes in the query only when set, e.g. path "user/info" with token "abc" gives
        // NET_URL + "user/info?token=abc".
        if (!TextUtils.isEmpty(UserInfo.getInstantce().token)) {
            urlTotal+="?token="+UserInfo.getInstantce().token;
        }
        UmpLog.i("dlnet", "请求地址为："+urlForLog);
        UmpLog.i("dlnet", "请求参数为："+params.toString());
        // Each call installs a new process-wide CookieHandler that accepts no cookies; the client
        // itself uses the PersistentCookieStore set below.
        CookieHandler.setDefault(new CookieManager());
        CookiePolicy cookiePolicy  = CookiePolicy.ACCEPT_NONE;
        ((CookieManager)CookieHandler.getDefault()).setCookiePolicy(cookiePolicy);

        AsyncHttpClient client1 = getClient();
        // A new store is built per call and keeps only persistent cookies.
        PersistentCookieStore mCookieStore = new PersistentCookieStore(mContext);
        mCookieStore.setOmitNonPersistentCookies(true);
        client1.setCookieStore(mCookieStore);
        client1.post(mContext, urlTotal, params, responseHandler);
    }


    public static AsyncHttpClient getClient() {
        return client;
    }

}
