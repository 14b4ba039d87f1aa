/*
 * Replacement for the maker's runtime-permission library (com.sujie.checkpermission), which no
 * registry here serves.
 */
package com.sujie.checkpermission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class CheckPermission {

    /** The request code the answer comes back with. */
    public static final int REQUEST_CODE = 1;

    /** True when all are granted; else asks for the missing ones and returns false. */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission.trim()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission.trim());
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }
}
