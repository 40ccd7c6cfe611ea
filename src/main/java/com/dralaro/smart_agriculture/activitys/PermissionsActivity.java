/*
 * Requests runtime permissions on behalf of another screen and reports one granted or denied code
 * back. The caller uses the static startActivityForResult with the permission names. onCreate asks
 * the system, and onRequestPermissionsResult folds the result for each permission into a single
 * setResult before closing.
 */
package com.dralaro.smart_agriculture.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * 动态权限申请页面：全部授权返回 PERMISSIONS_GRANTED(0)，否则返回 PERMISSIONS_DENIED(1)
 */
public class PermissionsActivity extends Activity {

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
    /**
     * Only this screen's own system request uses this code; the caller's requestCode is separate
     * and comes back in its onActivityResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限请求码
    private static final String EXTRA_PERMISSIONS = "permissions";

    /**
     * 启动权限页面，结果在调用者的 onActivityResult 里收到
     */
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the screen was recreated while the first request was still open,
        // so the request is sent only on a fresh start.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 取消时 grantResults 为空，按拒绝处理
        boolean granted = grantResults.length > 0;
        // One refusal is enough: results of GRANTED and DENIED for two permissions leave granted
        // false, so PERMISSIONS_DENIED (1) is returned.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        setResult(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
        // The screen closes right after reporting, so the caller resumes with the result.
        finish();
    }
}
