// Stand-in for the ad SDK's AdInfo, written from p.java's calls.
package com.kwad.sdk.core.response.model;

public class AdInfo {
  /** Returned by com.kwad.sdk.core.response.a.a.bx(..); true makes p build its playable presenter. */
  public boolean bx;
  /** Returned by com.kwad.sdk.core.response.a.a.by(..). */
  public boolean by;
}
