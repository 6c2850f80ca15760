// Stand-in for the ad SDK's AdTemplate, written from p.java's calls.
package com.kwad.sdk.core.response.model;

public class AdTemplate {
  public AdInfo adInfo = new AdInfo();
}
