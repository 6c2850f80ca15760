package com.sjm.sjmsdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the SJM ad SDK's reward video (not served; no video is played). loadAd reports the
 * ad loaded and cached; showAD reports it shown, watched to the end and rewarded, then closed.
 * Callbacks come on the main thread.
 */
public class SjmRewardVideoAd {

    private final String posId;
    private final SjmRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SjmRewardVideoAd(Activity activity, String posId, SjmRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            listener.onSjmAdLoaded(posId);
            listener.onSjmAdVideoCached();
        });
    }

    /**
     * Nothing plays here: every callback, including the reward, always fires at once in one
     * main-thread message.
     */
    public void showAD(Activity activity) {
        handler.post(() -> {
            listener.onSjmAdShow();
            listener.onSjmAdExpose();
            listener.onSjmAdVideoComplete();
            listener.onSjmAdReward(posId);
            listener.onSjmAdClose();
        });
    }
}
