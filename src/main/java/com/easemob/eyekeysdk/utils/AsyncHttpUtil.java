/*
 * Static HTTP front end built on one shared AsyncHttpClient. Each get and post overload resolves
 * the URL through getAbsoluteUrl, starts the request and records its handle in requestHandles,
 * which cancelRequest later cancels. The overloads that take a LoadDataHandler wrap it in an
 * AsyncHttpGsonHandler and return the handle to the caller. getSync runs a blocking GET on a
 * separate SyncHttpClient. The cookie methods attach a persistent store to the shared client.
 */
package com.easemob.eyekeysdk.utils;

import android.content.Context;

import com.easemob.eyekeysdk.asynchandler.AsyncHttpGsonHandler;
import com.easemob.eyekeysdk.asynchandler.LoadDataHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AsyncHttpUtil {
    private static final String BASE_URL = "";
    private static Context mContext;
    /**
     * Every async call goes through this one client, so its timeout and cookie store apply to all
     * of them.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static Map<Context, List<RequestHandle>> map = Collections.synchronizedMap(new WeakHashMap<Context, List<RequestHandle>>());

    static {
        // The timeout is in milliseconds, so 20000 means 20 seconds. It is set once, when the
        // class loads.
        client.setTimeout(20000);
    }

    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Each async request started here is appended to this list, and only cancelRequest empties it,
     * so it grows by one entry per request until then.
     */
    private static List<RequestHandle> requestHandles = new ArrayList<RequestHandle>();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        RequestHandle reqHandle = client.get(getAbsoluteUrl(url), params, responseHandler);
        requestHandles.add(reqHandle);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        RequestHandle reqHandle = client.post(getAbsoluteUrl(url), params, responseHandler);
        requestHandles.add(reqHandle);
    }

    /**
     * The handler is wrapped so that a 200 body is decoded into the handler's type. The context
     * supplies the error string and the toast.
     */
    public static RequestHandle post(final String url, RequestParams params,
                                     final LoadDataHandler handler, Context context) {
        RequestHandle reqHandle = client.post(getAbsoluteUrl(url), params,
                new AsyncHttpGsonHandler(context, handler));
        requestHandles.add(reqHandle);
        return reqHandle;
    }

    public static RequestHandle get(final String url, RequestParams params,
                                    final LoadDataHandler handler, Context context) {
        RequestHandle reqHandle = client.get(getAbsoluteUrl(url), params,
                new AsyncHttpGsonHandler(context, handler));
        requestHandles.add(reqHandle);
        return reqHandle;
    }

    /** A GET on the calling thread, which must not be the main one: the reply's text, or null when it fails. */
    public static String getSync(String url) {
        final String[] reply = new String[1];
        // SyncHttpClient runs the callback on the calling thread before get returns, so reply[0]
        // is already filled when it is read. The one-element array lets the anonymous handler
        // write to a local variable it captures.
        new SyncHttpClient().get(getAbsoluteUrl(url), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                reply[0] = responseString;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        return reply[0];
    }

    public static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    /**
     * PersistentCookieStore keeps cookies in the context's shared preferences, so session cookies
     * survive an app restart.
     */
    public static void setCookieStore(Context context) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        client.setCookieStore(myCookieStore);
    }

    /**
     * The stored cookies are cleared and the empty store is attached, so later requests go out
     * with no cookies.
     */
    public static void clearCookie(Context context) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        myCookieStore.clear();
        client.setCookieStore(myCookieStore);
    }

    /**
     * The flag only affects the client-wide cancel. Each recorded handle is then cancelled with
     * interruption allowed, and the list is emptied.
     */
    public static void cancelRequest(Context context, boolean mayInterruptIfRunning) {
        client.cancelAllRequests(mayInterruptIfRunning);
        for (RequestHandle reqHandle : requestHandles) {
            reqHandle.cancel(true);
        }
        requestHandles.clear();
    }
}
