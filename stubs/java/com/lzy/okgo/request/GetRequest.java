/*
 * Builds an OkHttp GET, putting each param in the URL query.
 */
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo's GET request: the params go into the query.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request.Builder build() {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        return new okhttp3.Request.Builder().url(query.build()).get();
    }
}
