// Stand-in for the ad SDK's PlayableSource, written from p.java's calls.
package com.kwad.components.core.playable;

public enum PlayableSource {
  PLAY_FINISHED_NORMAL
}
