/*
 * Checks when the children of presenter at index 1 (end card) and index 2 (toolbar) count a show,
 * and when its back press is consumed. bindPresenter resets the static settings on b and clears
 * both listener lists before every test. It then builds a new presenter on the holder's ad
 * template and sets its rn to the holder, so each test starts from the same state.
 */
package com.book.easydao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kwad.components.ad.reward.RewardCallbackHolder;
import com.kwad.components.ad.reward.kwai.b;
import com.kwad.components.ad.reward.presenter.m;
import com.kwad.components.ad.reward.presenter.o;
import com.kwad.components.ad.reward.presenter.p;
import com.kwad.components.core.webview.b.c.a;
import com.kwad.components.core.webview.jshandler.z;

import org.junit.Before;
import org.junit.Test;

public class RewardPresenterTest extends AppTest {

    private final RewardCallbackHolder holder = new RewardCallbackHolder();
    private p presenter;

    @Before
    public void bindPresenter() {
        b.listenProgress = true;
        b.playRatio = 0.5f;
        b.endCard = true;
        a.rz().listeners.clear();
        com.kwad.components.ad.reward.b.fs().listeners.clear();
        holder.ql = true;
        holder.mAdTemplate.adInfo.bx = true;
        presenter = new p(holder.mAdTemplate);
        presenter.rn = holder;
    }

    /**
     * These casts rely on the child order; reordering the children makes them fail with
     * ClassCastException.
     */
    private o endCard() {
        return (o) presenter.children.get(1);
    }

    private m toolbar() {
        return (m) presenter.children.get(2);
    }

    // The end card shows once, only after a good load and past both 10 s and the play ratio.
    @Test
    public void endCardShowsOnceAfterLoadPastTenSecondsAndTheRatio() {
        presenter.ay();
        a.rz().fire("end");
        holder.hS.progress(30000, 20000);
        presenter.a(new z.a(false));
        holder.hS.progress(12000, 9000);
        presenter.a(new z.a(true));
        // With playRatio 0.5, 12000 of 30000 is past 10 s but below half, so nothing shows. 15000
        // of 30000 meets both and shows once, and 20000 does not show again.
        holder.hS.progress(30000, 12000);
        assertEquals(0, endCard().shown);
        holder.hS.progress(30000, 15000);
        holder.hS.progress(30000, 20000);
        assertEquals(1, endCard().shown);
        assertEquals(0, toolbar().shown);
    }

    // With the end card off the toolbar shows (also when the load comes late); back is consumed only after playback ends.
    @Test
    public void toolbarWithoutEndCardAndBackPressAfterPlayback() {
        b.endCard = false;
        presenter.ay();
        a.rz().fire("end");
        holder.hS.progress(30000, 15000);
        assertEquals(0, toolbar().shown);
        presenter.a(new z.a(true));
        assertEquals(1, toolbar().shown);
        assertTrue(toolbar().lastShowArg);
        assertEquals(0, endCard().shown);
        presenter.cd();
        assertEquals(2, toolbar().shown);
        assertFalse(toolbar().lastShowArg);
        assertFalse(presenter.onBackPressed());
        holder.fR = true;
        holder.gf = true;
        // Back is still not consumed while gf is true. Only with fR true and gf false does it
        // return true, and that press adds one to ftCalls.
        assertFalse(presenter.onBackPressed());
        holder.gf = false;
        int finished = com.kwad.components.ad.reward.b.fs().ftCalls;
        assertTrue(presenter.onBackPressed());
        assertEquals(finished + 1, com.kwad.components.ad.reward.b.fs().ftCalls);
    }
}
