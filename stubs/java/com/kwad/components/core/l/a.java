// Stand-in for the ad SDK's core.l.a, written from p.java's calls.
package com.kwad.components.core.l;

import com.kwad.sdk.core.response.model.AdTemplate;
import java.util.ArrayList;
import java.util.List;

public class a {
  private static final a INSTANCE = new a();

  /** Every template passed to Q(..), in order. */
  public final List<AdTemplate> qCalls = new ArrayList<>();

  public static a pa() {
    return INSTANCE;
  }

  public void Q(AdTemplate template) {
    qCalls.add(template);
  }
}
