// Stand-in for the ad SDK's presenter base class a_2, written from p.java's calls.
package com.kwad.components.ad.reward.presenter;

import com.kwad.components.ad.reward.RewardCallbackHolder;
import java.util.ArrayList;
import java.util.List;

public class a_2 {
  /** The reward call-back holder; a caller sets it before ay(). */
  public RewardCallbackHolder rn;
  /** Child presenters added through d(..) and a(.., ..), in order. */
  public final List<a_2> children = new ArrayList<>();

  public void ay() {}

  public void onUnbind() {}

  public void d(a_2 child) {
    children.add(child);
  }

  public void a(a_2 child, boolean unused) {
    children.add(child);
  }
}
