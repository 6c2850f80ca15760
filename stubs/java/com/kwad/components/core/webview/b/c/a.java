// Stand-in for the ad SDK's web view listener registry b.c.a, written from p.java's calls.
package com.kwad.components.core.webview.b.c;

import com.kwad.components.core.webview.b.d.b;
import java.util.ArrayList;
import java.util.List;

public class a {
  private static final a INSTANCE = new a();

  public final List<b> listeners = new ArrayList<>();

  public static a rz() {
    return INSTANCE;
  }

  public void a(b listener) {
    listeners.add(listener);
  }

  public void b(b listener) {
    listeners.remove(listener);
  }

  /** Calls u(url) on every registered listener. */
  public void fire(String url) {
    for (b listener : new ArrayList<>(listeners)) {
      listener.u(url);
    }
  }
}
