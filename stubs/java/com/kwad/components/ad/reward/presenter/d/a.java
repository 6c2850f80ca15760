// Stand-in for the ad SDK's presenter d.a, written from p.java's calls.
package com.kwad.components.ad.reward.presenter.d;

import com.kwad.components.ad.reward.presenter.a_2;

public class a extends a_2 {}
