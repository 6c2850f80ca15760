// Stand-in for the ad SDK's RewardActionBarControl, written from p.java's calls.
package com.kwad.components.ad.reward.presenter.platdetail.actionbar;

public class RewardActionBarControl {
  public enum ShowActionBarResult {}
}
