// Stand-in for the ad SDK's utility bj, written from p.java's calls.
package com.kwad.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class bj {
  public static void runOnUiThreadDelay(Runnable r, long ms) {
    new Handler(Looper.getMainLooper()).postDelayed(r, ms);
  }
}
