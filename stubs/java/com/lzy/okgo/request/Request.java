package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for OkGo's request base: headers and params in the order given. execute sends the call
 * on OkHttp's threads and delivers the outcome on the main thread: a 2xx reply to onSuccess, a
 * transport failure or any other status to onError.
 */
public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder build();

    /**
     * There is no cache mode, retry count or tag here, unlike OkGo's requests: each call goes to
     * the network once and cannot be cancelled by tag.
     */
    public void execute(StringCallback callback) {
        okhttp3.Request.Builder builder = build();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Handler main = new Handler(Looper.getMainLooper());
        OkGo.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                main.post(() -> callback.onError(new Response<>(null, e)));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull okhttp3.Response response) throws IOException {
                String body = response.body() == null ? null : response.body().string();
                boolean ok = response.isSuccessful();
                response.close();
                main.post(() -> {
                    if (ok) {
                        callback.onSuccess(new Response<>(body, null));
                    } else {
                        callback.onError(new Response<>(body, new IOException("HTTP " + response.code())));
                    }
                });
            }
        });
    }
}
