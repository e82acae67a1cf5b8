/*
 * Sends one multipart/form-data POST and hands the reply to a callback. run calls post on whatever
 * thread runs the task and lets the callback parse the body on that thread. It then posts either
 * the parsed object or any Throwable to the main thread, through a Handler bound to the main
 * looper. post writes one part per params entry: File values are streamed as file parts and all
 * other values are sent as text. It returns the whole response body as a UTF-8 string.
 */
package com.xr.ruidementality.app;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 方式 POST 表单（File 值作为文件上传）。在线程中运行，
 * 后台解析返回内容，结果回调到主线程。
 */
public class MultipartDataRequestTask implements Runnable {

    public interface MultipartRequestCallBack<T> {
        T parseMultipartDataInBackground(String response) throws Throwable;

        void onPostMultipartDataSuccess(T data);

        void onPostMultipartDataException(Throwable t);
    }

    private static final String LINE_END = "\r\n";
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, Object> params;
    private final MultipartRequestCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MultipartDataRequestTask(String url, Map<String, String> headers, Map<String, Object> params,
                                    MultipartRequestCallBack<?> callBack) {
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        try {
            // Any failure, including a non-200 status or a parser exception, jumps to the catch,
            // so each run ends in one of the two callbacks.
            final Object data = callBack.parseMultipartDataInBackground(post());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onPostMultipartDataSuccess(data);
                }
            });
        } catch (final Throwable t) {
            Log.e("MultipartDataRequest", "" + t);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onPostMultipartDataException(t);
                }
            });
        }
    }

    private String post() throws IOException {
        // A random UUID makes it unlikely that the boundary occurs inside any part's content.
        String boundary = "----" + UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Caller headers are applied afterwards, so a header named Content-Type replaces this
            // value.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Each part is "--boundary", its headers, a blank line, the content, then CRLF. A null
            // params map throws here and reaches the exception callback.
            for (Map.Entry<String, Object> p : params.entrySet()) {
                out.writeBytes("--" + boundary + LINE_END);
                Object value = p.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    // Lines that may hold non-ASCII names are encoded as UTF-8, because writeBytes
                    // keeps only the low byte of each char.
                    out.write(("Content-Disposition: form-data; name=\"" + p.getKey() + "\"; filename=\""
                            + file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
                    out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                } else {
                    out.write(("Content-Disposition: form-data; name=\"" + p.getKey() + "\"" + LINE_END + LINE_END)
                            .getBytes("UTF-8"));
                    // String.valueOf turns a null value into the text "null".
                    out.write(String.valueOf(value).getBytes("UTF-8"));
                }
                out.writeBytes(LINE_END);
            }
            out.writeBytes("--" + boundary + "--" + LINE_END);
            out.flush();
            out.close();
            // Closing the output first completes the request body before the status is read.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            try {
                copy(in, body);
            } finally {
                in.close();
            }
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, releasing the connection.
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; neither stream is closed here.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
