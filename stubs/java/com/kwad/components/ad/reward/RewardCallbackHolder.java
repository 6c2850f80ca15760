// Stand-in for the ad SDK's reward call-back holder (the type of presenter.a.rn), written from p.java's calls.
package com.kwad.components.ad.reward;

import com.kwad.components.ad.reward.e.g;
import com.kwad.components.ad.reward.presenter.platdetail.actionbar.RewardActionBarControl;
import com.kwad.components.core.video.l;
import com.kwad.components.core.webview.jshandler.z;
import com.kwad.sdk.core.response.model.AdTemplate;
import java.util.ArrayList;
import java.util.List;

public class RewardCallbackHolder {
  public AdTemplate mAdTemplate = new AdTemplate();
  public boolean ql;
  public LoadListeners pV = new LoadListeners();
  public ProgressRegistry hS = new ProgressRegistry();
  public ActionBar pW = new ActionBar();

  /** Switches returned by gc(), gf(), fR(). */
  public boolean gc;
  public boolean gf;
  public boolean fR;
  /** Every value passed to B(..), in order. */
  public final List<Boolean> bCalls = new ArrayList<>();
  /** Listeners registered with b(..) and not removed with c(..). */
  public final List<g> listeners = new ArrayList<>();

  public void B(boolean value) {
    bCalls.add(value);
  }

  public void b(g listener) {
    listeners.add(listener);
  }

  public void c(g listener) {
    listeners.remove(listener);
  }

  public boolean gc() {
    return gc;
  }

  public boolean gf() {
    return gf;
  }

  public boolean fR() {
    return fR;
  }

  public static class LoadListeners {
    public final List<z.b> listeners = new ArrayList<>();

    public void a(z.b listener) {
      listeners.add(listener);
    }

    public void b(z.b listener) {
      listeners.remove(listener);
    }
  }

  public static class ProgressRegistry {
    public final List<l> listeners = new ArrayList<>();

    public void a(l listener) {
      listeners.add(listener);
    }

    public void b(l listener) {
      listeners.remove(listener);
    }

    /** Feeds one progress update to every registered listener. */
    public void progress(long totalTimeMs, long currentTimeMs) {
      for (l listener : new ArrayList<>(listeners)) {
        listener.onVideoPlayProgress(totalTimeMs, currentTimeMs);
      }
    }
  }

  public static class ActionBar {
    public RewardActionBarControl.ShowActionBarResult result;

    public RewardActionBarControl.ShowActionBarResult il() {
      return result;
    }
  }
}
