// Stand-in for the ad SDK's type e.l, written from p.java's calls.
package com.kwad.components.ad.reward.e;

public interface l {}
