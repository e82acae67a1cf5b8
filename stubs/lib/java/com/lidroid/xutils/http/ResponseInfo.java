// Stand-in for xUtils 2's ResponseInfo: the result of a finished request (the body, or the downloaded file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}
