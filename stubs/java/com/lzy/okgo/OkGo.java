package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the OkGo HTTP library (not served), written from the app's calls: it builds GET
 * and POST requests and hands them on to OkHttp.
 */
public class OkGo {

    /**
     * One fixed default OkHttpClient serves every request, unlike OkGo, where the client is set
     * through OkGo.getInstance().init(..) and setOkHttpClient(..).
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
