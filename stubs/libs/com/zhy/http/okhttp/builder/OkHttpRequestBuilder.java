/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.builder.OkHttpRequestBuilder: the url and tag
 * shared by the GET and POST builders.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    protected Request.Builder requestBuilder() {
        return new Request.Builder().url(url).tag(tag);
    }

    public abstract RequestCall build();
}
