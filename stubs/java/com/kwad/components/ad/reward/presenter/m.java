// Stand-in for the ad SDK's toolbar presenter m, written from p.java's calls.
package com.kwad.components.ad.reward.presenter;

public class m extends a {
  public int shown;
  public int hidden;
  /** Argument of the last L(..) call. */
  public boolean lastShowArg;

  public m(p owner) {}

  public void L(boolean arg) {
    shown++;
    lastShowArg = arg;
  }

  public void hide() {
    hidden++;
  }
}
