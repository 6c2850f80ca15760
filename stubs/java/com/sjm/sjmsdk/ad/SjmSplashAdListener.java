package com.sjm.sjmsdk.ad;

/**
 * Stand-in for the SJM ad SDK's splash listener: the callbacks MainActivity overrides.
 */
public interface SjmSplashAdListener {

    void onSjmAdError(SjmAdError error);

    void onSjmAdTickOver();

    void onSjmAdClicked();

    void onSjmAdLoadTimeOut();

    void onSjmAdDismissed();

    void onSjmAdShow();

    void onSjmAdLoaded();
}
