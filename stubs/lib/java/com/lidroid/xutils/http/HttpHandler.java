// Stand-in for xUtils 2's HttpHandler: runs one request (a GET or form POST whose answer is the result, or a download
// to a file with Range resume) on a worker thread, delivers its callbacks on the main thread, and is
// the handle the callers cancel.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String method;
    private final String url;
    /** A form body (URL-encoded pairs) to send, or null. */
    private final String body;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    /** Main thread only: a result or the cancel was delivered. */
    private boolean done;

    /** target null: the body, decoded as UTF-8, is the result; else the body is written to target. */
    public HttpHandler(String method, String url, String body, File target, boolean autoResume, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.target = target;
        this.autoResume = autoResume;
        this.callBack = callBack;
        main.post(() -> {
            if (!cancelled && !done) {
                callBack.onStart();
            }
        });
    }

    /** Stops the transfer; a partial download stays on disk. Only onCancelled follows. */
    public void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;
        main.post(() -> {
            if (!done) {
                done = true;
                callBack.onCancelled();
            }
        });
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method);
            long have = target != null && autoResume && target.isFile() ? target.length() : 0;
            if (have > 0) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                String reason = conn.getResponseMessage();
                fail(null, ("HTTP " + code + " " + (reason == null ? "" : reason)).trim());
                return;
            }
            InputStream in = conn.getInputStream();
            try {
                if (target == null) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(in, body, -1, 0);
                    if (!cancelled) {
                        succeed(body.toString("UTF-8"));
                    }
                } else {
                    // 206 continues the partial file; 200 sends the whole file again.
                    boolean append = code == 206;
                    long current = append ? have : 0;
                    long length = conn.getContentLength();
                    File parent = target.getAbsoluteFile().getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    OutputStream out = new FileOutputStream(target, append);
                    try {
                        copy(in, out, length < 0 ? -1 : current + length, current);
                    } finally {
                        out.close();
                    }
                    if (!cancelled) {
                        succeed(target);
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            if (!cancelled) {
                String msg = e.getMessage();
                fail(e, msg == null || msg.isEmpty() ? "网络连接失败: " + e.getClass().getSimpleName() : msg);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Copies until the end or a cancel; with a total >= 0 or a file, reports progress now and then and at the end. */
    private void copy(InputStream in, OutputStream out, long total, long current) throws IOException {
        byte[] buf = new byte[8192];
        long last = 0;
        int n;
        while (!cancelled && (n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (target != null && now - last >= PROGRESS_INTERVAL_MS) {
                last = now;
                loading(total, current);
            }
        }
        if (target != null && !cancelled) {
            loading(total, current);
        }
    }

    private void loading(final long total, final long current) {
        main.post(() -> {
            if (!cancelled && !done) {
                callBack.onLoading(total, current, false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void succeed(Object result) {
        final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
        main.post(() -> {
            if (!cancelled && !done) {
                done = true;
                callBack.onSuccess(info);
            }
        });
    }

    private void fail(Throwable cause, final String msg) {
        final HttpException error = new HttpException(msg, cause);
        main.post(() -> {
            if (!cancelled && !done) {
                done = true;
                callBack.onFailure(error, msg);
            }
        });
    }
}
