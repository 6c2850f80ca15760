/*
 * Checks the home page fragment of MainHomeActivity against the backend. It covers the daily motto
 * and refresh, like and collect, paste after the reward ad, a revoked session, refused or failed
 * requests, and releasing the music player. What the backend holds is read back through direct
 * calls to the motto API with the stored token. Robolectric's MediaPlayer shadow is set up to
 * control how long preparing a track takes.
 */
package com.book.easydao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.activity.LoginActivity;
import com.book.easydao.activity.MainHomeActivity;
import com.book.easydao.fragment.HomeFragment;
import com.book.easydao.util.LunarUtil;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class HomeFragmentTest extends MainScreenTest {

    /**
     * Prefix of the motto endpoints; each call appends a method name.
     */
    private static final String MOTTO = "/app-api/motto/motto-app/";

    @Test // The daily motto, its author (无名 without one), the lunar date, and refresh once the track is prepared.
    public void homeShowsTheDailyMottoAndRefreshesOnceTheTrackIsPrepared() {
        signIn();
        // The type-1 list, fetched first, fixes what the screen should show and in which order.
        JSONArray mottos = call(sp("token"), MOTTO + "pageMottoByTypeId", Map.of("mottoTypeId", 1))
                .getJSONObject("data").getJSONArray("list");
        // A 1000 ms track whose preparation takes 60 s of looper time, so the music box stays
        // disabled until then.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 60_000));
        MainHomeActivity home = open();
        assertEquals(mottos.getJSONObject(0).getString("mottoText"), text(home, R.id.content));
        assertEquals("--" + mottos.getJSONObject(0).getString("mottoAuthor"), text(home, R.id.motto_author));
        assertEquals(new LunarUtil(Calendar.getInstance()).toString(), text(home, R.id.date_text));
        View music = home.findViewById(R.id.music_cb);
        assertFalse(music.isEnabled());
        // A refresh before the track is prepared leaves the first motto in place, as the check
        // after the 60 s advance shows.
        home.findViewById(R.id.refresh).performClick();
        settle();
        advance(60_000);
        assertTrue(music.isEnabled());
        assertEquals(mottos.getJSONObject(0).getString("mottoText"), text(home, R.id.content));
        // After that, each refresh shows the next list entry, from index 1 to index 3.
        for (int i = 1; i < 4; i++) {
            String next = mottos.getJSONObject(i).getString("mottoText");
            home.findViewById(R.id.refresh).performClick();
            waitFor(() -> text(home, R.id.content).equals(next));
        }
        // Entry 3, shown after the third refresh, has no author, so the author line reads --无名.
        assertEquals("--无名", text(home, R.id.motto_author));
    }

    @Test // Like and unlike are saved for the motto on the backend.
    public void likeAndUnlikeAreSavedOnTheBackend() {
        signIn();
        MainHomeActivity home = open();
        home.findViewById(R.id.like_cb).performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        // The flag comes back from the backend, not from the screen.
        assertEquals(1, firstMottoAgain().getIntValue("isThumbsUp"));
        home.findViewById(R.id.like_cb).performClick();
        waitFor(() -> "取消点赞".equals(toast()));
        assertEquals(0, firstMottoAgain().getIntValue("isThumbsUp"));
    }

    @Test // Collect and uncollect add the motto to the user's collection and take it out.
    public void collectAndUncollectChangeTheCollection() {
        signIn();
        MainHomeActivity home = open();
        home.findViewById(R.id.collect_cb).performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        JSONArray collection = collection();
        assertEquals(1, collection.size());
        // The single collected entry is the motto with id 1.
        assertEquals(1, collection.getJSONObject(0).getIntValue("mottoId"));
        home.findViewById(R.id.collect_cb).performClick();
        waitFor(() -> "取消收藏".equals(toast()));
        assertTrue(collection().isEmpty());
    }

    @Test // Paste copies text--author after the reward ad and records the ad.
    public void pasteCopiesTheMottoAfterTheRewardAd() {
        signIn();
        MainHomeActivity home = open();
        home.findViewById(R.id.paste).performClick();
        // Waits until the backend has recorded one ad for this user; the clipboard is checked
        // after that.
        waitFor(() -> backend.adRecordCount(SPUtils.getInstance().getLong("userId")) == 1);
        ClipData clip = ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("copy", clip.getDescription().getLabel());
        // The clip is the motto text followed directly by the author line, including its leading
        // dashes.
        assertEquals(text(home, R.id.content) + text(home, R.id.motto_author), clip.getItemAt(0).getText().toString());
    }

    @Test // Rule: a like with a revoked token clears the session and goes to login.
    public void likeWithARevokedTokenGoesToLogin() {
        signIn();
        MainHomeActivity home = open();
        // Logs out with the stored token, which revokes it on the server while the app keeps it.
        call(sp("token"), "/app-api/member/auth/logout", Map.of());
        home.findViewById(R.id.like_cb).performClick();
        waitFor(home::isFinishing);
        assertEquals("登录失效请重新登录", toast());
        assertEquals("", sp("token"));
        // After the session is cleared, needShow is false, so login skips the first-run notice.
        assertFalse(SPUtils.getInstance().getBoolean("needShow", true));
        assertTrue(starts(nextStarted(), LoginActivity.class));
    }

    @Test // Rules: a like refused without a loaded motto and a collect failed on the network are unchecked again.
    public void refusedLikeAndFailedCollectUncheckTheirBox() {
        signIn();
        // Created but not started, so the start and its first requests happen inside the block
        // below.
        ActivityController<MainHomeActivity> screen = created();
        MainHomeActivity home = screen.get();
        synchronized (backend) {
            // The screen's first requests are cancelled here, so no motto is loaded when like is
            // pressed.
            screen.start().postCreate(null).resume().visible();
            waitFor(() -> home.findViewById(R.id.like_cb) != null);
            // Cancels the screen's pending first requests before they are answered.
            OkGo.getClient().dispatcher().cancelAll();
        }
        settle();
        CheckBox like = home.findViewById(R.id.like_cb);
        like.performClick();
        settle();
        // The refused like leaves the box unchecked.
        assertFalse(like.isChecked());
        assertEquals("格言不存在", toast());
        CheckBox collect = home.findViewById(R.id.collect_cb);
        synchronized (backend) {
            // The collect request is cancelled, so it fails on the network; the check below
            // expects the box unchecked and the network-error toast.
            collect.performClick();
            OkGo.getClient().dispatcher().cancelAll();
        }
        settle();
        assertFalse(collect.isChecked());
        assertEquals("网络异常，请稍后再试", toast());
    }

    @Test // Rule: the player that onPause paused is released when the screen is destroyed.
    public void pausedMusicIsReleasedWhenTheScreenIsDestroyed() throws Exception {
        signIn();
        ActivityController<MainHomeActivity> screen = shown();
        CheckBox music = screen.get().findViewById(R.id.music_cb);
        // With the base media provider's zero preparation delay, the box is enabled as soon as the
        // track is prepared.
        waitFor(music::isEnabled);
        music.performClick();
        Field field = HomeFragment.class.getDeclaredField("mp3");
        field.setAccessible(true);
        // Reads the private mp3 field of the fragment tagged f1, which is ViewPager2's tag for the
        // item with id 1.
        MediaPlayer player = (MediaPlayer) field.get(screen.get().getSupportFragmentManager().findFragmentByTag("f1"));
        assertTrue(player.isPlaying());
        screen.pause().stop().destroy();
        // END is the state the shadow reports after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /**
     * Calls getDailyRecord 28 times and returns only the data of the last reply.
     */
    private static JSONObject firstMottoAgain() {
        JSONObject motto = null;
        for (int i = 0; i < 28; i++) {
            motto = call(sp("token"), MOTTO + "getDailyRecord", Map.of()).getJSONObject("data");
        }
        return motto;
    }

    private static JSONArray collection() {
        return call(sp("token"), MOTTO + "pageMottoCollect", Map.of()).getJSONObject("data").getJSONArray("list");
    }
}
