package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's string callback: the reply body as text, on the main thread.
 */
public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    /**
     * Nothing here calls onStart or onFinish, which OkGo's callbacks receive around each request.
     */
    public void onError(Response<String> response) {
        Log.e("OkGo", "request failed", response.getException());
    }
}
