package com.sjm.sjmsdk.ad;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for the SJM ad SDK's splash ad (not served; no ad is fetched). It asks for the
 * permissions an ad SDK needs, shows a plain placeholder in the container and, after a short
 * countdown, reports the tick-over so the app goes on. Callbacks come on the main thread.
 */
public class SjmSplashAd {

    private static final int PERMISSION_REQUEST_CODE = 1024;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final long COUNTDOWN_MS = 3000;

    private final Activity activity;
    private final SjmSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * posId and fetchDelay are ignored in this stub, so no ad slot is fetched and
     * onSjmAdLoadTimeOut and onSjmAdError never fire, unlike a real SDK load.
     */
    public SjmSplashAd(Activity activity, SjmSplashAdListener listener, String posId, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * True when every permission is granted; otherwise asks the activity for them and returns
     * false, and the answer comes to the activity's onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermission() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    public boolean hasAllPermissionsGranted(int requestCode, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void fetchAndShowIn(ViewGroup container) {
        TextView placeholder = new TextView(container.getContext());
        placeholder.setText("广告");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setTextSize(32);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.parseColor("#042560"));
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(() -> {
            listener.onSjmAdLoaded();
            listener.onSjmAdShow();
        });
        handler.postDelayed(listener::onSjmAdTickOver, COUNTDOWN_MS);
    }
}
