// Stand-in for the ad SDK's presenter d.a, written from p.java's calls.
package com.kwad.components.ad.reward.presenter.d;

public class a extends com.kwad.components.ad.reward.presenter.a {}
