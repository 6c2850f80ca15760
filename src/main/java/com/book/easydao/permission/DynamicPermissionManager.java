/*
 * Asks for a fixed list of twelve runtime permissions when constructed and tracks whether they
 * ended up granted. On API 23 and later the constructor checks each one and, if any is missing,
 * requests the whole list in one call with request code 1; on older releases it marks everything
 * granted without checking. The activity has to pass its permission results to
 * onRequestPermissionsResult, which resets the flag and toasts a tip for each denial, taken from a
 * table that runs parallel to the permission list.
 */
package com.book.easydao.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.book.easydao.R;

public class DynamicPermissionManager {

    /**
     * Only results carrying this code are handled by onRequestPermissionsResult, so other requests
     * from the same activity need a different code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    //权限请求数组
    private static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.REQUEST_INSTALL_PACKAGES,
            Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.READ_PHONE_STATE
    };

    //{@ref permissionManifest}权限对应的提示数组
    private static final int[] permissionNoticeArray = {
            R.string.no_camera_permission,
            R.string.no_record_write_storage_permission,
            R.string.no_record_read_storage_permission,
            R.string.no_access_coarse_location,
            R.string.no_access_coarse_location,
            R.string.no_blue_tooth,
            R.string.no_blue_tooth,
            R.string.no_read_contract,
            R.string.no_record,
            R.string.no_install,
            R.string.no_phone_number,
            R.string.no_phone
    };

    //权限是否已经获得
    private boolean mHasPermission = false;

    //获得activity的引用
    private Activity activity;

    /**
     * 构造函数
     * 判断是否是较新系统，若是，则进行权限检查；
     * 若不是，则默认已经获取所有权限。
     *
     * @param activity 传递外部mainActivity的引用
     */
    public DynamicPermissionManager(Activity activity) {
        // Kept for the manager's lifetime; the checks, the request and the denial toasts all go
        // through it.
        this.activity = activity;
        //判断是否是较新系统，若是，则进行权限检查；若不是，则默认已经获取所有权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs inside the constructor, so creating the manager is what brings up the system
            // dialog.
            permissionCheck();
        } else {
            mHasPermission = true;
        }
    }

    /**
     * 循环遍历权限数组，定一个变量记录currentState是否拥有所有权限
     * 若已经拥有所有权限则跳过，若没有，则执行权限请求
     */
    private void permissionCheck() {
        //定义一个变量记录权限状态
        int currentState = PermissionChecker.PERMISSION_GRANTED;

        //循环遍历每一项权限
        for (String permission : permissionManifest) {
            //记录是否有未授予的权限
            if (PermissionChecker.checkSelfPermission(activity, permission) != PermissionChecker.PERMISSION_GRANTED) {
                // No early exit: one missing permission decides the outcome, and later entries
                // cannot change it back.
                currentState = PermissionChecker.PERMISSION_DENIED;
            }
        }

        // Requests the full list, granted entries included; the answer arrives asynchronously, so
        // mHasPermission stays false until onRequestPermissionsResult runs.
        if (currentState != PermissionChecker.PERMISSION_GRANTED) {
            //请求对应权限
            ActivityCompat.requestPermissions(activity, permissionManifest, PERMISSION_REQUEST_CODE);
        } else {
            mHasPermission = true;
        }
    }

    /**
     * 请求完成后的动作
     *
     * @param requestCode  权限请求状态码
     * @param permissions  权限请求数组
     * @param grantResults 权限请求结果状态
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Starts true and is cleared by any denial that has a tip; if the result arrays come
            // back empty, it stays true.
            mHasPermission = true;
            //遍历每一个权限状态
            for (int i = 0; i < permissions.length; i++) {
                //若没有被授权，则提示
                if (grantResults[i] == PermissionChecker.PERMISSION_DENIED) {
                    // Example: CAMERA denied sits at index 0 of permissionManifest and yields
                    // no_camera_permission; a permission outside the list yields 0, so it is
                    // neither toasted nor counted against the flag.
                    int tipId = getDeniedPermissionTip(permissions[i]);
                    //若tip获得成功，则提示，反之没必要提示
                    if (tipId != 0) {
                        Toast.makeText(activity.getApplicationContext(), tipId, Toast.LENGTH_SHORT).show();
                        //只要一个权限没有被授权，则设置标志位为false
                        mHasPermission = false;
                    }
                }
            }
        }
    }

    /**
     * 获取所请求的权限的权限提示
     * 比较权限数组中的权限字段
     * 权限数组和提示数组相对应
     * 若权限等于数组中任意一个，则返回相应的提示
     * 若不等，返回0
     *
     * @param permissionString {@ref permissionManifest}权限数组的成员
     * @return 如果有对应权限 则返回权限提示数组中的对应权限，若无，则返回0
     */
    private int getDeniedPermissionTip(String permissionString) {
        int tipId = 0;
        // The lookup relies on permissionNoticeArray having the same length and order as
        // permissionManifest, so both arrays must be edited together at the same index;
        // READ_CONTACTS at index 7, for example, maps to no_read_contract.
        for (int i = 0; i < permissionManifest.length; i++) {
            //比较权限数组中的权限字段，权限数组和提示数组相对应，若权限等于数组中任意一个，则返回相应的提示
            if (permissionManifest[i].equals(permissionString)) {
                tipId = permissionNoticeArray[i];
                break;
            }
        }
        // Returns 0 when no entry matched, which the caller treats as no tip.
        return tipId;
    }

}
