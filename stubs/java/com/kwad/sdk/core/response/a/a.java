// Stand-in for the ad SDK's response helper a.a, written from p.java's calls.
package com.kwad.sdk.core.response.a;

import com.kwad.sdk.core.response.model.AdInfo;

public class a {
  public static boolean bx(AdInfo info) {
    return info != null && info.bx;
  }

  public static boolean by(AdInfo info) {
    return info != null && info.by;
  }
}
