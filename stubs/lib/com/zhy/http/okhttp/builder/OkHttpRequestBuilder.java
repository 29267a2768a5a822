// Stand-in for okhttputils' request builder (see OkHttpUtils): url, addParams and params(Map),
// which adds to what addParams added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String val) {
        params.put(key, val);
        return (T) this;
    }

    /**
     * The library's params(Map) instead replaces the map, dropping pairs set earlier by addParams.
     */
    @SuppressWarnings("unchecked")
    public T params(Map<String, String> map) {
        params.putAll(map);
        return (T) this;
    }

    protected abstract Request request();

    public RequestCall build() {
        return new RequestCall(request());
    }
}
