package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's POST request: the body given with upRequestBody, else the params
 * form-encoded (an empty form when there are none).
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder build() {
        RequestBody body = requestBody;
        if (body == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        return new okhttp3.Request.Builder().url(url).post(body);
    }
}
