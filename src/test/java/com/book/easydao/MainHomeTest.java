/*
 * Tests MainHomeActivity itself. One test checks the bottom tabs, which move the pager and
 * recolour only their own label. Two tests check the token refresh made on opening: when it
 * succeeds while another request still uses the old token, and when the server refuses it. The
 * shared helpers come from MainScreenTest.
 */
package com.book.easydao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.activity.LoginActivity;
import com.book.easydao.activity.MainHomeActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainHomeTest extends MainScreenTest {

    @Test // Each bottom button moves the pager and highlights its own tab text only.
    public void bottomButtonsMoveThePagerAndHighlightTheirTab() {
        signIn();
        MainHomeActivity home = open();
        int[] buttons = {R.id.class_btn, R.id.home_btn, R.id.mine_btn};
        int[] texts = {R.id.class_text, R.id.home_text, R.id.mine_text};
        // Buttons and labels are indexed by page (0, 1, 2). The order 0, 2, 1 makes every click
        // change the page and ends on the middle tab.
        for (int page : new int[] {0, 2, 1}) {
            home.findViewById(buttons[page]).performClick();
            assertEquals(page, ((ViewPager2) home.findViewById(R.id.viewpager)).getCurrentItem());
            for (int tab = 0; tab < 3; tab++) {
                // The current tab's label uses #FFAB27 and the other two use #042560.
                assertEquals(Color.parseColor(tab == page ? "#FFAB27" : "#042560"),
                        ((TextView) home.findViewById(texts[tab])).getCurrentTextColor());
            }
        }
    }

    @Test // Opening stores a new token pair; a page that asks with the old token meanwhile keeps the session.
    public void openingStoresANewTokenPairAndKeepsTheSession() {
        signIn();
        String token = sp("token");
        String refreshToken = sp("refreshToken");
        // With one request at a time, the page's old-token request and the refresh are queued one
        // behind the other on OkGo's shared client.
        OkGo.getClient().dispatcher().setMaxRequests(1);
        MainHomeActivity home;
        try {
            synchronized (backend) {
                // Setup happens while this block holds backend's lock, so the screen's first
                // requests are all queued before any is answered.
                home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
            }
            // Waiting for either outcome lets a lost session show up in the assertions rather than
            // as a timeout.
            waitFor(() -> !text(home, R.id.content).isEmpty() || home.isFinishing());
        } finally {
            // Puts back OkHttp's default of 64 so later tests are not limited to one request.
            OkGo.getClient().dispatcher().setMaxRequests(64);
        }
        assertNotEquals(token, sp("token"));
        assertNotEquals(refreshToken, sp("refreshToken"));
        // The page that asked with the old token did not end the session.
        assertFalse(home.isFinishing());
    }

    @Test // A refused refresh clears the session and goes to login (no page is laid out to do it instead).
    public void refusedRefreshClearsTheSessionAndGoesToLogin() {
        signIn();
        // The server does not know this refresh token, so the refresh on opening is refused.
        SPUtils.getInstance().put("refreshToken", "unknown");
        // Only create runs, so the refresh alone must clear the session and open login.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).create().get();
        waitFor(home::isFinishing);
        assertEquals("", sp("token"));
        assertFalse(SPUtils.getInstance().getBoolean("needShow", true));
        assertTrue(starts(nextStarted(), LoginActivity.class));
    }
}
