/*
 * Tests the motto screens against the backend: the category grid, a type's paged list, the
 * collection list and the two banner screens. Setup and checks go straight to the motto API with
 * the stored token, while the UI is driven through RecyclerView holders reached by row() and
 * page(). To make a request fail or answer late, a test holds the backend's lock so its
 * synchronized handling cannot reply, then cancels or destroys inside that block.
 */
package com.book.easydao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.activity.CollectActivity;
import com.book.easydao.activity.DetailActivity;
import com.book.easydao.activity.NewCollectActivity;
import com.book.easydao.activity.NewDetailActivity;
import com.book.easydao.fragment.ClassFragment;
import com.lzy.okgo.OkGo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MottoListTest extends AppTest {

    private static JSONObject authed(String api, Object body) {
        return call(SPUtils.getInstance().getString("token"), "/app-api/motto/motto-app/" + api, body);
    }

    /**
     * Reads up to 100 collected motto ids in server order. The backend lists the newest collect
     * first, so collecting 1 then 4 reads back as [4, 1].
     */
    private static List<Long> collected() {
        return authed("pageMottoCollect", Map.of("pageSize", 100)).getJSONObject("data").getJSONArray("list").stream()
                .map(row -> ((JSONObject) row).getLong("id")).collect(Collectors.toList());
    }

    private static <T extends Activity> T open(Class<T> screen, long id) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id)).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the scroll
     * and the short advance must come first or this fails with a NullPointerException.
     */
    private static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        advance(10);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static Banner banner(Activity screen) {
        return screen.findViewById(R.id.banner);
    }

    private static View page(Activity screen, int id) {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, so the
        // current page is found as a row of that list at the current item.
        ViewPager2 pager = banner(screen).getViewPager2();
        return row((RecyclerView) pager.getChildAt(0), pager.getCurrentItem(), id);
    }

    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Assumes a clip was set; with none, getPrimaryClip gives null and this throws.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // The category grid shows the 4 types in 2 columns and a tap opens that type's list; a pager may mark
    // the page visible before its view exists and again later, and the grid keeps one spacing.
    @Test
    public void categoryGridOpensTheTappedType() {
        signIn();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassFragment page = ClassFragment.newInstance();
        // Marking the page visible before it is added covers a hint that comes before the view
        // exists.
        page.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView grid = host.findViewById(R.id.data_rc);
        waitFor(() -> grid.getChildCount() == 4);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] names = {"励志", "人生", "读书", "友情"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) row(grid, i, R.id.title)).getText().toString());
        }
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = nextStarted();
        assertTrue(starts(next, NewDetailActivity.class));
        // Position 2 is the third type, which carries id 3 to the next screen.
        assertEquals(3L, next.getLongExtra("id", -1));
        // A second visible hint after the view exists must not add another decoration, which the
        // count of 1 checks.
        page.setUserVisibleHint(true);
        assertEquals(1, grid.getItemDecorationCount());
        // Lets the grid's requests end so none run into the next test.
        waitFor(() -> OkGo.getClient().dispatcher().runningCallsCount() == 0);
    }

    // Rule: a category reply that comes after the grid's screen is gone is dropped.
    @Test
    public void categoryReplyAfterTheScreenIsGoneIsDropped() {
        signIn();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // With the backend locked, the fragment's request is still unanswered when the host is
        // destroyed and the call cancelled. No toast afterwards means the late failure was
        // dropped.
        synchronized (backend) {
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, ClassFragment.newInstance()).commitNow();
            host.pause().stop().destroy();
            OkGo.getClient().dispatcher().cancelAll();
        }
        waitFor(() -> OkGo.getClient().dispatcher().runningCallsCount() == 0);
        advance(10);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // A type's list pages 10 then 14 (a failed page is asked for again) and stops, collects and uncollects
    // a row (a failed collect leaves the row uncollected), copies after the reward ad.
    @Test
    public void typeListPagesCollectsAndCopies() {
        signIn();
        NewDetailActivity screen = open(NewDetailActivity.class, 1);
        RecyclerView list = screen.findViewById(R.id.data_rc);
        SmartRefreshLayout refresh = screen.findViewById(R.id.sml);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The second page request is held by the lock and cancelled once the list reports Loading,
        // which gives the network error toast. The state then returns to None, and a new load-more
        // asks again.
        synchronized (backend) {
            refresh.autoLoadMore();
            waitFor(() -> refresh.getState() == RefreshState.Loading);
            OkGo.getClient().dispatcher().cancelAll();
        }
        waitForToast("网络异常，请稍后再试");
        waitFor(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // A page size of 10 gives 10 rows, then the remaining 4 of type 1's 14.
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        waitFor(() -> refresh.getState() == RefreshState.None && OkGo.getClient().dispatcher().runningCallsCount() == 0);
        // While the lock is held, any request that was sent would still be running. A count of 0
        // after 2000 of advance therefore proves that no load-more request was sent once all 14
        // rows were shown.
        synchronized (backend) {
            refresh.autoLoadMore();
            advance(2000);
            assertEquals(0, OkGo.getClient().dispatcher().runningCallsCount());
            assertEquals(RefreshState.None, refresh.getState());
        }
        assertEquals(14, list.getAdapter().getItemCount());
        row(list, 0, R.id.item_star).performClick();
        waitForToast("收藏成功");
        assertEquals(List.of(1L), collected());
        row(list, 0, R.id.item_star).performClick();
        waitForToast("取消收藏");
        assertEquals(List.of(), collected());
        // A star tap whose request is cancelled must leave the row uncollected. That is why the
        // next tap collects (toast 收藏成功) rather than uncollects.
        synchronized (backend) {
            row(list, 0, R.id.item_star).performClick();
            OkGo.getClient().dispatcher().cancelAll();
        }
        waitForToast("网络异常，请稍后再试");
        row(list, 0, R.id.item_star).performClick();
        waitForToast("收藏成功");
        assertEquals(List.of(1L), collected());
        row(list, 3, R.id.item_paste).performClick();
        advance(10);
        // The copied text is the motto, two dashes and its author.
        assertEquals("宝剑锋从磨砺出，梅花香自苦寒来。--无名", clip());
        row(list, 0, R.id.item_paste).performClick();
        advance(10);
        assertEquals("天行健，君子以自强不息。--《周易》", clip());
        // Each of the two copies records one ad view for the signed-in user on the backend.
        waitFor(() -> backend.adRecordCount(SPUtils.getInstance().getLong("userId")) == 2);
    }

    // My collection lists the collected mottos newest first, copies a row while a refresh is under way,
    // and a star tap uncollects.
    @Test
    public void myCollectionListsNewestFirstAndUncollects() {
        signIn();
        // Collecting 2 then 13 makes 13 the newest. So it is row 0, and the later star tap removes
        // it, leaving [2].
        authed("saveMottoCollect", Map.of("mottoId", 2));
        authed("saveMottoCollect", Map.of("mottoId", 13));
        NewCollectActivity screen = Robolectric.buildActivity(NewCollectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.data_rc);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("我的收藏", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("精诚所至，金石为开。", ((TextView) row(list, 0, R.id.content)).getText().toString());
        assertEquals("锲而不舍，金石可镂。", ((TextView) row(list, 1, R.id.content)).getText().toString());
        SmartRefreshLayout refresh = screen.findViewById(R.id.sml);
        // While the refresh is held open by the lock, a copy still reads the row shown before the
        // refresh.
        synchronized (backend) {
            refresh.autoRefresh();
            waitFor(() -> refresh.getState() == RefreshState.Refreshing);
            row(list, 0, R.id.item_paste).performClick();
            advance(10);
            assertEquals("精诚所至，金石为开。--无名", clip());
        }
        waitFor(() -> refresh.getState() == RefreshState.None && list.getChildCount() == 2);
        row(list, 0, R.id.item_star).performClick();
        waitForToast("取消收藏");
        assertEquals(List.of(2L), collected());
    }

    // The type and collection banners hold their mottos, copy the current page and collect it, which a
    // rebind of the page keeps.
    @Test
    public void bannersCopyAndCollectTheCurrentPage() {
        signIn();
        DetailActivity type = open(DetailActivity.class, 1);
        waitFor(() -> banner(type).getAdapter() != null);
        // All 14 mottos of type 1 are in the banner at once, not paged.
        assertEquals(14, banner(type).getAdapter().getRealCount());
        page(type, R.id.paste).performClick();
        assertEquals("天行健，君子以自强不息。--《周易》", clip());
        page(type, R.id.collect_cb).performClick();
        waitForToast("收藏成功");
        // Rebinding the current page after the collect must keep the checkbox checked.
        banner(type).getAdapter().notifyDataSetChanged();
        assertTrue(((CheckBox) page(type, R.id.collect_cb)).isChecked());
        // Motto 4, collected through the API, is the newest, so the collection banner opens on it,
        // with the same text as row 3 of type 1's list.
        authed("saveMottoCollect", Map.of("mottoId", 4));
        assertEquals(List.of(4L, 1L), collected());
        CollectActivity mine = Robolectric.buildActivity(CollectActivity.class).setup().get();
        waitFor(() -> banner(mine).getAdapter() != null);
        assertEquals(2, banner(mine).getAdapter().getRealCount());
        page(mine, R.id.paste).performClick();
        assertEquals("宝剑锋从磨砺出，梅花香自苦寒来。--无名", clip());
    }
}
