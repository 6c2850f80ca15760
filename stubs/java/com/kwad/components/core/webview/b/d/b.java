// Stand-in for the ad SDK's web view listener b.d.b, written from p.java's calls.
package com.kwad.components.core.webview.b.d;

public interface b {
  void u(String url);
}
