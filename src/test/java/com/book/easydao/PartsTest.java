/*
 * Checks app helpers directly, without a screen flow: DynamicPermissionManager's request and
 * denial toasts, InsideImageView's corner radii (read from private fields by reflection),
 * LunarUtil's formatted dates and GridSpacingItemDecoration's item offsets. Each builds its object
 * on a bare Activity, or on a RecyclerView whose adapter positions come from view tags.
 */
package com.book.easydao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.book.easydao.adapter.ClassAdapter;
import com.book.easydao.permission.DynamicPermissionManager;
import com.book.easydao.util.LunarUtil;
import com.book.easydao.weight.GridSpacingItemDecoration;
import com.book.easydao.weight.InsideImageView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PartsTest extends AppTest {

    // All 12 permissions are requested with code 1, and each denied one toasts its tip.
    @Test
    public void deniedPermissionsToastTheirTips() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE};
        // Tips line up with permissions by index. Coarse and fine location share one tip, as do
        // the two Bluetooth permissions.
        int[] tips = {R.string.no_camera_permission, R.string.no_record_write_storage_permission,
                R.string.no_record_read_storage_permission, R.string.no_access_coarse_location, R.string.no_access_coarse_location,
                R.string.no_blue_tooth, R.string.no_blue_tooth, R.string.no_read_contract, R.string.no_record, R.string.no_install,
                R.string.no_phone_number, R.string.no_phone};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicPermissionManager manager = new DynamicPermissionManager(activity);
        // Constructing the manager is enough to send the request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
        int[] allDenied = new int[12];
        Arrays.fill(allDenied, PackageManager.PERMISSION_DENIED);
        // A result for request code 2 is ignored, so no toast appears.
        manager.onRequestPermissionsResult(2, permissions, allDenied);
        assertEquals(0, ShadowToast.shownToastCount());
        for (int i = 0; i < 12; i++) {
            // A new int array is all zeros, which is PERMISSION_GRANTED. Only entry i is denied,
            // so exactly one toast, its tip, must follow.
            int[] results = new int[12];
            results[i] = PackageManager.PERMISSION_DENIED;
            manager.onRequestPermissionsResult(1, permissions, results);
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals(activity.getString(tips[i]), ShadowToast.getTextOfLatestToast());
        }
        manager.onRequestPermissionsResult(1, permissions, allDenied);
        // All 12 denied at once add one toast each: 12 + 12 = 24.
        assertEquals(24, ShadowToast.shownToastCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        // With every permission already granted, the constructor requests nothing.
        new DynamicPermissionManager(granted);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    // InsideImageView reads each corner from its own attribute and fills unset corners with
    // radius; the category grid's tile takes its radius from class_item.xml.
    @Test
    public void insideImageViewReadsItsCorners() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        BaseViewHolder tile = new ClassAdapter(new ArrayList<>()).onCreateViewHolder(grid, 0);
        // 8 dp in pixels, cut to an int: the radius class_item.xml gives the tile.
        int eightDp = (int) (8 * activity.getResources().getDisplayMetrics().density);
        // leftBottomRadius is not set, so it takes radius 4. corners() reads leftTop, rightTop,
        // leftBottom, rightBottom, which gives {1, 2, 4, 3}.
        InsideImageView common = new InsideImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftTopRadius, "1px").addAttribute(R.attr.rightTopRadius, "2px")
                .addAttribute(R.attr.rightBottomRadius, "3px").addAttribute(R.attr.radius, "4px").build());
        assertArrayEquals(new int[] {eightDp, eightDp, eightDp, eightDp}, corners(tile.getView(R.id.img)));
        assertArrayEquals(new int[] {1, 2, 4, 3}, corners(common));
    }

    private static int[] corners(InsideImageView view) throws Exception {
        String[] names = {"leftTopRadius", "rightTopRadius", "leftBottomRadius", "rightBottomRadius"};
        int[] radii = new int[4];
        for (int i = 0; i < 4; i++) {
            // Reads the private fields by name, so renaming one in InsideImageView makes this
            // throw NoSuchFieldException.
            Field field = InsideImageView.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            radii[i] = field.getInt(view);
        }
        return radii;
    }

    // Rule: lunar dates of known days, with a leap month, a 30th day and a new year's day.
    @Test
    public void lunarDatesOfKnownDays() throws Exception {
        String[][] days = {{"2025-07-25", "乙巳年闰六月初一"}, {"2026-12-15", "丙午年十一月初七"},
                {"2024-02-09", "癸卯年十二月三十"}, {"2025-01-29", "乙巳年正月初一"}};
        for (String[] day : days) {
            Calendar calendar = Calendar.getInstance();
            // The day strings are parsed with LunarUtil's own chineseDateFormat, so they must
            // match its pattern.
            calendar.setTime(LunarUtil.chineseDateFormat.parse(day[0]));
            assertEquals(day[1], new LunarUtil(calendar).toString());
        }
    }

    // Rule: grid spacing offsets for two columns, without and with the outer edges.
    @Test
    public void gridSpacingOffsetsForTwoColumns() {
        // Positions come from each cell's tag, so offsets can be asked for without an adapter or
        // layout.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication()) {
            @Override
            public int getChildAdapterPosition(View child) {
                return (Integer) child.getTag();
            }
        };
        // Rows are left, top, right, bottom for positions 0, 1 and 2, first without edges, then
        // with them. Integer halving turns 45 into 22, so an inner column gap splits as 23 + 22 =
        // 45. Without edges, only position 2, in the second row, gets a top of 45. With edges, the
        // outer sides and bottoms get the full 45, and so does the first row's top.
        int[][] offsets = {{0, 0, 23, 0}, {22, 0, 0, 0}, {0, 45, 23, 0}, {45, 45, 22, 45}, {23, 45, 45, 45}, {45, 0, 22, 45}};
        for (int i = 0; i < 6; i++) {
            View cell = new View(parent.getContext());
            cell.setTag(i % 3);
            Rect rect = new Rect();
            new GridSpacingItemDecoration(2, 45, i >= 3).getItemOffsets(rect, cell, parent, new RecyclerView.State());
            assertEquals(new Rect(offsets[i][0], offsets[i][1], offsets[i][2], offsets[i][3]), rect);
        }
    }
}
