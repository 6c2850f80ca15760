// Stand-in for the ad SDK's b, written from p.java's calls.
package com.kwad.components.ad.reward;

import com.kwad.components.ad.reward.e.h;
import java.util.ArrayList;
import java.util.List;

public class b {
  private static final b INSTANCE = new b();

  public final List<h> listeners = new ArrayList<>();
  public int ftCalls;

  public static b fs() {
    return INSTANCE;
  }

  public void a(h listener) {
    listeners.add(listener);
  }

  public void b(h listener) {
    listeners.remove(listener);
  }

  public void ft() {
    ftCalls++;
  }
}
