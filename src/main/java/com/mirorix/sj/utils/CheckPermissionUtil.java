/*
 * Runs the runtime permission check for one of two permission sets. The set is read as a
 * comma-separated list from an asset config file. When the list is empty, the device is below
 * Android 6.0, or every permission is already held, the callback's success runs at once. Otherwise
 * an activity callback is registered with SJSDK, and success runs when the permission result for
 * request code 1 arrives.
 */
package com.mirorix.sj.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.mirorix.sj.callinterface.IPermissionCallBack;
import com.mirorix.sj.callinterfaceimpl.ActivityCallbackAdapter;
import com.mirorix.sj.log.Log;
import com.mirorix.sj.platform.SJSDK;
import com.sujie.checkpermission.CheckPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckPermissionUtil {


    /**
     * Selects SJ_permission_config.xml, the app's own permission list.
     */
    public static final int LOCAL_PERMISSIONS = 100;
    /**
     * Selects SJ_third_statistics_permission_config.xml, the third-party SDK permission list.
     */
    public static final int THIRD_PERMISSIONS = 101;

    /**
     * 检查当前App需要使用的权限
     *
     * @param activity 外部引用的activty
     */
    public static void checkPermission(final Activity activity, int permission,
            final IPermissionCallBack permissionCallBack) {
        // Stays null when the permission argument matches neither constant, which leads to the
        // final else and an immediate success.
        String permissionsStr = null;

        // 该渠道运行时权限检查
        // 单机和网游需要使用的权限
        if (LOCAL_PERMISSIONS == permission) {
            permissionsStr = SDKTools.getAssetConfigs(activity, "SJ_permission_config.xml");
        }
        // 第三方SDK需要使用的权限
        else if (THIRD_PERMISSIONS == permission) {
            permissionsStr = SDKTools.getAssetConfigs(activity, "SJ_third_statistics_permission_config.xml");
        }
        if (!TextUtils.isEmpty(permissionsStr)) {

            // The config is split on commas without trimming, so "a,b" yields ["a","b"], while "a,
            // b" keeps the leading space on "b".
            final String[] permissions = permissionsStr.split(",");
            if (permissions != null) {
                Log.d("sjsdk", "sdk need permissions :" + Arrays.asList(permissions));
            }
            if (permissions == null) {
                permissionCallBack.success();
                return;
            } else {
                Log.d("sjsdk", "we need check permissions :" + Arrays.asList(permissions));
            }

            // 6.0以下，无需动态权限，不执行checkPermission方法，并直接调用回调方法。
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                permissionCallBack.success();
                return;
            }
            if (CheckPermission.checkPermissions(activity, permissions)) {
                // 拥有所有权限

                Log.d("sjsdk","we  check permissions :" + Arrays.asList(permissions) + "success");
                permissionCallBack.success();
            } else {
                // 等待权限申请结果

                SJSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                    @Override
                    public void onRequestPermissionResult(int requestCode, String[] permissions,
                            int[] grantResults) {

                        Log.i("sjsdk", "刚刚申请的权限是 permission==" + permissions);

                        // Only results carrying request code 1 are handled; other request codes
                        // are ignored.
                        switch (requestCode) {
                            case 1:
                                if (grantResults.length > 0) {
                                    // 被允许的权限
                                    List<String> allowPermissions = new ArrayList<String>();
                                    // 被拒绝的权限
                                    List<String> deniedPermissions = new ArrayList<String>();

                                    // grantResults and permissions are parallel arrays, so index i
                                    // of each refers to the same permission.
                                    for (int i = 0; i < grantResults.length; i++) {

                                        int grantResult = grantResults[i];
                                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                                            // 被拒绝的权限
                                            deniedPermissions.add(permissions[i]);
                                        } else {
                                            // 被授权的权限
                                            allowPermissions.add(permissions[i]);
                                        }
                                    }
                                    // Both branches call success, so denied permissions never
                                    // block the caller; the two lists only sort the results.
                                    if(deniedPermissions.isEmpty()){
                                        //当被授权的权限等于申请的权限时候
                                        permissionCallBack.success();
                                    }else {
                                        // 用户拒绝部分权限时同样继续
                                        permissionCallBack.success();

                                    }
                                } else {
                                    // 申请被打断、结果为空时同样继续
                                    permissionCallBack.success();
                                }
                                break;
                            // For any other request code the callback is not invoked.
                            default:
                                break;
                        }
                    }
                });
            }
        } else {
            // With no permissions configured there is nothing to check.
            permissionCallBack.success();
        }
    }

}
