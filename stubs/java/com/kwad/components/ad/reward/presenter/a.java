// Stand-in for the ad SDK's presenter base class a, written from p.java's calls.
package com.kwad.components.ad.reward.presenter;

import com.kwad.components.ad.reward.RewardCallbackHolder;
import java.util.ArrayList;
import java.util.List;

public class a {
  /** The reward call-back holder; a caller sets it before ay(). */
  public RewardCallbackHolder rn;
  /** Child presenters added through d(..) and a(.., ..), in order. */
  public final List<a> children = new ArrayList<>();

  public void ay() {}

  public void onUnbind() {}

  public void d(a child) {
    children.add(child);
  }

  public void a(a child, boolean unused) {
    children.add(child);
  }
}
