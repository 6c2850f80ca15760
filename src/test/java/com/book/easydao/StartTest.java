/*
 * launch() grants the phone state and storage permissions, builds the splash and advances 1000.
 * The tests then advance 3000 more and check which activity the splash starts.
 */
package com.book.easydao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.book.easydao.activity.LoginActivity;
import com.book.easydao.activity.MainHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start as the launcher runs it: the splash ad after a second, then the login screen without a
 * stored token, the home screen with one.
 */
public class StartTest extends AppTest {

    private MainActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        advance(1000);
        return splash.get();
    }

    @Test
    public void withoutTokenTheSplashAdLeadsToLogin() {
        MainActivity splash = launch();
        // One second in, the first child of allRl reads 广告 and the splash is not yet finishing.
        assertEquals("广告", ((TextView) splash.allRl.getChildAt(0)).getText().toString());
        assertTrue(!splash.isFinishing());
        advance(3000);
        assertTrue(starts(nextStarted(), LoginActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withTokenTheSplashAdLeadsHome() {
        // signIn stores a token before launch, which is what sends the splash to the home screen.
        signIn();
        launch();
        advance(3000);
        assertTrue(starts(nextStarted(), MainHomeActivity.class));
    }
}
