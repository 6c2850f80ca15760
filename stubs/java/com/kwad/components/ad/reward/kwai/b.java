// Stand-in for the ad SDK's config kwai.b, written from p.java's calls.
package com.kwad.components.ad.reward.kwai;

public class b {
  /** Returned by gG(): whether p listens to video progress. */
  public static boolean listenProgress = true;
  /** Returned by gF(): play ratio of the duration. */
  public static float playRatio = 0f;
  /** Returned by gH(): true = end card, false = toolbar. */
  public static boolean endCard = true;

  public static boolean gG() {
    return listenProgress;
  }

  public static float gF() {
    return playRatio;
  }

  public static boolean gH() {
    return endCard;
  }
}
