// Stand-in for the ad SDK's video progress listener l, written from p.java's calls.
package com.kwad.components.core.video;

public class l {
  public void onVideoPlayProgress(long totalTimeMs, long currentTimeMs) {}
}
