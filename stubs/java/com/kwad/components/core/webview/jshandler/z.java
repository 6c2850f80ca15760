// Stand-in for the ad SDK's js handler z, written from p.java's calls.
package com.kwad.components.core.webview.jshandler;

public class z {
  public static class a {
    public boolean success;

    public a(boolean success) {
      this.success = success;
    }

    public boolean isSuccess() {
      return success;
    }
  }

  public interface b {
    void a(z.a result);
  }
}
