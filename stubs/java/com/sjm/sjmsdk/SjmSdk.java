package com.sjm.sjmsdk;

import android.content.Context;

/**
 * Stand-in for the SJM ad SDK's entry point (not served; ads are not rebuilt here). It only keeps
 * the app id that the app hands in.
 */
public class SjmSdk {

    private static String appId;

    public static void init(Context context, String appId) {
        SjmSdk.appId = appId;
    }
}
