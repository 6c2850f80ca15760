// Stand-in for the ad SDK's playable presenter n, written from p.java's calls.
package com.kwad.components.ad.reward.presenter;

import com.kwad.components.core.playable.PlayableSource;

public class n extends a {
  /** Last source passed to e(..), or null. */
  public PlayableSource shownSource;
  public int eCalls;
  public int hECalls;

  public void e(PlayableSource source) {
    shownSource = source;
    eCalls++;
  }

  public void hE() {
    hECalls++;
  }
}
