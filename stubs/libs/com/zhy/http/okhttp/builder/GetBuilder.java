/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.builder.GetBuilder: a GET of the url as given.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        return new RequestCall(requestBuilder().get().build());
    }
}
