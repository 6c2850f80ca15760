// Stand-in for the ad SDK's interface e.g, written from p.java's calls.
package com.kwad.components.ad.reward.e;

@SuppressWarnings("rawtypes")
public interface g extends Comparable {
  void cd();

  void ce();

  void bO();

  int getPriority();
}
