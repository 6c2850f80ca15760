/*
 * Reward presenter that shows either an end card or a toolbar once enough of the video has played.
 * The playable child is added in the constructor when the ad info passes bx. The end card and
 * toolbar children are added later by initPresenters. ay registers this object and an optional
 * ProgressListener, and onUnbind removes the same registrations. Progress ticks and ad-load
 * results both feed handleProgress, which records the result in playState. The playable callback
 * and cd read playState to hide or refresh whichever element was shown.
 */
package com.kwad.components.ad.reward.presenter;

import com.kwad.components.ad.reward.e.g;
import com.kwad.components.core.playable.PlayableSource;
import com.kwad.components.core.webview.b.d.b;
import com.kwad.components.core.webview.jshandler.z;
import com.kwad.sdk.core.response.a.d;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.bj;

public final class p extends a
    implements g, com.kwad.components.ad.reward.e.h, z.b {
  private ProgressListener progressListener;
  private float playRatio;
  private boolean adLoadSuccess;
  /**
   * 0 means nothing shown, 1 means hF ran on the end card, 2 means the toolbar's L ran; nothing
   * here resets it to 0.
   */
  private int playState = 0;
  /**
   * Ensures hF runs at most once per instance.
   */
  private boolean endCardShown = false;
  private n playablePresenter;
  private o endCardPresenter;
  private m toolbarPresenter;
  private b webViewListener;
  private boolean enableToolbar = true;
  private boolean enableEndCard = true;

  public p(AdTemplate adTemplate) {
    this(adTemplate, true, true);
  }

  /**
   * Only the playable child is added here; the end card and toolbar are built later by
   * initPresenters, and these flags can leave either field null.
   */
  public p(AdTemplate adTemplate, boolean enableToolbar, boolean enableEndCard) {
    this.enableToolbar = enableToolbar;
    this.enableEndCard = enableEndCard;
    AdInfo adInfo = d.cw(adTemplate);
    if (com.kwad.sdk.core.response.a.a.bx(adInfo)) {
      playablePresenter = new n();
      d(playablePresenter);
    }
  }

  @Override
  public final void ay() {
    super.ay();
    AdInfo adInfo = d.cw(rn.mAdTemplate);
    if (com.kwad.sdk.core.response.a.a.bx(adInfo)) {
      // With rn.ql false, initPresenters runs on the UI thread after 100 ms; otherwise it waits
      // for the web-view listener's u callback.
      if (!rn.ql) {
        bj.runOnUiThreadDelay(
                new Runnable() {
                  @Override
                  public final void run() {
                    initPresenters();
                  }
                },
                100L);
      } else {
        com.kwad.components.core.webview.b.c.a.rz().a(getWebViewListener());
      }
    } else if (!com.kwad.sdk.core.response.a.a.by(adInfo)) {
      com.kwad.components.core.l.a.pa().Q(rn.mAdTemplate);
    }
    rn.b(this);
    if (rn.pV != null) {
      rn.pV.a(this);
    }
    // When gG is false, progressListener stays null, and every caller of handleProgress checks for
    // it, so nothing is then shown based on progress.
    boolean listenProgress = com.kwad.components.ad.reward.kwai.b.gG();
    playRatio = com.kwad.components.ad.reward.kwai.b.gF();
    if (listenProgress) {
      progressListener = new ProgressListener();
      rn.hS.a(progressListener);
    }
    com.kwad.components.ad.reward.b.fs().a(this);
  }

  /**
   * Created lazily once, so onUnbind hands the same instance to b that ay registered.
   */
  private b getWebViewListener() {
    if (webViewListener == null) {
      webViewListener =
          new b() {
            @Override
            public final void u(String url) {
              initPresenters();
            }
          };
    }
    return webViewListener;
  }

  private void initPresenters() {
    if (enableEndCard) {
      endCardPresenter = new o(this);
      a(endCardPresenter, true);
    }
    if (enableToolbar) {
      toolbarPresenter = new m(this);
      a(toolbarPresenter, true);
    }
    a(new com.kwad.components.ad.reward.presenter.d.a(), true);
  }

  @Override
  public final void onUnbind() {
    super.onUnbind();
    rn.c(this);
    if (rn.pV != null) {
      rn.pV.b(this);
    }
    if (progressListener != null) {
      rn.hS.b(progressListener);
    }
    com.kwad.components.ad.reward.b.fs().b(this);
    com.kwad.components.core.webview.b.c.a.rz().b(webViewListener);
  }

  /**
   * Only when the toolbar was shown, this replays the last stored progress with fromPause true, so
   * the toolbar receives L(false).
   */
  @Override
  public final void cd() {
    rn.B(false);
    if (progressListener != null && playState == 2) {
      handleProgress(
              progressListener.videoDuration, progressListener.playProgress, true);
    }
  }

  @Override
  public final void ce() {}

  /**
   * Example: duration 60000 ms and playRatio 0.3 give a threshold of 18000, so progress 12000
   * returns early. With a 20000 ms video the 10000 ms floor governs instead of 6000.
   */
  private void handleProgress(long videoDuration, long playProgress, boolean fromPause) {
    boolean canShowWhenPlaying =
        isAdSuccess() && playProgress >= 10000 && playProgress >= (videoDuration * playRatio);
    if (!canShowWhenPlaying) {
      return;
    }
    // On the toolbar path L(true) is called again on every qualifying progress tick, while the
    // end-card path is guarded to fire once.
    if (com.kwad.components.ad.reward.kwai.b.gH()) {
      if (!endCardShown && endCardPresenter != null) {
        endCardPresenter.hF();
        playState = 1;
        endCardShown = true;
      }
    } else {
      if (toolbarPresenter != null) {
        toolbarPresenter.L(!fromPause);
        playState = 2;
      }
    }
  }

  @Override
  public final void bO() {
    rn.pW.il();
    if (playablePresenter != null && !rn.gc()) {
      if (isAdSuccess()) {
        playablePresenter.e(PlayableSource.PLAY_FINISHED_NORMAL);
      } else {
        playablePresenter.hE();
      }
    }
  }

  @Override
  public final void a(PlayableSource playableSource, com.kwad.components.ad.reward.e.l reporter) {
    rn.B(true);
    if (playState == 1 && endCardPresenter != null) {
      endCardPresenter.hG();
    } else if (playState == 2 && toolbarPresenter != null) {
      toolbarPresenter.hide();
    }
  }

  @Override
  public final void a(z.a adLoadResultData) {
    adLoadSuccess = adLoadResultData.isSuccess();
    if (isAdSuccess() && progressListener != null) {
      handleProgress(progressListener.videoDuration, progressListener.playProgress, false);
    }
  }

  private boolean isAdSuccess() {
    return adLoadSuccess;
  }

  /**
   * With this priority fixed at 0, the result is minus the other presenter's priority; compareTo
   * throws ClassCastException for any argument that is not a g.
   */
  private int comparePriority(g rewardPresenter) {
    return getPriority() - rewardPresenter.getPriority();
  }

  @Override
  public final int compareTo(Object obj) {
    return comparePriority((g) obj);
  }

  @Override
  public final int getPriority() {
    return 0;
  }

  /**
   * Returns true, after calling ft and B(false), only when fR is true and gf is false.
   */
  public final boolean onBackPressed() {
    boolean pressResult = rn.gf();
    boolean playbackEnd = rn.fR();
    if (playbackEnd) {
      if (pressResult) {
        return false;
      } else {
        com.kwad.components.ad.reward.b.fs().ft();
        rn.B(false);
        return true;
      }
    }
    return false;
  }

  /**
   * Keeps the latest total and current times so that cd and the load callback can re-evaluate
   * without waiting for a new tick.
   */
  final class ProgressListener extends com.kwad.components.core.video.l {
    private long playProgress;
    private long videoDuration;

    @Override
    public final void onVideoPlayProgress(long totalTimeMs, long currentTimeMs) {
      super.onVideoPlayProgress(totalTimeMs, currentTimeMs);
      playProgress = currentTimeMs;
      videoDuration = totalTimeMs;
      if (!rn.fR()) {
        handleProgress(totalTimeMs, currentTimeMs, false);
      }
    }
  }
}
