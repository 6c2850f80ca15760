/*
 * Base for home screen tests. created() waits for the token refresh that creating the screen sets
 * off. shown() also waits for the content text, and open() returns the shown activity. After each
 * test, settle() lets in-flight OkGo calls end.
 */
package com.book.easydao;

import android.app.Activity;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.activity.MainHomeActivity;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public abstract class MainScreenTest extends AppTest {

    @After
    public void settle() {
        waitFor(() -> OkGo.getClient().dispatcher().runningCallsCount() == 0);
        advance(10);
    }

    protected static ActivityController<MainHomeActivity> created() {
        String token = sp("token");
        String refreshToken = sp("refreshToken");
        ActivityController<MainHomeActivity> screen = Robolectric.buildActivity(MainHomeActivity.class).create();
        // Waits until both stored values differ from those read before create. Both must change,
        // not just one, before the screen is handed on.
        waitFor(() -> !token.equals(sp("token")) && !refreshToken.equals(sp("refreshToken")));
        return screen;
    }

    protected static ActivityController<MainHomeActivity> shown() {
        ActivityController<MainHomeActivity> screen = created().start().postCreate(null).resume().visible();
        waitFor(() -> !text(screen.get(), R.id.content).isEmpty());
        return screen;
    }

    protected static MainHomeActivity open() {
        return shown().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String sp(String key) {
        return SPUtils.getInstance().getString(key);
    }

    protected static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing view reads as empty, so the wait in shown() keeps polling instead of throwing
        // while the layout is not there yet.
        return view == null ? "" : view.getText().toString();
    }
}
