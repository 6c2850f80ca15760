// Stand-in for the ad SDK's interface e.h, written from p.java's calls.
package com.kwad.components.ad.reward.e;

import com.kwad.components.core.playable.PlayableSource;

public interface h {
  void a(PlayableSource source, l reporter);
}
