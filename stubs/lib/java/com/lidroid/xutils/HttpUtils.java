// Stand-in for xUtils 2's HttpUtils: asynchronous GET and form POST requests and file downloads over HttpURLConnection
// (see http.HttpHandler); nothing is cached.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    /** Responses are never cached here, so any expiry gives fresh answers. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        String body = params == null || params.getBodyParams().isEmpty() ? null : encode(params.getBodyParams(), "").substring(1);
        return start(new HttpHandler<T>(method.name(), withQuery(url, params), body, null, false, callBack));
    }

    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
        return download(url, target, null, autoResume, autoRename, callback);
    }

    /** The file keeps the target name whatever autoRename says. */
    public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
        return start(new HttpHandler<File>("GET", withQuery(url, params), null, new File(target), autoResume, callback));
    }

    private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
        EXECUTOR.execute(handler);
        return handler;
    }

    /** Appends the pairs, URL-encoded as UTF-8, in the order they were added; a null value is sent empty. */
    private static String withQuery(String url, RequestParams params) {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        return encode(params.getQueryStringParams(), url);
    }

    /** The pairs after start, each behind '?' (the first, unless start has one) or '&'. */
    private static String encode(List<NameValuePair> pairs, String start) {
        StringBuilder sb = new StringBuilder(start);
        char sep = start.contains("?") ? '&' : '?';
        try {
            for (NameValuePair pair : pairs) {
                sb.append(sep);
                sep = '&';
                String value = pair.getValue();
                sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
