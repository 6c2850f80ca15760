/*
 * Shared base for the Robolectric tests of the app's screens. startClean runs before each test: it
 * brings up the in-process backend once per JVM and wipes stored preferences. The helpers then
 * split into two sides. The looper helpers drive the app: waitFor, advance and nextStarted. The
 * HTTP helpers talk to the backend directly: post, call and signIn. Tests use the HTTP side to set
 * up server state and to check what the app did. signIn reads SMS codes from backend, so it needs
 * the server that startClean starts.
 */
package com.book.easydao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Test base: the backend stand-in runs in-process on a free port, set as easydao.base.url before
 * HttpApi loads (unless easydao.base.url points at a server already); each test starts with no
 * stored session. The app's replies come on OkHttp's threads and reach the main looper, so tests
 * wait for them with waitFor.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so one server serves every test class in the JVM; only the first test to run starts
     * it.
     */
    protected static BackendServer backend;
    /**
     * Feeds newMobile; it is static and is never reset, so numbers stay unique across tests even
     * though the server keeps every registration.
     */
    private static int users;

    @Before
    public void startClean() {
        // Port 0 lets the server choose a free port. The property is set only once, so every later
        // test uses the same base URL.
        if (backend == null && System.getProperty("easydao.base.url") == null) {
            backend = BackendServer.start(0);
            System.setProperty("easydao.base.url", backend.baseUrl());
        }
        // Wipes token, userId, needShow and the other keys, so each test begins signed out and
        // sees the first-run notice unless it sets needShow itself.
        SPUtils.getInstance().clear();
        // Robolectric's MediaPlayer plays any source as a 1 s track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Runs the main looper, 10 ms of its clock at a time, until done holds (10 s at most). */
    protected static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time, but every pass also moves the looper clock on by 10 ms,
        // so timers such as countdowns keep ticking while a test waits.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that becomes true on
            // the last pass still counts.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // The short real sleep gives OkHttp's threads time to deliver replies between
                // looper passes.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Advances the main looper's clock by ms, running what falls due. */
    protected static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        // Robolectric removes the intent it returns, so a second call returns the next start, or
        // null when there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static boolean starts(Intent intent, Class<? extends Activity> screen) {
        // Compares only the target class name; the extras and the action are not checked.
        return intent != null && intent.getComponent().getClassName().equals(screen.getName());
    }

    /** A mobile that no test has registered yet. */
    protected static String newMobile() {
        // Appends 8 zero-padded digits to 139; for example, the first call gives 13900000001. That
        // is 11 digits and passes the app's 1[3-9] phone rule.
        return String.format("139%08d", ++users);
    }

    /** Posts a JSON body to the backend, as the app does, and returns its reply. */
    protected static JSONObject post(String path, Object body) {
        // Sends an empty token, for endpoints the app calls before sign-in.
        return call("", path, body);
    }

    /** Posts a JSON body to the backend with the Authorization header of token. */
    protected static JSONObject call(String token, String path, Object body) {
        // The path is appended to the base URL as it is, so it must begin with a slash.
        Request request = new Request.Builder().url(System.getProperty("easydao.base.url") + path)
                .header("Authorization", "Bearer " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), JSONObject.toJSONString(body))).build();
        // A fresh OkHttpClient, separate from the app's OkGo client, so dispatcher limits and
        // cancelAll in tests never touch these calls. The call runs synchronously, and
        // try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is parsed whatever the HTTP status, so callers read the code and data
            // fields themselves.
            return JSONObject.parseObject(response.body().string());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new user with password abc123 and stores its session as the login screen does. */
    protected static String signIn() {
        String mobile = newMobile();
        post("/app-api/member/auth/send-sms-code", Map.of("mobile", mobile, "scene", 8));
        // The SMS code is read from backend rather than from a message, so this needs the server
        // that startClean started.
        JSONObject data = post("/app-api/member/auth/app-sms-register", Map.of("mobile", mobile,
                "code", backend.lastSmsCode(mobile), "password", "abc123", "scene", 8)).getJSONObject("data");
        // Writes the same keys that the screens' own tests read back: token, refreshToken, userId
        // and mobile.
        SPUtils.getInstance().put("token", data.getString("accessToken"));
        SPUtils.getInstance().put("refreshToken", data.getString("refreshToken"));
        SPUtils.getInstance().put("userId", data.getLongValue("userId"));
        SPUtils.getInstance().put("mobile", mobile);
        return mobile;
    }
}
