package com.sjm.sjmsdk.ad;

/**
 * Stand-in for the SJM ad SDK's reward video listener: the callbacks the app's screens override.
 */
public interface SjmRewardVideoAdListener {

    void onSjmAdLoaded(String adId);

    void onSjmAdError(SjmAdError error);

    void onSjmAdShow();

    void onSjmAdShowError(SjmAdError error);

    void onSjmAdExpose();

    void onSjmAdVideoCached();

    void onSjmAdClick();

    void onSjmAdClose();

    void onSjmAdReward(String adId);

    void onSjmAdVideoComplete();

    void onSjmAdTradeId(String adId, String tradeId, boolean isEffective);
}
