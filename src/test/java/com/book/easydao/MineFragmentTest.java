/*
 * Drives the home screen's mine page: logout and account cancellation through their button and
 * popup. Each is checked in the app (stored token, needShow flag, login screen started) and on the
 * backend, through direct calls with the old token or the mobile. mine() opens the page and waits
 * for its logout button, which is how the tests know the page's views exist.
 */
package com.book.easydao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.activity.LoginActivity;
import com.book.easydao.activity.MainHomeActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MineFragmentTest extends MainScreenTest {

    @Test // Logout clears the session, goes to login and revokes the token.
    public void logoutClearsTheSessionAndRevokesTheToken() {
        signIn();
        MainHomeActivity home = mine();
        String token = sp("token");
        home.findViewById(R.id.logout_btn).performClick();
        waitFor(home::isFinishing);
        assertEquals("登出成功！", toast());
        assertSignedOut();
        // The token read before logout now gets 401 from an authed motto call. This shows the
        // server revoked it, not just that the app forgot it.
        assertEquals(401, call(token, "/app-api/motto/motto-app/getMottoTypes", Map.of()).getIntValue("code"));
    }

    @Test // Account cancellation names the mobile, cancel keeps the account, confirm deletes it.
    public void accountCancellationDeletesTheAccountOnlyWhenConfirmed() {
        String mobile = signIn();
        MainHomeActivity home = mine();
        home.findViewById(R.id.un_register_rl).performClick();
        View window = latestWindow();
        assertTrue(((TextView) window.findViewById(R.id.content)).getText().toString().contains(mobile));
        window.findViewById(R.id.cancel).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Lets any request started so far finish before the backend is asked, so a login code of 0
        // proves the account still exists.
        settle();
        assertEquals(0, login(mobile));
        home.findViewById(R.id.un_register_rl).performClick();
        latestWindow().findViewById(R.id.sure).performClick();
        waitFor(home::isFinishing);
        assertEquals("注销成功！", toast());
        assertSignedOut();
        assertNotEquals(0, login(mobile));
    }

    @Test // Rule: a logout reply that comes after the main screen is gone is dropped; the token is revoked all the same.
    public void logoutReplyAfterTheScreenIsGoneIsDropped() {
        signIn();
        ActivityController<MainHomeActivity> screen = shown();
        String token = sp("token");
        mine(screen.get());
        // Holding the backend's lock keeps its synchronized request handling from answering the
        // logout until the screen is destroyed, so the reply arrives after the activity is gone.
        synchronized (backend) {
            screen.get().findViewById(R.id.logout_btn).performClick();
            screen.pause().stop().destroy();
        }
        settle();
        assertEquals(401, call(token, "/app-api/motto/motto-app/getMottoTypes", Map.of()).getIntValue("code"));
    }

    private static MainHomeActivity mine() {
        return mine(open());
    }

    private static MainHomeActivity mine(MainHomeActivity home) {
        home.findViewById(R.id.mine_btn).performClick();
        waitFor(() -> home.findViewById(R.id.logout_btn) != null);
        return home;
    }

    private static View latestWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static int login(String mobile) {
        // Returns the backend's reply code: 0 when mobile and password are accepted, nonzero once
        // the account has been cancelled.
        return post("/app-api/member/auth/login", Map.of("mobile", mobile, "password", "abc123")).getIntValue("code");
    }

    private static void assertSignedOut() {
        assertEquals("", sp("token"));
        assertFalse(SPUtils.getInstance().getBoolean("needShow", true));
        assertTrue(starts(nextStarted(), LoginActivity.class));
    }
}
