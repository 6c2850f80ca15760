// Stand-in for the ad SDK's end-card presenter o, written from p.java's calls.
package com.kwad.components.ad.reward.presenter;

public class o extends a {
  public int shown;
  public int hidden;

  public o(p owner) {}

  public void hF() {
    shown++;
  }

  public void hG() {
    hidden++;
  }
}
