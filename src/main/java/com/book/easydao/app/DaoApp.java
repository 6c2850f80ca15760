/*
 * Initialises SjmSdk with the app id when the process starts, before any activity is created.
 */
package com.book.easydao.app;

import android.app.Application;

import com.sjm.sjmsdk.SjmSdk;

public class DaoApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SjmSdk.init(this, "YOUR_SJM_APP_ID");

    }
}
