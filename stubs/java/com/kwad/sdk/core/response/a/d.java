// Stand-in for the ad SDK's response helper a.d, written from p.java's calls.
package com.kwad.sdk.core.response.a;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public class d {
  public static AdInfo cw(AdTemplate template) {
    return template == null ? null : template.adInfo;
  }
}
